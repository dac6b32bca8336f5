/*
 * Follows a level to its end: collecting the only group leaves no move, so the leftovers fly to
 * the bar, the meal adds to the weight, and a fire key starts level 2 on a new board with a
 * cleared score board. Food fired by hand checks where the jaw catches items coming from either
 * side.
 */
package ZenvoVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.BarScene;
import unnamed.CanvasManager;
import unnamed.Emulator;
import unnamed.Projectile;
import unnamed.ScoreBoard;
import unnamed.TiledSprite;

public class LevelEndTest {

    // No group left: leftovers to score, gauge and urn; the meal adds total/100 kg; fire starts level 2.
    @Test
    public void levelEndMealNextLevel() throws Exception {
        final int[][] b = AimCollectTest.board();
        // Rows 0 to 3 of column 0 become one group of four 11s, worth 4 * 4 * 10 = 160, the figure
        // later read for BANAN.
        b[0][0] = b[1][0] = b[2][0] = b[3][0] = 11;
        final GameScreen s = AimCollectTest.boot(b);
        final BarScene bar = (BarScene) Emulator.get(s, "scoreBar");
        AimCollectTest.key(s, Canvas.DOWN);
        AimCollectTest.key(s, Canvas.FIRE);
        synchronized (CanvasManager.getInstance()) {
            assertTrue((Boolean) Emulator.get(s, "settling"));
            assertEquals(96, Emulator.get(s, "score"));
            final int[] gauge = ((int[][]) Emulator.get(Emulator.get(bar, "gradient"), "cells"))[0];
            // The gauge's tiles are filled up to index 57 and empty from 58 on.
            assertEquals(57, gauge[57]);
            assertEquals(0, gauge[58]);
        }
        Emulator.waitFor("leftovers flying", () -> (Boolean) Emulator.get(s, "boardCleared"));
        // 96 items are left on the board, and more than 50 of them are in flight at once.
        assertTrue(bar.getObjects().size() > 50);
        Emulator.waitFor("the meal", () -> Emulator.get(s, "mealScene") != null);
        synchronized (CanvasManager.getInstance()) {
            // after the urn's leftovers, food from the left and from right of the jaw flies on to it
            final Vector v = new Vector();
            v.addElement(new int[] {9, 0});
            v.addElement(new int[] {0, 10});
            bar.fireObjects(v, 1);
            final Projectile left = (Projectile) bar.getObjects().elementAt(0);
            final Projectile right = (Projectile) bar.getObjects().elementAt(1);
            // This runs at most 99 updates and stops early once every projectile has landed.
            for (int i = 0; i < 99 && !bar.getObjects().isEmpty(); i++) {
                bar.update();
            }
            final TiledSprite jaw = (TiledSprite) Emulator.get(bar, "jaw");
            assertTrue(bar.getObjects().isEmpty() && left.getX() >= jaw.getX() + 10);
            assertTrue(right.getY() >= jaw.getY());
        }
        final MealScene meal = (MealScene) Emulator.get(s, "mealScene");
        assertEquals(160, ((ScoreBoard) Emulator.get(meal, "scoreBoard")).getPoints("BANAN"));
        Emulator.waitFor("the man eating", meal::isFinished);
        // The meal adds 160 / 100 = 1 kg by integer division, taking 100 to 101.
        assertEquals(101, GameScreen.weight);
        final int[] px = new int[128 * 160];
        synchronized (CanvasManager.getInstance()) {
            final Image img = Image.createImage(128, 160);
            s.paint(img.getGraphics());
            img.getRGB(px, 0, 128, 0, 0, 128, 160);
        }
        // Pixels are read at index y * 128 + x, here (55, 52) and (55, 28).
        assertEquals(0xFF000000, px[52 * 128 + 55]);
        assertEquals(0xFF785028, px[28 * 128 + 55]);
        AimCollectTest.key(s, Canvas.FIRE);
        assertNotNull(Emulator.get(s, "levelIntro"));
        assertEquals(2, Emulator.get(s, "level"));
        Emulator.waitFor("the new board", () -> Emulator.get(s, "levelIntro") == null);
        synchronized (CanvasManager.getInstance()) {
            final int[][] board = (int[][]) Emulator.get(s, "board");
            assertTrue(board[0][0] > 0 && board[9][9] > 0);
            assertEquals(0, ((ScoreBoard) Emulator.get(s, "scoreBoard")).getTotal());
        }
    }
}
