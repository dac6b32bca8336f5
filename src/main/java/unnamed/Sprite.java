package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Models the common parts of a sprite.
 */
public abstract class Sprite
{
    /**
     * These fields have package access. Subclasses such as TileMap read them directly when
     * painting.
     */
    int x;
    int y;
    int width;
    int height;
    /**
     * Subclasses must check this flag in paint themselves.
     */
    boolean visible = true;

    /**
     * A negative size throws IllegalArgumentException. TileMap passes -1 for this purpose to
     * reject invalid arguments.
     */
    Sprite(
        final int width,
        final int height)
    {
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * Moves the object by the given offset from its current position.
     *
     * @param dx Offset along the x axis.
     * @param dy Offset along the y axis.
     */
    public final void move(
        final int dx,
        final int dy)
    {
        // There is no clamping, so positions may go off-screen or wrap around on int overflow.
        this.x += dx;
        this.y += dy;
    }

    /**
     * Set the position of the object in the coordinate space of its drawing target.
     *
     * @param x x-coordinate of the top left of the rectangular region
     * @param y y-coordinate of the top left of the rectangular region
     */
    public final void setPosition(
        final int x,
        final int y)
    {
        this.x = x;
        this.y = y;
    }

    public final int getX()
    {
        return this.x;
    }

    public final int getY()
    {
        return this.y;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final void setVisible(final boolean isVisible)
    {
        this.visible = isVisible;
    }

    public abstract void paint(Graphics g);

    /**
     * Zero is accepted; only negative values are rejected.
     */
    final void setWidth(final int width)
    {
        if(width < 0)
        {
            throw new IllegalArgumentException();
        }

        this.width = width;
    }

    final void setHeight(final int height)
    {
        if(height < 0)
        {
            throw new IllegalArgumentException();
        }

        this.height = height;
    }
}
