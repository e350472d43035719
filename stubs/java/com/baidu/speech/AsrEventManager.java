// Stand-in for Baidu's cloud speech recogniser: reads 16 kHz 16-bit mono PCM (the "infile" stream, else the microphone), finds speech by level, ends an utterance after the VAD endpoint silence, and recognises the tone code the SpeechSynthesizer stand-in speaks (two tones per character, pauses as commas).
package com.baidu.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AsrEventManager implements EventManager {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHUNK = 320; // 10 ms
    private static final int LEVEL = 1500;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Session session;

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        Session s = session;
        switch (name) {
            case "asr.start":
                if (s != null) s.cancelled = true;
                session = new Session(params);
                new Thread(session, "AsrRecognizer").start();
                break;
            case "asr.stop":
                if (s != null) s.stopped = true;
                break;
            case "asr.cancel":
                if (s != null) {
                    s.cancelled = true;
                    s.stopped = true;
                }
                break;
            default:
                break;
        }
    }

    private void emit(String name, String params) {
        for (EventListener l : listeners) l.onEvent(name, params, null, 0, 0);
    }

    private class Session implements Runnable {
        final JSONObject params;
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(String json) {
            JSONObject p;
            try {
                p = new JSONObject(json == null ? "{}" : json);
            } catch (JSONException e) {
                p = new JSONObject();
            }
            params = p;
        }

        @Override
        public void run() {
            InputStream in;
            AudioRecord record = null;
            try {
                // Of the start params only infile and vad.endpoint-timeout are read; every other
                // key has no effect here, whereas the SDK reads more of them, such as the model id
                // pid.
                String infile = params.optString("infile", "");
                if (infile.startsWith("#")) {
                    in = openStatic(infile.substring(1));
                } else {
                    int size = Math.max(CHUNK * 8, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
                    record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                    record.startRecording();
                    in = new RecordStream(record);
                }
            } catch (Exception e) {
                finish(3, 3001, "Recorder open failed: " + e, null);
                return;
            }
            int endpointMs = params.optInt("vad.endpoint-timeout", 800);
            emit("asr.ready", "{\"status\":2}");
            ByteArrayOutputStream speech = new ByteArrayOutputStream();
            byte[] chunk = new byte[CHUNK];
            int silentMs = 0, sinceUpdateMs = 0;
            boolean begun = false;
            try {
                while (!stopped) {
                    int n = readFully(in, chunk);
                    if (n <= 0) break;
                    // Speech is found when a 10 ms chunk peaks above 1500, not by the SDK's voice
                    // activity detection, so any loud sound starts an utterance here.
                    boolean voiced = level(chunk, n) > LEVEL;
                    if (!begun && voiced) {
                        begun = true;
                        emit("asr.begin", "{\"status\":3}");
                    }
                    if (!begun) continue;
                    speech.write(chunk, 0, n);
                    silentMs = voiced ? 0 : silentMs + 10;
                    if (endpointMs > 0 && silentMs >= endpointMs) break;
                    sinceUpdateMs += 10;
                    if (sinceUpdateMs >= 500) {
                        sinceUpdateMs = 0;
                        String text = ToneText.decode(speech.toByteArray());
                        if (!text.isEmpty()) emit("asr.partial", result(text, "partial_result"));
                    }
                }
            } catch (IOException ignored) {
                // The stream was closed: the audio ends here.
            } finally {
                if (record != null) {
                    record.stop();
                    record.release();
                }
            }
            if (cancelled) {
                emit("asr.exit", "{}");
                return;
            }
            if (begun) emit("asr.end", "{\"status\":5}");
            String text = begun ? ToneText.decode(speech.toByteArray()) : "";
            if (text.isEmpty()) {
                finish(7, 7001, "No recognition result match", null);
            } else {
                emit("asr.partial", result(text, "final_result"));
                finish(0, 0, "Speech Recognize success.", text);
            }
        }

        private void finish(int error, int subError, String desc, String text) {
            try {
                JSONObject origin = new JSONObject().put("error", error).put("sub_error", subError).put("desc", desc);
                JSONObject o = new JSONObject().put("error", error).put("sub_error", subError).put("desc", desc)
                        .put("origin_result", origin);
                if (text != null) o.put("result_type", "final_result").put("results_recognition", new JSONArray().put(text));
                emit("asr.finish", o.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            emit("asr.exit", "{}");
        }
    }

    private static String result(String text, String type) {
        try {
            JSONObject origin = new JSONObject().put("result", new JSONObject().put("word", new JSONArray().put(text)));
            return new JSONObject().put("results_recognition", new JSONArray().put(text))
                    .put("result_type", type).put("best_result", text).put("error", 0)
                    .put("origin_result", origin).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "#pkg.Class.method()": the stream a static method of the app hands out. */
    private static InputStream openStatic(String spec) throws ReflectiveOperationException {
        String path = spec.endsWith("()") ? spec.substring(0, spec.length() - 2) : spec;
        int dot = path.lastIndexOf('.');
        Class<?> type = Class.forName(path.substring(0, dot));
        return (InputStream) type.getMethod(path.substring(dot + 1)).invoke(null);
    }

    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int read = 0;
        while (read < buf.length) {
            int n = in.read(buf, read, buf.length - read);
            if (n < 0) break;
            read += n;
        }
        return read & ~1;
    }

    private static int level(byte[] pcm, int n) {
        int max = 0;
        for (int i = 0; i + 1 < n; i += 2) max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        return max;
    }

    private static class RecordStream extends InputStream {
        private final AudioRecord record;

        RecordStream(AudioRecord record) {
            this.record = record;
        }

        @Override
        public int read() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int read(byte[] b, int off, int len) {
            return record.read(b, off, len);
        }
    }

    /** Decodes the SpeechSynthesizer stand-in's tones: each voiced run is one byte, (f - 400 Hz) / 12 Hz. */
    static class ToneText {
        private static final int WINDOW = 80; // 5 ms
        private static final int PAUSE = SAMPLE_RATE * 150 / 1000;

        static String decode(byte[] pcm) {
            int count = pcm.length / 2;
            short[] s = new short[count];
            for (int i = 0; i < count; i++) s[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            StringBuilder text = new StringBuilder();
            int high = -1, runStart = -1, lastEnd = -1;
            for (int w = 0; w <= count; w += WINDOW) {
                boolean voiced = false;
                for (int i = w; i < Math.min(count, w + WINDOW); i++) {
                    if (Math.abs(s[i]) > LEVEL) {
                        voiced = true;
                        break;
                    }
                }
                if (voiced && runStart < 0) {
                    runStart = w;
                    if (lastEnd >= 0 && w - lastEnd >= PAUSE) {
                        high = -1;
                        if (text.length() > 0 && text.charAt(text.length() - 1) != '，') text.append('，');
                    }
                } else if (!voiced && runStart >= 0) {
                    int b = toneByte(s, runStart, Math.min(count, w));
                    runStart = -1;
                    lastEnd = w;
                    if (b < 0) continue;
                    if (high < 0) {
                        high = b;
                    } else {
                        char c = (char) ((high << 8) | b);
                        high = -1;
                        if (Character.isLetterOrDigit(c)) text.append(c);
                    }
                }
            }
            int end = text.length();
            while (end > 0 && text.charAt(end - 1) == '，') end--;
            return text.substring(0, end);
        }

        /** The byte a run's frequency stands for, from its rising zero crossings; -1 when none fits. */
        private static int toneByte(short[] s, int from, int to) {
            double first = -1, last = -1;
            int crossings = 0;
            for (int i = Math.max(1, from); i < to; i++) {
                if (s[i - 1] < 0 && s[i] >= 0) {
                    double at = i - 1 + (double) s[i - 1] / (s[i - 1] - s[i]);
                    if (first < 0) first = at;
                    last = at;
                    crossings++;
                }
            }
            if (crossings < 3 || last <= first) return -1;
            double freq = (crossings - 1) * SAMPLE_RATE / (last - first);
            long b = Math.round((freq - 400) / 12);
            return b < 0 || b > 255 ? -1 : (int) b;
        }
    }
}
