/*
 * Draws a widget with an optional speech bubble holding its text, placed beside the widget toward
 * the middle of the screen. Moving the widget or changing its text reruns layoutBubble.
 * layoutBubble picks the bubble's side and corner by comparing the widget's position with half the
 * screen size stored in Viewport. paint then draws the bubble, its tail and the text in
 * widget-local coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tooltip extends TextWidget {
    
    // === Instance Fields ===
    
    private int bubbleX;
    private int bubbleY;
    private int bubbleWidth;
    private int bubbleHeight;
    
    /**
     * True when the bubble sits above the widget, so the tail points down to the widget's top
     * edge.
     */
    private boolean pointsDown;
    /**
     * Left x of the tail's 8-pixel-wide base, relative to the widget.
     */
    private int tailX;
    
    // === Constructors ===
    
    public Tooltip(final String s) {
        super(s);
    }
    
    // === Public Methods (Overriding) ===
    
    public final void setPosition(final int px, final int py) {
        super.setPosition(px, py);
        layoutBubble();
    }
    
    public final void setText(final String s) {
        super.setText(s);
        layoutBubble();
    }
    
    public final void paint(final Graphics g) {
        saveClip(g);
        // Translating makes every coordinate below relative to the widget's corner; it is undone
        // before the clip is restored.
        g.translate(x, y);
        
        if (background != null) {
            background.paint(g);
        }
        
        if (foreground != null) {
            foreground.paint(g);
        }
        
        if (showBubble) {
            g.setColor(0xFF0000);
            g.drawRect(0, 0, width - 1, height - 1);
        
            
            // Saving and restoring around font 2 leaves the caller's font unchanged, and
            // layoutBubble measures with the same font, so the sizes match.
            FontManager.getInstance().save();
            FontManager.getInstance().setFont(2);
            
            g.setColor(0x000000);
            g.fillRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 8, 8);
            g.setColor(0xFFFFFF);
            g.drawRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 8, 8);
            
            g.setColor(0x000000);
            g.fillTriangle(tailX, pointsDown ? -9 : height + 8,
                            tailX + 8, pointsDown ? -9 : height + 8,
                            tailX + 4, pointsDown ? 0 : height);
            g.setColor(0xFFFFFF);
            g.drawLine(tailX + 4, pointsDown ? 0 : height,
                            tailX, pointsDown ? -8 : height + 8);
            g.drawLine(tailX + 4, pointsDown ? 0 : height,
                            tailX + 8, pointsDown ? -8 : height + 8);
            
            g.setColor(0xFFFFFF);
            FontManager.getInstance().drawString(g, text, bubbleX + 5, bubbleY + 1);
            
            FontManager.getInstance().restore();
        }
        
        g.translate(-x, -y);
        restoreClip(g);
    }
    
    // === Private Methods ===
    
    private void layoutBubble() {
        if (text == null) {
            return;
        }
        
        FontManager.getInstance().save();
        FontManager.getInstance().setFont(2);
        bubbleWidth = FontManager.getInstance().stringWidth(text) + 10;
        bubbleHeight = FontManager.getInstance().stringHeight(text);
        
        // While the screen size is still 0, this test and the one below fail for any non-negative
        // position, so the bubble is right-aligned and placed above. Example: a width of 40 and a
        // text width of 50 give bubbleWidth 60 and bubbleX -20.
        if (x < Viewport.getInstance().getScreenWidth() / 2) {
            bubbleX = 0;
            tailX = 8;
        } else {
            bubbleX = width - bubbleWidth;
            tailX = 0;
        }
        
        if (y < Viewport.getInstance().getScreenHeight() / 2) {
            bubbleY = height + 8;
            pointsDown = false;
        } else {
            bubbleY = -bubbleHeight - 8;
            pointsDown = true;
        }
        
        FontManager.getInstance().restore();
    }
}
