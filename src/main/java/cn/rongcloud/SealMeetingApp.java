/*
 * Starts up the app: a static handle to the Application is stored once the base context is
 * attached, logging starts in every process, and the other shared singletons are initialised only
 * when the current process name equals the package name, so other processes of the app skip them.
 */
package cn.rongcloud;

import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.GlideManager;
import cn.rongcloud.common.manager.ThreadManager;
import cn.rongcloud.common.net.client.HttpClient;
import cn.rongcloud.common.util.TimeUtil;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.seal.share.ShareManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeetinglib.client.IMClient;
import cn.rongcloud.sealmeetinglib.util.LibRequestMsgUtil;

import java.util.List;

/**
 * Application
 */
public class SealMeetingApp extends MultiDexApplication {
    /**
     * Null until attachBaseContext runs; getApplication returns whatever is stored here.
     */
    private static SealMeetingApp sealMeetingApp = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here rather than in onCreate, so the static handle is already set for code that
        // runs between context attachment and onCreate.
        sealMeetingApp = this;
    }

    public static SealMeetingApp getApplication() {
        return sealMeetingApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SLog.init(sealMeetingApp);
        // 仅在主进程中初始化
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            //初始化IMClient
            IMClient.getInstance().init(sealMeetingApp, "YOUR_APP_KEY");
            //初始化GLide
            GlideManager.getInstance().init(this);
            // 初始化网络请求客户端
            HttpClient.getInstance().init(sealMeetingApp);
            // 初始化缓存文件
            LibRequestMsgUtil.init(sealMeetingApp);
            // Called on the HttpClient singleton only after its init above has run.
            HttpClient.getInstance().clearRequestCache();
            // 初始化时间
            TimeUtil.init(sealMeetingApp);
            // 初始化Toast
            ToastUtil.init(sealMeetingApp);
            // 初始化缓存
            CacheManager.getInstance().init(sealMeetingApp);
            //初始化线程池
            ThreadManager.getInstance().init();
            // Fully qualified because the simple name ActivityManager already refers to
            // android.app.ActivityManager, which this class imports for the process lookup.
            cn.rongcloud.sealmeeting.base.ActivityManager.getInstance().init();
            // 初始化分享
            ShareManager.getInstance().init(R.mipmap.logo_square);
        }
    }

    /**
     * Matches this pid against the running app processes. It returns "" without an
     * ActivityManager, and null when the list is null or has no match. Both results fail the
     * package-name check in onCreate.
     */
    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return "";
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList == null) return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
