/*
 * Buffers resampled PCM between a producer calling write and a consumer calling read, using a
 * fixed pool of four byte buffers, each sized for 500 ms of 16-bit output audio. The buffers
 * circulate: write takes an empty one from the input queue, fills it with resampled bytes and
 * appends it to the output queue. Read drains the head of the output queue into frame-sized arrays
 * and returns spent buffers to the input queue. The writer waits while all four buffers are full,
 * while the reader gives up after about 100 ms; release ends the wait loops.
 */
package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.core.audio.AudioResample;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class AudioBufferStream {
  /**
   * Running playback position in milliseconds, advanced only by public reads and reported to the
   * listener.
   */
  private long currentSampleTime = 0;
  private final static int MAX_BUFFER_SIZE = 4;
  private int outSampleRate;
  private int outChannelCount;
  /**
   * Pool of empty buffers, filled in the constructor and refilled as read finishes with each
   * buffer.
   */
  private LinkedBlockingDeque<ByteBuffer> inputBufferQueue = new LinkedBlockingDeque<>(MAX_BUFFER_SIZE);
  private LinkedBlockingDeque<ByteBuffer> outputBufferQueue = new LinkedBlockingDeque<>(MAX_BUFFER_SIZE);
  private volatile boolean released;
  private AudioResample mAudioResample;
  private OnAudioReadListener mOnAudioReadListener = null;

  public interface OnAudioReadListener {
    void onAudioRead(long currentSampleTime);
  }

  public void setOnAudioReadListener(OnAudioReadListener listener) {
    this.mOnAudioReadListener = listener;
  }

  public AudioBufferStream(int inSampleRate, int inChannelCount,
                           int outSampleRate, int outChannelCount) {
    this(inSampleRate, inChannelCount, 2,
            outSampleRate, outChannelCount, 2);
  }

  public AudioBufferStream(int inSampleRate, int inChannelCount, int inSampleFormat,
                           int outSampleRate, int outChannelCount, int outSampleFormat) {
    released = false;
    this.outSampleRate = outSampleRate;
    this.outChannelCount = outChannelCount;

    // Bytes for half a second of 16-bit output: rate × channels × 2 bytes per second, halved; at
    // 48000 Hz stereo that is 96000 bytes.
    int bufferSize = outSampleRate * outChannelCount * 2 / 2 /* 500 ms */;
    for (int i = 0; i < MAX_BUFFER_SIZE; i++) {
      inputBufferQueue.add(ByteBuffer.allocate(bufferSize));
    }

    mAudioResample = new AudioResample(inSampleRate, inChannelCount, inSampleFormat,
            outSampleRate, outChannelCount, outSampleFormat);
  }

  public byte[] read(int lengthInFrames) {
    // Returns null without waiting when nothing has been queued yet, so callers can poll without
    // blocking.
    if (outputBufferQueue.isEmpty()) {
      return null;
    }
    return read(lengthInFrames, true);
  }

  private byte[] read(int lengthInFrames, boolean update) {
    // Sizes the result at 2 bytes per sample per channel, e.g. 480 stereo frames give 1920 bytes.
    int numOfBytes = lengthInFrames * outChannelCount * 2;
    byte[] mix = new byte[numOfBytes];

    try {
      // Polls once for up to 100 ms without looping, so a starved reader returns rather than
      // stalls.
      ByteBuffer buffer = obtainBuffer(outputBufferQueue, false);
      if (buffer == null) {
        return null;
      }
      if (buffer.remaining() >= numOfBytes) {
        buffer.get(mix, 0, mix.length);
        // Pushing the partly read buffer back to the front keeps its leftover bytes first in line
        // for the next read.
        enqueueBufferFirst(outputBufferQueue, buffer);
      } else {
        int length = buffer.remaining();
        buffer.get(mix, 0, length);
        // The emptied buffer goes back to the pool, then the shortfall is read from the next
        // buffer recursively without notifying the listener; needing 1920 bytes with 1000 left
        // asks for (1920 − 1000) / 4 = 230 stereo frames.
        enqueueBufferLast(inputBufferQueue, buffer);
        int remainFrames = (numOfBytes - length) / (outChannelCount * 2);
        byte[] remain = read(remainFrames, false);
        if (remain == null && length == 0) {
          return null;
        }
        // With no further buffer in time, the bytes taken are kept and the rest stays silent.
        if (remain != null) {
          System.arraycopy(remain, 0, mix, length, remain.length);
        }
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      // Restore interrupted state...
      Thread.currentThread().interrupt();
    }

    if (update && mOnAudioReadListener != null) {
      // Integer division truncates, so 480 frames at 48000 Hz add 10 ms, and so do 441 frames at
      // 44100 Hz.
      int durationInMillis = ((lengthInFrames * 1000) / outSampleRate);
      currentSampleTime += durationInMillis;
      mOnAudioReadListener.onAudioRead(currentSampleTime);
    }

    return mix;
  }

  public void write(byte[] byteBuffer) {
    try {
      byte[] buffer = mAudioResample.resample(byteBuffer);
      if (buffer == null) {
        return;
      }

      int index = 0;
      while (index < buffer.length) {
        // Waits, retrying every 100 ms, until a pooled buffer frees up; null here means release
        // was called, and the rest of the data is dropped.
        ByteBuffer freeBuffer = obtainBuffer(inputBufferQueue, true);
        if (freeBuffer == null) {
          return;
        }

        ((Buffer) freeBuffer).clear();

        int length;
        // Splits the resampled data into capacity-sized chunks: 150000 bytes into 96000-byte
        // buffers become chunks of 96000 and 54000.
        if (buffer.length - index > freeBuffer.capacity()) {
          length = freeBuffer.capacity();
          freeBuffer.put(buffer, index, length);
        } else {
          length = buffer.length - index;
          freeBuffer.put(buffer, index, length);
        }
        index += length;
        ((Buffer) freeBuffer).flip();

        // Flipped just before, so read sees the chunk from position 0 up to the bytes written.
        enqueueBufferLast(outputBufferQueue, freeBuffer);
      }

    } catch (InterruptedException e) {
      e.printStackTrace();
      // Restore interrupted state...
      Thread.currentThread().interrupt();
    }
  }

  private ByteBuffer obtainBuffer(LinkedBlockingDeque<ByteBuffer> queue, boolean loop) throws InterruptedException {
    ByteBuffer buffer;
    do {
      // Each poll waits at most 100 ms, so the released flag is rechecked regularly.
      buffer = queue.poll(100, TimeUnit.MILLISECONDS);
    } while (buffer == null && !released && loop);
    return buffer;
  }

  private void enqueueBufferLast(LinkedBlockingDeque<ByteBuffer> queue, ByteBuffer buffer) throws InterruptedException {
    // Retries until the queue accepts the buffer; after release the buffer is not queued.
    while (!queue.offer(buffer, 100, TimeUnit.MILLISECONDS) && !released)
      /* do nothing */ ;
  }

  private void enqueueBufferFirst(LinkedBlockingDeque<ByteBuffer> queue, ByteBuffer buffer) throws InterruptedException {
    // Inserts at the head instead, waiting up to a second per try.
    while (!queue.offerFirst(buffer, 1000, TimeUnit.MILLISECONDS) && !released)
      /* do nothing */;
  }

  public void release() {
    // The flag is set first, so blocked write and enqueue loops exit within one poll interval.
    released = true;
    mAudioResample.destroy();
  }
}
