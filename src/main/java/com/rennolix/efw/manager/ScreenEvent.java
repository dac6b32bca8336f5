package com.rennolix.efw.manager;

import unnamed.CanvasManager;

/**
 * A command sent by a screen: "OPENMENU" releases the screen and shows the
 * page of the given name.
 */
public final class ScreenEvent {

  private final Screen source;
  private final String command;
  private final String target;

  public ScreenEvent(Screen source, String command, String target) {
    this.source = source;
    this.command = command;
    this.target = target;
  }

  public void fire() {
    if(command.equals("OPENMENU")) {
      source.release();
      CanvasManager.getInstance().showPage(target);
    }
  }
}
