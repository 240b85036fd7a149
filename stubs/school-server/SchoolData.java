// Stand-in for the school's databases behind its SOAP services: the tables of one school, loaded from a plain
// data file (school.txt), and the state that clients change while the server runs (rows added, changed, removed).
// File format: "[section] field1|field2|..." starts a table and names its fields; each following line is one row,
// values split on "|"; blank lines and lines starting with "#" are skipped; "{uip}" in a value becomes the server's
// base URL. The [settings] table holds key|value pairs.

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolData {
    private final Map<String, List<Map<String, String>>> tables;
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
    private final String uip;

    public SchoolData(File file, String uip) throws Exception {
        this.uip = uip;
        this.tables = parse(file, uip);
    }

    /** Adds the sections of another data file (e.g. a method group's own small file). */
    public void load(File file) throws Exception {
        tables.putAll(parse(file, uip));
    }

    /** Reads a file in the format above; other method groups may load their own small file with it. */
    public static Map<String, List<Map<String, String>>> parse(File file, String uip) throws Exception {
        Map<String, List<Map<String, String>>> t = new LinkedHashMap<String, List<Map<String, String>>>();
        List<Map<String, String>> rows = null;
        String[] fields = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            line = line.replace("{uip}", uip);
            if (line.startsWith("[")) {
                int end = line.indexOf(']');
                rows = new ArrayList<Map<String, String>>();
                t.put(line.substring(1, end), rows);
                fields = line.substring(end + 1).trim().split("\\|");
            } else {
                String[] v = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < fields.length; i++) {
                    row.put(fields[i], i < v.length ? v[i] : "");
                }
                rows.add(row);
            }
        }
        return t;
    }

    /** The server's base URL, e.g. http://127.0.0.1:8417/ (the login's uip). */
    public String uip() {
        return uip;
    }

    public Set<String> sections() {
        return tables.keySet();
    }

    /** The live rows of a section (an empty one is made if the file has none); changes stay while the server runs. */
    public List<Map<String, String>> rows(String section) {
        List<Map<String, String>> r = tables.get(section);
        if (r == null) {
            r = new ArrayList<Map<String, String>>();
            tables.put(section, r);
        }
        return r;
    }

    public Map<String, String> find(String section, String field, String value) {
        for (Map<String, String> row : rows(section)) {
            if (value != null && value.equals(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, String>> findAll(String section, String field, String value) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows(section)) {
            if (value != null && value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds a row built from field/value pairs and returns it. */
    public Map<String, String> add(String section, String... fieldValues) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            row.put(fieldValues[i], fieldValues[i + 1]);
        }
        rows(section).add(row);
        return row;
    }

    /** A student found by login name, xh (student number), mcid or umcid; null if none. */
    public Map<String, String> student(String key) {
        for (String field : new String[] {"login", "xh", "mcid", "umcid"}) {
            Map<String, String> s = find("students", field, key == null ? null : key.trim());
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    public String setting(String key) {
        Map<String, String> row = find("settings", "key", key);
        return row == null ? "" : row.get("value");
    }

    /** Now, or the fixed time of the "clock" system property (e.g. 2026-12-14T09:00) when set. */
    public LocalDateTime now() {
        String clock = System.getProperty("clock", "");
        return clock.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(clock);
    }

    /** The term's first Monday: term_start weeks before this week's Monday, so that the term is running whenever the server runs. */
    public LocalDate termStart() {
        LocalDate today = now().toLocalDate();
        return today.minusDays(today.getDayOfWeek().getValue() - 1).minusWeeks(Integer.parseInt(setting("term_start")));
    }

    /** An uploaded avatar (JPEG bytes) served as head/<id>.jpg, or null. */
    public byte[] avatar(String id) {
        return avatars.get(id);
    }

    public void putAvatar(String id, byte[] jpeg) {
        avatars.put(id, jpeg);
    }
}
