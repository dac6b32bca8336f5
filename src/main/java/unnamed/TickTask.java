package unnamed;

import java.util.TimerTask;

/**
 * TimerTask that forwards each tick to the owner's updatable.
 */
final class TickTask extends TimerTask {

    private final GameEngine owner;

    TickTask(GameEngine owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.updatable != null) {
            owner.updatable.update();
        }
    }
}
