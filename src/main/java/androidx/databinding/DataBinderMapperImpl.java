/*
 * Registers the sealmeeting package's generated mapper on construction, so bindings of that
 * package's layouts resolve through this merged mapper.
 */
package androidx.databinding;

/**
 * The app's mapper, looked up by DataBindingUtil: this package's layouts, then the libraries'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.rongcloud.sealmeeting.DataBinderMapperImpl());
    }
}
