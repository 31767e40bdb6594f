/*
 * Turns the shared URIs into local file paths on a background thread, sorting them into media
 * (image or video) and other attachments in a FileSaveResult. The loop stops early, keeping what
 * it has, when the task is cancelled, the weakly held presenter is gone or its fragment has no
 * context. Any URI that yields no path makes the whole result null. onPostExecute hands the result
 * to the presenter as sendState, and onCancelled deletes the files listed in allPaths.
 */
package app.sendto;

import sendto.SendToFragment;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;

import androidx.fragment.app.FileUtils;
import androidx.fragment.app.Fragment;

import app.media.DurationUnitConverter;

import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class FileSavingTask extends AsyncTask {

    /**
     * Target directory passed to FileUtils. A media path that already contains this directory's
     * path is used as it is.
     */
    public final File cacheDir;
    /**
     * A raw list, read as Uri elements in doInBackground.
     */
    public final ArrayList uris;
    public final WeakReference presenterRef;

    public FileSavingTask(File file, java.util.ArrayList list, SendToPresenter sendToPresenter) {
        this.cacheDir = file;
        this.uris = list;
        this.presenterRef = new WeakReference(sendToPresenter);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        FileSaveResult fileSaveResult = new FileSaveResult();
        System.currentTimeMillis();
        RcsEngine.registerThread();
        for (Uri uri : (ArrayList<Uri>) this.uris) {
            if (this.isCancelled()) {
                RcsLog.w("SendToPresenter", "FileSavingTask.doInBackground cancel");
                break;
            }
            SendToPresenter presenter = (SendToPresenter) this.presenterRef.get();
            if (presenter == null) {
                RcsLog.w("SendToPresenter", "FileSavingTask.doInBackground ref lost");
                break;
            }
            // The presenter's view must be a Fragment. A detached fragment returns a null context,
            // which ends the loop.
            Context v = ((Fragment) presenter.view).getContext();
            if (v == null) {
                RcsLog.w("SendToPresenter", "FileSavingTask.doInBackground ctx lost");
                break;
            }
            if (!DurationUnitConverter.isMimeType(uri, "image") && !DurationUnitConverter.isMimeType(uri, "video")) {
                String s = uri.toString();
                String p;
                // A vCard is recognized by containing the contacts vCard URI, ending in ".vcf" or
                // containing "as_multi_vcard". For example, ".../card.vcf" goes to FileUtils.g,
                // while a PDF URI goes to FileUtils.f.
                if (s.contains(ContactsContract.Contacts.CONTENT_VCARD_URI.toString()) || s.endsWith(".vcf") || s.contains("as_multi_vcard")) {
                    p = FileUtils.g(v, uri, this.cacheDir, null);
                } else {
                    ContentResolver resolver = v.getContentResolver();
                    File cacheDir = this.cacheDir;
                    p = FileUtils.f(resolver, uri, cacheDir);
                }
                // Non-media paths go into both attachmentPaths and allPaths, so a cancel deletes
                // them.
                if (p != null) {
                    ArrayList arrayList2 = fileSaveResult.allPaths;
                    arrayList2.add(p);
                    fileSaveResult.attachmentPaths.add(p);
                } else {
                    RcsLog.e("SendToPresenter", "FileSavingTask.doInBackground vcard/file failure for %s", new Object[]{uri});
                    // Returning null drops every path already collected for this run.
                    return null;
                }
            } else {
                String p = FileUtils.p(v, uri);
                ArrayList arrayList3 = fileSaveResult.mediaPaths;
                File cacheDir2 = this.cacheDir;
                // A path already inside cacheDir goes into mediaPaths only, so onCancelled does
                // not delete it. Otherwise FileUtils.f is tried, and its path goes into both
                // mediaPaths and allPaths.
                if (p != null && p.contains(cacheDir2.getPath())) {
                    arrayList3.add(p);
                } else {
                    String p2 = FileUtils.f(v.getContentResolver(), uri, cacheDir2);
                    if (p2 != null) {
                        fileSaveResult.allPaths.add(p2);
                        arrayList3.add(p2);
                    } else {
                        RcsLog.e("SendToPresenter", "FileSavingTask.doInBackground image/video failure for %s", new Object[]{uri});
                        return null;
                    }
                }
            }
        }
        System.currentTimeMillis();
        return fileSaveResult;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel. It passes whatever
     * doInBackground returned, which may be a partial result or null.
     */
    @Override
    public final void onCancelled(Object obj) {
        FileSaveResult fileSaveResult = (FileSaveResult) obj;
        if (fileSaveResult != null) {
            Iterator it = fileSaveResult.allPaths.iterator();
            while (it.hasNext()) {
                String p2 = (String) it.next();
                RcsLog.w("SendToPresenter", "FileSavingTask.onCancelled delete file: %s, deleted: %b", new Object[]{p2, new File(p2).delete()});
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        FileSaveResult fileSaveResult = (FileSaveResult) result;
        SendToPresenter presenter = (SendToPresenter) this.presenterRef.get();
        if (presenter != null) {
            // The result is stored before any display, so ContactLoadTask sees it if the contacts
            // finish later. The model is shown here only if the contacts have already loaded.
            presenter.sendState = fileSaveResult;
            if (presenter.model != null) {
                SendToView view = (SendToView) presenter.view;
                if (view != null) {
                    SendToFragment fragment = (SendToFragment) view;
                    fragment.binding.loadingView.setVisibility(View.GONE);
                    fragment.displayModel(presenter.model, false);
                }
            }
        }
    }
}
