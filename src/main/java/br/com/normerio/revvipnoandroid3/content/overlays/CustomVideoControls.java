/*
 * Wires the play/pause text button and the full-screen button of a controls view to a VideoView.
 * The first is relabelled after each change, and the optional tracker hears of each start and each
 * pause by tap.
 */
package br.com.normerio.revvipnoandroid3.content.overlays;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.OverlayTracker;

/**
 * Joins the controls of video_controls to a video: play or pause, and full screen. The tracker,
 * when there is one, tells when the video starts and stops.
 */
public class CustomVideoControls
{
    private final VideoView _video;
    private final OverlayTracker _tracker;
    private final TextView _playPause;

    public CustomVideoControls(View controls, VideoView video, OverlayTracker tracker, View.OnClickListener fullscreenListener)
    {
        _video = video;
        _tracker = tracker;
        _playPause = (TextView) controls.findViewById(R.id.video_play_pause);
        // Labels the button for the video's current state before any tap.
        showState();
        _playPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (_video.isPlaying())
                {
                    _video.pause();
                    // The tracker may be null, as FullscreenVideoActivity passes none.
                    if (_tracker != null)
                    {
                        _tracker.trackStop();
                    }
                    showState();
                }
                else
                {
                    // A tap counts as a start that is not automatic.
                    play(false);
                }
            }
        });
        controls.findViewById(R.id.video_fullscreen).setOnClickListener(fullscreenListener);
    }

    /**
     * isAutoPlay goes only to the tracker; VideoOverlayView passes true when an autoplay video
     * comes into view.
     */
    public void play(boolean isAutoPlay)
    {
        _video.start();
        if (_tracker != null)
        {
            _tracker.trackStart(isAutoPlay);
        }
        showState();
    }

    private void showState()
    {
        _playPause.setText(_video.isPlaying() ? R.string.video_pause : R.string.video_play);
    }
}
