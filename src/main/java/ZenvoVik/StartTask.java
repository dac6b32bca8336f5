package ZenvoVik;

import java.util.TimerTask;

final class StartTask extends TimerTask {

  private final GameScreen owner;

  StartTask(GameScreen u) {
    owner = u;
  }

  public final void run() {
    GameScreen.enableInput(owner, true);
    this.cancel();
  }

}
