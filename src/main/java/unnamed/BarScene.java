/*
 * Builds and drives a small scene at the bottom of the screen: a bar, an urn, an animated head
 * with a jaw, and a one-row gradient meter. The fire methods create projectiles aimed at the jaw
 * or the urn, store them in objects and add them to the scene. update moves each projectile once
 * per tick and removes it when it reaches its target, and restores the idle head once none are
 * left. paint draws the whole layer; release empties it, after which no other method may be
 * called.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BarScene
{
    /**
     * Idle head animation in which frames 3 and 4 are each held for six ticks; the fire methods
     * replace it with frame 2 while launching.
     */
    private final int[] headSequence = new int[] {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4};
    /**
     * Per-axis speed cap, set to 6 in the constructor; on the longer axis of each flight the
     * projectile moves at exactly this value.
     */
    private int speed = 0;
    /**
     * True from a fire call until update finds objects empty; while it is true the open-mouth
     * frame and the jaw are shown.
     */
    private boolean launching = false;
    /**
     * Chooses which stop test update applies to every projectile in flight, so it follows
     * whichever fire method ran last.
     */
    private boolean aimedAtUrn = false;
    private SpriteLayer scene;
    private TiledSprite bar;
    private TiledSprite urn;
    private AnimatedSprite head;
    private TiledSprite jaw;
    private TileMap gradient;
    private Vector objects;

    public BarScene()
    {
        aimedAtUrn = false;
        objects = new Vector();
        scene = new SpriteLayer();

        bar = new TiledSprite("/pictures/bar/bar.png");
        urn = new TiledSprite("/pictures/bar/urn.png");
        // The head image is cut into five frames of equal width, each the full image height.
        head = new AnimatedSprite("/pictures/bar/head.png", ImageCache.getInstance().getImage("/pictures/bar/head.png").getWidth() / 5,
                ImageCache.getInstance().getImage("/pictures/bar/head.png").getHeight());
        jaw = new TiledSprite("/pictures/bar/jaw.png");
        jaw.setVisible(false);
        head.setSequence(headSequence);
        gradient = new TileMap(ImageCache.getInstance().getImage("/pictures/bar/gradient.png").getWidth(),
                1, "/pictures/bar/gradient.png", 1,
                ImageCache.getInstance().getImage("/pictures/bar/gradient.png").getHeight());

        // The bar is pinned to the bottom-right corner, and the other sprites take their y from
        // it, so they move together with the bar.
        bar.setPosition(Viewport.getInstance().getScreenWidth() - bar.getWidth(), Viewport.getInstance().getScreenHeight() - bar.getHeight());
        speed = 6;
        urn.setPosition(0, bar.getY() + 5);
        head.setPosition(101, bar.getY() + 9);
        jaw.setPosition(101, head.getY() + 14);
        gradient.setPosition(19, bar.getY() + 1);

        scene.add(jaw);
        scene.add(urn);
        scene.add(head);
        scene.add(gradient);
        scene.add(bar);
    }

    /**
     * spaceLeft is treated as a percentage of GameConfig.gradientWidth: with width 80 and
     * spaceLeft 50, koeff is 0.8 and newLeftSpace is 40, so cells 0 to 39 get tile i and the rest
     * get tile 0.
     */
    public final void updateGradient(int spaceLeft)
    {
                double koeff = (float)GameConfig.gradientWidth/100;

                double newLeftSpace = (float)spaceLeft*koeff;
                System.out.println("Model.totalSpace = " + GameConfig.gradientWidth);
                System.out.println("koeff = " + koeff);
                System.out.println("leftSpase = " + spaceLeft);
                System.out.println("newLeftSpace = " + newLeftSpace);

                for(int i = 0; i < GameConfig.gradientWidth; ++i)
                {
                    if(i < newLeftSpace)
                        gradient.setCell(i, 0, i);
                    else
                        gradient.setCell(i, 0, 0);
                }
    }

    /**
     * Each element of cells is an int[] {row, column}; both are shifted by one before the tile
     * size turns them into pixel positions.
     */
    public final void fireObjects(Vector cells, int objectType)
    {
        head.setSequence(new int[] {2});
        jaw.setVisible(true);
        launching = true;
        aimedAtUrn = false;

        for(int i = 0; i < cells.size(); ++i)
        {

            int row = ((int[]) cells.elementAt(i))[0] + 1;
            int column = ((int[]) cells.elementAt(i))[1] + 1;
            // Frame width and height both equal the sheet height, so frames are square and
            // objectType picks the frame.
            Projectile projectile = new Projectile(this, "/pictures/objects.png", ImageCache.getInstance().getImage("/pictures/objects.png").getHeight(),
                    ImageCache.getInstance().getImage("/pictures/objects.png").getHeight());

            projectile.setPosition(GameConfig.tileWidth * column, GameConfig.tileHeight * row);
            projectile.setSequence(new int[] {objectType});

            // The longer axis moves at full speed, the shorter one proportionally
            final double dx = Math.abs((jaw.getX() + 5) - projectile.getX());
            final double dy = Math.abs((jaw.getY() - 10) - projectile.getY());
            double vx, vy;
            // Example with speed 6: dx 30 and dy 60 give vx 3 and vy 6. vy stays positive, so
            // every flight moves downward.
            if(dx < dy)
            {
                vx = (dx / dy) * speed;
                vy = speed;
            } else
            {
                vy = (dy / dx) * speed;
                vx = speed;
            }

            // Flips vx when the projectile starts to the right of the jaw, so it travels left
            // toward it.
            if((jaw.getX() - projectile.getX()) < 0.0D)
                vx = -vx;

            projectile.setVelocity(vx, vy);
            objects.addElement(projectile);
            scene.add(projectile);
            scene.insert(projectile, 0);
            scene.insert(jaw, 0);
        }
    }

    /**
     * Unlike fireObjects, col and row are used without the +1 shift, and the target is the urn's
     * horizontal centre 10 pixels above its top.
     */
    public final void fireObject(int col, int row, int objectType)
    {
        head.setSequence(new int[] {2});
        jaw.setVisible(true);
        launching = true;

            Projectile projectile = new Projectile(this, "/pictures/objects.png", ImageCache.getInstance().getImage("/pictures/objects.png").getHeight(),
                    ImageCache.getInstance().getImage("/pictures/objects.png").getHeight());

            projectile.setPosition(GameConfig.tileWidth * col, GameConfig.tileHeight * row);
            projectile.setSequence(new int[] {objectType});

            final double dx = Math.abs((urn.getX() + urn.getWidth()/2) - projectile.getX());
            final double dy = Math.abs((urn.getY() - 10) - projectile.getY());
            double vx, vy;
            if(dx < dy)
            {
                vx = (dx / dy) * speed;
                vy = speed;
            } else
            {
                vy = (dy / dx) * speed;
                vx = speed;
            }

            // Forces vx to zero or below, so urn flights always head left whatever their start
            // point.
            if(vx > 0)
                vx = -vx;

            // Switches the stop test for all projectiles still in flight, including any that were
            // launched at the jaw.
            aimedAtUrn = true;

            projectile.setVelocity(vx, vy);
            objects.addElement(projectile);
            scene.add(projectile);
            scene.insert(projectile, 0);
            scene.insert(urn, 0);
    }

    public final Vector getObjects()
    {
        return objects;
    }

    /**
     * Empties the scene and drops every reference; paint and update would then throw, so the scene
     * must not be used afterwards.
     */
    public final void release()
    {
        scene.removeAll();
        objects.removeAllElements();
        scene = null;
        objects = null;
        bar = null;
        head = null;
        jaw = null;
        urn = null;
        gradient = null;
    }

    public final void paint(Graphics g)
    {
        scene.paint(g, 0, 0);
    }

    public final void update()
    {
        // Once the last projectile has been removed, hides the jaw and restores the idle head.
        if(launching && objects.isEmpty())
        {
            jaw.setVisible(false);
            head.setSequence(headSequence);
            launching = false;
        }
        head.advance();
        // Walks backwards so that removing the current element does not shift the ones still to be
        // visited.
        for(int i = objects.size() - 1; i >= 0; i--)
        {
            Projectile obj = (Projectile)objects.elementAt(i);

            // The x before advance is kept so the jaw test can tell which way the projectile is
            // moving.
            final int lastX = obj.getX();
            obj.advance();
            if(aimedAtUrn)
            {
                // Stops urn flights once they reach the urn's top or come within two pixels of its
                // left edge.
                if(obj.getY() >= urn.getY()  || obj.getX() <= urn.getX() + 2)
                {
                    objects.removeElement(obj);
                    scene.remove(obj);
                }
            }
            else
            {
                // Flights from the left end past the jaw's middle, those from the right past its left edge
                if(obj.getY() >= jaw.getY()  || obj.getX() > lastX && obj.getX() >= jaw.getX() + jaw.getWidth()/2 || obj.getX() < lastX && obj.getX() <= jaw.getX())
                {
                    objects.removeElement(obj);
                    scene.remove(obj);
                }

            }
        }
    }
}
