package br.com.normerio.revvipnoandroid3.content.overlays;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.normerio.revvipnoandroid3.R;

/**
 * Joins the controls of video_controls to a video: play or pause, and full screen.
 */
public class CustomVideoControls
{
    public CustomVideoControls(View controls, final VideoView video, View.OnClickListener fullscreenListener)
    {
        final TextView playPause = (TextView) controls.findViewById(R.id.video_play_pause);
        playPause.setText(video.isPlaying() ? R.string.video_pause : R.string.video_play);
        playPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (video.isPlaying())
                {
                    video.pause();
                }
                else
                {
                    video.start();
                }
                playPause.setText(video.isPlaying() ? R.string.video_pause : R.string.video_play);
            }
        });
        controls.findViewById(R.id.video_fullscreen).setOnClickListener(fullscreenListener);
    }
}
