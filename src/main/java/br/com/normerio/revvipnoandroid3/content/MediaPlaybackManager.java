package br.com.normerio.revvipnoandroid3.content;

import android.widget.MediaController;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The media players of the pages on screen, so that whatever plays stops when its page leaves view
 * or the screen goes away.
 */
@Singleton
public class MediaPlaybackManager
{
    private final Set<MediaController.MediaPlayerControl> _players = Collections.newSetFromMap(new WeakHashMap<MediaController.MediaPlayerControl, Boolean>());

    @Inject
    public MediaPlaybackManager()
    {
    }

    public synchronized void register(MediaController.MediaPlayerControl player)
    {
        _players.add(player);
    }

    public synchronized void unregister(MediaController.MediaPlayerControl player)
    {
        _players.remove(player);
    }

    public synchronized void pauseAll()
    {
        for (MediaController.MediaPlayerControl player : _players)
        {
            if (player.isPlaying())
            {
                player.pause();
            }
        }
    }
}
