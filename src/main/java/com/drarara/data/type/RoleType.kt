/*
 * Three participant roles, serialized by their desc text, plus conversions between a role and user
 * ids such as policyholder_7.
 */
package com.drarara.data.type

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class RoleType(val desc: String) {
    @SerializedName("业务员")
    SALESMAN("业务员"),

    @SerializedName("投保人")
    POLICYHOLDER("投保人"),

    @SerializedName("被保人")
    INSURED("被保人")
}

val String.toRoleType: RoleType?
    get() {
        // Only text before the first underscore counts, and it must be lowercase: insured_42 gives
        // INSURED, while Insured_42 gives null.
        val roles = split("_")
        val role = roles[0]
        var roleType: RoleType? = null
        when (role) {
            RoleType.SALESMAN.name.lowercase(Locale.ROOT) -> {
                roleType = RoleType.SALESMAN
            }

            RoleType.POLICYHOLDER.name.lowercase(Locale.ROOT) -> {
                roleType = RoleType.POLICYHOLDER
            }

            RoleType.INSURED.name.lowercase(Locale.ROOT) -> {
                roleType = RoleType.INSURED
            }
        }
        return roleType
    }

/**
 * Inverse of toRoleType: POLICYHOLDER with 7 gives policyholder_7.
 */
fun RoleType.toUserId(id: Int): String {
    val role = name.lowercase(Locale.ROOT)
    return "${role}_${id}"
}
