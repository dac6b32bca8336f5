package unnamed;

/**
 * 16.16 fixed point arithmetic.
 */
public final class FixedMath {
    
    // === Static Fields ===
    
    /** 1.0 */
    private static final int ONE = 1 << 16;
    
    /** pi */
    static final int PI = 205887;
    
    /** pi / 2 */
    private static final int HALF_PI = 102944;
    
    /** 2 pi */
    private static final int TWO_PI = 411775;
    
    // === Static Methods ===
    
    public static int toFixed(final int n) {
        // n must lie in -32768..32767, or its high bits are lost.
        return n << 16;
    }
    
    public static int toInt(final int f) {
        // The shift rounds down, so -1.5 (-98304) gives -2.
        return f >> 16;
    }
    
    public static int multiply(final int a, final int b) {
        // The product is formed in a long so it cannot overflow. For example, 2.0 × 3.0 is 131072
        // × 196608 >> 16 = 393216, which is 6.0.
        return (int) (((long) a * b) >> 16);
    }
    
    public static int divide(final int a, final int b) {
        // A b of 0 throws ArithmeticException.
        return (int) (((long) a << 16) / b);
    }
    
    /**
     * Sine of an angle.
     *
     * @param radiansFixed angle in radians, fixed point
     * @return the sine, fixed point
     */
    public static int sin(final int radiansFixed) {
        // Reduce to [-pi, pi], then to [-pi/2, pi/2].
        int x = radiansFixed % TWO_PI;
        // Java's % keeps the dividend's sign, so x is still in (-2pi, 2pi) here.
        if (x > PI) {
            x -= TWO_PI;
        } else if (x < -PI) {
            x += TWO_PI;
        }
        if (x > HALF_PI) {
            x = PI - x;
        } else if (x < -HALF_PI) {
            x = -PI - x;
        }
        
        // x - x^3/3! + x^5/5! - x^7/7!
        final int x2 = multiply(x, x);
        // Horner form of the series: 6 × 20 = 120 = 5!, and 120 × 42 = 5040 = 7!.
        int t = ONE - x2 / 42;
        t = ONE - multiply(x2, t) / 20;
        t = ONE - multiply(x2, t) / 6;
        return multiply(x, t);
    }
    
    /**
     * Cosine of an angle.
     *
     * @param radiansFixed angle in radians, fixed point
     * @return the cosine, fixed point
     */
    public static int cos(final int radiansFixed) {
        // Reducing first keeps the added pi/2 from overflowing near the int limits.
        return sin(radiansFixed % TWO_PI + HALF_PI);
    }
}
