/*
 * Keeps one shared table of decoded images keyed by path, plus a running count, for the whole
 * program. Changes to the table and the count happen inside a single static lock. A background
 * preload task receives this cache and reaches the same table, lock, count and listener through
 * the package-level static accessors. getImage reads without the lock and returns null for a path
 * that is not yet loaded.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    
    // === Static Fields ===
    
    private static final ImageCache INSTANCE = new ImageCache();
    
    /** Thread synchronization lock. */
    private static final Object lock = new Object();
    
    // === Instance Fields ===
    
    private Hashtable images = new Hashtable();
    /**
     * Tracked apart from the table size; cacheImage raises it only for new paths, so replacing an
     * image does not count it twice.
     */
    private int imageCount;
    private Callback listener;
    
    // === Static Methods ===
    
    public static ImageCache getInstance() {
        return INSTANCE;
    }
    
    // === Constructors ===
    
    private ImageCache() {
        imageCount = 0;
    }
    
    // === Public Methods ===
    
    public final Callback getListener() {
        return listener;
    }
    
    public final void setListener(final Callback l) {
        listener = l;
    }
    
    public final void preload(final String[] paths) {
        (new Thread(new ImagePreloadTask(this, paths))).start();
    }
    
    /**
     * Does nothing if the path is already cached; a missing file is only logged, and getImage then
     * returns null for it.
     */
    public final void loadImage(final String filename) {
        try {
            synchronized (lock) {
                if (!images.containsKey(filename)) {
                    images.put(filename, Image.createImage(filename));
                    ++imageCount;
                }
            }
        } catch (IOException ioe) {
            System.out.println("File not found: " + filename);
        }
    }
    
    public final void clear() {
        synchronized (lock) {
            images.clear();
            imageCount = 0;
        }
    }
    
    public final void unloadImage(final String filename) {
        synchronized (lock) {
            if (!images.containsKey(filename)) {
                return;
            }
            
            images.remove(filename);
            --imageCount;
        }
    }
    
    void cacheImage(final String path, final Image image) {
        synchronized (lock) {
            if (!images.containsKey(path)) {
                ++imageCount;
            }
            
            images.put(path, image);
        }
    }
    
    public final Image getImage(final String filename) {
        return (Image) images.get(filename);
    }
    
    /**
     * Counts table entries directly, which can differ from getImageCount when the count is changed
     * through countImage or uncountImage.
     */
    public final int getSize() {
        synchronized (lock) {
            return images.size();
        }
    }
    
    public final int getImageCount() {
        return imageCount;
    }
    
    static Object getLock() {
        return ImageCache.lock;
    }
    
    static Hashtable /*String>Image*/ getImages(final ImageCache cache) {
        return cache.images;
    }
    
    static int countImage(final ImageCache cache) {
        return ++cache.imageCount;
    }
    
    static int uncountImage(final ImageCache cache) {
        return --cache.imageCount;
    }
    
    static Callback getListener(final ImageCache cache) {
        return cache.listener;
    }
}
