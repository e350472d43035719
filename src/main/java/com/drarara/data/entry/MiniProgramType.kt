package com.drarara.data.entry

/**
 * WeChat mini-program release type.
 *
 * @property type Mini-program release type: 0 production, 1 test, 2 preview.
 */
enum class MiniProgramType(val type: Int) {

    /**
     * Production release.
     */
    RELEASE(0),

    /**
     * Test release.
     */
    TEST(1),

    /**
     * Preview release.
     */
    PREVIEW(2)
}
