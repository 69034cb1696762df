package com.qualeLia.copypaste.util;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeLia.copypaste.R;

/**
 * Helpers that locate and style the title TextView inside a support Toolbar.
 */
public class ToolbarHelper {

    /**
     * Find the title text view in a toolbar
     * Super hackish
     *
     * @param activity AppCompatActivity
     * @param toolbar Toolbar
     * @return TextView with toolbar title or {@code null} if it wasn't found
     */
    public static TextView findTitleView(AppCompatActivity activity, Toolbar toolbar) {
        // Stays null unless a matching child is returned early from the loop.
        TextView titleward = null;

        ActionBar actionBar = activity.getSupportActionBar();
        CharSequence text = null;
        if (actionBar != null) {
            text = actionBar.getTitle();
        }

        // Fall back to the toolbar title if the action bar didn't have one
        if (TextUtils.isEmpty(text)) {
            text = toolbar.getTitle();
        }

        // If the action bar really doesn't have a title, then bail
        if (!TextUtils.isEmpty(text)) {
            // Only direct children are scanned; a title nested deeper is not found.
            for (int i=0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child != null && child instanceof TextView) {
                    // Match the child text view showing the title and having no id
                    TextView tv = (TextView) child;
                    CharSequence prevText = tv.getText();
                    if (!TextUtils.isEmpty(prevText)) {
                        // Equal text alone is not enough; the id check skips app-added TextViews
                        // that carry an id.
                        if (text.equals(prevText) && tv.getId() == View.NO_ID) {
                            return tv;
                        }
                    }
                }
            }
        }
        return titleward;
    }

    /**
     * Apply a serif bold font to the toolbar title, center it and set it from the activity label
     *
     * @param activity AppCompatActivity
     * @param toolbar Toolbar
     * @param centered Whether to offset the title by the navigation icon width
     */
    public static void styleTitle(AppCompatActivity activity, Toolbar toolbar, boolean centered) {
        final TextView tv = applySerifTitle(activity, toolbar);

        if(tv!=null){

            tv.setGravity(Gravity.CENTER);

            final ViewGroup.LayoutParams params = tv.getLayoutParams();
            // Full width together with centre gravity centres the text across the toolbar rather
            // than the view's own width.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            if (centered) {
                // Hack to center the title
                ((Toolbar.LayoutParams) params).leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.nav_icon_size);
            }

            tv.setLayoutParams(params);

            PackageManager pm = activity.getPackageManager();
            try {
                ActivityInfo ai = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
                // A labelRes of 0 means the manifest entry has no label resource, so the current
                // title is kept.
                if (ai.labelRes != 0){
                    activity.getSupportActionBar().setTitle(ai.labelRes);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // stop crashing the app due to NameNotFound
                e.printStackTrace();
            }

        }
    }

    public static TextView applySerifTitle(AppCompatActivity activity, Toolbar toolbar) {
        TextView tv = findTitleView(activity, toolbar);
        if (tv != null) {
            tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
            return tv;
        }
        return null;
    }

    /**
     * Requires the activity layout to contain a Toolbar with id toolbar; otherwise the cast result
     * is null and setSupportActionBar receives null.
     */
    public static void setupToolbar(AppCompatActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        styleTitle(activity, toolbar, true);
    }
}
