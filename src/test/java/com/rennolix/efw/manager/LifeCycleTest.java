/*
 * Takes the game MIDlet through the host's lifecycle calls in name order. a_pause and b_resume
 * share the screen, board copy and head frame kept in static fields. c_exitKeepsSettings checks
 * that settings survive destroyApp in a record store, and d_missingConfig starts a second copy of
 * the classes that cannot see config.xml. A running game is told from a paused one by the head
 * sprite's frame and by whether any thread is inside GameCanvas.run.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import ZenvoVik.GameScreen;
import unnamed.AnimatedSprite;
import unnamed.CanvasManager;
import unnamed.Emulator;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifeCycleTest {

    private static GameScreen screen() throws Exception {
        return (GameScreen) Emulator.get(EMidlet.getInstance().getUserCanvas(), "screen");
    }

    private static int headFrame() throws Exception {
        return ((AnimatedSprite) Emulator.get(Emulator.get(screen(), "scoreBar"), "head")).getFrame();
    }

    /**
     * Scans the stack of every live thread for a GameCanvas.run frame, so the check holds only
     * while the canvas loop is executing.
     */
    private static boolean canvasLoopRuns() {
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : trace) {
                if (e.getClassName().equals(GameCanvas.class.getName()) && e.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The rows are cloned so that the saved board cannot change along with the live one.
     */
    private static int[][] copy(int[][] board) {
        int[][] c = new int[board.length][];
        for (int i = 0; i < board.length; i++) {
            c[i] = (int[]) board[i].clone();
        }
        return c;
    }

    private static GameScreen screen;
    private static int[][] board;
    private static int frame;

    // the host's pauseApp stops the ticks and the canvas loop: nothing moves
    @Test
    public void a_pause() throws Exception {
        Emulator.start("ZenvoVik.ZenvoVikMidlet");
        // Waits until the intro is over and the game is not paused, so the board and head are live
        // before the pause.
        Emulator.waitFor("the board", () -> EMidlet.getInstance() != null && EMidlet.getInstance().getUserCanvas() != null
                && Emulator.get(screen(), "levelIntro") == null && !EMidlet.getInstance().isGamePaused());
        screen = screen();
        synchronized (CanvasManager.getInstance()) {
            // Score and board are set and copied under the monitor so that b_resume can prove they
            // survive.
            Emulator.set(screen, "score", 42);
            board = copy((int[][]) Emulator.get(screen, "board"));
        }

        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(EMidlet.getInstance().isGamePaused());
        Emulator.waitFor("the canvas loop to end", () -> !canvasLoopRuns());
        frame = headFrame();
        // After 300 ms with the loop gone, the head frame must still be the one seen at once.
        Thread.sleep(300);
        assertEquals(frame, headFrame());
    }

    // startApp after a pause goes on with the same game, canvas and settings
    @Test
    public void b_resume() throws Exception {
        final GameCanvas canvas = CanvasManager.getInstance().getGameCanvas();
        // The sound setting is changed before startApp, so a reload of settings at resume would
        // undo it and fail the last check.
        EMidlet.getInstance().getSettings().values.put("sound", "off");
        MIDletBridge.getMIDletAccess().startApp();
        // A new head frame shows that the game moves again.
        Emulator.waitFor("the game to go on", () -> !EMidlet.getInstance().isGamePaused() && headFrame() != frame);
        assertTrue(canvasLoopRuns());
        assertTrue(screen == screen());
        assertArrayEquals(board, (int[][]) Emulator.get(screen, "board"));
        assertEquals(42, Emulator.get(screen, "score"));
        assertEquals(1, Emulator.get(screen, "level"));
        assertEquals(100, GameScreen.weight);
        assertTrue(canvas == CanvasManager.getInstance().getGameCanvas());
        assertEquals("off", EMidlet.getInstance().getSettings().values.get("sound"));
    }

    // destroyApp saves each setting as "key|value" in "JB" + recordVersion; the next start reads them
    @Test
    public void c_exitKeepsSettings() throws Exception {
        final EMidlet midlet = EMidlet.getInstance();
        midlet.getSettings().values.put("sound", "off");
        // destroyApp(true) must leave the settings in memory empty.
        MIDletBridge.getMIDletAccess().destroyApp(true);
        assertTrue(midlet.getSettings().values.isEmpty());
        // openRecordStore with false does not create the store, so this call fails if destroyApp
        // wrote none.
        final RecordStore store = RecordStore.openRecordStore("JB1", false);
        assertEquals("sound|off", new String(store.getRecord(1)));
        store.closeRecordStore();

        // the next start reads the settings as startApp does (the host has destroyed this MIDlet's context)
        final ConfigLoader next = new ConfigLoader();
        // load and then loadSettings, in that order, refill the same MIDlet's settings from the
        // store.
        next.load(midlet);
        next.loadSettings();
        assertEquals("off", midlet.getSettings().values.get("sound"));
    }

    // a missing config.xml is reported by startApp's own message
    @Test
    public void d_missingConfig() throws Exception {
        final URL classes = EMidlet.class.getProtectionDomain().getCodeSource().getLocation();
        // Loads the game's own packages itself from the same class location without asking the
        // parent, so the new MIDlet copy sees this loader's getResource, which hides config.xml
        // alone.
        final ClassLoader hiding = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("ZenvoVik.") && !name.startsWith("com.rennolix.") && !name.startsWith("unnamed.")) {
                    return super.loadClass(name, resolve);
                }
                Class c = findLoadedClass(name);
                return c != null ? c : findClass(name);
            }

            public URL getResource(String name) {
                return name.equals("config.xml") ? null : super.getResource(name);
            }
        };
        final Object midlet = hiding.loadClass("ZenvoVik.ZenvoVikMidlet").newInstance();
        final PrintStream out = System.out;
        final ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // System.out is captured to catch the start message, and it is restored in finally even
        // when startApp throws.
        System.setOut(new PrintStream(seen, true));
        try {
            midlet.getClass().getMethod("startApp").invoke(midlet);
        } catch (Exception e) {
            // the start goes on without a configuration and fails further on
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString().contains("CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY"));
    }
}
