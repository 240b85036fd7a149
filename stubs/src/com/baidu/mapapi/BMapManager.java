// Stand-in for the Baidu map SDK (not served by any registry here): the map engine's life cycle only.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final Context context;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** The stand-in has no key server: any key given is taken. */
    public boolean init(String key, MKGeneralListener listener) {
        // Never calls listener; the Baidu SDK reports the key check to it.
        return key != null;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        started = false;
    }
}
