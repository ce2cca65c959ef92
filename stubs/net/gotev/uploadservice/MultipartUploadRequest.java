// Stand-in for net.gotev.uploadservice.MultipartUploadRequest (android-upload-service 3.x): a
// multipart/form-data POST of the parameters and files to the URL with HttpURLConnection, on a thread of
// its own. It reports to the UploadStatusDelegate on the main thread: onProgress as the body is sent, then
// onCompleted for a 2xx/3xx reply, or onError for any other reply or when the connection fails after the
// retries allowed by setMaxRetries. No notification is shown.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest {
    private final Context context;
    private final String uploadId;
    private final URL url;
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String boundary = "----UploadBoundary" + System.nanoTime();
    private UploadNotificationConfig notificationConfig;
    private int maxRetries;
    private UploadStatusDelegate delegate;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) throws MalformedURLException {
        this.context = context;
        this.uploadId = uploadId;
        this.url = new URL(serverUrl);
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        files.add(new String[]{parameterName, path});
        return this;
    }

    /** A null value is sent as an empty one. */
    public MultipartUploadRequest addParameter(String paramName, String paramValue) {
        parameters.add(new String[]{paramName, paramValue});
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    /** How many times a failed connection is tried again. */
    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String startUpload() {
        new Thread(this::upload, "upload-" + uploadId).start();
        return uploadId;
    }

    private void upload() {
        final UploadInfo info = new UploadInfo(uploadId);
        for (int attempt = 0; ; attempt++) {
            try {
                final ServerResponse response;
                final int code;
                // The whole request, files included, is built in memory before the connection
                // opens, unlike the library, which streams each file from disk; a file that can no
                // longer be read throws here and counts as a failed attempt to retry.
                byte[] body = body();
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        for (int sent = 0; sent < body.length; ) {
                            int n = Math.min(8192, body.length - sent);
                            out.write(body, sent, n);
                            sent += n;
                            report(() -> delegate.onProgress(context, info));
                        }
                    }
                    code = connection.getResponseCode();
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    response = new ServerResponse(in == null ? new byte[0] : readAll(in));
                } finally {
                    connection.disconnect();
                }
                if (code >= 200 && code < 400) {
                    report(() -> delegate.onCompleted(context, info, response));
                } else {
                    final Exception error = new IOException("Upload failed with HTTP " + code);
                    report(() -> delegate.onError(context, info, response, error));
                }
                return;
            } catch (final IOException e) {
                // A new attempt starts at once with no wait, unlike the library, which waits
                // longer before each retry; with maxRetries left at 0 there is only one attempt.
                if (attempt >= maxRetries) {
                    report(() -> delegate.onError(context, info, null, e));
                    return;
                }
            }
        }
    }

    private byte[] body() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] parameter : parameters) {
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter[0] + "\"\r\n\r\n"
                    + (parameter[1] == null ? "" : parameter[1]) + "\r\n");
        }
        for (String[] file : files) {
            File f = new File(file[1]);
            String type = URLConnection.guessContentTypeFromName(f.getName());
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
                    + f.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            body.write(Files.readAllBytes(f.toPath()));
            write(body, "\r\n");
        }
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private void report(Runnable call) {
        if (delegate != null) {
            mainHandler.post(call);
        }
    }
}
