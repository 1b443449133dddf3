/*
 * Calls AudioUtil, AudioBufferStream, DeviceUtils and PerformanceMonitoring directly and checks
 * exact output samples from hand-built 16-bit PCM, or value ranges.
 */
package cn.rongcloud.rtc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The PCM helpers and the CPU figures, called directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcHelpersTest {

    /**
     * Packs each sample as 2 bytes in the platform's native byte order, so n samples make 2n
     * bytes.
     */
    private static byte[] pcm(short... samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.nativeOrder());
        for (short sample : samples) {
            buffer.putShort(sample);
        }
        return buffer.array();
    }

    @Test
    public void mixesAndScalesPcm() {
        ByteBuffer mixed = ByteBuffer.wrap(pcm((short) 32767, (short) -100));
        // Mixing averages and clamps: (32767+32767)/2 stays 32767 and (-100+300)/2 gives 100.
        AudioUtil.mixAsShort(pcm((short) 32767, (short) 300), mixed);
        assertArrayEquals(pcm((short) 32767, (short) 100), mixed.array());
        ByteBuffer appended = ByteBuffer.wrap(pcm((short) 30000, (short) -30000));
        // append adds the scaled source and clamps: 30000+10000 gives 32767 and -30000-10000 gives
        // -32768.
        AudioUtil.append(pcm((short) 10000, (short) -10000), 1f, appended);
        assertArrayEquals(pcm((short) 32767, (short) -32768), appended.array());
        assertEquals(0.1f, AudioUtil.linearToLog(20), 1e-6);
        assertEquals(0f, AudioUtil.linearToLog(0), 0);
    }

    @Test
    public void bufferStreamResamplesAndReadsFrames() {
        // 16 kHz mono in, 8 kHz mono out: every second sample survives
        AudioBufferStream stream = new AudioBufferStream(16000, 1, 8000, 1);
        List<Long> times = new ArrayList<>();
        stream.setOnAudioReadListener(times::add);
        // Nothing has been written yet, so the read returns null rather than silence.
        assertNull(stream.read(4));
        stream.write(pcm((short) 0, (short) 10, (short) 20, (short) 30, (short) 40, (short) 50, (short) 60, (short) 70));
        // The 8 input samples yield 4 output samples (0, 20, 40, 60), read two at a time.
        assertArrayEquals(pcm((short) 0, (short) 20), stream.read(2));
        assertArrayEquals(pcm((short) 40, (short) 60), stream.read(2));
        // With the queue fully drained the read returns null; only a partly filled queue gets
        // padded.
        assertNull(stream.read(2));
        // The listener fired once per read that returned data, each time with 0.
        assertEquals(List.of(0L, 0L), times);
        // a read past the last queued sample keeps it and pads with silence
        stream.write(pcm((short) 0, (short) 10, (short) 20, (short) 30, (short) 40, (short) 50, (short) 60, (short) 70));
        assertArrayEquals(pcm((short) 0, (short) 20, (short) 40), stream.read(3));
        assertArrayEquals(pcm((short) 60, (short) 0, (short) 0), stream.read(3));
        stream.release();
    }

    @Test
    public void cpuFiguresStayInRange() {
        assertTrue(DeviceUtils.getNumberOfCPUCores() >= 1);
        // below Android O the figures come from /proc deltas between two calls
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        PerformanceMonitoring monitoring = new PerformanceMonitoring(android.os.Process.myPid());
        assertFalse(monitoring.isAboveAndroidO());
        monitoring.countCpuData();
        monitoring.countCpuData();
        // Each rate must stay within 0..100 even over the short gap between the two counts.
        assertTrue(monitoring.getProcRate() >= 0 && monitoring.getProcRate() <= 100);
        assertTrue(monitoring.getAppRate() >= 0 && monitoring.getAppRate() <= 100);
        monitoring.relase();
    }
}
