/*
 * Only forwards to the parent constructor, so it maps views and attaches the get-code listener
 * exactly as ActivityLoginBindingImpl does.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The landscape layout holds the same views under the same tags and ids as the portrait one, so it binds
 * the same way.
 */
public class ActivityLoginBindingLandImpl extends ActivityLoginBindingImpl {

    public ActivityLoginBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
