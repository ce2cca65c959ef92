/*
 * Gives a Volley request exactly one attempt with a 20-second timeout: retry() rethrows the error
 * it is handed, so the first timeout or failure goes straight to the error listener.
 */
package com.valrivia.Hrfast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

// Volley RetryPolicy with retry limit 0
public class MyRetryPolicyWithoutRetry implements RetryPolicy {

    private static final int CONNECTION_TIME_OUT = 20000;

    public MyRetryPolicyWithoutRetry() {

    }

    @Override
    public int getCurrentTimeout() {
        return CONNECTION_TIME_OUT;
    }

    @Override
    public int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        throw error;
    }
}
