// Stand-in for Umeng push's UmengMessageHandler: the hooks for a received message; the default
// notification shows the ticker with the app's icon.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
        UMConfigure.log("custom message " + msg.custom);
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(getSmallIconId(context, msg))
                .setTicker(msg.ticker)
                .setContentTitle(msg.ticker)
                .setAutoCancel(true)
                .build();
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
