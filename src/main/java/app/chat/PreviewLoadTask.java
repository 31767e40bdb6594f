/*
 * Loads the preview list for the presenter on a worker thread. Mode 0 treats the items as file
 * path strings. Any other mode treats them as content URIs and resolves each one through
 * FileUtils.p using the presenter's activity. Empty entries, and entries for a missing, empty or
 * unreadable file, are logged and kept. Valid files of media type 0 or 1 are kept, and other valid
 * files are dropped. The list goes to ImagePreviewPresenter2.applyPreviews on the main thread.
 */
package app.chat;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FileUtils;

import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.messaging.ImagePreviewActivity;

import app.media.DurationUnitConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PreviewLoadTask extends AsyncTask<Void, Void, List> {
    /**
     * Must match the element type of items, String for 0 and Uri otherwise, or the cast in
     * doInBackground fails.
     */
    public final int mode;
    public final ImagePreviewPresenter2 presenter;
    public final ArrayList items;

    public PreviewLoadTask(ImagePreviewPresenter2 presenter, ArrayList items, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public final List doInBackground(Void... voids) {
        switch (mode) {
            case 0: {
                RcsEngine.registerThread();
                List result = new ArrayList<>();

                for (String filePath : (ArrayList<String>) this.items) {
                    // Bad entries are passed through unchanged, so they still appear in the
                    // preview list.
                    if (TextUtils.isEmpty(filePath)) {
                        RcsLog.w("ImagePreviewPresenter", "file path empty");
                        result.add(filePath);
                        continue;
                    }
                    File file = new File(filePath);
                    if (!file.exists() || file.length() == 0 || !file.canRead()) {
                        RcsLog.w("ImagePreviewPresenter", "invalid file: %s, exists: %b, length: %d, canRead: %b", filePath, file.exists(), file.length(), file.canRead());
                        result.add(filePath);
                        continue;
                    }

                    // Only media types 0 and 1 are kept, and a valid file of any other type leaves
                    // no entry.
                    if (DurationUnitConverter.getMediaType(filePath) == 0)
                        result.add(filePath);
                    else if (DurationUnitConverter.getMediaType(filePath) == 1) {
                        result.add(filePath);
                    }

                }
                return result;
            }
            default: {
                RcsEngine.registerThread();
                List result = new ArrayList<>();

                for (Uri uri : (ArrayList<Uri>) this.items) {
                    // The presenter's view is read for every URI, so it must stay attached while
                    // the task runs.
                    ImagePreviewActivity activity = (ImagePreviewActivity) ((PreviewActivityView) this.presenter.view);
                    String filePath = FileUtils.p(activity, uri);

                    if (TextUtils.isEmpty(filePath)) {
                        RcsLog.w("ImagePreviewPresenter", "cannot get file path from uri");
                        result.add(filePath);
                        continue;
                    }
                    File file2 = new File(filePath);
                    if (!file2.exists() || file2.length() == 0 || !file2.canRead()) {
                        RcsLog.w("ImagePreviewPresenter", "invalid file: %s, exists: %b, length: %d, canRead: %b", filePath, file2.exists(), file2.length(), file2.canRead());
                        result.add(filePath);
                        continue;
                    }

                    if (DurationUnitConverter.getMediaType(filePath) == 0)
                        result.add(filePath);
                    else if (DurationUnitConverter.getMediaType(filePath) == 1) {
                        result.add(filePath);
                    }
                }
                return result;
            }
        }
    }

    @Override
    public final void onPostExecute(List previews) {
        // Both modes feed the same callback; the mode only changes how the items are read.
        switch (mode) {
            case 0: {
                ImagePreviewPresenter2.applyPreviews(this.presenter, previews);
                return;
            }
            default: {
                ImagePreviewPresenter2.applyPreviews(this.presenter, previews);
                return;
            }
        }
    }
}
