package app.credentials;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes the metadata kept with crash reports (the user id and the custom keys) as JSON files in
 * a folder per session.
 */
public final class StatsStore {
    private static final String USER_FILE = "user-data";
    private static final String KEYS_FILE = "keys";
    private static final String INTERNAL_KEYS_FILE = "internal-keys";

    public final File rootDir;

    public StatsStore(File rootDir) {
        this.rootDir = rootDir;
    }

    /** Stores the custom keys of the session (the internal ones in their own file). */
    public void writeStats(String sessionId, Map<String, String> keys, boolean isInternal) {
        // Internal and custom keys go to separate files, so neither overwrites the other.
        write(sessionId, isInternal ? INTERNAL_KEYS_FILE : KEYS_FILE, new JSONObject(keys).toString());
    }

    /** Stores the user id of the session. */
    public void writeValue(String sessionId, String userId) {
        JSONObject json = new JSONObject();
        try {
            // put with null would remove the key; JSONObject.NULL keeps "userId": null in the
            // file.
            json.put("userId", userId == null ? JSONObject.NULL : userId);
        } catch (org.json.JSONException e) {
            return;
        }
        write(sessionId, USER_FILE, json.toString());
    }

    private void write(String sessionId, String name, String text) {
        File dir = new File(rootDir, sessionId);
        // If the folder cannot be made, the write is dropped.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // FileOutputStream truncates, so each write replaces the whole file, e.g.
        // rootDir/sessionId/keys.meta.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".meta")),
                StandardCharsets.UTF_8)) {
            out.write(text);
        } catch (IOException ignored) {
            // Metadata is best effort: a report without it is still sent.
        }
    }
}
