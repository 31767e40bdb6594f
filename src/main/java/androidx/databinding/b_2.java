/*
 * Abstract mapper that builds a ViewDataBinding for a layout id from one view or from several; a()
 * returns an empty list unless overridden.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class b_2 {
    public List a() {
        return Collections.emptyList();
    }

    public abstract ViewDataBinding b(View view, int layoutId);

    public abstract ViewDataBinding c(View[] views, int layoutId);
}
