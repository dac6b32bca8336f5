package unnamed;

/**
 * Layout and rules of the game, set by the game screen.
 */
public final class GameConfig
{
    /** Positions of the hand in the menu, {x, y} by slot. */
    public static int[][] handPositions;

    /** Offset of the hand from the board cell it points at. */
    public static int handOffsetX;
    public static int handOffsetY;

    /** Position of the board. */
    public static int boardX;
    public static int boardY;

    /** Size of a board cell. */
    public static int tileWidth;
    public static int tileHeight;

    /** Size of the board in cells. */
    public static int columns;
    public static int rows;

    public static int maxMoves;

    /** Width of the gradient bar in 1-pixel tiles. */
    public static int gradientWidth;

    /** Top of the level banner. */
    public static int topMargin;
}
