package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * A singleton video manager that loads clips, keeps their players and video
 * controls by file name and shows them on a canvas.
 */
public final class MediaPlayer implements PlayerListener
{
    private static final MediaPlayer instance = new MediaPlayer();
    private final static Object lock = new Object();

    /** Keeps track of which players are for which file names. */
    private Hashtable /*String>Player*/ players
        = new Hashtable();

    /** Keeps track of which video controls are for which file names. */
    private Hashtable /*String>VideoControl*/ videoControls
        = new Hashtable();

    /**
     * File extension to MIME type. Only mp4, 3gp and mpg are known.
     */
    private Hashtable /*String>String*/ mimeTypes;

    /** How many clips are currently waiting to be loaded. */
    private int pendingLoads;

    /** Told when the playing clip ends. */
    private MediaListener listener;

    /** The canvas the clips are shown on. */
    private Canvas canvas;

    /** String naming the last loaded clip. */
    private String currentName;

    private boolean looping;

    public static MediaPlayer getInstance()
    {
        return instance;
    }

    private MediaPlayer()
    {
        this.mimeTypes = new Hashtable();
        this.mimeTypes.put("mp4", "video/mp4");
        this.mimeTypes.put("3gp", "video/3gpp");
        this.mimeTypes.put("mpg", "video/mpeg");
    }

    public final void setListener(final MediaListener listener)
    {
        this.listener = listener;
    }

    public final void setCanvas(final Canvas canvas)
    {
        this.canvas = canvas;
    }

    /**
     * Loads the clip on the calling thread and readies it for display on
     * the canvas.
     */
    public final void load(final String path)
    {
        // Counted before the load task runs.
        this.pendingLoads++;
        // run() is called directly, so the clip loads on the calling thread and load() returns
        // only when it is done.
        new VideoLoadTask(this, new String[] {path}).run();
        // Set even when loading failed. Later calls on the current clip then find no player or
        // control and do nothing.
        this.currentName = path;

        // No video control is stored for this path, so there is nothing to show.
        if(!this.videoControls.containsKey(path))
        {
            return;
        }

        final VideoControl videoControl
            = (VideoControl) this.videoControls.get(path);
        // Direct video draws on the canvas, so setCanvas must be called before load.
        videoControl.initDisplayMode(
            VideoControl.USE_DIRECT_VIDEO, this.canvas);
    }

    public final int getVideoWidth(final String path)
    {
        if(!this.videoControls.containsKey(path))
        {
            // A path without a video control gives 0, as does getVideoHeight.
            return 0;
        }

        return ((VideoControl) this.videoControls.get(path)).getSourceWidth();
    }

    public final int getVideoHeight(final String path)
    {
        if(!this.videoControls.containsKey(path))
        {
            return 0;
        }

        return ((VideoControl) this.videoControls.get(path)).getSourceHeight();
    }

    /**
     * Places the current clip on the canvas and shows it.
     */
    public final void setDisplayLocation(final int x, final int y)
    {
        if(!this.videoControls.containsKey(this.currentName))
        {
            return;
        }

        final VideoControl videoControl
            = (VideoControl) this.videoControls.get(this.currentName);
        // Places the clip on the canvas and makes it visible in one call.
        videoControl.setDisplayLocation(x, y);
        videoControl.setVisible(true);
    }

    public final void play(final boolean looping)
    {
        // Stored even when there is no player, and handed to the listener when a clip ends.
        this.looping = looping;

        if(!this.players.containsKey(this.currentName))
        {
            return;
        }

        final Player player = (Player) this.players.get(this.currentName);

        try
        {
            // A loop count of -1 repeats until stopped; 1 plays once.
            player.setLoopCount(looping ? -1 : 1);
            player.start();
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Causes the clip to stop playing.
     */
    public final void stop(final String path)
    {
        if(!this.players.containsKey(path))
        {
            return;
        }

        final Player player = (Player) this.players.get(path);
        try
        {
            player.stop();
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes all players and forgets them.
     */
    public final void close()
    {
        Enumeration enumeration = this.players.elements();
        while(enumeration.hasMoreElements())
        {
            final Player player = (Player) enumeration.nextElement();
            // Every player is closed before the maps are cleared, so none is left open and
            // unreachable.
            player.close();
        }

        this.videoControls.clear();
        this.players.clear();
        // Resets the pending count along with the maps and the current name.
        this.pendingLoads = 0;
        this.currentName = null;
    }

    public final void playerUpdate(
        final Player player,
        final String event,
        final Object eventData)
    {
        // Handles playback events of the loaded clips.
        try
        {
            // The listener learns whether the clip was set to loop.
            if(event.equals(PlayerListener.END_OF_MEDIA))
            {
                if(this.listener != null)
                {
                    this.listener.onEnd(this.looping);
                }
            }
            else if(event.equals(PlayerListener.DEVICE_UNAVAILABLE))
            {
                // Stops when the device is taken away; DEVICE_AVAILABLE starts the player again.
                player.stop();
            }
            else if(event.equals(PlayerListener.DEVICE_AVAILABLE))
            {
                // Restart the clip.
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
        return MediaPlayer.lock;
    }

    static String getExtension(
        final MediaPlayer mediaPlayer,
        final String filename)
    {
        // Everything after the last '.': "clip.3gp" gives "3gp". A name without a dot is returned
        // whole.
        return filename.substring(
            filename.lastIndexOf('.') + 1, filename.length());
    }

    static String getMimeType(
        final MediaPlayer mediaPlayer,
        final String extension)
    {
        // An unknown extension gives null.
        return(String) mediaPlayer.mimeTypes.get(extension);
    }

    static MediaPlayer getSingleton()
    {
        return MediaPlayer.instance;
    }

    static Hashtable /*String>Player*/ getPlayers(
        final MediaPlayer mediaPlayer)
    {
        return mediaPlayer.players;
    }

    static Hashtable /*String>VideoControl*/ getVideoControls(
        final MediaPlayer mediaPlayer)
    {
        return mediaPlayer.videoControls;
    }

    static int decrementPendingLoads(
        final MediaPlayer mediaPlayer)
    {
        // Postfix decrement: returns the count before it drops. A count of 1 returns 1 and leaves
        // 0.
        return mediaPlayer.pendingLoads--;
    }
}
