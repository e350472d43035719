// Stand-in for Tencent TRTC's TRTCCloud: a one-user room on this device; the microphone (AudioRecord) is captured in 20 ms frames of 48 kHz stereo and handed, with published music mixed in, to the audio frame listener; snapshots draw the preview view.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    /** TRTC's codes for a failed microphone start and for room parameters it rejects. */
    public static final int ERR_MIC_START_FAIL = -1302;
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;

    private static final int SAMPLE_RATE = 48000;
    private static final int CHANNELS = 2;
    private static final int FRAME_MS = 20;

    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private final Map<String, View> remoteViews = new HashMap<>();
    private volatile TRTCCloudListener listener;
    private volatile TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    private volatile int volumeIntervalMs;
    private volatile int captureVolume = 100;
    private volatile boolean inRoom;
    private View localView;
    private Thread captureThread;
    private volatile boolean capturing;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.stopLocalAudio();
            instance.inRoom = false;
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        this.audioFrameListener = listener;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeIntervalMs = intervalMs;
    }

    /**
     * No server is contacted here: valid parameters enter at once and onEnterRoom gets the elapsed
     * milliseconds, at least 1, whereas the SDK signs in with the userSig and may fail.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        boolean valid = params != null && params.sdkAppId != 0 && params.roomId != 0
                && params.userId != null && !params.userId.isEmpty()
                && params.userSig != null && !params.userSig.isEmpty();
        main.post(() -> {
            TRTCCloudListener l = listener;
            if (!valid) {
                if (l != null) l.onError(ERR_ENTER_ROOM_PARAM_NULL, "enter room params invalid", new android.os.Bundle());
                if (l != null) l.onEnterRoom(ERR_ENTER_ROOM_PARAM_NULL);
                return;
            }
            inRoom = true;
            if (l != null) l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
        });
    }

    public void exitRoom() {
        main.post(() -> {
            boolean was = inRoom;
            inRoom = false;
            TRTCCloudListener l = listener;
            if (was && l != null) l.onExitRoom(0);
        });
    }

    /**
     * This and the other empty methods below do nothing here, while the SDK applies each to its
     * streams or devices.
     */
    public void stopPublishing() {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setAudioCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public boolean setVideoEncoderMirror(boolean mirror) {
        return true;
    }

    public void setAudioRoute(int route) {
    }

    /**
     * The format is ignored here, so frames stay 20 ms of 48 kHz stereo; the SDK converts them to
     * the requested format.
     */
    public int setLocalProcessedAudioFrameCallbackFormat(TRTCCloudDef.TRTCAudioFrameCallbackFormat format) {
        return 0;
    }

    /** Custom video goes to the remote users of the room; this room has none. */
    public void sendCustomVideoData(int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
    }

    /**
     * No camera is opened here and nothing is rendered into the view, unlike the SDK, which shows
     * the camera preview in it.
     */
    public synchronized void startLocalPreview(boolean frontCamera, View view) {
        deviceManager.switchCamera(frontCamera);
        localView = view;
    }

    public synchronized void stopLocalPreview() {
        localView = null;
    }

    public synchronized void startRemoteView(String userId, int streamType, View view) {
        remoteViews.put(userId, view);
    }

    public synchronized void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    /** Draws the user's view (the local preview for a null or empty userId); null when there is none. */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        // The snapshot draws the Android view's own contents here, not a decoded video frame as in
        // the SDK.
        main.post(() -> {
            View view;
            synchronized (this) {
                view = userId == null || userId.isEmpty() ? localView : remoteViews.get(userId);
            }
            Bitmap bitmap = null;
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            listener.onSnapshotComplete(bitmap);
        });
    }

    public synchronized void startLocalAudio(int quality) {
        if (capturing) return;
        capturing = true;
        captureThread = new Thread(this::capture, "TRTCAudioCapture");
        captureThread.start();
    }

    public synchronized void stopLocalAudio() {
        capturing = false;
        if (captureThread != null) captureThread.interrupt();
        captureThread = null;
    }

    private void capture() {
        int frameBytes = SAMPLE_RATE * FRAME_MS / 1000 * CHANNELS * 2;
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, frameBytes * 4);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("mic");
            record.startRecording();
        } catch (RuntimeException e) {
            if (record != null) record.release();
            main.post(() -> {
                TRTCCloudListener l = listener;
                if (l != null) l.onError(ERR_MIC_START_FAIL, "open mic failed", new android.os.Bundle());
            });
            capturing = false;
            return;
        }
        long next = SystemClock.uptimeMillis();
        long lastVolume = next;
        int peak = 0;
        try {
            while (capturing) {
                byte[] data = new byte[frameBytes];
                int read = 0;
                while (read < frameBytes && capturing) {
                    int n = record.read(data, read, frameBytes - read);
                    if (n <= 0) break;
                    read += n;
                }
                if (!capturing) break;
                scale(data, captureVolume);
                peak = Math.max(peak, volumeOf(data));
                TRTCCloudListener.TRTCAudioFrameListener l = audioFrameListener;
                if (l != null) {
                    short[] music = audioEffectManager.publishedSamples(SAMPLE_RATE, frameBytes / 2 / CHANNELS);
                    // Raw and processed frames carry the same samples here, with none of the SDK's
                    // echo cancellation or noise suppression applied.
                    l.onCapturedRawAudioFrame(frame(data));
                    l.onLocalProcessedAudioFrame(frame(data));
                    l.onMixedPlayAudioFrame(frame(mix(new byte[frameBytes], music)));
                    l.onMixedAllAudioFrame(frame(mix(data.clone(), music)));
                }
                long now = SystemClock.uptimeMillis();
                if (volumeIntervalMs > 0 && now - lastVolume >= volumeIntervalMs) {
                    reportVolume(peak);
                    peak = 0;
                    lastVolume = now;
                }
                // A real microphone delivers one frame per 20 ms.
                next += FRAME_MS;
                long wait = next - SystemClock.uptimeMillis();
                if (wait > 0) Thread.sleep(wait);
            }
        } catch (InterruptedException ignored) {
        } finally {
            record.stop();
            record.release();
        }
    }

    private void reportVolume(int volume) {
        main.post(() -> {
            TRTCCloudListener l = listener;
            if (l == null) return;
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
            TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
            info.userId = "";
            info.volume = volume;
            list.add(info);
            l.onUserVoiceVolume(list, volume);
        });
    }

    private static TRTCCloudDef.TRTCAudioFrame frame(byte[] data) {
        TRTCCloudDef.TRTCAudioFrame f = new TRTCCloudDef.TRTCAudioFrame();
        f.data = data;
        f.sampleRate = SAMPLE_RATE;
        f.channel = CHANNELS;
        f.timestamp = SystemClock.uptimeMillis();
        return f;
    }

    private static void scale(byte[] pcm, int percent) {
        if (percent == 100) return;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            put(pcm, i, sample(pcm, i) * percent / 100);
        }
    }

    /** Adds mono music samples to every channel of interleaved stereo PCM. */
    private static byte[] mix(byte[] pcm, short[] music) {
        if (music == null) return pcm;
        for (int i = 0; i < music.length; i++) {
            for (int c = 0; c < CHANNELS; c++) {
                int at = 2 * (i * CHANNELS + c);
                put(pcm, at, sample(pcm, at) + music[i]);
            }
        }
        return pcm;
    }

    /** 0..100 from the frame's peak level in dBFS, -60 dB and below being 0. */
    private static int volumeOf(byte[] pcm) {
        int max = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) max = Math.max(max, Math.abs(sample(pcm, i)));
        if (max == 0) return 0;
        double db = 20 * Math.log10(max / 32768.0);
        return (int) Math.max(0, Math.min(100, (db + 60) * 100 / 60));
    }

    private static int sample(byte[] pcm, int at) {
        return (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
    }

    private static void put(byte[] pcm, int at, int value) {
        int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
        pcm[at] = (byte) v;
        pcm[at + 1] = (byte) (v >> 8);
    }
}
