/*
 * Base for callers that fetch text or images by URL. Each load starts a new thread running a task,
 * and that task later calls onText or onImage on the worker thread, or invokes the listener on a
 * SecurityException.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ResourceLoader {
    
    // === Instance Fields ===
    
    private Callback listener;
    
    // === Public Methods ===
    
    public final void setListener(final Callback l) {
        listener = l;
    }
    
    public abstract void onText(String responseText);
    
    public abstract void onImage(Image image);
    
    public final void loadText(final String url) {
        (new Thread(new TextLoadTask(this, url))).start();
    }
    
    public final void loadImage(final String url) {
        (new Thread(new ImageLoadTask(this, url))).start();
    }
    
    // === Package Methods ===
    
    final Callback getListener() {
        return listener;
    }
}
