// Stand-in for the ksoap2 library: the envelope whose bodyIn the transport fills from the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first child of the reply's body element (the method's Result), or null when it has none. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        // Several children: ksoap2 returns a Vector.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }
}
