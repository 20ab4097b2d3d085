/*
 * Redraws each placed camera-lock widget from the "blockCamera" preferences. For each widget id it
 * builds fresh RemoteViews, makes the root, image and text all send the same
 * "camerafree.notification.clicked" broadcast, picks the locked or unlocked icon and label from
 * the stored blocking mode, and pushes the result to AppWidgetManager. An empty id array updates
 * nothing.
 */
package com.zenromex.camerablockfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import unnamed.AppState;
import unnamed.BlockingState;

public class WidgetCameraLock extends AppWidgetProvider {
    public Context context;

    public RemoteViews remoteViews;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
        for (int appWidgetId : appWidgetIds) {
            // Every widget gets the same action, extra and request code (175), so they all share
            // one PendingIntent. The flags are FLAG_UPDATE_CURRENT with FLAG_IMMUTABLE, so a later
            // widget's pass keeps the earlier widgets' PendingIntent valid.
            Intent intent = new Intent("camerafree.notification.clicked");
            intent.putExtra("clickEvent", "isNotificationClick");
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 175, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            this.remoteViews.setOnClickPendingIntent(R.id.widgetId, broadcast);
            this.remoteViews.setOnClickPendingIntent(R.id.widgetImage, broadcast);
            this.remoteViews.setOnClickPendingIntent(R.id.widgetText, broadcast);
            // The stored "blockingMode" falls back to BlockingState.getBlockMode() when unset. In
            // mode 0 the widget shows locked only when "isCameraLocked" is true and the promo
            // window is not active; modes other than 0 and 3 set no image or text, so the layout's
            // own stay.
            if (sharedPreferences.getInt("blockingMode", BlockingState.getBlockMode()) == 0) {
                if (sharedPreferences.getBoolean("isCameraLocked", false) && !BlockingState.isInPromoWindow(sharedPreferences)) {
                    this.remoteViews.setImageViewResource(R.id.widgetImage, R.drawable.locked_main_mini);
                    this.remoteViews.setTextViewText(R.id.widgetText, this.context.getString(R.string.blockedUp));
                } else {
                    this.remoteViews.setImageViewResource(R.id.widgetImage, R.drawable.unlocked_main_mini);
                    this.remoteViews.setTextViewText(R.id.widgetText, this.context.getString(R.string.unblockedUp));
                }
            } else if (sharedPreferences.getInt("blockingMode", BlockingState.getBlockMode()) == 3) {
                // In mode 3 the lock flag comes from AppState's preferences instead. It starts
                // true, so if reading them throws NullPointerException the widget still shows
                // locked unless the promo window is active.
                boolean isOverlayBlocked = true;
                try {
                    App app = App.instance;
                    isOverlayBlocked = AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false);
                } catch (NullPointerException ignored) {
                }
                if (isOverlayBlocked && !BlockingState.isInPromoWindow(sharedPreferences)) {
                    this.remoteViews.setImageViewResource(R.id.widgetImage, R.drawable.locked_main_mini);
                    this.remoteViews.setTextViewText(R.id.widgetText, this.context.getString(R.string.blockedUp));
                } else {
                    this.remoteViews.setImageViewResource(R.id.widgetImage, R.drawable.unlocked_main_mini);
                    this.remoteViews.setTextViewText(R.id.widgetText, this.context.getString(R.string.unblockedUp));
                }
            }
            // Each widget gets RemoteViews built fresh in this pass, so no image or text carries
            // over from the previous widget in the loop.
            appWidgetManager.updateAppWidget(appWidgetId, this.remoteViews);
        }
    }
}
