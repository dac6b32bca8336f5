package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextDraw {

    private static final TextDraw INSTANCE = new TextDraw();  // Singleton

    /**
     * Draws a String of text.
     *
     * @param g graphics object
     * @param text the text which will be drawn
     * @param x the x co-ordinate relative to x=0 of the parented area.
     * @param y the y co-ordinate relative to y=0 of the parented area.
     * @param width the maximum width of the text label (not used)
     * @param font the font object
     */
    static void drawText(Graphics g, String text, int x, int y, int width, Font font) {
        g.setFont(font);
        g.drawString(text, x, y, 0);
    }

    static int stringWidth(String text, Font font) {
        return font.stringWidth(text);
    }

    static int fontHeight(Font font) {
        return font.getHeight();
    }
}
