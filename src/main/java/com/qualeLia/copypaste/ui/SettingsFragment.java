/*
 * Builds the settings screen and connects each row to a preference, a broadcast or an outside
 * activity. Switches and radio buttons are loaded from AppPreferences before their listeners are
 * attached. Later changes are written back, and notification-related ones also send an explicit
 * broadcast to NotificationReceiver. Backup and restore go through a confirm dialog and then run
 * on DriveBackupHelper with the GoogleApiHelper client, connecting first when needed; the
 * backupMode field carries the chosen action to the connection callback. Picking a language saves
 * it and restarts MainActivity. The last sync time is shown and then refreshed by a preference
 * listener while the fragment is resumed.
 */
package com.qualeLia.copypaste.ui;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.api.GoogleApiClient;
import com.qualeLia.copypaste.CopyPasteApplication;
import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.storage.AppPreferences;
import com.qualeLia.copypaste.storage.GoogleApiHelper;
import com.qualeLia.copypaste.receiver.NotificationReceiver;
import com.qualeLia.copypaste.util.AnalyticsLogger;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    RelativeLayout sendFeedbackRow, shareAppRow, inviteFriendRow, rateUsRow, languageRow;
    AppPreferences preferences;
    SwitchButton notificationSwitch;
    TextView appVersionText;
    PackageInfo packageInfo;
    private AlertDialog languageDialog;
    private TextView selectedLanguageText, lastSyncText;
    /**
     * Set by the backup and restore rows before their dialog opens, and read in onConnected after
     * a connection started by syncWithDrive. It must therefore be set before connect() is called.
     */
    boolean backupMode;
    private DriveBackupHelper backupHelper;
    private GoogleApiHelper googleApiHelper;


    /**
     * Hands the helper the current client before each backup, since the helper and the client are
     * created as separate objects in onCreateView.
     */
    private void backup() {
        backupHelper.setApiClient(googleApiHelper.getClient());
        backupHelper.backup();
    }

    private void sendNotificationBroadcast() {

        Intent intent = new Intent(getContext(), NotificationReceiver.class);
        // Explicit broadcast with a fixed Code extra. It is sent when notifications are turned on,
        // on each radio change and on each language pick.
        intent.putExtra("Code", 123);
        getContext().sendBroadcast(intent);
    }

    private void inviteFriends() {
        AnalyticsLogger.logEvent("setting_firebase_invite","Invite Freind Button clicked",getContext());
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        // Request code 357 marks this invite. Its result, like every result this fragment
        // receives, is passed to googleApiHelper in onActivityResult.
        startActivityForResult(intent, 357);
    }

    private void restore() {
        backupHelper.setApiClient(googleApiHelper.getClient());
        backupHelper.restore();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        preferences = AppPreferences.getInstance(getContext());
        // A new helper and API client are made for every view, and onDestroyView disconnects that
        // view's client.
        backupHelper = new DriveBackupHelper(getActivity());
        googleApiHelper = new GoogleApiHelper();
        googleApiHelper.setConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Run the action the user confirmed once the client is connected
                if (backupMode) {
                    backup();
                } else {
                    restore();
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
        googleApiHelper.init(getActivity());

        sendFeedbackRow = (RelativeLayout) rootView.findViewById(R.id.send_feedback);
        shareAppRow = (RelativeLayout) rootView.findViewById(R.id.share_app);
        inviteFriendRow = (RelativeLayout) rootView.findViewById(R.id.invite_friend);
        final LinearLayout innerLinearLayout = (LinearLayout) rootView.findViewById(R.id.innerlinear);
        RelativeLayout backupRow = (RelativeLayout) rootView.findViewById(R.id.backup);
        RelativeLayout restoreRow = (RelativeLayout) rootView.findViewById(R.id.restore);
        lastSyncText = (TextView) rootView.findViewById(R.id.lastSync);
        appVersionText = (TextView) rootView.findViewById(R.id.app_version);
        notificationSwitch = (SwitchButton) rootView.findViewById(R.id.on_off_switch);
        SwitchButton automaticSwitch = (SwitchButton) rootView.findViewById(R.id.automatic_on_off_switch);
        rateUsRow = (RelativeLayout) rootView.findViewById(R.id.rate_us);
        RadioButton favData = (RadioButton) rootView.findViewById(R.id.favData);
        RadioButton allData = (RadioButton) rootView.findViewById(R.id.allData);
        languageRow = (RelativeLayout) rootView.findViewById(R.id.language_settings);
        selectedLanguageText = (TextView) rootView.findViewById(R.id.selected_lang);

        languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });

        sendFeedbackRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendFeedback = new Intent(getContext(), FeedbackActivity.class);
                startActivity(sendFeedback);
                AnalyticsLogger.logEvent("setting_feedback","Feedback Button Clicked",getContext());
            }
        });

        shareAppRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareApp = new Intent();
                shareApp.setAction(Intent.ACTION_SEND);
                // Shares the store listing link as plain text through ACTION_SEND.
                shareApp.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.qualeLia.copypaste");
                shareApp.setType("text/plain");
                startActivity(shareApp);
                AnalyticsLogger.logEvent("setting_share","Share Button Clicked",getContext());

            }
        });

        rateUsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("setting_rate_app","Rate Our App Button clicked",getContext());
                // The market: scheme opens the store page for this package name; openUrl catches
                // the failure when no app handles it.
                openUrl("market://details?id=" + getContext().getPackageName());
            }
        });

        inviteFriendRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inviteFriends();
            }
        });

        // Shows the label, a colon and versionName. If the lookup of the app's own package fails,
        // the stack trace is printed and the version text stays as laid out.
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            appVersionText.setText(getActivity().getResources().getString(R.string.version) + ":" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stored states are applied before any listener is attached, so loading the screen does
        // not save preferences, send broadcasts or log events.
        if (preferences.isNotificationOn()) {
            notificationSwitch.setChecked(true);
            innerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            notificationSwitch.setChecked(false);
            innerLinearLayout.setVisibility(View.GONE);
        }

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferences.enableNotification();
                    innerLinearLayout.setVisibility(View.VISIBLE);
                    sendNotificationBroadcast();
                    AnalyticsLogger.logEvent("setting_notification_show","Notifiction Toggle On Button Clicked",getContext());

                } else {
                    preferences.disableNotification();
                    innerLinearLayout.setVisibility(View.GONE);
                    NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels this app's notification with id 111 when the switch is turned off.
                    notificationManager.cancel(111);
                    AnalyticsLogger.logEvent("setting_notification_hide","Notifiction Toggle off Button Clicked",getContext());

                }
            }
        });

        if (preferences.isAutomaticPasteEnabled()) {
            automaticSwitch.setChecked(true);
        } else {
            automaticSwitch.setChecked(false);
        }

        // Each change writes the flag at once and logs an on or off event; no broadcast is sent
        // for this setting.
        automaticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsLogger.logEvent("setting_automaticPaste_on","Automatic Paste Enabled",getContext());
                    preferences.setAutomaticPasteEnabled(true);
                } else {
                    AnalyticsLogger.logEvent("setting_automaticPaste_off","Automatic Paste Disabled",getContext());
                    preferences.setAutomaticPasteEnabled(false);
                }
            }
        });

        if (preferences.isFavourite()) {
            favData.setChecked(true);
            allData.setChecked(false);
        } else {
            allData.setChecked(true);
            favData.setChecked(false);
        }
        // The radio pair gets its listeners only after its initial state is set, for the same
        // reason as the switches above.
        setupNotificationOptions(favData, allData);
        showSelectedLanguage(preferences.getLanguage());

        backupRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("setting_backup_to_google_button","Backup Button clicked",getContext());
                // Set before the dialog so that onConnected, which reads it, picks backup if a
                // connection has to be made first.
                backupMode = true;
                showConfirmDialog(true, getString(R.string.backupTitle), getString(R.string.backupMessage));
            }
        });

        restoreRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("setting_restore_from_google_button","Restore Button clicked",getContext());
                // Set to false here, so a connection made after this dialog runs restore.
                backupMode = false;
                showConfirmDialog(false, getString(R.string.restoreTitle), getString(R.string.restoreMessage));
            }
        });

        View downloadMore = rootView.findViewById(R.id.download_more);
        downloadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("setting_download_more","Download more Button clicked",getContext());
                openUrl("https://play.google.com/store/apps/dev?id=1234567890123456789");
            }
        });

        showSelectedLanguage(preferences.getLanguage());

        // Zero means no sync time is stored. The label is made INVISIBLE rather than GONE, so it
        // keeps its space in the layout. A stored time shows as a relative phrase such as 5
        // minutes ago, resolved to the second at most.
        if (preferences.getLastSyncTime() != 0) {
            lastSyncText.setVisibility(View.VISIBLE);
            CharSequence timeSpanString = DateUtils.getRelativeTimeSpanString(preferences.getLastSyncTime(), System.currentTimeMillis(),DateUtils.SECOND_IN_MILLIS);
            lastSyncText.setText("(  "+getString(R.string.lastSync)+" "+ timeSpanString+")");
        }
        else {
            lastSyncText.setVisibility(View.INVISIBLE);
        }
        setHasOptionsMenu(true);
        return rootView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        googleApiHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the sync label whenever lastSyncTime is written while the listener is registered.
     * The null check skips updates that arrive before the label has been found.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if (key.equals("lastSyncTime")&&lastSyncText!=null) {
                lastSyncText.setVisibility(View.VISIBLE);
                CharSequence timeSpanString = DateUtils.getRelativeTimeSpanString(preferences.getLastSyncTime(), System.currentTimeMillis(),DateUtils.SECOND_IN_MILLIS);
                lastSyncText.setText("( "+getString(R.string.lastSync)+" " + timeSpanString+" )");

            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume() and unregistered in onPause(), so changes are only followed
        // between those two calls.
        preferences.registerListener(preferenceChangeListener);
    }

    @Override
    public void onClick(View view) {
        // Starts as en. Each of the four dialog buttons sets its own code and dismisses
        // languageDialog, which showLanguageDialog must already have created.
        String languageCode = "en";
        switch (view.getId()) {
            case R.id.english:
                AnalyticsLogger.logEvent("setting_language_change_english","Change Language Button clicked",getContext());
                languageCode = "en";
                languageDialog.dismiss();
                break;
            case R.id.hindi:
                AnalyticsLogger.logEvent("setting_language_change_hindi","Change Language Button clicked",getContext());
                languageCode = "hi";
                languageDialog.dismiss();
                break;
            case R.id.indonesian:
                AnalyticsLogger.logEvent("setting_language_change_indonesian","Change Language Button clicked",getContext());
                languageCode = "in";
                languageDialog.dismiss();
                break;
            case R.id.malaysian:
                AnalyticsLogger.logEvent("setting_language_change_malaysian","Change Language Button clicked",getContext());
                languageCode = "ms";
                languageDialog.dismiss();
                break;
        }
        sendNotificationBroadcast();
        preferences.setLanguage(languageCode, true);
        showSelectedLanguage(preferences.getLanguage());

        // Restart the main screen on the settings tab so the new language is applied
        ((CopyPasteApplication) getActivity().getApplication()).updateLocale();
        // Finishing before starting the new MainActivity keeps the screen built in the old locale
        // off the back stack.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("currentTabIndex", 3);
        startActivity(intent);

    }


    @Override
    public void onPause() {
        preferences.unregisterListener(preferenceChangeListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Disconnects the client created for this view; a recreated view builds a new one in
        // onCreateView.
        googleApiHelper.disconnect();
        super.onDestroyView();
    }

    /**
     * isBackup picks the action only when the client is already connected. Otherwise syncWithDrive
     * connects, and the caller's backupMode picks the action in onConnected, so both must agree.
     */
    private void showConfirmDialog(final boolean isBackup, String title, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isBackup) {
                            syncWithDrive(true);
                        } else {
                            syncWithDrive(false);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
        // The buttons exist only after show() shows the dialog, so they are styled after creation.
        Button noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        noButton.setTextColor(getResources().getColor(R.color.active_tab_color));
        Button yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        yesButton.setTextColor(getResources().getColor(R.color.active_tab_color));

    }

    /**
     * The dialog is stored so onClick can dismiss it. The fragment itself handles clicks on the
     * four language options in the inflated layout.
     */
    private void showLanguageDialog() {
        AnalyticsLogger.logEvent("setting_language_change","Change Language Button clicked",getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_language_select, null, false);

        languageDialog = new AlertDialog.Builder(getContext()).setView(view).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }).show();

        view.findViewById(R.id.english).setOnClickListener(this);
        view.findViewById(R.id.hindi).setOnClickListener(this);
        view.findViewById(R.id.indonesian).setOnClickListener(this);
        view.findViewById(R.id.malaysian).setOnClickListener(this);
    }
    /**
     * Opens url with ACTION_VIEW from the fragment's context. If no installed app handles it, the
     * ActivityNotFoundException is only printed and the user sees nothing.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * The two options act as a pair: checking one unchecks the other. Unchecking fires the other
     * listener as well, so setFavourite and the broadcast can run twice for one tap. The last
     * write depends on the order the listeners fire.
     */
    private void setupNotificationOptions(final RadioButton favButton,final RadioButton lastTenButton) {

        favButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsLogger.logEvent("setting_notification_fav_button","Notification Toggle On Button Clicked",getContext());
                    lastTenButton.setChecked(false);
                }
                preferences.setFavourite(true);
                sendNotificationBroadcast();
            }
        });
        lastTenButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsLogger.logEvent("setting_notification_lastTen_button","Notification Toggle On Button Clicked",getContext());
                    // setChecked runs the other listener synchronously when the state changes, so
                    // its write and broadcast finish before the next line. For example, tapping
                    // the all option unchecks fav, whose listener writes true; this listener then
                    // writes false, which comes last on this path.
                    favButton.setChecked(false);
                }
                preferences.setFavourite(false);
                sendNotificationBroadcast();

            }
        });
    }
    /**
     * Any code other than the four known ones leaves the label unchanged.
     */
    private void showSelectedLanguage(String languageCode) {
        if (languageCode.equals("en")) {
            selectedLanguageText.setText(getString(R.string.select_english));
        } else if (languageCode.equals("hi")) {
            selectedLanguageText.setText(getString(R.string.select_hindi));
        } else if (languageCode.equals("in")) {
            selectedLanguageText.setText(getString(R.string.select_indonesian));

        } else if (languageCode.equals("ms")) {
            selectedLanguageText.setText(getString(R.string.select_malaysian));
        }
    }

    private void syncWithDrive(boolean backup) {
        // Connect first if needed; the connection callback then runs the action
        if (googleApiHelper.getClient().isConnected()) {

            if (backup) {
                backup();
            } else {
                restore();
            }
        } else {
            // The backup argument is not used on this path; once connected, onConnected chooses
            // from backupMode instead.
            googleApiHelper.connect();
        }
    }

}
