// Stand-in for the Baidu map SDK (not served by any registry here): the answers of MKSearch.
package com.baidu.mapapi;

import java.util.ArrayList;

public interface MKSearchListener {
    /** Places, nearest first; empty when none matches. */
    void onGetPoiResult(ArrayList<MKPoiInfo> result);

    /** Bus route plans, least walking first; empty when no line helps. */
    void onGetTransitRouteResult(ArrayList<MKRoute> result);
}
