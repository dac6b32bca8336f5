/*
 * STAND-IN for microemu-jsr-120's org.microemu.cldc.sms.Connection, whose
 * open() returns null: there is no SMS network here. MicroEmulator's
 * Connector looks up org.microemu.cldc.<scheme>.Connection and calls
 * open(name) on a new instance, so this class, ahead of microemu-jsr-120 on
 * the run and test classpath, takes its place. It takes sms://<number>[:port]
 * and hands each sent text message on to standard output as one line,
 * "SMS to <number>: <text>". An address without a number is refused with an
 * IOException, as a device refuses a client connection with no recipient.
 * Receiving is not supported: the project only sends.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection
{
    private static final String SCHEME = "sms://";

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        if(getNumber(name).length() == 0)
        {
            throw new ConnectionNotFoundException("no recipient number: " + name);
        }
        this.address = name;
        return this;
    }

    public Message newMessage(String type)
    {
        return newMessage(type, this.address);
    }

    public Message newMessage(String type, String address)
    {
        if(!MessageConnection.TEXT_MESSAGE.equals(type))
        {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new SmsTextMessage(address);
    }

    public int numberOfSegments(Message message)
    {
        return 1;
    }

    public Message receive() throws IOException
    {
        throw new IOException("not supported");
    }

    public void send(Message message) throws IOException
    {
        final String number = getNumber(message.getAddress());
        if(number.length() == 0)
        {
            throw new IOException("no recipient number: " + message.getAddress());
        }
        System.out.println("SMS to " + number + ": "
            + ((SmsTextMessage) message).getPayloadText());
    }

    public void setMessageListener(MessageListener listener) throws IOException
    {
        throw new IOException("not supported");
    }

    public void close()
    {
    }

    /** The number of sms://<number>[:port], empty when there is none. */
    private static String getNumber(String address)
    {
        if(address == null || !address.startsWith(SCHEME))
        {
            return "";
        }
        String number = address.substring(SCHEME.length());
        final int colon = number.indexOf(':');
        if(colon >= 0)
        {
            number = number.substring(0, colon);
        }
        return number;
    }
}
