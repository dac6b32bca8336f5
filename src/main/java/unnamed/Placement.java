/*
 * Holds a drawing area: its bounds, a layer number, a projector and a start and arc angle. A new
 * instance covers the whole screen on layer 1 with a full 360-degree arc.
 */
package unnamed;

public final class Placement
{

    int layer;
    /**
     * projector, startAngle and arcAngle are package-private and have setters only, with no
     * getters in this class.
     */
    FixedPointProjector projector;
    int startAngle;
    int arcAngle;
    int left;
    int top;
    int width;
    int height;

    public Placement()
    {
        layer = 1;
        left = 0;
        top = 0;
        width = Viewport.getInstance().getScreenWidth();
        height = Viewport.getInstance().getScreenHeight();
        startAngle = 0;
        arcAngle = 360;
    }

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getLeft()
    {
        return left;
    }

    public final int getTop()
    {
        return top;
    }

    public final void setBounds(int left, int top, int width, int height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final void setProjector(FixedPointProjector projector)
    {
        this.projector = projector;
    }

    public final void setAngles(int start, int arc)
    {
        startAngle = start;
        arcAngle = arc;
    }

    /**
     * Rejects layers above 11 with IllegalArgumentException; any lower value, including zero or a
     * negative one, is stored as given.
     */
    public final void setLayer(int layer)
    {
        if(layer > 11)
        {
            throw new IllegalArgumentException();
        } else
        {
            this.layer = layer;
            return;
        }
    }
}
