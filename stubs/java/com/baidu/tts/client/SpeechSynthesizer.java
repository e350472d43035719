// Stand-in for Baidu's online SpeechSynthesizer: renders text as 16 kHz 16-bit mono PCM on a worker thread, each character as two tones (its high and low byte, 400 Hz + 12 Hz per step), a pause for punctuation, and plays it through AudioTrack for speak().
package com.baidu.tts.client;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_VOLUME = "vol";

    public static final int SAMPLE_RATE = 16000;
    /** Error code for text the engine cannot take (Baidu's "text is empty or too long"). */
    public static final int ERROR_TEXT = -6;

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile SpeechSynthesizerListener listener;
    private int streamType = AudioManager.STREAM_MUSIC;
    private int nextUtterance;
    /** Raised by stop(): work of an older generation ends without further callbacks. */
    private volatile int generation;
    private boolean paused;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    /**
     * The context, app id, keys and stereo volume are all ignored, and these setters always return
     * 0; the SDK uses the credentials for online synthesis and applies the stereo volume to
     * playback.
     */
    public void setContext(Context context) {
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setStereoVolume(float left, float right) {
        return 0;
    }

    /**
     * Any key is stored, but only the speed, pitch and volume keys are read, so the speaker key
     * has no effect here, unlike the SDK, where it picks the voice.
     */
    public synchronized int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAudioStreamType(int streamType) {
        this.streamType = streamType;
        return 0;
    }

    /**
     * Always 0 whatever the mode; the SDK's initTts starts the engine in that mode and returns an
     * error code when that fails.
     */
    public int initTts(TtsMode mode) {
        return 0;
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public int speak(String text) {
        return enqueue(text, true);
    }

    public int synthesize(String text) {
        return enqueue(text, false);
    }

    public synchronized int stop() {
        generation++;
        paused = false;
        notifyAll();
        return 0;
    }

    public synchronized int pause() {
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        paused = false;
        notifyAll();
        return 0;
    }

    public int release() {
        stop();
        listener = null;
        return 0;
    }

    private synchronized int enqueue(String text, boolean play) {
        if (text == null || text.length() > 1024) return ERROR_TEXT;
        String id = String.valueOf(nextUtterance++);
        int gen = generation;
        int speed = intParam(PARAM_SPEED, 5), pitch = intParam(PARAM_PITCH, 5), volume = intParam(PARAM_VOLUME, 5);
        worker.execute(() -> run(id, gen, text, play, speed, pitch, volume));
        return 0;
    }

    private int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private boolean cancelled(int gen) {
        return gen != generation;
    }

    /**
     * No path here calls the listener's onError; the SDK reports synthesis failures through it.
     */
    private void run(String id, int gen, String text, boolean play, int speed, int pitch, int volume) {
        SpeechSynthesizerListener l = listener;
        if (l == null || cancelled(gen)) return;
        l.onSynthesizeStart(id);
        AudioTrack track = null;
        if (play) {
            track = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(4096, AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)),
                    AudioTrack.MODE_STREAM);
            track.play();
            l.onSpeechStart(id);
        }
        try {
            for (int i = 0; i < text.length(); i++) {
                if (cancelled(gen)) return;
                byte[] pcm = render(text.charAt(i), speed, pitch, volume);
                l.onSynthesizeDataArrived(id, pcm, i + 1, 0);
                if (track != null) {
                    waitWhilePaused(gen);
                    track.write(pcm, 0, pcm.length);
                    l.onSpeechProgressChanged(id, i + 1);
                }
            }
            if (cancelled(gen)) return;
            l.onSynthesizeFinish(id);
            if (track != null) l.onSpeechFinish(id);
        } finally {
            if (track != null) track.release();
        }
    }

    private synchronized void waitWhilePaused(int gen) {
        while (paused && !cancelled(gen)) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Tone length per byte at a speed of 0..15 (60 ms at the default 5), each followed by 20 ms of silence. */
    static int toneSamples(int speed) {
        return SAMPLE_RATE * 60 / 1000 * 10 / (Math.max(0, Math.min(15, speed)) + 5);
    }

    private static byte[] render(char c, int speed, int pitch, int volume) {
        int gap = SAMPLE_RATE * 20 / 1000;
        if (!Character.isLetterOrDigit(c)) {
            // Punctuation and spaces are a pause.
            return new byte[2 * SAMPLE_RATE * 250 / 1000];
        }
        int tone = toneSamples(speed);
        double amplitude = 20000.0 * Math.max(1, Math.min(15, volume)) / 15;
        byte[] out = new byte[2 * 2 * (tone + gap)];
        int at = 0;
        for (int b : new int[]{c >> 8, c & 0xff}) {
            // The pitch setting (0..15, default 5) does not move the tones: they carry the text.
            double freq = 400 + 12 * b;
            for (int n = 0; n < tone; n++) {
                int v = (int) (amplitude * Math.sin(2 * Math.PI * freq * n / SAMPLE_RATE));
                out[at++] = (byte) v;
                out[at++] = (byte) (v >> 8);
            }
            at += 2 * gap;
        }
        return out;
    }
}
