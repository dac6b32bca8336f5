/*
 * Paints a full-screen game-over message while slot 0 is still running. On the first frame after
 * slot 0 stops, it shows the game screen again instead of painting. It ignores every key and
 * pointer event.
 */
package ZenvoVik;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.EMidlet;

import unnamed.FontManager;
import unnamed.Localizer;
import unnamed.Page;
import unnamed.SlotRegistry;
import unnamed.Viewport;

/**
 * The page shown while slot 0 runs after the game is over; then a new game
 * begins.
 */
final class GameOverPage implements Page {

  public final String getName() {
    return "gameoverscreen";
  }

  public final void paint(Graphics g) {
    // UserCanvas.show() goes through setScreen(), which sets the page to null, so the next frame
    // paints the game screen instead of this page.
    if(!SlotRegistry.getInstance().getSlot(0).isRunning()) {
      EMidlet.getInstance().getUserCanvas().show();
      return;
    }
    // Localizer gives back the key itself when the bundle lacks it, so the key text is drawn.
    String text = Localizer.getString("gameover");
    g.setColor(0xFFD199);
    g.fillRect(0, 0, Viewport.getInstance().getScreenWidth(), Viewport.getInstance().getScreenHeight());
    // The text is centred. For example, on a 240-pixel-wide screen a 100-pixel-wide string starts
    // at x = (240 - 100) / 2 = 70.
    FontManager.getInstance().drawString(g, text,
        (Viewport.getInstance().getScreenWidth() - FontManager.getInstance().stringWidth(text)) / 2,
        (Viewport.getInstance().getScreenHeight() - FontManager.getInstance().stringHeight(text)) / 2);
  }

  public final void onDismiss(int key) {
  }

  public final void onKeyReleased(int keyCode) {
  }

  public final void onPointerPressed(int x, int y) {
  }

  public final void onPointerReleased(int x, int y) {
  }

  public final void onPointerClicked(int x, int y) {
  }
}
