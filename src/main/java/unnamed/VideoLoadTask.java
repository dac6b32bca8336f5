package unnamed;

import java.io.IOException;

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
                try
                {
                    final Player player = Manager.createPlayer(
                        getClass().getResourceAsStream(this.names[i]),
                        MediaPlayer.getMimeType(
                            videoManager,
                            MediaPlayer.getExtension(videoManager, this.names[i])));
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
                    MediaPlayer.decrementPendingLoads(this.videoManager);
                    e.printStackTrace();
                }
            }
            try
            {
                Thread.sleep(1);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
