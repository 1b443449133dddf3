/*
 * Static helpers for raw PCM byte data and Android audio output. The mixing and gain helpers work
 * in place on the caller's buffer. They view its bytes as native-order 16-bit samples or as signed
 * 8-bit samples, then average or add them and clamp to the sample range. The remaining helpers map
 * a 0–100 volume to a gain factor, build and start a streaming AudioTrack from explicit values or
 * from a MediaFormat, read a media file's duration through MediaPlayer, and give the byte width of
 * a PCM encoding.
 */
package cn.rongcloud.rtc.utils;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.MediaPlayer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioUtil {

    private AudioUtil() {
    }

    private static float dBPerStep = 0.25f;

    /**
     * Gain exponent per volume step: −0.25 dB / 20 = −0.0125, so each step below 100 costs a
     * quarter decibel.
     */
    private static float dBConvert = -dBPerStep / 20;

    public static float linearToLog(int volume) {
        // Volume 100 gives 10^0 = 1.0 and volume 20 gives 10^(−0.0125 × 80) = 0.1, while 0 is
        // forced to silence rather than 10^−1.25.
        return (volume == 0) ? 0 : (float) Math.pow(10, (dBConvert * (100 - volume)));
    }

    /**
     * 混音算法，[-32768 32767]
     * y = (x1 +x2) /2
     *
     * @param y      pcm
     * @param buffer 混音结果, pcm
     **/
    public static void mixAsShort(byte[] y, ByteBuffer buffer) {

        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(buffer.capacity());

        // Position and limit are reset first so the short view covers the whole destination from
        // byte 0; order() also leaves the caller's buffer set to native byte order.
        ShortBuffer yShorts = ByteBuffer.wrap(y)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        ShortBuffer bufferShorts = buffer
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        // Loops over y's sample count, so buffer must hold at least as many samples; the sum is
        // done in int, so 30000 + 30000 averages to 30000 without wrapping.
        for (int i = 0; i < yShorts.capacity(); i++) {
            short mix = (short) ((yShorts.get(i) + bufferShorts.get(i)) / 2);
            bufferShorts.put(i, mix);
        }
    }

    /**
     * Adds y scaled by volume onto buffer in place, sample by sample, clamped to [-32768 32767].
     */
    public static void append(byte[] y, float volume, ByteBuffer buffer) {

        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(buffer.capacity());

        ShortBuffer yShorts = ByteBuffer.wrap(y)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        ShortBuffer bufferShorts = buffer
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        for (int i = 0; i < yShorts.capacity(); i++) {
            // Adds in float and clamps before the cast, so 30000 + 10000 × 1.0 becomes 32767
            // rather than wrapping negative.
            short mix = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, bufferShorts.get(i) + yShorts.get(i) * volume));
            bufferShorts.put(i, mix);
        }
    }


    public static void mixAsByte(byte[] y, ByteBuffer buffer) {
        // Loops over buffer's capacity, so y must be at least that long; bytes are averaged as
        // signed values.
        for (int i = 0; i < buffer.capacity(); i++) {
            byte b = (byte) ((buffer.get(i) + y[i]) / 2);
            buffer.put(i, b);
        }
    }

    public static void adjustVolumeAsByte(byte[] buffer, float volume) {
        ByteBuffer buff = ByteBuffer.wrap(buffer);
        for (int i = 0; i < buff.capacity(); i++) {
            // Scales each byte as a signed value and clamps, e.g. 100 × 2 = 200 becomes 127.
            int v = (int) (buff.get(i) * volume);
            byte b = (byte) Math.max(Byte.MIN_VALUE, Math.min(Byte.MAX_VALUE, v));
            buff.put(i, b);
        }
    }

    public static void adjustVolumeAsByte(ByteBuffer byteBuffer, float volume) {
        for (int i = 0; i < byteBuffer.capacity(); i++) {
            int v = (int) (byteBuffer.get(i) * volume);
            byte b = (byte) Math.max(Byte.MIN_VALUE, Math.min(Byte.MAX_VALUE, v));
            byteBuffer.put(i, b);
        }
    }

    public static void adjustVolumeAsShort(byte[] buffer, float volume) {
        // A freshly wrapped array starts at position 0, so no reset is needed here, unlike the
        // ByteBuffer overload.
        ShortBuffer sf = ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()).asShortBuffer();

        for (int i = 0; i < sf.capacity(); i++) {
            int v = (int) (sf.get(i) * volume);
            short s = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            sf.put(i, s);
        }
    }

    public static void adjustVolumeAsShort(ByteBuffer byteBuffer, float volume) {
        ((Buffer) byteBuffer).position(0);
        ((Buffer) byteBuffer).limit(byteBuffer.capacity());

        // The reset before this line makes the short view span the whole buffer.
        ShortBuffer sf = byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < sf.capacity(); i++) {
            int v = (int) (sf.get(i) * volume);
            short s = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            sf.put(i, s);
        }
    }


    /**
     * create an audio track instance
     *
     * @param streamType       stream type, any value from android.media.AudioManager.STREAM_*
     * @return new AudioTrack instance
     */
    public static AudioTrack createAudioTrack(int sampleRate, int channelCount, int outBitsPerSample,
                                              int streamType) {
        // Any count other than 1 is treated as stereo.
        int channelConfig = (channelCount == 1) ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;

        AudioTrack audioTrack;
        // The third argument is passed where AudioTrack expects an encoding constant; the buffer
        // uses the smallest size the platform reports for these settings.
        int bufferSizeInBytes = AudioTrack
                .getMinBufferSize(sampleRate, channelConfig, outBitsPerSample);
        audioTrack = new AudioTrack(
                streamType,
                sampleRate,
                channelConfig,
                outBitsPerSample,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM);

        // The track is already playing when returned, so written data plays at once.
        audioTrack.play();
        return audioTrack;
    }

    private static final String KEY_PCM_ENCODING = "pcm-encoding";

    /**
     * Create an audio track instance according the media format and the stream type.
     *
     * @param format     audio format specified in a MediaFormat object
     */
    public static AudioTrack createAudioTrack(MediaFormat format, int streamType) {
        if (format == null)
            return null;

        // Without a sample rate and a channel count no track can be built, so null is returned.
        if (!format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ||
                !format.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
            return null;

        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Falls back to 16-bit PCM when the format names no encoding.
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        if (format.containsKey(KEY_PCM_ENCODING))
            audioFormat = format.getInteger(KEY_PCM_ENCODING);

        return createAudioTrack(sampleRate, channelCount, audioFormat, streamType);
    }

    public static int durationOfMediaFile(String filename) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filename);
            player.prepare();

            // Duration is in milliseconds; finally releases the player even after this return.
            return player.getDuration();
        } catch (IOException ex) {

        } finally {
            player.release();
        }
        // Reached only after an IOException; other exceptions propagate once the player is
        // released.
        return -1;
    }

    public static int bytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;

            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;

            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;

            default:
                // Encodings other than 16-bit, 8-bit and float PCM are rejected.
                throw new IllegalArgumentException("not supported audio format: " + audioFormat);
        }
    }
}
