/*
 * Tests sprite effects and a TileMap row fill on the headless MicroEmulator device, judging
 * results by frame counts, image cache entries and sampled pixel colours. The effects test runs
 * every effect type on one sprite and checks which types keep the unchanged image cached under an
 * "original" prefix. The bounce test registers two bitmap fonts and drives a BounceAnimation
 * through show, paint, update and hide, checking pixels and the size of its object list.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TextTest.rgb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class EffectTest {

    @BeforeClass
    public static void device() {
        // Image and Graphics need a running device, so it is started once before any test in the
        // class.
        Emulator.device();
    }

    // Effects on a sprite (type 0 applies, 3/4/7 keep the original image) and Effect.fillRow on a TileMap.
    @Test
    public void effects() {
        ImageCache c = ImageCache.getInstance();
        c.loadImage("/pictures/man/head.png");
        TiledSprite s = new TiledSprite("/pictures/man/head.png", 40, 30);
        // With type 0 and {4, 2}, the 40x30 sprite is expected to end up with exactly two frames.
        new Effect("e", s, 0, new int[] {4, 2});
        assertEquals(2, s.getFrameCount());
        c.loadImage("/pictures/hand.png");
        TiledSprite h = new TiledSprite("/pictures/man/head.png", 40, 30);
        // The hand image is 33 pixels wide (see ImageCacheTest), so 11-pixel frames give 33 / 11 =
        // 3 frames.
        h.setImage("/pictures/hand.png", 11, 11);
        assertEquals(3, h.getFrameCount());
        for (int type = 1; type < 8; type++) {
            // The count is read again before each effect, so each type is compared only against
            // its own starting count.
            int n = c.getImageCount();
            new Effect("e", s, type, null);
            Image original = c.getImage("original/pictures/man/head.png");
            // Types 3, 4 and 7 store the current head image under "original/..." as a new cache
            // entry, so the count grows by one; every other type leaves the count unchanged.
            boolean keeps = type == 3 || type == 4 || type == 7;
            assertEquals(keeps, original == c.getImage("/pictures/man/head.png"));
            assertEquals(keeps ? n + 1 : n, c.getImageCount());
            // The "original" entry is removed each round so the next type's check sees only what
            // that type itself cached.
            c.unloadImage("original/pictures/man/head.png");
        }
        c.loadImage("/pictures/numbers.png");
        // Five 7x9 tiles in one row make a 35x9 map, the size of the image created below.
        TileMap m = new TileMap(5, 1, "/pictures/numbers.png", 7, 9);
        Effect.fillRow(m, new int[] {2, 0, 10});
        Image img = Image.createImage(35, 9);
        Graphics g = img.getGraphics();
        // The default MIDP colour is black, so any white pixel found later must come from a
        // painted tile.
        g.fillRect(0, 0, 35, 9);
        m.paint(g);
        // x = 3, 10, 17 and 24 fall in tile columns 0 to 3 (x / 7), one sample per column.
        assertEquals(0xFFFFFF, rgb(img, 3, 4));
        assertEquals(0, rgb(img, 10, 4));
        assertEquals(0xFFFFFF, rgb(img, 17, 4));
        assertEquals(0, rgb(img, 24, 4));
        try {
            // 10 was accepted above, but 11 must raise IndexOutOfBoundsException.
            Effect.fillRow(m, new int[] {11});
            fail();
        } catch (IndexOutOfBoundsException e) {
        }
    }

    // BounceAnimation shows a score in one font that rises and is dropped once risen by the offset.
    @Test
    public void bounce() {
        FontManager fm = FontManager.getInstance();
        fm.addFont(new BitmapFont("lao", "/fonts/lao.png", "/fonts/lao.fnt"));
        fm.addFont(new BitmapFont("digital14", "/fonts/digital14.png", "/fonts/digital14.fnt"));
        BounceAnimation b = new BounceAnimation();
        b.setOffset(40);
        // Shows "+5" at (20, 60), with an offset of 40 set just before.
        b.show("+5", 20, 60);
        Image img = Image.createImage(60, 80);
        b.paint(img.getGraphics(), "digital14", "lao");
        assertEquals(0, rgb(img, 35, 73));
        assertEquals(0xFFFFFF, rgb(img, 36, 73));
        // After paint, the font named last ("lao") is left as the FontManager's current font.
        assertSame(fm.getFont("lao"), fm.getFont());
        b.update();
        img = Image.createImage(60, 80);
        b.paint(img.getGraphics(), "digital14", "lao");
        // After one update, dark pixels are expected higher up at (25, 56) than at (25, 70).
        assertEquals(0, rgb(img, 25, 56));
        assertEquals(0xFFFFFF, rgb(img, 25, 70));
        for (int i = 1; i < 9; i++) {
            b.update();
        }
        // After nine updates, hide still keeps the object; only after the tenth does hide drop it.
        b.hide();
        assertEquals(1, b.objects.size());
        b.update();
        b.hide();
        assertEquals(0, b.objects.size());
    }
}
