package com.rennolix.efw.manager;

import unnamed.CanvasManager;

/**
 * The game's own screen, as the MIDlet hands it to the framework.
 */
public final class UserCanvas {

  private final Screen screen;

  public UserCanvas(Screen screen) {
    this.screen = screen;
  }

  /**
   * Makes the screen the current one on the canvas and starts it, under
   * the canvas manager's lock: no frame is painted before it has started.
   */
  public void show() {
    // The same CanvasManager instance serves as the lock for others. Holders of that lock see the
    // screen switch and its start as one step.
    synchronized(CanvasManager.getInstance()) {
      CanvasManager.getInstance().setScreen(screen);
      screen.start();
    }
  }
}
