/*
 * Keeps a sliding window of the last five light readings in the fragment's brightnessList and,
 * once the window is full, compares its average with 3. A passing average cancels brightnessJob,
 * marks the light row ELIGIBLE and hides loading. After the window fills, both outcomes call
 * stopDetectLight.
 */
package com.drarara.base.ui.prompt

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * 亮度传感器监听器
 * 用于检测环境光亮度，判断是否满足光照要求
 */
class BrightnessSensorListener(
    private val fragment: PromptFragment
) : SensorEventListener {

    /**
     * 传感器数据变化回调
     * @param event 传感器事件，包含光照强度数据
     */
    override fun onSensorChanged(event: SensorEvent?) {
        // 获取当前传感器的亮度值
        val rawValue = event?.values?.get(0) ?: 0f

        // 控制列表大小，最多保留5个元素
        if (fragment.brightnessList.size >= 5) {
            // Dropping the oldest reading keeps the window at five: readings 1,2,3,4,5 followed by
            // 6 leave 2,3,4,5,6, with an average of 4.
            fragment.brightnessList.removeAt(0)
        }

        // 添加新的亮度值
        fragment.brightnessList.add(rawValue)

        // No decision is made until five readings exist. A null event still adds 0f to the window,
        // which pulls the average down.
        when (fragment.brightnessList.size < 5) {
            // 列表未填满时，提示用户正在采样
            true -> fragment.promptView.loading(true, "光感检测中[$rawValue]：采样中")
            else -> when (fragment.brightnessList.average() >= 3) {
                // 平均亮度达标，隐藏加载状态并停止检测
                true -> {
                    // 停止亮度检测任务
                    fragment.brightnessJob?.cancel()
                    // 更新检测状态
                    val detectLight = fragment.promptView.detectListView.detectLight
                    fragment.updateDetectState(detectLight, DetectState.ELIGIBLE)
                    // 隐藏加载状态
                    fragment.promptView.loading(false)
                    // 停止光照检测
                    fragment.stopDetectLight()
                }
                // 平均亮度不达标，提示用户亮度不足
                else -> {
                    val detectLight = fragment.promptView.detectListView.detectLight
                    // The low-light message appears only while the light row still reads
                    // DETECTING, so a state that has already been set is not overwritten.
                    if (detectLight.tvState.text.toString() == DetectState.DETECTING.title)
                        fragment.promptView.loading(
                            true,
                            "光感检测中[$rawValue]：亮度不够"
                        )
                    // 停止光照检测
                    fragment.stopDetectLight()
                }
            }
        }
    }

    /**
     * 传感器精度变化回调
     * @param sensor 传感器对象
     * @param accuracy 精度级别
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // 不需要处理精度变化
    }

}
