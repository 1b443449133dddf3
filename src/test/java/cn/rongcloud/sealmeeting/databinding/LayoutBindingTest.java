package cn.rongcloud.sealmeeting.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each layout, inflated, gives its binding class every view the binding holds, found by tag and
 * id. The bindings are built on the inflated roots as the app's mapper builds them; the mapper
 * itself joins the build with the last binding class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    private static void assertViewsFound(ViewDataBinding binding) throws IllegalAccessException {
        for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                assertNotNull(field.getName(), field.get(binding));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void bindingsFindTheirViews() throws IllegalAccessException {
        assertViewsFound(new ActivityWebViewBindingImpl(null, inflate(R.layout.activity_web_view)));
        assertViewsFound(new CustomTitleBarBindingImpl(null, inflate(R.layout.custom_title_bar)));
        assertViewsFound(new DebugInfoLayoutBindingImpl(null, inflate(R.layout.debug_info_layout)));
        assertViewsFound(new ItemChatlistChatBindingImpl(null, inflate(R.layout.item_chatlist_chat)));
        assertViewsFound(new ItemMeetingBindingImpl(null, inflate(R.layout.item_meeting)));
        assertViewsFound(new ItemMeetingTitleBindingImpl(null, inflate(R.layout.item_meeting_title)));
        assertViewsFound(new ItemMemberManagerBindingImpl(null, inflate(R.layout.item_member_manager)));
    }
}
