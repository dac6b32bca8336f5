/*
 * Checks the board rules without a running game: group collection on a GameScreen given a
 * hand-made board, the closing up of emptied columns, and the digit tiles of number displays.
 */
package ZenvoVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.ImageCache;
import unnamed.Utils;

public class RulesTest {

    // Groups reach along every edge and into corners, turning any way; a lone item is 1, an empty cell none.
    @Test
    public void groupsAtEdgesAndCorners() throws Exception {
        Emulator.device();
        ImageCache.getInstance().loadImage("/pictures/bar/gradient.png");
        final GameScreen s = new GameScreen();
        final int[][] b = AimCollectTest.board();
        b[0][0] = b[0][1] = b[1][0] = 19;
        for (int i = 0; i < 10; i++) {
            b[i][9] = 15;
            if (i > 1 && i < 9) {
                b[9][i] = 19;
            }
        }
        b[9][1] = 0;
        b[2][6] = b[2][5] = b[2][4] = b[3][4] = b[4][4] = b[4][5] = b[4][6] = 15;
        Emulator.set(s, "board", b);
        // collectGroup is private and reached by reflection. Each case is {row, column, expected
        // size}, so (5, 9) lies in the full column of 15 and (9, 8) in the row of 19.
        final Method m = GameScreen.class.getDeclaredMethod("collectGroup", int.class, int.class, Vector.class);
        m.setAccessible(true);
        final int[][] cases = {{1, 0, 3}, {5, 9, 10}, {9, 8, 7}, {2, 6, 7}, {5, 5, 1}, {9, 1, 0}};
        for (int[] c : cases) {
            final Vector v = new Vector();
            m.invoke(s, c[0], c[1], v);
            assertEquals(c[2], v.size());
        }
    }

    // Emptied columns close up to the left, keeping order, past columns closed before.
    @Test
    public void shiftColumns() {
        final int[][] b = {{1, 0, 3, 4, 0, 6, 7, 8, 0, 0}, {1, 0, 0, 4, 0, 6, 7, 8, 0, 0}};
        // Columns 1 and 4 are empty, and the scan stops at 6 + 2 = 8, so columns 2, 3, 5, 6 and 7
        // move to 1 to 5 and columns 6 to 9 are cleared.
        Utils.shiftColumns(b, 1, 2, 6);
        assertArrayEquals(new int[] {1, 3, 4, 6, 7, 8, 0, 0, 0, 0}, b[0]);
        assertArrayEquals(new int[] {1, 0, 4, 6, 7, 8, 0, 0, 0, 0}, b[1]);
    }

    // Display tiles: digit + 1, right-aligned, leading cells empty.
    @Test
    public void digits() {
        // The do-while writes one cell even for 0.
        assertArrayEquals(new int[] {0, 0, 0, 0, 1}, Utils.toDigits(0));
        assertArrayEquals(new int[] {0, 0, 0, 0, 8}, Utils.toDigits(7));
        assertArrayEquals(new int[] {2, 3, 4, 5, 6}, Utils.toDigits(12345));
    }
}
