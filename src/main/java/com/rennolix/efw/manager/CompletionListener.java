package com.rennolix.efw.manager;

/**
 * Told when a page has run its course.
 */
public interface CompletionListener {

  public void onComplete();
}
