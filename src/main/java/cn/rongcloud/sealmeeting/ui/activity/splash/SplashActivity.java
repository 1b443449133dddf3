/*
 * Shows the splash screen, makes sure every permission in MANDATORY_PERMISSIONS is granted, and
 * then sends the user on after a three-second timer. Each resume rereads the launch intent's data
 * string and the cached login flag. For a logged-in user it also starts an IM connection with the
 * cached token, unless one is already connected. The timer starts only when checkPermissions finds
 * nothing missing; otherwise the system permission dialog runs and onRequestPermissionsResult
 * either asks again for one denied permission or closes the screen. When the timer ends, the login
 * flag, the data string and the cached user name pick the next screen.
 */
package cn.rongcloud.sealmeeting.ui.activity.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.databinding.ActivitySplashBinding;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginActivity;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel;
import cn.rongcloud.sealmeeting.ui.activity.main.MainActivity;
import cn.rongcloud.sealmeetinglib.client.IMClient;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseSealMeetingActivity {

    private LoginViewModel loginViewModel;
    private ActivitySplashBinding dataSplashBinding;
    private CountDownTimer countDownTimer;
    /**
     * Refreshed from CacheManager on each resume and read later by the timer's onFinish, so
     * routing uses the value from the latest resume.
     */
    private Boolean isLogin = false;
    /**
     * Data string of the launching intent; when non-empty it is passed on as schemeDataString to
     * whichever screen comes next. It stays null when the intent carries no data.
     */
    private String dataString;
    /**
     * Rebuilt by checkPermissions on each scan and refilled by onRequestPermissionsResult with
     * only the entries denied in that answer.
     */
    private List<String> unGrantedPermissions;
    /**
     * Every entry must be granted before the timer starts; any missing ones are requested together
     * in one batch with request code 0.
     */
    private final static String[] MANDATORY_PERMISSIONS = {//必须的权限
            //音频
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,

            //摄像头
            Manifest.permission.CAMERA,
            //写SD
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            //读当前身份
            Manifest.permission.READ_PHONE_STATE,
            //读权限
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataSplashBinding = DataBindingUtil.setContentView(SplashActivity.this, R.layout.activity_splash);
        // The same view model is bound to the layout and used by connectIm to refresh the token
        // when the IM server rejects it.
        loginViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(LoginViewModel.class);
        dataSplashBinding.setSplashViewModel(loginViewModel);
        dataSplashBinding.setLifecycleOwner(SplashActivity.this);
        dataSplashBinding.splashVersion.setText("v2.0.1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission check runs before dataString and isLogin are read, but the timer that
        // uses them fires 3000 ms later, so both are set by then.
        checkPermissions();
        try {
            dataString = getIntent().getDataString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finishAllOtherActivity();

        isLogin = CacheManager.getInstance().getIsLogin();
        // The connection runs alongside the timer, and routing does not wait for its result.
        if (isLogin) {
            connectIm();
        }
    }

    /**
     * The timer is built once and restarted on later calls. onTick is empty because only the end
     * of the 3000 ms matters.
     */
    private void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Routing works like this. A logged-in user with a data string goes to
                    // InfoSetActivity when no user name is cached, or to MainActivity otherwise,
                    // with the data string in both cases. A logged-in user without one follows the
                    // same split with no data. A user who is not logged in goes to LoginActivity,
                    // with the data string when there is one.
                    if (isLogin) {
                        //已登录
                        SLog.e("SealMeeting", "The user is logged in");
                        if (!TextUtils.isEmpty(dataString)) {
                            if (TextUtils.isEmpty(CacheManager.getInstance().getUserName())) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isFromSplash", true);
                                bundle.putBoolean("is_jump_main_request_meeting_info", true);
                                bundle.putString("schemeDataString", dataString);
                                jumpActionAndSetData(InfoSetActivity.class, false, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("schemeDataString", dataString);
                                bundle.putBoolean("isHttp", false);
                                jumpActionAndSetData(MainActivity.class, true, bundle);
                            }
                            // This return skips the finish() at the end of onFinish.
                            return;
                        }

                        if (TextUtils.isEmpty(CacheManager.getInstance().getUserName())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFromSplash", true);
                            jumpActionAndSetData(InfoSetActivity.class, false, bundle);
                        } else {
                            jumpAction(MainActivity.class);
                        }
                    } else {
                        //未登录
                        SLog.e("SealMeeting", "The user is not logged in");
                        if (!TextUtils.isEmpty(dataString)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("schemeDataString", dataString);
                            bundle.putBoolean("is_jump_main_request_meeting_info", true);
                            jumpActionAndSetData(LoginActivity.class, true, bundle);
                            return;
                        }
                        jumpAction(LoginActivity.class);
                    }
                    // Reached only from the branches without a data string; the branches with a
                    // data string return earlier.
                    finish();
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Returns early when already connected or when no token is cached, so a repeated resume does
     * not start a second connect. A token error asks the view model to refresh the token, passing
     * null. Timeouts and other errors are only logged.
     */
    private void connectIm() {
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            SLog.e("SealMeeting", "IM connected");
            return;
        }

        String token = CacheManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        IMClient.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                SLog.e("SealMeeting", "IM connection successful");
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    SLog.e("SealMeeting", "Token failure");
                    loginViewModel.refreshToken(null);
                } else if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT)) {
                    SLog.e("SealMeeting", "IM connection timeout");
                } else {
                    SLog.e("SealMeeting", "IM connection failed:" + connectionErrorCode.getValue());
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    /**
     * 判断是否有相关权限
     */
    private void checkPermissions() {
        // A new list is made on each call, so every resume starts from a fresh scan.
        unGrantedPermissions = new ArrayList<>();
        for (String permission : MANDATORY_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(permission);
            }
        }

        // Only an empty list starts the timer. With any permission missing, routing waits until a
        // later call to checkPermissions finds them all granted.
        if (unGrantedPermissions.size() == 0) { // 说明全都授予权限了
            startTimer();
        } else { // 请求权限方法
            String[] requestPermissions = new String[unGrantedPermissions.size()];//将List转为数组
            ActivityCompat.requestPermissions(this, unGrantedPermissions.toArray(requestPermissions),
                    0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // After this loop the list holds only the permissions denied in this answer.
        unGrantedPermissions.clear();
        for (int index = 0; index < permissions.length; index++) {
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                unGrantedPermissions.add(permissions[index]);
            }
        }
        // A copy: while one request is pending, Android answers the next at once with empty arrays,
        // and that answer clears the list.
        for (String unGrantedPermission : new ArrayList<>(unGrantedPermissions)) {
            // After a denial, a false result here means the user chose not to be asked again, so
            // the app shows a toast and closes. Otherwise the first denied permission is requested
            // again on its own, and the others at the next resume. Either way the loop ends there.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, unGrantedPermission)) {
                //禁止不在询问选项
                ToastUtil.showToast(R.string.granted_permission);
                finish();
                break;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{unGrantedPermission}, 0);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from routing after this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
