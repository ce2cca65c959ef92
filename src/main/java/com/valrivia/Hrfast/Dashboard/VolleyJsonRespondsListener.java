/*
 * Callback pair that returns either a raw reply body with its tag, or a status and message.
 */
package com.valrivia.Hrfast.Dashboard;

public interface VolleyJsonRespondsListener {
    void onSuccessJson(String response, String type);
    void onFailureJson(int statusCode, String message);

}
