/*
 * STAND-IN: the text message made by the stand-in sms Connection (see there).
 */
package org.microemu.cldc.sms;

import java.util.Date;

import javax.wireless.messaging.TextMessage;

final class SmsTextMessage implements TextMessage
{
    private String address;
    private String text;
    private final Date timestamp = new Date();

    SmsTextMessage(String address)
    {
        this.address = address;
    }

    public String getAddress()
    {
        return this.address;
    }

    /**
     * Any address is kept, where JSR 120 throws IllegalArgumentException for an invalid one.
     */
    public void setAddress(String address)
    {
        this.address = address;
    }

    public Date getTimestamp()
    {
        return this.timestamp;
    }

    public String getPayloadText()
    {
        return this.text;
    }

    public void setPayloadText(String text)
    {
        this.text = text;
    }
}
