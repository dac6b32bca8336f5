package unnamed;

public final class Viewport {
    
    // === Static Fields ===
    
    private static final Viewport INSTANCE = new Viewport();
    
    // === Instance Fields ===
    
    private int width;
    private int height;
    
    private int offsetX;
    private int offsetY;
    
    private int limitX;
    private int limitY;
    
    // === Static Methods ===
    
    /**
     * Gets the singleton instance of Viewport.
     *
     * @return the singleton viewport instance
     */
    public static Viewport getInstance() {
        return INSTANCE;
    }
    
    // === Constructors ===
    
    private Viewport() {
        width = 240;
        height = 320;
        offsetX = 0;
        offsetY = 0;
    }
    
    // === Public Methods ===
    
    /**
     * Sets the viewport size.
     *
     * @param w width in pixels
     * @param h height in pixels
     */
    public final void setSize(final int w, final int h) {
        width = w;
        height = h;
    }
    
    /**
     * Sets the scroll offset.
     *
     * @param x X offset
     * @param y Y offset
     */
    public final void setOffset(final int x, final int y) {
        offsetX = x;
        offsetY = y;
    }
    
    /**
     * Gets the X scroll offset.
     *
     * @return the X offset
     */
    public final int getOffsetX() {
        return offsetX;
    }
    
    /**
     * Gets the Y scroll offset.
     *
     * @return the Y offset
     */
    public final int getOffsetY() {
        return offsetY;
    }
    
    /**
     * Sets the scroll limits.
     *
     * @param x X limit
     * @param y Y limit
     */
    public final void setLimits(final int x, final int y) {
        limitX = x;
        limitY = y;
    }
    
    /**
     * Gets the X scroll limit.
     *
     * @return the X limit
     */
    public final int getLimitX() {
        return limitX;
    }
    
    /**
     * Gets the Y scroll limit.
     *
     * @return the Y limit
     */
    public final int getLimitY() {
        return limitY;
    }
}
