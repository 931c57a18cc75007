// Stand-in for Tencent MTA, which no registry here serves: it logs the event and sends nothing.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void trackCustomEvent(Context context, String event, String... args) {
        // The args are dropped here, while MTA reports them with the event.
        Log.i("StatService", event);
    }
}
