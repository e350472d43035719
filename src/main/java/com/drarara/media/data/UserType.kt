package com.drarara.media.data

/**
 * 用户类型
 */
enum class UserType {
    /**
     * 本地用户
     */
    LOCAL,

    /**
     * 远端用户1
     */
    REMOTE1,

    /**
     * 远端用户2
     */
    REMOTE2
}
