/*
 * Estimates loudness of 16-bit little-endian PCM audio by averaging sample magnitudes and
 * returning 10·log10(1 + average), so silence gives 0.
 */
package com.drarara.media.util;

public class VoiceVolumeUtil {
    public static int count = 1;
    public static double mAverageVolume = 0f;
    public static double mPeakVolume = 0f;

    public static double doublecalculateVolume(byte[] buffer) {
        double sumVolume = 0.0;
        double avgVolume = 0.0;
        double db;

        for (int i = 0; i < buffer.length - 1; i += 2) {
            int v1 = buffer[i] & 0xFF;
            int v2 = buffer[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);// <<按位左移运算符。左操作数按位左移右操作数指定的位数。
            // Negative samples are folded to a magnitude, e.g. bytes FF FF give 0xFFFF, which
            // becomes 0; a trailing odd byte is skipped by the loop bound.
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sumVolume += Math.abs(temp);
        }

        // A buffer under two bytes divides 0.0 by 0, so NaN is returned.
        avgVolume = sumVolume / (buffer.length / 2);
        db = (10 * Math.log10(1 + avgVolume));
        return db;
    }
}
