/*
 * Static helpers that produce a ViewDataBinding for a layout id, either by inflating the layout or
 * by making it an activity's content view, then asking the shared mapper a for the binding.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class d_2 {
    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();

    public static ViewDataBinding a(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        // attachToRoot is false, so the new view is not added to parent; parent only supplies
        // layout parameters.
        View view = inflater.inflate(layoutId, parent, false);
        ViewDataBinding binding = a.getDataBinder(null, view, layoutId);
        return binding;
    }

    public static ViewDataBinding b(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        // Counts the views that setContentView placed under the content frame.
        int childrenCount = 0 + contentView.getChildCount();
        int startChildren = 0;
        ViewDataBinding viewDataBinding;
        MergedDataBinderMapper binderMapper = a;
        // Exactly one root view takes the single-view lookup; any other count, zero included,
        // passes an array, so three children become a three-element array in child order.
        if (childrenCount == 1) {
            // childrenCount - 1 is 0 here, the only child.
            View childView = contentView.getChildAt(childrenCount - 1);
            viewDataBinding = binderMapper.getDataBinder(null, childView, layoutId);
        } else {
            View[] childArray = new View[childrenCount];
            for(int i = 0; i < childrenCount; ++i) {
                childArray[i] = contentView.getChildAt(startChildren + i);
            }
            viewDataBinding = binderMapper.getDataBinder(null, childArray, layoutId);
        }
        return viewDataBinding;
    }
}
