/*
 * Each update steps an oscillating offset and nudges every held text item by half of it.
 */
package unnamed;

public final class BounceAnimation extends Group {
    
    // === Instance Fields ===
    
    private int offset = 0;
    private int direction = 1;
    
    // === Public Methods ===
    
    public final void update() {
        // The check comes before the step, so the offset swings between -7 and 7.
        if (Math.abs(offset) > 6) {
            direction = -direction;
        }
        
        offset += direction;
        
        for (int index = super.objects.size() - 1; index >= 0; --index) {
            final TextItem item = (TextItem) super.objects.elementAt(index);
            // The shift halves while rounding down, so -7 gives -4.
            item.nudge(offset >> 1, -4);
        }
    }
}
