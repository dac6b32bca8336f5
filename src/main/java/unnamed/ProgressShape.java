/*
 * Draws a progress value, read as a percent out of 100, in one of four ways chosen by the shape
 * code: a frame picked from sprite sheets, a horizontal bar, a filled arc or an arc outline. The
 * setters only store the percent, shape, fill mode, inset, offset and gradient colour, and paint
 * reads all of them on every call. For the bar and the arcs, paint first draws a background sprite
 * or a border-and-background fill, then moves the origin inside it. It then fills part of the
 * inner area with a flat colour, a percent-dependent colour, a stepped gradient or tiled
 * foreground sprites. The caller's clip, colour, stroke and translation are put back before paint
 * returns.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Progress indicator drawn as a bar, an arc or sprite frames
 */
public final class ProgressShape extends Component {

    /**
     * Progress value read as out of 100; nothing here clamps it, so callers keep it within 0 to
     * 100 for widths, frames and sweeps to stay in range.
     */
    private int percent = 0;
    /**
     * Shape code read by paint: 10 sprite frames, 11 horizontal bar, 12 filled arc, 13 arc
     * outline. Any other value draws nothing but still restores the graphics state.
     */
    private int shape = 11;
    /**
     * Fill mode for shapes 11 to 13: 100 is flat fgColor, 101 is one colour blended by percent,
     * 102 is a colour stepped across the fill. Shape 11 ignores it when a foreground sprite is
     * set.
     */
    private int fillMode = 100;
    /**
     * The gap is kept on every side, so it is taken twice off the fill width and twice off the
     * fill height.
     */
    private int inset = 1; // fill area inset
    /**
     * Extra shift of the fill origin, right and down; it is subtracted once from the fill width
     * and once from the fill height.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * First colour passed to blendColor in fill modes 101 and 102; fgColor is the second.
     */
    private int gradientColor;

    public ProgressShape(String name) {
        super(name);
        // These defaults replace the colours set by Component, and the size is reset to a thin
        // 100x10 bar.
        bgColor = 0x00000000;
        fgColor = 0x00FFFFFF;
        borderColor = 0x00FFFFFF;
        gradientColor = 0x00CC0000;
        width = 100;
        height = 10;
    }

    public final void setFillMode(int mode) {
        if (shape < 100 && shape > 102) {
            throw new IllegalArgumentException();
        }
        this.fillMode = mode;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final void setInset(int inset) {
        this.inset = inset;
    }

    public final void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
    }

    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void setShape(int shape) {
        if (shape < 10 && shape > 13) {
            throw new IllegalArgumentException();
        }

        this.shape = shape;
        /** re-adjust width and height */
        if (shape == 10 && foreground != null) {
            // For sprite frames the size is the foreground sprite plus borderWidth on both sides,
            // e.g. a 40x12 sprite with border 1 gives 42x14. When a background sprite is set,
            // paint later replaces this with the background's size.
            width = foreground.getWidth() + (this.borderWidth << 1);
            height = foreground.getHeight() + (this.borderWidth << 1);
        }
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final void setForeground(TiledSprite fg) {
        // super resizes first when autoResize is on, so fg must not be null then. For shape 10
        // that size is replaced by the sprite size plus the border on both sides, which also needs
        // a non-null fg.
        super.setForeground(fg);
        /** re-adjust width and height */
        if (shape == 10) {
            width = foreground.getWidth() + (this.borderWidth << 1);
            height = foreground.getHeight() + (this.borderWidth << 1);
        }

    }

    public final void paint(Graphics g) {
        // The clip, colour and stroke are saved before any translate, and restoreClip runs only
        // after the translation is undone, so both happen in the caller's coordinates.
        saveClip(g);
        // Keeps the caller's translation so the end of paint can undo however many translate calls
        // the chosen branch made.
        int sx = g.getTranslateX();
        int sy = g.getTranslateY();
        g.translate(x, y);
        // + binds tighter than <<, so border and inset are counted on both sides. Example: width
        // 100, offsetX 0, borderWidth 1, inset 1 gives 100 - 0 - 4 = 96.
        int w = width - offsetX - (this.borderWidth + inset << 1);
        int h = height - offsetY - (this.borderWidth + inset << 1);

        switch (this.shape) {

            case 10:        //sprite frames chosen by percent

                if (this.borderWidth > 0) {
                    // The zero stays on the component after this paint, so later size calculations
                    // in setShape and setForeground add no border.
                    this.borderWidth = 0;    // we dont draw border
                }

                if (background != null) {
                    // The component takes the background sprite's size on every paint of this
                    // shape.
                    this.setSize(background.getWidth(), background.getHeight());
                }

                if (background != null) {
                    // Integer division maps percent onto the frame range, e.g. 11 frames at 37
                    // percent gives 10 * 37 / 100 = 3. At 100 percent it reaches the last frame.
                    background.setFrame((background.getFrameCount() - 1) * percent / 100);
                    background.paint(g);
                }
                if (foreground != null) {
                    // The foreground sprite is stepped the same way and drawn over the background.
                    foreground.setFrame((foreground.getFrameCount() - 1) * percent / 100);
                    foreground.paint(g);
                }
                break;

            case 11:        //bar horizontal filled from left

                //draw background image or basic border and background color
                if (background != null) {
                    background.setPosition(0, 0);
                    background.paint(g);
                    // After a background sprite the origin moves only by inset and offset; no
                    // border width is added.
                    g.translate(inset + offsetX, inset + offsetY);
                } else if (this.borderWidth > 0) {
                    g.setColor(this.borderColor);
                    // A full borderColor rectangle is overdrawn by a smaller bgColor one, leaving
                    // a ring borderWidth thick. The origin then moves inside border and inset.
                    // With no background and borderWidth 0, nothing is drawn and the origin stays
                    // put.
                    g.fillRect(0, 0, width, height);
                    g.setColor(this.bgColor);
                    g.fillRect(borderWidth, borderWidth, width - (borderWidth << 1), height - (borderWidth << 1));
                    g.translate(borderWidth + inset + offsetX, borderWidth + inset + offsetY);
                }

                if (foreground != null) {    //has foreground tile image
                    if (this.useClip) {
                        // A clip set by the caller through useClip replaces the percent-based
                        // clip, so the tiles are then cut by that clip instead of at the fill
                        // edge.
                        g.setClip(this.clipX, clipY, clipWidth, clipHeight);
                    } else {
                        // The clip width is the filled part, e.g. w 96 at 50 percent gives 48.
                        g.setClip(0, 0, w * percent / 100, h);
                    }
                    foreground.setPosition(0, 0);    //draw only at first column
                    // Tiles are laid side by side from x 0 until a tile's start reaches the filled
                    // width. The last tile may overhang and is trimmed by the clip, and the sprite
                    // is left at the end of the row.
                    while (foreground.getX() < w * percent / 100) {    //draw repeatedly (for scroll) horizontally
                        foreground.paint(g);
                        foreground.move(foreground.getWidth(), 0);
                    }

                } else {
                    switch (fillMode) {
                        case 100:            //draw flat shape
                            g.setColor(fgColor);
                            g.fillRect(0, 0, w * percent / 100, h);
                            break;

                        case 101:    //draw gradient color
                            // One colour for the whole fill, from blendColor with gradientColor,
                            // fgColor and percent out of 100.
                            g.setColor(ZenvoVik.MealScene.blendColor(gradientColor, fgColor, percent, 100));
                            g.fillRect(0, 0, w * percent / 100, h);
                            break;

                        case 102:            //draw gradient intensity
                            // Draws one vertical line per filled column, from right to left. Each
                            // column's colour uses z out of w, so it depends on the column's
                            // position rather than on percent.
                            for (int z = w * percent / 100 - 1; z >= 0; z--) {
                                g.setColor(ZenvoVik.MealScene.blendColor(gradientColor, fgColor, z, w));
                                g.drawLine(z, 0, z, h - 1);
                            }
                            break;
                    }
                }
                break;

            case 12:        //filled arc growing with percent

                //draw background image or basic border and background color
                if (background != null) {
                    background.setPosition(0, 0);
                    background.paint(g);
                    g.translate(inset + offsetX, inset + offsetY);
                } else if (this.borderWidth > 0) {
                    g.setColor(this.borderColor);
                    // Same ring as the bar border, but drawn as full ellipses inside the bounding
                    // box.
                    g.fillArc(0, 0, width, height, 0, 360);
                    g.setColor(this.bgColor);
                    g.fillArc(borderWidth, borderWidth, width - (borderWidth << 1), height - (borderWidth << 1), 0, 360);
                    g.translate(borderWidth + inset + offsetX, borderWidth + inset + offsetY);
                }

                switch (fillMode) {
                    case 100:            //draw flat shape
                        g.setColor(fgColor);
                        // MIDP arcs are in degrees from 3 o'clock, counterclockwise. Starting at
                        // 450 minus the sweep makes every arc end at 12 o'clock. Example: 25
                        // percent gives sweep 90 and start 360, a quarter from 3 to 12 o'clock.
                        g.fillArc(0, 0, w, h, 90 * 5 - (percent * 360 / 100), percent * 360 / 100);
                        break;

                    case 101:    //draw gradient color
                        g.setColor(ZenvoVik.MealScene.blendColor(gradientColor, fgColor, percent, 100));
                        g.fillArc(0, 0, w, h, 90 * 5 - (percent * 360 / 100), percent * 360 / 100);
                        break;

                    case 102:            //draw gradient intensity
                        // Fills sweep + 1 one-degree slices, starting at 12 o'clock (z equal to
                        // sweep) and moving to 450 - sweep. Each slice's colour uses its distance
                        // from 12 o'clock, sweep - z, out of 360. At 0 percent one slice is still
                        // drawn.
                        for (int z = percent * 360 / 100; z >= 0; z--) {
                            g.setColor(ZenvoVik.MealScene.blendColor(gradientColor, fgColor, percent * 360 / 100 - z, 360));
                            g.fillArc(0, 0, w, h, 90 * 5 - (percent * 360 / 100 - z), 1);
                        }
                        break;
                }
                break;

            case 13:        //arc outline growing with percent
                //draw background image or basic border and background color
                if (background != null) {
                    background.setPosition(0, 0);
                    background.paint(g);
                    g.translate(inset + offsetX, inset + offsetY);
                } else if (this.borderWidth > 0) {
                    g.setColor(this.borderColor);
                    g.fillArc(0, 0, width, height, 0, 360);
                    g.setColor(this.bgColor);
                    g.fillArc(borderWidth, borderWidth, width - (borderWidth << 1), height - (borderWidth << 1), 0, 360);
                    g.translate(borderWidth + inset + offsetX, borderWidth + inset + offsetY);
                }

                switch (fillMode) {
                    case 100:            //draw flat shape
                        g.setColor(fgColor);
                        // Outline form of shape 12: the same start angle and sweep, but drawArc
                        // strokes only the curve.
                        g.drawArc(0, 0, w, h, 90 * 5 - (percent * 360 / 100), percent * 360 / 100);
                        break;

                    case 101:    //draw gradient color
                        g.setColor(ZenvoVik.MealScene.blendColor(gradientColor, fgColor, percent, 100));
                        g.drawArc(0, 0, w, h, 90 * 5 - (percent * 360 / 100), percent * 360 / 100);
                        break;

                    case 102:            //draw gradient intensity
                        // The same slice walk as the filled arc, stroking one-degree pieces of the
                        // curve.
                        for (int z = percent * 360 / 100; z >= 0; z--) {
                            g.setColor(ZenvoVik.MealScene.blendColor(gradientColor, fgColor, percent * 360 / 100 - z, 360));
                            g.drawArc(0, 0, w, h, 90 * 5 - (percent * 360 / 100 - z), 1);
                        }
                        break;
                }

                break;
        }
        // Moves straight back to the saved translation, undoing every translate made in this call
        // in one step.
        g.translate(sx - g.getTranslateX(), sy - g.getTranslateY());
        restoreClip(g);
    }
}
