/*
 * Serves as one callback object for many Firebase and Play services interfaces, and the
 * constructor's mode chooses the behaviour inside create, read and both then methods. create
 * builds components from registrars, apply turns events into protobuf bytes, and read parses two
 * JSON object shapes into value objects. The remaining callbacks ignore their input or return
 * fixed values. Apart from the fixed mode, the only state involved is the shared encoder and the
 * version registry singleton.
 */
package persistence.handlers;

import com.google.firebase.components.ComponentContainer;

import credentials.EventEncoding;

import com.google.firebase.components.Qualified;

import android.util.Base64;
import android.util.JsonReader;

import executors.DefaultExecutor;

import com.google.android.gms.internal.measurement.Concat;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.components.Component;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import events.EncodableEvent;

import com.google.android.gms.tasks.Tasks;

import rollout.BuildIdInfo;
import rollout.BaseTabFragment;

import app.version.LibraryVersion;
import app.version.VersionRegistry;
import app.version.VersionSummary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import com.google.android.gms.tasks.Task;

public final class CallbackDispatcher implements com.google.firebase.components.ComponentFactory, com.google.android.gms.tasks.Continuation, json.JsonValueReader, com.google.android.datatransport.Transformer, com.google.android.gms.tasks.SuccessContinuation, com.google.android.gms.tasks.OnFailureListener, com.google.firebase.inject.Deferred.DeferredHandler, com.google.android.gms.tasks.OnCompleteListener, com.google.android.datatransport.TransportScheduleCallback, factories.ComponentCreator {
    /**
     * Read by create, read and both then methods; the other callbacks ignore it.
     */
    public final int mode;

    public CallbackDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onComplete(Task task) {
        // The result is discarded, but getResult still throws for a failed or unfinished task.
        task.getResult();
    }

    @Override
    public final Object create(ComponentContainer overlayViews) {
        switch (this.mode) {
            case 0:
                // Mode 0, modes 9 to 14 and modes 22 to 24 run one factory from a registrar's
                // component list, chosen by its position.
                return registrarFactory(new FirebaseInstallationsRegistrar().getComponents(), 0, overlayViews);
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            default:
                // Every mode without its own case, listed or not, returns the shared default
                // executor.
                return DefaultExecutor.INSTANCE;
            case 5:
                // Mode 5 gathers every registered LibraryVersion component and pairs them with the
                // single version registry.
                Set versions = overlayViews.setOf(Qualified.unqualified(LibraryVersion.class));
                VersionRegistry versionRegistry = VersionRegistry.instance;
                if (versionRegistry == null) {
                    // The registry is created lazily, and the check is repeated under the class
                    // lock so a caller that waited on the lock reuses the registry another caller
                    // just stored.
                    synchronized (VersionRegistry.class) {
                        versionRegistry = VersionRegistry.instance;
                        if (versionRegistry == null) {
                            versionRegistry = new VersionRegistry();
                            versionRegistry.commands = new HashSet();
                            VersionRegistry.instance = versionRegistry;
                        }
                    }
                }
                return new VersionSummary(versions, versionRegistry);
            case 9:
                // Modes 9 to 14 take sessions registrar components at positions 5, 4, 3, 2, 0 and
                // 1, so reordering that component list changes what each mode builds.
                return registrarFactory(new FirebaseSessionsRegistrar().getComponents(), 5, overlayViews);
            case 10:
                return registrarFactory(new FirebaseSessionsRegistrar().getComponents(), 4, overlayViews);
            case 11:
                return registrarFactory(new FirebaseSessionsRegistrar().getComponents(), 3, overlayViews);
            case 12:
                return registrarFactory(new FirebaseSessionsRegistrar().getComponents(), 2, overlayViews);
            case 13:
                return registrarFactory(new FirebaseSessionsRegistrar().getComponents(), 0, overlayViews);
            case 14:
                return registrarFactory(new FirebaseSessionsRegistrar().getComponents(), 1, overlayViews);
            case 20:
                return AbtRegistrar.a(overlayViews);
            case 22:
                // The cast throws ClassCastException if the chosen factory returns anything other
                // than a scheduled executor.
                return (ScheduledExecutorService) registrarFactory(new ExecutorsRegistrar().getComponents(), 0, overlayViews);
            case 23:
                return (ScheduledExecutorService) registrarFactory(new ExecutorsRegistrar().getComponents(), 2, overlayViews);
            case 24:
                return (ScheduledExecutorService) registrarFactory(new ExecutorsRegistrar().getComponents(), 1, overlayViews);
        }
    }

    /**
     * Runs the factory of one component that a Firebase registrar declares; the registrars keep
     * their factories private, so they are reached through the registrar's public component list.
     */
    private static Object registrarFactory(List components, int index, ComponentContainer container) {
        // The index counts into the list that getComponents returns, so it depends on that order;
        // an index past the end throws IndexOutOfBoundsException.
        return ((Component) components.get(index)).getFactory().create(container);
    }

    @Override
    public final Object apply(Object obj) {
        EncodableEvent event = (EncodableEvent) obj;
        ProtobufEncoder encoder = EventEncoding.encoder;
        // Each call writes to its own in-memory stream, so the output of one event never mixes
        // with another's.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            encoder.encode(event, stream);
        } catch (IOException e) {
            // Encoding failures yield whatever was written so far.
        }
        return stream.toByteArray();
    }

    @Override
    public final Task then(Object obj) {
        switch (this.mode) {
            case 6:
                remote.RemoteSnapshot snapshot = (remote.RemoteSnapshot) obj;
                // Both modes only cast the input to the expected type and complete at once with a
                // null result; an input of another type throws ClassCastException.
                return Tasks.forResult(null);
            default:
                remote.RemoteUpdate update = (remote.RemoteUpdate) obj;
                return Tasks.forResult(null);
        }
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        switch (this.mode) {
            // Mode 28 reads an object holding arch, libraryName and buildId in any order, skipping
            // unknown keys.
            case 28:
                jsonReader.beginObject();
                String arch = null;
                String libraryName = null;
                String buildId = null;
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    switch (name) {
                        case "libraryName":
                            libraryName = jsonReader.nextString();
                            if (libraryName == null) {
                                throw new NullPointerException("Null libraryName");
                            }
                            break;
                        case "arch":
                            arch = jsonReader.nextString();
                            if (arch == null) {
                                throw new NullPointerException("Null arch");
                            }
                            break;
                        case "buildId":
                            buildId = jsonReader.nextString();
                            if (buildId == null) {
                                throw new NullPointerException("Null buildId");
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // All three are required; otherwise each absent name is listed with a leading
                // space in the order arch, libraryName, buildId, so an object with only buildId
                // lists ' arch libraryName'.
                if (arch != null && libraryName != null && buildId != null) {
                    return new BuildIdInfo(arch, libraryName, buildId);
                }
                StringBuilder missingProperties = new StringBuilder();
                if (arch == null) {
                    missingProperties.append(" arch");
                }
                if (libraryName == null) {
                    missingProperties.append(" libraryName");
                }
                if (buildId == null) {
                    missingProperties.append(" buildId");
                }
                throw new IllegalStateException(Concat.k("Missing required properties:", missingProperties));
            default:
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String fieldName = jsonReader.nextName();
                    if (fieldName.equals("filename")) {
                        filename = jsonReader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                    } else if (!fieldName.equals("contents")) {
                        jsonReader.skipValue();
                    } else {
                        // Flag 2 is Base64.NO_WRAP; malformed Base64 makes decode throw
                        // IllegalArgumentException.
                        contents = Base64.decode(jsonReader.nextString(), 2);
                        if (contents == null) {
                            throw new NullPointerException("Null contents");
                        }
                    }
                }
                jsonReader.endObject();
                // Any other mode reads filename and contents, and both are required; when neither
                // is present the list reads ' filename contents'.
                if (filename != null && contents != null) {
                    return new BaseTabFragment(filename, contents);
                }
                StringBuilder missingFields = new StringBuilder();
                if (filename == null) {
                    missingFields.append(" filename");
                }
                if (contents == null) {
                    missingFields.append(" contents");
                }
                throw new IllegalStateException(Concat.k("Missing required properties:", missingFields));
        }
    }

    /**
     * The failure, schedule and deferred-provider callbacks accept their input and ignore it.
     */
    @Override
    public final void onFailure(Exception exception) {
    }

    @Override
    public final void onSchedule(Exception exception) {
    }

    @Override
    public final void handle(com.google.firebase.inject.Provider provider) {
    }

    @Override
    public final Object then(Task task) {
        // The task is not read; mode 1 yields 403 and every other mode yields -1.
        switch (this.mode) {
            case 1:
                return 403;
            default:
                return -1;
        }
    }
}
