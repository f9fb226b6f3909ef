// Stand-in for the Play Core library's internal review service "h" (the library is not available here).
package com.google.android.play.core.review;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class h {
    public static final Logger b = new Logger();

    public final Requests a = new Requests();
    public final String c;
    final Context context;

    public h(Context context) {
        this.context = context;
        this.c = context.getPackageName();
    }

    public static final class Logger {
        public void a(int priority, String format, Object[] args) {
            Log.println(priority, "PlayCore", String.format(format, args));
        }
    }

    // Runs review requests on the main looper.
    public static final class Requests {
        public void a(e request) {
            new Handler(Looper.getMainLooper()).post(request);
        }
    }
}
