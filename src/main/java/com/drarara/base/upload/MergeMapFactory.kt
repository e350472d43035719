/*
 * Supplies a new, empty map from Int keys to MergeInfo on each call.
 */
package com.drarara.base.upload

import com.drarara.base.data.api.upload.MergeInfo
import java.util.HashMap

internal object MergeMapFactory : () -> HashMap<Int, MergeInfo> {
    override fun invoke(): HashMap<Int, MergeInfo> {
        return HashMap()
    }
}
