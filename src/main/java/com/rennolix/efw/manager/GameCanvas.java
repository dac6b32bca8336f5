/*
 * A full-screen canvas whose run() loop paints the canvas manager every 40 ms until paused is set
 * or the engine is gone. Key-released and pointer events go only to the current page.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.CanvasManager;
import unnamed.GameEngine;
import unnamed.Page;
import unnamed.Viewport;

/**
 * The MIDlet's canvas: paints the current screen or page each frame until
 * paused, and hands key-released and pointer events to the current page.
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {

  /** Milliseconds between two engine ticks. */
  private static final int TICK = 50;
  
  /** Milliseconds between two frames. */
  private static final int FRAME = 40;
  
  /**
   * run() checks this before each frame. Setting it ends the loop after the frame in progress.
   */
  boolean paused;
  private final EMidlet midlet;
  
  GameCanvas(EMidlet midlet) {
    super(false);
    this.midlet = midlet;
    setFullScreenMode(true);
    // Calling sizeChanged here puts the screen size in Viewport before the first frame is painted.
    sizeChanged(getWidth(), getHeight());
    // The engine is kept on the midlet, so a later canvas reuses it. At 50 ms per tick it gives 20
    // ticks a second once unpaused.
    if(midlet.gameEngine == null) {
      midlet.gameEngine = new GameEngine(CanvasManager.getInstance(), TICK);
    }
  }
  
  public void run() {
    Graphics g = getGraphics();
    // Each frame takes its paint time plus 40 ms of sleep, so the loop runs at 25 frames a second
    // at most.
    while(!paused && midlet.gameEngine != null) {
      CanvasManager.getInstance().paint(g);
      flushGraphics();
      try {
        Thread.sleep(FRAME);
      } catch(InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
  
  protected void sizeChanged(int w, int h) {
    Viewport.getInstance().setScreenSize(w, h);
    Viewport.getInstance().setLimits(w, h);
  }
  
  protected void keyReleased(int keyCode) {
    // With no page shown, the event is dropped. Screens never get it.
    Page page = CanvasManager.getInstance().getPage();
    if(page != null) {
      page.onKeyReleased(keyCode);
    }
  }
  
  protected void pointerPressed(int x, int y) {
    Page page = CanvasManager.getInstance().getPage();
    if(page != null) {
      page.onPointerPressed(x, y);
    }
  }
  
  protected void pointerReleased(int x, int y) {
    Page page = CanvasManager.getInstance().getPage();
    if(page != null) {
      page.onPointerReleased(x, y);
      // Every release is also reported as a click, after onPointerReleased.
      page.onPointerClicked(x, y);
    }
  }
}
