/*
 * Reads a whole HTTP response body on a worker thread and passes it as one string to the
 * ResourceLoader's onText. A SecurityException invokes the loader's listener, if any, and an I/O
 * error is only printed; in both cases onText is not called.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class TextLoadTask implements Runnable {
    
    // === Instance Fields ===
    
    private final String url;
    private final ResourceLoader callback;
    
    // === Constructors ===
    
    TextLoadTask(final ResourceLoader loader, final String u) {
        callback = loader;
        url = u;
    }
    
    // === Public Methods ===
    
    public final void run() {
        HttpConnection con = null;
        InputStream is = null;
        StringBuffer buffer = new StringBuffer();
        
        try {
            con = (HttpConnection) Connector.open(url);
            is = con.openInputStream();
            
            int c = 0;
            while ((c = is.read()) != -1) {
                // Each byte becomes one char with the same value from 0 to 255, so multi-byte
                // UTF-8 text is not decoded.
                buffer.append((char) c);
            }
            callback.onText(buffer.toString());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (SecurityException se) {
            if (callback.getListener() != null) {
                callback.getListener().invoke();
            }
            
            return;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                
                if (con != null) {
                    con.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
}
