package app.task;

import com.daldenia.rcssdk.utils.RcsFields;
import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Shared static helpers of the engine-settings writers: setting an engine field from an optional
 * value, and naming a Play services status code for the log.
 */
public abstract class Preconditions {

    /** Sets the field to the value, or removes it when the value is null. */
    public static void setFieldValue(RcsFields fields, int fieldId, String value) {
        if (value == null) {
            fields.remove(fieldId);
        } else {
            fields.setValue(fieldId, value);
        }
    }

    /** The name of a Play services status code (CommonStatusCodes), for logs. */
    public static String statusCodeToString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
