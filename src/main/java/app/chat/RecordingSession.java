/*
 * Holds one recording's output file, its MediaRecorder, and its start and elapsed times, which
 * begin unset or zero.
 */
package app.chat;

import android.media.MediaRecorder;

import java.io.File;

public final class RecordingSession {
    public final File outputFile;
    public MediaRecorder recorder = null;
    public long startTime = 0L;
    public long elapsed = 0L;

    public RecordingSession(File file) {
        this.outputFile = file;
    }
}
