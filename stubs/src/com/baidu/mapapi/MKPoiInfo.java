// Stand-in for the Baidu map SDK (not served by any registry here): one place found by MKSearch.
package com.baidu.mapapi;

public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public GeoPoint pt;
    /** Metres from the centre of the search. */
    public int distance;
}
