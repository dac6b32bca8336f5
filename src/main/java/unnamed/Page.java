package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full-screen page that the canvas shows by name and hands its input to.
 */
public interface Page
{
    public String getName();

    public void paint(Graphics g);

    public void onDismiss(int key);

    public void onKeyReleased(int keyCode);

    public void onPointerPressed(int x, int y);

    public void onPointerReleased(int x, int y);

    public void onPointerClicked(int x, int y);
}
