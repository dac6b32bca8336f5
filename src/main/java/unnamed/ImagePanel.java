/*
 * Draws a cached image in a component's area, either once, centred, with optional background,
 * foreground and border, or repeated as a grid of tiles covering a given size. The constructors
 * load the image through the ImageCache singleton and, for tiling, precompute each tile's offset.
 * Paint translates to the component's position, clips, draws, then undoes the translation and
 * clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws an image onto the canvas, either centred in the panel or tiled over
 * the whole panel.
 */
public final class ImagePanel
    extends Component
{
    private String imageName;
    private boolean tiled = false;
    /**
     * Set only by the tiled constructor; the counts round up so the last column and row may be
     * partly clipped.
     */
    private int /*Columns*/ columns;
    private int /*Rows*/    rows;

    /**
     * Grid of the individual tile placements as a list of X/Y absolute offsets.
     */
    private int[][] tilePositions;

    public ImagePanel(
        final String name,
        final String imageName)
    {
        super(name);
        this.imageName = imageName;
        ImageCache.getInstance().loadImage(imageName);
        // The panel takes the image's own size, so the centred image exactly fills it.
        this.width = ImageCache.getInstance().getImage(imageName).getWidth();
        this.height = ImageCache.getInstance().getImage(imageName).getHeight();
        this.x = 0;
        this.y = 0;
    }

    public ImagePanel(
        final String name,
        final String imageName,
        final int width,
        final int height)
    {
        super(name);
        this.imageName = imageName;
        this.width = width;
        this.height = height;
        this.tiled = true;

        ImageCache.getInstance().loadImage(imageName);

        final int imageWidth =
            ImageCache.getInstance().getImage(this.imageName).getWidth();
        final int imageHeight =
            ImageCache.getInstance().getImage(this.imageName).getHeight();

        this.columns = this.width / imageWidth;
        // Ceiling division: width 100 with a 30-pixel image gives 3 remainder 10, so 4 columns.
        if(this.width % imageWidth != 0) { ++columns; }

        this.rows = this.height / imageHeight;
        if(this.height % imageHeight != 0) { ++rows; }

        this.tilePositions = new int[columns*rows][2];

        // Fill in the absolute coordinates of the individual image tiles.
        int index = 0;
        // Tiles are stored column by column, so a tile's index is column times rows plus row.
        for(int i = 0; i < this.columns; i++)
        {
            for(int j = 0; j < this.rows; j++)
            {
                this.tilePositions[index][0] = i * imageWidth;
                this.tilePositions[index][1] = j * imageHeight;
                index++;
            }
        }
    }

    public final void paint(final Graphics g)
    {
        if(!this.visible) { return; }

        // The clip is saved before it is replaced so that restoreClip can reinstate it after the
        // translation is undone.
        this.saveClip(g);
        g.translate(this.x, this.y);

        if(this.useClip)
        {
            // Clip coordinates are relative to the translated origin.
            g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        }
        else
        {
            g.setClip(0, 0, this.width, this.height);
        }

        if(this.tiled)
        {
            for(int i = 0, len = this.tilePositions.length; i < len; i++)
            {
                // In MIDP an anchor of 0 means top-left. The tiled branch draws no background,
                // foreground or border.
                g.drawImage(
                    ImageCache.getInstance().getImage(this.imageName),
                    this.tilePositions[i][0],
                    this.tilePositions[i][1],
                    0);
            }
        }
        else
        {
            if(this.background != null)
            {
                this.background.paint(g);
            }

            // Centring example: panel width 100, image width 40 gives x = 50 - 20 = 30.
            g.drawImage(
                ImageCache.getInstance().getImage(this.imageName),
                (this.width / 2
                    - (ImageCache.getInstance().getImage(this.imageName).getWidth()
                    / 2)),
                (this.height / 2
                    - (ImageCache.getInstance().getImage(this.imageName).getHeight()
                    / 2)),
                0);

            if(this.foreground != null)
            {
                this.foreground.paint(g);
            }

            g.setColor(this.borderColor);
            // Each pass insets the outline by one pixel, so a border width of 3 draws three nested
            // rectangles; the minus 1 allows for drawRect spanning width + 1 pixels.
            for(int i = 0; i < this.borderWidth; i++)
            {
                g.drawRect(i, i, this.width - i * 2 - 1, this.height - i * 2 - 1);
            }
        }

        g.translate(-this.x, -this.y);
        this.restoreClip(g);
    }
}
