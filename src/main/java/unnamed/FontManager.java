package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Holds bitmap fonts by name and system fonts by size, plus the one current font that all
 * measuring and drawing uses.
 */
public final class FontManager {
    
    // === Static Fields ===
    
    /** System font sizes by number: 1 small, 2 medium, 3 large. */
    private static final int[] SIZES = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
    
    private static final FontManager INSTANCE = new FontManager();
    
    // === Instance Fields ===
    
    private Hashtable bitmapFonts = new Hashtable();
    /**
     * System fonts are created on first use and kept.
     */
    private Font[] systemFonts = new Font[SIZES.length];
    
    /** The current font, a BitmapFont or a Font. */
    private Object current;
    /**
     * Only one level deep: a second save() overwrites the first.
     */
    private Object saved;
    
    // === Static Methods ===
    
    /**
     * Gets the singleton instance of FontManager.
     *
     * @return the singleton font manager instance
     */
    public static FontManager getInstance() {
        return INSTANCE;
    }
    
    // === Constructors ===
    
    private FontManager() {
    }
    
    // === Public Methods ===
    
    /**
     * Registers a bitmap font under its name.
     *
     * @param f bitmap font
     */
    public final void addFont(final BitmapFont f) {
        // A font whose name is already registered replaces the earlier one.
        bitmapFonts.put(f.getName(), f);
    }
    
    /**
     * Gets a registered bitmap font.
     *
     * @param name name of the font
     * @return the bitmap font, null if none has that name
     */
    public final BitmapFont getFont(final String name) {
        return (BitmapFont) bitmapFonts.get(name);
    }
    
    /**
     * Gets the current font.
     *
     * @return a BitmapFont or a Font, null before any is set
     */
    public final Object getFont() {
        return current;
    }
    
    /**
     * Makes a bitmap font the current one.
     *
     * @param f bitmap font
     */
    public final void setFont(final BitmapFont f) {
        current = f;
    }
    
    /**
     * Loads a system font; it becomes the current one when there is none.
     *
     * @param n 1 small, 2 medium, 3 large
     */
    public final void loadFont(final int n) {
        // n outside 1..3 throws ArrayIndexOutOfBoundsException.
        if (systemFonts[n - 1] == null) {
            systemFonts[n - 1] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, SIZES[n - 1]);
        }
        
        // A loaded system font becomes current only when no font is current yet, so a bitmap font
        // set earlier stays.
        if (current == null) {
            current = systemFonts[n - 1];
        }
    }
    
    /**
     * Makes a system font the current one, loading it if needed.
     *
     * @param n 1 small, 2 medium, 3 large
     */
    public final void setFont(final int n) {
        loadFont(n);
        // Unlike loadFont, this always replaces the current font, including a bitmap one.
        current = systemFonts[n - 1];
    }
    
    /**
     * Remembers the current font.
     */
    public final void save() {
        saved = current;
    }
    
    /**
     * Brings back the font remembered by save().
     */
    public final void restore() {
        current = saved;
    }
    
    public final int stringWidth(final String s) {
        // Anything that is not a BitmapFont is treated as a system Font.
        if (current instanceof BitmapFont) {
            return BitmapText.getInstance().getTextWidth(s, (BitmapFont) current);
        }
        
        return TextDraw.stringWidth(s, (Font) current);
    }
    
    public final int stringHeight(final String s) {
        if (current instanceof BitmapFont) {
            return BitmapText.getInstance().getTextHeight(s, (BitmapFont) current);
        }
        
        return TextDraw.fontHeight((Font) current);
    }
    
    /**
     * Draws text in the current font, its top left corner at x, y.
     *
     * @param g context used to draw the text
     * @param s text to draw
     * @param x x position in pixels
     * @param y y position in pixels
     */
    public final void drawString(final Graphics g, final String s, final int x, final int y) {
        if (current instanceof BitmapFont) {
            BitmapText.getInstance().drawText(g, s, x, y, 0, (BitmapFont) current);
        } else {
            TextDraw.drawText(g, s, x, y, 0, (Font) current);
        }
    }
    
    /**
     * Gets the drawRegion transform used for bitmap glyphs.
     *
     * @return 0, no transform
     */
    public final int getTransform() {
        return 0;
    }
}
