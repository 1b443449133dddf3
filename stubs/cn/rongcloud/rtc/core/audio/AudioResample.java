package cn.rongcloud.rtc.core.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the RTC media engine's native PCM resampler: converts interleaved PCM between sample
 * rates (linear interpolation), channel counts (mono/stereo down-mix and copy) and sample formats
 * (bytes per sample: 1 = unsigned 8-bit, 2 = signed 16-bit in native order).
 */
public class AudioResample {
    private final int inRate, inChannels, inFormat, outRate, outChannels, outFormat;
    private boolean destroyed;

    public AudioResample(int inSampleRate, int inChannelCount, int inSampleFormat,
                         int outSampleRate, int outChannelCount, int outSampleFormat) {
        inRate = inSampleRate;
        inChannels = inChannelCount;
        inFormat = inSampleFormat;
        outRate = outSampleRate;
        outChannels = outChannelCount;
        outFormat = outSampleFormat;
    }

    /** Returns the converted PCM, or null for no input or after destroy. */
    public byte[] resample(byte[] input) {
        int inFrames = input == null ? 0 : input.length / (inChannels * inFormat);
        if (destroyed || inFrames == 0) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(input).order(ByteOrder.nativeOrder());
        int outFrames = (int) ((long) inFrames * outRate / inRate);
        ByteBuffer out = ByteBuffer.allocate(outFrames * outChannels * outFormat).order(ByteOrder.nativeOrder());
        for (int frame = 0; frame < outFrames; frame++) {
            double position = (double) frame * inRate / outRate;
            int first = (int) position;
            int second = Math.min(first + 1, inFrames - 1);
            double weight = position - first;
            for (int channel = 0; channel < outChannels; channel++) {
                double value = (1 - weight) * sample(in, first, channel) + weight * sample(in, second, channel);
                if (outFormat == 1) {
                    out.put((byte) (Math.round(value / 256) + 128));
                } else {
                    out.putShort((short) Math.round(value));
                }
            }
        }
        return out.array();
    }

    /** One output channel's 16-bit value of an input frame: the mean of all channels when going down to mono. */
    private double sample(ByteBuffer in, int frame, int channel) {
        if (outChannels == 1 && inChannels > 1) {
            double sum = 0;
            for (int c = 0; c < inChannels; c++) {
                sum += read(in, frame * inChannels + c);
            }
            return sum / inChannels;
        }
        return read(in, frame * inChannels + Math.min(channel, inChannels - 1));
    }

    private int read(ByteBuffer in, int index) {
        return inFormat == 1 ? ((in.get(index) & 0xff) - 128) * 256 : in.getShort(index * 2);
    }

    public void destroy() {
        destroyed = true;
    }
}
