/*
 * One class implements several callback interfaces, and the type code given at construction
 * chooses the behaviour in apply, create, parse and copyCertFile; onSimAuth and onResponse ignore
 * it. apply either turns a Crashlytics report into UTF-8 JSON bytes or lists the transport
 * contexts that have stored events in a SQLite database. create runs one of the transport
 * registrar's component factories. parse reads JSON into Crashlytics rollout assignments, threads,
 * binary images or frames, and reads thread frames through a new handler of type 3, which takes
 * the frame branch.
 */
package app.storage;

import app.engine.UserAgentManager;
import app.priority.PriorityMapping;
import app.helpers.CallStateHelper;

import database.DatabaseObject;

import network.ResponseCallback;

import app.collect.SelectionState;

import factories.ComponentCreator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import androidx.fragment.app.FileUtils;

import com.google.android.gms.internal.measurement.Concat;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.datatransport.TransportRegistrar;
import com.daldenia.rcssdk.IRcsSimAuth;
import com.daldenia.rcssdk.RcsLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ResponseHandler
        implements JsonObjectParser, DatabaseObject, ResponseCallback, ComponentCreator, ComponentFactory, IRcsSimAuth, SelectionState {

    /**
     * Codes used: 4 in apply, 6 and 7 in create, and 0, 1 and 2 in parse. Any other value takes
     * each method's default branch.
     */
    public final int type;

    public ResponseHandler(int type) {
        this.type = type;
    }

    @Override
    public void onResponse(String message) {
    }

    /**
     * input must be a CrashlyticsReport for type 4 and a SQLiteDatabase for every other type; the
     * wrong kind fails with ClassCastException.
     */
    @Override
    public Object apply(Object input) {
        switch (type) {
            case 4: {
                CrashlyticsReport profile = (CrashlyticsReport) input;
                // The JSON text produced by CrashlyticsReportJsonTransform is encoded as UTF-8
                // bytes.
                return new CrashlyticsReportJsonTransform().reportToJson(profile).getBytes(Charset.forName("UTF-8"));
            }

            default: {
                // The join with events keeps only contexts that at least one event refers to, and
                // DISTINCT stops a context with many events from appearing more than once. Column
                // indexes 1 to 3 below follow the SELECT order.
                Cursor query = ((SQLiteDatabase) input).rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (query.moveToNext()) {
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(query.getString(1));
                        // Column 2 holds the stored integer, which PriorityMapping.fromIntValue
                        // turns back into a priority.
                        builder.setPriority(PriorityMapping.fromIntValue(query.getInt(2)));
                        String string = query.getString(3);
                        // Extras are stored as Base64 text and decoded with default flags; a NULL
                        // column gives null extras rather than an empty array.
                        builder.setExtras(string == null ? null : Base64.decode(string, 0));
                        arrayList.add(builder.build());
                    }
                    return arrayList;
                } finally {
                    // Runs even when building a context throws, so the cursor is never left open.
                    query.close();
                }
            }
        }
    }

    @Override
    public Object create(ComponentContainer tristateBar) {
        // Types 6 and 7 run the registrar's third and second component factories, and every other
        // type runs the first, so the result depends on the order of
        // TransportRegistrar.getComponents().
        switch (type) {
            case 6:
                return registrarFactory(2, tristateBar);
            case 7:
                return registrarFactory(1, tristateBar);
            default:
                return registrarFactory(0, tristateBar);
        }
    }

    /**
     * Runs the factory of one of the transport registrar's components; the registrar keeps its
     * factories private, so they are reached through its public component list.
     */
    private static Object registrarFactory(int index, ComponentContainer container) {
        // Each call makes a new registrar and component list. get throws IndexOutOfBoundsException
        // if the list has fewer components than index + 1.
        Component component = (Component) new TransportRegistrar().getComponents().get(index);
        return component.getFactory().create(container);
    }

    @Override
    public byte[] onSimAuth(byte[] challenge) {
        String response;
        if (challenge == null || challenge.length != 34) {
            RcsLog.e("SimSettings", "eapAkaAuth: incorrect challenge length %d",
                    (challenge == null) ? -1 : challenge.length);
        }

        // The challenge is sent as Base64 text without line breaks, and the reply arrives as
        // Base64 that is decoded to raw bytes. A null reply is logged and null is returned.
        String authKey = Base64.encodeToString(challenge, Base64.NO_WRAP);
        response = CallStateHelper.getTelephonyManager().getIccAuthentication(2, 129, authKey);
        if (response == null) {
            RcsLog.e("SimSettings", "eakAkaAuth null response");
            return null;
        }
        byte[] responseKey = Base64.decode(response, Base64.DEFAULT);

        return responseKey;
    }

    public void copyCertFile(File caFile) {
        // Every type runs the same steps. createNewFile makes certs.pem in the working directory
        // only if it is missing, without throwing when it exists. The file is then passed with
        // caFile to FileUtils.e. An IOException from either step ends the method and does not
        // reach the caller.
        switch (type) {
            case 9: {
                File folder = UserAgentManager.getWorkingDir();
                File certFile = new File(folder, "certs.pem");
                caFile.length();
                try {
                    certFile.createNewFile();
                    FileUtils.e(caFile, certFile);
                    certFile.length();
                } catch (IOException ignored) {
                }
                return;
            }

            default: {
                File folder = UserAgentManager.getWorkingDir();
                File certFile = new File(folder, "certs.pem");
                caFile.length();
                try {
                    certFile.createNewFile();
                    FileUtils.e(caFile, certFile);
                    certFile.length();
                } catch (IOException ignored) {
                }
                return;
            }
        }
    }

    /**
     * Parses a JSON object from the reader using the type's built-in parser.
     *
     * @throws IOException on malformed / unexpected JSON structure
     */
    @Override
    public Object parse(JsonReader reader) throws IOException {
        // Each branch reads one JSON object. Keys it does not list are skipped with skipValue, so
        // extra fields are tolerated, and a repeated key overwrites the earlier value.
        switch (type) {
            // ---------- Case 0: rollout assignment ----------
            case 0: {
                // This branch checks only the nested rolloutVariant for missing fields; the outer
                // fields go straight to the builder.
                CrashlyticsReport.Session.Event.RolloutAssignment.Builder builder = CrashlyticsReport.Session.Event.RolloutAssignment.builder();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        // parameterKey
                        case "parameterKey": {
                            String parameterKey = reader.nextString();
                            if (parameterKey == null) {
                                throw new NullPointerException("Null parameterKey");
                            }
                            builder.setParameterKey(parameterKey);
                            break;
                        }
                        // rolloutVariant nested object
                        case "rolloutVariant": {
                            String rolloutId = null;
                            String variantId = null;
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String inner = reader.nextName();
                                switch (inner) {
                                    case "rolloutId":
                                        rolloutId = reader.nextString();
                                        if (rolloutId == null) {
                                            throw new NullPointerException("Null rolloutId");
                                        }
                                        break;
                                    case "variantId":
                                        variantId = reader.nextString();
                                        if (variantId == null) {
                                            throw new NullPointerException("Null variantId");
                                        }
                                        break;
                                    default:
                                        reader.skipValue();
                                        break;
                                }
                            }
                            reader.endObject();
                            // Both ids are required. An object holding only variantId collects "
                            // rolloutId" as the missing list and throws IllegalStateException.
                            if (rolloutId == null || variantId == null) {
                                StringBuilder missing = new StringBuilder();
                                if (rolloutId == null)
                                    missing.append(" rolloutId");
                                if (variantId == null)
                                    missing.append(" variantId");
                                throw new IllegalStateException(Concat.k("Missing required properties:", missing));
                            }
                            builder.setRolloutVariant(CrashlyticsReport.Session.Event.RolloutAssignment.RolloutVariant.builder().setRolloutId(rolloutId).setVariantId(variantId).build());
                            break;
                        }
                        // templateVersion (long)
                        case "templateVersion": {
                            long templateVersion = reader.nextLong();
                            // The builder records that templateVersion was set, since 0 is also a
                            // possible version.
                            builder.setTemplateVersion(templateVersion);
                            break;
                        }
                        // parameterValue
                        case "parameterValue": {
                            String parameterValue = reader.nextString();
                            if (parameterValue == null) {
                                throw new NullPointerException("Null parameterValue");
                            }
                            builder.setParameterValue(parameterValue);
                            break;
                        }
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                return builder.build();
            }

            // ---------- Case 1: MuteOption ----------
            case 1: {
                // importance is a primitive int, so bit 0 of flags records whether the key
                // appeared. An explicit importance of 0 passes, while an absent one is reported.
                int importance = 0;
                String name = null;
                byte flags = 0; // 0b1 indicates importance has been set
                List frames = null;
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    switch (key) {
                        case "name":
                            name = reader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        case "importance":
                            importance = reader.nextInt();
                            flags |= 1;
                            break;
                        case "frames":
                            // A type-3 handler falls to the default branch of parse, so each array
                            // element is read as a frame.
                            frames = CallModel.parseArray(reader, new ResponseHandler(3));
                            if (frames == null) {
                                throw new NullPointerException("Null frames");
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // Every missing name is listed with a leading space, so an object holding only
                // name collects " importance frames".
                if (flags != 1 || name == null || frames == null) {
                    StringBuilder missing = new StringBuilder();
                    if (name == null)
                        missing.append(" name");
                    if ((flags & 1) == 0)
                        missing.append(" importance");
                    if (frames == null)
                        missing.append(" frames");
                    throw new IllegalStateException(Concat.k("Missing required properties:", missing));
                }
                // Name, importance and frames are all known to be present here, so the thread is
                // built in one chain.
                return CrashlyticsReport.Session.Event.Application.Execution.Thread.builder().setName(name).setImportance(importance).setFrames(frames).build();
            }

            // ---------- Case 2: binary image ----------
            case 2: {
                long baseAddress = 0L;
                long size = 0L;
                byte flags = 0; // 0b1 baseAddress, 0b10 size
                String name = null;
                String uuid = null;
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    switch (key) {
                        case "baseAddress":
                            baseAddress = reader.nextLong();
                            flags |= 1;
                            break;
                        case "size":
                            size = reader.nextLong();
                            flags |= 2;
                            break;
                        case "name":
                            name = reader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        case "uuid":
                            // uuid arrives as Base64 text and is turned into a string using
                            // UTF-8. It is optional and stays null if absent.
                            byte[] decoded = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                            uuid = new String(decoded, StandardCharsets.UTF_8);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // flags must equal 3, with both bits set, for the object to be accepted. If only
                // size was read, flags is 2 and " baseAddress" is reported; uuid is never
                // required.
                if (flags != 3 || name == null) {
                    StringBuilder missing = new StringBuilder();
                    if ((flags & 1) == 0)
                        missing.append(" baseAddress");
                    if ((flags & 2) == 0)
                        missing.append(" size");
                    if (name == null)
                        missing.append(" name");
                    throw new IllegalStateException(Concat.k("Missing required properties:", missing));
                }
                return CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.builder().setBaseAddress(baseAddress).setName(name).setUuid(uuid).setSize(size).build();
            }

            // ---------- Default: frame ----------
            default: {
                // Type 3, which thread parsing uses for frames, and any other unlisted type end up
                // here.
                return CallModel.parseFrame(reader);
            }
        }
    }

}
