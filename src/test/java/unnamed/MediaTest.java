/*
 * Tests MusicPlayer and VideoPlayerScreen on the emulator, reading and replacing MusicPlayer's
 * private "players" and "volumeControls" tables through Emulator's reflection helpers. One test
 * plays a MIDI to its end; another walks through stop, volume, disabling and release and checks
 * the Player state after each. The video test drives completion through paint, dismiss, tap and
 * end-of-media events.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;

public class MediaTest {
    static final String MID = "/beep.mid";
    static final MusicPlayer mp = MusicPlayer.getInstance();

    @BeforeClass
    public static void device() {
        Emulator.device();
    }

    /**
     * Preloads the MIDI, waits until a volume control different from any earlier one is stored,
     * then returns the Player kept under the same name.
     */
    static Player load() throws Exception {
        final Hashtable vcs = (Hashtable) Emulator.get(mp, "volumeControls");
        final Object old = vcs.get(MID);
        mp.preload(new String[] {MID});
        // Comparing against the old entry keeps a control left by an earlier test from ending the
        // wait too soon.
        Emulator.waitFor("the sound", () -> vcs.get(MID) != null && vcs.get(MID) != old);
        return (Player) ((Hashtable) Emulator.get(mp, "players")).get(MID);
    }

    // Sound: a preloaded MIDI plays to its end, where the player hears endOfMedia.
    @Test
    public void playsToTheEnd() throws Exception {
        final Player p = load();
        mp.play(MID);
        // play() starts the player at once and records its name as current.
        assertEquals(Player.STARTED, p.getState());
        assertTrue(mp.isPlaying());
        assertEquals(MID, mp.getCurrentName());
        Emulator.waitFor("end of media", () -> !mp.isPlaying());
        // At the end of the media, isPlaying turns false and the player is back in REALIZED.
        assertEquals(Player.REALIZED, p.getState());
    }

    // Sound: unknown names, stop, volume, disabling and releasing.
    @Test
    public void stopVolumeDisableRelease() throws Exception {
        final Player p = load();
        // An unknown name starts nothing.
        mp.play("/none.mid");
        assertFalse(mp.isPlaying());
        mp.play(MID);
        mp.stop(MID);
        // stop() pauses the player to PREFETCHED without releasing its resources.
        assertEquals(Player.PREFETCHED, p.getState());
        final int[] level = {-1};
        ((Hashtable) Emulator.get(mp, "volumeControls")).put(MID, Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {VolumeControl.class}, (o, m, a) -> {
                level[0] = (Integer) a[0];
                return 0;
            }));
        mp.setVolume(40);
        assertEquals(40, level[0]);
        // Disabling brings the player down to REALIZED and clears both the playing flag and the
        // current name.
        mp.setEnabled(false);
        assertEquals(Player.REALIZED, p.getState());
        assertFalse(mp.isPlaying());
        assertNull(mp.getCurrentName());
        // While disabled, play() leaves the player in REALIZED.
        mp.play(MID);
        assertEquals(Player.REALIZED, p.getState());
        mp.setEnabled(true);
        mp.play(MID);
        mp.stop(MID);
        // release() takes the stopped player back to REALIZED.
        mp.release(MID);
        assertEquals(Player.REALIZED, p.getState());
        assertFalse(mp.isPlaying());
        // releaseAll() closes every player and empties the table.
        mp.releaseAll();
        assertEquals(Player.CLOSED, p.getState());
        assertTrue(((Hashtable) Emulator.get(mp, "players")).isEmpty());
    }

    // Video: without VideoControl the page completes when painted; dismissing or a tap closes it.
    @Test
    public void videoCompletes() throws Exception {
        // The empty canvas only supplies the width and height for the page and the test image.
        final Canvas canvas = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        final VideoPlayerScreen page = new VideoPlayerScreen("intro", "/intro.mp4", canvas);
        final int[] done = {0};
        page.setCompletionListener(() -> done[0]++);
        final Image img = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // With no VideoControl available, painting completes the page once and leaves (5, 5)
        // opaque black.
        page.paint(img.getGraphics());
        assertEquals(1, done[0]);
        final int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, 5, 5, 1, 1);
        assertEquals(0xff000000, rgb[0]);
        // A real MIDI player is stored under the video's name so that onDismiss has a player to
        // close.
        final Player p = Manager.createPlayer(getClass().getResourceAsStream(MID), "audio/midi");
        p.realize();
        final Hashtable players = (Hashtable) Emulator.get(MediaPlayer.getInstance(), "players");
        players.put("/intro.mp4", p);
        page.onDismiss(0);
        assertEquals(2, done[0]);
        assertEquals(Player.CLOSED, p.getState());
        assertTrue(players.isEmpty());
        page.onPointerClicked(1, 1);
        assertEquals(3, done[0]);
        // END_OF_MEDIA completes the page when not looping; with "looping" set, the same event
        // adds no completion.
        MediaPlayer.getInstance().playerUpdate(p, PlayerListener.END_OF_MEDIA, null);
        assertEquals(4, done[0]);
        Emulator.set(MediaPlayer.getInstance(), "looping", true);
        MediaPlayer.getInstance().playerUpdate(p, PlayerListener.END_OF_MEDIA, null);
        assertEquals(4, done[0]);
    }
}
