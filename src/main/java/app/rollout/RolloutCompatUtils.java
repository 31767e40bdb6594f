/*
 * Gathers independent static helpers: building and intercepting coroutine continuations, probing
 * image headers by asking each parser in turn and rewinding the stream or buffer between tries,
 * moving a work database and its side files to another directory, and reading theme attributes.
 * unwrapContinuation caches its result inside the continuation it is given, so repeated calls
 * return the same object. The abstract methods form a separate hook set for subclasses.
 */
package app.rollout;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import pools.BufferPool;
import imaging.HeaderParser;
import streams.RecyclableBufferedInputStream;
import buffers.ByteBufferRefs;
import app.checks.EqualityHelper;
import app.util.Logger;
import app.workdb.WorkDatabaseFiles;
import app.workdb.NoBackupDirHolder;

public abstract class RolloutCompatUtils {
    /**
     * A suspend.Marker creates its own continuation, with completion2 passed first and completion
     * second; any other function gets a starter wrapper, and completion2's context picks which
     * one.
     */
    public static coroutines.Continuation wrapContinuation(functions.Function function, jobs.Completion completion, jobs.Completion completion2) {
        EqualityHelper.checkParameterNotNull(function, "<this>");
        coroutines.Continuation continuation;
        if (function instanceof suspend.Marker) {
            continuation = ((suspend.Marker) function).create(completion2, completion);
        } else {
            coroutines.Kind kind = coroutines.Kind.INSTANCE;
            coroutines.Interceptor interceptor = completion2.context;
            // If completion2's context is the very Kind.INSTANCE object (an identity test, not
            // equals), the context-free starter is used; otherwise ContextStarter also receives
            // that context.
            continuation = kind == interceptor ? new starters.EmptyContextStarter(function, completion2, completion) : new starters.ContextStarter(completion2, interceptor, function, completion);
        }
        return continuation;
    }

    /**
     * Returns the first orientation other than -1, asking parsers in list order; -1 means unknown
     * and is also the result for a null stream or an empty list. Example: A yields -1, the stream
     * is rewound, B yields 6, so 6 is returned and later parsers aren't asked.
     */
    public static int getImageOrientation(ArrayList parsers, InputStream inputStream, BufferPool arrayPool) throws IOException {
        int orientation;
        if (inputStream == null) {
            return -1;
        }
        // Every parser must start at the same byte, which needs mark/reset; a stream lacking it is
        // wrapped in a buffered one that draws its buffers from arrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // The mark holds for 5242880 bytes (5 MiB); a parser reading further may make reset throw
        // IOException instead of rewinding.
        inputStream.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            HeaderParser headerParser = (HeaderParser) parsers.get(i);
            try {
                orientation = headerParser.getOrientation(inputStream, arrayPool);
            } finally {
                // Rewinding in finally also runs when a parser throws, leaving the stream at the
                // mark; without it the next parser would start wherever the last one stopped.
                inputStream.reset();
            }
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Same first-match scan as getImageOrientation but for the stream type; UNKNOWN plays the role
     * of -1 for a null stream, an empty list or when every parser gives up.
     */
    public static ImageHeaderParser$ImageType getImageType(ArrayList parsers, InputStream inputStream, BufferPool arrayPool) throws IOException {
        ImageHeaderParser$ImageType imageType;
        if (inputStream == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            HeaderParser headerParser = (HeaderParser) parsers.get(i);
            try {
                imageType = headerParser.getStreamType(inputStream);
            } finally {
                inputStream.reset();
            }
            if (imageType != ImageHeaderParser$ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    /**
     * No mark is needed here: position is set back to 0 after each parser, so every later parser
     * reads from the start of the buffer.
     */
    public static ImageHeaderParser$ImageType getImageTypeFromBuffer(ArrayList parsers, ByteBuffer byteBuffer) throws IOException {
        ImageHeaderParser$ImageType imageType;
        if (byteBuffer == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            HeaderParser headerParser = (HeaderParser) parsers.get(i);
            try {
                imageType = headerParser.getBufferType(byteBuffer);
            } finally {
                AtomicReference bufferRef = ByteBufferRefs.BUFFER_REF;
                ((Buffer) byteBuffer).position(0);
            }
            if (imageType != ImageHeaderParser$ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    /**
     * Anything that isn't an IntrinsicCont comes back unchanged; otherwise its intercepted field
     * is returned, built on the first call.
     */
    public static coroutines.Continuation unwrapContinuation(coroutines.Continuation continuation) {
        EqualityHelper.checkParameterNotNull(continuation, "<this>");
        suspend.IntrinsicCont intrinsicCont = continuation instanceof suspend.IntrinsicCont ? (suspend.IntrinsicCont) continuation : null;
        if (intrinsicCont != null) {
            continuation = intrinsicCont.intercepted;
            if (continuation == null) {
                // Cache the dispatcher-wrapped continuation on first use.
                coroutines.Element element = (coroutines.Element) intrinsicCont.getContext().get(coroutines.ElementKey.KEY);
                // With a dispatcher element in the context the continuation is wrapped in
                // DispatchedContinuation; without one the IntrinsicCont itself is stored, so later
                // calls skip the context lookup.
                continuation = element != null ? new dispatch.DispatchedContinuation((jobs.Dispatcher) element, intrinsicCont) : intrinsicCont;
                intrinsicCont.intercepted = continuation;
            }
        }
        return continuation;
    }

    // Moves the work database and its side files into the no-backup directory.
    public static final void migrateWorkDatabase(final Context context) {
        EqualityHelper.checkParameterNotNull(context, "context");
        File databasePath = context.getDatabasePath("androidx.work.workdb");
        EqualityHelper.checkExpressionNotNull(databasePath, "context.getDatabasePath(WORK_DATABASE_NAME)");
        // Nothing happens unless the main database file exists; side files are moved only along
        // with it.
        if (databasePath.exists()) {
            Logger.getInstance().getClass();
            File workDatabasePath = context.getDatabasePath("androidx.work.workdb");
            EqualityHelper.checkExpressionNotNull(workDatabasePath, "context.getDatabasePath(WORK_DATABASE_NAME)");
            NoBackupDirHolder noBackupDirHolder = NoBackupDirHolder.INSTANCE;
            File file = new File(noBackupDirHolder.getNoBackupDir(context), "androidx.work.workdb");
            String[] suffixes = WorkDatabaseFiles.SUFFIXES;
            int capacity = collections.MapCapacity.forSize(suffixes.length);
            if (capacity < 16) {
                capacity = 16;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
            for (String suffix : suffixes) {
                // Each suffix S maps <database path>S to <target path>S, so side files keep their
                // names beside the moved database; the map never starts below 16 buckets.
                linkedHashMap.put(new File(workDatabasePath.getPath() + suffix), new File(file.getPath() + suffix));
            }
            Map migrationPaths;
            if (linkedHashMap.isEmpty()) {
                migrationPaths = Collections.singletonMap(workDatabasePath, file);
            } else {
                // LinkedHashMap keeps insertion order and the main file is put after the suffix
                // entries, so side files are renamed first; with no suffixes only the main file is
                // moved.
                migrationPaths = new LinkedHashMap(linkedHashMap);
                migrationPaths.put(workDatabasePath, file);
            }
            Set set = migrationPaths.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                File source = (File) entry.getKey();
                File target = (File) entry.getValue();
                // A missing source is skipped, so absent side files are not an error; a failed
                // rename leaves that file in place and the loop continues.
                if (source.exists()) {
                    if (target.exists()) {
                        Logger logger = Logger.getInstance();
                        target.toString();
                        logger.getClass();
                    }
                    if (source.renameTo(target)) {
                        source.toString();
                        target.toString();
                    } else {
                        source.toString();
                        target.toString();
                    }
                    Logger.getInstance().getClass();
                }
            }
        }
    }

    /**
     * Returns at once with no input connection or when hint text is already set; otherwise climbs
     * textView's ancestors until reaching a parent that isn't a View.
     */
    public static void findParentView(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return;
        }
        ViewParent parent = textView.getParent();
        while (parent instanceof View) {
            parent = parent.getParent();
        }
    }

    /**
     * Looks attr up in the context's theme with references resolved; returns null when the theme
     * doesn't define it.
     */
    public static TypedValue resolveThemeAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Returns the resolved attribute's raw data; a missing attribute throws
     * IllegalArgumentException naming componentName and the attribute's resource name.
     */
    public static int resolveThemeInt(int attr, Context context, String componentName) {
        TypedValue typedValue = resolveThemeAttribute(context, attr);
        if (typedValue != null) {
            return typedValue.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
    }

    /**
     * These five hooks are left to subclasses; nothing in this class calls them.
     */
    public abstract InputFilter[] filterInputs(InputFilter[] filters);

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract void setHintEnabled(boolean enabled);

    public abstract TransformationMethod applyTransformation(TransformationMethod transformationMethod);
}
