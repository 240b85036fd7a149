// Stand-in for the Baidu map SDK (not served by any registry here): a plain view, not a map renderer.
// It shows in text where it is centred and what is marked on it.
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapView extends TextView {
    private GeoPoint center;
    private final StringBuilder marks = new StringBuilder();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenter(GeoPoint point) {
        center = point;
        show();
    }

    public void addMark(GeoPoint point, String title) {
        marks.append("\n● ").append(title).append(" (").append(point).append(")");
        show();
    }

    public void clearMarks() {
        marks.setLength(0);
        show();
    }

    private void show() {
        setText((center == null ? "" : "中心 " + center) + marks);
    }
}
