/*
 * Backs the login flow. The screen pushes mobile and code into LiveData, sendAuthCode reads the
 * stored mobile, and login takes explicit values. A successful login caches the account data in
 * CacheManager and then emits the next screen class on jumpActionLiveData, while refreshToken
 * renews the IM token. All requests subscribe with observeForever, so calls belong on the main
 * thread.
 */
package cn.rongcloud.sealmeeting.ui.activity.login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.NetStateLiveData;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.activity.main.MainActivity;
import cn.rongcloud.sealmeetinglib.client.IMClient;

import io.rong.imlib.RongIMClient;

/**
 * 登录：发送验证码、手机号加验证码登录、刷新 IM token。登录页与启动页共用
 */
public class LoginViewModel extends ViewModel {
    private MeetingModel meetingModel;
    private MutableLiveData<String> loginMobileLiveData = new MutableLiveData<>();
    private MutableLiveData<String> loginAuthCodeLiveData = new MutableLiveData<>();
    // 验证码已发出，开始倒计时
    private MutableLiveData<Boolean> loginClickAuthCode = new MutableLiveData<>();
    // 登录成功后要打开的页面：没有用户名时先设置信息
    private MutableLiveData<Class<?>> jumpActionLiveData = new MutableLiveData<>();

    public LoginViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    public void setLoginMobileLiveData(String mobile) {
        loginMobileLiveData.setValue(mobile);
    }

    public void setLoginAuthCodeLiveData(String authCode) {
        loginAuthCodeLiveData.setValue(authCode);
    }

    public MutableLiveData<Boolean> getLoginClickAuthCode() {
        return loginClickAuthCode;
    }

    public MutableLiveData<Class<?>> getJumpActionLiveData() {
        return jumpActionLiveData;
    }

    /**
     * 获取验证码按钮：向输入的手机号发送短信验证码
     */
    public void sendAuthCode() {
        // Reads the last value set through setLoginMobileLiveData, so the screen must push the
        // field before this call; a null or empty value stops with a toast.
        String mobile = loginMobileLiveData.getValue();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.login_mobile_null);
            return;
        }
        NetStateLiveData netStateLiveData = meetingModel.sendCode(mobile);
        // Posts true or false on each state change of the request, not only on success.
        netStateLiveData.getNetStateMutableLiveData().observeForever(code -> loginClickAuthCode.postValue(netStateLiveData.isSuccess()));
    }

    /**
     * 输入不全时提示并返回 false；否则发出登录请求，成功后缓存用户并给出下一个页面
     */
    public boolean login(String mobile, String authCode) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.login_mobile_null);
            return false;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.showToast(R.string.login_code_null);
            return false;
        }
        // Returning true only means the request was sent. Login success shows up through
        // jumpActionLiveData, and a response without data emits nothing.
        meetingModel.login(mobile, authCode).observeForever(result -> {
            UserRepo user = result.getData();
            if (user == null) {
                return;
            }
            CacheManager cacheManager = CacheManager.getInstance();
            // Everything is cached before the jump is posted, so the next screen can read the new
            // user from CacheManager.
            cacheManager.cacheUserId(user.getUserId());
            cacheManager.cacheAuth(user.getAuth());
            cacheManager.cacheToken(user.getImToken());
            cacheManager.cachePhone(mobile);
            cacheManager.cacheUserName(user.getUserName());
            cacheManager.cacheUserPortrait(user.getPortrait());
            cacheManager.cacheUserPersonalMeetingNumber(user.getPersonalMeetingNumber());
            cacheManager.cacheIsNewUser(user.isNewUser());
            cacheManager.cacheIsLogin(true);
            jumpActionLiveData.postValue(TextUtils.isEmpty(user.getUserName()) ? InfoSetActivity.class : MainActivity.class);
        });
        return true;
    }

    /**
     * IM token 失效时重新获取并缓存；有回调时用新 token 重连 IM，否则由之后的页面连接
     */
    public void refreshToken(RongIMClient.ConnectCallback callback) {
        meetingModel.refreshToken().observeForever(result -> {
            // A failed refresh keeps the old token and skips the reconnect.
            if (result.getData() == null) {
                return;
            }
            CacheManager.getInstance().cacheToken(result.getData().getImToken());
            if (callback != null) {
                // The reconnect uses the same fresh token that was just cached.
                IMClient.getInstance().connect(result.getData().getImToken(), callback);
            }
        });
    }
}
