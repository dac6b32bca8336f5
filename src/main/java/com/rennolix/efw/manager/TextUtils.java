package com.rennolix.efw.manager;

import java.util.Vector;

public final class TextUtils {
  
  private TextUtils() {
  }
  
  /**
   * Splits a string at each occurrence of a separator; empty pieces are kept as "".
   *
   * @param s the string to split
   * @param sep the separator
   * @return the pieces
   */
  public static String[] split(final String s, final String sep) {
    final Vector pieces = new Vector();
    int start = 0;
    int idx;
    
    while ((idx = s.indexOf(sep, start)) != -1) {
      pieces.addElement(s.substring(start, idx));
      start = idx + sep.length();
    }
    
    pieces.addElement(s.substring(start));
    
    final String[] result = new String[pieces.size()];
    pieces.copyInto(result);
    return result;
  }
}
