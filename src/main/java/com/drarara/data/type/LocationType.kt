/*
 * Five location arrangements; with no fields, only name and ordinal identify each.
 */
package com.drarara.data.type

enum class LocationType {
    WITH_POLICYHOLDER,
    WITH_INSURED,
    POLICYHOLDER_WITH_INSURED,
    SEPARATE_EACH_OTHER,
    ALL_TOGETHER
}
