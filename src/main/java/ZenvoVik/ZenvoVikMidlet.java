package ZenvoVik;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.UserCanvas;

import unnamed.CanvasManager;
import unnamed.ImageCache;

/**
 * The game's MIDlet: makes the game screen and the game-over page once the
 * resources are loaded.
 */
public final class ZenvoVikMidlet extends EMidlet {

  public void start() {
    // The user canvas is set first because GameOverPage.paint shows it once slot 0 has stopped.
    setUserCanvas(new UserCanvas(new GameScreen()));
    CanvasManager.getInstance().addPage(new GameOverPage());
  }

  public void pause() {
    // EMidlet has stopped the engine and the canvas; the game keeps its state as it is.
  }

  public void resume() {
    // EMidlet has started the canvas loop and the ticks again: nothing else to restore.
  }

  public void destroy() {
    // Drops the pages and the cached images before the MIDlet goes away.
    CanvasManager.getInstance().reset();
    ImageCache.getInstance().clear();
  }
}
