/*
 * Checks that a new game first shows its level intro over an empty board and then fills all 100
 * cells with an item. The board array is fetched once before the intro, so the later check also
 * proves it is filled in place and not swapped.
 */
package ZenvoVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.rennolix.efw.manager.EMidlet;

import unnamed.CanvasManager;
import unnamed.Emulator;

public class GameStartTest {

    @Test
    public void introThenFilledBoard() throws Exception {
        Emulator.start("ZenvoVik.ZenvoVikMidlet");
        Emulator.waitFor("the game screen", new Emulator.Condition() {
            public boolean holds() {
                return EMidlet.getInstance() != null && EMidlet.getInstance().getUserCanvas() != null;
            }
        });
        final GameScreen screen = (GameScreen) Emulator.get(EMidlet.getInstance().getUserCanvas(), "screen");
        final int[][] board = (int[][]) Emulator.get(screen, "board");
        Emulator.waitFor("the intro", new Emulator.Condition() {
            public boolean holds() throws Exception {
                return Emulator.get(screen, "levelIntro") != null;
            }
        });
        // Read during the intro, the top-left cell is still 0.
        assertEquals(0, board[0][0]);
        Emulator.waitFor("the board", new Emulator.Condition() {
            public boolean holds() throws Exception {
                return Emulator.get(screen, "levelIntro") == null;
            }
        });
        synchronized (CanvasManager.getInstance()) {
            for (int row = 0; row < 10; row++) {
                for (int col = 0; col < 10; col++) {
                    assertTrue(board[row][col] > 0);
                }
            }
        }
    }
}
