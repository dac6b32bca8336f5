/*
 * Plays the running game by key. boot starts the MIDlet, waits out the level intro and writes a
 * given board into both the board array and its tiled layer. key presses one action and waits
 * until the canvas has taken it. The tests run in name order and share B and s, so a2Collect goes
 * on from the board and hand position that a1Aim leaves.
 */
package ZenvoVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.rennolix.efw.manager.EMidlet;

import unnamed.AnimatedSprite;
import unnamed.BarScene;
import unnamed.CanvasManager;
import unnamed.Emulator;
import unnamed.ScoreBoard;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AimCollectTest {

    static final int[][] B = board();
    static GameScreen s;

    static int[][] board() {
        final int[][] b = new int[10][10];
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 10; c++) {
                // Values cycle by (c + 2r) % 4, so side neighbours are one step apart and vertical
                // ones two, and no touching cells match: (0,0) is 1, (0,1) is 6, (1,0) is 11.
                b[r][c] = new int[] {1, 6, 11, 24}[(c + 2 * r) % 4];
            }
        }
        return b;
    }

    static GameScreen boot(final int[][] b) throws Exception {
        Emulator.start("ZenvoVik.ZenvoVikMidlet");
        Emulator.waitFor("the game screen", () -> EMidlet.getInstance() != null && EMidlet.getInstance().getUserCanvas() != null);
        final GameScreen g = (GameScreen) Emulator.get(EMidlet.getInstance().getUserCanvas(), "screen");
        // levelIntro is null both before and after the intro, so it must first be seen set; only
        // then does null mean the board is ready.
        Emulator.waitFor("the intro", () -> Emulator.get(g, "levelIntro") != null);
        Emulator.waitFor("the board", () -> Emulator.get(g, "levelIntro") == null);
        synchronized (CanvasManager.getInstance()) {
            final int[][] board = (int[][]) Emulator.get(g, "board");
            for (int r = 0; r < 10; r++) {
                for (int c = 0; c < 10; c++) {
                    ((TiledLayer) Emulator.get(g, "boardLayer")).setCell(c, r, board[r][c] = b[r][c]);
                }
            }
            ((Vector) Emulator.get(g, "selectedCells")).removeAllElements();
        }
        return g;
    }

    static void key(final GameScreen g, final int action) throws Exception {
        Emulator.waitFor("input", () -> (Boolean) Emulator.get(g, "inputEnabled"));
        Emulator.press(action);
        final Object canvas = CanvasManager.getInstance().getGameCanvas();
        // A latched state of 0 means the press was taken. The empty synchronized block then waits
        // for the monitor, so work done under it at that moment ends before the caller asserts.
        Emulator.waitFor("the key read", () -> (Integer) Emulator.get(canvas, "latchedKeyState") == 0);
        synchronized (CanvasManager.getInstance()) {
        }
    }

    static int[] cells(final GameScreen g, final String display) throws Exception {
        return ((int[][]) Emulator.get(Emulator.get(g, display), "cells"))[0];
    }

    // The hand moves a cell per key, marks the group under it and shows its points; never off the board.
    @Test
    public void a1Aim() throws Exception {
        // This makes a vertical pair of 15 in column 1, and columns 3 and 5 of 19 that join
        // through rows 7 and 9 of column 4 into one group of 22.
        B[0][1] = B[1][1] = 15;
        B[7][4] = B[9][4] = 19;
        for (int r = 0; r < 10; r++) {
            B[r][3] = B[r][5] = 19;
        }
        s = boot(B);
        final AnimatedSprite hand = (AnimatedSprite) Emulator.get(s, "handSprite");
        final TiledLayer layer = (TiledLayer) Emulator.get(s, "boardLayer");
        key(s, Canvas.UP);
        key(s, Canvas.LEFT);
        // The hand sits at x = 11 + 11 * column, y = 8 + 11 * row, so (11, 8) is the top-left
        // cell.
        assertEquals(11, hand.getX());
        assertEquals(8, hand.getY());
        key(s, Canvas.RIGHT);
        assertEquals(22, hand.getX());
        assertTrue(layer.getCell(1, 0) < 0);
        assertEquals(layer.getCell(1, 0), layer.getCell(1, 1));
        // The pair scores 2 * 2 * 10 = 40, shown as tiles 5 and 1.
        assertArrayEquals(new int[] {0, 0, 0, 5, 1}, cells(s, "scoreDisplay"));
        key(s, Canvas.RIGHT);
        // Row 0 of column 2 holds a lone 11, so the marks are cleared and 0 is shown.
        assertEquals(15, layer.getCell(1, 0));
        assertArrayEquals(new int[] {0, 0, 0, 0, 1}, cells(s, "scoreDisplay"));
        synchronized (CanvasManager.getInstance()) {
            // (110, 107) is the bottom-right cell, which DOWN and RIGHT must not leave.
            hand.setPosition(110, 107);
        }
        key(s, Canvas.DOWN);
        key(s, Canvas.RIGHT);
        assertEquals(110, hand.getX());
        assertEquals(107, hand.getY());
        synchronized (CanvasManager.getInstance()) {
            // Parks the hand on column 3, row 0, where a2Collect starts.
            hand.setPosition(44, 8);
        }
    }

    // Fire takes the group into the score and to the mouth; items fall, emptied columns close; a lone item stays.
    @Test
    public void a2Collect() throws Exception {
        key(s, Canvas.DOWN);
        key(s, Canvas.FIRE);
        final ScoreBoard sb = (ScoreBoard) Emulator.get(s, "scoreBoard");
        final BarScene bar = (BarScene) Emulator.get(s, "scoreBar");
        // 22 items score 22 * 22 * 10 = 4840.
        assertEquals(22 * 22 * 10, sb.getPoints("RUSTY_CAN"));
        assertEquals(22 * 22 * 10, sb.getTotal());
        // Tiles 5, 9, 5, 1 read 4840.
        assertArrayEquals(new int[] {0, 5, 9, 5, 1}, cells(s, "movesDisplay"));
        assertEquals(22, bar.getObjects().size());
        final int[][] board = (int[][]) Emulator.get(s, "board");
        final TiledLayer layer = (TiledLayer) Emulator.get(s, "boardLayer");
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 10; c++) {
                // Columns 0 to 2 stay. The eight items left in column 4 fall two rows and close up
                // into column 3, row r taking old row r - 2 and row 9 taking old row 8. Old
                // columns 6 to 9 become 4 to 7, and columns 8 and 9 are empty.
                final int want = c < 3 ? B[r][c] : c > 7 ? 0 : c > 3 ? B[r][c + 2] : r < 2 ? 0 : B[r == 9 ? 8 : r - 2][4];
                assertEquals(want, board[r][c]);
                assertEquals(want, layer.getCell(c, r));
            }
        }
        assertEquals(8, Emulator.get(s, "columns"));
        assertFalse((Boolean) Emulator.get(s, "settling"));
        Emulator.waitFor("the items in the mouth", () -> bar.getObjects().isEmpty());
        key(s, Canvas.LEFT);
        key(s, Canvas.FIRE);
        // (1,2) is now a lone 1, so fire changes neither it nor the total.
        assertEquals(B[1][2], board[1][2]);
        assertEquals(22 * 22 * 10, sb.getTotal());
    }
}
