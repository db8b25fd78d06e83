/*
 * Computes the great-circle distance between two points and converts GCJ-02 coordinates back to
 * GPS84. transform adds an offset that transformLat and transformLon build from the point's
 * difference to longitude 105 and latitude 35. gcj02_To_Gps84 reflects the input about that
 * shifted point, and points outside the outOfChina box pass through unchanged.
 */
package com.pelratro.strong.learning.utils

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object LocationUtils {

    var pi = 3.14159265358979324

    var x_pi = 52.35987755982988

    //定义一些常量
    var a = 6378245.0
    var ee = 0.00669342162296594323 //(a^2 - b^2) / a^2;
    // 两个经纬度之间的距离，返回米
    fun distance(
            longitude1: Double,
            latitude1: Double,
            longitude2: Double,
            latitude2: Double
    ): Double {
        // The haversine formula gives the central angle in radians, which is scaled by this
        // radius; the local a and b shadow the object's field a.
        val EARTH_RADIUS = 6378137.0 //单位M
        val radLat1: Double = rad(latitude1)
        val radLat2: Double = rad(latitude2)
        val a: Double = radLat1 - radLat2
        val b: Double = rad(longitude1) - rad(longitude2)
        var s = 2 * asin(
                sqrt(
                        sin(a / 2).pow(2.0) +
                                cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2.0)
                )
        )
        s *= EARTH_RADIUS
        // Rounds to four decimal places of a metre; e.g. 123.456789 becomes 1234567.89, which
        // rounds to 1234568 and then gives 123.4568.
        s = Math.round(s * 10000) / 10000.0
        return s
    }

    fun rad(d: Double): Double {
        return d * Math.PI / 180.0
    }

    fun gcj02_To_Gps84(lat: Double, lon: Double): DoubleArray {
        val gps = transform(lat, lon)
        // A one-step inverse: it treats the offset at the GCJ-02 point as the offset at the true
        // point, so the result is 2×input − transform(input). Outside the box, transform returns
        // the input, so the result equals the input. transform returns [lat, lon], hence index 1
        // here for longitude.
        val lontitude = lon * 2 - gps[1]
        val latitude = lat * 2 - gps[0]
        return doubleArrayOf(latitude, lontitude)
    }

    fun transform(lat: Double, lon: Double): DoubleArray {
        if (outOfChina(lat, lon)) {
            return doubleArrayOf(lat, lon)
        }
        var dLat = transformLat(lon - 105.0, lat - 35.0)
        var dLon = transformLon(lon - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * pi
        var magic = sin(radLat)
        magic = 1 - ee * magic * magic
        val sqrtMagic = sqrt(magic)
        // magic is 1 − ee·sin²(lat). Dividing by a(1−ee)/magic^1.5 and by a·cos(lat)/√magic, the
        // ellipsoid's meridian and parallel radii, turns the offsets into degrees.
        dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * pi)
        dLon = dLon * 180.0 / (a / sqrtMagic * cos(radLat) * pi)
        val mgLat = lat + dLat
        val mgLon = lon + dLon
        return doubleArrayOf(mgLat, mgLon)
    }

    fun transformLon(x: Double, y: Double): Double {
        var lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(abs(x))
        lon += (
                20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)
			   ) * 2.0 / 3.0
        lon += (
                20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)
			   ) * 2.0 / 3.0
        lon += (
                150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(
                        x / 30.0 * pi
                )
			   ) * 2.0 / 3.0
        return lon
    }

    fun transformLat(x: Double, y: Double): Double {
        var lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(abs(x))
        lat += (
                20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)
			   ) * 2.0 / 3.0
        lat += (
                20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)
			   ) * 2.0 / 3.0
        lat += (
                160.0 * Math.sin(y / 12.0 * pi) + 320.0 * Math.sin(
                        y * pi / 30.0
                )
			   ) * 2.0 / 3.0
        return lat
    }

    /**
     * 判断是否在国内，不在国内则不做偏移
     */
    fun outOfChina(lat: Double, lon: Double): Boolean {
        // The box is bounded by fixed longitude and latitude limits in degrees; a point lying
        // exactly on an edge counts as inside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271
    }
}
