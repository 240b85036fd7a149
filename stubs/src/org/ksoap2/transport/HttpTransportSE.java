// Stand-in for the ksoap2 library: posts a SOAP 1.1 request over HTTP and parses the reply into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Posts the request as a hand-built SOAP 1.1 envelope over HTTP, then turns the first element of
 * the reply's Body into a tree of SoapObjects stored in envelope.bodyIn.
 */
public class HttpTransportSE {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>")
                .append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String n = request.getPropertyName(i);
            Object v = request.getProperty(i);
            xml.append('<').append(n).append('>').append(escape(v == null ? "" : v.toString())).append("</").append(n).append('>');
        }
        xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", soapAction);
        byte[] out = xml.toString().getBytes("UTF-8");
        OutputStream os = c.getOutputStream();
        os.write(out);
        os.close();
        int code = c.getResponseCode();
        InputStream is = code >= 400 ? c.getErrorStream() : c.getInputStream();
        if (is == null) {
            throw new IOException("HTTP " + code);
        }
        byte[] reply = is.readAllBytes();
        is.close();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        Element body = (Element) doc.getDocumentElement().getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        Element first = firstElement(body);
        if (first == null) {
            throw new IOException("empty SOAP body, HTTP " + code);
        }
        if ("Fault".equals(first.getLocalName())) {
            throw new IOException("SOAP fault: " + first.getTextContent());
        }
        envelope.bodyIn = toObject(first);
    }

    private static Element firstElement(Node n) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) c;
            }
        }
        return null;
    }

    /** An element with child elements: a SoapObject of them, in order. */
    private static SoapObject toObject(Element e) {
        SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                Element ce = (Element) c;
                o.addProperty(ce.getLocalName(), toValue(ce));
            }
        }
        return o;
    }

    /** Child elements make a SoapObject, text a value printing as the text, an empty element prints "anyType{}". */
    private static Object toValue(Element e) {
        if (firstElement(e) != null) {
            return toObject(e);
        }
        final String text = e.getTextContent();
        if (text.length() == 0) {
            return new SoapObject(e.getNamespaceURI(), "anyType");
        }
        // A text leaf comes back as a plain object whose toString is the text, unlike ksoap2,
        // which gives a SoapPrimitive, so a cast to SoapPrimitive fails with this stub.
        return new Object() {
            @Override
            public String toString() {
                return text;
            }
        };
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
