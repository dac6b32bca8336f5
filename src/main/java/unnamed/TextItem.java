package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text at a pixel position, drawn with FontManager's current font.
 */
public final class TextItem {
        
        // === Instance Fields ===
        
        public int order;
        private String text;
        private int x;
        private int y;
        
        // === Constructors ===
        
        /**
         * Constructs a new text item with content.
         *
         * @param group  parent group
         * @param label  text content
         */
        public TextItem(final Group group, final String label) {
                // The group is not kept.
                this.text = label;
        }
        
        // === Public Methods ===
        
        /**
         * Sets the position of this item.
         *
         * @param px x position in pixels
         * @param py y position in pixels
         */
        public final void setPosition(final int px, final int py) {
                x = px;
                y = py;
        }
        
        /**
         * Returns the y position of this item.
         *
         * @return y position in pixels
         */
        final int getY() {
                return y;
        }
        
        /**
         * Returns the width of this item's text.
         *
         * @return width in pixels
         */
        public final int getWidth() {
                // Measured with whatever font FontManager has selected at call time.
                return FontManager.getInstance().stringWidth(text);
        }
        
        /**
         * Moves the item horizontally by vx and up by 4 pixels.
         *
         * @param vx horizontal offset
         * @param vy unused
         */
        public final void nudge(final int vx, final int vy) {
                // vy is ignored, and every call lifts the item by exactly 4 pixels.
                x += vx;
                y -= 4;
        }
        
        /**
         * Renders the item using the provided graphics context.
         *
         * @param g graphics context
         */
        public final void draw(final Graphics g) {
                FontManager.getInstance().drawString(g, text, x, y);
        }
}
