package app.storage;

import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The array and stack-frame readers of Crashlytics' report JSON transform, which ResponseHandler's
 * parsers call (the library keeps its own copies private).
 */
public final class CallModel {

    private CallModel() {
    }

    /**
     * Reads a JSON array, each element with the given parser; the list cannot be changed.
     */
    public static List parseArray(JsonReader reader, JsonObjectParser parser) throws IOException {
        ArrayList<Object> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return Collections.unmodifiableList(items);
    }

    /**
     * Reads one stack frame object; unknown keys are skipped and missing ones stay unset, so the
     * builder reports them.
     */
    public static CrashlyticsReport.Session.Event.Application.Execution.Thread.Frame parseFrame(JsonReader reader)
            throws IOException {
        CrashlyticsReport.Session.Event.Application.Execution.Thread.Frame.Builder builder =
                CrashlyticsReport.Session.Event.Application.Execution.Thread.Frame.builder();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "importance":
                    builder.setImportance(reader.nextInt());
                    break;
                case "file":
                    builder.setFile(reader.nextString());
                    break;
                case "offset":
                    builder.setOffset(reader.nextLong());
                    break;
                case "pc":
                    builder.setPc(reader.nextLong());
                    break;
                case "symbol":
                    builder.setSymbol(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return builder.build();
    }
}
