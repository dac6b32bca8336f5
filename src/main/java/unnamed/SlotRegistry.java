/*
 * Keeps numbered countdown slots in one shared instance that creates them on demand.
 * CanvasManager.update calls update on this registry at each tick, and every call takes one tick
 * off each running slot. A slot is armed by setDuration and then start, and runs while ticks
 * remain.
 */
package unnamed;

import java.util.Vector;

/**
 * Numbered timer slots, counted down in engine ticks.
 */
public final class SlotRegistry {
    
    // === Static Fields ===
    
    private static final SlotRegistry INSTANCE = new SlotRegistry();
    
    // === Instance Fields ===
    
    private Vector slots = new Vector();
    
    // === Static Methods ===
    
    public static SlotRegistry getInstance() {
        return INSTANCE;
    }
    
    // === Public Methods ===
    
    public final synchronized Slot getSlot(final int n) {
        // Grows the list up to index n, so asking first for slot 5 creates slots 0 to 5; a
        // negative n makes elementAt throw.
        while (slots.size() <= n) {
            slots.addElement(new Slot());
        }
        return (Slot) slots.elementAt(n);
    }
    
    /**
     * Counts one tick off every running slot.
     */
    public final synchronized void update() {
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = (Slot) slots.elementAt(i);
            // The check keeps a stopped slot at zero instead of letting it go negative.
            if (slot.remaining > 0) {
                slot.remaining--;
            }
        }
    }
    
    // === Inner Classes ===
    
    public static final class Slot {
        
        private int duration;
        private int remaining;
        
        public final void setDuration(final int ticks) {
            duration = ticks;
        }
        
        /**
         * Calling start again restarts the full count; with a duration of 0 or less the slot never
         * runs.
         */
        public final void start() {
            remaining = duration;
        }
        
        public final boolean isRunning() {
            return remaining > 0;
        }
    }
}
