/*
 * Reads /config.xml in one pass and keeps what it finds: the MIDlet's names and versions, image
 * paths, fonts, the current font name and default settings. loadResources() then registers the
 * fonts, loads the strings bundle and starts the image preload. loadSettings() builds the settings
 * from the defaults and the record store. Both later methods read the midlet and the lists stored
 * by load(), so load() has to run first.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.BitmapFont;
import unnamed.CanvasManager;
import unnamed.ConfigParseException;
import unnamed.FontManager;
import unnamed.Localizer;
import unnamed.RecordManager;
import unnamed.StoredRecord;

/**
 * Reads /config.xml: the MIDlet's names and versions, the images to preload,
 * the bitmap fonts, the strings bundle and the default settings.
 */
final class ConfigLoader {

  private EMidlet midlet;
  private String currentFont;
  private Vector images = new Vector();
  private Vector fonts = new Vector();
  private Hashtable defaults = new Hashtable();

  void load(EMidlet midlet) throws ConfigParseException, IOException {
    this.midlet = midlet;
    KXmlParser parser = new KXmlParser();
    InputStreamReader reader = null;
    try {
      reader = new InputStreamReader(getClass().getResourceAsStream("/config.xml"), "UTF-8");
      parser.setInput(reader);
      // Only start tags are acted on. Text, end tags and tags with other names are skipped.
      while(parser.next() != XmlPullParser.END_DOCUMENT) {
        if(parser.getEventType() != XmlPullParser.START_TAG) {
          continue;
        }
        String tag = parser.getName();
        if(tag.equals("config")) {
          // A missing attribute gives null here and leaves the field null.
          midlet.bundleName = parser.getAttributeValue(null, "bundle");
          midlet.label = parser.getAttributeValue(null, "label");
          // A missing or non-numeric version attribute makes parseInt throw NumberFormatException.
          // That exception is not wrapped in ConfigParseException.
          midlet.version = Integer.parseInt(parser.getAttributeValue(null, "version"));
          midlet.recordVersion = Integer.parseInt(parser.getAttributeValue(null, "recordVersion"));
        } else if(tag.equals("image")) {
          // Paths are kept in document order, and duplicates are kept.
          images.addElement(parser.getAttributeValue(null, "path"));
        } else if(tag.equals("fonts")) {
          currentFont = parser.getAttributeValue(null, "current");
        } else if(tag.equals("font")) {
          fonts.addElement(new BitmapFont(parser.getAttributeValue(null, "name"),
              parser.getAttributeValue(null, "image"), parser.getAttributeValue(null, "metrics")));
        } else if(tag.equals("setting")) {
          // When two settings share a key, the later one replaces the earlier.
          defaults.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
        }
      }
    } catch(XmlPullParserException e) {
      // Only the parser's message is kept in the new exception.
      throw new ConfigParseException(e.getMessage());
    } finally {
      // reader stays null only when opening the stream failed.
      if(reader != null) {
        reader.close();
      }
    }
  }

  void loadResources() throws ConfigParseException, IOException {
    // addFont keys each font by name, so a later font with the same name replaces an earlier one.
    for(int i = 0; i < fonts.size(); i++) {
      FontManager.getInstance().addFont((BitmapFont)fonts.elementAt(i));
    }
    if(currentFont != null) {
      // If no font has the current name, getFont gives null and the current font becomes null.
      FontManager.getInstance().setFont(FontManager.getInstance().getFont(currentFont));
    }
    if(midlet.bundleName != null) {
      Localizer.load(midlet.bundleName);
    }
    String[] paths = new String[images.size()];
    images.copyInto(paths);
    // the first start runs the game's start(), a later one goes on where it was
    CanvasManager.getInstance().loadResources(paths, midlet.getUserCanvas() == null ? 0 : 1);
  }

  void loadSettings() throws ConfigParseException, IOException {
    Settings settings = new Settings();
    // Defaults go in first and stored records override them. For example, a default "sound"="on"
    // with a stored "sound"="off" ends up as "off".
    Enumeration keys = defaults.keys();
    while(keys.hasMoreElements()) {
      Object key = keys.nextElement();
      settings.values.put(key, defaults.get(key));
    }
    RecordManager.getInstance().open(midlet.getGameRecName());
    StoredRecord[] stored = RecordManager.getInstance().loadAll();
    for(int i = 0; i < stored.length; i++) {
      settings.values.put(stored[i].getKey(), stored[i].getValue());
    }
    RecordManager.getInstance().close();
    // The midlet's settings are replaced only at the end. An exception thrown before this line
    // leaves the earlier settings in place.
    midlet.settings = settings;
  }
}
