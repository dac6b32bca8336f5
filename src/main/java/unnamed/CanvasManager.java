package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.GameCanvas;
import com.rennolix.efw.manager.Screen;

/**
 * Holds the canvas and the current screen or page. The engine ticks it;
 * the canvas paints it.
 */
public final class CanvasManager implements Updatable {
    
    // === Static Fields ===
    
    private static final CanvasManager INSTANCE = new CanvasManager();
    
    // === Instance Fields ===
    
    private GameCanvas canvas;
    private Screen screen;
    private Page page;
    private Hashtable pages = new Hashtable();
    
    // === Static Methods ===
    
    public static CanvasManager getInstance() {
        return INSTANCE;
    }
    
    // === Public Methods ===
    
    public final void setCanvas(final GameCanvas c) {
        canvas = c;
    }
    
    public final GameCanvas getGameCanvas() {
        return canvas;
    }
    
    /**
     * Makes the screen the current one; no page is shown over it.
     */
    public final synchronized void setScreen(final Screen s) {
        screen = s;
        page = null;
    }
    
    public final void addPage(final Page p) {
        pages.put(p.getName(), p);
    }
    
    public final synchronized void showPage(final String name) {
        page = (Page) pages.get(name);
    }
    
    public final Page getPage() {
        return page;
    }
    
    /**
     * Preloads the images; when they are there, the game starts
     * (startFlag 0) or goes on where it was.
     */
    public final void loadResources(final String[] images, final int startFlag) {
        ImageCache.getInstance().setListener(new GameResumeAction(this, startFlag, null));
        ImageCache.getInstance().preload(images);
    }
    
    public final synchronized void paint(final Graphics g) {
        if (page != null) {
            page.paint(g);
        } else if (screen != null) {
            screen.paint(g);
        }
    }
    
    public final synchronized void update() {
        SlotRegistry.getInstance().update();
        if (page == null && screen != null) {
            screen.update();
        }
    }
    
    /**
     * Releases the current screen and leaves nothing shown.
     */
    public final synchronized void reset() {
        if (screen != null) {
            screen.release();
        }
        screen = null;
        page = null;
    }
}
