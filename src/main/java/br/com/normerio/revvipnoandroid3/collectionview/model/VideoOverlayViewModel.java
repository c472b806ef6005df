package br.com.normerio.revvipnoandroid3.collectionview.model;

import br.com.normerio.revvipnoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * The state of a video overlay: where its video was when its view went.
 */
public class VideoOverlayViewModel extends AbstractContentViewModel<VideoOverlay>
{
    private int _position;

    public VideoOverlayViewModel(VideoOverlay overlay, DynamicContent dynamicContent, CollectionElement collectionElement)
    {
        super(overlay, dynamicContent, collectionElement);
    }

    /**
     * In milliseconds from the start.
     */
    public int getPosition()
    {
        return _position;
    }

    public void setPosition(int position)
    {
        _position = position;
    }
}
