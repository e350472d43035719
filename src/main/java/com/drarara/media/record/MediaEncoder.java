package com.drarara.media.record;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.drarara.media.LogTools;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Base of the encoders that feed a MediaMuxerWrapper. The constructor registers the encoder with
 * the muxer and starts its drain thread, which writes the codec's output to the muxer each time
 * frameAvailableSoon() is called, and on stopCapture() drains, signals end of stream, drains again
 * and releases.
 */
public abstract class MediaEncoder implements Runnable {
	private static final String TAG = "MediaEncoder";
	protected static final int TIMEOUT_USEC = 10000;

	protected final Object mSync = new Object();
	/**
	 * Flag that indicates this encoder is capturing now.
	 */
	protected volatile boolean mIsCapturing;
	/**
	 * Number of drain requests not yet served.
	 */
	private int mRequestDrain;
	/**
	 * Flag to request stop capturing
	 */
	protected volatile boolean mRequestStop;
	/**
	 * Flag that indicates the encoder received EOS (End Of Stream)
	 */
	protected boolean mIsEOS;
	/**
	 * Flag that indicates the muxer is running
	 */
	protected boolean mMuxerStarted;
	/**
	 * Track number of this encoder in the muxer
	 */
	protected int mTrackIndex;
	protected MediaCodec mMediaCodec;
	protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;
	private MediaCodec.BufferInfo mBufferInfo;
	private long prevOutputPTSUs = 0;

	public MediaEncoder(final MediaMuxerWrapper muxer) {
		if (muxer == null) throw new NullPointerException("MediaMuxerWrapper is null");
		mWeakMuxer = new WeakReference<>(muxer);
		muxer.addEncoder(this);
		synchronized (mSync) {
			mBufferInfo = new MediaCodec.BufferInfo();
			new Thread(this, getClass().getSimpleName()).start();
			try {
				// Waits until the drain thread runs.
				mSync.wait();
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Tells the drain thread that output is (or soon will be) ready.
	 *
	 * @return false when the encoder is not capturing or is stopping
	 */
	public boolean frameAvailableSoon() {
		synchronized (mSync) {
			if (!mIsCapturing || mRequestStop) {
				return false;
			}
			mRequestDrain++;
			mSync.notifyAll();
		}
		return true;
	}

	/**
	 * The drain thread.
	 */
	@Override
	public void run() {
		synchronized (mSync) {
			mRequestStop = false;
			mRequestDrain = 0;
			mSync.notify();
		}
		boolean localRequestStop;
		boolean localRequestDrain;
		while (true) {
			synchronized (mSync) {
				localRequestStop = mRequestStop;
				localRequestDrain = (mRequestDrain > 0);
				if (localRequestDrain)
					mRequestDrain--;
			}
			if (localRequestStop) {
				drain();
				// request stop recording
				signalEndOfInputStream();
				// process output data again for EOS signal
				drain();
				// release all related objects
				release();
				break;
			}
			if (localRequestDrain) {
				drain();
			} else {
				synchronized (mSync) {
					try {
						mSync.wait();
					} catch (final InterruptedException e) {
						break;
					}
				}
			}
		}
		synchronized (mSync) {
			mRequestStop = true;
			mIsCapturing = false;
		}
	}

	public abstract void prepare() throws IOException;

	public void startCapture() {
		synchronized (mSync) {
			mIsCapturing = true;
			mRequestStop = false;
			mSync.notifyAll();
		}
	}

	/**
	 * Asks the drain thread to finish: the codec gets end of stream, then is released, and the
	 * muxer is stopped.
	 */
	public void stopCapture() {
		synchronized (mSync) {
			if (!mIsCapturing || mRequestStop) {
				return;
			}
			mRequestStop = true;
			mSync.notifyAll();
		}
	}

	/**
	 * Releases the codec, then tells the muxer this encoder has stopped.
	 */
	public void release() {
		mIsCapturing = false;
		if (mMediaCodec != null) {
			try {
				mMediaCodec.stop();
				mMediaCodec.release();
				mMediaCodec = null;
			} catch (final Exception e) {
				LogTools.INSTANCE.e(TAG, "failed releasing MediaCodec: " + e);
			}
		}
		if (mMuxerStarted) {
			final MediaMuxerWrapper muxer = mWeakMuxer.get();
			if (muxer != null) {
				try {
					muxer.stop();
				} catch (final Exception e) {
					LogTools.INSTANCE.e(TAG, "failed stopping muxer: " + e);
				}
			}
		}
		mBufferInfo = null;
	}

	public void signalEndOfInputStream() {
		// An empty buffer with the end of stream flag.
		encode(null, 0, getPTSUs());
	}

	/**
	 * Queues length bytes of buffer to the codec (an empty buffer signals end of stream).
	 */
	protected void encode(final ByteBuffer buffer, final int length, final long presentationTimeUs) {
		if (!mIsCapturing || mMediaCodec == null) return;
		while (mIsCapturing) {
			final int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
			if (inputBufferIndex >= 0) {
				final ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
				inputBuffer.clear();
				if (buffer != null && length > 0) {
					final ByteBuffer slice = buffer.duplicate();
					slice.position(0);
					slice.limit(Math.min(length, slice.capacity()));
					inputBuffer.put(slice);
				}
				if (length <= 0) {
					mIsEOS = true;
					mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0,
							presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				} else {
					mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length,
							presentationTimeUs, 0);
				}
				break;
			}
			// INFO_TRY_AGAIN_LATER: wait for an input buffer to come free.
		}
	}

	/**
	 * Moves the codec's output to the muxer; on the first format change adds this track and
	 * waits until every encoder has added its track and the muxer has started.
	 */
	protected void drain() {
		if (mMediaCodec == null) return;
		final MediaMuxerWrapper muxer = mWeakMuxer.get();
		if (muxer == null) {
			return;
		}
		int count = 0;
		LOOP:
		while (mIsCapturing) {
			final int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
			if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
				// No output yet: give up after a few tries unless end of stream is awaited.
				if (!mIsEOS) {
					if (++count > 5)
						break LOOP;
				}
			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				if (mMuxerStarted) {
					throw new RuntimeException("format changed twice");
				}
				final MediaFormat format = mMediaCodec.getOutputFormat();
				mTrackIndex = muxer.addTrack(format);
				mMuxerStarted = true;
				if (!muxer.start()) {
					// Waits for the other encoders.
					synchronized (muxer) {
						while (!muxer.isStarted())
							try {
								muxer.wait(100);
							} catch (final InterruptedException e) {
								break LOOP;
							}
					}
				}
			} else if (encoderStatus >= 0) {
				final ByteBuffer encodedData = mMediaCodec.getOutputBuffer(encoderStatus);
				if (encodedData == null) {
					throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
				}
				if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					// The codec config is already in the format given to the muxer.
					mBufferInfo.size = 0;
				}
				if (mBufferInfo.size != 0) {
					count = 0;
					if (!mMuxerStarted) {
						throw new RuntimeException("drain:muxer hasn't started");
					}
					mBufferInfo.presentationTimeUs = getPTSUs();
					muxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
					prevOutputPTSUs = mBufferInfo.presentationTimeUs;
				}
				mMediaCodec.releaseOutputBuffer(encoderStatus, false);
				if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					mIsCapturing = false;
					break;
				}
			}
		}
	}

	/**
	 * Presentation time in microseconds, never less than the last one written.
	 */
	protected long getPTSUs() {
		long result = System.nanoTime() / 1000L;
		if (result < prevOutputPTSUs)
			result = (prevOutputPTSUs - result) + result;
		return result;
	}
}
