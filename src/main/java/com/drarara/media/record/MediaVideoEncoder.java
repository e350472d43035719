package com.drarara.media.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.util.Size;
import android.view.Surface;

import com.drarara.media.LogTools;

import java.io.IOException;

/**
 * Encoding Class for Video
 * 
 */
public class MediaVideoEncoder extends MediaEncoder {
	private static final String TAG = "MediaVideoEncoder";

	public MediaVideoEncoder(final MediaMuxerWrapper muxer, final int width, final int height) {
		super(muxer);
		LogTools.INSTANCE.i(TAG, "MediaVideoEncoder: ");
		mWidth = width;
		mHeight = height;
	}

	private static final String MIME_TYPE = "video/avc";
	// parameters for recording
	private static final int FRAME_RATE = 15;

	/**
	 * Calculates the bit rate from the frame size and frame rate
	 */
	private int calcBitRate() {
		// Uses the requested size, not the adjusted one. Example: 1280x720 gives
		// 1280*720*12*15/250 = 663552 bps, logged as 0.63 Mbps. The product is computed in int and
		// overflows once width*height exceeds about 11.9 million.
		final int bitrate = (int) (mWidth * mHeight * 12 * FRAME_RATE / 250);
		LogTools.INSTANCE.i(TAG, String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
		return bitrate;
	}

	/**
	 * Set once in the constructor. These are the requested dimensions, which may differ from the
	 * size the codec finally uses.
	 */
	private final int mWidth;
	private final int mHeight;
	private Surface mSurface;

	/**
	 * @return H/W encoder input surface
	 */
	public Surface getmSurface() {
		return mSurface;
	}

	@Override
	public void prepare() throws IOException {
		LogTools.INSTANCE.i(TAG, "prepare: ");
		mTrackIndex = -1;
		mMuxerStarted = mIsEOS = false;
		// Return null if there is no codec that supports MediaFormat.MIMETYPE_VIDEO_AVC
		final MediaCodecInfo videoCodecInfo = MediaCodecUtils.selectVideoCodec(MIME_TYPE,
				CodecCapabilities.COLOR_FormatSurface);
		// When no codec is found, mSurface stays null and the codec is left unset.
		if (videoCodecInfo == null) {
			LogTools.INSTANCE.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
			return;
		}
		LogTools.INSTANCE.i(TAG, "selected codec: " + videoCodecInfo.getName());

		// The codec's capabilities may force a size different from the requested one, so the
		// format and the max keys below use this adjusted size.
		final Size size = MediaCodecUtils.getSuitableVideoSize(videoCodecInfo
				.getCapabilitiesForType(MIME_TYPE).getVideoCapabilities(), mWidth, mHeight);
		final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, size.getWidth(),
				size.getHeight());
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
		format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
		// Requests a key frame every 10 seconds, which is 150 frames at 15 fps.
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
		format.setInteger(MediaFormat.KEY_MAX_WIDTH, size.getWidth());
		format.setInteger(MediaFormat.KEY_MAX_HEIGHT, size.getHeight());

		LogTools.INSTANCE.i(TAG, "format: " + format);
		mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
		mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		// get Surface for encoder input, cannot call this method before MediaCodec#configure
		mSurface = mMediaCodec.createInputSurface();
		// The codec is started only after the input surface exists, because the surface must be
		// created between configure and start.
		mMediaCodec.start();
		LogTools.INSTANCE.i(TAG, "prepare finishing");
	}

	@Override
	public void release() {
		LogTools.INSTANCE.i(TAG, "release:");
		// The input surface is released before super.release().
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		super.release();
	}

	@Override
	public void signalEndOfInputStream() {
		LogTools.INSTANCE.d(TAG, "sending EOS to encoder");
		// signalEndOfInputStream is available only with Surface
		// input(MediaCodec#createInputSurface). Without a codec (none found in prepare) there is
		// nothing to end.
		if (mMediaCodec == null) return;
		mMediaCodec.signalEndOfInputStream();
		mIsEOS = true;
	}

}
