/*
 * Builds a short place label by stripping administrative suffixes from a province name and a city
 * name separately, then joining the two with a space. Only convert is public and it calls both
 * helpers.
 */
package com.drarara.record.ui

class LocationConverter {

    // Municipalities and special administrative regions carry no separate city part
    private fun convertCity(city: String) = when {
        city == "北京市" || city == "天津市" || city == "重庆市" || city == "上海市" ||
                city == "澳门特别行政区" || city == "香港特别行政区" -> ""
        city.endsWith("市") -> city.removeSuffix("市")
        else -> city
    }

    private fun convertProvince(province: String) = when {
        // Suffix checks come first, so a municipality given as the province, such as 北京市, becomes
        // 北京.
        province.endsWith("市") -> province.removeSuffix("市")
        province.endsWith("省") -> province.removeSuffix("省")
        province == "新疆维吾尔自治区" -> "新疆"
        province == "西藏自治区" -> "西藏"
        province == "广西壮族自治区" -> "广西"
        province == "内蒙古自治区" -> "内蒙古"
        province == "宁夏回族自治区" -> "宁夏"
        province == "澳门特别行政区" -> "澳门"
        province == "香港特别行政区" -> "香港"
        else -> province
    }

    fun convert(province: String, city: String): String {
        val pv = convertProvince(province)
        return convertCity(city).let {
            when {
                // For province 北京市 and city 北京市, the city part is empty, so the result is just 北京
                // with no trailing space.
                it.isEmpty() -> pv
                else -> "$pv ${it}"
            }
        }
    }
}
