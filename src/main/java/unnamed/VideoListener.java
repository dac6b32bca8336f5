/*
 * Hands the end of a clip to the completion listener of its VideoPlayerScreen unless the clip
 * loops; when no listener is set, the end is ignored.
 */
package unnamed;

import com.rennolix.efw.manager.CompletionListener;

/**
 * Completes the video page when its clip ends and does not loop.
 */
final class VideoListener implements MediaListener
{
    private final VideoPlayerScreen screen;

    VideoListener(final VideoPlayerScreen screen)
    {
        this.screen = screen;
    }

    public final void onEnd(final boolean looping)
    {
        if(looping)
        {
            return;
        }

        // The listener is read at each end, so one set after construction is still used.
        final CompletionListener completionListener
            = this.screen.getCompletionListener();
        if(completionListener != null)
        {
            completionListener.onComplete();
        }
    }
}
