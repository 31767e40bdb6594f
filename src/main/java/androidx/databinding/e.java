/*
 * Parcelable.Creator shared by 30 parcelable types, where the final selector a decides which type
 * newArray and createFromParcel produce. Selectors 0 through 28 each map to one named type in both
 * methods, and any other value falls to the default branch, which builds zac. Many types are
 * rebuilt by their own Parcel constructors. The rest are read here as a header giving the data's
 * end position followed by tagged fields, where the low 16 bits of each field header name the
 * field and unknown ids are skipped. DataHolder also has its column index and window row offsets
 * rebuilt after reading.
 */
package androidx.databinding;

import android.app.PendingIntent;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media2.exoplayer.external.metadata.emsg.EventMessage;
import androidx.media2.exoplayer.external.metadata.flac.PictureFrame;
import androidx.media2.exoplayer.external.metadata.icy.IcyHeaders;
import androidx.media2.exoplayer.external.metadata.id3.ApicFrame;
import androidx.media2.exoplayer.external.metadata.id3.ChapterFrame;
import androidx.media2.exoplayer.external.metadata.id3.CommentFrame;
import androidx.media2.exoplayer.external.metadata.id3.InternalFrame;
import androidx.media2.exoplayer.external.metadata.id3.PrivFrame;
import androidx.media2.exoplayer.external.metadata.id3.UrlLinkFrame;
import androidx.media2.exoplayer.external.metadata.scte35.SpliceInsertCommand;
import androidx.media2.exoplayer.external.metadata.scte35.SpliceScheduleCommand;
import androidx.media2.exoplayer.external.offline.StreamKey;
import androidx.media2.exoplayer.external.source.TrackGroupArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.common.zzq;
import com.google.firebase.messaging.RemoteMessage;

import app.util.ParcelLogUtils;

/**
 * Both methods switch on the same field, so an instance built with a given selector pairs arrays
 * and objects of one type; for example e(13) yields DataHolder[] and DataHolder.
 */
public final class e implements Parcelable.Creator {
    /**
     * Selector fixed at construction; 0 to 28 pick a specific type, and anything else, negatives
     * included, picks zac.
     */
    public final int a;

    public e(int i) {
        this.a = i;
    }

    /**
     * Returns an array of length i whose element type matches the selector, so created objects can
     * be stored in it; a negative i makes array creation throw NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.a) {
            case 0:
                return new ObservableParcelable[i];
            case 1:
                return new EventMessage[i];
            case 2:
                return new Feature[i];
            case 3:
                return new zzq[i];
            case 4:
                return new PictureFrame[i];
            case 5:
                return new Scope[i];
            case 6:
                return new IcyHeaders[i];
            case 7:
                return new ApicFrame[i];
            case 8:
                return new ChapterFrame[i];
            case 9:
                return new CommentFrame[i];
            case 10:
                return new InternalFrame[i];
            case 11:
                return new PrivFrame[i];
            case 12:
                return new UrlLinkFrame[i];
            case 13:
                return new DataHolder[i];
            case 14:
                return new SpliceInsertCommand[i];
            case 15:
                return new SpliceScheduleCommand[i];
            case 16:
                return new ClientIdentity[i];
            case 17:
                return new MethodInvocation[i];
            case 18:
                return new zav[i];
            case 19:
                return new RootTelemetryConfiguration[i];
            case 20:
                return new BinderWrapper[i];
            case 21:
                return new ConnectionTelemetryConfiguration[i];
            case 22:
                return new StreamKey[i];
            case 23:
                return new TrackGroupArray[i];
            case 24:
                return new ModuleInstallIntentResponse[i];
            case 25:
                return new ModuleInstallStatusUpdate[i];
            case 26:
                return new RemoteMessage[i];
            case 27:
                return new FavaDiagnosticsEntity[i];
            case 28:
                return new zaa[i];
            // Reached for every selector outside 0 to 28, matching the default branch of
            // createFromParcel.
            default:
                return new zac[i];
        }
    }

    /**
     * Reads one object from the parcel's current position according to the selector; types with a
     * Parcel constructor delegate to it, and the rest are decoded field by field below, with unset
     * fields keeping the defaults declared before each loop.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.a) {
            case 0: {
                // The nested class is resolved with this creator's class loader; a null written
                // value comes back as null.
                Parcelable value = parcel.readParcelable(e.class.getClassLoader());
                ObservableParcelable observable = new ObservableParcelable<>();
                // The wrapper is built empty and its field o is assigned directly with the value
                // read above.
                observable.o = value;
                return observable;
            }
            // Delegates to the type's own Parcel constructor, which reads from the current
            // position.
            case 1:
                return new EventMessage(parcel);
            case 2: {
                // Returns the position at which this object's fields end; the loop below reads
                // fields while the parcel position is before it.
                int end = ParcelLogUtils.readHeader(parcel);
                String text = null;
                // Stays -1 when id 3 is absent, while the int defaults to 0 and the string to
                // null.
                long longValue = -1;
                int intValue = 0;
                // Fields are read until the parcel position reaches end, so an object with no
                // fields leaves every local at its default.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to char keeps the low 16 bits as the field id, so a header of
                    // 0x00080001 gives id 1 whatever the upper half holds.
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        text = ParcelLogUtils.readString(parcel, header);
                    } else if (fieldId == 2) {
                        intValue = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId != 3) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        longValue = ParcelLogUtils.readLong(parcel, header);
                    }
                }
                // Receives the same end value once the loop has stopped at or past it.
                ParcelLogUtils.enforceEndPosition(parcel, end);
                // Constructor order is long, int, string, unlike the id order of 1 string, 2 int,
                // 3 long.
                return new Feature(longValue, intValue, text);
            }
            // zzq fields are id 1 boolean, id 2 string, ids 3 and 4 ints; ids may arrive in any
            // order because each read is keyed by id.
            case 3: {
                int end = ParcelLogUtils.readHeader(parcel);
                int firstInt = 0;
                boolean flag = false;
                String text = null;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        flag = ParcelLogUtils.readBoolean(parcel, header);
                    } else if (fieldId == 2) {
                        text = ParcelLogUtils.readString(parcel, header);
                    } else if (fieldId == 3) {
                        firstInt = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId != 4) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        secondInt = ParcelLogUtils.readInt(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                // Arguments reorder the fields as ids 3, 4, 2, 1.
                return new zzq(firstInt, secondInt, text, flag);
            }
            case 4:
                return new PictureFrame(parcel);
            // Scope is read as id 1 int and id 2 string; ClientIdentity in case 16 uses the same
            // two-field layout.
            case 5: {
                int end = ParcelLogUtils.readHeader(parcel);
                String text = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId != 2) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        text = ParcelLogUtils.readString(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new Scope(intValue, text);
            }
            case 6:
                return new IcyHeaders(parcel);
            case 7:
                return new ApicFrame(parcel);
            case 8:
                return new ChapterFrame(parcel);
            case 9:
                return new CommentFrame(parcel);
            case 10:
                return new InternalFrame(parcel);
            case 11:
                return new PrivFrame(parcel);
            case 12:
                return new UrlLinkFrame(parcel);
            // DataHolder reads ids 1 to 4 and 1000, then rebuilds lookup structures that are not
            // in the parcel data.
            case 13: {
                int end = ParcelLogUtils.readHeader(parcel);
                int firstInt = 0;
                String[] strings = null;
                CursorWindow[] windows = null;
                Bundle bundle = null;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Switches on the same low-16-bit field id, so id 1000 fits within the char
                    // range.
                    switch ((char) header) {
                        case 1:
                            // Field size in bytes taken from the header; position marks where the
                            // field body starts.
                            int size = ParcelLogUtils.readHeaderSize(parcel, header);
                            int position = parcel.dataPosition();
                            // A zero-size field yields a null string array, not an empty one.
                            if (size == 0) {
                                strings = null;
                                break;
                            } else {
                                String[] stringArray = parcel.createStringArray();
                                // Jumping to position plus size puts the reader at the end of the
                                // field even if createStringArray consumed a different number of
                                // bytes, keeping the next header read aligned.
                                parcel.setDataPosition(position + size);
                                strings = stringArray;
                                break;
                            }
                        case 2:
                            // Windows are rebuilt with CursorWindow.CREATOR; the offset loop later
                            // needs their row counts and start positions.
                            windows = (CursorWindow[]) ParcelLogUtils.readTypedArray(parcel, header, CursorWindow.CREATOR);
                            break;
                        case 3:
                            firstInt = ParcelLogUtils.readInt(parcel, header);
                            break;
                        case 4:
                            // The bundle stays null when id 4 is absent.
                            bundle = ParcelLogUtils.readBundle(parcel, header);
                            break;
                        // Id 1000 is read like any other int field and becomes the constructor's
                        // first argument.
                        case 1000:
                            secondInt = ParcelLogUtils.readInt(parcel, header);
                            break;
                        default:
                            ParcelLogUtils.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                // Constructor order is id 1000, then ids 1, 2, 3 and 4.
                DataHolder dataHolder = new DataHolder(secondInt, strings, windows, firstInt, bundle);
                // Index each string by its position, then record the starting row of each window.
                dataHolder.p = new Bundle();
                int index = 0;
                while (true) {
                    String[] holderStrings = dataHolder.o;
                    if (index >= holderStrings.length) {
                        break;
                    }
                    // Maps each column name to its index, so strings a and b give a to 0 and b to
                    // 1; a repeated name keeps its last index because putInt overwrites.
                    dataHolder.p.putInt(holderStrings[index], index);
                    index++;
                }
                CursorWindow[] holderWindows = dataHolder.q;
                // One entry per window, so a holder with no windows gets an empty array.
                dataHolder.t = new int[holderWindows.length];
                int rowOffset = 0;
                for (int windowIndex = 0; windowIndex < holderWindows.length; windowIndex++) {
                    dataHolder.t[windowIndex] = rowOffset;
                    // The update simplifies to rowOffset = startPosition + numRows of this window.
                    // For windows starting at 0 with 10 rows and at 10 with 5 rows, t becomes 0
                    // and 10 and rowOffset ends at 15; a second window starting at 8 with 7 rows
                    // also ends at 15.
                    rowOffset += holderWindows[windowIndex].getNumRows() - (rowOffset - holderWindows[windowIndex].getStartPosition());
                }
                return dataHolder;
            }
            case 14:
                return new SpliceInsertCommand(parcel);
            case 15:
                return new SpliceScheduleCommand(parcel);
            case 16: {
                int end = ParcelLogUtils.readHeader(parcel);
                String text = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId != 2) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        text = ParcelLogUtils.readString(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new ClientIdentity(intValue, text);
            }
            // MethodInvocation uses ids 1 to 9 in the same order as its constructor arguments:
            // three ints, two longs, two strings, then two more ints.
            case 17: {
                int end = ParcelLogUtils.readHeader(parcel);
                long firstLong = 0;
                String firstText = null;
                String secondText = null;
                // The last int defaults to -1 when id 9 is missing, while every other field
                // defaults to 0 or null.
                int fifthInt = -1;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                int fourthInt = 0;
                long secondLong = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstInt = ParcelLogUtils.readInt(parcel, header);
                            break;
                        case 2:
                            secondInt = ParcelLogUtils.readInt(parcel, header);
                            break;
                        case 3:
                            thirdInt = ParcelLogUtils.readInt(parcel, header);
                            break;
                        case 4:
                            firstLong = ParcelLogUtils.readLong(parcel, header);
                            break;
                        case 5:
                            secondLong = ParcelLogUtils.readLong(parcel, header);
                            break;
                        case 6:
                            firstText = ParcelLogUtils.readString(parcel, header);
                            break;
                        case 7:
                            secondText = ParcelLogUtils.readString(parcel, header);
                            break;
                        case 8:
                            fourthInt = ParcelLogUtils.readInt(parcel, header);
                            break;
                        case 9:
                            fifthInt = ParcelLogUtils.readInt(parcel, header);
                            break;
                        default:
                            ParcelLogUtils.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new MethodInvocation(firstInt, secondInt, thirdInt, firstLong, secondLong, firstText, secondText, fourthInt, fifthInt);
            }
            // zav fields are id 1 int, id 2 binder, id 3 nested ConnectionResult, ids 4 and 5
            // booleans, passed to the constructor in id order.
            case 18: {
                int end = ParcelLogUtils.readHeader(parcel);
                boolean flag = false;
                boolean otherFlag = false;
                IBinder iBinder = null;
                ConnectionResult connectionResult = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        iBinder = ParcelLogUtils.readBinder(parcel, header);
                    } else if (fieldId == 3) {
                        // The nested object is built with ConnectionResult.CREATOR and stays null
                        // when id 3 is absent.
                        connectionResult = (ConnectionResult) ParcelLogUtils.readParcelable(parcel, header, ConnectionResult.CREATOR);
                    } else if (fieldId == 4) {
                        flag = ParcelLogUtils.readBoolean(parcel, header);
                    } else if (fieldId != 5) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        otherFlag = ParcelLogUtils.readBoolean(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new zav(intValue, iBinder, connectionResult, flag, otherFlag);
            }
            // RootTelemetryConfiguration reads id 1 int, ids 2 and 3 booleans, ids 4 and 5 ints,
            // all in constructor order, with unset fields at 0 or false.
            case 19: {
                int end = ParcelLogUtils.readHeader(parcel);
                boolean flag = false;
                boolean otherFlag = false;
                int secondInt = 0;
                int thirdInt = 0;
                int firstInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        flag = ParcelLogUtils.readBoolean(parcel, header);
                    } else if (fieldId == 3) {
                        otherFlag = ParcelLogUtils.readBoolean(parcel, header);
                    } else if (fieldId == 4) {
                        secondInt = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId != 5) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        thirdInt = ParcelLogUtils.readInt(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new RootTelemetryConfiguration(firstInt, flag, otherFlag, secondInt, thirdInt);
            }
            case 20:
                return new BinderWrapper(parcel);
            // ConnectionTelemetryConfiguration nests a RootTelemetryConfiguration at id 1, read
            // through that type's CREATOR, followed by two booleans, an int array, an int and a
            // second int array.
            case 21: {
                int end = ParcelLogUtils.readHeader(parcel);
                boolean flag = false;
                boolean otherFlag = false;
                int intValue = 0;
                int[] firstArray = null;
                int[] secondArray = null;
                RootTelemetryConfiguration rootTelemetryConfiguration = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            rootTelemetryConfiguration = (RootTelemetryConfiguration) ParcelLogUtils.readParcelable(parcel, header, RootTelemetryConfiguration.CREATOR);
                            break;
                        case 2:
                            flag = ParcelLogUtils.readBoolean(parcel, header);
                            break;
                        case 3:
                            otherFlag = ParcelLogUtils.readBoolean(parcel, header);
                            break;
                        case 4:
                            // Each int array stays null when its id is absent.
                            firstArray = ParcelLogUtils.readIntArray(parcel, header);
                            break;
                        case 5:
                            intValue = ParcelLogUtils.readInt(parcel, header);
                            break;
                        case 6:
                            secondArray = ParcelLogUtils.readIntArray(parcel, header);
                            break;
                        default:
                            ParcelLogUtils.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new ConnectionTelemetryConfiguration(rootTelemetryConfiguration, flag, otherFlag, firstArray, intValue, secondArray);
            }
            case 22:
                return new StreamKey(parcel);
            case 23:
                return new TrackGroupArray(parcel);
            // Only id 1, a PendingIntent, is read; every other id is skipped, and a missing id 1
            // leaves the intent null.
            case 24: {
                int end = ParcelLogUtils.readHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        pendingIntent = (PendingIntent) ParcelLogUtils.readParcelable(parcel, header, PendingIntent.CREATOR);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new ModuleInstallIntentResponse(pendingIntent);
            }
            // Ids 3 and 4 use boxed Long, so a missing value stays null instead of collapsing to
            // 0.
            case 25: {
                int end = ParcelLogUtils.readHeader(parcel);
                Long firstLong = null;
                Long secondLong = null;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        secondInt = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId == 3) {
                        firstLong = ParcelLogUtils.readNullableLong(parcel, header);
                    } else if (fieldId == 4) {
                        secondLong = ParcelLogUtils.readNullableLong(parcel, header);
                    } else if (fieldId != 5) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        thirdInt = ParcelLogUtils.readInt(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                // Constructor takes the fields in id order 1 to 5.
                return new ModuleInstallStatusUpdate(firstInt, secondInt, firstLong, secondLong, thirdInt);
            }
            // Only id 2 carries data here; any other id, 1 included, is skipped, and without id 2
            // the message is built from a null bundle.
            case 26: {
                int end = ParcelLogUtils.readHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        bundle = ParcelLogUtils.readBundle(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new RemoteMessage(bundle);
            }
            // Ids 1 and 3 are ints and id 2 a string; the constructor takes the string first, then
            // ids 1 and 3.
            case 27: {
                int end = ParcelLogUtils.readHeader(parcel);
                String text = null;
                int secondInt = 0;
                int firstInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        text = ParcelLogUtils.readString(parcel, header);
                    } else if (fieldId != 3) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        secondInt = ParcelLogUtils.readInt(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new FavaDiagnosticsEntity(text, firstInt, secondInt);
            }
            // zaa holds an int at id 1 and a nested StringToIntConverter at id 2, read through
            // that converter's CREATOR.
            case 28: {
                int end = ParcelLogUtils.readHeader(parcel);
                int intValue = 0;
                StringToIntConverter stringToIntConverter = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId != 2) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        stringToIntConverter = (StringToIntConverter) ParcelLogUtils.readParcelable(parcel, header, StringToIntConverter.CREATOR);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new zaa(intValue, stringToIntConverter);
            }
            // Builds zac for every selector outside 0 to 28, reading int id 1, string id 2 and int
            // id 3, passed as string, id 1, id 3.
            default: {
                int end = ParcelLogUtils.readHeader(parcel);
                String text = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = ParcelLogUtils.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        text = ParcelLogUtils.readString(parcel, header);
                    } else if (fieldId != 3) {
                        ParcelLogUtils.skipUnknownField(parcel, header);
                    } else {
                        secondInt = ParcelLogUtils.readInt(parcel, header);
                    }
                }
                ParcelLogUtils.enforceEndPosition(parcel, end);
                return new zac(text, firstInt, secondInt);
            }
        }
    }
}
