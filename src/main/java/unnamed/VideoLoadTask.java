/*
 * Loads video files for MediaPlayer on a background thread, going from the last name to the first.
 * Each file is opened as a resource under MediaPlayer's lock, made into a player with the MIME
 * type MediaPlayer gives for its extension, and prefetched. The player then gets MediaPlayer's
 * shared instance as its listener and is stored with its VideoControl under the file name. A
 * failed file is logged, calls decrementPendingLoads and is skipped. Between files the thread
 * sleeps briefly outside the lock, and no callback runs when the loop ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

final class VideoLoadTask
    implements Runnable
{
    private final String[] names;
    private final MediaPlayer videoManager;

    VideoLoadTask(
        final MediaPlayer videoManager,
        final String[] names)
    {
        this.videoManager = videoManager;
        this.names = names;
    }

    public final void run()
    {
        for(int i = this.names.length - 1; i >= 0; --i)
        {
            synchronized(MediaPlayer.getLock())
            {
                Player player = null;
                try
                {
                    final InputStream stream = getClass().getResourceAsStream(this.names[i]);
                    if(stream == null)
                    {
                        // A missing resource is raised as an IOException so the same catch block
                        // handles it.
                        throw new IOException("File not found: " + this.names[i]);
                    }
                    player = Manager.createPlayer(
                        stream,
                        MediaPlayer.getMimeType(
                            videoManager,
                            MediaPlayer.getExtension(videoManager, this.names[i])));
                    // prefetch goes further than realize, acquiring resources and buffering media
                    // so that a later start has less work to do.
                    player.prefetch();
                    player.addPlayerListener(MediaPlayer.getSingleton());
                    MediaPlayer.getPlayers(this.videoManager).put(
                        this.names[i],
                        player);
                    final VideoControl videoControl
                        = (VideoControl) player.getControl(
                        "VideoControl");
                    MediaPlayer.getVideoControls(this.videoManager).put(
                        this.names[i],
                        videoControl);
                }
                catch(IOException e)
                {
                    MediaPlayer.decrementPendingLoads(this.videoManager);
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
                    MediaPlayer.decrementPendingLoads(this.videoManager);
                    e.printStackTrace();
                }
            }
            try
            {
                // The sleep lets other threads take the lock between files.
                Thread.sleep(1);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
