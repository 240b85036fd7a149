// Stand-in for the Baidu map SDK (not served by any registry here): the answers of MKSearch.
package com.baidu.mapapi;

import java.util.ArrayList;

public interface MKSearchListener {
    /** Places, nearest first; empty when none matches. */
    void onGetPoiResult(ArrayList<MKPoiInfo> result);

    /** Route plans, least walking first; empty when a place named is not known. */
    void onGetTransitRouteResult(ArrayList<MKRoute> result);
}
