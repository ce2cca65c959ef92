// Stand-in for net.gotev.uploadservice.UploadService (android-upload-service 3.x). The library runs its
// uploads in this Android service; MultipartUploadRequest here runs each upload on a thread of its own,
// so no service is declared or started and only the namespace the app sets is kept.
package net.gotev.uploadservice;

public final class UploadService {
    public static String NAMESPACE;

    private UploadService() {
    }
}
