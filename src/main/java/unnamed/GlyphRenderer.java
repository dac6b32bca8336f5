/*
 * Draws and measures single characters of a bitmap font. Each character is looked up as an {x, y,
 * width, height} region of the font image, and the "?" glyph is used when the character has no
 * entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class GlyphRenderer
{
    private static final GlyphRenderer instance = new GlyphRenderer();

    /**
     * Loads the font image into the cache on first use, then draws the region with the font
     * manager's current transform, so drawn text matches the sizes the two measuring methods
     * report.
     */
    static void drawGlyph(Graphics g, String ch, int x, int y, int anchor, BitmapFont bmpFont)
    {
        int glyph[] = (int[])bmpFont.getGlyphs().get(ch);
        if(glyph == null)
            glyph = (int[])bmpFont.getGlyphs().get("?");
        if(ImageCache.getInstance().getImage(bmpFont.getImagePath()) == null)
            ImageCache.getInstance().loadImage(bmpFont.getImagePath());
        g.drawRegion(ImageCache.getInstance().getImage(bmpFont.getImagePath()), glyph[0], glyph[1], glyph[2], glyph[3], FontManager.getInstance().getTransform(), x, y, anchor);
    }

    static int glyphWidth(String ch, BitmapFont bmpFont)
    {
        int glyph[] = (int[])bmpFont.getGlyphs().get(ch);
        if(glyph == null)
            glyph = (int[])bmpFont.getGlyphs().get("?");
        // Rotated transforms swap the glyph's width and height
        switch(FontManager.getInstance().getTransform())
        {
        case 0:
        case 1:
        case 2:
        case 3:
            return glyph[2];

        case 4:
        case 5:
        case 6:
        case 7:
            return glyph[3];

        // A transform outside 0 to 7 yields -1 instead of a width.
        default:
            return -1;
        }
    }

    /**
     * Mirrors glyphWidth: it returns the height column for unrotated transforms and the width
     * column for transforms 4 to 7, and -1 otherwise.
     */
    static int glyphHeight(String ch, BitmapFont bmpFont)
    {
        int glyph[] = (int[])bmpFont.getGlyphs().get(ch);
        if(glyph == null)
            glyph = (int[])bmpFont.getGlyphs().get("?");
        switch(FontManager.getInstance().getTransform())
        {
        case 0:
        case 1:
        case 2:
        case 3:
            return glyph[3];

        case 4:
        case 5:
        case 6:
        case 7:
            return glyph[2];

        default:
            return -1;
        }
    }
}
