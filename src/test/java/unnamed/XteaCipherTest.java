package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class XteaCipherTest {
    static final byte[] KEY = "0123456789abcdef".getBytes();

    // XTEA: decrypt gives back what encrypt took, on and off the 8-byte block, empty too.
    @Test
    public void roundTrip() {
        final XteaCipher c = new XteaCipher(KEY);
        for (final int n : new int[] {0, 5, 8, 13, 16}) {
            final byte[] plain = new byte[n];
            for (int i = 0; i < n; i++) {
                plain[i] = (byte) (i * 37 - 100);
            }
            final byte[] enc = c.encrypt(plain);
            // A 4-byte header plus the data padded up to 8: n=5 gives 12, n=0 gives 4.
            assertEquals(4 + (n + 7) / 8 * 8, enc.length);
            // Skipped for n=0, where there is no data to compare.
            assertTrue(n == 0 || !Arrays.equals(plain, Arrays.copyOfRange(enc, 4, 4 + n)));
            assertArrayEquals(plain, c.decrypt(enc));
        }
    }

    // XTEA: short keys are refused; buffers of the wrong length decrypt to null.
    @Test
    public void refusals() {
        for (final byte[] key : new byte[][] {null, new byte[15]}) {
            try {
                new XteaCipher(key);
                fail();
            } catch (RuntimeException e) {
            }
        }
        final XteaCipher c = new XteaCipher(KEY);
        // 13 and 8 leave 9 and 4 bytes after the header, not whole blocks.
        assertNull(c.decrypt(new byte[13]));
        assertNull(c.decrypt(new byte[8]));
        final byte[] enc = c.encrypt(new byte[5]);
        // Changing only the first header byte makes decrypt refuse.
        enc[0] = 1;
        assertNull(c.decrypt(enc));
    }
}
