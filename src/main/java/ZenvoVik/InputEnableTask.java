/*
 * One-shot timer task that turns input back on for its GameScreen, then cancels itself.
 */
package ZenvoVik;

import java.util.TimerTask;

final class InputEnableTask extends TimerTask {

  private final GameScreen owner;

  InputEnableTask(GameScreen screen) {
    owner = screen;
  }

  public final void run() {
    GameScreen.enableInput(owner, true);
    this.cancel();
  }

}
