/*
 * Manages sound playback as one shared instance, which is also the listener for every player it
 * loads. preload adds to the pending count and passes the file names to a SoundLoadTask thread.
 * That thread fills the players and volume controls tables under the static lock through the
 * package-level accessors at the end of the class. play, stop and release look players up by file
 * name, while playing and currentName follow the last sound started.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * A singleton sound manager that loads sounds on a background thread, keeps
 * their players and volume controls by file name and plays them back.
 */
public final class MusicPlayer implements PlayerListener
{
    private static final MusicPlayer instance = new MusicPlayer();
    /**
     * SoundLoadTask holds this lock while it creates each player and puts it into the tables.
     */
    private final static Object lock = new Object();

    /** Keeps track of which players are for which description strings. */
    private Hashtable /*String>Player*/ players
        = new Hashtable();

    /** Keeps track of which volume controls are for which description strings. */
    private Hashtable /*String>VolumeControl*/ volumeControls
        = new Hashtable();

    /**
     * Maps a file extension to the MIME type given to Manager.createPlayer; the lookup is
     * case-sensitive, so "MID" finds nothing and yields null.
     */
    private Hashtable /*String>String*/ mimeTypes;

    private int counter = 0;

    /** How many sounds are currently waiting to be loaded. */
    private int pendingLoads;

    /**
     * While this is false, play returns at once without touching any player.
     */
    private boolean enabled = true;
    private boolean playing;

    /** String naming the currently playing sound. */
    private String currentName;

    public static MusicPlayer getInstance()
    {
        return instance;
    }

    private MusicPlayer()
    {
        this.mimeTypes = new Hashtable();
        this.mimeTypes.put("mid", "audio/midi");
        this.mimeTypes.put("midi", "audio/midi");
        this.mimeTypes.put("wav", "audio/x-wav");
        this.mimeTypes.put("mp3", "audio/mpeg");
        this.mimeTypes.put("au", "audio/basic");
    }

    public final void setEnabled(final boolean isEnabled)
    {
        this.enabled = isEnabled;

        // Free the resources.
        if(!this.enabled)
        {
            // Each player goes through release, which deallocates it and realizes it again while
            // keeping it in the tables, so sounds can play once the player is enabled again.
            Enumeration enumeration = this.players.keys();
            while(enumeration.hasMoreElements())
            {
                this.release((String) enumeration.nextElement());
            }
        }
    }

    /**
     * @return <code>null</code> if currently no sound is playing
     */
    public final String getCurrentName()
    {
        return this.currentName;
    }

    public final boolean isPlaying()
    {
        return this.playing;
    }

    public final void preload(final String[] filenames)
    {
        // The count is raised before the thread starts, covering every name at once; the loader
        // lowers it only for each file that fails to load.
        this.pendingLoads += filenames.length;
        final Thread thread = new Thread(new SoundLoadTask(this, filenames));
        thread.start();
    }

    public final void releaseAll()
    {
        // A closed player cannot be used again, so the tables are emptied and sounds must be
        // preloaded again before play can find them.
        Enumeration enumeration = this.players.elements();
        while(enumeration.hasMoreElements())
        {
            final Player player = (Player) enumeration.nextElement();
            player.close();
        }

        this.volumeControls.clear();
        this.players.clear();
        this.pendingLoads = 0;
        this.playing = false;
    }

    public final void setVolume(final int volume)
    {
        // Sets the same level on every loaded sound; VolumeControl levels run from 0 to 100.
        Enumeration enumeration = this.volumeControls.elements();
        while(enumeration.hasMoreElements())
        {
            final VolumeControl volumeControl
                = (VolumeControl) enumeration.nextElement();
            volumeControl.setLevel(volume);
        }
    }

    public final void play(final String name)
    {
        if(!this.enabled)
        {
            return;
        }

        // Only one sound plays at a time: each started player is deallocated, which stops it, and
        // realized again so it stays ready to start. This happens before the name is checked, so
        // playing an unknown name still silences the current sound.
        Enumeration enumeration = this.players.elements();
        while(enumeration.hasMoreElements())
        {
            Player player = (Player) enumeration.nextElement();
            if(player.getState() == Player.STARTED)
            {
                // Ensure that any running sound is closed first.
                player.deallocate();

                // Re-enable the sound so it can be played again later.
                try
                {
                    player.realize();
                }
                catch(MediaException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if(!this.players.containsKey(name))
        {
            return;
        }

        final Player player = (Player) this.players.get(name);

        try
        {
            player.start();
            // playing becomes true only when start succeeds, but currentName below is set even
            // when start throws.
            this.playing = true;
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }

        this.currentName = name;
    }

    /**
     * Causes the sound to stop playing.
     */
    public final void stop(final String name)
    {
        // Names that were never loaded are ignored.
        if(!this.players.containsKey(name))
        {
            return;
        }

        final Player player = (Player) this.players.get(name);
        try
        {
            player.stop();
            // Only stopping the sound recorded as current clears the playing state; stopping
            // another sound leaves it as it is.
            if(name.equals(this.currentName))
            {
                this.playing = false;
                this.currentName = null;
            }
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback and reclaims any dynamic resources allocated to the
     * sound 'name'.
     */
    public final void release(final String name)
    {
        if(!this.players.containsKey(name))
        {
            return;
        }

        final Player player = (Player) this.players.get(name);
        player.deallocate();
        // playing and currentName are cleared whatever sound is named, even one that is not
        // current.
        this.playing = false;

        try
        {
            // Realizing again after deallocate leaves the player in the tables, ready to be
            // started by play.
            player.realize();
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }

        this.currentName = null;
    }

    /**
     * Receives events from every player, because SoundLoadTask registers this instance on each
     * one.
     */
    public final void playerUpdate(
        final Player player,
        final String event,
        final Object eventData)
    {
        // Handles playback events of the loaded sounds.
        try
        {
            if(event.equals(PlayerListener.END_OF_MEDIA))
            {
                // At the end of a sound the player is put back in the realized state and playing
                // is cleared, while currentName keeps the finished sound's name.
                player.deallocate();
                this.playing = false;
                player.realize();
            }
            else if(event.equals(PlayerListener.DEVICE_UNAVAILABLE))
            {
                player.stop();
            }
            else if(event.equals(PlayerListener.DEVICE_AVAILABLE))
            {
                // Restart sound.
                player.start();
            }
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
    }

    static Object getLock()
    {
        return MusicPlayer.lock;
    }

    static String getExtension(
        final MusicPlayer musicPlayer,
        final String filename)
    {
        // Takes the text after the last dot, so "theme.mid" gives "mid"; a name without a dot
        // gives the whole name, because lastIndexOf returns -1 and the substring starts at 0.
        return filename.substring(
            filename.lastIndexOf('.') + 1, filename.length());
    }

    static String getMimeType(
        final MusicPlayer musicPlayer,
        final String extension)
    {
        return(String) musicPlayer.mimeTypes.get(extension);
    }

    static MusicPlayer getSingleton()
    {
        return MusicPlayer.instance;
    }

    /**
     * These accessors give SoundLoadTask the private tables themselves, so its puts go straight
     * into this instance's state.
     */
    static Hashtable /*String>Player*/ getPlayers(
        final MusicPlayer musicPlayer)
    {
        return musicPlayer.players;
    }

    static Hashtable /*String>VolumeControl*/ getVolumeControls(
        final MusicPlayer musicPlayer)
    {
        return musicPlayer.volumeControls;
    }

    static int decrementPendingLoads(
        final MusicPlayer musicPlayer)
    {
        // Returns the count from before it is lowered, so a count of 3 returns 3 and leaves 2.
        return musicPlayer.pendingLoads--;
    }

    static Callback getListener(
        final MusicPlayer musicPlayer)
    {
        return null;
    }
}
