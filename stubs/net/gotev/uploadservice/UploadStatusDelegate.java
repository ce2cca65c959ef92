// Stand-in for net.gotev.uploadservice.UploadStatusDelegate (android-upload-service 3.x): receives an
// upload's progress and outcome on the main thread.
package net.gotev.uploadservice;

import android.content.Context;

public interface UploadStatusDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    /** serverResponse is null when no reply was received; exception is never null. */
    void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

    void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(Context context, UploadInfo uploadInfo);
}
