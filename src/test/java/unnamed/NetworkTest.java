/*
 * Tests SmsSender and ResourceLoader on the emulator, with results arriving on background threads
 * that the test polls through Emulator.waitFor. The SMS tests check the printed message and
 * whether the listener gets reset or update, including which thread made the last attempt. The
 * HTTP tests serve text and a PNG from a local HttpServer, and check that a refused connection
 * only prints errors.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class NetworkTest {
    @BeforeClass
    public static void device() {
        Emulator.device();
    }

    /**
     * The callbacks run on loader threads, so the fields are volatile to make the stored results
     * visible to the polling test thread.
     */
    static class Loader extends ResourceLoader {
        volatile String text;
        volatile Image image;

        public void onText(final String t) {
            text = t;
        }

        public void onImage(final Image i) {
            image = i;
        }
    }

    /**
     * Counts update and reset calls and records the thread name of the last update.
     */
    static class Listener implements Updatable {
        volatile int updates, resets;
        volatile String thread;

        public void update() {
            thread = Thread.currentThread().getName();
            updates++;
        }

        public void reset() {
            resets++;
        }
    }

    // SMS: the text goes to the number and the listener is reset.
    @Test
    public void smsSent() throws Exception {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // stdout is captured to find the SMS line, then restored in the finally block.
        System.setOut(new PrintStream(buf, true));
        final SmsSender sender = new SmsSender();
        final Listener l = new Listener();
        sender.setListener(l);
        try {
            // Sends the text to the number with up to 3 attempts.
            sender.sendSms("level 3 done", "5550100", 3);
            Emulator.waitFor("the reset", () -> l.resets == 1);
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("SMS to 5550100: level 3 done"));
        // A successful send resets the listener and never calls update.
        assertEquals(0, l.updates);
    }

    // SMS: an address with no number is tried the given number of times, then update().
    @Test
    public void smsRetriedThenFails() throws Exception {
        final SmsSender sender = new SmsSender();
        final Listener l = new Listener();
        sender.setListener(l);
        // A new Thread gets the name "Thread-N" from the JVM's counter; removing the 7-character
        // "Thread-" and adding 1 gives the number the next unnamed thread will get.
        final int first = Integer.parseInt(new Thread().getName().substring(7)) + 1;
        sender.sendSms("hi", "", 3);
        Emulator.waitFor("the update", () -> l.updates == 1);
        // The test expects each of the 3 attempts to run on its own new thread, so the third,
        // which calls update, is "Thread-(first + 2)".
        assertEquals("Thread-" + (first + 2), l.thread);
        assertEquals(0, l.resets);
    }

    // HTTP: text and image from a server hand their bodies to onText and onImage,
    // an image sent without a content length too.
    @Test
    public void loadsTextAndImage() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3x2 PNG, so the decoded width and height can be checked.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        for (final String[] c : new String[][] {{"/t", "hello"}, {"/i", null}, {"/c", null}}) {
            server.createContext(c[0], x -> {
                final byte[] b = c[1] == null ? png.toByteArray() : c[1].getBytes();
                // A length of 0 makes HttpServer send the body chunked, with no Content-Length
                // header.
                x.sendResponseHeaders(200, c[0].equals("/c") ? 0 : b.length);
                x.getResponseBody().write(b);
                x.close();
            });
        }
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort();
        final Loader l = new Loader();
        final Loader chunked = new Loader();
        try {
            l.loadText(url + "/t");
            l.loadImage(url + "/i");
            chunked.loadImage(url + "/c");
            Emulator.waitFor("text and images", () -> l.text != null && l.image != null && chunked.image != null);
        } finally {
            server.stop(0);
        }
        assertEquals("hello", l.text);
        assertEquals(3, l.image.getWidth());
        assertEquals(2, l.image.getHeight());
        assertEquals(3, chunked.image.getWidth());
    }

    // HTTP: with nothing behind the port both errors are printed; nothing is handed on as loaded.
    @Test
    public void loadErrorPrinted() throws Exception {
        // A port is taken and released at once, so a connection to it is refused.
        final ServerSocket s = new ServerSocket(0);
        final String url = "http://127.0.0.1:" + s.getLocalPort() + "/x";
        s.close();
        final PrintStream err = System.err;
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        final Loader l = new Loader();
        try {
            l.loadText(url);
            l.loadImage(url);
            // Waits until either a NullPointerException appears or ConnectException appears at
            // least twice; splitting on two occurrences gives more than two parts.
            Emulator.waitFor("both tasks", () -> buf.toString().contains("NullPointerException")
                    || buf.toString().split("java.net.ConnectException").length > 2);
        } finally {
            System.setErr(err);
        }
        // Each failure must be reported as a ConnectException, with no NullPointerException and no
        // callback.
        assertFalse(buf.toString().contains("NullPointerException"));
        assertNull(l.text);
        assertNull(l.image);
    }
}
