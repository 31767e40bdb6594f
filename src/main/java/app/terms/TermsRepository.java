package app.terms;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

import app.config.CertificateManager;

/**
 * The terms and conditions texts, by key ("terms_and_conditions" holds the HTML). They come
 * from the remote values of CertificateManager, loaded by {@link #load(Object)}.
 */
public final class TermsRepository {
    private static TermsRepository instance;

    /** Loaded texts by key. */
    public final HashMap<String, String> contents = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TermsRepository() {
    }

    public static synchronized TermsRepository getInstance() {
        if (instance == null) {
            instance = new TermsRepository();
        }
        return instance;
    }

    /**
     * Fetches the remote values and takes the terms text from them, then tells the callback on
     * the main thread: an OnCompleteListener gets a successful task with the contents, a Runnable
     * is run.
     */
    public void load(final Object callback) {
        CertificateManager.getInstance().config.fetch().addListener((manager, updated) -> {
            synchronized (contents) {
                contents.put("terms_and_conditions", manager.getString("terms_and_conditions"));
            }
            mainHandler.post(() -> notifyLoaded(callback));
        });
    }

    @SuppressWarnings("unchecked")
    private void notifyLoaded(Object callback) {
        if (callback instanceof OnCompleteListener) {
            ((OnCompleteListener<Object>) callback).onComplete(Tasks.forResult((Object) contents));
        } else if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }
}
