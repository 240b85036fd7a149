package com.garrotec.student.u11417;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
