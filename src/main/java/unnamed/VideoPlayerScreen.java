/*
 * Full-screen page that blacks out the canvas and, on its first paint, plays a video centred on
 * the canvas through the shared MediaPlayer singleton. Tapping the screen or dismissing it stops
 * and closes playback and then notifies the completion listener. The constructor registers this
 * screen's listener with the singleton, so the most recently constructed screen receives media
 * events.
 */
package unnamed;

import com.rennolix.efw.manager.CompletionListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class VideoPlayerScreen implements Page
{
    private String name;
    private String path;
    private Canvas canvas;
    private int state;
    /**
     * Set on the first paint so that load and play run once, however often the page is repainted.
     */
    private boolean started;
    private MediaListener mediaListener;
    private CompletionListener completionListener;
    /**
     * Must be set before the first paint, because play reads it only then.
     */
    private boolean looping;

    public VideoPlayerScreen(String name, String path, Canvas canvas)
    {
        this.name = name;
        this.path = path;
        this.canvas = canvas;
        state = 0;
        started = false;
        mediaListener = new VideoListener(this);
        MediaPlayer.getInstance().setListener(mediaListener);
    }

    public final CompletionListener getCompletionListener()
    {
        return completionListener;
    }

    public final void setCompletionListener(CompletionListener completionListener)
    {
        this.completionListener = completionListener;
    }

    public final void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    public final String getName()
    {
        return name;
    }

    public final void paint(Graphics g)
    {
        g.setColor(0x00000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        // Clearing before the check keeps the screen black both while the video plays and when
        // playback is not possible.
        try
        {
            // Video is only played where the device supports a VideoControl
            Class.forName("javax.microedition.media.control.VideoControl");

            if(!started)
            {
                started = true;
                MediaPlayer.getInstance().setCanvas(canvas);
                MediaPlayer.getInstance().load(path);
                // Centres the video, e.g. a 240-wide canvas and a 176-wide video give x = (240 -
                // 176) / 2 = 32.
                int x = (canvas.getWidth() - MediaPlayer.getInstance().getVideoWidth(path)) / 2;
                int y = (canvas.getHeight() - MediaPlayer.getInstance().getVideoHeight(path)) / 2;
                MediaPlayer.getInstance().setDisplayLocation(x, y);
                MediaPlayer.getInstance().play(looping);
            }
        }
        catch(ClassNotFoundException e)
        {
            // The lookup fails before the started flag is checked, so the listener is notified on
            // every paint of such a device.
            if(completionListener != null)
                completionListener.onComplete();
        }
    }

    public final void onDismiss(int key)
    {
        // Stop precedes close so the clip named by path is halted before the player is released.
        MediaPlayer.getInstance().stop(path);
        MediaPlayer.getInstance().close();
        if(completionListener != null)
            completionListener.onComplete();
    }

    public final void onKeyReleased(int keyCode)
    {
    }

    public final void onPointerPressed(int x, int y)
    {
    }

    public final void onPointerReleased(int x, int y)
    {
    }

    public final void onPointerClicked(int x, int y)
    {
        onDismiss(0);
    }
}
