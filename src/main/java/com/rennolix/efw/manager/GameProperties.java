package com.rennolix.efw.manager;

/**
 * Properties of the running game, kept by its MIDlet.
 */
public final class GameProperties {

  private final EMidlet midlet;

  public GameProperties(EMidlet midlet) {
    this.midlet = midlet;
  }
}
