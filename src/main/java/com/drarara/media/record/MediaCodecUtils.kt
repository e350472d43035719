/*
 * Fits a requested video size to an encoder's limits and picks encoders before recording.
 * getSuitableVideoSize clamps a size to the upper width and height bounds of a VideoCapabilities,
 * keeps the aspect ratio and forces even values. selectAudioCodec and selectVideoCodec each scan
 * MediaCodecList.ALL_CODECS and return the first encoder that matches the MIME type, and for video
 * also the color format, or null if none does. The helpers are static and share no state.
 */
package com.drarara.media.record

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Size

class MediaCodecUtils {

    companion object {

        /**
         * Only the upper bounds are read. Integer division truncates. For example, a request of
         * 2000x1000 against a limit of 1920x1080 takes the first branch: width 1920, height
         * 1920*1000/2000 = 960.
         */
        @JvmStatic
        fun getSuitableVideoSize(
            info: MediaCodecInfo.VideoCapabilities,
            selectWidth: Int,
            selectHeight: Int
        ): Size {

            // 获取该编码器支持的宽高范围
            val widthRange = info.supportedWidths
            val heightRange = info.supportedHeights

            // 限制宽高 上限值
            val maxWidth = widthRange.upper
            val maxHeight = heightRange.upper


            // 防止宽高超出 硬编码器的上限
            var width = 0
            var height = 0

            when {
                selectWidth > maxWidth && selectHeight <= maxHeight -> {
                    width = maxWidth
                    height = maxWidth * selectHeight / selectWidth
                }
                selectWidth <= maxWidth && selectHeight > maxHeight -> {
                    height = maxHeight
                    width = maxHeight * selectWidth / selectHeight
                }

                // When both sides exceed the limit, the size is first scaled to the max width and
                // then rescaled if it is still too tall. For example, 4000x3000 against 1920x1080
                // gives 1920x1440, then width 1080*1920/1440 = 1440 and height 1080.
                selectWidth > maxWidth && selectHeight > maxHeight -> {
                    width = maxWidth
                    height = maxWidth * selectHeight / selectWidth
                    if (height > maxHeight) {
                        width = maxHeight * width / height
                        height = maxHeight
                    }
                }
                else -> {
                    width = selectWidth
                    height = selectHeight
                }
            }

            // 宽高不能是奇数
            if (width and 0x01 == 1) {
                width--
            }
            if (height and 0x01 == 1) {
                height--
            }

            return Size(width,height)
        }

        @JvmStatic
        fun selectAudioCodec(mimeType: String): MediaCodecInfo? {
            val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            val mediaCodecInfoList = mediaCodecList.codecInfos
            var mediaCodecInfo: MediaCodecInfo? = null
            for (codecInfo in mediaCodecInfoList) {
                if (!codecInfo.isEncoder) {
                    continue
                }

                // The MIME comparison ignores case. Because of the break, the first matching
                // encoder in list order is returned.
                val typeList =
                    codecInfo.supportedTypes.filter { it.equals(mimeType, ignoreCase = true) }
                if (typeList.isEmpty()) {
                    continue
                }
                mediaCodecInfo = codecInfo
                break
            }
            return mediaCodecInfo
        }

        @JvmStatic
        fun selectVideoCodec(mimeType: String, colorFormat: Int): MediaCodecInfo? {

            val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            val mediaCodecInfoList = mediaCodecList.codecInfos
            var mediaCodecInfo: MediaCodecInfo? = null

            // Codecs are tested in MediaCodecList order, so the first encoder that passes every
            // filter wins.
            for (codecInfo in mediaCodecInfoList) {

                // 过滤不是编码器
                if (!codecInfo.isEncoder) {
                    continue
                }

                // 过滤不支持该颜色格式的编码器，获取能力失败时视为不支持
                val isSupportColorFormats = kotlin.runCatching {
                    codecInfo.getCapabilitiesForType(mimeType).colorFormats.contains(colorFormat)
                }.getOrDefault(false)

                if (!isSupportColorFormats) {
                    continue
                }

                // 过滤不支持MIME类型的编码器
                val typeList =
                    codecInfo.supportedTypes.filter { it.equals(mimeType, ignoreCase = true) && isSupportColorFormats }
                if (typeList.isEmpty()) {
                    continue
                }

                mediaCodecInfo = codecInfo
                break
            }
            return mediaCodecInfo
        }

    }


}
