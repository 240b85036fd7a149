// Stand-in for the Baidu map SDK (not served by any registry here): an end of a route search, given by
// its position or, when pt is null, by the name of a place or bus stop.
package com.baidu.mapapi;

public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
