/*
 * Loads a bitmap font's glyph rectangles from a text metrics resource, so text can be drawn by
 * cutting regions out of one image. The constructor stores the image and metrics paths and parses
 * the metrics at once. Parsing fills a table that maps each character, held as a one-character
 * string, to an int array {x, y, width, height} inside the image. Drawing code reads that table
 * through getGlyphs and uses the "?" entry for characters it lacks, while the image itself is
 * looked up by path in the image cache.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class BitmapFont {
    
    // === Instance Fields ===
    
    private String name;
    
    private String imagePath;
    
    private String metricsPath;
    
    /**
     * Keys are Strings and values are int[4] in the order x, y, width, height; a later metrics
     * line with the same key replaces the earlier one.
     */
    private Hashtable glyphs = new Hashtable();
    
    // === Constructors ===
    
    /**
     * Creates a new BitmapFont from an image.
     *
     * @param fontName    name of the font
     * @param imgPath     pathname of the image containing the font glyphs
     * @param fntPath metrics pathname
     */
    public BitmapFont(final String fontName, final String imgPath, final String fntPath) {
        name = fontName;
        imagePath = imgPath;
        metricsPath = fntPath;
        // Runs during construction, so the glyph table is filled before any caller can reach
        // getGlyphs.
        this.parseMetrics();
    }
    
    // === Private Methods ===
    
    private void parseMetrics() {
        final StringBuffer sb = new StringBuffer();
        
        try {
            final InputStream in = this.getClass().getResourceAsStream(metricsPath);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            
            int c = 0;
            // Reads one decoded character at a time until end of stream; a read failure is only
            // printed, and parsing goes on with whatever was read.
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }
            
            in.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Trimming drops blank lines at both ends, and the appended newline makes the last line
        // end like the others, so the loop below also splits the final line.
        String data = sb.toString().trim() + '\n';
        int idx = 0;
        
        while (data.indexOf('\n') != -1) {
            idx = data.indexOf('\n');
            final String line = data.substring(0, idx);
            data = data.substring(idx + 1);
            // Each line has the form letter|x|y|w|h| and needs the pipe after h; any text past
            // that pipe is ignored. Example: "A|0|0|8|10|" gives letter "A", x 0, y 0, w 8 and h
            // 10.
            idx = line.indexOf('|');
            
            final String letter = line.substring(0, idx);
            String x = line.substring(idx + 1);
            idx = x.indexOf('|');
            String y = x.substring(idx + 1);
            x = x.substring(0, idx);
            idx = y.indexOf('|');
            String w = y.substring(idx + 1);
            y = y.substring(0, idx);
            idx = w.indexOf('|');
            String h = w.substring(idx + 1);
            w = w.substring(0, idx);
            idx = h.indexOf('|');
            h = h.substring(0, idx);
            
            // Single characters are used as they are; longer keys are escape sequences, such as a
            // backslash followed by t for a tab.
            final String key = letter.length() > 1 ? unescape(letter) : letter;
            final int[] glyphData =
                    new int[] {Integer.parseInt(x), Integer.parseInt(y),
                                    Integer.parseInt(w), Integer.parseInt(h)};
            
            glyphs.put(key, glyphData);
        }
    }
    
    /**
     * Turns backslash escapes into characters. A u followed by four hex digits gives that code
     * point, and t, r, n and f give the matching control characters. Any other escaped character
     * stands for itself.
     */
    private static String unescape(final String s) {
        int i = 0;
        final int len = s.length();
        final StringBuffer sb = new StringBuffer(len);
        
        while (i < len) {
            char ch = s.charAt(i++);
            if (ch == '\\') {
                ch = s.charAt(i++);
                if (ch == 'u') {
                    int value = 0;
                    
                    // Builds the value one hex digit at a time, shifting four bits each step; for
                    // 00e9 the value goes 0, 0, 14, then 14*16+9 = 233.
                    for (int j = 0; j < 4; ++j) {
                        switch (ch = s.charAt(i++)) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + ch - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            default:
                                // One non-hex digit discards the whole key and yields "?".
                                return "?";
                        }
                    }
                    
                    sb.append((char) value);
                } else {
                    if (ch == 't') {
                        ch = '\t';
                    } else if (ch == 'r') {
                        ch = '\r';
                    } else if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 'f') {
                        ch = '\f';
                    }
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    // === Getter Methods ===
    
    /**
     * Gets the glyphs locations of this font.
     *
     * @return hash table containing the glyphs locations rectangles (x, y, width, height)
     */
    public final Hashtable getGlyphs() {
        // Returns the live table, not a copy, so changes made through it affect every later
        // lookup.
        return glyphs;
    }
    
    /**
     * Gets the image path of this font.
     *
     * @return path of the image containing the font glyphs
     */
    public final String getImagePath() {
        return imagePath;
    }
    
    /**
     * Gets the name of this font.
     *
     * @return name of the font
     */
    public final String getName() {
        return name;
    }
}
