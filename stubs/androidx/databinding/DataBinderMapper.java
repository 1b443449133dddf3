// Stand-in for the data binding runtime's DataBinderMapper: turns a layout's root view into its binding.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /**
     * The binding of a layout inflated from layoutId, chosen by the root's tag; null for a layout
     * this mapper does not know.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * Layouts with several roots (merge); this app has none, so no mapper knows one.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // In this stub every multi-root layout gives null; in the library this method is abstract
        // and each generated mapper implements it.
        return null;
    }

    /**
     * The layout of a root tag, 0 when unknown; the runtime here finds layouts by id only.
     */
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * The variable name of a BR id, null when unknown; the runtime here asks for none.
     */
    public String convertBrIdToString(int id) {
        return null;
    }

    /**
     * Mappers of the libraries this one's layouts come with.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
