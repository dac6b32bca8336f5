package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A single-row grid of cells, each holding an index into the tiles of a
 * tileset image. The cell value 0 is the empty tile and is not drawn, so it
 * cannot be used to reference the first tile of the image.
 */
public final class TileMap
    extends Sprite
{
    /** Width of the tiles in the tileset image. */
    private int tileWidth;

    /** Height of the tiles in the tileset image. */
    private int tileHeight;

    /** Number of rows of the TileMap; always 1. */
    private int rows;

    /** How many columns the TileMap consists of. */
    private int columns;

    /** The grid of cells (as a two-dimensional array). */
    private int[][] cells;

    /**
     * The number of tiles in the tileset image, plus one for the special
     * empty tile (index 0).
     */
    private int tileCount;

    private String imageName;

    /**
     * The position of each tile index within the tileset image.
     */
    private int[] srcX, srcY;

    /**
     * Construct a new, empty single-row TileMap referencing tiles of the
     * specified size in the named tileset image.
     *
     * @param columns the number of columns
     * @param rows ignored; the map always has one row
     * @param imageName the name of the tileset image in the ImageCache
     * @param width the width of a tile
     * @param height the height of a tile
     * @throws IllegalArgumentException if <code>columns</code>,
     * <code>width</code> or <code>height</code> is not positive, or
     * <code>width</code> does not evenly divide the image width, or
     * <code>height</code> does not evenly divide the image height.
     */
    public TileMap(
        final int columns,
        final int rows,
        final String imageName,
        final int width,
        final int height)
    {
        // super must be the first statement, so argument checks are folded into it. A non-positive
        // columns, width or height becomes -1, which Sprite rejects. For example, 10 columns of
        // 16-pixel tiles give a sprite 160 wide.
        super(
            (columns > 0 && width > 0)
                ? columns * width : -1,
            (height <= 0)
                ? -1 : height);

        // Tile sizes must divide the image exactly. Because super already rejected zero sizes,
        // these modulo operations cannot divide by zero.
        if(ImageCache.getInstance().getImage(imageName).getWidth() % width != 0
            || ImageCache.getInstance().getImage(imageName).getHeight() % height != 0)
        {
            throw new IllegalArgumentException();
        }

        this.columns = columns;
        // The rows argument is ignored; the map always has a single row.
        this.rows = 1;
        this.cells = new int[1][columns];
        // Index count is tiles across times tiles down, plus one. For example, a 64x32 image with
        // 16x16 tiles gives 4*2+1 = 9 indexes, 0 to 8.
        this.initTiles(
            imageName,
            ((ImageCache.getInstance().getImage(imageName).getWidth() / width)
                * (ImageCache.getInstance().getImage(imageName).getHeight() / height)) + 1,
            width,
            height,
            true);
    }

    /**
     * Set the value of an individual cell in the TileMap. The first column is 0,
     * as is the first row.
     *
     * @param col the column index of the cell to be changed, starting from zero
     * @param row the row of the cell to be changed, starting from zero
     * @param tileIndex the index of the tile to be placed into the cell;
     * 0 is the empty tile
     * @throws IndexOutOfBoundsException if any of the three parameters is
     * negative or out of range.
     */
    public final void setCell(
        final int col,
        final int row,
        final int tileIndex)
    {
        // Since rows is 1, row must be 0.
        if(col < 0 || col >= this.columns || row < 0 || row >= this.rows)
        {
            throw new IndexOutOfBoundsException();
        }

        // Valid indexes are 0 to tileCount-1; 0 empties the cell.
        if(tileIndex > 0)
        {

            if(tileIndex >= this.tileCount)
            {
                throw new IndexOutOfBoundsException();
            }
        }
        else if(tileIndex < 0)
        {
            throw new IndexOutOfBoundsException();
        }

        this.cells[row][col] = tileIndex;
    }

    /**
     * Render the Tilemap.
     *
     * @param g Graphics context to render to.
     */
    public final void paint(final Graphics g)
    {
        if(g == null)
        {
            throw new NullPointerException();
        }

        if(this.visible)
        {
            int cy = this.y;
            for(int row = 0, numRows = this.cells.length; row < numRows; row++)
            {
                int cx = this.x;
                for(
                    int col = 0, numCols = this.cells[row].length;
                    col < numCols;
                    col++)
                {
                    int tileIndex = this.cells[row][col];
                    // Empty cells draw nothing and leave what is underneath.
                    if(tileIndex != 0)
                    {
                        // setCell never stores a negative index, so this only catches values
                        // written straight into cells.
                        if(tileIndex < 0)
                        {
                            throw new IndexOutOfBoundsException();
                        }

                        // Normal tiles, drawn without transform.
                        g.drawRegion(
                            ImageCache.getInstance().getImage(this.imageName),
                            this.srcX[tileIndex],
                            this.srcY[tileIndex],
                            this.tileWidth,
                            this.tileHeight,
                            0,
                            cx,
                            cy,
                            Graphics.TOP | Graphics.LEFT);
                    }

                    // The x position advances for empty cells too, so columns stay aligned.
                    cx += this.tileWidth;
                }
                cy += this.tileHeight;
            }
        }
    }

    /**
     * Computes the position of every tile within the tileset image.
     *
     * @param imageName The name of the tileset image.
     * @param variants The number of tile indexes, including the empty tile.
     * @param tileWidth The width of each tile.
     * @param tileHeight The height of each tile.
     * @param optimize Unused.
     */
    private void initTiles(
        final String imageName,
        final int variants,
        final int tileWidth,
        final int tileHeight,
        final boolean optimize)
    {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;

        final int imageWidth = ImageCache.getInstance().getImage(imageName).getWidth();
        final int imageHeight = ImageCache.getInstance().getImage(imageName).getHeight();

        this.imageName = imageName;

        this.tileCount = variants;

        // Entry 0 stays unused because index 0 is the empty tile.
        this.srcX = new int[tileCount];
        this.srcY = new int[tileCount];

        // The first tile is the empty tile:
        // Tile(0) = blank; no need to set srcX[0] or srcY[0]
        int tile = 1;
        // Numbering is row by row: 1 is the top-left tile, counting left to right, then down. With
        // 16x16 tiles in a 64x32 image, index 5 sits at (0,16). Exact division fills entries 1 to
        // tileCount-1 and no further.
        for(int y = 0; y < imageHeight; y += tileHeight)
        {
            for(int x = 0; x < imageWidth; x += tileWidth)
            {
                this.srcX[tile] = x;
                this.srcY[tile] = y;
                tile++;
            }
        }
    }
}
