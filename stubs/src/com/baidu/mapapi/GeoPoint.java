// Stand-in for the Baidu map SDK (not served by any registry here): a position in millionths of a degree.
package com.baidu.mapapi;

public class GeoPoint {
    private final int latE6;
    private final int lngE6;

    public GeoPoint(int latE6, int lngE6) {
        this.latE6 = latE6;
        this.lngE6 = lngE6;
    }

    public int getLatitudeE6() {
        return latE6;
    }

    public int getLongitudeE6() {
        return lngE6;
    }

    @Override
    public String toString() {
        return latE6 / 1E6 + "," + lngE6 / 1E6;
    }
}
