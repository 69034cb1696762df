package com.qualeLia.copypaste.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    /**
     * Sends an event named param with value stored under the CONTENT_TYPE key; param must be a
     * valid analytics event name.
     */
    public static void logEvent(String param,String value,Context mContext){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("content_type",value);
        mFirebaseAnalytics.logEvent(param,bundle);
    }
}
