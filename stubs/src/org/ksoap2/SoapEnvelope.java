// Stand-in for the ksoap2 library (no registry here serves it): a SOAP 1.1 envelope with only the members the app calls.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
