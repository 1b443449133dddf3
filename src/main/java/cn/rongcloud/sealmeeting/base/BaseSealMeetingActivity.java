/*
 * Common base for the meeting app's screens. Each subclass registers itself with ActivityManager
 * on creation, records itself as the last resumed screen in onResume and unregisters in onDestroy.
 * onCreate also sets translucent system bars and per-screen status-bar styling, and keeps the
 * screen on for the call, whiteboard, member and setting screens. It also starts an
 * OrientationEventListener that requests landscape, portrait or reverse landscape from sensor
 * angles while auto-rotate is on. Navigation helpers wrap startActivity with an optional bundle
 * and optional finish. Other helpers cover toasts, resource strings, blocking copy and paste in
 * EditText, reading the app language and reporting soft-keyboard show and hide.
 */
package cn.rongcloud.sealmeeting.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.common.listener.OnGlobalChangeLinstener;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerActivity;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity;
import cn.rongcloud.sealmeeting.ui.activity.splash.SplashActivity;
import cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity;
import cn.rongcloud.sealmeeting.util.BarUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSealMeetingActivity extends AppCompatActivity implements View.OnClickListener {
    public Context mContext = null;
    /**
     * Log prefix built from the runtime subclass name and used by every lifecycle log line below.
     */
    public final String tag = "Tag-- " + this.getClass().getSimpleName();

    public static String SHARELINK = "";
    public static final String IS_HTTP = "isHttp";
    public static final String IS_FROM_MAIN = "isFromMain";
    public static final String IS_FROM_SPLASH = "isFromSplash";
    public static final String IS_JUMP_MAIN_REQUEST_MEETING_INFO = "is_jump_main_request_meeting_info";
    public static final String MEETING_JOIN_WHITE = "meetingJoinWhite";
    public static final String AUDIO_STATUS = "audio_status";
    public static final String VIDEO_STATUS = "video_status";
    public static final String MEETING_HISTORY_REPO = "meetingHistoryRepo";
    public static final String JOIN_MEETING_REPO = "joinMeetingRepo";
    public static final String MEETING_MEMBER_LIST = "meetingMemberList";
    public static final String MEETING_WHITE_EXTRA = "meeting_white_extra";
    public static final String MEDIA_FILE_VIDEO = "MediaFileVideo";
    public static final String SCREEN_SHARE = "ScreenShare";
    public static final String BUNDLE_KEY = "bundle";
    public static final String BUNDLE_KEY_FRAGMENT = "bundle_fragment";
    public static final String MEETING_NUMBER = "meetingNumber";
    public static final String SCHEME_DATA = "schemeDataString";
    /**
     * Used only as keys of orientationHashMap, not as ActivityInfo or Configuration values.
     */
    private static final int REVERSE_LANDSCAPE = 3;
    private static final int LANDSCAPE = 1;
    private static final int PORTRAIT = 2;
    private String simpleName;
    private OrientationEventListener orientationEventListener;
    /**
     * One flag per orientation key marks the orientation last requested, so the listener requests
     * each change once instead of on every sensor callback.
     */
    private HashMap<Integer, Boolean> orientationHashMap = null;
    /**
     * Holds this screen's simple name from onCreate until onDestroy; onRestart checks it.
     */
    private List<String> orientationList = new ArrayList<>();

    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_ZH = "zh";

    /**
     * Static reference to the most recently created screen of any subclass. It is set in onCreate,
     * and nothing in this class resets it.
     */
    public static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share link base comes from CacheManager when non-empty, otherwise from the built-in
        // default. It is refreshed each time any screen is created.
        SHARELINK = CacheManager.getInstance().getShareBaseUrl().isEmpty() ? "https://sealmeeting.rongcloud.cn/v2/web/#/share?meetingId=" : CacheManager.getInstance().getShareBaseUrl();
        mContext = this;
        mActivity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);                   //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);               //透明导航栏
        // Cached class name that drives the per-screen branches here and in onResume and
        // onRestart.
        simpleName = this.getClass().getSimpleName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                            //View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 字体反色 6.0
            // Only the call screen takes the first branch and gets a white status bar. Every other
            // screen gets light status-bar icons, a layout drawn under the status bar and a black
            // bar colour.
            if (simpleName.equals(CallMeetingActivity.class.getSimpleName()) || simpleName.equals(CallMeetingActivity.class.getSimpleName())) {
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }
        // Registering here finishes any older instance of the same class that ActivityManager
        // still tracks.
        ActivityManager.getInstance().addActivity(this);

        SLog.i("BaseSealMeetingActivity", tag + ":onCreate");
        orientationList.add(simpleName);

        initOrientationListener();

        if (simpleName.equals(CallMeetingActivity.class.getSimpleName()) || simpleName.equals(WhiteActivity.class.getSimpleName()) || simpleName.equals(MemberManagerActivity.class.getSimpleName()) || simpleName.equals(SettingActivity.class.getSimpleName())) {
            //防止手机休眠
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * Turns sensor angles into requested orientations. Bounds are strict, so none of the following
     * changes anything: readings of exactly 0, 45, 135, 225 or 315, the range between 135 and 225,
     * and ORIENTATION_UNKNOWN (-1).
     */
    private void initOrientationListener() {
        // 横竖屏交替旋转

        if (orientationHashMap == null) {
            // All three flags start false, so the first reading in any handled range issues a
            // request.
            orientationHashMap = new HashMap<>();
            orientationHashMap.put(LANDSCAPE, false);
            orientationHashMap.put(PORTRAIT, false);
            orientationHashMap.put(REVERSE_LANDSCAPE, false);
        }
        orientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(final int orientation) {
                // Example: a reading of 270 lies between 225 and 315. If landscape is not already
                // flagged and auto-rotate is on, landscape is requested, only the landscape flag
                // is set, and the call screen hides its status bar.
                if (orientation > ORIENTATION_VALUE_225 && orientation < ORIENTATION_VALUE_315) { //横屏
                    if (!orientationHashMap.get(LANDSCAPE) && !getSystemOrientationState()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setOrientationHashMap(LANDSCAPE);
                        setBarVisibility(BaseSealMeetingActivity.this, false);
                    }
                } else if ((orientation > ORIENTATION_VALUE_315 && orientation < ORIENTATION_VALUE_360) || (orientation > ORIENTATION_VALUE_0 && orientation < ORIENTATION_VALUE_45)) { //竖屏
                    if (!orientationHashMap.get(PORTRAIT) && !getSystemOrientationState()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setOrientationHashMap(PORTRAIT);
                        setBarVisibility(BaseSealMeetingActivity.this, true);
                    }
                } else if (orientation > ORIENTATION_VALUE_45 && orientation < ORIENTATION_VALUE_135) { //反向横屏
                    if (!orientationHashMap.get(REVERSE_LANDSCAPE) && !getSystemOrientationState()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        setOrientationHashMap(REVERSE_LANDSCAPE);
                        setBarVisibility(BaseSealMeetingActivity.this, false);
                    }
                }
            }
        };
        // Without a usable orientation sensor no callbacks arrive, and the system alone decides
        // the orientation.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    /**
     * Only the call screen reacts: its status bar is shown in portrait and hidden in either
     * landscape.
     */
    public void setBarVisibility(Activity activity, boolean isPortrait) {
        if (activity.getClass().getSimpleName().equals(CallMeetingActivity.class.getSimpleName())) {
            BarUtil.setStatusBarVisibility(activity, isPortrait);
        }
    }

    /**
     * Sets the given key true and every other key false. With the three keys put in
     * initOrientationListener, exactly one flag stays set.
     */
    private void setOrientationHashMap(int key) {
        for (HashMap.Entry<Integer, Boolean> entry : orientationHashMap.entrySet()) {
            if (entry.getKey() == key) {
                entry.setValue(true);
            } else {
                entry.setValue(false);
            }
        }
    }

    /**
     * Returns true when the system auto-rotate setting is off (ACCELEROMETER_ROTATION is 0), which
     * makes the listener ignore the sensor. A missing setting counts as auto-rotate on.
     */
    private boolean getSystemOrientationState() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean getLastResumeActivityIsCurrent() {
        return ActivityManager.getInstance().isLastSimpleName(this);
    }

    /**
     * Looks up the last resumed screen by class name; the result is null once that screen has been
     * unregistered.
     */
    public AppCompatActivity getLastResumeActivity() {
        return ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getLastSimpleName());
    }

    public boolean getOrientationIsPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean getOrientationIsLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SLog.i("BaseSealMeetingActivity", tag + ":onStart");
    }

    /**
     * The logout event is posted sticky, so subscribers that register after this call still
     * receive it. The cache is cleared before the app moves to the splash screen and finishes this
     * one.
     */
    public void quitLogin() {
        EventBus.getDefault().postSticky(new Event.UserOutLoginEvent());
        // 清理缓存
        CacheManager.getInstance().quitLogin();
        jumpActionAndFinish(SplashActivity.class);
    }

    public boolean isHaveTargetActivitySimpleName(String simpleName) {
        return ActivityManager.getInstance().isHaveActivity(simpleName);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SLog.i("BaseSealMeetingActivity", tag + ":onConfigurationChanged");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume overwrites the shared last-screen name, so after this call it names this
        // screen's class.
        ActivityManager.getInstance().setLastSimpleName(this);
        // Each time the whiteboard, member-management or settings screen resumes, it posts a
        // CallMeetingJumpOtherEvent on the default event bus.
        if (simpleName.equals(WhiteActivity.class.getSimpleName()) || simpleName.equals(MemberManagerActivity.class.getSimpleName()) || simpleName.equals(SettingActivity.class.getSimpleName())) {
            EventBus.getDefault().post(new Event.CallMeetingJumpOtherEvent());
        }


        SLog.i("BaseSealMeetingActivity", tag + ":onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SLog.i("BaseSealMeetingActivity", tag + ":onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The name is in the list from onCreate until onDestroy, so on restart the portrait flag
        // is set. Later portrait readings are then skipped, and the first landscape reading is
        // acted on again.
        if (orientationList.contains(simpleName)) {
            setOrientationHashMap(PORTRAIT);
        }


        SLog.i("BaseSealMeetingActivity", tag + ":onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SLog.i("BaseSealMeetingActivity", tag + ":onRestoreInstanceState");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        SLog.i("BaseSealMeetingActivity", tag + ":onSaveInstanceState");
    }

    /**
     * Does nothing by default; subclasses that register this as a click listener override it.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 显示Toast
     *
     * @param src Toast内容
     */
    public void showToast(String src) {
        ToastUtil.showToast(src);
    }

    public void showToast(int srcId) {
        // Resolves the id through getResourceString, so an empty resource shows the placeholder
        // text.
        ToastUtil.showToast(getResourceString(srcId));
    }

    /**
     * 获取字符串
     *
     * @param id id
     * @return 字符串内容
     */
    public String getResourceString(int id) {
        // getString throws Resources.NotFoundException for an unknown id; an existing but empty
        // string is swapped for a fixed English placeholder.
        String content = this.getResources().getString(id);
        return content.isEmpty() ? "resource content is null" : content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SLog.i("BaseSealMeetingActivity", tag + ":onDestroy");
        String simpleName = this.getClass().getSimpleName();
        // Keep-screen-on is cleared only for the four screens that set it in onCreate.
        if (simpleName.equals(CallMeetingActivity.class.getSimpleName()) || simpleName.equals(WhiteActivity.class.getSimpleName()) || simpleName.equals(MemberManagerActivity.class.getSimpleName()) || simpleName.equals(SettingActivity.class.getSimpleName())) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        orientationList.remove(simpleName);
        // The listener is disabled so that no sensor callbacks reach this screen after
        // destruction.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        // Removal is by class name, so the map drops whatever entry currently holds that name.
        ActivityManager.getInstance().delActivity(this);
    }

    public void finishAllActivity() {
        // Finishes every tracked screen, this one included, and empties the tracking map.
        ActivityManager.getInstance().finishAllActivity();
    }

    public void finishAllOtherActivity() {
        // This screen stays open and stays tracked by ActivityManager.
        ActivityManager.getInstance().finishAllActivity(this);
    }

    /**
     * 界面跳转
     *
     * @param target 基础Activity
     */
    public void jumpAction(Class<?> target) {
        jumpActionControl(target, false, null);
    }

    /**
     * 界面跳转,关闭当前界面
     *
     * @param target 跳转目的
     */
    public void jumpActionAndFinish(Class<?> target) {
        jumpActionControl(target, true, null);
    }

    /**
     * 界面跳转并带数据
     *
     * @param target 跳转目的
     * @param bundle 数据
     */
    public void jumpActionAndSetData(Class<?> target, boolean needFinish, Bundle bundle) {
        jumpActionControl(target, needFinish, bundle);
    }

    public void setEditViewColor(EditText view, boolean isError) {
        if (isError) {
            // isError selects the color8F9CA3 resource; otherwise color2E3538 is used.
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color8F9CA3));
        } else {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color2E3538));
        }
    }

    /**
     * 跳转控制
     *
     * @param target           目标
     * @param needFinish       是否需要销毁当前Activity
     * @param bundle           传递数据
     */
    private void jumpActionControl(Class<?> target, boolean needFinish, Bundle bundle) {
        try {
            Intent intent = new Intent(this, target);
            // The optional bundle is nested under BUNDLE_KEY, so the target reads it with
            // getBundleExtra(BUNDLE_KEY).
            if (bundle != null) intent.putExtra(BUNDLE_KEY, bundle);
            startActivity(intent);
            // finish runs only after startActivity has returned. If starting fails, the current
            // screen stays open and a toast reports the error.
            if (needFinish) finish();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResourceString(R.string.jump_action_error));
        }
    }

    /**
     * Blocks copy and paste in three ways: long press is consumed, each touch-down switches off
     * the editor's cursor and selection handles, and the selection action mode refuses to start.
     */
    public void disableCopyAndPaste(final EditText editText) {
        if (editText == null) return;

        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true; //响应长按事件, 返回 true 表示消费该事件,false 则不消费该事件
                }
            });
            editText.setLongClickable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setInsertionDisabled(editText);
                    }
                    // Returning false lets ordinary touch handling, such as placing the cursor,
                    // run after the handles have been switched off.
                    return false;
                }
            });
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false here cancels the action mode, so no copy or paste toolbar
                    // appears.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reaches the framework's private Editor object through reflection and clears its insertion
     * and selection controller flags. Any failure to find or set these fields is caught and only
     * printed, which leaves the handles enabled.
     */
    private void setInsertionDisabled(EditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the application's primary locale, taking the first entry of the locale list on Android
     * N and later. Example: a zh_CN locale returns "zh", which matches LANGUAGE_ZH. Returns an
     * empty string if the lookup throws.
     */
    public String getCurrentLanguage() {
        try {
            Locale language;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = mContext.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                language = mContext.getApplicationContext().getResources().getConfiguration().locale;
            }
            return language.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Switches this activity's resource configuration to the Chinese locale in place, passing the
     * current display metrics along.
     */
    private void setLanguage() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.CHINESE);
        resources.updateConfiguration(config, dm);
    }

    /**
     * 滑动条状态监听
     */
    public static final int START_SLIDING = 1;                // 开始滑动
    public static final int SLIDING_COMPLETE = 0;                // 滑动完成
    public static final int FINGER_LOOSEN = 2;                // 手指松开

    public static final int MEETING = 0;                        //正在会议状态
    public static final int MEETING_END = 1;                    //会议结束状态

    /**
     * 旋转角度
     */
    public static final int ORIENTATION_VALUE_0 = 0;
    public static final int ORIENTATION_VALUE_45 = 45;
    public static final int ORIENTATION_VALUE_135 = 135;
    public static final int ORIENTATION_VALUE_315 = 315;
    public static final int ORIENTATION_VALUE_225 = 225;
    public static final int ORIENTATION_VALUE_360 = 360;

    public static final int RTC_VIDEO_VALUE_0 = 0;
    public static final int RTC_VIDEO_VALUE_90 = 90;
    public static final int RTC_VIDEO_VALUE_180 = 180;
    public static final int RTC_VIDEO_VALUE_270 = 270;

    /**
     * Reports keyboard transitions only. perState keeps the last seen state in a one-element array
     * so the anonymous listener can change it. It starts at hidden, so layouts that leave the
     * keyboard state unchanged produce no callback.
     */
    public void setListenerToRootView(final OnGlobalChangeLinstener onGlobalChangeLinstener) {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        final boolean[] perState = {false};
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final boolean isShown = isKeyboardShown(rootView);
                if (isShown == perState[0]) {
                    return;
                }
                if (isShown) {
                    perState[0] = true;
                    if (onGlobalChangeLinstener != null) {
                        onGlobalChangeLinstener.onShow();
                    }
                } else {
                    perState[0] = false;
                    if (onGlobalChangeLinstener != null) {
                        onGlobalChangeLinstener.onBackUp();
                    }
                }
            }
        });
    }


    /**
     * Treats the keyboard as shown when the root view's bottom lies more than 100 dp below the
     * visible frame's bottom. Example: at density 3 the limit is 300 px; a bottom of 2200 and a
     * visible bottom of 1400 differ by 800, so it returns true.
     */
    private boolean isKeyboardShown(View rootView) {
        //rootView是传入的根视图
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
