/*
 * Resumes the game when invoked: a start flag of 0 first starts the midlet, then the user canvas
 * is shown, the optional follow-up callback runs, and pausing is switched off last.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

final class GameResumeAction implements Callback
{
    private final int startFlag;
    private final Callback callback;

    GameResumeAction(
        final CanvasManager manager,
        final int startFlag,
        final Callback callback)
    {
        this.startFlag = startFlag;
        this.callback = callback;
    }

    public final void invoke()
    {
        if(startFlag == 0)
        {
            EMidlet.getInstance().start();
        }
        EMidlet.getInstance().getUserCanvas().show();
        if(callback != null)
        {
            callback.invoke();
        }
        EMidlet.getInstance().pauseGame(false);
    }
}
