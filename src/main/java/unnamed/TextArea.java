/*
 * Shows a word-wrapped, optionally localized block of text that can scroll. layoutText splits the
 * text on spaces, gives each word its own x and y, and applies alignment. When the last line
 * overflows the height it creates a scroll bar; setting the text, size, background or alignment
 * reruns it. Scrolling shifts every word's y, one line per key or scrollStep pixels every fifth
 * paint when auto scrolling. scrollOffset records the total shift so the wrap back to the top can
 * undo it.
 */
package unnamed;

import com.rennolix.efw.manager.TextUtils;

import javax.microedition.lcdui.Graphics;

public final class TextArea extends Component
    implements Focusable
{

    private String text;
    /**
     * Localization key, kept when the text came from Localizer; getTextResource returns it.
     */
    private String textResource;
    private String words[];
    private int textWidth;
    private int lineHeight;
    /**
     * Per-word pixel positions relative to the component, parallel to words; scrolling edits
     * wordYs in place.
     */
    private int wordXs[];
    private int wordYs[];
    /**
     * Bits 0-1 pick horizontal alignment (1 centre, 2 right) and bits 2-3 pick vertical alignment
     * (4 centre, 8 bottom).
     */
    private int alignment;
    private int topMargin;
    private int leftMargin;
    private ScrollBar scrollBar;
    /**
     * Width reserved at the right for the scroll bar; wrapped lines stop short of it.
     */
    private int scrollPadding;
    private boolean pressed;
    private boolean focused;
    private int focusBorderColor;
    private int focusBorderWidth;
    private boolean autoScroll;
    private boolean scrollEnabled;
    /**
     * Pixels moved per auto-scroll tick; 0 means whole lines.
     */
    private int scrollStep;
    /**
     * Pixels moved in auto mode since the scroll bar last advanced a step.
     */
    private int scrollRemainder;
    /**
     * Paint counter; auto scroll acts on every fifth paint.
     */
    private int animationTicks;
    /**
     * Total pixels the words are currently shifted up; it is added back when auto scroll wraps to
     * the top.
     */
    private int scrollOffset;

    /**
     * Throws NullPointerException for null and IllegalArgumentException for an empty key;
     * otherwise the key is localized, laid out and placed at 0,0.
     */
    public TextArea(String name, String textResource)
    {
        super(name);
        if(textResource == null)
            throw new NullPointerException();
        if(textResource.equals(""))
        {
            throw new IllegalArgumentException();
        } else
        {
            alignment = 0;
            scrollPadding = 0;
            setBgColor(0xffffff);
            setFgColor(0);
            focusBorderColor = 0xff0000;
            setTextResource(textResource, true);
            setPosition(0, 0);
            return;
        }
    }

    private void layoutText()
    {
        int spaceWidth = FontManager.getInstance().stringWidth(" ");
        int newLineWidth = FontManager.getInstance().stringWidth(" \n ");
        textWidth = FontManager.getInstance().stringWidth(text);
        lineHeight = FontManager.getInstance().stringHeight(text);
        // The height grows to at least one line.
        if(height < lineHeight)
            height = lineHeight;
        // Reserves 10 pixels for a scroll bar when the text's single-line area exceeds the box
        // area; nothing in this method sets it back to 0.
        if(textWidth * lineHeight > width * height)
            scrollPadding = 10;
        // A forced line break works only as its own space-separated "\n" word; that word wraps the
        // line and is never painted.
        words = TextUtils.split(text, " ");
        wordXs = new int[words.length];
        wordYs = new int[words.length];
        // Index of the last word on each line, -1 where unused
        int lineEnds[] = new int[words.length];
        for(int i = words.length - 1; i >= 0; i--)
            lineEnds[i] = -1;

        int lineCount = 1;
        for(int i = 0; i < words.length; i++)
            if(i == 0)
            {
                wordXs[i] = leftMargin;
                wordYs[i] = topMargin;
            } else
            {
                wordXs[i] = wordXs[i - 1] + FontManager.getInstance().stringWidth(words[i - 1]) + spaceWidth;
                wordYs[i] = wordYs[i - 1];
                // Wraps when the word would pass the right edge minus scrollPadding: with width
                // 100 and padding 10, a word at x 70 that is 25 wide ends at 95, which is past 90,
                // so it starts a new line.
                if(wordXs[i] + FontManager.getInstance().stringWidth(words[i]) > width - scrollPadding || words[i].equals("\n"))
                {
                    wordXs[i] = leftMargin;
                    if(words[i].equals("\n"))
                        wordXs[i] -= newLineWidth;
                    // Closes the previous line at the word before the break.
                    lineEnds[lineCount - 1] = i - 1;
                    lineCount++;
                    wordYs[i] = wordYs[i - 1] + lineHeight;
                }
            }

        lineEnds[lineCount - 1] = words.length - 1;
        // Shifts each line by its spare space. With width 100 and the last word ending at 60,
        // right alignment adds 40 and centring adds (100 + space - 60) / 2, both less
        // scrollPadding. The shift covers the line's words back to the previous line's end.
        if((alignment & 3) == 2 || (alignment & 3) == 1)
        {
            for(int k = lineCount - 1; k >= 0; k--)
                if(lineEnds[k] != -1)
                {
                    int v;
                    if((alignment & 3) == 2)
                        v = (width - (wordXs[lineEnds[k]] + FontManager.getInstance().stringWidth(words[lineEnds[k]]))) - scrollPadding;
                    else
                        v = (width + (words.length == 1 ? 0 : spaceWidth) - (wordXs[lineEnds[k]] + FontManager.getInstance().stringWidth(words[lineEnds[k]]))) / 2 - scrollPadding;
                    wordXs[lineEnds[k]] += v;
                    int l = lineEnds[k] - 1;
                    if(k != 0)
                    {
                        for(; l != lineEnds[k - 1]; l--)
                            wordXs[l] += v;

                    } else
                    {
                        int j = lineEnds[0] - 1;
                        while(j >= 0) 
                        {
                            wordXs[j] += v;
                            j--;
                        }
                    }
                }

        }
        // A height of 0 never gets a scroll bar.
        if(wordYs[words.length - 1] + lineHeight > height & height != 0)
        {
            scrollBar = new ScrollBar("scroll");
            // The bar is hidden unless scrolling is enabled, but it is forced visible when
            // scrollStep is 0.
            if(!scrollEnabled)
                scrollBar.visible = false;
            if(scrollStep == 0)
                scrollBar.visible = true;
            scrollBar.setSize(scrollPadding, height);
            scrollBar.setPosition(width - scrollBar.width, 0);
            scrollBar.setBgColor(0xededed);
            scrollBar.setFgColor(0xbebebe);
            scrollBar.setThumbColor(0xc8c8c8);
            int viewLines = height / lineHeight;
            // One step per possible first line: 10 lines with room for 4 give 7 steps, values 0 to
            // 6.
            scrollBar.setStepCount(lineCount - viewLines + 1);

        } else
        {
            scrollBar = null;
            // Vertical alignment applies only when all the text fits; it moves every word down by
            // the free height or by half of it.
            switch(alignment & 0xc)
            {
            case 4:
                int offset = (height - lineCount * lineHeight) / 2;
                for(int i = 0; i < wordYs.length; i++)
                    wordYs[i] += offset;

                break;

            case 8:
                int offset1 = height - lineCount * lineHeight;
                int i = 0;
                while(i < wordYs.length) 
                {
                    wordYs[i] += offset1;
                    i++;
                }
                break;
            }
        }
    }

    /**
     * The value is stored even before layout; once words exist, it is capped at the last word's y
     * plus one line height. Any nonzero value turns auto scroll on, and 0 leaves it as it was.
     */
    public final void setScrollPosition(int position)
    {
        scrollStep = position;
        if(wordYs == null)
            return;
        if(position > wordYs[words.length - 1] + FontManager.getInstance().stringHeight(words[0]))
            scrollStep = wordYs[words.length - 1] + FontManager.getInstance().stringHeight(words[0]);
        if(position != 0)
            autoScroll = true;
    }

    public final void paint(Graphics g)
    {
        if(!visible)
            return;
        g.translate(x, y);
        saveClip(g);
        if(scrollBar != null && scrollBar.visible)
            scrollBar.paint(g);
        // Auto scroll pauses while pressed and advances on every fifth paint.
        if(autoScroll && !pressed && scrollBar != null)
        {
            animationTicks++;
            if(animationTicks % 5 == 0)
                scrollLines(true);
        }
        if(useClip)
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        // Text wider than the box is clipped to the box, leaving out the scroll bar column when
        // the bar shows, unless a custom clip is set.
        if((textWidth > width) & (height != 0) & (width != 0))
            if(scrollBar != null && scrollBar.visible)
            {
                if(useClip)
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                else
                    g.setClip(0, 0, width - scrollPadding + 1, height);
            } else
            if(useClip)
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            else
                g.setClip(0, 0, width, height);
        if(background != null)
            background.paint(g);
        else
        if(bgColor != -1)
        {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if(foreground != null)
        {
            foreground.paint(g);
        } else
        {
            g.setColor(fgColor);
            for(int i = 0; i < words.length; i++)
                if(!words[i].equals("\n"))
                    FontManager.getInstance().drawString(g, words[i], wordXs[i], wordYs[i]);

        }
        if(focused)
            g.setStrokeStyle(1);
        // While pressed, the focus border replaces the normal border; each ring is drawn one pixel
        // further in.
        if(pressed)
        {
            if(focusBorderWidth > 0)
            {
                g.setColor(focusBorderColor);
                for(int i = 0; i < focusBorderWidth; i++)
                    g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);

            }
        } else
        if(borderWidth > 0)
        {
            g.setColor(borderColor);
            for(int i = 0; i < borderWidth; i++)
                g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);

        }
        restoreClip(g);
        g.translate(-x, -y);
    }

    public final void setAutoScroll(boolean autoScroll)
    {
        this.autoScroll = autoScroll;
    }

    public final void setScrollEnabled(boolean scrollEnabled)
    {
        this.scrollEnabled = scrollEnabled;
        if(scrollBar != null)
            scrollBar.visible = scrollEnabled;
    }

    /**
     * Returns false without a scroll bar or at the last step, so key handling can pass focus on
     * instead.
     */
    private boolean scrollLines(boolean autoScroll)
    {
        if(scrollBar != null)
            if(scrollBar.getValue() < scrollBar.getStepCount() - 1)
            {
                if(autoScroll)
                    scrollRemainder += scrollStep;
                // With a custom step in auto mode, the words move scrollStep pixels on each call
                // and the bar advances once per full line: a step of 3 with a line height of 12
                // advances it on every fourth call.
                if(scrollStep != 0 && scrollStep != FontManager.getInstance().stringHeight(words[0]) && autoScroll)
                {
                    if(scrollRemainder >= FontManager.getInstance().stringHeight(words[0]))
                    {
                        scrollBar.setValue(scrollBar.getValue() + 1);
                        scrollRemainder = 0;
                    }
                } else
                {
                    scrollBar.setValue(scrollBar.getValue() + 1);
                }
                // Auto scrolling wraps back to the top after the last line
                if(autoScroll && (scrollBar.getValue() == scrollBar.getStepCount() - 1 || wordYs[words.length - 1] + FontManager.getInstance().stringHeight(words[words.length - 1]) <= y) && scrollBar != null)
                {
                    for(int i = words.length - 1; i >= 0; i--)
                        wordYs[i] += scrollOffset;

                    scrollBar.setValue(0);
                    scrollRemainder = 0;
                    scrollOffset = 0;
                    return true;
                }
                scrollOffset += scrollStep != 0 && autoScroll ? scrollStep : FontManager.getInstance().stringHeight(words[0]);
                // Manual scrolling moves every word up by its own height, which is one line.
                for(int i = words.length - 1; i >= 0; i--)
                    if(scrollStep != 0 && autoScroll)
                        wordYs[i] -= scrollStep;
                    else
                        wordYs[i] -= FontManager.getInstance().stringHeight(words[i]);

                return true;
            } else
            {
                return false;
            }
        else
            return false;
    }

    public final void setLeftMargin(int leftMargin)
    {
        this.leftMargin = leftMargin;
    }

    public final void setTopMargin(int topMargin)
    {
        this.topMargin = topMargin;
    }

    public final void setAlignment(int alignment)
    {
        this.alignment = alignment;
        layoutText();
    }

    public final void setText(String text)
    {
        this.text = text;
        // Widens the box to the text width plus 4 when the text does not fit but is narrower than
        // the viewport limit.
        if(FontManager.getInstance().stringWidth(text) >= width && FontManager.getInstance().stringWidth(text) < Viewport.getInstance().getLimitX())
            setSize(FontManager.getInstance().stringWidth(text) + 4, height);
        layoutText();
    }

    public final void setTextResource(String resourceId, boolean localize)
    {
        if(localize)
        {
            textResource = resourceId;
            resourceId = Localizer.getString(textResource);
        }
        setText(resourceId);
    }

    public final void setSize(int width, int height)
    {
        super.setSize(width, height);
        layoutText();
    }

    public final void setBackground(TiledSprite background)
    {
        super.setBackground(background);
        layoutText();
    }

    public final void setFocusBorderColor(int focusBorderColor)
    {
        this.focusBorderColor = focusBorderColor;
    }

    public final void setFocusBorderWidth(int focusBorderWidth)
    {
        this.focusBorderWidth = focusBorderWidth;
    }

    /**
     * Keys 202 and 221 move the text back one line, and 208 and 222 move it forward one. When no
     * move is possible, both fall through to giving up focus, which 205 and 225 always do.
     */
    public final void onKeyPressed(int keyCode)
    {
        switch(keyCode)
        {
        case 202:
        case 221:
            if(scrollBar != null)
            {
                boolean scrolled = false;
                if(scrollBar.getValue() > 0)
                {
                    for(int i = words.length - 1; i >= 0; i--)
                        wordYs[i] += FontManager.getInstance().stringHeight(words[i]);

                    scrollRemainder -= FontManager.getInstance().stringHeight(words[0]);
                    if(scrollRemainder < 0)
                        scrollRemainder = 0;
                    scrollOffset -= FontManager.getInstance().stringHeight(words[0]);
                    scrollBar.setValue(scrollBar.getValue() - 1);
                    scrolled = true;
                }
                if(scrolled)
                    return;
            }
        case 205:
        case 225:
            setFocused(false);
            break;

        case 208:
        case 222:
            if(scrollLines(false))
                return;
            setFocused(false);
            break;

        default:
            return;
        }
    }

    public final void setFocused(boolean focused)
    {
        this.focused = focused;
        // Gaining focus while pressed fires onSelect.
        if(focused && pressed && listener != null)
            listener.onSelect();
    }

    public final boolean isFocused()
    {
        return focused;
    }

    public final void setPressed(boolean pressed)
    {
        // Pressing does nothing without a scroll bar. With one, the listener is told, and in
        // auto-scroll mode the bar shows only while pressed.
        if(scrollBar != null)
        {
            if(listener != null)
                if(pressed)
                    listener.onActivate();
                else
                    listener.onDeactivate();
            this.pressed = pressed;
            if(autoScroll)
                setScrollEnabled(pressed);
        }
    }

    public final boolean isPressed()
    {
        return pressed;
    }

    public final String getTextResource()
    {
        return textResource;
    }
}
