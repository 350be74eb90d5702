/*
 * Parses the install-referrer broadcast, a URL-encoded query string, into key/value pairs. When
 * utm_source equals invites, it stores the utm_campaign value as the invite code and posts it on
 * the event bus. A decoding error is logged, and the broadcast is otherwise ignored.
 */
package com.alsatix.android.alsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.delivery.PreferenceStore;

import app.common.core.lib.events.InviteCodeEvent;

import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class InstallReferrerReceiver extends BroadcastReceiver
{
    private static final String TAG = InstallReferrerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent data)
    {
        Bundle extras = null;

        if (data.hasExtra("referrer") && data.getStringExtra("referrer") != null)
        {
            try
            {
                // The whole referrer is decoded before it is split, so an encoded & or = inside a
                // value also becomes a separator. Example:
                // utm_source%3Dinvites%26utm_campaign%3DAB12 decodes to
                // utm_source=invites&utm_campaign=AB12.
                String query = URLDecoder.decode(data.getStringExtra("referrer"), "UTF-8");

                extras = new Bundle();

                String[] params = query.split("&");

                for (int i = 0; i < params.length; i++)
                {
                    String[] pair = params[i].split("=");
                    // A part with no "=" or with an empty value splits into fewer than two pieces
                    // and is dropped. For a=b=c the split gives three pieces, so only b is kept as
                    // the value.
                    if (pair.length >= 2)
                    {
                        // A repeated key overwrites the earlier value in the Bundle, so the last
                        // utm_campaign wins.
                        extras.putString(pair[0], pair[1]);
                    }
                }

                if (extras.containsKey("utm_source") && extras.getString("utm_source").equals("invites") && extras.containsKey("utm_campaign"))
                {
                    String invite_code = extras.getString("utm_campaign");

                    // The code is persisted as well as posted, so it can still be read after the
                    // event has been delivered.
                    PreferenceStore.getInstance(context).putString("delivery.alsatix.extra:INVITE_CODE", invite_code);

                    EventBus.getDefault().post(new InviteCodeEvent(invite_code));
                }

            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed percent escape in the referrer leaves the broadcast ignored.
                Crashlytics.log(Log.ERROR, TAG, "installReceiver " + e.getClass().getSimpleName() + ": " + e.getMessage());
                Crashlytics.logException(e);
            }
        }
    }
}
