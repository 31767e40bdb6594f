package app.messaging2;

import android.net.Uri;

/**
 * One MMS part. Text parts have a null contentUri and a name holding the text itself; other parts
 * keep the provider URI and a file-like name.
 */
public final class MmsPart {
    public final String id;
    public final String name;
    public final String contentType;
    public final Uri contentUri;

    public MmsPart(Uri contentUri, String id, String contentType, String name) {
        this.id = id;
        this.contentType = contentType;
        this.name = name;
        this.contentUri = contentUri;
    }

    /**
     * The name is left out, so text bodies are not written to logs through this method.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Part");
        sb.append("{");
        sb.append("mId='");
        sb.append(this.id);
        sb.append('\'');
        sb.append(", mContentType='");
        sb.append(this.contentType);
        sb.append('\'');
        sb.append(", mContentUri=");
        sb.append(this.contentUri);
        sb.append('}');
        return sb.toString();
    }
}
