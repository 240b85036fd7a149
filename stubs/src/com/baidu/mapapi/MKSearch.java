// Stand-in for the Baidu map SDK (not served by any registry here): place and bus route searches,
// answered from a small data file of places and bus lines around the school (stubs/map-data.txt,
// or the file named by the system property "baidu.mapdata").
package com.baidu.mapapi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MKSearch {
    private static List<String[]> places;
    private static List<String[]> lines;
    private static String city = "";
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return manager != null && load();
    }

    /** Places within radius metres of center whose category is key or whose name holds key. */
    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        if (!load()) {
            return -1;
        }
        ArrayList<MKPoiInfo> result = new ArrayList<MKPoiInfo>();
        for (String[] p : places) { // category, name, address, lat, lng
            MKPoiInfo info = new MKPoiInfo();
            info.name = p[1];
            info.address = p[2];
            info.city = city;
            info.pt = point(p[3], p[4]);
            info.distance = distance(center, info.pt);
            if ((p[0].equals(key) || p[1].contains(key)) && info.distance <= radius) {
                result.add(info);
            }
        }
        Collections.sort(result, new Comparator<MKPoiInfo>() {
            public int compare(MKPoiInfo a, MKPoiInfo b) {
                return a.distance - b.distance;
            }
        });
        // The listener runs before this returns, on the caller's thread; the Baidu SDK answers
        // later, once its own search is done.
        listener.onGetPoiResult(result);
        return 0;
    }

    /**
     * One plan per bus line: board at its stop nearest start, get off at its stop nearest end; a walk
     * when no line saves walking. A node without a position is the place or stop whose name holds
     * the node's name.
     */
    public int transitSearch(MKPlanNode startNode, MKPlanNode endNode) {
        if (!load()) {
            return -1;
        }
        ArrayList<MKRoute> result = new ArrayList<MKRoute>();
        GeoPoint start = find(startNode), end = find(endNode);
        for (String[] line : start == null || end == null ? new ArrayList<String[]>() : lines) {
            int on = 1, off = 1; // line: name, then stops "name,lat,lng"
            for (int i = 1; i < line.length; i++) {
                if (distance(start, stop(line[i])) < distance(start, stop(line[on]))) on = i;
                if (distance(end, stop(line[i])) < distance(end, stop(line[off]))) off = i;
            }
            GeoPoint onPt = stop(line[on]), offPt = stop(line[off]);
            String onName = line[on].split(",")[0], offName = line[off].split(",")[0];
            MKRoute route = new MKRoute();
            route.walk = distance(start, onPt) + distance(offPt, end);
            if (on == off || route.walk >= distance(start, end)) {
                continue;
            }
            route.steps.add(new MKStep("从" + startNode.name + "步行" + distance(start, onPt) + "米到" + onName, onPt));
            route.steps.add(new MKStep("在" + onName + "乘坐" + line[0] + "，经过" + Math.abs(off - on)
                    + "站，在" + offName + "下车", offPt));
            route.steps.add(new MKStep("步行" + distance(offPt, end) + "米到" + endNode.name, end));
            result.add(route);
        }
        if (result.isEmpty() && start != null && end != null) {
            MKRoute route = new MKRoute();
            route.walk = distance(start, end);
            route.steps.add(new MKStep("从" + startNode.name + "步行" + route.walk + "米到" + endNode.name, end));
            result.add(route);
        }
        Collections.sort(result, new Comparator<MKRoute>() {
            public int compare(MKRoute a, MKRoute b) {
                return a.walk - b.walk;
            }
        });
        // Also answered here before returning, unlike the Baidu SDK, which answers later.
        listener.onGetTransitRouteResult(result);
        return 0;
    }

    private static GeoPoint find(MKPlanNode node) {
        if (node.pt != null || node.name == null || node.name.length() == 0) {
            return node.pt;
        }
        for (String[] p : places) {
            if (p[1].contains(node.name)) {
                return point(p[3], p[4]);
            }
        }
        for (String[] line : lines) {
            for (int i = 1; i < line.length; i++) {
                if (line[i].split(",")[0].contains(node.name)) {
                    return stop(line[i]);
                }
            }
        }
        return null;
    }

    private static synchronized boolean load() {
        if (places != null) {
            return true;
        }
        try {
            List<String[]> p = new ArrayList<String[]>(), l = new ArrayList<String[]>();
            File file = new File(System.getProperty("baidu.mapdata", "stubs/map-data.txt"));
            for (String row : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = row.split("\\|");
                if (f[0].equals("city")) {
                    city = f[1];
                } else if (f[0].equals("place")) {
                    p.add(new String[] { f[1], f[2], f[3], f[4], f[5] });
                } else if (f[0].equals("bus")) {
                    l.add((f[1] + ";" + f[2]).split(";"));
                }
            }
            lines = l;
            places = p;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static GeoPoint point(String lat, String lng) {
        return new GeoPoint((int) Math.round(Double.parseDouble(lat) * 1E6),
                (int) Math.round(Double.parseDouble(lng) * 1E6));
    }

    private static GeoPoint stop(String stop) {
        String[] s = stop.split(",");
        return point(s[1], s[2]);
    }

    /** Metres between two points (flat-earth approximation, fine at city scale). */
    private static int distance(GeoPoint a, GeoPoint b) {
        double lat = (a.getLatitudeE6() - b.getLatitudeE6()) / 1E6;
        double lng = (a.getLongitudeE6() - b.getLongitudeE6()) / 1E6
                * Math.cos(Math.toRadians(a.getLatitudeE6() / 1E6));
        return (int) Math.round(Math.sqrt(lat * lat + lng * lng) * 111195);
    }
}
