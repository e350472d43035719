// Stand-in for Tencent LiteAV's TXAudioEffectManager: plays a 16-bit PCM WAV file as "music", timed by its length, and hands published music to the room's mix.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    /** The SDK's code for a music file that cannot be opened or decoded. */
    public static final int ERR_OPEN_FAILED = -4001;

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private static class Playing {
        AudioMusicParam param;
        short[] samples;
        int sampleRate;
        long durationMs;
        long startedAt;
        long playedMs;
        Runnable complete;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, Playing> playing = new HashMap<>();

    public synchronized void setMusicObserver(int id, TXMusicPlayObserver observer) {
        observers.put(id, observer);
    }

    /**
     * No sound is played here: the music only runs on a timer of its length and feeds
     * publishedSamples, whereas the SDK plays it aloud.
     */
    public void startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        Playing p = new Playing();
        p.param = param;
        try {
            // Only 16-bit PCM WAV opens here; other files fail with ERR_OPEN_FAILED, where the SDK
            // also decodes compressed formats such as MP3.
            readWav(param.path, p);
        } catch (IOException | RuntimeException e) {
            post(param.id, o -> o.onStart(param.id, ERR_OPEN_FAILED));
            return;
        }
        synchronized (this) {
            playing.put(param.id, p);
        }
        post(param.id, o -> o.onStart(param.id, 0));
        schedule(p);
    }

    public synchronized void pausePlayMusic(int id) {
        Playing p = playing.get(id);
        if (p == null || p.complete == null) return;
        handler.removeCallbacks(p.complete);
        p.complete = null;
        p.playedMs += SystemClock.uptimeMillis() - p.startedAt;
    }

    public void resumePlayMusic(int id) {
        Playing p;
        synchronized (this) {
            p = playing.get(id);
            if (p == null || p.complete != null) return;
        }
        schedule(p);
    }

    public synchronized void stopPlayMusic(int id) {
        Playing p = playing.remove(id);
        if (p != null && p.complete != null) handler.removeCallbacks(p.complete);
    }

    /**
     * The published music sounding now, as 16-bit mono samples at the given rate (count of them),
     * or null when nothing published is playing.
     */
    public synchronized short[] publishedSamples(int sampleRate, int count) {
        short[] out = null;
        long now = SystemClock.uptimeMillis();
        for (Playing p : playing.values()) {
            if (!p.param.publish || p.complete == null) continue;
            long ms = p.playedMs + (now - p.startedAt);
            if (out == null) out = new short[count];
            for (int i = 0; i < count; i++) {
                long src = (ms * p.sampleRate) / 1000 + ((long) i * p.sampleRate) / sampleRate;
                if (src < p.samples.length) out[i] += p.samples[(int) src];
            }
        }
        return out;
    }

    private void schedule(Playing p) {
        int id = p.param.id;
        Runnable complete = () -> {
            synchronized (this) {
                if (playing.get(id) != p) return;
                playing.remove(id);
            }
            notify(id, o -> {
                // Progress is reported once, at the end, here; the SDK reports it repeatedly
                // during playback.
                o.onPlayProgress(id, p.durationMs, p.durationMs);
                o.onComplete(id, 0);
            });
        };
        synchronized (this) {
            p.complete = complete;
            p.startedAt = SystemClock.uptimeMillis();
        }
        handler.postDelayed(complete, Math.max(0, p.durationMs - p.playedMs));
    }

    private interface Call {
        void run(TXMusicPlayObserver observer);
    }

    private void post(int id, Call call) {
        handler.post(() -> notify(id, call));
    }

    private void notify(int id, Call call) {
        TXMusicPlayObserver o;
        synchronized (this) {
            o = observers.get(id);
        }
        if (o != null) call.run(o);
    }

    /** Reads a RIFF/WAVE file of 16-bit PCM, mixing its channels to mono. */
    private static void readWav(String path, Playing p) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] all = new byte[(int) f.length()];
            f.readFully(all);
            ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
            if (all.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
                throw new IOException("not a WAVE file: " + path);
            }
            int pos = 12, channels = 0, bits = 0;
            while (pos + 8 <= all.length) {
                int id = b.getInt(pos), size = b.getInt(pos + 4);
                if (id == 0x20746d66) { // "fmt "
                    channels = b.getShort(pos + 10);
                    p.sampleRate = b.getInt(pos + 12);
                    bits = b.getShort(pos + 22);
                } else if (id == 0x61746164) { // "data"
                    if (bits != 16 || channels <= 0 || p.sampleRate <= 0) throw new IOException("unsupported WAVE format");
                    int frames = Math.min(size, all.length - pos - 8) / (2 * channels);
                    p.samples = new short[frames];
                    for (int i = 0; i < frames; i++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) sum += b.getShort(pos + 8 + 2 * (i * channels + c));
                        p.samples[i] = (short) (sum / channels);
                    }
                    p.durationMs = frames * 1000L / p.sampleRate;
                    return;
                }
                pos += 8 + size + (size & 1);
            }
            throw new IOException("no data chunk: " + path);
        }
    }
}
