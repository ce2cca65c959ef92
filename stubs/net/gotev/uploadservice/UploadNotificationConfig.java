// Stand-in for net.gotev.uploadservice.UploadNotificationConfig (android-upload-service 3.x): the settings
// of the library's upload-progress notification. MultipartUploadRequest here shows no notification; the
// progress goes to the UploadStatusDelegate only.
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
