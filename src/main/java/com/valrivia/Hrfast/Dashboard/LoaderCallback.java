/*
 * Declares callbacks for the start and the end of data loading.
 */
package com.valrivia.Hrfast.Dashboard;

public interface LoaderCallback {
    public void onDataLoadingStarted();
    public void onDataLoadingComplete();
}
