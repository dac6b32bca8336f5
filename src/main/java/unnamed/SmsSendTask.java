package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSendTask
    implements Runnable
{
    private final String address;
    private final String text;
    private final int retries;
    private final SmsSender smsSender;

    SmsSendTask(
        final SmsSender smsSender,
        final String address,
        final String text,
        final int retries)
    {
        this.smsSender = smsSender;
        this.address = address;
        this.text = text;
        this.retries = retries;
    }

    public final void run()
    {
        // sms://[+<int:country code><int:area code><int:phone
        // number>]:<int: port>
        final String destination = new StringBuffer("sms://")
            .append(this.address)
            .toString();

        MessageConnection messageConnection = null;
        try
        {
            messageConnection
                = (MessageConnection) Connector.open(destination);
            final TextMessage textMessage
                = (TextMessage) messageConnection.newMessage("text");
            textMessage.setAddress(destination);
            textMessage.setPayloadText(this.text);
            messageConnection.send(textMessage);
            // This closes the connection on the success path; when a step fails, the catch block
            // closes it instead.
            messageConnection.close();

            // Notify the listener of the successful delivery.
            if(this.smsSender.listener != null)
            {
                this.smsSender.listener.reset();
            }
        }
        catch(final Exception e)
        {
            try
            {
                if(messageConnection != null)
                {
                    messageConnection.close();
                }
            }
            catch(final Exception ce)
            {
            }

            // On the last attempt, notify the listener of the failure;
            // otherwise send the message again with one attempt less.
            if(this.retries == 1)
            {
                if(this.smsSender.listener != null)
                {
                    this.smsSender.listener.update();
                }
            }
            else
            {
                // Each retry runs on a new thread, so a count of 3 gives at most three sends
                // before update is called; a starting count of 0 or less never equals 1, so the
                // retries keep going.
                this.smsSender.sendSms(this.text, this.address, this.retries-1);
            }
        }
    }
}
