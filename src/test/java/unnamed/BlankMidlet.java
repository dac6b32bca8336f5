package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Test helper: a MIDlet that does nothing, so that a test has MicroEmulator's
 * device (images, fonts, record stores, media) to call the library on.
 */
public class BlankMidlet extends MIDlet {

    /**
     * The lifecycle methods are empty so that host calls change nothing.
     */
    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }
}
