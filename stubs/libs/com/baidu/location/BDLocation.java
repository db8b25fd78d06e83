// Stand-in for the Baidu location SDK (not served here; the real one needs a native library):
// one position fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    /** Result types; a fix is valid for GPS, network and offline results. */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 10;
    public static final int TypeNetWorkException = 11;
    public static final int TypeCriteriaException = 12;

    private int locType;
    private double latitude;
    private double longitude;
    private double altitude = Double.MIN_VALUE;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean hasAltitude() {
        return altitude != Double.MIN_VALUE;
    }

    public double getAltitude() {
        return altitude;
    }

    /** No speed, satellite, accuracy or operator data is known here. */
    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    public int getOperators() {
        return 0;
    }
}
