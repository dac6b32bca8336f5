package unnamed;

public final class Utils
{
    /** Number of cells of a number display. */
    private static final int DIGIT_CELLS = 5;

    /**
     * Converts a number to the tile indexes of a number display: the digits
     * right-aligned, tile index digit + 1, the leading cells empty (0).
     *
     * @param n the number, not negative
     * @return the tile index of each cell
     */
    public static int[] toDigits(int n)
    {
        // Only the five low digits fit: 123456 gives {3, 4, 5, 6, 7}.
        final int[] tiles = new int[DIGIT_CELLS];
        int i = DIGIT_CELLS - 1;
        // do-while, so 0 still shows one digit: {0, 0, 0, 0, 1}. 40 gives {0, 0, 0, 5, 1}.
        do
        {
            tiles[i] = n % 10 + 1;
            n /= 10;
            i--;
        }
        while(n > 0 && i >= 0);
        return tiles;
    }

    /**
     * Moves the columns of a board left over the emptied ones: the non-empty
     * columns from <code>firstEmpty</code> up to the old column count
     * (<code>columns + count</code>) keep their order and close up from
     * <code>firstEmpty</code>; the columns from <code>columns</code> to the
     * right edge are cleared to 0.
     *
     * @param board the board, [row][column]
     * @param firstEmpty the first empty column
     * @param count the number of empty columns to close up
     * @param columns the number of columns left
     */
    public static void shiftColumns(
        final int[][] board,
        final int firstEmpty,
        final int count,
        final int columns)
    {
        int to = firstEmpty;
        // to never passes from, so copying in place never overwrites a column not yet read.
        for(int from = firstEmpty; from < columns + count; from++)
        {
            if(!isEmptyColumn(board, from))
            {
                for(int row = 0; row < board.length; row++)
                {
                    board[row][to] = board[row][from];
                }
                to++;
            }
        }
        // For 10 columns with 2 emptied from 3 (columns 8), the old columns 4..9 move left over
        // 3..7, and columns 8 and 9 are zeroed.
        for(int col = columns; col < board[0].length; col++)
        {
            for(int row = 0; row < board.length; row++)
            {
                board[row][col] = 0;
            }
        }
    }

    private static boolean isEmptyColumn(
        final int[][] board,
        final int col)
    {
        for(int row = 0; row < board.length; row++)
        {
            // A column is empty only when every row holds 0.
            if(board[row][col] != 0)
            {
                return false;
            }
        }
        return true;
    }
}
