package com.drarara.media.record;

import java.nio.ByteBuffer;

/**
 * Audio sample data
 * 
 */
public class AudioFrame {
	/**
	 * Holds the caller's ByteBuffer itself. Offset and length mark the PCM slice inside it, and
	 * sampleRate and channel describe that slice.
	 */
	private ByteBuffer buffer;
	private int offset;
	private int length;
	private int sampleRate;
	private int channel;

	/**
	 * Constructor method for audio sampling data
	 * 
	 * @param buffer
	 *            PCM sampling data
	 * @param offset
	 *            Offset from the buffer
	 * @param length
	 *            Length of PCM sampling Buffer
	 * @param sampleRate
	 *            Sampling rate
	 * @param channel
	 *            Number of channels
	 */
	public AudioFrame(ByteBuffer buffer, int offset, int length, int sampleRate, int channel) {
		// Values are stored exactly as given, with no range checks.
		// MediaTRTCAudioEncoder.addAudioData reads only the buffer and the length, so offset,
		// sampleRate and channel have no effect on encoding there.
		this.buffer = buffer;
		this.offset = offset;
		this.length = length;
		this.sampleRate = sampleRate;
		this.channel = channel;
	}

	/**
	 * @return the buffer
	 */
	public ByteBuffer getBuffer() {
		return buffer;
	}

	/**
	 * @return the channel
	 */
	public int getChannel() {
		return channel;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @return Offset from the buffer
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @return the sampleRate
	 */
	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * @param buffer
	 *            the buffer to set
	 */
	public void setBuffer(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Set the offset from the buffer
	 * 
	 * @param offset
	 *            offset from the buffer
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @param sampleRate
	 *            the sampleRate to set
	 */
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

}
