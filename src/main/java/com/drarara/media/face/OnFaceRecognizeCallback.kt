/*
 * Single-method callback that reports a face's index and size, and any of those values may be
 * null.
 */
package com.drarara.media.face

/**
 * SUMMARY 人脸识别回调信息
 */
fun interface OnFaceRecognizeCallback {

    fun onFaceSizeBack(faceIndex:Int?,width:Int?,height:Int?)

}
