// Stand-in for the school's SOAP methods that the app's added network helpers call (telnera.util.network):
// news, today's agenda, timetable, study state, exams, next term's lessons, course progress, notice replies,
// mutual-lesson selection, avatar upload, chat groups, group members and chat messages. Replies are computed
// from SchoolData (school.txt) and this group's own data file helpers.txt beside it; uploads and submits are kept.

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HelperMethods {
    private static SchoolData d;

    public static void register(SchoolData data) throws Exception {
        d = data;
        File file = new File(new File(System.getProperty("data", "stubs/school-server/school.txt")).getParentFile(), "helpers.txt");
        for (Map.Entry<String, List<Map<String, String>>> t : SchoolData.parse(file, d.uip()).entrySet()) {
            d.rows(t.getKey()).addAll(t.getValue());
        }
        SchoolServer.register("GetNews", HelperMethods::news);
        SchoolServer.register("GetTodaySchedule", HelperMethods::today);
        SchoolServer.register("GetTimetable", HelperMethods::timetable);
        SchoolServer.register("StudyState", HelperMethods::studyState);
        SchoolServer.register("Exam", HelperMethods::exams);
        SchoolServer.register("NexttermyLesson", HelperMethods::nextTerm);
        SchoolServer.register("GetCourseSchedule",
                p -> CoreMethods.orNull(CoreMethods.pick(d.findAll("chapters", "lesson_code", p.get("kcid")), "Occupancy", "Lesson", "Endtime")));
        SchoolServer.register("NoticeReply", HelperMethods::noticeReply);
        SchoolServer.register("studentXKView", p -> CoreMethods.orNull(CoreMethods.page(
                CoreMethods.pick(d.rows("mutual"), "lid", "lname", "describe", "ch", "type", "max"), p.get("pagenow"), 10)));
        SchoolServer.register("studentXKDO", HelperMethods::mutualChoose);
        SchoolServer.register("UploadAvatar", HelperMethods::avatar);
        SchoolServer.register("GetGroups", HelperMethods::groups);
        SchoolServer.register("GetGroupMembers", HelperMethods::members);
        SchoolServer.register("SendMessage", HelperMethods::message);
    }

    /** The topnum newest items, or those older than newsid when it is above 0. */
    static Object news(Map<String, String> p) {
        int before = CoreMethods.toInt(p.get("newsid"), 0);
        List<Object> out = new ArrayList<Object>();
        List<Map<String, String>> all = d.rows("news");
        for (int i = all.size() - 1; i >= 0 && out.size() < CoreMethods.toInt(p.get("topnum"), 10); i--) {
            if (before <= 0 || Integer.parseInt(all.get(i).get("id")) < before) {
                Map<String, Object> r = CoreMethods.pick(all.get(i), "id", "time", "type", "title", "nettime", "intime",
                        "href", "filepath", "dres", "extend1", "extend2");
                r.put("isread", "0");
                out.add(r);
            }
        }
        return CoreMethods.orNull(out);
    }

    private static int week(LocalDate day) {
        return (int) ChronoUnit.DAYS.between(d.termStart(), day) / 7 + 1;
    }

    /** This term's teaching classes of the student's class. */
    private static List<Map<String, String>> lessons(Map<String, String> s) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> l : d.rows("lessons")) {
            if (s != null && ("," + l.get("class") + ",").contains("," + s.get("class") + ",")) {
                out.add(l);
            }
        }
        return out;
    }

    private static String teachers(Map<String, String> l) {
        StringBuilder names = new StringBuilder();
        for (String gh : l.get("teachers").split(",")) {
            Map<String, String> t = d.find("teachers", "gh", gh);
            names.append(names.length() > 0 ? "," : "").append(t == null ? gh : t.get("name"));
        }
        return names.toString();
    }

    private static String section(String no, String field) {
        Map<String, String> s = d.find("sections", "no", no);
        return s == null ? "" : s.get(field);
    }

    /** The student's lessons on one day, in timetable order. */
    private static List<Map<String, String>[]> lessonsOn(Map<String, String> s, LocalDate day) {
        List<Map<String, String>[]> out = new ArrayList<Map<String, String>[]>();
        int week = week(day);
        for (Map<String, String> l : lessons(s)) {
            for (Map<String, String> t : d.findAll("timetable", "jxb_code", l.get("jxb_code"))) {
                String[] weeks = t.get("weeks").split("-");
                if (Integer.parseInt(t.get("weekday")) == day.getDayOfWeek().getValue()
                        && week >= Integer.parseInt(weeks[0]) && week <= Integer.parseInt(weeks[weeks.length - 1])) {
                    @SuppressWarnings("unchecked")
                    Map<String, String>[] pair = new Map[] {l, t};
                    out.add(pair);
                }
            }
        }
        out.sort((a, b) -> Integer.parseInt(a[1].get("start")) - Integer.parseInt(b[1].get("start")));
        return out;
    }

    private static Map<String, Object> agenda(int id, String begin, String end, String lesson, String room,
            String teacher, String weeknum) {
        return CoreMethods.row("id", id, "begintime", begin, "endtime", end, "lesson", lesson, "classroom", room,
                "teacher", teacher, "weeknum", weeknum, "extend1", "", "extend2", "", "extend3", "", "kcid", "",
                "bid", "0", "bname", "");
    }

    /** Today's exercise times, today's (id 2) and tomorrow's (id 3) lessons, and exams today or tomorrow (id 4). */
    static Object today(Map<String, String> p) {
        Map<String, String> s = d.find("students", "umcid", p.get("umcid"));
        if (s == null) {
            return null;
        }
        LocalDateTime now = d.now();
        List<Object> out = new ArrayList<Object>();
        for (Map<String, String> e : d.rows("exercise")) {
            if (("," + e.get("weekdays") + ",").contains("," + now.getDayOfWeek().getValue() + ",")) {
                out.add(agenda(Integer.parseInt(e.get("id")), e.get("begintime"), e.get("endtime"),
                        e.get("id").equals("0") ? "早操" : "晚锻炼", e.get("place"), "", ""));
            }
        }
        for (int plus = 0; plus <= 1; plus++) {
            LocalDate day = now.toLocalDate().plusDays(plus);
            for (Map<String, String>[] lt : lessonsOn(s, day)) {
                Map<String, Object> r = agenda(2 + plus, section(lt[1].get("start"), "begin"),
                        section(lt[1].get("end"), "end"), lt[0].get("lesson_name"), lt[1].get("room"), teachers(lt[0]),
                        "第" + week(day) + "周");
                r.put("extend3", lt[0].get("teachers").split(",")[0]);
                r.put("kcid", lt[0].get("lesson_code"));
                Map<String, String> g = d.find("groups", "lesson_code", lt[0].get("lesson_code"));
                if (g != null) {
                    r.put("bid", g.get("bid"));
                    r.put("bname", g.get("bname"));
                }
                out.add(r);
            }
            for (Map<String, String> l : lessons(s)) {
                for (Map<String, String> x : d.findAll("exams", "jxb_code", l.get("jxb_code"))) {
                    if (x.get("date").equals(day.toString())) {
                        out.add(agenda(4, x.get("begintime"), x.get("endtime"), l.get("lesson_name") + "考试",
                                x.get("room"), "", plus == 0 ? "今天" : "明天"));
                    }
                }
            }
        }
        return CoreMethods.orNull(out);
    }

    /** This week's (type 0) or next week's (type 1) lessons, one row per period, with what the course page shows. */
    static Object timetable(Map<String, String> p) {
        Map<String, String> s = d.find("students", "umcid", p.get("umcid"));
        if (s == null) {
            return null;
        }
        LocalDate monday = d.now().toLocalDate().minusDays(d.now().getDayOfWeek().getValue() - 1)
                .plusWeeks(CoreMethods.toInt(p.get("type"), 0));
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < 7; i++) {
            for (Map<String, String>[] lt : lessonsOn(s, monday.plusDays(i))) {
                Map<String, String> g = d.find("groups", "lesson_code", lt[0].get("lesson_code"));
                for (int sec = Integer.parseInt(lt[1].get("start")); sec <= Integer.parseInt(lt[1].get("end")); sec++) {
                    out.add(CoreMethods.row("week", i + 1, "section", sec, "begintime", section(lt[1].get("start"), "begin"),
                            "lesson", lt[0].get("lesson_name"), "classroom", lt[1].get("room"), "teacher", teachers(lt[0]),
                            "weeknum", "第" + week(monday) + "周", "kcid", lt[0].get("lesson_code"),
                            "extend3", lt[0].get("teachers").split(",")[0], "bid", g == null ? "0" : g.get("bid"),
                            "bname", g == null ? "" : g.get("bname")));
                }
            }
        }
        return CoreMethods.orNull(out);
    }

    /** Credits earned, courses failed and the average score, overall and per term, from the grades. */
    static Object studyState(Map<String, String> p) {
        Map<String, String> s = d.find("students", "umcid", p.get("umcid"));
        if (s == null) {
            return null;
        }
        Map<String, double[]> terms = new LinkedHashMap<String, double[]>();
        double[] all = new double[4];
        for (Map<String, String> g : d.findAll("grades", "xh", s.get("xh"))) {
            double score = Double.parseDouble(g.get("score"));
            double credit = Double.parseDouble(g.get("xf"));
            for (double[] t : new double[][] {all, terms.computeIfAbsent(g.get("term"), k -> new double[4])}) {
                t[0] += score >= 60 ? credit : 0;
                t[1] += score < 60 ? 1 : 0;
                t[2] += score;
                t[3]++;
            }
        }
        if (all[3] == 0) {
            return null;
        }
        List<Object> out = new ArrayList<Object>();
        out.add(CoreMethods.row("Extend1", "已修学分", "Extend2", String.valueOf(all[0])));
        out.add(CoreMethods.row("Extend1", "不及格课程", "Extend2", (int) all[1] + "门"));
        out.add(CoreMethods.row("Extend1", "平均成绩", "Extend2", String.format("%.1f", all[2] / all[3])));
        for (Map.Entry<String, double[]> t : terms.entrySet()) {
            out.add(CoreMethods.row("Extend1", t.getKey() + "学期",
                    "Extend2", "学分" + t.getValue()[0] + "，平均" + String.format("%.1f", t.getValue()[2] / t.getValue()[3])));
        }
        return out;
    }

    /** The exams of the student's teaching classes, by date. */
    static Object exams(Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Map<String, String> names = new LinkedHashMap<String, String>();
        for (Map<String, String> l : lessons(d.find("students", "umcid", p.get("umcid")))) {
            names.put(l.get("jxb_code"), l.get("lesson_name"));
            rows.addAll(d.findAll("exams", "jxb_code", l.get("jxb_code")));
        }
        rows.sort((a, b) -> a.get("date").compareTo(b.get("date")));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, String> x : rows) {
            out.add(CoreMethods.row("Extend1", names.get(x.get("jxb_code")),
                    "Extend2", x.get("date") + " " + x.get("begintime") + "-" + x.get("endtime") + " " + x.get("room")));
        }
        return CoreMethods.orNull(out);
    }

    static Object nextTerm(Map<String, String> p) {
        Map<String, String> s = d.find("students", "umcid", p.get("umcid"));
        return s == null ? null : CoreMethods.orNull(CoreMethods.rename(d.findAll("nextterm", "class", s.get("class")),
                "code", "Extend1", "name", "Extend2", "credit", "Extend3", "hours", "Extend4"));
    }

    /** Keeps the student's reply (a new one replaces the old); surveys and votes answer with the tally "value|count#". */
    static Object noticeReply(Map<String, String> p) {
        Map<String, String> n = d.find("notices", "conid", p.get("conid"));
        boolean receipt = CoreMethods.blank(n == null ? null : n.get("answerinfo"));
        if (n == null || d.student(p.get("umcid")) == null || (!receipt && CoreMethods.blank(p.get("value")))) {
            return "";
        }
        if (receipt && CoreMethods.blank(p.get("value"))) {
            p.put("value", "1"); // a read receipt (回执) sends no value: kept as read
        }
        for (Iterator<Map<String, String>> it = d.rows("notice_replies").iterator(); it.hasNext();) {
            Map<String, String> r = it.next();
            if (r.get("conid").equals(p.get("conid")) && r.get("umcid").equals(p.get("umcid"))) {
                it.remove();
            }
        }
        d.add("notice_replies", "conid", p.get("conid"), "umcid", p.get("umcid"), "value", p.get("value"));
        if (CoreMethods.blank(n.get("answerinfo"))) {
            return p.get("value");
        }
        StringBuilder tally = new StringBuilder();
        for (String option : n.get("answerinfo").split("#")) {
            String value = option.split("=")[0];
            int count = 0;
            for (Map<String, String> r : d.findAll("notice_replies", "conid", p.get("conid"))) {
                count += ("#" + r.get("value") + "#").contains("#" + value + "#") ? 1 : 0; // one choice comes without "#"
            }
            tally.append(value).append('|').append(count).append('#');
        }
        return tally.toString();
    }

    /** Replaces the student's mutual lessons by those listed ("lid/lid/"), within each type's max and each quota. */
    static Object mutualChoose(Map<String, String> p) {
        String umcid = p.get("umcid");
        if (d.student(umcid) == null) {
            return "选课失败：用户不存在";
        }
        d.rows("mutual_chosen").removeIf(x -> x.get("umcid").equals(umcid));
        Map<String, Integer> perType = new LinkedHashMap<String, Integer>();
        StringBuilder errors = new StringBuilder();
        for (String lid : CoreMethods.nz(p.get("lBox")).split("/")) {
            Map<String, String> m = d.find("mutual", "lid", lid.trim());
            if (m == null) {
                continue;
            }
            int n = perType.getOrDefault(m.get("type"), 0);
            if (n >= CoreMethods.toInt(m.get("max"), 1)) {
                errors.append(m.get("lname")).append("：超出此类型课程最大可选数\n");
            } else if (d.findAll("mutual_chosen", "lid", lid.trim()).size() >= CoreMethods.toInt(m.get("quota"), 0)) {
                errors.append(m.get("lname")).append("：人数已满\n");
            } else {
                d.add("mutual_chosen", "umcid", umcid, "lid", lid.trim());
                perType.put(m.get("type"), n + 1);
            }
        }
        return errors.length() == 0 ? "success" : errors.toString().trim();
    }

    /** Keeps the JPEG as the avatar head/<filename>. */
    static Object avatar(Map<String, String> p) {
        String name = CoreMethods.nz(p.get("filename"));
        if (d.student(p.get("umcid")) == null || !name.endsWith(".jpg") || CoreMethods.blank(p.get("image"))) {
            return "false";
        }
        d.putAvatar(name.substring(0, name.length() - 4), Base64.getDecoder().decode(p.get("image").trim()));
        return "true";
    }

    private static boolean member(Map<String, String> g, String umcid) {
        return ("," + g.get("members") + ",").contains("," + umcid + ",");
    }

    /** The student's groups, 20 a page; counts = members. */
    static Object groups(Map<String, String> p) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, String> g : d.rows("groups")) {
            if (member(g, p.get("umcid"))) {
                out.add(CoreMethods.row("bid", g.get("bid"), "bname", g.get("bname"), "intr", g.get("intr"),
                        "btype", g.get("btype"), "counts", g.get("members").split(",").length, "username", g.get("room"),
                        "groupname", g.get("bname")));
            }
        }
        return CoreMethods.orNull(CoreMethods.page(out, p.get("page"), 20));
    }

    /** The members of a group the asker belongs to; id = the row's number, intr = the member's class. */
    static Object members(Map<String, String> p) {
        Map<String, String> g = d.find("groups", "bid", p.get("bid"));
        if (g == null || !member(g, p.get("umcid"))) {
            return null;
        }
        List<Object> out = new ArrayList<Object>();
        for (String umcid : g.get("members").split(",")) {
            Map<String, String> s = d.find("students", "umcid", umcid);
            Map<String, String> initial = d.find("initials", "umcid", umcid);
            if (s != null) {
                out.add(CoreMethods.row("id", out.size() + 1, "bid", g.get("bid"), "mcid", umcid, "bname", s.get("name"),
                        "intr", s.get("class"), "initial", initial == null ? "#" : initial.get("initial")));
            }
        }
        return CoreMethods.orNull(out);
    }

    /** A personal message to student tomcid, or with bstate "group" to group tomcid, of which the sender is a member. */
    static Object message(Map<String, String> p) {
        Map<String, String> g = d.find("groups", "bid", p.get("tomcid"));
        boolean ok = "group".equals(p.get("bstate")) ? g != null && member(g, p.get("umcid"))
                : d.find("students", "umcid", p.get("tomcid")) != null;
        if (!ok || d.find("students", "umcid", p.get("umcid")) == null || CoreMethods.blank(p.get("content"))) {
            return "false";
        }
        d.add("messages", "umcid", p.get("umcid"), "tomcid", p.get("tomcid"), "content", p.get("content"),
                "packetID", CoreMethods.nz(p.get("packetID")), "bstate", CoreMethods.nz(p.get("bstate")),
                "time", d.now().toString());
        return "true";
    }
}
