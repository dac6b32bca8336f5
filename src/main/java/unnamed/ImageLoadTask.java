/*
 * Downloads an image over HTTP on a worker thread and hands the decoded Image to the
 * ResourceLoader's onImage. When a SecurityException is thrown, the loader's listener is invoked
 * if set, and nothing is delivered. I/O errors are only printed. The connection and stream are
 * closed afterward in the finally block.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class ImageLoadTask implements Runnable {
    
    // === Instance Fields ===
    
    private final String url;
    private final ResourceLoader callback;
    
    // === Constructors ===
    
    ImageLoadTask(final ResourceLoader loader, final String u) {
        callback = loader;
        url = u;
    }
    
    // === Public Methods ===
    
    public final void run() {
        HttpConnection con = null;
        DataInputStream dis = null;
        byte[] bytes = null;
        
        try {
            con = (HttpConnection) Connector.open(url);
            // getLength is -1 when the server sends no length, and that selects the read-to-end
            // branch.
            final int length = (int) con.getLength();
            dis = new DataInputStream(con.openInputStream());
            if (length < 0) {
                // no content length: read to the end of the stream
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                int c = 0;
                while ((c = dis.read()) != -1) {
                    out.write(c);
                }
                bytes = out.toByteArray();
            } else {
                bytes = new byte[length];
                // Blocks until exactly length bytes arrive; a shorter body ends in an IOException,
                // and no image is delivered.
                dis.readFully(bytes);
            }
            callback.onImage(Image.createImage(bytes, 0, bytes.length));
        } catch (SecurityException se) {
            if (callback.getListener() != null) {
                callback.getListener().invoke();
            }
            
            return;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (con != null) {
                    con.close();
                }
                
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
}
