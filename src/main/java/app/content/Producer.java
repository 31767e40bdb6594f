package app.content;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the description of content handed to a view.
 */
public interface Producer {
    ContentPayload build2();

    void setSource(int source);

    void setExtras(Bundle extras);

    void setLinkUri(Uri linkUri);
}
