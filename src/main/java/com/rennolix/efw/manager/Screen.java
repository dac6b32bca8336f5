package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game: started when shown, ticked by the engine, painted
 * by the canvas and released when left.
 */
public abstract class Screen {

  public abstract void start();

  public abstract void release();

  public abstract void paint(Graphics g);

  public abstract void update();
}
