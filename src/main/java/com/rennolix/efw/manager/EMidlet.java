/*
 * Abstract MIDlet base that drives the application lifecycle. On the first startApp it records the
 * singleton and loads the config. It then makes a GameCanvas current, runs it on its own thread
 * and loads resources and settings. A later startApp, after pauseApp, restarts the canvas thread,
 * unpauses the engine and calls the subclass resume hook. pauseApp pauses the engine and the
 * canvas, and destroyApp saves the settings map to a record store before teardown. Subclasses
 * supply the start, pause, resume and destroy hooks.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CanvasManager;
import unnamed.ConfigParseException;
import unnamed.GameEngine;
import unnamed.RecordManager;
import unnamed.StoredRecord;

public abstract class EMidlet extends MIDlet {
  
  Settings settings;
  GameCanvas gameCanvas;
  GameEngine gameEngine;
  UserCanvas userCanvas;
  
  String bundleName;
  String label;
  int version;
  int recordVersion;
  
  private static EMidlet instance;
  private GameProperties properties;
  
  private String gameRecName;

  public final void startApp() {
    if(gameCanvas != null) {
      // a start after pauseApp: the canvas loop and the ticks go on
      gameCanvas.paused = false;
      new Thread(gameCanvas).start();
      gameEngine.setPaused(false);
      resume();
      return;
    }
    // The singleton is set first, so code reached from the loaders and the canvas can already call
    // getInstance.
    instance = this;
    properties = new GameProperties(this);
    ConfigLoader configLoader = new ConfigLoader();
   
    try {
      configLoader.load(this);
      // The record store name is "JB" plus recordVersion, e.g. "JB3". If load throws, the name
      // stays null.
      gameRecName = "JB" + recordVersion;
    } catch (ConfigParseException pe) {
      pe.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } catch ( NullPointerException npe) {
      System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
      npe.printStackTrace();
    }
    
    // The canvas is made current, started on its own thread and registered before resources and
    // settings are loaded.
    gameCanvas = new GameCanvas(this);
    Display.getDisplay(this).setCurrent(gameCanvas);
    new Thread(gameCanvas).start();
    CanvasManager.getInstance().setCanvas(gameCanvas);
    
    try {
      configLoader.loadResources();
      configLoader.loadSettings();
    } catch (ConfigParseException pe) {
      pe.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }
  
  public final void pauseApp() {
    // Pauses engine ticks and the canvas loop before the subclass pause hook runs.
    gameEngine.setPaused(true);
    gameCanvas.paused = true;
    pause();
  }
    
  public final void destroyApp(boolean unconditional) {
    saveAndDestroy();
  }
  
  public static EMidlet getInstance() {
    return instance;
  }
  
  public String getGameRecName() {
    return gameRecName;
  }
  
  public void pauseGame(boolean paused) {
    gameEngine.setPaused(paused);
  }
  
  public final boolean isGamePaused() {
    return gameEngine.isPaused();
  }
  
  public Settings getSettings() {
    return settings;
  }
  
  public GameProperties getProperties() {
    return properties;
  }
 
  public UserCanvas getUserCanvas() {
    return userCanvas;
  }
  
  public void setUserCanvas(UserCanvas userCanvas) {
    this.userCanvas = userCanvas;
  }

  public abstract void start();
 
  public abstract void pause();
  
  public abstract void resume();
  
  public abstract void destroy();
  
  /**
   * Runs only if an engine exists. It stops the engine, calls the subclass destroy hook, then
   * writes each settings entry as a key/value record. gameEngine is nulled either way, so a second
   * call writes nothing.
   */
  final void saveAndDestroy() {
    if(gameEngine != null) {
      gameEngine.setPaused(true);
      gameEngine.stop();
      this.destroy();
      
      if(settings.values.size() > 0) {
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        // The array is sized to the map, and the key enumeration fills it in order.
        StoredRecord[] saveList = new StoredRecord[settings.values.size()];
        Enumeration keys = settings.values.keys();
        int i = 0;
        String key;
        while(keys.hasMoreElements()) {
          key = (String)keys.nextElement();
          saveList[i] = new StoredRecord(key, (String)settings.values.get(key));
          i++;
        }
        RecordManager.getInstance().saveAll(saveList);
        // The map is cleared and the changed flag reset only after saveAll, so the saved entries
        // are not written again.
        settings.values.clear();
        RecordManager.getInstance().close();
        settings.changed = false;
      }
    }
    
    gameEngine = null;
  }
}
