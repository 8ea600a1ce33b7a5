// Stand-in for the app's web service: a small local HTTP server used by the tests and the start command.
package com.mi.myshulapp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the calls of the spec's "Web service" table from in-memory state seeded from shul-data.json.
 * The seed's content rows carry a GroupID; communityID is filled in from the group at load time.
 */
public class ShulServer {
    private static final String[] COMMUNITY_FIELDS = {"CommunityID", "CommunityName", "CommunityLogo",
            "CommunityColour", "CommunityButtonColour", "CommunityAddress", "CommunityPhone", "CommunityEmail"};
    /** Content call -> {list in the state, since-id parameter, model fields (id first)}. */
    private static final Map<String, String[]> CONTENT = Map.of(
            "GetEvents", new String[]{"events", "eventid",
                    "eventID", "communityID", "EventTitle", "EventStartDate", "EventEndDate"},
            "GetNotes", new String[]{"notes", "noteid", "NoteID", "communityID",
                    "APIFolderID", "APIFolderName", "NoteTitle", "NoteLink", "Notes_date_order"},
            "GetNews", new String[]{"blogs", "blogid", "BlogID", "communityID", "BlogTitle", "BlogText", "BlogDate"},
            "GetMessage", new String[]{"messages", "messageid",
                    "MessageID", "communityID", "GroupID", "MessageTitle", "MessageText", "MessageDate"},
            "GetMedia", new String[]{"media", "mediaid", "MediaID", "communityID", "MediaTitle", "MediaLink"});

    private final HttpServer http;
    private JSONObject state;
    private final Set<String> unreadable = new HashSet<>();

    private ShulServer(HttpServer http, JSONObject state) {
        this.http = http;
        this.state = state;
    }

    public static ShulServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ShulServer server = new ShulServer(http, load());
        http.createContext("/api/", server::handle);
        http.createContext("/", ex -> send(ex, 404, "{}"));
        http.start();
        return server;
    }

    /** Drops everything members did and goes back to the seed. */
    public synchronized void reset() throws IOException {
        state = load();
        unreadable.clear();
    }

    private static JSONObject load() throws IOException {
        try {
            JSONObject state = new JSONObject(readSeed());
            for (String[] kind : CONTENT.values()) {
                JSONArray rows = state.getJSONArray(kind[0]);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    JSONObject group = find(state, "groups", "GroupID", row.optString("GroupID"));
                    row.put("communityID", group == null ? "" : group.optString("CommunityID"));
                }
            }
            return state;
        } catch (JSONException e) {
            throw new IOException("bad shul-data.json: " + e.getMessage(), e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShulServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    // ---- read accessors for tests ----

    /** A copy of the member record with this email (case-insensitive), or null. */
    public synchronized JSONObject member(String email) {
        JSONObject m = memberByEmail(email);
        try {
            return m == null ? null : new JSONObject(m.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String groupStatus(String cmid, String groupId) {
        JSONObject g = memberGroup(cmid, groupId);
        return g == null ? null : g.optString("Status");
    }

    public synchronized String groupLabel(String cmid, String groupId) {
        JSONObject g = memberGroup(cmid, groupId);
        return g == null ? null : g.optString("GroupLabel");
    }

    public synchronized boolean isMember(String memberId, String communityId) {
        return membershipOf(memberId, communityId) != null;
    }

    public synchronized int messageCount() {
        return list("messages").length();
    }

    /** The next answer to this call is a page that is not JSON, as a proxy in the way would send. */
    public synchronized void answerUnreadably(String call) {
        unreadable.add(call);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        synchronized (this) {
            if (unreadable.remove(name)) {
                send(ex, 200, "<html>Service unavailable</html>");
                return;
            }
        }
        try {
            send(ex, 200, new JSONObject().put("response", call(name, params)).toString());
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "{}");
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String readSeed() throws IOException {
        try (InputStream in = ShulServer.class.getResourceAsStream("/shul-data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new String(Files.readAllBytes(Paths.get("stubs/server/shul-data.json")), StandardCharsets.UTF_8);
    }

    // ---- the calls ----

    private synchronized JSONObject call(String name, Map<String, String> p) throws JSONException {
        if (CONTENT.containsKey(name)) {
            String[] kind = CONTENT.get(name);
            return ok("", content(kind, p.getOrDefault("memberid", ""), p.get(kind[1])));
        }
        switch (name) {
            case "Login": {
                JSONObject m = memberByEmail(p.get("email"));
                if (m == null || !m.optString("password").equals(p.getOrDefault("password", ""))) {
                    return fail("Invalid email or password.", null);
                }
                return ok("Login successful.", new JSONObject().put("MemberID", m.optString("MemberID")));
            }
            case "Register": {
                String email = arg(p, "email").trim();
                if (email.isEmpty() || arg(p, "password").isEmpty()) return fail("Email and password are required.", null);
                if (memberByEmail(email) != null) return fail("This email is already registered.", null);
                JSONObject community = find(state, "communities", "CommunityID", arg(p, "comid"));
                if (community == null) return fail("Shul not found.", null);
                String id = nextId("members", "MemberID", 1);
                list("members").put(new JSONObject().put("MemberID", id).put("firstname", arg(p, "firstname"))
                        .put("lastname", arg(p, "lastname")).put("email", email)
                        .put("password", arg(p, "password")).put("mobile", arg(p, "mobile")));
                join(id, community.optString("CommunityID"));
                return ok("Registration successful.", new JSONObject().put("MemberID", id));
            }
            case "ForgotPassword": {
                JSONObject m = memberByEmail(p.get("email"));
                if (m == null) return fail("No member with this email.", null);
                return ok("Password reset instructions were sent to " + m.optString("email") + ".", null);
            }
            case "FindOranization": {
                String text = arg(p, "searchtext").trim().toLowerCase();
                JSONArray found = new JSONArray();
                for (JSONObject c : rows("communities")) {
                    if (c.optString("CommunityName").toLowerCase().contains(text)) {
                        found.put(pick(c, "CommunityID", "CommunityName", "CommunityLogo", "CommunityColour"));
                    }
                }
                return found.length() == 0 ? fail("No shul found.", found) : ok("", found);
            }
            case "AddOrganization": {
                JSONObject community = find(state, "communities", "CommunityID", arg(p, "comid"));
                String memberId = arg(p, "memberid");
                String why = community == null ? "Shul not found."
                        : find(state, "members", "MemberID", memberId) == null ? "Member not found."
                        : membershipOf(memberId, community.optString("CommunityID")) != null
                        ? "You are already a member of this shul." : null;
                if (why != null) return ok(why, new JSONObject().put("id", "0"));
                join(memberId, community.optString("CommunityID"));
                String joinMessage = community.optString("JoinMessage");
                if (!joinMessage.isEmpty()) return ok(joinMessage, new JSONObject().put("id", "2"));
                return ok("Shul added.", new JSONObject().put("id", "1"));
            }
            case "GetMemberCommunities": {
                JSONArray out = new JSONArray();
                for (JSONObject ms : rows("memberships")) {
                    if (!ms.optString("MemberID").equals(arg(p, "memberid"))) continue;
                    JSONObject c = find(state, "communities", "CommunityID", ms.optString("CommunityID"));
                    if (c != null) out.put(pick(c, COMMUNITY_FIELDS).put("CMID", ms.optString("CMID")));
                }
                return out.length() == 0 ? fail("You have not joined any shul yet.", out) : ok("", out);
            }
            case "CommunityHeader": {
                JSONObject c = find(state, "communities", "CommunityID", arg(p, "comid"));
                return c == null ? fail("Shul not found.", null) : ok("", pick(c, COMMUNITY_FIELDS));
            }
            case "GetCommunityMemberGroups": {
                String communityId = arg(p, "communityid");
                JSONObject ms = membershipOf(arg(p, "memberid"), communityId);
                if (ms == null) return fail("You are not a member of this shul.", new JSONArray());
                JSONArray out = new JSONArray();
                for (JSONObject g : rows("groups")) {
                    if (!g.optString("CommunityID").equals(communityId)) continue;
                    JSONObject mg = ms.getJSONObject("groups").optJSONObject(g.optString("GroupID"));
                    out.put(new JSONObject().put("GroupID", g.optString("GroupID")).put("CMID", ms.optString("CMID"))
                            .put("GroupName", g.optString("GroupName"))
                            .put("GroupLabel", mg == null ? "" : mg.optString("GroupLabel"))
                            .put("Status", mg == null ? "0" : mg.optString("Status")));
                }
                return ok("", out);
            }
            case "UpdateMemberGroup": {
                JSONObject mg = memberGroup(arg(p, "cmid"), arg(p, "groupid"));
                String status = arg(p, "status");
                if (mg == null) return fail("Unknown group or membership.", null);
                if (!status.equals("1") && !status.equals("0")) return fail("Status must be 1 or 0.", null);
                mg.put("Status", status);
                return ok("Group updated.", null);
            }
            case "UpdateMemberGroupLabel": {
                JSONObject mg = memberGroup(arg(p, "cmid"), arg(p, "groupid"));
                String label = arg(p, "grouplabel").trim();
                if (label.isEmpty()) return fail("Label is required.", null);
                if (mg == null) return fail("Unknown group or membership.", null);
                mg.put("GroupLabel", label);
                return ok("Label saved.", null);
            }
            case "DeleteCommunity": {
                JSONArray all = list("memberships");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject ms = all.getJSONObject(i);
                    if (ms.optString("CMID").equals(arg(p, "comid")) && ms.optString("MemberID").equals(arg(p, "memberid"))) {
                        all.remove(i);
                        return ok("Shul removed.", null);
                    }
                }
                return fail("This shul is not in your list.", null);
            }
            case "SendMessage": {
                JSONObject g = find(state, "groups", "GroupID", arg(p, "groupid"));
                if (g == null) return fail("Unknown group.", null);
                if (membershipOf(arg(p, "memberid"), g.optString("CommunityID")) == null) {
                    return fail("You are not a member of this shul.", null);
                }
                list("messages").put(new JSONObject().put("MessageID", nextId("messages", "MessageID", 1))
                        .put("communityID", g.optString("CommunityID")).put("GroupID", g.optString("GroupID"))
                        .put("MessageTitle", arg(p, "title")).put("MessageText", arg(p, "message"))
                        .put("MessageDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return ok("Alert sent.", null);
            }
            case "GetMemberSettings": {
                JSONObject m = find(state, "members", "MemberID", arg(p, "memberid"));
                return m == null ? fail("Member not found.", null)
                        : ok("", pick(m, "firstname", "lastname", "email", "mobile"));
            }
            case "SaveMemberSettings": {
                JSONObject m = find(state, "members", "MemberID", arg(p, "memberid"));
                if (m == null) return fail("Member not found.", null);
                String email = arg(p, "email").trim();
                if (email.isEmpty()) return fail("Email is required.", null);
                JSONObject other = memberByEmail(email);
                if (other != null && other != m) return fail("This email is already registered.", null);
                m.put("firstname", arg(p, "firstname")).put("lastname", arg(p, "lastname"))
                        .put("email", email).put("mobile", arg(p, "mobile"));
                if (!arg(p, "password").isEmpty()) m.put("password", arg(p, "password"));
                return ok("Profile saved.", null);
            }
            case "GetDeleted": {
                JSONArray out = new JSONArray();
                long after = num(p.get("recordid"));
                for (JSONObject d : rows("deleted")) {
                    if (num(d.optString("RecordID")) > after) out.put(pick(d, "RecordID", "TableName", "ItemID"));
                }
                return ok("", out);
            }
            default:
                return fail("Unknown call", null);
        }
    }

    // ---- state helpers ----

    /** Rows of a content kind newer than since, from groups switched on in one of the member's memberships. */
    private JSONArray content(String[] kind, String memberId, String since) throws JSONException {
        Set<String> on = new HashSet<>();
        for (JSONObject ms : rows("memberships")) {
            if (!ms.optString("MemberID").equals(memberId)) continue;
            JSONObject groups = ms.getJSONObject("groups");
            for (Iterator<String> it = groups.keys(); it.hasNext(); ) {
                String gid = it.next();
                if ("1".equals(groups.getJSONObject(gid).optString("Status"))) on.add(gid);
            }
        }
        String idField = kind[2];
        long after = num(since);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(kind[0])) {
            if (on.contains(row.optString("GroupID")) && num(row.optString(idField)) > after) {
                out.add(pick(row, Arrays.copyOfRange(kind, 2, kind.length)));
            }
        }
        out.sort(Comparator.comparingLong(r -> num(r.optString(idField))));
        return new JSONArray(out);
    }

    /** Creates a membership of the member in the shul with every group of the shul switched on. */
    private void join(String memberId, String communityId) throws JSONException {
        JSONObject groups = new JSONObject();
        for (JSONObject g : rows("groups")) {
            if (g.optString("CommunityID").equals(communityId)) {
                groups.put(g.optString("GroupID"), new JSONObject().put("Status", "1").put("GroupLabel", ""));
            }
        }
        list("memberships").put(new JSONObject().put("CMID", nextId("memberships", "CMID", 103))
                .put("MemberID", memberId).put("CommunityID", communityId).put("groups", groups));
    }

    private JSONObject memberByEmail(String email) {
        if (email == null) return null;
        for (JSONObject m : rows("members")) {
            if (m.optString("email").equalsIgnoreCase(email.trim())) return m;
        }
        return null;
    }

    private JSONObject membershipOf(String memberId, String communityId) {
        for (JSONObject ms : rows("memberships")) {
            if (ms.optString("MemberID").equals(memberId) && ms.optString("CommunityID").equals(communityId)) return ms;
        }
        return null;
    }

    /** The {Status, GroupLabel} entry of a group in a membership, or null. */
    private JSONObject memberGroup(String cmid, String groupId) {
        JSONObject ms = find(state, "memberships", "CMID", cmid);
        JSONObject groups = ms == null ? null : ms.optJSONObject("groups");
        return groups == null || groupId == null ? null : groups.optJSONObject(groupId);
    }

    private static JSONObject find(JSONObject state, String list, String field, String value) {
        JSONArray all = state.optJSONArray(list);
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            if (row != null && row.optString(field).equals(value)) return row;
        }
        return null;
    }

    private JSONArray list(String name) {
        return state.optJSONArray(name);
    }

    private List<JSONObject> rows(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = list(name);
        for (int i = 0; all != null && i < all.length(); i++) out.add(all.optJSONObject(i));
        return out;
    }

    private String nextId(String list, String field, long min) {
        long max = min - 1;
        for (JSONObject row : rows(list)) max = Math.max(max, num(row.optString(field)));
        return String.valueOf(max + 1);
    }

    private static JSONObject pick(JSONObject from, String... fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String f : fields) out.put(f, from.optString(f));
        return out;
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("status", "1").put("message", message).putOpt("data", data);
    }

    private static JSONObject fail(String message, Object data) throws JSONException {
        return new JSONObject().put("status", "0").put("message", message).putOpt("data", data);
    }
}
