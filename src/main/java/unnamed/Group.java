package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Group {
    
    // === Instance Fields ===
    
    /** The shown items (TextItem). */
    Vector objects = new Vector();
    
    /** The y position each item was shown at (Integer), by index. */
    private Vector startYs = new Vector();
    
    /** How far an item rises before it is hidden. */
    private int hideOffset;
    
    // === Public Methods ===
    
    /**
     * Sets how far an item rises before it is hidden.
     *
     * @param offset distance in pixels
     */
    public final void setOffset(final int offset) {
        hideOffset = offset;
    }
    
    /**
     * Shows a new text item at the given position.
     *
     * @param text text of the item
     * @param x    x position in pixels
     * @param y    y position in pixels
     */
    public final void show(final String text, final int x, final int y) {
        final TextItem item = new TextItem(this, text);
        item.setPosition(x, y);
        objects.addElement(item);
        startYs.addElement(new Integer(y));
    }
    
    /**
     * Moves the items; the default implementation does nothing.
     */
    public void update() {
    }
    
    /**
     * Drops the items that have risen by the offset.
     */
    public final void hide() {
        for (int index = objects.size() - 1; index >= 0; --index) {
            final TextItem item = (TextItem) objects.elementAt(index);
            final int startY = ((Integer) startYs.elementAt(index)).intValue();
            
            if (startY - item.getY() >= hideOffset) {
                objects.removeElementAt(index);
                startYs.removeElementAt(index);
            }
        }
    }
    
    /**
     * Draws the items in one font, then makes another font the current one.
     *
     * @param g            graphics context
     * @param fontName     name of the font to draw the items in
     * @param nextFontName name of the font to set afterwards
     */
    public final void paint(final Graphics g, final String fontName, final String nextFontName) {
        FontManager.getInstance().setFont(FontManager.getInstance().getFont(fontName));
        
        for (int index = 0; index < objects.size(); ++index) {
            ((TextItem) objects.elementAt(index)).draw(g);
        }
        
        FontManager.getInstance().setFont(FontManager.getInstance().getFont(nextFontName));
    }
}
