package com.rennolix.efw.manager;

import java.util.Hashtable;

/**
 * The settings that outlive a run: key to String value, defaults from
 * config.xml, then what the record store holds.
 */
public final class Settings {

  public Hashtable values = new Hashtable();
  public boolean changed;
}
