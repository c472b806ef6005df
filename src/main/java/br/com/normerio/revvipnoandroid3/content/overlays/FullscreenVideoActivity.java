/*
 * Plays a video on the whole screen from a given position, reusing CustomVideoControls with the
 * full-screen button relabelled to leave. The video's uri travels as the intent's data and its
 * position as an extra, and playback pauses whenever the activity pauses.
 */
package br.com.normerio.revvipnoandroid3.content.overlays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * A video overlay's video on the whole screen, playing from where it was, with its controls; their
 * full-screen button closes it.
 */
public class FullscreenVideoActivity extends Activity
{
    private static final String EXTRA_POSITION = "position";

    @Inject ViewFactory _viewFactory;

    private VideoView _videoView;

    public static Intent createIntent(Context context, Uri video, int position)
    {
        // The position is in milliseconds, as VideoView.getCurrentPosition gives it and seekTo
        // takes it.
        return new Intent(context, FullscreenVideoActivity.class).setData(video).putExtra(EXTRA_POSITION, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        ViewGroup root = _viewFactory.createFullscreenVideoView(this);
        // The controls are inflated into the same root, so the findViewById calls below find both
        // the video and the controls.
        _viewFactory.inflateVideoControls(this, root);
        setContentView(root);
        _videoView = (VideoView) findViewById(R.id.fullscreen_video_view);
        _videoView.setVideoURI(getIntent().getData());
        // An intent without the extra starts at 0.
        _videoView.seekTo(getIntent().getIntExtra(EXTRA_POSITION, 0));
        _videoView.start();
        View controls = findViewById(R.id.video_controls);
        // The controls show from the start, and nothing here hides them again.
        controls.setVisibility(View.VISIBLE);
        // With no tracker, starts and pauses here are not reported; the full-screen button only
        // closes the activity.
        new CustomVideoControls(controls, _videoView, null, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        ((TextView) findViewById(R.id.video_fullscreen)).setText(R.string.video_exit_fullscreen);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops playback once the activity leaves the front, as nothing else here does.
        _videoView.pause();
    }
}
