package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical scroll bar: a track with a thumb at value out of stepCount.
 */
public final class ScrollBar extends Component {
    
    // === Instance Fields ===
    
    private int thumbColor;
    private int stepCount;
    private int value;
    
    // === Constructors ===
    
    public ScrollBar(final String name) {
        super(name);
        stepCount = 1;
    }
    
    // === Public Methods ===
    
    public final void setThumbColor(final int color) {
        thumbColor = color;
    }
    
    public final void setStepCount(final int count) {
        stepCount = count;
        setValue(value);
    }
    
    public final int getStepCount() {
        return stepCount;
    }
    
    /**
     * Sets the position of the thumb, kept within 0..stepCount-1.
     *
     * @param v step index
     */
    public final void setValue(final int v) {
        value = Math.max(0, Math.min(v, stepCount - 1));
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void paint(final Graphics g) {
        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        g.setColor(fgColor);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(thumbColor);
        g.fillRect(x + 1, y + height * value / stepCount, width - 2, height / stepCount);
    }
}
