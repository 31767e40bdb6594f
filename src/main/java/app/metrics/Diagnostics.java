/*
 * Groups unrelated small callbacks behind one class. Static helpers send analytics events that
 * carry a reason code through the FirebaseAnalytics instance's tracker. The instance methods
 * satisfy value-supplier, profile-parser, stack-trace and position-tracking interfaces. Only get()
 * reads the type code given at construction, to choose which stored configuration value it
 * returns. The other instance methods return constants or a fixed profile, except
 * collapseRepeatedFrames, which shortens a stack trace by dropping consecutive repeats of a frame
 * cycle beyond ten occurrences.
 */
package app.metrics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.H3_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.R2_2;
import com.google.android.gms.internal.measurement.T2_2;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.j3;
import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.internal.measurement.p3_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.chatbot.model.ChatbotProfile;
import app.chatbot.model.ChatbotProfileParser;

import features.FeatureFlags;

import media.FixedPositionIndex;
import media.MediaInput;
import media.PositionIndex;

import playback.PositionTracker;

import session.SessionConfig;

import timing.TimeSource;

import trimming.StackTraceTrimmer;

import java.util.HashMap;

import org.json.JSONObject;

public final class Diagnostics implements ValueSupplier, ChatbotProfileParser, StackTraceTrimmer, PositionTracker {
    /**
     * Chooses the branch of get(): codes 0 to 8 each have their own case, and every other code
     * falls to the default.
     */
    public final int type;

    public static void logCallPushEvent(int i) {
        String str;
        Bundle bundle = new Bundle();
        // Codes 1 to 4 map to the logged reason. Any other code reaches throw null, which throws
        // NullPointerException before anything is sent.
        switch (i) {
            case 1:
                str = "INVITE_WITHOUT_PUSH";
                break;
            case 2:
                str = "PUSH_WITHOUT_INVITE";
                break;
            case 3:
                str = "INVITE_BEFORE_PUSH";
                break;
            case 4:
                str = "PUSH_BEFORE_INVITE";
                break;
            default:
                throw null;
        }
        bundle.putString("reason", str);
        com.google.android.gms.internal.measurement.g0_2 tracker =
                ((FirebaseAnalytics) androidx.viewpager2.widget.b_2.k().o).a;
        // Calling getClass() makes a null tracker fail here with NullPointerException.
        tracker.getClass();
        tracker.e(new com.google.android.gms.internal.measurement.n0_2(tracker, null, "call_push", bundle, false));
    }

    public static ChatbotProfile createRetryPolicy(TimeSource timeSource) {
        SessionConfig sessionConfig = new SessionConfig(8);
        FeatureFlags featureFlags = new FeatureFlags(true, false, false);
        // valid for one hour
        long expiresAt = System.currentTimeMillis() + 3600000;
        // The numeric arguments are constants, so each call yields the same settings and differs
        // only in the expiry time.
        return new ChatbotProfile(expiresAt, sessionConfig, featureFlags, 10.0, 1.2, 60);
    }

    public static void logRegistrationEvent(int i, boolean registered, long registrationTimeMillis) {
        String str;
        Bundle bundle = new Bundle();
        bundle.putString("registration", registered ? "registered" : "not registered");
        if (registered) {
            // Rounded to whole seconds, so 1499 becomes "1" and 1500 becomes "2". The key is
            // absent when registered is false.
            bundle.putString("registration_time", Long.toString(Math.round(registrationTimeMillis / 1000.0d)));
        }
        // Only codes 1 and 2 are accepted. Others throw NullPointerException after the
        // registration fields were put into the bundle but before anything is logged.
        switch (i) {
            case 1:
                str = "SUCCESS";
                break;
            case 2:
                str = "FAIL";
                break;
            default:
                throw null;
        }
        bundle.putString("reason", str);
        com.google.android.gms.internal.measurement.g0_2 tracker =
                ((FirebaseAnalytics) androidx.viewpager2.widget.b_2.k().o).a;
        tracker.getClass();
        tracker.e(new com.google.android.gms.internal.measurement.n0_2(tracker, null, "registration_push", bundle, false));
    }

    /**
     * A constant -1 comes back for every input.
     */
    @Override
    public long getNextDelay(MediaInput input) {
        return -1L;
    }

    @Override
    public Object get() {
        // Case 0 returns a String. Cases 4 and 8 narrow a Long to int, keeping only its low 32
        // bits. All other branches return a Boolean, and calling getClass() on it makes a null
        // value throw NullPointerException instead of being returned.
        switch (this.type) {
            case 0: {
                R2_2.o.get();
                return (String) T2_2.f.a();
            }
            case 1: {
                R2_2.o.get();
                Boolean value = (Boolean) T2_2.c.a();
                value.getClass();
                return value;
            }
            case 2: {
                Y3_2.o.get();
                Boolean value = (Boolean) a4_2.b.a();
                value.getClass();
                return value;
            }
            case 3: {
                p3_2.o.get();
                Boolean value = (Boolean) r3_2.c.a();
                value.getClass();
                return value;
            }
            case 4: {
                R2_2.o.get();
                return (int) ((Long) T2_2.R.a()).longValue();
            }
            case 5: {
                j3.o.get();
                Boolean value = (Boolean) l3_2.a.a();
                value.getClass();
                return value;
            }
            case 6: {
                f4_2.o.get();
                Boolean value = (Boolean) h4_2.b.a();
                value.getClass();
                return value;
            }
            case 7: {
                f4_2.o.get();
                Boolean value = (Boolean) h4_2.c.a();
                value.getClass();
                return value;
            }
            case 8: {
                R2_2.o.get();
                return (int) ((Long) T2_2.Z.a()).longValue();
            }
            default: {
                H3_2.o.get();
                Boolean value = (Boolean) J3_2.b.a();
                value.getClass();
                return value;
            }
        }
    }

    @Override
    public PositionIndex createTimer() {
        return new FixedPositionIndex(-9223372036854775807L);
    }

    /**
     * Builds the same constant profile as createRetryPolicy, whatever the JSON object holds.
     */
    @Override
    public ChatbotProfile parseProfile(TimeSource timeSource, JSONObject jSONObject) {
        return createRetryPolicy(timeSource);
    }

    @Override
    public void onRetry(long j2) {
    }

    public Diagnostics(int i) {
        this.type = i;
    }

    /**
     * Walks the frames once and remembers the latest index of each frame. When a frame recurs, the
     * distance back to its last index is taken as a cycle length. If the block of that length
     * starting here equals the block before it, the whole block is handled in one step, either
     * copied or dropped.
     */
    @Override
    public StackTraceElement[] collapseRepeatedFrames(StackTraceElement[] frames) {
        HashMap seen = new HashMap();
        StackTraceElement[] trimmed = new StackTraceElement[frames.length];
        int repeats = 1;
        int trimmedLength = 0;
        int lastIndex;
        for (int index = 0; index < frames.length; index = lastIndex + 1) {
            StackTraceElement frame = frames[index];
            Integer previousIndex = (Integer) seen.get(frame);
            single: {
                if (previousIndex != null) {
                    int start = previousIndex;
                    int cycleLength = index - start;
                    // The candidate block must fit inside the array; otherwise the frame is kept
                    // on its own.
                    if (index + cycleLength <= frames.length) {
                        int offset = 0;
                        while (true) {
                            if (offset >= cycleLength) {
                                // the frames since the previous occurrence repeat; copies are kept while fewer than 10 were kept
                                int repeatLength = index - previousIndex.intValue();
                                if (repeats < 10) {
                                    System.arraycopy(frames, index, trimmed, trimmedLength, repeatLength);
                                    trimmedLength += repeatLength;
                                    repeats++;
                                }
                                repeatLength--;
                                // Sets lastIndex so that the loop's lastIndex + 1 lands on the
                                // first frame after the matched block.
                                lastIndex = repeatLength + index;
                                break single;
                            }
                            if (!frames[start + offset].equals(frames[index + offset])) {
                                break;
                            }
                            offset++;
                        }
                    }
                }
                trimmed[trimmedLength] = frames[index];
                trimmedLength++;
                // Keeping any single frame resets the count, so the limit applies only to
                // consecutive repeats.
                repeats = 1;
                lastIndex = index;
            }
            // For a matched block only the first frame's index is updated, because the loop skips
            // the rest of the block.
            seen.put(frame, index);
        }
        StackTraceElement[] result = new StackTraceElement[trimmedLength];
        System.arraycopy(trimmed, 0, result, 0, trimmedLength);
        // Fifteen copies of one frame X keep the first copy plus nine repeats, so ten frames come
        // back in a new array. When nothing is dropped, as with [A, B, A, B, C] or an empty array,
        // the input array itself is returned.
        if (trimmedLength < frames.length) {
            return result;
        }
        return frames;
    }
}
