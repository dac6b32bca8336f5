/*
 * An on-screen grid for typing short text with direction and select keys. A cursor moves over 39
 * cells (letters, digits, space, a delete cell and an OK cell), and selecting a cell edits the
 * text drawn above the grid. layoutCells places every cell using the widest single character, the
 * gaps, the width and topOffset, and it must run before paint; setSize, setGapX and setGapY run it
 * again. paint draws the background, the centred text and the cells. While the cursor is shown it
 * also draws a flashing highlight and a text caret, then the border and focus frame. Focus changes
 * are reported to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextInputPad extends Component implements Focusable {

    private int gapX, gapY;
    /**
     * Space above the first row, where the text is drawn. Only layoutCells reads it, so a change
     * takes effect at the next layout.
     */
    private int topOffset;
    /**
     * The widest single-character cell and the font height, set by layoutCells. charWidth is never
     * reset, so it can only grow across layouts.
     */
    private int charWidth,charHeight;
    private int rows, cols;
    private int maxLength;

    /**
     * Highlight level from 0 to 255, stepped by 50 on each paint that draws the cursor cell;
     * flashingUp gives the direction.
     */
    private int flashAlpha;
    private boolean flashingUp;
    /**
     * Set by setText so the first selected character replaces the preset text instead of being
     * appended to it.
     */
    private boolean replaceOnType;

    /**
     * The last two entries are commands: the entry at length - 2 deletes the last character and
     * the one at length - 1 ("OK") ends entry. onKey depends on this order.
     */
    private String[] charset = new String[]{
                                       "A","B","C","D","E",
                                       "F","G","H","I","J",
                                       "K","L","M","N","O",
                                       "P","Q","R","S","T",
                                       "U","V","W","X","Y",
                                       "Z","1","2","3","4",
                                       "5","6","7","8","9",
                                       "0"," ","c","OK"
                                };

    // to store cells layout
    private int[] cellX,cellY;

    private String text;

    /**
     * Index into charset of the highlighted cell.
     */
    private int cursor;
    private boolean cursorShown;
    private boolean focused;

    public TextInputPad(String name) {
        super(name);
        //to ensure that a font is loaded
        if (FontManager.getInstance().getFont() == null) {
            FontManager.getInstance().loadFont(2);
        }
        focused = false;
        cursorShown = false;
        x=0;
        y=0;
        replaceOnType=false;
        fgColor = 0;
        borderColor = 0x00FF0000;
        width = 145;
        autoResize=true;
        gapX = 5;
        gapY = 5;
        flashAlpha = 0;
        flashingUp = true;
        topOffset = 40;
        // Zero sizes mean layout has not run yet.
        charWidth = charHeight =rows=cols=0;
        maxLength = 8;
        text = "";
        cursor = 0;
    }

    public final void setGapX(int gapX) {
        this.gapX = gapX;
        layoutCells();
    }

    public final void setSize(int width,int height) {
        // A new size changes the column count and the centring, so the cells are laid out again.
        super.setSize(width,height);
        layoutCells();
    }

    public final void setGapY(int gapY) {
        this.gapY = gapY;
        layoutCells();
    }

    public final void setMaxLength(int maxLength) {
        // Limits only further typing; text already set stays as it is, even if it is longer.
        this.maxLength = maxLength;
    }

    public final void setTopOffset(int offset) {
        // Cells are not laid out again here; call layoutCells or a size or gap setter afterwards.
        topOffset = offset;
    }

    public final void setText(String text) {
        replaceOnType = true;
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final void layoutCells() {
        //init
        cellX = new int[charset.length];
        cellY = new int[charset.length];
        // get max char width
        for (int index=0;index<charset.length;index++) {
            // Only one-character entries count, so "OK" does not widen every cell.
            if (FontManager.getInstance().stringWidth(charset[index]) > charWidth && charset[index].length() == 1) {
                charWidth = FontManager.getInstance().stringWidth(charset[index]);
            }
        }
        // get char height
        charHeight = FontManager.getInstance().stringHeight(charset[0]);
        // calculate cols per row the text pad can show
        cols = width / (charWidth + gapX);
        // make sure the set each row maximum number of cells
        if (charset.length % cols == 0) {
            rows = charset.length / cols;            
        } else {
            // Rows round up: 39 cells in 10 columns give 39 / 10 + 1 = 4, with 9 cells in the last
            // row. cols comes from width / (charWidth + gapX), e.g. 145 / 14 = 10, and must be at
            // least 1 or the modulo above divides by zero.
            rows = charset.length / cols + 1;
        }
        // set each cell x,y here
        int pos = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Cells step by charWidth plus gapX across and by charHeight plus gapY down,
                // starting topOffset from the top. With charWidth 9, gapX 5 and 10 columns, cell
                // 12 is at column 2, row 1: x 28, y topOffset + charHeight + gapY.
                cellX[pos] = col * (charWidth + gapX);
                cellY[pos] = topOffset + row * (charHeight + gapY);
                pos++;
                // stop once every cell has its layout
                if (pos == charset.length) break;
            }
        }
        // set control dimension of itself
        if (autoResize) {
            // super.setSize bypasses the override, which would call layoutCells again and recurse
            // without end. The height reaches the bottom of the last row plus one gap.
            super.setSize(width, cellY[cellY.length - 1] + charHeight + gapY);
        }

        // align startX of entire cell block at the center
        if (cols < cellX.length) {
            // The spare width to the right of the first row is split evenly to centre the block;
            // e.g. 145 - 126 - 9 = 10 moves every cell 5 pixels right. This is skipped when all
            // cells fit in one row.
            int left = width - cellX[cols - 1] - charWidth;
            if (left != 0) {
                for (int k = 0; k < cellX.length; k++) {
                    cellX[k] += left / 2;
                }
            }
        }
    }

    public final void onKey(int keyCode) {
        // this component is disabled. no need to capture for key event
        if (!enabled) return;

        switch (keyCode) {

            // These keys act on the highlighted cell. A pending replaceOnType clears the text
            // first unless the cell is OK, so confirming keeps the preset text.
            case -203:
            case 205:
            case 225:   //multi-keys
                if (replaceOnType && cursor != charset.length - 1) {
                    text = "";
                    replaceOnType = false;
                }
                // Deleting from empty text does nothing.
                if(cursor == charset.length - 2) {    //Backspace button
                    if(text.length() != 0) text = text.substring(0,text.length()-1);
                } else if(cursor == charset.length - 1) {    //Enter button
                    // OK only hides the cursor, which stops the highlight and caret from drawing;
                    // the text is kept.
                    cursorShown = false;
                    break;
                } else {    //any normal character
                    // Characters beyond maxLength are dropped without notice.
                    if(text.length()<maxLength) text += charset[cursor];
                }
                break;

            case 202:
            case 221:
                // Moves up one row. From the top row it wraps to the same column in the last row,
                // or in the row above that when the last row is too short. With 39 cells and 10
                // columns, cursor 3 goes to 30 + 3 = 33 and cursor 9 goes to 39 - 9 - 10 + 9 = 29.
                if (cursor - cols >= 0)
                    cursor -= cols;
                else if (cursor < charset.length % cols) {
                    cursor = charset.length - charset.length % cols + cursor;
                }
                else {
                    cursor = charset.length - charset.length % cols - cols + cursor;
                }
                break;

            case 204:
            case 223:    //move cursor left
                // Moving left from the first cell wraps to the OK cell.
                cursor = (--cursor < 0)?charset.length-1:cursor;
                break;

            case 206:
            case 224: //move cursor right
                // Moving right from OK wraps to cell 0.
                cursor = (++cursor)%charset.length;
                break;

            case 208:
            case 222:
                // Moves down one row, or wraps to the same column in the top row when no cell lies
                // below, e.g. 33 goes to 3.
                if (cursor + cols < charset.length)
                    cursor += cols;
                else
                    cursor %= cols;
                break;
        }
    }

    public final void paint(Graphics g) {        
        if (!visible) return;
        // The translate comes before saveClip, and restoreClip runs before translating back, so
        // the clip is saved and restored in the same coordinates.
        g.translate(x,y);
        saveClip(g);
        if (useClip) {
            g.setClip(this.clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, this.width, height);
        }
        // first fill background color
        if(bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0,0, width,height);
        }
        // render other background image
        g.setColor(fgColor);
        if(background != null) background.paint(g);        
        // text editor area
        FontManager.getInstance().drawString(g, text, width/2 - FontManager.getInstance().stringWidth(text)/2-gapX, 0);
        // render cells
        for(int index=0;index<charset.length;index++){
            // draw pad
            g.setColor(fgColor);
            // Each entry is drawn at its layout position, which must exist before paint runs.
            FontManager.getInstance().drawString(g, charset[index], cellX[index], cellY[index]);
            // draw flash rect
            if(enabled && cursorShown && index==cursor){
                // The flash advances only while the cursor cell is drawn, so it animates at the
                // paint rate and stops while the cursor is hidden.
                flashAlpha = flashAlpha+(flashingUp?50:-50);
                if(flashAlpha >=255) {
                    flashAlpha = 255;
                    flashingUp = false;
                }else if(flashAlpha <=0){
                    flashAlpha = 0;
                    flashingUp = true;
                }                                
                // Red stays full while green and blue both equal flashAlpha, so the colour fades
                // between red and white; flashAlpha 100 gives 0xFF6464.
                g.setColor(0x00FF0000 + (flashAlpha << 8) + flashAlpha);
                g.drawRect(cellX[index],cellY[index],FontManager.getInstance().stringWidth(charset[index]),charHeight);
            }
        }
        // draw text cursor
        if (enabled && cursorShown && text.length() < maxLength) {
            g.setColor(0x00FF0000 + (flashAlpha << 8) + flashAlpha);
            // The text is drawn gapX left of centre, so this caret at (width + textWidth) / 2 sits
            // gapX past the end of the text. It appears only while more characters fit.
            g.drawLine((width+FontManager.getInstance().stringWidth(text))/2,0,(width+FontManager.getInstance().stringWidth(text))/2,charHeight);
        }
        // put other graphics here
        if(foreground != null) foreground.paint(g);    //other pic
        // show border
        g.setColor(borderColor);
        for (int i=0;i < borderWidth;i++) {
            // One rectangle per border pixel, each inset by one more, gives a border borderWidth
            // thick inside the bounds.
            g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
        }
        // draw the dotted rectange if this component is focused
        // This won't draw if this component if cursor shown (focusing by cursor).
        if(focused && !cursorShown) {
            // restoreClip later puts back the saved stroke style, undoing this dotted stroke.
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0x00797777);
            g.drawRect(0, 0, width - 1, height - 1);
        }

        restoreClip(g);
        g.translate(-x,-y);
    }

    public final void setCursorShown(boolean value) {
        this.cursorShown = value;
    }

    public final boolean isCursorShown() {
        return cursorShown;
    }

    public final void setFocused(boolean isFocused){
        // The listener is told only about real changes; setting the same focus state again
        // triggers nothing.
        if(listener!=null && this.focused !=isFocused) {
            if(isFocused)listener.onFocusGained();
            else listener.onFocusLost();
        }
        this.focused = isFocused;
    }

    public final boolean isFocused(){
        return focused;
    }

}
