/*
 * Holds a single shared, eagerly created list of items; clear empties that list.
 */
package unnamed;

import java.util.Vector;

/**
 * A singleton holding a list of queued items.
 */
public final class MessageQueue
{
    private static final MessageQueue instance = new MessageQueue();
    private Vector items = new Vector();

    public static MessageQueue getInstance()
    {
        return instance;
    }

    private MessageQueue()
    {
    }

    public final void clear()
    {
        this.items.removeAllElements();
    }
}
