/*
 * Drives one game to its end: a score set to 99 and one collected pair take the game past 100, and
 * after the meal a fire key shows the game-over page while slot 0 runs. When that page goes, a
 * fresh game must be at level 1 with score 0, weight 100 and a new intro.
 */
package ZenvoVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.CanvasManager;
import unnamed.Emulator;
import unnamed.SlotRegistry;

public class GameOverTest {

    // Score 100 reached: fire after the meal shows "gameoverscreen" for slot 0's time, then level 1 at 100 kg.
    @Test
    public void gameOverThenNewGame() throws Exception {
        final int[][] b = AimCollectTest.board();
        // This pair in column 0 is the only group. The rows below fall two places onto equal
        // values, so no new group forms and the level ends.
        b[0][0] = b[1][0] = 15;
        final GameScreen s = AimCollectTest.boot(b);
        synchronized (CanvasManager.getInstance()) {
            Emulator.set(s, "score", 99);
            GameScreen.weight = 20;
        }
        AimCollectTest.key(s, Canvas.DOWN);
        AimCollectTest.key(s, Canvas.FIRE);
        Emulator.waitFor("the meal", () -> Emulator.get(s, "mealScene") != null);
        final MealScene meal = (MealScene) Emulator.get(s, "mealScene");
        Emulator.waitFor("the man eating", meal::isFinished);
        AimCollectTest.key(s, Canvas.FIRE);
        synchronized (CanvasManager.getInstance()) {
            assertEquals("gameoverscreen", CanvasManager.getInstance().getPage().getName());
            assertTrue(SlotRegistry.getInstance().getSlot(0).isRunning());
            // Slot 0's duration matches the weight of 20 set above.
            assertEquals(20, Emulator.get(SlotRegistry.getInstance().getSlot(0), "duration"));
            assertFalse(GameScreen.active);
        }
        Emulator.waitFor("the new game", () -> CanvasManager.getInstance().getPage() == null);
        synchronized (CanvasManager.getInstance()) {
            assertFalse(SlotRegistry.getInstance().getSlot(0).isRunning());
            assertEquals(1, Emulator.get(s, "level"));
            assertEquals(0, Emulator.get(s, "score"));
            assertEquals(100, GameScreen.weight);
            assertNotNull(Emulator.get(s, "levelIntro"));
        }
        Emulator.waitFor("the new board", () -> Emulator.get(s, "levelIntro") == null);
        synchronized (CanvasManager.getInstance()) {
            assertTrue(((int[][]) Emulator.get(s, "board"))[9][9] > 0);
        }
    }
}
