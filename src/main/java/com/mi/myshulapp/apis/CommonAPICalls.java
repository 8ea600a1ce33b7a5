/*
 * Pulls new content from the web service into the local DBFlow tables. The starting id for each
 * request is the table's highest stored id. Messages are the exception: they use the
 * message_max_id preference, which is refreshed after each message fetch. fetch parses the answer
 * with LoganSquare, queues a DBFlow save transaction and adds to the count preference.
 * GetDeletedAPI deletes rows by table and id and keeps the highest deleted-record id in the
 * record_id preference.
 */
package com.mi.myshulapp.apis;

import android.database.DatabaseUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.database.DBCommonName;
import com.mi.myshulapp.models.Events;
import com.mi.myshulapp.models.Media;
import com.mi.myshulapp.models.Message;
import com.mi.myshulapp.models.NewsFeed;
import com.mi.myshulapp.models.Notes;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sync: each Get...API asks the server for what is newer than the id it is given and saves it
 * locally; with count "YES" the new items are added to the section's count preference, which the
 * drawer shows. GetDeletedAPI removes what the server deleted. The calls may be made from a
 * background thread, so they show no dialogs.
 */
public class CommonAPICalls {
    /** The id column of each content table, for the deleted records. */
    private static final Map<String, String> ID_COLUMNS = new HashMap<>();

    static {
        // Keys are the TableName values the server sends. A record for any other table deletes
        // nothing but still moves record_id forward.
        ID_COLUMNS.put("Events", DBCommonName.Events.eventID);
        ID_COLUMNS.put("Notes", DBCommonName.Notes.NoteID);
        ID_COLUMNS.put("NewsFeed", DBCommonName.NewsFeed.BlogID);
        ID_COLUMNS.put("Message", "MessageID");
        ID_COLUMNS.put("Media", "MediaID");
    }

    private final MainActivity activity;

    public CommonAPICalls(MainActivity activity) {
        this.activity = activity;
    }

    public void callCommonAPIs() {
        String memberid = activity.getFromSP("memberid");
        // All five requests are queued at once and run independently. Each reads its starting id
        // now, before any answer is saved, so calling this again before the answers land asks for
        // the same ranges again.
        GetEventsAPI(memberid, getMaxID(DBCommonName.Events.eventID, DBCommonName.Events.Events));
        GetNotesAPI(memberid, getMaxID(DBCommonName.Notes.NoteID, "Notes"), "YES");
        GetNewsAPI(getMaxID(DBCommonName.NewsFeed.BlogID, "NewsFeed"), memberid, "YES");
        // Messages take their starting id from the stored preference, not from a table query like
        // the other four.
        GetMessageAPI(memberid, activity.getFromSP("message_max_id"), "YES");
        GetMediaAPI(memberid, getMaxID("MediaID", "Media"), "YES");
    }

    /** The largest id stored in the column, "0" for an empty table. */
    public String getMaxID(String column, String table) {
        // The query runs on the calling thread. CAST makes the maximum numeric, so ids 9 and 10
        // give "10" rather than "9".
        return DatabaseUtils.stringForQuery(FlowManager.getWritableDatabase(),
                "SELECT IFNULL(MAX(CAST(" + column + " AS INTEGER)), 0) FROM " + table, null);
    }

    public void GetEventsAPI(String memberid, String eventid) {
        Map<String, String> params = new HashMap<>();
        params.put(WebService.GetEvents.memberid, memberid);
        params.put(WebService.GetEvents.eventid, eventid);
        params.put(WebService.GetEvents.comid, MainActivity.COMID);
        params.put(WebService.GetEvents.comtype, MainActivity.COMTYPE);
        // Events always pass "YES", so every new event adds to event_count_value.
        fetch(WebService.GetEvents.GetEventsUrl, params, Events.class, "event_count_value", "YES");
    }

    public void GetNotesAPI(String memberid, String noteid, String count) {
        Map<String, String> params = new HashMap<>();
        params.put(WebService.GetNotes.memberid, memberid);
        params.put(WebService.GetNotes.noteid, noteid);
        fetch(WebService.GetNotes.GetNotesUrl, params, Notes.class, "noticeboard_count_value", count);
    }

    public void GetNewsAPI(String blogid, String memberid, String count) {
        Map<String, String> params = new HashMap<>();
        params.put(WebService.GetNews.memberid, memberid);
        params.put(WebService.GetNews.blogid, blogid);
        fetch(WebService.GetNews.GetNewsUrl, params, NewsFeed.class, "blog_count_value", count);
    }

    public void GetMessageAPI(String memberid, String messageid, String count) {
        Map<String, String> params = new HashMap<>();
        params.put(WebService.GetMessage.memberid, memberid);
        params.put(WebService.GetMessage.messageid, messageid);
        fetch(WebService.GetMessage.GetMessageUrl, params, Message.class, "alert_count_value", count);
    }

    public void GetMediaAPI(String memberid, String mediaid, String count) {
        Map<String, String> params = new HashMap<>();
        params.put(WebService.GetMedia.memberid, memberid);
        params.put(WebService.GetMedia.mediaid, mediaid);
        fetch(WebService.GetMedia.GetMediaUrl, params, Media.class, "media_count_value", count);
    }

    /** Removes locally what the server deleted after record recordid, and stores the last record. */
    public void GetDeletedAPI(String memberid, String recordid) {
        Map<String, String> params = new HashMap<>();
        params.put(WebService.GetDeleted.memberid, memberid);
        params.put(WebService.GetDeleted.recordid, recordid);
        WebApi.setvolleyPost(WebService.GetDeleted.GetDeletedUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = data(response);
                    // An empty recordid starts at 0. A non-numeric one throws and is caught below,
                    // leaving record_id as it was.
                    long last = recordid.isEmpty() ? 0 : Long.parseLong(recordid);
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject record = data.getJSONObject(i);
                        String column = ID_COLUMNS.get(record.getString("TableName"));
                        if (column != null)
                            FlowManager.getWritableDatabase().delete(record.getString("TableName"),
                                    column + " = ?", new String[]{record.getString("ItemID")});
                        // The result never goes below the id that was sent. For example, sending
                        // 40 with records 41 and 43 in the answer stores 43.
                        last = Math.max(last, record.getLong("RecordID"));
                    }
                    // If any record fails to parse, the catch skips this line and record_id keeps
                    // its old value, while the deletes already done stay done.
                    activity.setidInSP("record_id", String.valueOf(last));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, errorListener, params);
    }

    private <T extends BaseModel> void fetch(String url, Map<String, String> params, final Class<T> model,
                                             final String countKey, final String count) {
        WebApi.setvolleyPost(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = data(response);
                    // A refused answer saves nothing and leaves the counts alone.
                    if (data == null)
                        return;
                    List<T> items = LoganSquare.parseList(data.toString(), model);
                    // The save runs asynchronously on DBFlow's transaction manager. The count
                    // below is taken from the parsed list size, not from rows actually written.
                    TransactionManager.getInstance().addTransaction(new SaveModelTransaction<>(ProcessModelInfo.withModels(items)));
                    if (count.equalsIgnoreCase("YES") && items.size() > 0) {
                        String before = activity.getFromSP(countKey);
                        // An empty preference counts as 0, so 2 stored plus 3 new gives "5". A
                        // non-numeric stored value throws and is caught, but the save is already
                        // queued.
                        activity.setidInSP(countKey, String.valueOf((before.isEmpty() ? 0 : Integer.parseInt(before)) + items.size()));
                    }
                    // This preference is the starting id that callCommonAPIs sends for messages on
                    // the next sync.
                    if (model == Message.class)
                        activity.setidInSP("message_max_id", getMaxID("MessageID", "Message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, errorListener, params);
    }

    /** The answer's data array, or null when the server refused. */
    private static JSONArray data(String response) throws Exception {
        JSONObject answer = new JSONObject(response).getJSONObject("response");
        // A success with no data array also gives null through optJSONArray. A missing response or
        // status key throws.
        return answer.getString("status").equals("1") ? answer.optJSONArray("data") : null;
    }

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures are only logged, with no dialog or toast. The next sync sends the same
            // starting ids again.
            Log.e("CommonAPICalls", "sync call failed", error);
        }
    };
}
