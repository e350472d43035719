/*
 * Feeds PCM frames supplied from outside into an AAC encoder on a dedicated urgent-audio-priority
 * thread. prepare configures and starts the MediaCodec, and startCapture then creates the
 * HandlerThread and its Handler. addAudioData posts each frame as a message, which the handler
 * hands to encode with a timestamp while capture is running. release quits the thread and drops
 * the handler, so frames arriving afterwards are ignored.
 */
package com.drarara.media.record;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.drarara.media.LogTools;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encoding Class for Audio
 * 
 */
public class MediaTRTCAudioEncoder extends MediaEncoder {
	private static final String TAG = "MediaAudioEncoder";

	public static final int CHANNEL_COUNT = 2;
	private static final String MIME_TYPE = "audio/mp4a-latm";
	private static final int SAMPLE_RATE = 48000;
	private static final int BIT_RATE = 64000;

	private HandlerThread mAudioThread = null;

	private Handler audioHandler;

	public MediaTRTCAudioEncoder(final MediaMuxerWrapper muxer) {
		super(muxer);
	}

	/**
	 * Delivery of audio sampling data to Handler to perform encoding processing
	 * 
	 * @param arg
	 */
	public void addAudioData(AudioFrame arg) {
		// Frames that arrive before startCapture or after release are silently dropped, because
		// the handler is null then.
		if (audioHandler != null) {
			Message mes = new Message();
			// Only the buffer and its length travel in the message; the frame's offset, sample
			// rate and channel count are not passed on.
			mes.obj = arg.getBuffer();
			mes.arg1 = arg.getLength();
			audioHandler.sendMessage(mes);
		}
	}

	@Override
	public void prepare() throws IOException {
		LogTools.INSTANCE.v(TAG, "prepare:");
		mTrackIndex = -1;
		mMuxerStarted = mIsEOS = false;
		// Return null if there is no codec that supports MediaFormat.MIMETYPE_AUDIO_AAC
		final MediaCodecInfo audioCodecInfo = MediaCodecUtils.selectAudioCodec(MIME_TYPE);
		// With no matching codec, prepare returns without throwing and leaves mMediaCodec unset.
		if (audioCodecInfo == null) {
			LogTools.INSTANCE.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
			return;
		}
		LogTools.INSTANCE.i(TAG, "selected codec: " + audioCodecInfo.getName());

		final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
		audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
				MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
		audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
		// This replaces the channel count of 1 given to createAudioFormat, so the codec is
		// configured for 2 channels.
		audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANNEL_COUNT);
		LogTools.INSTANCE.i(TAG, "format: " + audioFormat);
		mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
		mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mMediaCodec.start();
		LogTools.INSTANCE.i(TAG, "prepare finishing");
	}

	@Override
	public void release() {
		if (mAudioThread != null) {
			// Looper quit discards any frames still queued, so they are never encoded.
			mAudioThread.quit();
			mAudioThread = null;
		}
		if (audioHandler != null) {
			audioHandler = null;
		}

		super.release();
	}

	@Override
	public void startCapture() {
		super.startCapture();
		// The guard keeps a repeated startCapture from creating a second thread and handler.
		if (mAudioThread == null) {
			mAudioThread = new HandlerThread("AudioEncoderThread", Process.THREAD_PRIORITY_URGENT_AUDIO);
			mAudioThread.start();
			audioHandler = new Handler(mAudioThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					try {
						boolean isCapturing = mIsCapturing;
						if (isCapturing) {
							// Encoding stops once a stop is requested or end of stream is reached,
							// but frameAvailableSoon still runs for every message while capturing.
							if (mIsCapturing && !mRequestStop && !mIsEOS) {
								encode((ByteBuffer) msg.obj, msg.arg1, getPTSUs());
								frameAvailableSoon();
							}
							frameAvailableSoon();
						}
					} catch (Exception e) {
						LogTools.INSTANCE.e(TAG, "AudioThread#run: " + e);
					}
				}
			};
		}
	}

}
