/*
 * Loads sound files for MusicPlayer on a background thread, going from the last name to the first.
 * For each file, while holding MusicPlayer's lock, it opens the resource and creates a player with
 * the MIME type looked up from the file extension. It then realizes the player, registers the
 * shared MusicPlayer as its listener, and stores the player and its VolumeControl under the file
 * name. A file that fails is logged and lowers the pending count, and loading goes on with the
 * next name. Between files the thread sleeps briefly outside the lock.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class SoundLoadTask
    implements Runnable
{
    private final String[] names;
    private final MusicPlayer musicPlayer;

    SoundLoadTask(
        final MusicPlayer soundManager,
        final String[] filenames)
    {
        musicPlayer = soundManager;
        names = filenames;
    }

    public final void run()
    {
        for(int i = names.length - 1; i >= 0; --i)
        {
            synchronized(MusicPlayer.getLock())
            {
                Player player = null;
                try
                {
                    // Class.getResourceAsStream resolves a name relative to this class's package
                    // unless it starts with a slash.
                    final InputStream stream = getClass().getResourceAsStream(this.names[i]);
                    if(stream == null)
                    {
                        // A missing resource is raised as an IOException so the same catch block
                        // handles it.
                        throw new IOException("File not found: " + this.names[i]);
                    }
                    player = Manager.createPlayer(
                        stream,
                        MusicPlayer.getMimeType(
                            musicPlayer,
                            MusicPlayer.getExtension(musicPlayer, this.names[i])));
                    // Realizing here lets play call start directly later on.
                    player.realize();
                    player.addPlayerListener(MusicPlayer.getSingleton());
                    MusicPlayer.getPlayers(musicPlayer)
                        .put(this.names[i], player);
                    final VolumeControl volumeControl
                        = (VolumeControl) player.getControl(
                        "VolumeControl");
                    MusicPlayer.getVolumeControls(musicPlayer)
                        .put(this.names[i], volumeControl);
                }
                catch(IOException e)
                {
                    // The sound could not be loaded; it no longer counts as pending.
                    MusicPlayer.decrementPendingLoads(musicPlayer);
                    e.printStackTrace();
                }
                catch(MediaException e)
                {
                    // player is still null when createPlayer itself failed, so only a created
                    // player is closed.
                    if(player != null)
                    {
                        player.close();
                    }
                    MusicPlayer.decrementPendingLoads(musicPlayer);
                    e.printStackTrace();
                }
            }
            // The sound loading may take some time. Allow some
            // time for the rest of the processing.
            try
            {
                Thread.sleep(1);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // This runs once after every name has been tried, on this loader thread.
        final Callback listener
            = MusicPlayer.getListener(musicPlayer);
        if(listener != null)
        {
            listener.invoke();
        }
    }
}
