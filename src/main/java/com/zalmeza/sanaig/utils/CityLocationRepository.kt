/*
 * Builds a map from place name to coordinate using the bundled pc-code.json region list, moving
 * each point by a random distance and bearing. The constructor walks the top-level entries. It
 * takes a province's own location when one is present and otherwise each child city's location,
 * and passes every point through randomOffset. getRegionName returns either the province name or
 * the city name of a HomeTown, depending on its code.
 */
package com.zalmeza.sanaig.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zalmeza.sanaig.library.model.HomeTown
import com.zalmeza.sanaig.library.model.SLocation
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import kotlin.random.Random
import com.blankj.utilcode.util.ResourceUtils

class CityLocationRepository {

    /**
     * Keys keep file order. A repeated name replaces the earlier point but keeps its first
     * position.
     */
    @JvmField
    val cityLocations = LinkedHashMap<String, SLocation>()

    companion object {
        fun getRegionName(town: HomeTown): String {
            // These four code prefixes select the province name; every other code gives the city
            // name.
            return if (town.code.startsWith("11")
                || town.code.startsWith("12")
                || town.code.startsWith("31")
                || town.code.startsWith("50")) {
                town.province
            } else {
                town.city
            }
        }
    }

    init {
        // Any failure, such as a missing name reaching !! or a coordinate that does not parse,
        // ends the whole loop and keeps only the entries added so far.
        try {
            val rawRegions = JSON.parse(ResourceUtils.readAssets2String("pc-code.json")) as JSONArray
            for (provItem in rawRegions) {
                val province = provItem as? JSONObject ?: continue
                val provLoc = province.getJSONObject("location")
                // A province with its own location adds one entry, and its children are not read.
                if (provLoc != null) {
                    val provinceName = province.getString("name")!!
                    val provLat = provLoc.getString("latitude").toDouble()
                    val provLon = provLoc.getString("longitude").toDouble()
                    val sLocation = SLocation(provLat, provLon)
                    cityLocations[provinceName] = randomOffset(sLocation)
                } else {
                    val cities = province.getJSONArray("children")
                    for (cityItem in cities) {
                        val city = cityItem as? JSONObject ?: continue
                        val cityLoc = city.getJSONObject("location")
                        if (cityLoc != null) {
                            val cityName = city.getString("name")!!
                            val lat = cityLoc.getString("latitude").toDouble()
                            val lon = cityLoc.getString("longitude").toDouble()
                            val sLocation = SLocation(lat, lon)
                            cityLocations[cityName] = randomOffset(sLocation)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // do nothing
        }
    }

    /**
     * Moves the point by a random whole-degree bearing from 0 to 359 and a random whole-metre
     * distance from 1 to 4999, solving the direct geodesic problem by iteration. b is the
     * semi-minor axis in metres, f is the flattening, and a is derived from them.
     */
    fun randomOffset(point: SLocation): SLocation {
        val baseLon = point.longitude
        val baseLat = point.latitude
        val angle = Random.nextInt(0, 360)
        val bearingRad = angle * PI / 180
        val centerDistance = Random.nextInt(1, 5000).toDouble()
        val b = 6356752.3142
        val f = 0.0033528106643315515 // WGS-84 ellipsiod
        val alpha1 = bearingRad
        val sinAlpha1 = sin(alpha1)
        val cosAlpha1 = cos(alpha1)

        val tanU1 = (1 - f) * tan(baseLat * PI / 180)
        val cosU1 = 1 / sqrt((1 + tanU1 * tanU1))
        val sinU1 = tanU1 * cosU1
        val sigma1 = atan2(tanU1, cosAlpha1)

        val sinAlpha = cosU1 * sinAlpha1
        val cosSqAlpha = 1 - sinAlpha * sinAlpha
        val a = b / (1 - f)
        val uSq = cosSqAlpha * (a * a - b * b) / (b * b)
        val bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)))
        val bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)))

        // First estimate: for 5000 m, b*bigA is about 6.36e6, so sigma starts near 7.9e-4 radians.
        // sigmaP starts at 2π, so the loop body always runs at least once.
        var sigma = centerDistance / (b * bigA)
        var sigmaP = 2 * PI

        var cos2SigmaM = 0.0
        var sinSigma = 0.0
        var cosSigma = 0.0
        // The sin and cos values from the last pass feed the final latitude and longitude
        // formulas.
        while (abs(sigma - sigmaP) > 1e-12) {
            cos2SigmaM = cos(2 * sigma1 + sigma)
            sinSigma = sin(sigma)
            cosSigma = cos(sigma)
            val deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)))
            sigmaP = sigma
            sigma = centerDistance / (b * bigA) + deltaSigma
        }
        val tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1
        val lat2 = atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1, (1 - f) * sqrt(sinAlpha * sinAlpha + tmp * tmp))
        val lambda = atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1)
        val c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha))
        val l = lambda - (1 - c) * f * sinAlpha * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)))
        val revAz = atan2(sinAlpha, -tmp)
        val lat2Deg = lat2 * 180 / PI
        val lon2Deg = baseLon + l * 180 / PI
        return SLocation(lat2Deg, lon2Deg)
    }

}
