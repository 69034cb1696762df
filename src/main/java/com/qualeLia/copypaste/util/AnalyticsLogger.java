package com.qualeLia.copypaste.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    /**
     * Sends an event named eventName with value stored under the CONTENT_TYPE key; eventName must
     * be a valid analytics event name.
     */
    public static void logEvent(String eventName,String value,Context context){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("content_type",value);
        firebaseAnalytics.logEvent(eventName,bundle);
    }
}
