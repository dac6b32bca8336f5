package unnamed;

import java.io.IOException;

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
                try
                {
                    final Player player = Manager.createPlayer(
                        getClass().getResourceAsStream(this.names[i]),
                        MusicPlayer.getMimeType(
                            musicPlayer,
                            MusicPlayer.getExtension(musicPlayer, this.names[i])));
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

        final Callback loadActionsTask
            = MusicPlayer.getListener(musicPlayer);
        if(loadActionsTask != null)
        {
            loadActionsTask.invoke();
        }
    }
}
