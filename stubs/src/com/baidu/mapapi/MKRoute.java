// Stand-in for the Baidu map SDK (not served by any registry here): one route plan found by MKSearch.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRoute {
    /** Metres walked on the way. */
    public int walk;
    public final ArrayList<MKStep> steps = new ArrayList<MKStep>();
}
