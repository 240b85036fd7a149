// Stand-in for the school's .NET SOAP services (main server and the school's own server), run on this machine.
// It answers SOAP 1.1 POSTs on every path (the method is the body element's name) from the methods that the
// method groups register, and serves avatars (head/<id>.jpg) and the simple pages named in the data over GET.
// Settings (system properties or key=value args): host (127.0.0.1), port (8417), data (stubs/school-server/school.txt).

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** One SOAP method: gets the request's fields by name, returns the reply value (see SchoolServer.append). */
interface SoapMethod {
    Object call(Map<String, String> params) throws Exception;
}

public class SchoolServer {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Map<String, SoapMethod> METHODS = new HashMap<String, SoapMethod>();
    static SchoolData data;

    public static void register(String methodName, SoapMethod m) {
        METHODS.put(methodName, m);
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) {
                System.setProperty(a.substring(0, eq), a.substring(eq + 1));
            }
        }
        String host = System.getProperty("host", "127.0.0.1");
        int port = Integer.parseInt(System.getProperty("port", "8417"));
        data = new SchoolData(new File(System.getProperty("data", "stubs/school-server/school.txt")),
                "http://" + host + ":" + port + "/");
        CoreMethods.register(data);
        HelperMethods.register(data);
        XmppPush.register(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", SchoolServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("school server on " + data.uip() + " (" + METHODS.size() + " methods)");
    }

    private static void handle(HttpExchange ex) {
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                soap(ex);
            } else {
                get(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void soap(HttpExchange ex) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = firstElement(env.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
        String name = call.getLocalName();
        String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Node c = call.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                params.put(c.getLocalName(), c.getTextContent());
            }
        }
        // Each call is routed by the body element's local name alone, and neither the SOAPAction
        // header nor the element's namespace is checked, whereas an ASP.NET web service routes by
        // the SOAPAction header by default.
        SoapMethod m = METHODS.get(name);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(SOAP_NS).append("\"><soap:Body>");
        int code = 200;
        try {
            if (m == null) {
                throw new IllegalArgumentException("unknown method " + name);
            }
            Object result;
            synchronized (data) {
                result = m.call(params);
            }
            xml.append('<').append(name).append("Response xmlns=\"").append(escape(ns)).append("\">");
            if (result != null) {
                append(xml, name + "Result", result);
            }
            xml.append("</").append(name).append("Response>");
        } catch (Exception e) {
            code = 500;
            xml.append("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>").append(escape(String.valueOf(e)))
                    .append("</faultstring></soap:Fault>");
        }
        System.out.println(name + " " + params + " -> " + code);
        send(ex, code, "text/xml; charset=utf-8", xml.append("</soap:Body></soap:Envelope>").toString().getBytes("UTF-8"));
    }

    /** One element named tag holding value: text, child elements by key (Map) or one child per item (List). */
    private static void append(StringBuilder xml, String tag, Object value) {
        xml.append('<').append(tag).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                append(xml, String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                append(xml, item instanceof Map ? "row" : "string", item == null ? "" : item);
            }
        } else {
            xml.append(escape(String.valueOf(value)));
        }
        xml.append("</").append(tag).append('>');
    }

    private static void get(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/head/") && file.endsWith(".jpg")) {
            String id = file.substring(0, file.length() - 4);
            byte[] img = data.avatar(id);
            send(ex, 200, "image/jpeg", img != null ? img : placeholder(id));
            return;
        }
        Map<String, String> page = path.startsWith("/pages/") && file.endsWith(".html")
                ? data.find("pages", "name", file.substring(0, file.length() - 5)) : null;
        if (page != null) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(page.get("title")) + "</title></head><body><h1>"
                    + escape(page.get("title")) + "</h1><p>" + escape(page.get("body")) + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes("UTF-8"));
        }
    }

    /** A small solid square in a colour made from the id, so different people look different. */
    private static byte[] placeholder(String id) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Element firstElement(Node n) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) c;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
