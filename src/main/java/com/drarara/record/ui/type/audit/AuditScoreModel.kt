/*
 * Sorts an integer score into one of three bands, each giving a color and a string resource; both
 * getters test the same cut-offs, so color and label stay paired.
 */
package com.drarara.record.ui.type.audit

import android.graphics.Color
import com.drarara.record.R

data class AuditScoreModel(
    val score:Int
) {

    val colorInt:Int
        get() {

            // A score of 72 fails the first test and passes the second, landing in the middle
            // band; anything below 60, negatives included, falls through to the last.
            return if(score >= 80) Color.parseColor("#1CA718")
            else if(score >= 60) Color.parseColor("#FF9C00")
            else Color.parseColor("#D31146")
        }

    val titleRes:Int
        get() {
            return if(score >= 80) R.string.drarara_fragment_record_audit_score_green
            else if(score >= 60) R.string.drarara_fragment_record_audit_score_yellow
            else R.string.drarara_fragment_record_audit_score_red
        }
}
