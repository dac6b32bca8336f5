/*
 * Moves a tiled sprite by a floating-point velocity, keeping the exact position in doubles and
 * writing the truncated integer position to the sprite each step, so fractional speeds add up over
 * several calls.
 */
package unnamed;

public final class Projectile extends TiledSprite
{

    private double posX;
    private double posY;
    private double velX;
    private double velY;

    public Projectile(BarScene scene, String tilePath, int w, int h)
    {
        super(tilePath, w, h);
    }

    public final void setVelocity(double dx, double dy)
    {
        velX = dx;
        velY = dy;
    }

    public final void advance()
    {
        // Start from the sprite's current position on the first step
        if(posX == 0 && posY == 0)
        {
            posX = getX();
            posY = getY();
        }
        // With velX 0.5 from x 10, the first step gives 10.5 (drawn at 10) and the second gives
        // 11.0 (drawn at 11).
        posX += velX;
        posY += velY;
        super.setPosition((int)posX, (int)posY);
    }
}
