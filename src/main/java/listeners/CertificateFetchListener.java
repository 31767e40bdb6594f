package listeners;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.CertificateManager;
import app.storage.ResponseHandler;

/**
 * End of a remote-values fetch started for the certificates (kind 9): the PEM text of the remote
 * values is written to "certs_remote_config.pem" in the files folder, and the handler copies that
 * file to the user agent's working folder. Without certificates in the values nothing is written.
 */
public final class CertificateFetchListener implements CertificateManager.FetchListener {
    public final CertificateManager manager;
    public final int kind;
    public final ResponseHandler handler;

    public CertificateFetchListener(CertificateManager manager, int kind, ResponseHandler handler) {
        this.manager = manager;
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onFetchComplete(CertificateManager fetched, boolean updated) {
        String pem = manager.getString(CertificateManager.KEY_CERTIFICATES);
        // Returns without writing, so any file from an earlier fetch stays as it was.
        if (pem == null || pem.isEmpty()) {
            RcsLog.w("CertificateFetchListener", "no certificates in the remote values");
            return;
        }
        File file = new File(RcsApplication.instance.getApplicationContext().getFilesDir(), "certs_remote_config.pem");
        // FileOutputStream truncates the file, so it holds only the latest certificates.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pem.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            RcsLog.e("CertificateFetchListener", "writing certificates failed", e);
            // A file that failed to write is never copied to the user agent's folder.
            return;
        }
        handler.copyCertFile(file);
    }
}
