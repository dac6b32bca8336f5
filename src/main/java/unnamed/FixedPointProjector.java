package unnamed;

/**
 * Maps an angle to a point on an ellipse in FixedMath fixed point. The ellipse has radius scaleY
 * along x and scaleX along y, and is rotated by the set angle about the origin. Setters take whole
 * numbers and convert them.
 */
public final class FixedPointProjector {
    
    // === Static Fields ===
    
    /** Fixed-point factor converting degrees to radians. */
    private static final int DEG_TO_RAD;
    
    static {
        // Pi / 180 in fixed point, computed once.
        DEG_TO_RAD = FixedMath.divide(FixedMath.PI, FixedMath.toFixed(180));
    }
    
    // === Instance Fields ===
    
    private int originX;
    private int originY;
    private int angle;
    private int scaleX;
    private int scaleY;
    
    // === Public Methods ===
    
    /**
     * Sets the rotation angle.
     *
     * @param a angle in degrees
     */
    public final void setAngle(final int a) {
        angle = FixedMath.toFixed(a);
    }
    
    /**
     * Sets the projection scale.
     *
     * @param sx scale factor X
     * @param sy scale factor Y
     */
    public final void setScale(final int sx, final int sy) {
        scaleX = FixedMath.toFixed(sx);
        scaleY = FixedMath.toFixed(sy);
    }
    
    /**
     * Sets the projection origin.
     *
     * @param x origin X in pixels
     * @param y origin Y in pixels
     */
    public final void setOrigin(final int x, final int y) {
        originX = FixedMath.toFixed(x);
        originY = FixedMath.toFixed(y);
    }
    
    /**
     * Projects an angle to screen X.
     *
     * @param input angle in degrees
     * @return projected screen X in pixels
     */
    public final int projectX(final int input) {
        // With angle 0, input 0 maps to (originX - scaleY, originY) and input 90 maps to (originX,
        // originY - scaleX).
        final int negAngle = -FixedMath.multiply(angle, DEG_TO_RAD);
        final int negInput = -FixedMath.multiply(FixedMath.toFixed(input), DEG_TO_RAD);
        
        // Conversion back to whole pixels happens once, after all terms are summed.
        return FixedMath.toInt(originX
                + FixedMath.multiply(scaleX, FixedMath.multiply(FixedMath.sin(negInput), FixedMath.sin(negAngle)))
                - FixedMath.multiply(scaleY, FixedMath.multiply(FixedMath.cos(negInput), FixedMath.cos(negAngle))));
    }
    
    /**
     * Projects an angle to screen Y.
     *
     * @param input angle in degrees
     * @return projected screen Y in pixels
     */
    public final int projectY(final int input) {
        final int negAngle = -FixedMath.multiply(angle, DEG_TO_RAD);
        final int negInput = -FixedMath.multiply(FixedMath.toFixed(input), DEG_TO_RAD);
        
        return FixedMath.toInt(originY
                + FixedMath.multiply(scaleX, FixedMath.multiply(FixedMath.sin(negInput), FixedMath.cos(negAngle)))
                + FixedMath.multiply(scaleY, FixedMath.multiply(FixedMath.cos(negInput), FixedMath.sin(negAngle))));
    }
}
