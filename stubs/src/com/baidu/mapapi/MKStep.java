// Stand-in for the Baidu map SDK (not served by any registry here): one step of a route and where it ends.
package com.baidu.mapapi;

public class MKStep {
    public final String content;
    public final GeoPoint pt;

    public MKStep(String content, GeoPoint pt) {
        this.content = content;
        this.pt = pt;
    }
}
