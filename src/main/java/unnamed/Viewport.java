package unnamed;

/**
 * Holds the viewport size, screen size and scroll limits as given. Nothing here checks or clamps
 * them.
 */
public final class Viewport {
    
    // === Static Fields ===
    
    private static final Viewport INSTANCE = new Viewport();
    
    // === Instance Fields ===
    
    private int width;
    private int height;
    
    private int screenWidth;
    private int screenHeight;
    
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
        // The viewport starts at 240x320, but the screen size stays 0 until setScreenSize is
        // called. Tooltip compares positions against half of that screen size.
        width = 240;
        height = 320;
        screenWidth = 0;
        screenHeight = 0;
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
     * Sets the screen size.
     *
     * @param w width in pixels
     * @param h height in pixels
     */
    public final void setScreenSize(final int w, final int h) {
        screenWidth = w;
        screenHeight = h;
    }
    
    /**
     * Gets the screen width.
     *
     * @return the width in pixels
     */
    public final int getScreenWidth() {
        return screenWidth;
    }
    
    /**
     * Gets the screen height.
     *
     * @return the height in pixels
     */
    public final int getScreenHeight() {
        return screenHeight;
    }
    
    /**
     * Sets the scroll limits.
     *
     * @param x X limit
     * @param y Y limit
     */
    public final void setLimits(final int x, final int y) {
        // Limits are stored as given, with no check against either size.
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
