/*
 * The ids in TABS are matched by index to pages: 0 Clipboard, 1 Favourites, 2 Secret, 3 Settings.
 * showTab builds a new fragment on every call, replaces the container's content, colours the
 * chosen tab and then makes the page's menu visible. At start the tab comes from the intent
 * extras; if notifications are on a broadcast goes to NotificationReceiver, and LaunchCounter
 * decides whether the rating dialog appears.
 */
package com.qualeLia.copypaste.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.receiver.NotificationReceiver;
import com.qualeLia.copypaste.storage.AppPreferences;
import com.qualeLia.copypaste.util.LaunchCounter;

/**
 * The launcher: four tabs (Clipboard, Favourites, Secret, Settings) shown one at a time in one
 * container.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The array's order is the tab index used by showTab, by onClick and by the currentTabIndex
     * extra.
     */
    private static final int[] TABS = {R.id.tab_clipboard, R.id.tab_favourites, R.id.tab_secret, R.id.tab_settings};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // The notification's settings button opens the Settings tab.
        if (getIntent().getBooleanExtra("FromNotification", false)) {
            showTab(3);
        } else {
            // Any value besides 1 to 3, including the default 0 and an unknown one such as 7,
            // shows the Clipboard tab.
            showTab(getIntent().getIntExtra("currentTabIndex", 0));
        }

        if (AppPreferences.getInstance(this).isNotificationOn()) {
            Intent intent = new Intent(this, NotificationReceiver.class);
            intent.putExtra("Code", 123);
            sendBroadcast(intent);
        }
        if (LaunchCounter.shouldShowPrompt(this)) {
            showRatePrompt();
        }
    }

    @Override
    public void onClick(View view) {
        // The ids are distinct, so at most one index matches; a click from any view not in TABS
        // changes nothing.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * Results of what the activity itself started (such as sign-in's resolution) go on to the tab
     * shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
        if (page != null) {
            // A page does not get the results of requests the activity started, so without this
            // hand-off a page waiting on one would never see it.
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showTab(int index) {
        final Fragment page;
        switch (index) {
            case 1:
                page = new FavouritesFragment();
                break;
            case 2:
                page = new SecretContainerFragment();
                break;
            case 3:
                page = new SettingsFragment();
                break;
            default:
                page = new ClipboardFragment();
                // Resetting index makes the colour loop below mark the Clipboard tab; for index 7,
                // tab 0 is coloured active and the other three inactive.
                index = 0;
        }
        // The page is new even when its tab is already shown, so tapping the current tab starts
        // that page over.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.active_tab_color : R.color.inactive_tab_color));
        }
        // As a pager does for the page it shows, once the page's view exists.
        findViewById(R.id.container).post(new Runnable() {
            @Override
            public void run() {
                page.setMenuVisibility(true);
            }
        });
    }

    private void showRatePrompt() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // With no app to open the link the tap is only logged, and the dialog
                            // closes as it does after any button.
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }
}
