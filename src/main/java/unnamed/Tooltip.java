package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tooltip extends TextWidget {
    
    // === Instance Fields ===
    
    private int bubbleX;
    private int bubbleY;
    private int bubbleWidth;
    private int bubbleHeight;
    
    private boolean pointsDown;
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
        
            final Graphics ctx = g;
            final Tooltip self = this;
            
            FontManager.getInstance().save();
            FontManager.getInstance().setFont(2);
            
            ctx.setColor(0x000000);
            ctx.fillRoundRect(self.bubbleX, self.bubbleY, self.bubbleWidth, self.bubbleHeight, 8, 8);
            ctx.setColor(0xFFFFFF);
            ctx.drawRoundRect(self.bubbleX, self.bubbleY, self.bubbleWidth, self.bubbleHeight, 8, 8);
            
            ctx.setColor(0x000000);
            ctx.fillTriangle(self.tailX, self.pointsDown ? -9 : self.height + 8,
                            self.tailX + 8, self.pointsDown ? -9 : self.height + 8,
                            self.tailX + 4, self.pointsDown ? 0 : self.height);
            ctx.setColor(0xFFFFFF);
            ctx.drawLine(self.tailX + 4, self.pointsDown ? 0 : self.height,
                            self.tailX, self.pointsDown ? -8 : self.height + 8);
            ctx.drawLine(self.tailX + 4, self.pointsDown ? 0 : self.height,
                            self.tailX + 8, self.pointsDown ? -8 : self.height + 8);
            
            ctx.setColor(0xFFFFFF);
            FontManager.getInstance().drawString(ctx, self.text, self.bubbleX + 5, self.bubbleY + 1);
            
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
