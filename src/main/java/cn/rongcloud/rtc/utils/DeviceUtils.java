/*
 * Estimates CPU load and core count from Linux sysfs files. The load figure measures how far each
 * core's current clock sits between that core's minimum and maximum. Cores are weighted equally,
 * and the result is the median of several readings. It reflects frequency scaling, not time spent
 * busy. The core count comes from the possible or present range files, falling back to counting
 * cpu directories.
 */
package cn.rongcloud.rtc.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * times must be at least 1; the readings are taken back to back with no pause between them.
     */
    public static float getProcessCpuRate(int times) {
        System.currentTimeMillis();
        int numberOfCPUCores = getNumberOfCPUCores();

        float[] rate = new float[times];
        for (int i = 0; i < times; i++) {
            /*sum of cpu cores frequency percentage */
            float totalRate = 0;
            // Each core contributes up to 100 / cores percent, so all cores at maximum clock sum
            // to 100.
            float weights = 100f / numberOfCPUCores;
            for (int coreIndex = 0; coreIndex < numberOfCPUCores; coreIndex++) {
                long curFreq = getAvaiableCoreCurFreq(coreIndex);
                long maxFreq = getCoreMaxFreq(coreIndex);
                long minFreq = getCoreMinFreq(coreIndex);
                // A missing max frequency, or equal min and max, leaves no range to measure, so
                // the whole result becomes 0.
                if (maxFreq == 0) {
                    return 0;
                }
                long part = maxFreq - minFreq;
                if (part == 0) {
                    return 0;
                }

                // E.g. with 4 cores, a core at 1.2 GHz between 0.3 and 2.1 GHz gives 0.9 / 1.8 =
                // 0.5 and adds 25 × 0.5 = 12.5.
                float frequency = (curFreq - minFreq) / (float) part;
                totalRate += weights * frequency;
            }
            rate[i] = totalRate;
        }

        // median of the samples
        Arrays.sort(rate);
        // For an odd count this is the middle reading, e.g. index 2 of 5; for an even count it is
        // the lower of the two middle ones.
        return rate[(times - 1) / 2];
    }

    public static long getCoreMinFreq(int coreIndex) {
        String result = readProcFile(
                "/sys/devices/system/cpu/cpu" + coreIndex + "/cpufreq/cpuinfo_min_freq");
        // An unreadable or empty file yields 0.
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        return Long.parseLong(result);
    }

    public static long getCoreMaxFreq(int coreIndex) {
        String result = readProcFile(
                "/sys/devices/system/cpu/cpu" + coreIndex + "/cpufreq/cpuinfo_max_freq");
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        return Long.parseLong(result);
    }

    public static long getAvaiableCoreCurFreq(int coreIndex) {
        String result = readProcFile(
                "/sys/devices/system/cpu/cpu" + coreIndex + "/cpufreq/scaling_cur_freq");
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        return Long.parseLong(result);
    }

    /**
     * Returns only the first line: "" if the file cannot be opened or read, null if it is empty.
     */
    private static String readProcFile(String path) {
        FileInputStream fin = null;
        BufferedReader reader = null;
        String str = "";
        try {
            fin = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fin));
            str = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(fin);
            closeStream(reader);
        }
        return str;
    }

    public static int getNumberOfCPUCores() {
        // API 10 and below report a single core.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores = -1;
        try {
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == -1) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == -1) {
                // If listFiles returns null, the NullPointerException it causes is caught and -1
                // returned, as for a SecurityException.
                cores = getCoresFromCPUFileList();
            }
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }

        return cores;
    }

    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and rejects siblings
            // like cpufreq or cpuidle.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    private static int getCoresFromCPUFileList() {
        File dir = new File("/sys/devices/system/cpu");
        File[] files = dir.listFiles(CPU_FILTER);
        return files.length;
    }

    private static int getCoresFromFileInfo(String fileLocation) {
        FileInputStream is = null;
        BufferedReader buf = null;
        try {
            is = new FileInputStream(fileLocation);
            buf = new BufferedReader(new InputStreamReader(is));
            String fileContents = buf.readLine();
            return getCoresFromFileString(fileContents);

        } catch (IOException e) {
            return -1;
        } finally {
            closeStream(is);
            closeStream(buf);
        }
    }

    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    private static int getCoresFromFileString(String str) {
        // Only a single range starting at 0 is understood: "0-7" gives 8 cores, while "0" or
        // "0-3,5" give -1 so the caller tries the next source.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return -1;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }
}
