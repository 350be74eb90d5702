/*
 * Joins the bodies of all PDUs in the SMS broadcast into one text, finds the first six-digit run
 * that stands alone, and posts it on the default EventBus as a VerificationCodeEvent.
 */
package com.alsatix.android.alsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import app.common.core.lib.events.VerificationCodeEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the six-digit verification code from an incoming SMS and posts it, so that the open code
 * page fills its boxes. A message without such a code posts nothing.
 */
public class SmsReceiver extends BroadcastReceiver
{
    /**
     * The lookarounds reject a digit on either side: "code 123456." matches, while "1234567"
     * yields nothing rather than its first six digits.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A long message comes in parts, one PDU each.
        StringBuilder text = new StringBuilder();
        for (Object pdu : (Object[]) intent.getExtras().get("pdus"))
        {
            text.append(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
        }

        Matcher code = CODE.matcher(text);
        // Only the first match is posted.
        if (code.find())
        {
            EventBus.getDefault().post(new VerificationCodeEvent(code.group()));
        }
    }
}
