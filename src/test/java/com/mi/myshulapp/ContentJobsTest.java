/*
 * Robolectric tests open each content screen of MainActivity through the drawer and compare it
 * with what the test server holds: events in week and month views, alerts and sending them,
 * noticeboard folders, blog, media, contact details, the support link and the sync and delete
 * calls. Tests often change local rows by SQL first, so that what appears can only come from a
 * fresh fetch, and they wait on the asynchronous answers with waitFor and waitUntil.
 */
package com.mi.myshulapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.Spinner;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.mi.myshulapp.caldroid.CaldroidSampleFragment;
import com.mi.myshulapp.fragments.*;
import com.mi.myshulapp.models.Events;
import com.mi.myshulapp.models.Media;
import com.mi.myshulapp.models.Message;
import com.mi.myshulapp.models.Notes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class ContentJobsTest extends ShulTestBase {

    @Test
    public void eventsStoredAndToggleWeekMonth() {
        login();
        // Emptying the local Events table means the week view can only show events that a fresh
        // fetch brings in.
        rows(Events.class, "DELETE FROM Events");
        EventsFragment ef;
        List<String> shown = new ArrayList<>();
        // The server answers one call at a time: holding it lets the week view show December
        // before the events arrive.
        synchronized (server) {
            drawer("Events");
            ef = waitFor(EventsFragment.class);
            assertTrue(inner(ef) instanceof WeekViewFragment);
            WeekView weekView = inner(ef).getView().findViewById(R.id.weekView);
            MonthLoader.MonthChangeListener loader = weekView.getMonthChangeListener();
            // Wraps the view's own listener so it still returns the same events, while recording
            // the names of those loaded for month 12.
            weekView.setMonthChangeListener((year, month) -> {
                List<? extends WeekViewEvent> events = loader.onMonthChange(year, month);
                for (WeekViewEvent e : events) if (month == 12) shown.add(e.getName());
                return events;
            });
            // GregorianCalendar months start at 0, so 11 is December, the month the listener above
            // sees as 12.
            weekView.goToDate(new GregorianCalendar(2026, 11, 18));
            // Drawing under the lock makes the view ask for December's events before any answer
            // can be stored, so shown must stay empty.
            draw(weekView);
        }
        assertEquals("week", activity.getFromSP("Events"));
        assertTrue(shown.isEmpty());
        // Each check draws again, since drawing is what calls the listener here; once the fetched
        // events are stored, the next draw records them.
        waitUntil("the week view to show the events", () -> {
            draw(inner(ef).getView().findViewById(R.id.weekView));
            return !shown.isEmpty();
        });
        assertEquals(asList("Chanukah Candle Lighting", "Shabbat Dinner"), shown);
        assertEquals(3, rows(Events.class, "SELECT * FROM Events").size());
        // The toggle swaps in the month calendar and stores "month"; a day with events gets an
        // entry in the background map, whose printed keys include 2026-12-18.
        click(R.id.tv_list_and_month);
        CaldroidSampleFragment month = (CaldroidSampleFragment) inner(ef);
        assertEquals("month", activity.getFromSP("Events"));
        assertTrue(month.getBackgroundForDateTimeMap().keySet().toString().contains("2026-12-18"));
        click(R.id.tv_list_and_month);
        assertTrue(inner(ef) instanceof WeekViewFragment);
        // Picking 18 December in the month view brings back the week view with that date as
        // NewDate, and the stored choice reverts to "week".
        click(R.id.tv_list_and_month);
        ((CaldroidSampleFragment) inner(ef)).getCaldroidListener()
                .onSelectDate(new GregorianCalendar(2026, 11, 18).getTime(), null);
        settle();
        assertEquals("2026-12-18", inner(ef).getArguments().getString("NewDate"));
        assertEquals("week", activity.getFromSP("Events"));
        click(R.id.rl_today);
        assertEquals("nodate", inner(ef).getArguments().getString("NewDate"));
    }

    @Test
    public void alertsListAndSendReachesSync() {
        openSendAlert();
        type(R.id.et_alert_title, "Kiddush");
        type(R.id.et_alert_message, "Sponsors welcome");
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(activity.SpinnerDataMainID.indexOf("21"));
        // The first send gets an answer the app cannot parse; it must report this and stay on the
        // form, and the second tap sends for real.
        server.answerUnreadably("SendMessage");
        click(R.id.btn_send);
        toldUnreadable();
        assertTrue(current() instanceof SendMessageFragment);
        click(R.id.btn_send);
        // The server holds 4 messages when every send is refused locally, as sendAlertChecks
        // shows, so 5 means this send was stored.
        waitUntil("sent", () -> server.messageCount() == 5);
        waitFor(ListOfMessagesFragment.class);
        activity.commonApiMain.callCommonAPIs();
        waitUntil("sync", () -> rows(Message.class, "SELECT * FROM Message WHERE MessageTitle = ?", "Kiddush").size() == 1);
    }

    @Test
    public void sendAlertChecks() {
        login();
        drawer("Alerts");
        waitFor(ListOfMessagesFragment.class);
        waitUntil("groups", () -> activity.SpinnerDataMainID.size() == 3);
        // Emptying both group lists before opening the form makes the community check fail after
        // title and message pass.
        activity.SpinnerDataMain.clear();
        activity.SpinnerDataMainID.clear();
        activity.iv_send_message.performClick();
        waitFor(SendMessageFragment.class);
        // Each tap fixes one more field, so the toasts show the checks run in order: title,
        // message, then community.
        click(R.id.btn_send);
        assertEquals("Please enter title.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_alert_title, "T");
        click(R.id.btn_send);
        assertEquals("Please enter message.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_alert_message, "M");
        click(R.id.btn_send);
        assertEquals("Please select any Community.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.messageCount());
    }

    @Test
    public void noticeboardFoldersAndSingleFolder() {
        login();
        openFolder();
        assertEquals(asList("January Newsletter", "December Newsletter"), col("title"));
        // With every note outside folder 1 deleted, the drawer's Noticeboard skips the folder list
        // and opens the documents straight away, tagged "drawer".
        rows(Notes.class, "DELETE FROM Notes WHERE APIFolderID <> ?", "1");
        drawer("Noticeboard");
        assertEquals("drawer", waitFor(MyDocumentsFragment.class).getArguments().getString("isFrom"));
        assertEquals(2, col("title").size());
        // one shul chosen: its folder lists that shul's notes only
        activity.setidInSP("drawer_selected", "2");
        drawer("Noticeboard");
        waitFor(MyDocumentsFragment.class);
        assertEquals(asList("January Newsletter"), col("title"));
    }

    @Test
    public void blogListsPosts() {
        login();
        drawer("Blog");
        waitFor(NewsFragment.class);
        assertEquals(asList("New Siddurim Arrived", "Rabbi's Message"), col("title"));
    }

    @Test
    public void mediaListsItems() {
        login();
        drawer("Media");
        waitFor(MediaFragment.class);
        assertEquals(asList("Cantor's Concert", "Kiddush Photos"), col("title"));
    }

    @Test
    public void contactUsShowsShuls() {
        login();
        drawer("Contact Us");
        waitFor(OrganizationDetailFragment.class);
        assertEquals(asList("Beth Israel Congregation", "Shalom Synagogue"), col("title"));
        // Each contact entry joins address, phone and email with line breaks; index 1 is the
        // second shul.
        assertEquals("40 Maple Avenue, Springfield\n555-0122\ninfo@shalom.example.org", col("text").get(1));
        activity.setidInSP("drawer_selected", "2");
        drawer("Contact Us");
        assertEquals(asList("Shalom Synagogue"), col("title"));
    }

    @Test
    public void supportOpensBrowser() {
        login();
        drawer("Support");
        // Support starts no fragment; it sends a VIEW intent for the help page, which Robolectric
        // records instead of opening.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://apphelp.example/", i.getDataString());
    }

    @Test
    public void syncFetchesNewerAndRemovesDeleted() {
        login();
        // Removing event 6 locally and resetting event_count_value to "0" makes the sync fetch it
        // again; afterwards the value reads "1".
        rows(Events.class, "DELETE FROM Events WHERE eventID = ?", "6");
        activity.setidInSP("event_count_value", "0");
        activity.commonApiMain.callCommonAPIs();
        waitUntil("event 6", () -> rows(Events.class, "SELECT * FROM Events WHERE eventID = ?", "6").size() == 1);
        assertEquals("1", activity.getFromSP("event_count_value"));
        // The extra event 99 is gone after CallDeleteAPI, which also advances record_id to 5, so
        // three events remain.
        rows(Events.class, "INSERT INTO Events (eventID) VALUES ('99')");
        activity.CallDeleteAPI();
        waitUntil("record_id", () -> "5".equals(activity.getFromSP("record_id")));
        assertEquals(3, rows(Events.class, "SELECT * FROM Events").size());
    }

    @Test
    public void deletedOnlyAfterStoredRecordId() {
        // Starting from record_id 3, the delete call removes media 95 but keeps event 99, which
        // syncFetchesNewerAndRemovesDeleted sees removed; only deletions past the stored record_id
        // apply.
        launch(null, "record_id", "3");
        rows(Events.class, "INSERT INTO Events (eventID) VALUES ('99')");
        rows(Media.class, "INSERT INTO Media (MediaID) VALUES ('95')");
        activity.CallDeleteAPI();
        waitUntil("record_id", () -> "5".equals(activity.getFromSP("record_id")));
        assertEquals(1, rows(Events.class, "SELECT * FROM Events").size());
        assertEquals(0, rows(Media.class, "SELECT * FROM Media").size());
    }

    @Test
    public void backFromSendAlertAndDocuments() {
        openSendAlert();
        click(R.id.iv_send_message_back);
        waitFor(ListOfMessagesFragment.class);
        assertEquals(View.VISIBLE, activity.iv_drawer.getVisibility());
        openFolder();
        click(R.id.iv_arrow_back);
        waitFor(GetNewsLettersFragment.class);
    }

    @Test
    public void sessionListeners() {
        // Built directly so the lifecycle can be driven by hand; right after setup isstarted is
        // still false.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.isstarted);
        c.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("SessionExample").stream().anyMatch(l -> l.msg.equals("Stopping session.")));
    }

    /** Logs in, checks Alerts and its groups, and opens SendMessageFragment. */
    private void openSendAlert() {
        login();
        drawer("Alerts");
        waitFor(ListOfMessagesFragment.class);
        assertEquals(asList("Snow closure", "Minyan moved"), col("title"));
        // The groups arrive asynchronously, and the IDs are compared sorted so the check does not
        // depend on their order.
        waitUntil("groups", () -> activity.SpinnerDataMainID.size() == 3);
        List<String> ids = new ArrayList<>(activity.SpinnerDataMainID);
        Collections.sort(ids);
        assertEquals(asList("11", "13", "21"), ids);
        assertTrue(activity.SpinnerDataMain.contains("Shabbat Services"));
        activity.iv_send_message.performClick();
        waitFor(SendMessageFragment.class);
    }

    /** Opens Noticeboard, checks the folders and taps Newsletters. */
    private void openFolder() {
        drawer("Noticeboard");
        waitFor(GetNewsLettersFragment.class);
        List<String> folders = col("title");
        List<String> sorted = new ArrayList<>(folders);
        Collections.sort(sorted);
        assertEquals(asList("Forms", "Newsletters", "Schedules"), sorted);
        // The index comes from the unsorted list, since a click goes by the row's shown position.
        int i = folders.indexOf("Newsletters");
        ((ListView) current().getView().findViewById(R.id.lv_list)).performItemClick(null, i, i);
        settle();
        waitFor(MyDocumentsFragment.class);
    }

    /**
     * Measures, lays out and draws the view into an off-screen 480 by 800 bitmap, so that drawing,
     * which is what calls the month listener, happens on demand.
     */
    private void draw(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Returns the fragment in EventsFragment's container3, the week or month view that the toggle
     * swaps.
     */
    private Fragment inner(EventsFragment ef) {
        return ef.getChildFragmentManager().findFragmentById(R.id.container3);
    }
}
