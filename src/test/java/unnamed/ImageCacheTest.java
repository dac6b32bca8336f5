/*
 * Tests the ImageCache singleton: loading, getting and unloading one image with the size and image
 * counts following, and background preloading that reports a missing file on stdout and calls the
 * listener from another thread once the other files are loaded.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageCacheTest {

    @BeforeClass
    public static void device() {
        Emulator.device();
    }

    // Load, get and unload an image, with the counts following.
    @Test
    public void loadGetUnload() {
        ImageCache c = ImageCache.getInstance();
        // The cache is a singleton shared with other test classes, so it is emptied first.
        c.clear();
        c.loadImage("/pictures/hand.png");
        Image img = c.getImage("/pictures/hand.png");
        assertEquals(33, img.getWidth());
        // A second load of the same path keeps the same Image and still counts one entry.
        c.loadImage("/pictures/hand.png");
        assertSame(img, c.getImage("/pictures/hand.png"));
        assertEquals(1, c.getSize());
        assertEquals(1, c.getImageCount());
        c.unloadImage("/pictures/hand.png");
        // Unloading a path that is already gone raises no error.
        c.unloadImage("/pictures/hand.png");
        assertNull(c.getImage("/pictures/hand.png"));
        assertEquals(0, c.getSize());
        assertEquals(0, c.getImageCount());
    }

    // Preload in the background, listener called when done; a missing file is reported, the others load.
    @Test
    public void preload() throws Exception {
        ImageCache c = ImageCache.getInstance();
        c.clear();
        final Thread[] done = new Thread[1];
        // The listener records which thread called it, so the test can check that the call did not
        // come from the test thread.
        c.setListener(() -> done[0] = Thread.currentThread());
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // stdout is captured to find the missing-file message, then restored in the finally block.
        System.setOut(new PrintStream(buf, true));
        try {
            c.preload(new String[] {"/pictures/par.png", "/pictures/none.png", "/pictures/level.png"});
            Emulator.waitFor("the listener", () -> done[0] != null);
        } finally {
            System.setOut(out);
        }
        assertNotSame(Thread.currentThread(), done[0]);
        assertTrue(buf.toString().contains("File not found: /pictures/none.png"));
        assertEquals(48, c.getImage("/pictures/par.png").getWidth());
        assertEquals(80, c.getImage("/pictures/level.png").getWidth());
        // Only the two existing files are counted; the missing one adds no entry.
        assertEquals(2, c.getSize());
    }
}
