/*
 * Posts and removes status-bar notifications by integer id through the system notification
 * manager; posting again with an id already in use replaces that entry, so repeated calls with one
 * id update a single notification.
 */
package com.draritro.webgamepush.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏
 */
public final class NotificationHelper {
    /**
     * 显示或替换编号为id的通知；p2、p8、p9、p10各调用处都传空串，这里不用
     */
    public static void show(final Context context, final String p2, final int id, final int icon,
            final String ticker, final String title, final String text, final String p8,
            final String p9, final String p10, final int flags, final int defaults) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(defaults)
                .build();
        // The flags are OR-ed in after build, so they add to the flags the builder set rather than
        // replacing them.
        notification.flags |= flags;
        manager(context).notify(id, notification);
    }

    public static void cancel(final Context context, final int id) {
        manager(context).cancel(id);
    }

    private static NotificationManager manager(final Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
