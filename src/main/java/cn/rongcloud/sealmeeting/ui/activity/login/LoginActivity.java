/*
 * Runs the phone-number and verification-code login screen and moves the user on once login
 * succeeds. Text watchers copy both fields into LoginViewModel. The login button shows a progress
 * bar and starts a five-second timeout whenever the view model's login call returns true. When the
 * view model posts a target class, the activity logs the cached user into MeetingLibManager and
 * then opens that screen, or a screen chosen from the launch bundle. The progress bar is hidden by
 * the timeout, by either login callback, or by a failed-result EventBus event. Both timers and the
 * EventBus registration are released in onDestroy.
 */
package cn.rongcloud.sealmeeting.ui.activity.login;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.SealMeetingApp;
import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.ThreadManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.KeyBoardUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.common.adapter.TextWatcherAdapter;
import cn.rongcloud.sealmeeting.databinding.ActivityLoginBinding;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.activity.main.MainActivity;
import cn.rongcloud.sealmeeting.ui.activity.web.WebViewActivity;
import cn.rongcloud.sealmeeting.util.ClipBoardUtil;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnUserLoginListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseSealMeetingActivity {
    /**
     * Replaced in onConfigurationChanged; listeners, observers and timer callbacks all read this
     * field, so they act on whichever layout is current when they run.
     */
    private ActivityLoginBinding binding;
    private LoginViewModel loginViewModel;
    /**
     * Read from the launch intent's "bundle" extra and forwarded unchanged to the next screen when
     * jumpMainRequestMeetingInfo is set.
     */
    private String schemeDataString;
    
    
    /**
     * countDownTimer is the login timeout, built once and kept until onDestroy; authCodeTimer is
     * rebuilt for each verification-code request.
     */
    private CountDownTimer countDownTimer;
    private CountDownTimer authCodeTimer;
    
    /**
     * 60000 ms gives the 60-second resend countdown, ticking every 1000 ms; dividing it by 12
     * gives the 5000 ms login timeout.
     */
    private static final long MILLIS_IN_FUTURE = 60000;
    private static final long COUNT_DOWN_INTERVAL = 1000;
    
    /**
     * Decides at login success whether to forward the scheme data or simply open the class the
     * view model posted.
     */
    private boolean jumpMainRequestMeetingInfo = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // Within one activity instance the provider hands back the same LoginViewModel, so the
        // second lookup in onConfigurationChanged keeps the existing state.
        loginViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(LoginViewModel.class);
        binding.setLoginViewModel(loginViewModel);
        binding.setLifecycleOwner(this);
        // Must follow the binding and view model assignments, since initListener reads both.
        initListener();
        // Any failure reading the extras is printed and ignored, leaving schemeDataString null and
        // the flag false.
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                schemeDataString = bundle.getString("schemeDataString");
                jumpMainRequestMeetingInfo = bundle.getBoolean("is_jump_main_request_meeting_info",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initTimer();
         EventBusUtil.getInstance().registerEventBus(this);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity is not recreated here, so the layout is inflated and bound again to load
        // resources for the new configuration; setBottomText is called directly because onResume
        // does not run.
        super.onConfigurationChanged(newConfig);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        loginViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(LoginViewModel.class);
        binding.setLoginViewModel(loginViewModel);
        binding.setLifecycleOwner(this);
        initListener();
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                schemeDataString = bundle.getString("schemeDataString");
                jumpMainRequestMeetingInfo = bundle.getBoolean("is_jump_main_request_meeting_info",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initTimer();
        EventBusUtil.getInstance().registerEventBus(this);
        setBottomText();
    }
    
    private void getClipboardData(){
        try {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    List<String> pasteStringList = ClipBoardUtil.pasteToList(mContext);
                    SLog.e("SealMeeting",pasteStringList.size() + "size");
                    for (int i = 0; i < pasteStringList.size(); i++) {
                        SLog.e("SealMeeting",pasteStringList.get(i));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private void initTimer() {
        // The null check keeps the first timer when initTimer runs again after a configuration
        // change.
        if (countDownTimer == null) {
            // Hides the login progress bar if no result arrives within five seconds
            countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE/12, COUNT_DOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                
                @Override
                public void onFinish() {
                    ThreadManager.getInstance().runOnUIThread(() -> {
                        // Checking visibility lets the timeout leave the bar alone if a login
                        // result has already hidden it.
                        if(binding.loginProgressBar.getVisibility() == View.VISIBLE){
                            binding.loginProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            };
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        setBottomText();
    }
    
    private void setBottomText(){
        // English labels are stacked vertically and centred; every other language keeps them on
        // one horizontal row.
        if (getCurrentLanguage().equals("en")) {
            binding.loginBottomTv.setOrientation(LinearLayout.VERTICAL);
            binding.loginBottomTv.setGravity(Gravity.CENTER);
        } else {
            binding.loginBottomTv.setOrientation(LinearLayout.HORIZONTAL);
        }
    }
    
    //添加各种监听
    private void initListener() {
        binding.loginMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loginMobile.setFocusable(true);
            }
        });
        
        binding.loginCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loginCode.setFocusable(true);
            }
        });
        
        binding.loginAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAction(WebViewActivity.class);
            }
        });
        
        // Fills the login_version string template with the version label.
        binding.loginVersion.setText(String.format(getString(R.string.login_version), "v2.0.1"));
        
        binding.loginMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    binding.loginMobile.setBackgroundResource(R.drawable.bg_edit_select_back);
                } else {
                    binding.loginMobile.setBackgroundResource(R.drawable.bg_edit_back);
                }
            }
        });
        
        binding.loginCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    binding.loginCode.setBackgroundResource(R.drawable.bg_edit_select_back);
                } else {
                    binding.loginCode.setBackgroundResource(R.drawable.bg_edit_back);
                }
            }
        });
        
        binding.loginMobile.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                String mobileText = binding.loginMobile.getText().toString();
                // An empty number gives the get-code button its grey background and dark text; any
                // input switches it to the blue style.
                if (mobileText.isEmpty()) {
                    binding.loginGetCode.setBackgroundResource(R.drawable.bg_tv_get_code_back);
                    binding.loginGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.color2E3538));
                } else {
                    binding.loginGetCode.setBackgroundResource(R.drawable.bg_tv_get_code_back_blue);
                    binding.loginGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.color00AAFF));
                }
                setEditViewColor(binding.loginMobile,mobileText.isEmpty());
                // Sent on every edit, so the view model always holds the current number.
                loginViewModel.setLoginMobileLiveData(binding.loginMobile.getText().toString());
            }
        });
        
        binding.loginCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                setEditViewColor(binding.loginCode,binding.loginCode.getText().toString().isEmpty());
                // Sent on every edit, so the view model always holds the current code.
                loginViewModel.setLoginAuthCodeLiveData(binding.loginCode.getText().toString());
            }
        });
        
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw field text. Only a true result shows the bar and starts the
                // five-second timeout. The keyboard closes whether or not login starts.
                if (loginViewModel.login(binding.loginMobile.getText().toString(), binding.loginCode.getText().toString())) {
                    binding.loginProgressBar.setVisibility(View.VISIBLE);
                    countDownTimer.start();
                }
                
                KeyBoardUtil.closeKeyBoard(mActivity, mActivity.getCurrentFocus());
            }
        });
        // The observers stay from the first call: observing again after a configuration change
        // would run each post twice.
        if (loginViewModel.getJumpActionLiveData().hasObservers()) {
            return;
        }
        // The posted class is the screen to open next. The user is first logged into
        // MeetingLibManager with the user id and auth token read from CacheManager.
        loginViewModel.getJumpActionLiveData().observe(this, new Observer<Class<?>>() {
            @Override
            public void onChanged(Class<?> aClass) {
                MeetingLibManager.getInstance().userLogin(CacheManager.getInstance().getUserId(), CacheManager.getInstance().getAuth(), null, new OnUserLoginListener() {
                    @Override
                    public void onSuccess() {
                        
                            // Hiding the bar and cancelling the timeout are posted to the UI
                            // thread because both touch views.
                            ThreadManager.getInstance().runOnUIThread(() -> {
                                binding.loginProgressBar.setVisibility(View.GONE);
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            });
                        // With the flag set, a MainActivity target receives schemeDataString with
                        // isHttp false. Any other target is replaced by InfoSetActivity, which
                        // receives schemeDataString and the flag. For example, a post of
                        // InfoSetActivity with the flag true opens InfoSetActivity carrying both
                        // values.
                        if(jumpMainRequestMeetingInfo){
                            if(aClass == MainActivity.class){
                                Bundle bundle = new Bundle();
                                bundle.putString("schemeDataString",schemeDataString);
                                bundle.putBoolean("isHttp",false);
                                jumpActionAndSetData(MainActivity.class,true,bundle);
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("schemeDataString",schemeDataString);
                                bundle.putBoolean("is_jump_main_request_meeting_info",jumpMainRequestMeetingInfo);
                                jumpActionAndSetData(InfoSetActivity.class,true,bundle);
                            }
                            
                        }else {
    
                            // Without the flag, the posted class opens with no extras and the
                            // login screen finishes.
                            jumpActionAndFinish(aClass);
                        }
                    }
                    
                    @Override
                    public void onError(int code, String msg) {
                        // On failure the code and message are only logged and the bar is hidden,
                        // leaving the user on this screen to try again.
                        SLog.e("SealMeeting", "Login error code:" + code + "-msg:" + msg);
                            ThreadManager.getInstance().runOnUIThread(() -> {
                                binding.loginProgressBar.setVisibility(View.GONE);
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            });
                    }
                });
            }
        });
        
        loginViewModel.getLoginClickAuthCode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true starts the resend countdown; false posts are ignored.
                if (aBoolean) {
                    startAuthCodeTimer();
                }
            }
        });
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestError(Event.ResultCodeSendEvent event){
        // Any code other than NetResult.SUCCESS_CODE hides the bar; success events leave it to the
        // login callbacks.
        if(event.getCode() != NetResult.SUCCESS_CODE){
            if(binding.loginProgressBar.getVisibility() == View.VISIBLE){
                binding.loginProgressBar.setVisibility(View.GONE);
            }
        }
    }
    
    private void showButton() {
        String mobileTxt = binding.loginMobile.getText().toString();
        String codeTxt = binding.loginCode.getText().toString();
        
        if (!TextUtils.isEmpty(mobileTxt)) {
            TextUtils.isEmpty(codeTxt);
        }
        
        TextUtils.isEmpty(mobileTxt);
    }
    
    private void startAuthCodeTimer() {
        // Each request builds and starts a new timer and stores only the latest in the field. The
        // label shows millisUntilFinished / 1000 with integer division, so a tick at 59999 ms
        // shows 59.
        authCodeTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.loginGetCode.setText(String.format(getString(R.string.auth_code_timer), String.valueOf(millisUntilFinished / 1000)));
                // Keeps the button unclickable for every tick, so no new code can be requested
                // until the countdown ends.
                binding.loginGetCode.setClickable(false);
            }
            
            @Override
            public void onFinish() {
                binding.loginGetCode.setClickable(true);
                // Restores the original label through the application resources once the 60
                // seconds run out.
                binding.loginGetCode.setText(SealMeetingApp.getApplication().getResources().getString(R.string.login_getCode));
                
            }
        }.start();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The login timeout is cancelled and dropped so its callback cannot reach the destroyed
        // layout; the auth-code timer is only cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        // Pairs with the registration in onCreate so this activity stops receiving result events.
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }
    
}
