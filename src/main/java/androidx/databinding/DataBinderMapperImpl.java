package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * The mapper the data-binding compiler generates in the app: DataBindingUtil's static initializer
 * instantiates exactly this class, and it hands every layout lookup to the app's own mapper
 * (com.daldenia.vm.DataBinderMapperImpl), which builds the binding of each layout.
 *
 * <p>The app's mapper builds bindings in place, as the minified build had inlined each binding's
 * constructor into it; it sits outside this package, so the protected ViewDataBinding steps it
 * takes (mapping the views, tagging the root, linking an included binding to its container) are
 * reached through the static methods below.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * The constructor is package-private, so it is created only from within this package. Without
     * this registration, no layout would get a binding.
     */
    DataBinderMapperImpl() {
        addMapper(new com.daldenia.vm.DataBinderMapperImpl());
    }

    /**
     * Collects the root and the tagged or id-listed views of a bound layout, index 0 being the
     * root; slots of included layouts hold their bindings.
     */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // numBindings sets the length of the returned array. Slot 0 is the root, and the other
        // slots are indexed by the views' binding tags or by viewsWithIds.
        return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    /** Stores the binding on its root view so DataBindingUtil.getBinding finds it. */
    public static void setRootTag(ViewDataBinding binding, View root) {
        binding.setRootTag(root);
    }

    /** Makes an included layout's binding rebind through the binding that contains it. */
    public static void setContainedBinding(ViewDataBinding container, ViewDataBinding included) {
        // The call is made on the container, with the included binding as the argument.
        container.setContainedBinding(included);
    }
}
