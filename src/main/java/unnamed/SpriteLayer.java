package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An ordered list of sprites painted together. The sprite at index 0 is the
 * front one: it is painted last.
 */
public final class SpriteLayer
{
    /** The sprites, front first. */
    private final Vector sprites = new Vector();

    /**
     * Appends a sprite behind all the others.
     *
     * @param s the sprite to add
     */
    public final void add(final Sprite s)
    {
        // The end of the list is the back, so the sprite is painted first.
        this.sprites.addElement(s);
    }

    /**
     * Moves a sprite to the given index, removing it first if it is present.
     *
     * @param s the sprite to insert
     * @param index the new index of the sprite; 0 is the front
     */
    public final void insert(
        final Sprite s,
        final int index)
    {
        // Removing first keeps a sprite from being listed twice. The index counts after the
        // removal: moving a to 2 in [a, b, c] gives [b, c, a].
        this.sprites.removeElement(s);
        this.sprites.insertElementAt(s, index);
    }

    /**
     * Removes a sprite.
     *
     * @param s the sprite to remove
     */
    public final void remove(final Sprite s)
    {
        this.sprites.removeElement(s);
    }

    /**
     * Removes all sprites.
     */
    public final void removeAll()
    {
        this.sprites.removeAllElements();
    }

    /**
     * Paints the sprites from the back to the front.
     *
     * @param g the graphics context to paint to
     * @param x horizontal offset of the sprites
     * @param y vertical offset of the sprites
     */
    public final void paint(
        final Graphics g,
        final int x,
        final int y)
    {
        // The translation is undone after painting, so the caller's origin is unchanged.
        g.translate(x, y);
        // Runs from the back to the front, so index 0 is drawn last and lies on top.
        for(int i = this.sprites.size() - 1; i >= 0; i--)
        {
            ((Sprite) this.sprites.elementAt(i)).paint(g);
        }
        g.translate(-x, -y);
    }
}
