package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for screen effects applied to level data, a graphics context or
 * a component.
 */
public class Effect
{
    /** The name by which the Effect will be identified to the world. */
    String name;

    boolean active;

    /** Frame counter. */
    int frame;

    /** The kind of effect. */
    int type;

    int[] params;

    /** Horizontal offset. */
    int x;

    /** Vertical offset. */
    int y;

    /** Speed of the effect. */
    int speed;

    /** Where the rendition information should be applied. */
    LevelData source;
    Graphics g;
    Component c;

    /**
     * Parameters saved for effect type 0.
     */
    int[] savedParams;

    /**
     * The name under which a copy of the source image is kept in the
     * <code>ImageCache</code>.
     */
    String originalKey;

    public Effect(
        final String name,
        final LevelData source,
        final int type,
        final int[] args)
    {
        this.name = name;
        this.source = source;
        this.type = type;
        this.params = args;
        this.active = true;
        this.originalKey = new StringBuffer()
            .append("original")
            .append(source.getImageName())
            .toString();

        if(type == 0)
        {
            savedParams = args;
            source.apply(savedParams);
        }
        else if (type == 3 ||
                 type == 4 ||
                 type == 7)
        {
            ImageCache.getInstance().cacheImage(
                this.originalKey,
                ImageCache.getInstance().getImage(source.getImageName()));
        }
    }

    public Effect(
        final String name,
        final Graphics g,
        final int type,
        final int[] args)
    {
        this.name = name;
        this.g = g;
        this.type = type;
        this.params = args;
        this.active = true;
    }

    public Effect(
        final String name,
        final Component c,
        final int type,
        final int[] args)
    {
        this.name = name;
        this.c = c;
        this.type = type;
        this.params = args;
        this.active = true;
    }

    public final void setEnabled(final boolean isEnabled)
    {
        this.active = isEnabled;
    }

    public final void setFrame(final int frame)
    {
        this.frame = frame;
    }

    public final void setSpeed(final int blinkTime)
    {
        this.speed = blinkTime;
    }

    public final void setOffset(
        final int offsetX,
        final int offsetY)
    {
        this.x = offsetX;
        this.y = offsetY;
    }

    public void tick()
    {
        // The default implementation does nothing.
    }

    public Effect()
    {
    }

    public static void fillRow(final TileMap tileMap, final int[] tiles)
    {
        for(int i = 0; i < tiles.length; i++)
        {
            tileMap.setCell(i, 0, tiles[i]);
        }
    }
}
