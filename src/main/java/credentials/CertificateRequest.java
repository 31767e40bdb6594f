package credentials;

import android.content.Context;

import app.config.CertificateManager;
import app.platform.AppFilesHelper;
import app.storage.ResponseHandler;

import com.daldenia.rcssdk.RcsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Listener of the remote certificate fetch: kind 9 writes the fetched PEM certificates to
 * certs_remote_config.pem in the app's files and hands the file to the handler, which copies it
 * into the engine's working directory.
 */
public final class CertificateRequest implements CertificateManager.FetchListener {

    public final CertificateManager manager;
    public final int kind;
    public final ResponseHandler handler;

    public CertificateRequest(CertificateManager manager, int kind, ResponseHandler handler) {
        this.manager = manager;
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onFetchComplete(CertificateManager manager, boolean updated) {
        switch (kind) {
            // Kind 9 and every other kind take this same path.
            case 9:
            default: {
                String pem = manager.getString(CertificateManager.KEY_CERTIFICATES);
                if (pem.isEmpty()) {
                    // Nothing fetched: the bundled or earlier certificates stay in use.
                    return;
                }
                Context context = AppFilesHelper.getInstance().context;
                // The name is fixed, so each fetch overwrites the previous file.
                File file = new File(context.getFilesDir(), "certs_remote_config.pem");
                // try-with-resources closes the stream even when the write throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(pem.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    RcsLog.e("CertificateRequest", "writing remote certificates failed", e);
                    // When the write fails the handler is not called, so it never receives a file
                    // whose write failed.
                    return;
                }
                // handler may be null; the file is still written in that case.
                if (handler != null) {
                    handler.copyCertFile(file);
                }
            }
        }
    }
}
