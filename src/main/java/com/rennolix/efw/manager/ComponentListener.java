package com.rennolix.efw.manager;

/**
 * Listener of a control's events; the caller of the control hands it in.
 */
public interface ComponentListener {
  
  /** The control was selected: focused while pressed. */
  void onSelect();
  
  /** The control was pressed. */
  void onActivate();
  
  /** The control was released. */
  void onDeactivate();
  
  /** Focus gained. */
  void onFocusGained();
  
  /** Focus lost. */
  void onFocusLost();
}
