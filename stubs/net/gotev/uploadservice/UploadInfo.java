// Stand-in for net.gotev.uploadservice.UploadInfo (android-upload-service 3.x): which upload a delegate
// call is about. The app reads nothing from it.
package net.gotev.uploadservice;

public class UploadInfo {
    final String uploadId;

    UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }
}
