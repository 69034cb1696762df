package com.qualeLia.copypaste.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.storage.AppPreferences;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.ui.AddNewTextActivity;
import com.qualeLia.copypaste.ui.ClipboardHelper;
import com.qualeLia.copypaste.ui.MainActivity;
import com.qualeLia.copypaste.ui.ViewAcitivity;
import com.qualeLia.copypaste.util.AnalyticsLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Drives an ongoing notification that lets the user step through saved records and edit, copy or
 * view them, or open settings. Every button is a PendingIntent that broadcasts back to this
 * receiver with an int "Code" extra. onReceive reloads the record list (favourites or non-secret
 * ones, by preference), clamps the shared index, and then starts an activity, copies to the
 * clipboard, or rebuilds and reposts the notification under id 111. Only currentIndex is static,
 * so it is the one piece of state kept between broadcasts; the other fields are set again on each
 * call.
 */
public class NotificationReceiver extends BroadcastReceiver{

    private String currentText = "";
    /**
     * Position of the shown record in records; -1 marks an empty list, and onReceive clamps it
     * back into range before use.
     */
    private static int currentIndex=0;
    private List<Record> records;
    private ClipboardManager clipboardManager;
    private ClipboardDatabase database;
    private AppPreferences preferences;

    /**
     * Each builder targets this receiver with its own Code. buildRemoteViews passes a distinct
     * request code for each action because PendingIntents that differ only in extras count as the
     * same one, so distinct codes stop one button's Code from overwriting another's.
     */
    private PendingIntent editIntent(Context context,int requestCode){
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("Code",234);
        return PendingIntent.getBroadcast(context,requestCode, intent, 0);
    }

    private PendingIntent previousIntent(Context context,int requestCode){
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("Code",345);
        return PendingIntent.getBroadcast(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent nextIntent(Context context,int requestCode){
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("Code",456);
        return PendingIntent.getBroadcast(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent copyIntent(Context context,int requestCode){
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("Code",678);
        return PendingIntent.getBroadcast(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent settingsIntent(Context context,int requestCode){
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("Code",789);
        return PendingIntent.getBroadcast(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent viewIntent(Context context,int requestCode){
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("Code",987);
        return PendingIntent.getBroadcast(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fills the custom layout with the title string, currentText as the body and a click target
     * for each action. Previous and next are removed with GONE, not disabled, so a hidden arrow
     * takes no space; its click intent is still attached.
     */
    private RemoteViews buildRemoteViews(Context context, boolean isPreviousDisabled, boolean isNextDisabled){

        PendingIntent viewIntent = viewIntent(context,987);
        PendingIntent editIntent = editIntent(context,234);
        PendingIntent previousIntent = previousIntent(context,345);
        PendingIntent nextIntent = nextIntent(context,456);
        PendingIntent copyIntent = copyIntent(context,678);
        PendingIntent settingsIntent = settingsIntent(context,789);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.custom_notification_layout);
        remoteViews.setTextViewText(R.id.notification_title,context.getString(R.string.notification_title));
        remoteViews.setTextViewText(R.id.notification_data,currentText);
        remoteViews.setOnClickPendingIntent(R.id.edit,editIntent);
        remoteViews.setOnClickPendingIntent(R.id.next,nextIntent);
        if(isPreviousDisabled)
            remoteViews.setViewVisibility(R.id.previous, View.GONE);
        if(isNextDisabled)
            remoteViews.setViewVisibility(R.id.next,View.GONE);
        remoteViews.setOnClickPendingIntent(R.id.previous,previousIntent);
        remoteViews.setOnClickPendingIntent(R.id.copy,copyIntent);
        remoteViews.setOnClickPendingIntent(R.id.notification_data,viewIntent);
        remoteViews.setOnClickPendingIntent(R.id.notification_settings,settingsIntent);

        //Multilanguage support
        if(preferences.getLanguage().equals("en")){
            remoteViews.setTextViewText(R.id.edit,"Edit");
            remoteViews.setTextViewText(R.id.copy,"Copy");
        }else if(preferences.getLanguage().equals("hi")){
            remoteViews.setTextViewText(R.id.edit,"संपादित करें");
            remoteViews.setTextViewText(R.id.copy,"कॉपी करें");
        }else if(preferences.getLanguage().equals("in")){
            remoteViews.setTextViewText(R.id.edit,"Mengedit");
            remoteViews.setTextViewText(R.id.copy,"Salinan");
        }else if(preferences.getLanguage().equals("ms")){
            remoteViews.setTextViewText(R.id.edit,"Edit");
            remoteViews.setTextViewText(R.id.copy,"Salinan");
        }

        // For any language code other than en, hi, in or ms, the edit and copy buttons keep the
        // text the layout defines.
        return remoteViews;
    }

    private NotificationCompat.Builder buildNotification(Context context, boolean isPreviousDisabled, boolean isNextDisabled){
        // Ongoing and not auto-cancelled, so swiping does not dismiss it; each repost replaces it
        // with a freshly built custom view.
        return (NotificationCompat.Builder) new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification_icon)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_pull_down_information))
                .setShowWhen(false)
                .setColor(Color.BLACK)
                .setCustomContentView(buildRemoteViews(context,isPreviousDisabled,isNextDisabled))
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
    }

    /**
     * Clamps index into the list, stores it in currentIndex and returns that record's text.
     * Example: index 5 with 3 records gives min(max(5,0),2) = 2. For an empty list the upper bound
     * is -1, so currentIndex becomes -1 and the noClipItem string is returned without reading the
     * list.
     */
    private String resolveCurrentText(List<Record> records, int index,Context context) {
        index = Math.min(Math.max(index, 0), records.size() - 1);
        currentIndex = index;
        return records.size() > 0 ? records.get(index).getRecord() : context.getString(R.string.noClipItem);
    }

    private void refreshNotification(Context context) {
        if (records.size() > 0) {
            // Previous is hidden at index 0, and next at the last record or at index 9, so
            // stepping forward stops at the tenth record even in a longer list.
            showNotification(context, 111, currentIndex == 0, currentIndex == 9 || currentIndex == records.size() - 1);
        } else {
            currentIndex = -1; // no data set; set to invalid index value
            // With currentIndex at -1, currentIndex != 0 is true and the second argument is true,
            // so both arrows are hidden.
            showNotification(context, 111, currentIndex != 0, currentIndex == 9 ? false : true);
        }
    }

    private void showNotification(Context context, int notificationId, boolean isPreviousDisabled, boolean isNextDisabled){
        NotificationCompat.Builder builder = buildNotification(context,isPreviousDisabled,isNextDisabled);
        postNotification(context, builder, notificationId);
    }

    private void postNotification(Context context, NotificationCompat.Builder notification, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing the same id replaces the shown notification instead of adding another.
        notificationManager.notify(id, notification.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing Code gives 0, which matches no case, so only the reload and the clamp run.
        int code = intent.getIntExtra("Code",0);
        // Both helpers are fetched again here because each broadcast may reach a new receiver
        // instance whose instance fields are unset.
        database = ClipboardDatabase.getInstance(context);
        preferences = AppPreferences.getInstance(context);
        try {
            // The list is read again on every broadcast, so changes made elsewhere show up on the
            // next button press.
            if(preferences.isFavourite()){
                records = database.getFavouriteRecords();
            }else{
                records = database.getNonSecretRecords();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The shown index can be stale: -1 after an empty list, or past the end of a shrunken one.
        if(records.size()>0) currentIndex = Math.min(Math.max(currentIndex, 0), records.size() - 1);
        // The codes match those set by the PendingIntent builders above; 123 is not set by any
        // builder in this class and only redraws at the current index.
        switch (code){
            case 234:
                if(records.size()>0){
                    // currentIndex is in range here because the list is non-empty and was clamped
                    // above.
                    Record record = records.get(currentIndex);
                    Intent editIntent = new Intent(context, AddNewTextActivity.class);
                    editIntent.putExtra("isEdit", true);
                    editIntent.putExtra("isEditFromView",false);
                    editIntent.putExtra("data",record);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's
                    // context, which is not an activity.
                    editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(editIntent);
                    // Closing system dialogs collapses the notification shade so the started
                    // activity can be seen.
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    AnalyticsLogger.logEvent("notification_edit_record","Edit Button Clicked",context);
                }
                else{
                    Toast.makeText(context,context.getString(R.string.noRecord),Toast.LENGTH_LONG).show();
                }
                break;
            case 345:
                // Stepping may reach -1 or go past the end; resolveCurrentText clamps it back, so
                // pressing previous at index 0 stays at 0.
                currentIndex--;
                currentText = resolveCurrentText(records,currentIndex,context);
                refreshNotification(context);
                break;
            case 456:
                currentIndex++;
                currentText = resolveCurrentText(records,currentIndex,context);
                refreshNotification(context);
                break;
            case 678:
                if(records.size()>0){
                    Record record = records.get(currentIndex);
                    clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The analytics event and the toast follow only when copyToClipboard reports
                    // success.
                    if(ClipboardHelper.copyToClipboard(clipboardManager,record.getRecord())){
                        AnalyticsLogger.logEvent("notification_copy_record","Copy Button Clicked",context);
                        Toast.makeText(context,context.getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(context,context.getString(R.string.noRecord),Toast.LENGTH_LONG).show();
                }
                break;
            case 789:
                // Opens MainActivity with FromNotification set, whether or not any record exists.
                Intent newIntent = new Intent(context, MainActivity.class);
                newIntent.putExtra("FromNotification", true);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                AnalyticsLogger.logEvent("notification_setting_button","Setting Button Clicked",context);
                break;
            case 987:
                if(records.size()>0){
                    Record record = records.get(currentIndex);
                    Intent viewIntent = new Intent(context, ViewAcitivity.class);
                    viewIntent.putExtra("data",record);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(viewIntent);
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    AnalyticsLogger.logEvent("notification_view_record","View Button Clicked",context);
                }
                else{
                    Toast.makeText(context,context.getString(R.string.noRecord),Toast.LENGTH_LONG).show();
                }
                break;
            case 123:
                currentText = resolveCurrentText(records,currentIndex,context);
                refreshNotification(context);
                break;
        }
    }
}
