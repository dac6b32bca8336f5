package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class Localizer {
    
    // === Static Fields ===
    
    private static Hashtable strings = new Hashtable();
    
    // === Constructors ===
    
    private Localizer() {
    }
    
    // === Static Methods ===
    
    /**
     * Loads a strings bundle: UTF-8 text, one key=value a line.
     *
     * @param path resource path of the bundle
     * @throws IOException if the bundle cannot be read
     */
    public static void load(final String path) throws IOException {
        final InputStream in = Localizer.class.getResourceAsStream(path);
        // getResourceAsStream gives null for a missing resource. It is turned into an IOException
        // here.
        if (in == null) {
            throw new IOException("Bundle not found: " + path);
        }
        final InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        final StringBuffer sb = new StringBuffer();
        
        int c = 0;
        while ((c = reader.read()) != -1) {
            sb.append((char) c);
        }
        
        reader.close();
        
        // The added '\n' makes the last line split off even when the file does not end with a
        // newline.
        String data = sb.toString() + '\n';
        int idx = 0;
        
        while ((idx = data.indexOf('\n')) != -1) {
            String line = data.substring(0, idx);
            data = data.substring(idx + 1);
            
            // Drops the '\r' of CRLF line ends, so values do not end in it.
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            
            // Splits at the first '=': "a=b=c" gives key "a" and value "b=c". Lines without '='
            // are skipped. A repeated key keeps its last value, and a second load adds to the
            // strings already held.
            idx = line.indexOf('=');
            if (idx != -1) {
                strings.put(line.substring(0, idx), line.substring(idx + 1));
            }
        }
    }
    
    /**
     * Gets a string from the bundle.
     *
     * @param key key of the string
     * @return the string, or the key itself if the bundle lacks it
     */
    public static String getString(final String key) {
        final String value = (String) strings.get(key);
        // A missing key comes back as itself, so it shows on screen instead of null.
        return value != null ? value : key;
    }
}
