package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Lays out and draws strings one glyph at a time, following FontManager's current drawRegion
 * transform.
 */
final class BitmapText {
    
    // === Static Fields ===
    
    private static final BitmapText INSTANCE = new BitmapText();
    
    // === Static Methods ===
    
    /**
     * Gets the singleton instance of BitmapText.
     *
     * @return the singleton bitmap text instance
     */
    public static BitmapText getInstance() {
        return INSTANCE;
    }
    
    // === Private Methods ===
    
    /**
     * Splits a string into individual character strings.
     *
     * @param text text to split
     * @return array of single-character strings
     */
    private static String[] splitChars(final String text) {
        // Makes one string per char to match the glyph keys. A character outside the BMP becomes
        // two lookups.
        final String[] chars = new String[text.length()];
        
        for (int i = 0; i < text.length(); ++i) {
            chars[i] = text.substring(i, i + 1);
        }
        
        return chars;
    }
    
    /**
     * Measures text width or height based on transformation.
     *
     * @param text text to measure
     * @param font font to use for measurement
     * @param horizontal true for width, false for height
     * @return the measured width or height in pixels
     */
    private int measure(final String text, final BitmapFont font, final boolean horizontal) {
        int size = 0;
        final String[] chars = splitChars(text);
        
        for (int i = 0; i < chars.length; ++i) {
            final int[] rect = (int[]) font.getGlyphs().get(chars[i]);
            // Unknown characters use the "?" glyph. In a font without "?", glyph is null here.
            final int[] glyph = rect != null ? rect : (int[]) font.getGlyphs().get("?");
            
            // cases are drawRegion transform codes
            switch (FontManager.getInstance().getTransform()) {
                // For no transform and for 180-degree rotation, width is the sum of glyph widths
                // and height is the tallest glyph. Widths 8 and 6 with heights 12 and 10 give 14
                // by 12.
                case 0:
                case 3:
                    if (!horizontal) {
                        if (glyph[3] > size) {
                            size = glyph[3];
                        }
                        
                        continue;
                    }
                    
                    break;
                // Quarter turns swap the axes: width is the tallest glyph height, and height is
                // the sum of glyph widths.
                case 5:
                case 6:
                    if (horizontal) {
                        if (glyph[3] > size) {
                            size = glyph[3];
                        }
                        
                        continue;
                    }
                    
                    break;
                // Any other transform measures as 0.
                default:
                    continue;
            }
            
            size += glyph[2];
        }
        
        return size;
    }
    
    // === Package Methods ===
    
    /**
     * Draws text using the specified bitmap font with transformations.
     *
     * @param g      context used to draw the text
     * @param text   text to be draw
     * @param dx     x position of the anchor in pixels
     * @param dy     y position of the anchor in pixels
     * @param anchor unused
     * @param f      bitmap font to draw the text
     */
    final void drawText(final Graphics g, final String text, final int dx, final int dy,
                    final int anchor, final BitmapFont f) {
        final String[] chars = splitChars(text);
        int accumulated = 0;
        
        for (int i = 0; i < chars.length; ++i) {
            final int[] rect = (int[]) f.getGlyphs().get(chars[i]);
            final int[] glyph = rect != null ? rect : (int[]) f.getGlyphs().get("?");
            int x = dx;
            int y = dy;
            
            // cases are drawRegion transform codes
            switch (FontManager.getInstance().getTransform()) {
                case 0:
                    // Glyphs advance right from dx.
                    x = dx + accumulated;
                    accumulated += glyph[2];
                
                    break;
                case 3:
                    // Glyphs are placed from the right end back. With widths 8 and 6 and a
                    // stringWidth of 14, the first lands at dx + 6 and the second at dx. This
                    // lines up only while stringWidth equals the summed glyph widths.
                    accumulated += glyph[2];
                    x = dx + (FontManager.getInstance().stringWidth(text) - accumulated);
                
                    break;
                case 5:
                    // A rotated glyph's width is its on-screen height, so the width drives the
                    // vertical advance.
                    y = dy + accumulated;
                    accumulated += glyph[2];
                
                    break;
                case 6:
                    accumulated += glyph[2];
                    y = dy + (FontManager.getInstance().stringHeight(text) - accumulated);
                
                    break;
                // Other transforms draw every glyph at (dx, dy).
                default:
                    break;
            }
            
            // The font image is loaded on first use. If loading fails, the check repeats for every
            // glyph.
            if (ImageCache.getInstance().getImage(f.getImagePath()) == null) {
                     ImageCache.getInstance().loadImage(f.getImagePath());
            }
            
            // drawRegion treats anchor 0 as top-left. The anchor parameter is not used.
            g.drawRegion(ImageCache.getInstance().getImage(f.getImagePath()),
                            glyph[0],
                            glyph[1],
                            glyph[2],
                            glyph[3],
                            FontManager.getInstance().getTransform(),
                            x,
                            y,
                            0);
        }
    }
    
    final int getTextWidth(final String text, final BitmapFont font) {
        return measure(text, font, true);
    }
    
    final int getTextHeight(final String text, final BitmapFont font) {
        return measure(text, font, false);
    }
}
