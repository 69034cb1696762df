package com.qualeLia.copypaste.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.a.a;

public class AnalyticsLogger {

    /**
     * Sends an event named param with value stored under the CONTENT_TYPE key; param must be a
     * valid analytics event name.
     */
    public static void logEvent(String param,String value,Context mContext){
        a mFirebaseAnalytics = a.a(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("content_type",value);
        mFirebaseAnalytics.a(param,bundle);
    }
}
