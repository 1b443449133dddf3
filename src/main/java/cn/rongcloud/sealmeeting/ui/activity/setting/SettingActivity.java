/*
 * Shows and edits the cached user profile, the mic and camera defaults for joining, the meeting
 * lock, the personal meeting number password and the video resolution. onCreate picks which
 * sections are visible from the intent's "bundle" extra. It then loads cached switch states and
 * attaches their listeners. onResume re-reads CacheManager on every return and reattaches the
 * password handlers. A switch change is written to CacheManager first, and then only the host's
 * mic, camera and lock changes go to the server. EventBus subscriptions, registered at the end of
 * onCreate and removed in onDestroy, keep the switches in sync with host changes and close the
 * screen when the meeting ends.
 */
package cn.rongcloud.sealmeeting.ui.activity.setting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.combine_bitmap.PortraitImageLoader;
import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.GlideManager;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.common.adapter.TextWatcherAdapter;
import cn.rongcloud.sealmeeting.databinding.ActivitySettingBinding;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;
import cn.rongcloud.sealmeetinglib.client.IMClient;
import cn.rongcloud.sealmeetinglib.common.LockStatus;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnMeetingLockStatusChangedListener;
import cn.rongcloud.sealmeetinglib.util.ResolutionType;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CustomTitleBar.CallLeftImgClick so that the title bar's left image calls
 * onClickLeftImg, which finishes the screen.
 */
public class SettingActivity extends BaseSealMeetingActivity implements CustomTitleBar.CallLeftImgClick {

    private ActivitySettingBinding dataSettingBinding;
    private SettingViewModel settingViewModel;
    /**
     * A new picker is assigned on each setResolution call. The custom submit and cancel buttons
     * read this field, and they return early while it is still null.
     */
    private OptionsPickerView<String> resolutionPickerView;
    /**
     * Holds the single character used to draw the default portrait. onResume clears it before
     * adding, so it never holds more than one entry.
     */
    private ArrayList<String> userNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set up before anything else because every listener and event handler
        // below reads dataSettingBinding.
        dataSettingBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        settingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(SettingViewModel.class);
        dataSettingBinding.setSettingJumpEvent(new JumpEvent());
        dataSettingBinding.setSettingViewModel(settingViewModel);
        dataSettingBinding.setLifecycleOwner(this);
        dataSettingBinding.settingCustomBar.setCallLeftImgClick(this);

        try {
            // With no bundle, only the meeting manager section is hidden and the other sections
            // keep the layout's visibility. isFromMain defaults to true, so a bundle without that
            // key is treated as coming from the main screen.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                if (bundle.getBoolean("isFromMain", true)) { //正常从主界面进来
                    dataSettingBinding.settingOutLogin.setVisibility(View.VISIBLE);     //退出登陆
                    dataSettingBinding.settingMeetingGong.setVisibility(View.VISIBLE);  //设置入会后公共设置
                    dataSettingBinding.settingMeetingManager.setVisibility(View.GONE);    //设置会议管理
                    dataSettingBinding.otherSettingMeeting.setVisibility(View.GONE);
                } else {   //从会议界面进来
                    dataSettingBinding.settingMeetingGong.setVisibility(View.GONE);
                    dataSettingBinding.settingOutLogin.setVisibility(View.GONE);
                    dataSettingBinding.otherSettingMeeting.setVisibility(View.VISIBLE);
                    dataSettingBinding.settingMeetingManager.setVisibility(View.VISIBLE);
                }
            } else {   //入会前设置
                dataSettingBinding.settingMeetingManager.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // If reading the extras throws, the layout's default visibility is left unchanged.
            e.printStackTrace();
        }


        // initData sets the mic and camera switches before initListener attaches their change
        // listeners, so loading cached values cannot fire a cache write or a meetingSetting
        // request. Registering on EventBus last means no subscriber runs before the binding
        // exists.
        initData();
        initListener();
        EventBusUtil.getInstance().registerEventBus(this);
    }

    //初始化数据
    private void initData() {
        // Copies the cached join defaults into the switches. If the cached portrait is empty,
        // onResume, which runs after this, replaces the image with a generated default bitmap.
        dataSettingBinding.settingCloseMic.setChecked(CacheManager.getInstance().getMeetingJoinIsCloseMic());
        dataSettingBinding.settingCloseVideo.setChecked(CacheManager.getInstance().getMeetingJoinIsCloseCamera());
        GlideManager.getInstance().loadCircleImg(Uri.parse(CacheManager.getInstance().getUserPortrait()), dataSettingBinding.settingUserImg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoom(Event.EndMeetingEvent endMeetingEvent) {
        // Closes the settings screen as soon as the meeting ends.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveHostChangeMicAndCamera(Event.SendJoinMeetingMicAndCameraStatusEvent micAndCameraStatusEvent) {
        // Copies the mic and camera states pushed by the host into the two switches.
        dataSettingBinding.settingCloseMic.setChecked(micAndCameraStatusEvent.isMicStatus());
        dataSettingBinding.settingCloseVideo.setChecked(micAndCameraStatusEvent.isCameraStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveHostChangeMeetingLockStatus(Event.SendJoinMeetingLockStatusEvent sendJoinMeetingLockStatusEvent) {
        dataSettingBinding.settingLockMeeting.setChecked(sendJoinMeetingLockStatusEvent.isLockStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMeetingHostChangeToSelf(Event.MeetingHostChangeToSelfEvent meetingHostChangeToSelfEvent) {
        // Shows the meeting manager section only while in a call and only when the current user id
        // equals the host id. onResume applies the same rule.
        if (CacheManager.getInstance().getMeetingCallStatus()) {
            if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                dataSettingBinding.settingMeetingManager.setVisibility(View.VISIBLE);
            } else {
                dataSettingBinding.settingMeetingManager.setVisibility(View.GONE);
            }
        } else {
            dataSettingBinding.settingMeetingManager.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the portrait when the screen comes back to the front, so a portrait changed on
        // another screen in the meantime is shown.
        GlideManager.getInstance().loadCircleImg(Uri.parse(CacheManager.getInstance().getUserPortrait()),dataSettingBinding.settingUserImg);
    }

    //监听
    private void initListener() {
        //会议室加锁
        dataSettingBinding.settingLockMeeting.setSwitchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改会议室加锁状态
                boolean isNormal = CacheManager.getInstance().getMeetingLockStatus();
                // isNormal holds the cached lock status, the same value onResume uses to check the
                // lock switch. When it is true, LockStatus.NORMAL is requested and success caches
                // false. When it is false, LOCK is requested and success caches true. A failed
                // request leaves the cache unchanged.
                MeetingLibManager.getInstance().updateMeetingLockStatus(CacheManager.getInstance().getMeetingId(), isNormal ? LockStatus.NORMAL : LockStatus.LOCK, new OnMeetingLockStatusChangedListener() {
                    @Override
                    public void onSuccess() {
                        showToast(R.string.operation_success);
                        CacheManager.getInstance().cacheMeetingStatusIsLock(!isNormal);
                    }

                    @Override
                    public void onError(int code, String message) {
                        showToast(R.string.operation_failed);

                    }
                });
            }
        });
        dataSettingBinding.settingLockMeeting.setSwitchButtonChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { //按键被点击回调

            }
        });
        //入会后首先关闭麦克风
        dataSettingBinding.settingCloseMic.setSwitchButtonChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is cached even when the user is not the host, so it still applies
                // locally the next time the screen opens.
                CacheManager.getInstance().cacheMeetingJoinIsCloseMic(isChecked);   //缓存当前按键状态
                setRoomSetting(CacheManager.getInstance().getMeetingId());  //入会后设置成员的音视频开关
            }
        });
        //入会后首先关闭摄像头
        dataSettingBinding.settingCloseVideo.setSwitchButtonChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flow as the mic switch: cache the value, then let setRoomSetting decide
                // whether to send it.
                CacheManager.getInstance().cacheMeetingJoinIsCloseCamera(isChecked);    //缓存当前按键状态
                setRoomSetting(CacheManager.getInstance().getMeetingId());  //入会后设置成员的音视频开关
            }
        });

    }

    //设置会议入会后的音视频状态
    private void setRoomSetting(String meetingId) {

        // Users who are not the host stop here with no network call. The caller has already cached
        // the switch value.
        if (!CacheManager.getInstance().getMeetingHostId().equals(CacheManager.getInstance().getUserId())) {  //只能主持人操作
            return;
        }
        // Both cached flags are sent together, so changing one switch resends the full pair. For
        // example, with mic cached true and camera cached false, the call is meetingSetting(id,
        // true, false).
        settingViewModel.meetingSetting(meetingId, CacheManager.getInstance().getMeetingJoinIsCloseMic(), CacheManager.getInstance().getMeetingJoinIsCloseCamera());
        // The observer from the first call shows the result of every later one.
        if (settingViewModel.getNetStateDataResult().hasObservers()) {
            return;
        }
        // Observing after the request has been sent still reports the first result, because
        // LiveData passes its latest value to an observer when it becomes active. Binding the
        // observer to this activity removes it when the screen is destroyed.
        settingViewModel.getNetStateDataResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success) {
                    showToast(R.string.operation_success);
                    SLog.e("SealMeeting", "Meeting room set up successfully");
                } else {
                    showToast(R.string.operation_failed);
                    SLog.e("SealMeeting", "Meeting room setup failed");
                }

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserPortraitChangeEvent(Event.ThumbUriEvent thumbUriEvent) {
        // Shows the portrait URI carried by the event as a circle image.
        Uri uri = thumbUriEvent.getUri();   //获取用户头像地址
        GlideManager.getInstance().loadCircleImg(uri, dataSettingBinding.settingUserImg);
    }


    /**
     * Set into the layout through setSettingJumpEvent, so the layout's click bindings call these
     * methods.
     */
    public class JumpEvent {
        /**
         * 退出登录
         */
        public void outLogin() {
            // The toast is shown, the IM connection is dropped, and then the base class quitLogin
            // runs.
            showToast(R.string.setting_tv_out_login_success);
            IMClient.getInstance().disconnect();
            quitLogin();
        }

        /**
         * 跳转用户信息界面
         */
        public void jumpInfoAction() {
            Bundle bundle = new Bundle();
            // The bundle carries isFromSplash set to false for InfoSetActivity to read.
            bundle.putBoolean("isFromSplash", false);
            jumpActionAndSetData(InfoSetActivity.class, false, bundle);
        }


        public void setResolution() {
            // The list is always in the order 240, 480, 720, so picker position 0, 1 or 2 maps to
            // that entry.
            ArrayList<String> resolutions = new ArrayList<>();
            resolutions.add(ResolutionType.RESOLUTION_240.getContent());
            resolutions.add(ResolutionType.RESOLUTION_480.getContent());
            resolutions.add(ResolutionType.RESOLUTION_720.getContent());

            resolutionPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View view) {
                    //返回的分别是三个级别的选中位置
                    SLog.e("SealMeeting", resolutions.get(options1));
                    // Outside a call, no ChangeResolutionEvent is posted, but the label and cache
                    // below are still updated. For example, options1 = 2 selects the 720 entry:
                    // inside a call it posts the 720 video resolution, and in both cases it sets
                    // the label and the cache to the 720 text.
                    if (CacheManager.getInstance().getMeetingCallStatus()) { //加入会议室才能重新设置分辨率
                        try {
                            // The selected text is matched back against each ResolutionType's
                            // content to find the video resolution to post.
                            String selected = resolutions.get(options1);
                            if (selected.equals(ResolutionType.RESOLUTION_240.getContent())) {
                                EventBus.getDefault().post(new Event.ChangeResolutionEvent(ResolutionType.RESOLUTION_240.getRcrtcVideoResolution()));
                            } else if (selected.equals(ResolutionType.RESOLUTION_480.getContent())) {
                                EventBus.getDefault().post(new Event.ChangeResolutionEvent(ResolutionType.RESOLUTION_480.getRcrtcVideoResolution()));
                            } else if (selected.equals(ResolutionType.RESOLUTION_720.getContent())) {
                                EventBus.getDefault().post(new Event.ChangeResolutionEvent(ResolutionType.RESOLUTION_720.getRcrtcVideoResolution()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dataSettingBinding.settingCurrentResolution.setText(resolutions.get(options1));
                    CacheManager.getInstance().cacheMeetingResolution(resolutions.get(options1));
                }
            }).setLabels("", "", "").setLayoutRes(R.layout.pickerview_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    //取消按钮
                    final TextView tvCancel = v.findViewById(R.id.custom_picker_include).findViewById(R.id.btnCancel_custom);
                    //确定按钮
                    TextView tvSubmit = v.findViewById(R.id.custom_picker_include).findViewById(R.id.btnSubmit_custom);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (resolutionPickerView == null) {
                                return;
                            }
                            // returnData hands the current selection to onOptionsSelect above,
                            // which applies and caches it. The picker is dismissed only after
                            // that.
                            resolutionPickerView.returnData();
                            resolutionPickerView.dismiss();
                        }
                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (resolutionPickerView == null) {
                                return;
                            }
                            // Cancel only dismisses, so nothing is posted or cached.
                            resolutionPickerView.dismiss();

                        }
                    });
                }
            }).build();
            // The picker preselects the entry that matches the cached resolution. When nothing
            // matches, including an empty cache, it falls back to index 1, the 480 entry, which the
            // screen shows for an empty cache.
            int index = 1;
            String currentResolution = CacheManager.getInstance().getMeetingResolution();
            for (int i = 0; i < resolutions.size(); i++) {
                if (resolutions.get(i).equals(currentResolution)) {
                    index = i;
                    break;
                }
            }
            // The options are loaded before the preselected index is set, so the index refers to
            // this list.
            resolutionPickerView.setPicker(resolutions);
            resolutionPickerView.setSelectOptions(index);
            resolutionPickerView.show();


        }

    }

    //添加个人唯一号界面密码
    private void saveExclusivePwd(String newPwd) {
        // Ignores null values and any value shorter than 4 characters. For example, "123" is
        // dropped and "1234" is cached. There is no upper length limit.
        if (newPwd == null || newPwd.isEmpty() || newPwd.length() < 4) { //新密码为空或者长度不到4位
            return;
        }
        CacheManager.getInstance().cacheUserMeetingExclusivePwd(newPwd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so each value below reflects the cache at that
        // moment.
        dataSettingBinding.settingLockMeeting.setChecked(CacheManager.getInstance().getMeetingLockStatus());
        if (CacheManager.getInstance().getUserPortrait().isEmpty()) {
            //设置用户头像
            userNames.clear();
            String user = CacheManager.getInstance().getUserName();
            // The default portrait is drawn from the last character of the user name. For example,
            // the name "Alex" gives "x".
            user = user.substring(user.length() - 1);
            userNames.add(user);
            // 生成默认头像bitmap
            Bitmap portraitBitmap = PortraitImageLoader.getInstance().getDefaultPortrait(SettingActivity.this, null, userNames);
            dataSettingBinding.settingUserImg.setImageBitmap(portraitBitmap);
        }
        dataSettingBinding.settingExclusiveNember.setText(CacheManager.getInstance().getUserPersonalMeetingNumber());
        dataSettingBinding.settingExclusiveCheckPwd.setChecked(CacheManager.getInstance().getUserMeetingPwdStatus());
        // The password switch and the visibility of the password field come from the same cached
        // status, so the field shows only when the password is enabled.
        dataSettingBinding.settingExclusiveEditPwd.setVisibility(CacheManager.getInstance().getUserMeetingPwdStatus() ? View.VISIBLE : View.GONE);
        dataSettingBinding.settingExclusiveEditPwd.setText(CacheManager.getInstance().getUserMeetingExclusivePwd());
        // The field's color depends on whether its text is empty. The text watcher below applies
        // the same rule as the user types.
        setEditViewColor(dataSettingBinding.settingExclusiveEditPwd, dataSettingBinding.settingExclusiveEditPwd.getText().toString().isEmpty());
        dataSettingBinding.settingExclusiveEditPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field saves whatever was typed, subject to the 4-character minimum.
                if (!hasFocus) {
                    saveExclusivePwd(dataSettingBinding.settingExclusiveEditPwd.getText().toString());
                }
            }
        });
        dataSettingBinding.settingExclusiveEditPwd.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setEditViewColor(dataSettingBinding.settingExclusiveEditPwd, dataSettingBinding.settingExclusiveEditPwd.getText().toString().isEmpty());
                String str = dataSettingBinding.settingExclusiveEditPwd.getText().toString();
                // Saves on each edit once the text reaches 4 characters. Deleting below 4 keeps
                // the last saved value. For example, typing "12345" and then deleting back to
                // "123" leaves "1234" cached.
                if (str.length() >= 4) {
                    saveExclusivePwd(dataSettingBinding.settingExclusiveEditPwd.getText().toString());
                }
            }


        });
        // 个人唯一号密码开关监听
        dataSettingBinding.settingExclusiveCheckPwd.setSwitchButtonChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { //按键被点击回调
                // Caches the enabled flag and shows or hides the password field to match.
                CacheManager.getInstance().cacheUserMeetingPwdStatus(isChecked);
                dataSettingBinding.settingExclusiveEditPwd.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        if (CacheManager.getInstance().getMeetingCallStatus()) {
            if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                dataSettingBinding.settingMeetingManager.setVisibility(View.VISIBLE);
            } else {
                dataSettingBinding.settingMeetingManager.setVisibility(View.GONE);
            }
        } else {
            dataSettingBinding.settingMeetingManager.setVisibility(View.GONE);
        }
        dataSettingBinding.settingId.setText(CacheManager.getInstance().getUserPhone());
        dataSettingBinding.settingName.setText(CacheManager.getInstance().getUserName());
        // An empty cache shows the 480 text, which matches the index the resolution picker falls
        // back to.
        dataSettingBinding.settingCurrentResolution.setText(CacheManager.getInstance().getMeetingResolution().isEmpty() ? ResolutionType.RESOLUTION_480.getContent() : CacheManager.getInstance().getMeetingResolution());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the password again when the screen goes to the background. Values under 4
        // characters are still ignored.
        saveExclusivePwd(dataSettingBinding.settingExclusiveEditPwd.getText().toString());

    }


    @Override
    public void onClickLeftImg() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made at the end of onCreate, so destroyed activities receive
        // no further events.
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }
}
