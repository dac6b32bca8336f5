package unnamed;

import java.util.Random;

/**
 * Random numbers from one shared generator.
 */
public final class RandomUtil
{
    private static final Random random = new Random();

    /**
     * Returns a random int in [min, max).
     *
     * @param min the lowest value
     * @param max one more than the highest value
     * @return the random value
     */
    public static int nextInt(
        final int min,
        final int max)
    {
        return min + random.nextInt(max - min);
    }

    /**
     * Returns a random element of an array.
     *
     * @param a the array
     * @return one of its elements
     */
    public static int pick(final int[] a)
    {
        return a[nextInt(0, a.length)];
    }
}
