/*
 * STAND-IN, for compiling only. JSR-135's VideoControl: no registry serves
 * JSR-135 video and MicroEmulator 2.0.4 has none. It holds only what
 * unnamed.MediaPlayer and unnamed.VideoLoadTask call, written from those
 * callers. The build keeps it out of the jar and off the run and test
 * classpath, so at run time Class.forName of this name fails, as on a device
 * without video, and VideoPlayerScreen completes its page at once.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Lacks JSR-135's USE_GUI_PRIMITIVE and setDisplaySize.
 */
public interface VideoControl extends Control
{
    /** Display mode: the video is drawn straight onto a Canvas. */
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();
}
