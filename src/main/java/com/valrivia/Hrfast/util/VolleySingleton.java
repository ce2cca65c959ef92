package com.valrivia.Hrfast.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, built from the application context so that no Activity is
 * held by it. A null context returns the queue already built (TrainingAdapter reaches here through
 * a fragment that is not attached).
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private final Context mCtx;
    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mCtx = context.getApplicationContext();
        mRequestQueue = Volley.newRequestQueue(mCtx);
    }

    /**
     * A different application context (a new Application object in the same process) gets a new
     * queue, and the old one is stopped.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null || (context != null && context.getApplicationContext() != mInstance.mCtx)) {
            if (mInstance != null) {
                mInstance.mRequestQueue.stop();
            }
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
