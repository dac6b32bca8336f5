package unnamed;

import java.util.Timer;

/**
 * Ticks the updatable at a fixed period while not paused. It starts paused.
 */
public final class GameEngine {
    
    // === Instance Fields ===
    
    Updatable updatable;
    private final int period;
    private Timer timer;
    
    // === Constructors ===
    
    public GameEngine(final Updatable u, final int period) {
        this.updatable = u;
        this.period = period;
    }
    
    // === Public Methods ===
    
    public final synchronized void setPaused(final boolean p) {
        if (p) {
            stop();
        } else if (timer == null) {
            timer = new Timer();
            timer.schedule(new TickTask(this), period, period);
        }
    }
    
    public final synchronized boolean isPaused() {
        return timer == null;
    }
    
    /**
     * Ends the ticks.
     */
    public final synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
