package com.drarara.media.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.drarara.media.LogTools;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encapsulate the MediaMuxer to write Audio and Video data to file
 * 
 */
public class MediaMuxerWrapper {
	private static final String TAG = "MediaMuxerWrapper";
	private final MediaMuxer mMediaMuxer;
	private int mEncoderCount;
	private int mStartedCount;
	private boolean mIsStarted;
	private MediaEncoder mVideoEncoder, mAudioEncoder;
	private MediaRecordCallback mediaRecordCallback;

	/**
	 * Constructor method of MediaMuxerWrapper
	 *
	 * @param path
	 *            Path of the output file
	 * @param recordCb
	 *            Callback invoked after the MediaMuxer stops
	 * @throws IOException
	 */
	public MediaMuxerWrapper(String path, MediaRecordCallback recordCb) throws IOException {
		mediaRecordCallback = recordCb;
		mMediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		mEncoderCount = mStartedCount = 0;
		mIsStarted = false;
	}

	/**
	 * Accepts at most one video encoder and one MediaTRTCAudioEncoder. Passing a second one of the
	 * same kind, or any other encoder type, throws.
	 */
	public void addEncoder(final MediaEncoder encoder) {
		if (encoder instanceof MediaVideoEncoder) {
			if (mVideoEncoder != null)
				throw new IllegalArgumentException("Video encoder already added.");
			mVideoEncoder = encoder;
		} else if (encoder instanceof MediaTRTCAudioEncoder) {
			if (mAudioEncoder != null)
				throw new IllegalArgumentException("Video encoder already added.");
			mAudioEncoder = encoder;
		} else
			throw new IllegalArgumentException("unsupported encoder");
		// The count is recomputed from the two slots, so it is always 0, 1 or 2. start() waits
		// until this many encoders have reported in.
		mEncoderCount = (mVideoEncoder != null ? 1 : 0) + (mAudioEncoder != null ? 1 : 0);
	}

	/**
	 * Adds a track to the muxer; not allowed once the muxer has started
	 * 
	 * @param format
	 *            format of the track
	 * @return index of the added track
	 */
	public synchronized int addTrack(final MediaFormat format) {
		// MediaMuxer accepts tracks only before it starts, so every encoder must add its track
		// before the last encoder calls start().
		if (mIsStarted)
			throw new IllegalStateException("muxer already started");
		final int track = mMediaMuxer.addTrack(format);
		LogTools.INSTANCE.i(TAG, "addTrack:trackNum=" + mEncoderCount + ",trackIx=" + track + ",format=" + format);
		return track;
	}

	public synchronized boolean isStarted() {
		return mIsStarted;
	}

	/**
	 * Preparation for MediEncoder
	 * 
	 * @throws IOException
	 */
	public void prepare() throws IOException {
		if (mVideoEncoder != null)
			mVideoEncoder.prepare();
		if (mAudioEncoder != null)
			mAudioEncoder.prepare();

	}

	/**
	 * Called by each MediaEncoder when it starts; the muxer starts once all
	 * encoders have started <br>
	 * Return true in mIsStarted
	 */
	public synchronized boolean start() {
		LogTools.INSTANCE.v(TAG, "start:");
		// Each encoder calls this once. The muxer starts only when the last one arrives, and it
		// never starts if no encoder was added.
		mStartedCount++;
		if ((mEncoderCount > 0) && (mStartedCount == mEncoderCount)) {
			mMediaMuxer.start();
			mIsStarted = true;
			// Wakes any threads blocked in wait() on this wrapper until the muxer is running.
			notifyAll();
			LogTools.INSTANCE.v(TAG, "MediaMuxer started:");
		}
		return mIsStarted;
	}

	/**
	 * Call to start capturing Audio, Video
	 */
	public void startRecord() {
		if (mVideoEncoder != null)
			mVideoEncoder.startCapture();
		if (mAudioEncoder != null)
			mAudioEncoder.startCapture();
	}

	/**
	 * Called by each MediaEncoder when it stops; the muxer is stopped and
	 * released once all encoders have stopped<br>
	 */
	public synchronized void stop() {
		LogTools.INSTANCE.v(TAG, "stop:mStartedCount=" + mStartedCount);
		LogTools.INSTANCE.v(TAG, "stop:mediaRecordCallback==" + (mediaRecordCallback == null));
		// Counts down the encoders that started. The muxer is stopped and released when the count
		// reaches zero, which happens only after all of them have stopped.
		mStartedCount--;
		if ((mEncoderCount > 0) && (mStartedCount <= 0)) {
			try {
				if (mIsStarted)
					mMediaMuxer.stop();
				mMediaMuxer.release();
			} catch (final Exception e) {
				LogTools.INSTANCE.e(TAG, "stop MediaMuxer Error: " + e.getMessage());
			} finally {
				// This runs in finally, so the callback fires even if the muxer fails to stop.
				// Clearing it afterwards keeps it from firing twice.
				if (mediaRecordCallback != null) {
					mediaRecordCallback.onRecordStop();
					LogTools.INSTANCE.v(TAG, "stop:mediaRecordCallback.onRecordStop() called");
					mediaRecordCallback = null;
				}
			}
			mIsStarted = false;
			LogTools.INSTANCE.v(TAG, "MediaMuxer stopped:");
		}
	}

	/**
	 * Call to stop recording
	 */
	public void stopRecord() {
		// If the muxer never started, no encoder will call stop(), so the callback is invoked
		// directly here. Clearing the encoder fields makes a second call leave the encoders alone.
		// Read before the encoders are told to stop, as their stop may clear it on their threads.
		final boolean started = mIsStarted;
		if (mVideoEncoder != null) {
			mVideoEncoder.stopCapture();
			mVideoEncoder = null;
		}
		if (mAudioEncoder != null) {
			mAudioEncoder.stopCapture();
			mAudioEncoder = null;
		}
		if (!started && mediaRecordCallback != null) {
			mediaRecordCallback.onRecordStop();
			mediaRecordCallback = null;
		}
	}

	/**
	 * Writing a MediaMuxer
	 * 
	 * @param trackIndex
	 * @param byteBuf
	 * @param bufferInfo
	 */
	public synchronized void writeSampleData(final int trackIndex,
			final ByteBuffer byteBuf,
			final MediaCodec.BufferInfo bufferInfo) {
		try {
			// Writes are skipped once every encoder has stopped. Muxer errors are printed rather
			// than thrown, so the calling encoder thread keeps running.
			if (mStartedCount > 0) {
				mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
			}
		} catch (IllegalStateException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public interface MediaRecordCallback {
		/**
		 * The callback after the MediaMuxer stops
		 */
		void onRecordStop();
	}
}
