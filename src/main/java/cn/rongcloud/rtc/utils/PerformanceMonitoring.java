/*
 * Samples CPU usage for the device and for one process, choosing a method by Android version at
 * construction. On Android O and above, each countCpuData call stores a frequency-based estimate
 * from DeviceUtils over five readings. Below O it reads jiffy counters from /proc/stat and
 * /proc/<pid>/stat and derives percentages from the change since the previous call. Getters return
 * the latest stored values, so countCpuData must be called periodically. relase closes the stat
 * files, which the next count reopens.
 */
package cn.rongcloud.rtc.utils;

import android.os.Build;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PerformanceMonitoring {

    private final int mPid;

    /**
     * Each counter group holds the current reading, the previous one and their difference.
     */
    private long mTotal;
    private long mTotalPre;
    private long mTotalT;

    private long mWork;
    private long mWorkPre;
    private long mWorkT;

    private long mAppWork;
    private long mAppWorkPre;
    private long mAppWorkT;

    private float mProcRate;
    private float mAppRate;

    private RandomAccessFile mProcStatFile;
    private RandomAccessFile mAppStatFile;
    private String[] mStatFields;
    private final boolean mAboveAndroidO;
    private float mCpuRate;

    public PerformanceMonitoring(int pid) {
        this.mPid = pid;
        mAboveAndroidO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public void countCpuData() {
        if (mAboveAndroidO) {
            onCountCpuDataForO();
        } else {
            onCountCpuData();
        }
    }

    private void onCountCpuDataForO() {
        mCpuRate = DeviceUtils.getProcessCpuRate(5);
    }

    private void onCountCpuData() {
        try {
            // Open files are rewound rather than reopened, so repeated calls reuse the same
            // handles.
            if (mProcStatFile != null && mAppStatFile != null) {
                mProcStatFile.seek(0);
                mAppStatFile.seek(0);
            } else {
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
                mAppStatFile = new RandomAccessFile("/proc/" + mPid + "/stat", "r");
            }

            // First line of /proc/stat: fields 1–3 are user, nice and system time, and 4–7 are
            // idle, iowait, irq and softirq; the split limit of 9 leaves later columns in one
            // field.
            mStatFields = mProcStatFile.readLine().split("[ ]+", 9);
            mWork = toLong(mStatFields[1]) + toLong(mStatFields[2]) + toLong(mStatFields[3]);
            mTotal = mWork + toLong(mStatFields[4]) + toLong(mStatFields[5]) + toLong(mStatFields[6]) + toLong(mStatFields[7]);

            mStatFields = mAppStatFile.readLine().split("[ ]+", 18);
            // Fields 13–16 of the process stat line are its user and system time plus those of
            // waited-for children.
            mAppWork = toLong(mStatFields[13]) + toLong(mStatFields[14]) + toLong(mStatFields[15]) + toLong(mStatFields[16]);

            // The first call only records a baseline, so both rates stay 0 until the second call.
            if (mTotalPre != 0) {
                mTotalT = mTotal - mTotalPre;
                mWorkT =  mWork - mWorkPre;
                mAppWorkT = mAppWork - mAppWorkPre;

                // E.g. 250 busy jiffies out of 1000 total gives 25%; values outside 0–100 are
                // clamped.
                mProcRate = restrictPercentage(100.0f * mWorkT / mTotalT);
                mAppRate = restrictPercentage(100.0f * mAppWorkT / mTotalT);
            }

            mTotalPre = mTotal;
            mWorkPre = mWork;
            mAppWorkPre = mAppWork;

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Float restrictPercentage(float percentage) {
        return (percentage > 100) ? 100 : ((percentage < 0) ? 0 : percentage);
    }

    private Long toLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // An unparsable field counts as 0.
            return 0L;
        }
    }

    public void relase() {
        close(mProcStatFile);
        close(mAppStatFile);

        mProcStatFile = null;
        mAppStatFile = null;
    }

    private void close(Closeable file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAboveAndroidO() {
        return mAboveAndroidO;
    }

    public float getProcRate() {
        return mProcRate;
    }

    public float getAppRate() {
        return mAppRate;
    }

    public float getCpuRate() {
        return mCpuRate;
    }
}
