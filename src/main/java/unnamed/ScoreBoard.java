package unnamed;

import java.util.Hashtable;

/**
 * Utility class for storing, retrieving and summing the different kinds
 * of points awarded in the game in a central storage point.
 */
public final class ScoreBoard
{
    private static final Hashtable pointIndexes;
    private int[] pointTotals
        = new int[ScoreBoard.pointIndexes.size()];

    static
    {
        pointIndexes = new Hashtable();
        pointIndexes.put("APPLE",       new Integer(0));
        pointIndexes.put("BANAN",       new Integer(1));
        pointIndexes.put("BOTTLE",      new Integer(2));
        pointIndexes.put("FISH",        new Integer(3));
        pointIndexes.put("RUINED_CAN",  new Integer(4));
        pointIndexes.put("RUSTY_CAN",   new Integer(5));
    }

    /**
     * Creates an empty scoreboard.
     */
    public ScoreBoard()
    {
        System.out.println(
            "POINTS.size() = " + ScoreBoard.pointIndexes.size());
    }

    /**
     * Method for awarding points of various types.
     *
     * @param pointType the type of points to add
     * @param value the number of points to add
     */
    public final void addPoints(
        final String pointType,
        final int value)
    {
        pointTotals[((Integer) ScoreBoard.pointIndexes.get(pointType)).intValue()]
            += value;
    }

    /**
     * Clears all the point totals.
     */
    public final void clearPoints()
    {
        for(int i = 0; i < pointTotals.length; i++)
        {
            pointTotals[i] = 0;
        }
    }

    /**
     * Gives the points scored hitherto of one type.
     *
     * @param pointType the type of points to retrieve
     */
    public final int getPoints(final String pointType)
    {
        return pointTotals[
            ((Integer) ScoreBoard.pointIndexes.get(pointType)).intValue()];
    }

    /**
     * Sums all the points.
     */
    public final int getTotal()
    {
        int total = 0;

        for(int i = 0; i < pointTotals.length; i++)
        {
            total += pointTotals[i];
        }

        return total;
    }
}
