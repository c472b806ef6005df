package br.com.normerio.revvipnoandroid3.collectionview.model;

import br.com.normerio.revvipnoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * The state of a video overlay.
 */
public class VideoOverlayViewModel extends AbstractContentViewModel<VideoOverlay>
{
    public VideoOverlayViewModel(VideoOverlay overlay, DynamicContent dynamicContent, CollectionElement collectionElement)
    {
        super(overlay, dynamicContent, collectionElement);
    }
}
