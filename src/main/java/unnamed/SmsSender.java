package unnamed;

/**
 * Sends SMS messages on separate threads.
 */
public final class SmsSender
{
    Updatable listener;

    /**
     * Sends the message on a new thread, retrying until the given number of
     * attempts is used up.
     */
    public final void sendSms(
        final String message,
        final String destination,
        final int retries)
    {
        final Thread thread = new Thread(
            new SmsSendTask(this, destination, message, retries));
        thread.start();
    }

    public final void setListener(final Updatable listener)
    {
        this.listener = listener;
    }
}
