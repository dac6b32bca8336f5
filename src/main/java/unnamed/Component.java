package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for base GUI components
 */
public abstract class Component {
    /**
     * Subclasses paint themselves through paint. saveClip and restoreClip share one saved state,
     * so each paint must call them once as a pair, with no nesting.
     */
    String name;
    /**
     * Determines the x,y,width and height of component
     */
    int x, y, width, height;
    boolean enabled;
    boolean visible;
    boolean autoResize;
    boolean active;

    /**
     * Other colors of component
     */
    int bgColor;
    int fgColor;
    int borderColor;
    int borderWidth;
    /**
     * Components background and foreground
     */
    TiledSprite background;
    TiledSprite foreground;


    // this is used in paint methods. To free this component's clip the old clip must be restored.
    private int savedClipX, savedClipY, savedClipWidth, savedClipHeight;

    /**
     * Clip used for rendering
     */
    protected int clipX, clipY, clipWidth, clipHeight;
    protected boolean useClip;

    /**
     * Helper vars
     */
    private int savedColor;
    private int savedStrokeStyle;

    /**
     * Action event listener
     */
    com.rennolix.efw.manager.ComponentListener listener;

    /**
     * Base component. Initializes default size
     *
     * @param name component's name
     */
    public Component(String name) {
        // The name must be non-null and non-empty. Both checks run before any field is set.
        if (name == null) throw new NullPointerException();
        if (name.equals("")) throw new IllegalArgumentException();
        this.name = name;
        this.visible = true;
        this.enabled = true;
        this.active = true;
        this.autoResize = true;
        // Defaults are visible, enabled, active and auto-resizing, 100 by 20, with a one-pixel
        // border. Subclasses overwrite these after calling super.
        borderWidth = 1;
        borderColor = 0xFFFFFFFF;
        bgColor = 0xFFFFFFFF;
        fgColor = 0xFFFFFFFF;
        width = 100;
        height = 20;
    }

    public final com.rennolix.efw.manager.ComponentListener getListener() {
        return listener;
    }

    public final void setListener(com.rennolix.efw.manager.ComponentListener listener) {
        this.listener = listener;
    }

    public final void setActive(boolean value) {
        active = value;
    }

    public final TiledSprite getBackground() {
        return background;
    }

    public void setBackground(TiledSprite bg) {
        background = bg;
        // With auto-resize on, bg must not be null. Each dimension becomes the larger of the two
        // sprites, e.g. a 40x10 background with a 30x16 foreground gives 40x16.
        if (autoResize) {
            width = (foreground == null) ? bg.getWidth() : Math.max(foreground.getWidth(), bg.getWidth());
            height = (foreground == null) ? bg.getHeight() : Math.max(foreground.getHeight(), bg.getHeight());
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final TiledSprite getForeground() {
        return foreground;
    }

    public void setForeground(TiledSprite fg) {
        foreground = fg;
        /** adjust width and height measured after new foreground sprite */
        if (autoResize) {
            // Same rule as setBackground: fg must not be null while auto-resize is on.
            width = (background == null) ? fg.getWidth() : Math.max(fg.getWidth(), background.getWidth());
            height = (background == null) ? fg.getHeight() : Math.max(fg.getHeight(), background.getHeight());
        }
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
    }

    public final String getName() {
        return name;
    }

    public final void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    /**
     * Saves the graphics object's clip to free the components own clip
     *
     * @param g graphics object
     */
    final void saveClip(Graphics g) {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        // Colour and stroke style are saved along with the clip, so restoreClip also undoes colour
        // changes made while painting.
        savedColor = g.getColor();
        savedStrokeStyle = g.getStrokeStyle();
    }

    /**
     * Restores graphics objects clip to its size before the components clip was set
     *
     * @param g the graphics object
     */
    final void restoreClip(Graphics g) {
        // Reads the single saved slot. A second saveClip before this call would already have
        // overwritten the outer state.
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        g.setColor(savedColor);
        g.setStrokeStyle(savedStrokeStyle);
    }

    public abstract void paint(Graphics g);
}
