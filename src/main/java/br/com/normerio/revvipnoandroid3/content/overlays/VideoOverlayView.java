package br.com.normerio.revvipnoandroid3.content.overlays;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.OverlayTracker;
import br.com.normerio.revvipnoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.collectionview.model.VideoOverlayViewModel;
import br.com.normerio.revvipnoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * A video overlay on a page of an article: the video in place, and over it, shown and hidden by a
 * tap, its controls (play or pause, full screen). Where the video was outlives the view in its
 * VideoOverlayViewModel, and MediaPlaybackManager pauses it as its page leaves view; a video that
 * plays by itself starts as its article comes into view.
 */
public class VideoOverlayView extends FrameLayout
{
    @Inject ViewFactory _viewFactory;
    @Inject MediaPlaybackManager _mediaPlaybackManager;
    @Inject AnimatorSetFactory _animatorSetFactory;

    private final VideoOverlay _overlay;
    private final VideoOverlayViewModel _viewModel;
    private final VideoView _videoView;
    private final View _controls;
    private final CustomVideoControls _customControls;

    public VideoOverlayView(CollectionContext collectionContext, DynamicContentContext contentContext, VideoOverlay overlay)
    {
        super(collectionContext.getActivity());
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _overlay = overlay;
        _viewModel = (VideoOverlayViewModel) collectionContext.getOverlay(collectionContext, contentContext, overlay);
        _viewFactory.inflateVideoOverlayView(getContext(), this);
        _viewFactory.inflateVideoControls(getContext(), this);
        _videoView = (VideoView) findViewById(R.id.video_view);
        _controls = findViewById(R.id.video_controls);
        _videoView.setVideoURI(overlay.uri);
        _videoView.seekTo(_viewModel.getPosition());
        _mediaPlaybackManager.register(_videoView);
        _customControls = new CustomVideoControls(_controls, _videoView,
                new OverlayTracker(overlay, (Article) contentContext.getDynamicContent(), contentContext.getCollectionElement()), new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                _videoView.pause();
                getContext().startActivity(FullscreenVideoActivity.createIntent(getContext(), _overlay.uri, _videoView.getCurrentPosition()));
            }
        });
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                _animatorSetFactory.createFade(_controls, _controls.getVisibility() != VISIBLE).start();
            }
        });
    }

    public void onInView()
    {
        if (_overlay.autoPlay && !_videoView.isPlaying())
        {
            _customControls.play(true);
        }
    }

    /**
     * Keeps where the video is and lets it go.
     */
    public void release()
    {
        _viewModel.setPosition(_videoView.getCurrentPosition());
        _videoView.stopPlayback();
        _mediaPlaybackManager.unregister(_videoView);
    }
}
