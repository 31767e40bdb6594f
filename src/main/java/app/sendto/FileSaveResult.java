/*
 * Holds FileSavingTask's output paths, split by kind; allPaths lists the files that onCancelled
 * deletes.
 */
package app.sendto;

import java.util.ArrayList;

public final class FileSaveResult {
    public final ArrayList<String> mediaPaths = new ArrayList<>();
    public final ArrayList<String> attachmentPaths = new ArrayList<>();
    public final ArrayList<String> allPaths = new ArrayList<>();
}
