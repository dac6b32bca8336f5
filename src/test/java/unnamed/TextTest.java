/*
 * Tests FontManager with bitmap and system fonts, checking measured sizes and sampled pixels, then
 * Localizer lookups and MessageQueue.clear. The rgb helper here is also used by EffectTest. The
 * bitmap test swaps in a generated font image through ImageCache to show that a missing character
 * is drawn as "?".
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextTest {

    @BeforeClass
    public static void device() {
        Emulator.device();
    }

    /**
     * Reads one pixel and masks off alpha, so black is 0 and white is 0xFFFFFF.
     */
    static int rgb(Image img, int x, int y) {
        int[] p = new int[1];
        img.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xFFFFFF;
    }

    // Measure and draw in a bitmap font; a missing character is drawn as "?".
    @Test
    public void bitmapFont() throws Exception {
        FontManager fm = FontManager.getInstance();
        fm.addFont(new BitmapFont("lao", "/fonts/lao.png", "/fonts/lao.fnt"));
        fm.setFont(fm.getFont("lao"));
        assertEquals(18, fm.stringWidth("A \u00e9"));
        assertEquals(10, fm.stringHeight("A"));
        Image img = Image.createImage(20, 12);
        // The string is drawn with its top-left at (2, 1), so dark pixels are expected from (2, 1)
        // onward.
        fm.drawString(img.getGraphics(), "A|", 2, 1);
        assertEquals(0, rgb(img, 2, 1));
        assertEquals(0, rgb(img, 13, 10));
        assertEquals(0xFFFFFF, rgb(img, 14, 5));
        assertEquals(0xFFFFFF, rgb(img, 5, 11));
        // only the "?" glyph is dark in this font image
        Image font = Image.createImage(96, 60);
        font.getGraphics().fillRect(90, 10, 6, 10);
        // The generated image replaces the font's cached image under the same path, so the next
        // drawString uses it.
        ImageCache.getInstance().cacheImage("/fonts/lao.png", font);
        img = Image.createImage(20, 12);
        fm.drawString(img.getGraphics(), "A\u00e9", 0, 0);
        assertEquals(0xFFFFFF, rgb(img, 3, 3));
        assertEquals(0, rgb(img, 9, 3));
    }

    // Measure and draw in a system font; save/restore; the first loaded font becomes current.
    @Test
    public void systemFontAndSaveRestore() throws Exception {
        FontManager fm = FontManager.getInstance();
        // Clearing the current font makes the next loadFont become current.
        Emulator.set(fm, "current", null);
        fm.loadFont(1);
        fm.loadFont(2);
        Font small = (Font) fm.getFont();
        // Loading 1 and then 2 leaves the first, a small system font, as current.
        assertEquals(Font.SIZE_SMALL, small.getSize());
        fm.setFont(2);
        Font f = (Font) fm.getFont();
        assertEquals(Font.SIZE_MEDIUM, f.getSize());
        assertEquals(f.stringWidth("Hello"), fm.stringWidth("Hello"));
        assertEquals(f.getHeight(), fm.stringHeight("Hello"));
        Image img = Image.createImage(60, 30);
        fm.drawString(img.getGraphics(), "HHHH", 0, 0);
        boolean dark = false;
        for (int y = 0; y < f.getHeight(); y++) {
            // Scans column 1 over the font's height for any black pixel from "HHHH".
            dark |= rgb(img, 1, y) == 0;
        }
        assertTrue(dark);
        // save() remembers the medium font, so after switching to the small one, restore() brings
        // the medium one back.
        fm.save();
        fm.setFont(1);
        assertSame(small, fm.getFont());
        fm.restore();
        assertSame(f, fm.getFont());
    }

    // Strings from the bundle, the key when missing; MessageQueue.clear().
    @Test
    public void stringsAndQueue() throws Exception {
        Localizer.load("/strings.txt");
        assertEquals("Press any key", Localizer.getString("anykey"));
        assertEquals("Game over", Localizer.getString("gameover"));
        // A missing key returns the key itself.
        assertEquals("nokey", Localizer.getString("nokey"));
        // The private item list is filled directly so clear() has something to remove.
        Vector items = (Vector) Emulator.get(MessageQueue.getInstance(), "items");
        items.addElement("m");
        MessageQueue.getInstance().clear();
        assertTrue(items.isEmpty());
    }
}
