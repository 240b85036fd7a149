// Push side of the school server stand-in, over XMPP (prosody at xmpphost:xmppport of school.txt): it creates the
// students' accounts (umcid / xmpppass) and its own ("school"), sends the notices of helpers.txt to every student,
// relays each chat message that SendMessage accepts to the person or to the group's other members, and adds
// PostNotice (type, title, content and the other notice fields) that keeps a new notice and pushes it at once (to one
// student only when umcid is given).
// A log-in ends the student's session on another device ("loginout", a headline only an online client gets).
// What it sends is kept in the "pushed" section. Messages carry a "kind" property: notice, group, person or loginout.

import java.util.Map;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class XmppPush {
    private static SchoolData d;
    private static XMPPConnection con;
    static final String[] NOTICE = {"conid", "type", "title", "sendtime", "begintime", "endtime", "classroom", "source",
            "host", "multif"};

    public static void register(SchoolData data) {
        d = data;
        SchoolServer.register("SendMessage", p -> {
            Object r = HelperMethods.message(p);
            if ("true".equals(r)) {
                relay(p);
            }
            return r;
        });
        SchoolServer.register("PostNotice", XmppPush::postNotice);
        SchoolServer.register("loginverifystudent_B", p -> {
            Object r = CoreMethods.login(p);
            Map<?, ?> reply = (Map<?, ?>) r;
            if ("0".equals(String.valueOf(reply.get("state")))) {
                Message m = new Message(null, Message.Type.headline);
                m.setBody("您的账号已在其他设备登录，");
                m.setProperty("kind", "loginout");
                send(String.valueOf(reply.get("umcid")), "/murp", m);
            }
            return r;
        });
        // In the background, so the SOAP side serves even while prosody is down.
        new Thread(XmppPush::start).start();
    }

    private static XMPPConnection open() throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration(d.setting("xmpphost"),
                Integer.parseInt(d.setting("xmppport")));
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection c = new XMPPConnection(config);
        c.connect();
        return c;
    }

    /** Creates the account unless it exists. */
    private static void account(String user, String pass) throws XMPPException {
        XMPPConnection c = open();
        try {
            new AccountManager(c).createAccount(user, pass);
        } catch (XMPPException e) {
            if (e.getXMPPError() == null || e.getXMPPError().getCode() != 409) {
                throw e;
            }
        } finally {
            c.disconnect();
        }
    }

    static synchronized void start() {
        try {
            for (Map<String, String> s : d.rows("students")) {
                account(s.get("umcid"), s.get("xmpppass"));
            }
            String pass = System.getProperty("xmpppass", "school");
            account("school", pass);
            con = open();
            con.login("school", pass, "server");
            for (Map<String, String> n : d.rows("notices")) {
                push(n, null);
            }
            System.out.println("xmpp push as school@" + con.getServiceName());
        } catch (Exception e) {
            System.out.println("xmpp push: " + e);
        }
    }

    /** Sends m to the student's bare JID, or to the app's resource when given ("/murp"). */
    private static synchronized void send(String umcid, String resource, Message m) {
        if (con == null || !con.isConnected()) {
            return;
        }
        m.setTo(umcid + "@" + con.getServiceName() + resource);
        con.sendPacket(m);
        d.add("pushed", "umcid", umcid, "kind", m.getProperty("kind").toString(), "body", m.getBody(),
                "time", d.now().toString());
    }

    /** Sends a notice to every student (or to umcid alone); answerinfo goes in the client's "value|label#" form. */
    static void push(Map<String, String> n, String umcid) {
        for (Map<String, String> s : d.rows("students")) {
            if (!CoreMethods.blank(umcid) && !umcid.equals(s.get("umcid"))) {
                continue;
            }
            Message m = new Message();
            m.setBody(CoreMethods.nz(n.get("content")));
            m.setProperty("kind", "notice");
            for (String f : NOTICE) {
                m.setProperty(f, CoreMethods.nz(n.get(f)));
            }
            m.setProperty("answerinfo", CoreMethods.nz(n.get("answerinfo")).replace('=', '|'));
            send(s.get("umcid"), "", m);
        }
    }

    static void relay(Map<String, String> p) {
        boolean group = "group".equals(p.get("bstate"));
        Map<String, String> g = d.find("groups", "bid", p.get("tomcid"));
        String[] to = group ? g.get("members").split(",") : new String[] {p.get("tomcid")};
        for (String umcid : to) {
            if (umcid.equals(p.get("umcid"))) {
                continue;
            }
            Message m = new Message(null, Message.Type.chat);
            m.setBody(p.get("content"));
            m.setPacketID(CoreMethods.nz(p.get("packetID")));
            m.setProperty("kind", group ? "group" : "person");
            m.setProperty("sendumcid", p.get("umcid"));
            m.setProperty("sendname", d.find("students", "umcid", p.get("umcid")).get("name"));
            m.setProperty("sendtime", d.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            if (group) {
                m.setProperty("groupid", g.get("bid"));
                m.setProperty("groupname", g.get("bname"));
            }
            send(umcid, "", m);
        }
    }

    /** Keeps a new notice (next conid) and pushes it; returns its conid. */
    static Object postNotice(Map<String, String> p) {
        int conid = 1;
        for (Map<String, String> n : d.rows("notices")) {
            conid = Math.max(conid, Integer.parseInt(n.get("conid")) + 1);
        }
        Map<String, String> n = d.add("notices", "conid", String.valueOf(conid), "content", CoreMethods.nz(p.get("content")),
                "answerinfo", CoreMethods.nz(p.get("answerinfo")));
        for (String f : NOTICE) {
            if (!f.equals("conid")) {
                n.put(f, CoreMethods.nz(p.get(f)));
            }
        }
        if (n.get("sendtime").isEmpty()) {
            n.put("sendtime", d.now().toString().replace('T', ' ').substring(0, 16));
        }
        push(n, p.get("umcid"));
        return String.valueOf(conid);
    }
}
