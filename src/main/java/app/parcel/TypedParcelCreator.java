/*
 * Rebuilds objects from Parcel data for many Parcelable types, and the integer given at
 * construction decides which type both newArray and createFromParcel produce. Most header-based
 * cases follow one pattern. They read the object's end position, then loop over field headers
 * whose low 16 bits give a field id. Each known id goes to a typed reader and unknown ids are
 * skipped. The loop ends with a position check before the type's constructor runs. Other cases
 * hand the parcel to the type's own constructor or read raw values in a fixed order. The static
 * writer emits a GetServiceRequest in the same id layout that case 21 reads back, so the two must
 * change together.
 */
package app.parcel;

import app.common.DurationUnitConverter;

import android.accounts.Account;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import androidx.media2.exoplayer.external.metadata.flac.VorbisComment;
import androidx.media2.exoplayer.external.metadata.icy.IcyInfo;
import androidx.media2.exoplayer.external.metadata.id3.BinaryFrame;
import androidx.media2.exoplayer.external.metadata.id3.ChapterTocFrame;
import androidx.media2.exoplayer.external.metadata.id3.GeobFrame;
import androidx.media2.exoplayer.external.metadata.id3.MlltFrame;
import androidx.media2.exoplayer.external.metadata.id3.TextInformationFrame;
import androidx.media2.exoplayer.external.metadata.scte35.PrivateCommand;
import androidx.media2.exoplayer.external.metadata.scte35.SpliceNullCommand;
import androidx.media2.exoplayer.external.metadata.scte35.TimeSignalCommand;
import androidx.media2.exoplayer.external.source.TrackGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zax;
import com.google.android.gms.common.internal.zzak;
import com.google.android.gms.common.internal.zzk;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzs;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.daldenia.vm.application.setupwizard.CountryInfo;
import com.daldenia.vm.application.utils.OemSettings$Quirk;

import java.util.ArrayList;

import app.util.ParcelLogUtils;

/** Parcelable creator shared by several types; {@link #type} selects which one is built. */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both newArray and createFromParcel; the same number must map to the
     * same type in both switches, or arrays and elements would disagree.
     */
    public final int type;

    /**
     * The value is not range-checked; anything outside 0 to 28, including negatives, lands in the
     * fallback branch of both switches and yields zam objects.
     */
    public TypedParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Writes each value under a numbered field id and wraps them all in one object header, in the
     * layout that case 21 of createFromParcel walks. Because the reader skips unknown ids and
     * keeps defaults for absent ones, ids can be added safely, but renumbering an existing id or
     * changing its value kind breaks round trips.
     */
    public static void writeRequestToParcel(GetServiceRequest request, Parcel parcel, int flags) {
        // The returned start position is the only link to the closing call at the end; every field
        // write must happen between the two calls so the enclosing size covers them.
        int headerStart = DurationUnitConverter.beginObjectHeader(parcel, 20293);
        int version = request.n;
        // Plain int fields take two steps, a header call with the id and then the raw int; string,
        // binder, array, bundle and parcelable fields below go through single helper calls
        // instead.
        DurationUnitConverter.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        DurationUnitConverter.writeHeader(parcel, 2, 4);
        parcel.writeInt(request.o);
        DurationUnitConverter.writeHeader(parcel, 3, 4);
        parcel.writeInt(request.p);
        DurationUnitConverter.writeString(parcel, 4, request.q);
        DurationUnitConverter.writeBinder(parcel, 5, request.r);
        // Typed arrays and the parcelable at id 8 receive the caller's flags, which are passed on
        // unchanged.
        DurationUnitConverter.writeTypedArray(parcel, 6, request.s, flags);
        DurationUnitConverter.writeBundle(parcel, 7, request.t);
        DurationUnitConverter.writeParcelable(parcel, 8, request.u, flags);
        // Ids jump from 8 to 10, so id 9 is never written; the reader sends id 9 to its skip
        // branch, so the layout stays consistent.
        DurationUnitConverter.writeTypedArray(parcel, 10, request.v, flags);
        DurationUnitConverter.writeTypedArray(parcel, 11, request.w, flags);
        DurationUnitConverter.writeHeader(parcel, 12, 4);
        // Booleans travel as an int of 1 or 0 under id 12; case 21 reads this id with readBoolean.
        parcel.writeInt(request.x ? 1 : 0);
        DurationUnitConverter.writeHeader(parcel, 13, 4);
        parcel.writeInt(request.y);
        // Computing the value before its header call does not change the bytes; the header for id
        // 14 and the int still follow id 13 in the stream.
        int lastFlag = request.z ? 1 : 0;
        DurationUnitConverter.writeHeader(parcel, 14, 4);
        parcel.writeInt(lastFlag);
        DurationUnitConverter.writeString(parcel, 15, request.A);
        // Closes the object started above using the saved start position; it must stay the last
        // write, or fields after it would fall outside the recorded extent.
        DurationUnitConverter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * Returns an empty array of the selected type with the requested length, following the same
     * numbering as createFromParcel.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new PolygonOptions[size];
            case 1:
                return new ConnectionResult[size];
            case 2:
                return new zzo[size];
            case 3:
                return new zzs[size];
            case 4:
                return new VorbisComment[size];
            case 5:
                return new Status[size];
            case 6:
                return new IcyInfo[size];
            case 7:
                return new BinaryFrame[size];
            case 8:
                return new ChapterTocFrame[size];
            case 9:
                return new GeobFrame[size];
            case 10:
                return new MlltFrame[size];
            case 11:
                return new TextInformationFrame[size];
            case 12:
                return new BitmapTeleporter[size];
            case 13:
                return new PrivateCommand[size];
            case 14:
                return new SpliceNullCommand[size];
            case 15:
                return new TimeSignalCommand[size];
            case 16:
                return new TelemetryData[size];
            case 17:
                return new zat[size];
            case 18:
                return new zax[size];
            case 19:
                return new zzak[size];
            case 20:
                return new zzk[size];
            case 21:
                return new GetServiceRequest[size];
            case 22:
                return new TrackGroup[size];
            case 23:
                return new ModuleAvailabilityResponse[size];
            case 24:
                return new ModuleInstallResponse[size];
            case 25:
                return new ApiFeatureRequest[size];
            case 26:
                return new CountryInfo[size];
            case 27:
                return new OemSettings$Quirk[size];
            case 28:
                return new StringToIntConverter[size];
        }
        // Reached for type 29 and for every value the switch does not list, matching the default
        // branch of createFromParcel.
        return new zam[size];
    }

    /**
     * Header-based cases read only up to the end position they fetch first. Cases that delegate to
     * a constructor taking the parcel, or that read raw values, rely on that code consuming
     * exactly what was written.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0: {
                // The returned end position bounds the field loop; fields are read until the data
                // position reaches it.
                int end = ParcelLogUtils.validateHeader(parcel);
                // Holes start as an empty list rather than null, so the constructor receives a
                // list even when id 3 is absent or empty. By contrast, points and strokePattern
                // stay null when their ids are missing.
                ArrayList holes = new ArrayList();
                ArrayList strokePattern = null;
                boolean visible = false;
                boolean geodesic = false;
                boolean clickable = false;
                ArrayList points = null;
                int strokeColor = 0;
                int fillColor = 0;
                int strokeJointType = 0;
                float strokeWidth = 0.0f;
                float zIndex = 0.0f;
                while (parcel.dataPosition() < end) {
                    // Each field starts with a header int; the cast to char keeps only its low 16
                    // bits as the id, so a header of 0x00180003 selects id 3.
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            points = ParcelLogUtils.createTypedList(parcel, readInt, LatLng.CREATOR);
                            break;
                        case 3:
                            // readList needs a class loader to rebuild the list's elements; the
                            // loader of this class is used.
                            ClassLoader classLoader = TypedParcelCreator.class.getClassLoader();
                            // For id 3 the field's byte size is read and the start position saved,
                            // so the list can be read in place.
                            int size = ParcelLogUtils.readSize(parcel, readInt);
                            int dataPosition = parcel.dataPosition();
                            // A size of zero means nothing is stored, so readList is not called
                            // and holes stays empty.
                            if (size != 0) {
                                parcel.readList(holes, classLoader);
                                // The position is forced to start plus size after readList, so the
                                // next header is read at the field's end regardless of how much
                                // readList consumed; a 24-byte field starting at 100 resumes at
                                // 124.
                                parcel.setDataPosition(dataPosition + size);
                                break;
                            } else {
                                break;
                            }
                        case 4:
                            strokeWidth = ParcelLogUtils.readFloat(parcel, readInt);
                            break;
                        case 5:
                            strokeColor = ParcelLogUtils.readInt(parcel, readInt);
                            break;
                        case 6:
                            fillColor = ParcelLogUtils.readInt(parcel, readInt);
                            break;
                        case 7:
                            zIndex = ParcelLogUtils.readFloat(parcel, readInt);
                            break;
                        case 8:
                            visible = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        case 9:
                            geodesic = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        case 10:
                            clickable = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        case 11:
                            strokeJointType = ParcelLogUtils.readInt(parcel, readInt);
                            break;
                        case 12:
                            strokePattern = ParcelLogUtils.createTypedList(parcel, readInt, PatternItem.CREATOR);
                            break;
                        default:
                            // Unknown ids are skipped rather than rejected, which lets parcels
                            // carrying newer fields still be read.
                            ParcelLogUtils.skipField(parcel, readInt);
                            break;
                    }
                }
                // Compares the final position with end after the loop; the object is only
                // constructed after this returns.
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // Constructor order differs from id order: points (id 2), holes (3), width (4),
                // stroke color (5), fill color (6), zIndex (7), visible (8), geodesic (9),
                // clickable (10), joint type (11), pattern (12).
                return new PolygonOptions(points, holes, strokeWidth, strokeColor, fillColor, zIndex, visible, geodesic, clickable, strokeJointType, strokePattern);
            }
            // Ids 1 to 3 are matched directly. Any id other than 4 is then skipped, so the final
            // else handles only id 4, the message.
            case 1: {
                int end = ParcelLogUtils.validateHeader(parcel);
                PendingIntent resolution = null;
                String message = null;
                int errorCode = 0;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 2) {
                        errorCode = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 3) {
                        resolution = (PendingIntent) ParcelLogUtils.createParcelable(parcel, readInt, PendingIntent.CREATOR);
                    } else if (field != 4) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        message = ParcelLogUtils.createString(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // Absent ids leave 0 or null, so a parcel with no fields yields version 0, error
                // code 0 and no resolution or message.
                return new ConnectionResult(version, errorCode, resolution, message);
            }
            // The default label sits before case 6, but switch matching ignores label order, so id
            // 6 still reaches the fourth flag and only unlisted ids are skipped.
            case 2: {
                int end = ParcelLogUtils.validateHeader(parcel);
                String name = null;
                IBinder binder = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            name = ParcelLogUtils.createString(parcel, readInt);
                            break;
                        case 2:
                            firstFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        case 3:
                            secondFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        case 4:
                            binder = ParcelLogUtils.readBinder(parcel, readInt);
                            break;
                        case 5:
                            thirdFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        default:
                            ParcelLogUtils.skipField(parcel, readInt);
                            break;
                        case 6:
                            fourthFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // Arguments follow id order: name (1), the id 2 and 3 flags, binder (4), then the
                // id 5 and 6 flags.
                return new zzo(name, firstFlag, secondFlag, binder, thirdFlag, fourthFlag);
            }
            // Same chain shape as case 1: ids 1 to 3 match directly and the last else handles only
            // id 4.
            case 3: {
                int end = ParcelLogUtils.validateHeader(parcel);
                String name = null;
                IBinder binder = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        name = ParcelLogUtils.createString(parcel, readInt);
                    } else if (field == 2) {
                        binder = ParcelLogUtils.readBinder(parcel, readInt);
                    } else if (field == 3) {
                        firstFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                    } else if (field != 4) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        secondFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // Binder comes from id 2 and the two flags from ids 3 and 4; absent flags default
                // to false.
                return new zzs(name, binder, firstFlag, secondFlag);
            }
            // The type's own constructor reads the parcel; no header or end check is made here.
            // Cases 6 through 11, 13, 22 and 27 work the same way.
            case 4:
                return new VorbisComment(parcel);
            // Id 4 holds a nested ConnectionResult read through its CREATOR; the chain again
            // reserves the final else for id 4 alone.
            case 5: {
                int end = ParcelLogUtils.validateHeader(parcel);
                String message = null;
                ConnectionResult connectionResult = null;
                PendingIntent pendingIntent = null;
                int statusCode = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        statusCode = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 2) {
                        message = ParcelLogUtils.createString(parcel, readInt);
                    } else if (field == 3) {
                        pendingIntent = (PendingIntent) ParcelLogUtils.createParcelable(parcel, readInt, PendingIntent.CREATOR);
                    } else if (field != 4) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        connectionResult = (ConnectionResult) ParcelLogUtils.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // A parcel carrying only id 1 yields a Status with that code and null message,
                // intent and connection result.
                return new Status(statusCode, message, pendingIntent, connectionResult);
            }
            case 6:
                return new IcyInfo(parcel);
            case 7:
                return new BinaryFrame(parcel);
            case 8:
                return new ChapterTocFrame(parcel);
            case 9:
                return new GeobFrame(parcel);
            case 10:
                return new MlltFrame(parcel);
            case 11:
                return new TextInformationFrame(parcel);
            // The descriptor for id 2 is read through ParcelFileDescriptor.CREATOR, and id 3 is
            // reached through the final else after every other id has been sent to skip.
            case 12: {
                int end = ParcelLogUtils.validateHeader(parcel);
                ParcelFileDescriptor descriptor = null;
                int version = 0;
                int contentType = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 2) {
                        ParcelFileDescriptor readDescriptor = (ParcelFileDescriptor) ParcelLogUtils.createParcelable(parcel, readInt, ParcelFileDescriptor.CREATOR);
                        descriptor = readDescriptor;
                    } else if (field != 3) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        contentType = ParcelLogUtils.readInt(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // Missing ids leave version and the last int at 0 and the descriptor null.
                return new BitmapTeleporter(version, descriptor, contentType);
            }
            case 13:
                return new PrivateCommand(parcel);
            // Builds the object without reading anything, so the parcel position does not move.
            case 14:
                return new SpliceNullCommand();
            // Java evaluates arguments left to right, so the first long in the stream becomes the
            // first constructor argument and the second becomes the second.
            case 15:
                return new TimeSignalCommand(parcel.readLong(), parcel.readLong());
            // Id 2 carries a list of MethodInvocation elements; without it the list passed on is
            // null.
            case 16: {
                int end = ParcelLogUtils.validateHeader(parcel);
                ArrayList invocations = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field != 2) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        invocations = ParcelLogUtils.createTypedList(parcel, readInt, MethodInvocation.CREATOR);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new TelemetryData(version, invocations);
            }
            // Ids map as 1 version, 2 Account, 3 int, 4 GoogleSignInAccount, and the constructor
            // takes them in that id order.
            case 17: {
                int end = ParcelLogUtils.validateHeader(parcel);
                int version = 0;
                int code = 0;
                Account account = null;
                GoogleSignInAccount signInAccount = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 2) {
                        account = (Account) ParcelLogUtils.createParcelable(parcel, readInt, Account.CREATOR);
                    } else if (field == 3) {
                        code = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field != 4) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        signInAccount = (GoogleSignInAccount) ParcelLogUtils.createParcelable(parcel, readInt, GoogleSignInAccount.CREATOR);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new zat(version, account, code, signInAccount);
            }
            // Ids 1 to 3 are ints and id 4 is a Scope array; the cast assumes createTypedArray
            // returns an array built by Scope.CREATOR.
            case 18: {
                int end = ParcelLogUtils.validateHeader(parcel);
                int version = 0;
                int value = 0;
                int extra = 0;
                Scope[] scopes = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 2) {
                        value = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 3) {
                        extra = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field != 4) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        scopes = (Scope[]) ParcelLogUtils.createTypedArray(parcel, readInt, Scope.CREATOR);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new zax(version, value, extra, scopes);
            }
            // Only id 1 is kept; every other id is skipped, and without id 1 the value passed on
            // is 0.
            case 19: {
                int end = ParcelLogUtils.validateHeader(parcel);
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 1) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new zzak(version);
            }
            // Read values are stored into the new object's fields only after the end check, rather
            // than through a constructor; an id absent from the parcel leaves null or 0 in its
            // field.
            case 20: {
                int end = ParcelLogUtils.validateHeader(parcel);
                Bundle extras = null;
                Feature[] features = null;
                int count = 0;
                ConnectionTelemetryConfiguration configuration = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        extras = ParcelLogUtils.createBundle(parcel, readInt);
                    } else if (field == 2) {
                        features = (Feature[]) ParcelLogUtils.createTypedArray(parcel, readInt, Feature.CREATOR);
                    } else if (field == 3) {
                        count = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field != 4) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        configuration = (ConnectionTelemetryConfiguration) ParcelLogUtils.createParcelable(parcel, readInt, ConnectionTelemetryConfiguration.CREATOR);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                zzk connectionInfo = new zzk();
                connectionInfo.n = extras;
                connectionInfo.o = features;
                connectionInfo.p = count;
                connectionInfo.q = configuration;
                return connectionInfo;
            }
            // Unlike other cases, several values start with non-null defaults: scopes from
            // GetServiceRequest.B, an empty Bundle for extras, and GetServiceRequest.C for both
            // feature arrays. Missing ids therefore keep these defaults rather than null.
            case 21: {
                int end = ParcelLogUtils.validateHeader(parcel);
                String packageName = null;
                IBinder binder = null;
                Account account = null;
                String tag = null;
                int libraryVersion = 0;
                int version = 0;
                boolean firstFlag = false;
                int serviceId = 0;
                int requestValue = 0;
                boolean secondFlag = false;
                Scope[] scopes = GetServiceRequest.B;
                Bundle extras = new Bundle();
                Feature[] defaultFeatures = GetServiceRequest.C;
                // Both feature variables refer to the same default array before the loop, so
                // reading id 10 alone replaces only the first and the second still holds
                // GetServiceRequest.C.
                Feature[] apiFeatures = defaultFeatures;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            version = ParcelLogUtils.readInt(parcel, readInt);
                            break;
                        case 2:
                            serviceId = ParcelLogUtils.readInt(parcel, readInt);
                            break;
                        case 3:
                            libraryVersion = ParcelLogUtils.readInt(parcel, readInt);
                            break;
                        case 4:
                            packageName = ParcelLogUtils.createString(parcel, readInt);
                            break;
                        case 5:
                            binder = ParcelLogUtils.readBinder(parcel, readInt);
                            break;
                        case 6:
                            scopes = (Scope[]) ParcelLogUtils.createTypedArray(parcel, readInt, Scope.CREATOR);
                            break;
                        case 7:
                            extras = ParcelLogUtils.createBundle(parcel, readInt);
                            break;
                        case 8:
                            account = (Account) ParcelLogUtils.createParcelable(parcel, readInt, Account.CREATOR);
                            break;
                        // Id 9 shares the skip branch with unknown ids, matching the writer, which
                        // never emits id 9.
                        case 9:
                        default:
                            ParcelLogUtils.skipField(parcel, readInt);
                            break;
                        case 10:
                            defaultFeatures = (Feature[]) ParcelLogUtils.createTypedArray(parcel, readInt, Feature.CREATOR);
                            break;
                        case 11:
                            apiFeatures = (Feature[]) ParcelLogUtils.createTypedArray(parcel, readInt, Feature.CREATOR);
                            break;
                        case 12:
                            firstFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        case 13:
                            requestValue = ParcelLogUtils.readInt(parcel, readInt);
                            break;
                        case 14:
                            secondFlag = ParcelLogUtils.readBoolean(parcel, readInt);
                            break;
                        case 15:
                            tag = ParcelLogUtils.createString(parcel, readInt);
                            break;
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // Argument order follows the ids written by writeRequestToParcel: 1, 2, 3, 4, 5,
                // 6, 7, 8, 10, 11, 12, 13, 14, 15.
                return new GetServiceRequest(version, serviceId, libraryVersion, packageName, binder, scopes, extras, account, defaultFeatures, apiFeatures, firstFlag, requestValue, secondFlag, tag);
            }
            case 22:
                return new TrackGroup(parcel);
            // Id 1 is the boolean and id 2 the int status, but the constructor takes status first,
            // so swapping arguments would silently mix them.
            case 23: {
                int end = ParcelLogUtils.validateHeader(parcel);
                boolean available = false;
                int status = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        available = ParcelLogUtils.readBoolean(parcel, readInt);
                    } else if (field != 2) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        status = ParcelLogUtils.readInt(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new ModuleAvailabilityResponse(status, available);
            }
            // Id 1 is an int and id 2 a boolean, and the constructor takes them in that order.
            case 24: {
                int end = ParcelLogUtils.validateHeader(parcel);
                boolean finished = false;
                int sessionId = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        sessionId = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field != 2) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        finished = ParcelLogUtils.readBoolean(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new ModuleInstallResponse(sessionId, finished);
            }
            // The constructor order differs from id order: name (3), tag (4), feature list (1),
            // flag (2).
            case 25: {
                int end = ParcelLogUtils.validateHeader(parcel);
                boolean flag = false;
                String name = null;
                String tag = null;
                ArrayList features = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        features = ParcelLogUtils.createTypedList(parcel, readInt, Feature.CREATOR);
                    } else if (field == 2) {
                        flag = ParcelLogUtils.readBoolean(parcel, readInt);
                    } else if (field == 3) {
                        name = ParcelLogUtils.createString(parcel, readInt);
                    } else if (field != 4) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        tag = ParcelLogUtils.createString(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new ApiFeatureRequest(name, tag, features, flag);
            }
            // Reads untagged values in a fixed order: four strings, then a string list. A
            // reordered writer would shift every value; there is no header, end position or skip
            // of unknown data.
            case 26: {
                CountryInfo countryInfo = new CountryInfo();
                // This empty list is always overwritten below; Parcel.createStringArrayList
                // returns null when a null list was written, so values can end up null.
                countryInfo.values = new ArrayList();
                countryInfo.code = parcel.readString();
                countryInfo.name = parcel.readString();
                countryInfo.prefix = parcel.readString();
                countryInfo.region = parcel.readString();
                countryInfo.values = parcel.createStringArrayList();
                return countryInfo;
            }
            case 27:
                return new OemSettings$Quirk(parcel);
            // Id 2 holds a typed list built by zac.CREATOR and id 1 an int; any other id is
            // skipped.
            case 28: {
                int end = ParcelLogUtils.validateHeader(parcel);
                int version = 0;
                ArrayList entries = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field != 2) {
                        ParcelLogUtils.skipField(parcel, readInt);
                    } else {
                        entries = ParcelLogUtils.createTypedList(parcel, readInt, zac.CREATOR);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                return new StringToIntConverter(version, entries);
            }
            // Handles type 29 and any other value outside the listed cases, mirroring the fallback
            // in newArray.
            default: {
                int end = ParcelLogUtils.validateHeader(parcel);
                int version = 0;
                String key = null;
                FastJsonResponse$Field responseField = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelLogUtils.readInt(parcel, readInt);
                    } else if (field == 2) {
                        key = ParcelLogUtils.createString(parcel, readInt);
                    } else if (field == 3) {
                        responseField = (FastJsonResponse$Field) ParcelLogUtils.createParcelable(parcel, readInt, FastJsonResponse$Field.CREATOR);
                    } else {
                        ParcelLogUtils.skipField(parcel, readInt);
                    }
                }
                ParcelLogUtils.ensureAtEnd(parcel, end);
                // Missing ids leave version 0 and null for the key and the nested field object.
                return new zam(version, key, responseField);
            }
        }
    }
}
