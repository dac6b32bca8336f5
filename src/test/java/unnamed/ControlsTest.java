/*
 * Paints each control onto a new mutable image and checks chosen pixels, along with the key codes
 * and listener callbacks that change them. The class setup gives every test the emulated device,
 * the lao bitmap font as the current font, the string bundle and a 128 by 160 viewport. calls logs
 * listener callbacks in order and is cleared before each sequence it checks.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TextTest.rgb;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.rennolix.efw.manager.ComponentListener;

public class ControlsTest {

    static final StringBuffer calls = new StringBuffer();

    static final ComponentListener LISTENER = new ComponentListener() {
        public void onSelect() { calls.append("select "); }
        public void onActivate() { calls.append("activate "); }
        public void onDeactivate() { calls.append("deactivate "); }
        public void onFocusGained() { calls.append("gained "); }
        public void onFocusLost() { calls.append("lost "); }
    };

    @BeforeClass
    public static void device() throws Exception {
        Emulator.device();
        FontManager fm = FontManager.getInstance();
        fm.addFont(new BitmapFont("lao", "/fonts/lao.png", "/fonts/lao.fnt"));
        fm.setFont(fm.getFont("lao"));
        Localizer.load("/strings.txt");
        Viewport.getInstance().setScreenSize(128, 160);
        Viewport.getInstance().setLimits(128, 160);
    }

    /**
     * A new mutable image starts all white, so any other colour was drawn by the control.
     */
    static Image paint(Component c, int w, int h) {
        Image img = Image.createImage(w, h);
        c.paint(img.getGraphics());
        return img;
    }

    // A TextArea shows the bundle's text wrapped to its width, in the three alignments.
    @Test
    public void textAreaWrapsAndAligns() {
        TextArea t = new TextArea("t", "anykey");
        t.setSize(50, 40);
        Image img = paint(t, 50, 40);
        // With the default alignment there is ink at x 29 and on the second line at x 40, and
        // white at x 40 on the first line.
        assertEquals(0, rgb(img, 29, 5));
        assertEquals(0xFFFFFF, rgb(img, 40, 5));
        assertEquals(0, rgb(img, 40, 15));
        // Alignment 2 moves the first line to the right edge, and alignment 1 centres it with
        // white on both sides.
        t.setAlignment(2);
        img = paint(t, 50, 40);
        assertEquals(0xFFFFFF, rgb(img, 10, 5));
        assertEquals(0, rgb(img, 47, 5));
        t.setAlignment(1);
        img = paint(t, 50, 40);
        assertEquals(0xFFFFFF, rgb(img, 5, 5));
        assertEquals(0, rgb(img, 25, 5));
        assertEquals(0xFFFFFF, rgb(img, 45, 5));
    }

    // Overflowing text gets a scroll bar; keys scroll and leave at the ends; press and focus reach the listener.
    @Test
    public void textAreaScrolls() throws Exception {
        TextArea t = new TextArea("t", "anykey");
        t.setListener(LISTENER);
        calls.setLength(0);
        t.setPressed(true);
        // Pressing before any focus reaches no callback.
        assertEquals("", calls.toString());
        t.setSize(50, 10);
        Image img = paint(t, 50, 10);
        assertEquals(0, rgb(img, 20, 5));
        // At 10 pixels high the text overflows, so a scroll bar is painted at the right with its
        // thumb at the top.
        assertEquals(0xEDEDED, rgb(img, 45, 5));
        assertEquals(0xC8C8C8, rgb(img, 45, 1));
        t.onKeyPressed(208);
        img = paint(t, 50, 10);
        assertEquals(0, rgb(img, 5, 5));
        assertEquals(0xFFFFFF, rgb(img, 20, 5));
        // After key 208 the text has moved and the thumb has gone down to y 4.
        assertEquals(0xC8C8C8, rgb(img, 45, 4));
        t.setFocused(true);
        t.onKeyPressed(222);
        t.onKeyPressed(208);
        // A key that would scroll past an end gives up focus.
        assertFalse(t.isFocused());
        t.setFocused(true);
        t.onKeyPressed(202);
        t.onKeyPressed(221);
        assertTrue(t.isFocused());
        t.onKeyPressed(202);
        assertFalse(t.isFocused());
        t.setPressed(true);
        t.setFocused(true);
        t.setPressed(false);
        // The buffer was cleared only once, so all the focus and press calls above added only
        // these three.
        assertEquals("activate select deactivate ", calls.toString());
        // auto scroll in steps of 2 after a key scroll wraps back to the first line
        t = new TextArea("t", "anykey");
        t.setSize(50, 10);
        t.setScrollPosition(2);
        t.onKeyPressed(208);
        img = Image.createImage(50, 10);
        // 25 paints of auto scroll are enough to wrap back to the first word at y 0.
        for (int i = 0; i < 25; i++) {
            t.paint(img.getGraphics());
        }
        assertEquals(0, ((int[]) Emulator.get(t, "wordYs"))[0]);
    }

    static void keys(TextInputPad p, int... codes) {
        for (int k : codes) {
            p.onKey(k);
        }
    }

    // The pad's cursor keys move, fire types, "c" deletes, "OK" ends, the maximum length holds.
    @Test
    public void textInputPad() {
        TextInputPad p = new TextInputPad("pad");
        p.layoutCells();
        p.setCursorShown(true);
        keys(p, 206, 224, 205, 208, 225, 202, 221, -203);
        assertEquals("CP3", p.getText());
        keys(p, 222, 204, 223, 204, 204, 205);
        assertEquals("CP", p.getText());
        keys(p, 206, 205);
        // The OK entry ends input: the cursor is hidden and the text kept.
        assertFalse(p.isCursorShown());
        assertEquals("CP", p.getText());
        Image img = paint(p, 145, p.getHeight());
        assertEquals(0, rgb(img, 62, 5));
        assertEquals(0, rgb(img, 4, 45));
        assertEquals(0xFFFFFF, rgb(img, 10, 45));
        p.setMaxLength(3);
        keys(p, 206, 205, 205);
        // With a maximum of 3, only one more character fits.
        assertEquals("CPA", p.getText());
        p.setText("XY");
        keys(p, 204, 205);
        assertEquals("XY", p.getText());
        keys(p, 206);
        keys(p, 205);
        assertEquals("A", p.getText());
        p.setEnabled(false);
        keys(p, 205);
        // A disabled pad ignores keys.
        assertEquals("A", p.getText());
        p.setListener(LISTENER);
        calls.setLength(0);
        p.setFocused(true);
        p.setFocused(true);
        p.setFocused(false);
        // A repeated setFocused(true) calls the listener only once.
        assertEquals("gained lost ", calls.toString());
    }

    // ImagePanel centred and tiled; ProgressShape as bar, arc, outline and frames; Tooltip bubble by screen half; ScrollBar.
    @Test
    public void panelsShapesTooltip() {
        ImagePanel c = new ImagePanel("c", "/pictures/hand.png");
        c.setSize(53, 31);
        Image img = paint(c, 60, 40);
        // The hand image is centred: yellow from x 10 to 42, white at 9 and 43.
        assertEquals(0xFFFF00, rgb(img, 10, 10));
        assertEquals(0xFFFF00, rgb(img, 42, 20));
        assertEquals(0xFFFFFF, rgb(img, 9, 10));
        assertEquals(0xFFFFFF, rgb(img, 43, 20));
        img = paint(new ImagePanel("t", "/pictures/hand.png", 50, 20), 60, 30);
        // Built with 50 and 20, the panel fills up to x 49 and y 19 and leaves x 50 and y 20
        // white.
        assertEquals(0xFFFF00, rgb(img, 49, 19));
        assertEquals(0xFFFFFF, rgb(img, 50, 10));
        assertEquals(0xFFFFFF, rgb(img, 10, 20));

        ProgressShape s = new ProgressShape("p");
        s.setPercent(50);
        img = paint(s, 100, 10);
        assertEquals(0xFFFFFF, rgb(img, 10, 5));
        assertEquals(0, rgb(img, 60, 5));
        s.setSize(40, 40);
        s.setPercent(25);
        s.setShape(12);
        img = paint(s, 40, 40);
        assertEquals(0xFFFFFF, rgb(img, 28, 12));
        assertEquals(0, rgb(img, 12, 12));
        assertEquals(0, rgb(img, 28, 28));
        s.setShape(13);
        img = paint(s, 40, 40);
        assertEquals(0, rgb(img, 28, 12));
        assertEquals(0xFFFFFF, rgb(img, 33, 8));
        assertEquals(0, rgb(img, 6, 8));
        ImageCache.getInstance().loadImage("/pictures/man/head.png");
        s.setBackground(new TiledSprite("/pictures/man/head.png", 40, 30));
        s.setShape(10);
        s.setPercent(50);
        img = paint(s, 40, 40);
        // At 50 percent, shape 10 shows background frame 2.
        assertEquals(2, s.getBackground().getFrame());
        assertEquals(0xE6B496, rgb(img, 5, 5));

        Tooltip tip = new Tooltip("tip");
        tip.setSize(20, 10);
        tip.setText("Hi");
        tip.setPosition(10, 10);
        tip.setShowBubble(true);
        img = paint(tip, 128, 160);
        // The bubble is drawn below a tooltip in the upper half of the screen and above one in the
        // lower half.
        assertEquals(0, rgb(img, 12, 30));
        tip.setPosition(100, 140);
        img = paint(tip, 128, 160);
        assertEquals(0, rgb(img, 118, 130));
        assertSame(FontManager.getInstance().getFont("lao"), FontManager.getInstance().getFont());

        ScrollBar b = new ScrollBar("b");
        b.setStepCount(4);
        b.setValue(9);
        // setValue keeps the value within 0..stepCount-1, and setStepCount clamps it again, so 3
        // becomes 1 when the count drops to 2.
        assertEquals(3, b.getValue());
        b.setStepCount(2);
        assertEquals(1, b.getValue());
        b.setValue(-1);
        assertEquals(0, b.getValue());
        b.setValue(1);
        b.setSize(10, 20);
        b.setBgColor(0x0000FF);
        b.setThumbColor(0xFF0000);
        // With value 1 of 2 in 20 pixels, the thumb spans y 20 * 1 / 2 = 10 to 19 and x 1 to 8, so
        // (5, 15) is red and (5, 5) shows the blue track.
        img = paint(b, 10, 20);
        assertEquals(0x0000FF, rgb(img, 5, 5));
        assertEquals(0xFF0000, rgb(img, 5, 15));
    }
}
