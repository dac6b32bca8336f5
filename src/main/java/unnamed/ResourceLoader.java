package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ResourceLoader {
    
    // === Instance Fields ===
    
    private Callback2 listener;
    
    // === Public Methods ===
    
    public final void setListener(final Callback2 l) {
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
    
    final Callback2 getListener() {
        return listener;
    }
}
