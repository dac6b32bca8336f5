package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs a MIDlet on MicroEmulator without a window, as the host
 * does, and reaches into objects the way a debugger would.
 */
public final class Emulator {

    /** Starts the MIDlet class on MicroEmulator's headless device. */
    public static void start(final String midletClass) {
        // The system class loader is used so the MIDlet's classes are the same ones the tests
        // reach through statics such as EMidlet.getInstance().
        Headless.main(new String[] {"--usesystemclassloader", midletClass});
    }

    /** Sets up MicroEmulator's device with a MIDlet that does nothing. */
    public static void device() {
        start("unnamed.BlankMidlet");
    }

    /** Waits up to ten seconds for the condition. */
    public static void waitFor(final String what, final Condition c) throws Exception {
        // Polls every 10 ms. A condition that already holds returns at once, and an exception from
        // holds() ends the wait.
        final long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Presses and releases the key of a game action (Canvas.FIRE, Canvas.LEFT ...). */
    public static void press(final int gameAction) throws Exception {
        final DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // The current Displayable must be a Canvas, or the cast throws.
        final int key = ((Canvas) da.getCurrent()).getKeyCode(gameAction);
        da.keyPressed(key);
        da.keyReleased(key);
    }

    public static Object get(final Object o, final String name) throws Exception {
        return field(o, name).get(o);
    }

    public static void set(final Object o, final String name, final Object value) throws Exception {
        field(o, name).set(o, value);
    }

    private static Field field(final Object o, final String name) throws Exception {
        // Passing a Class reaches its static fields. Field.get and Field.set ignore the object
        // argument for those.
        Class c = o instanceof Class ? (Class) o : o.getClass();
        while (true) {
            try {
                final Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // Superclasses are walked so inherited private fields are found. A field in a
                // subclass shadows one of the same name further up.
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
