/*
 * Base of the Robolectric tests: a static initializer starts one ShulServer for the whole JVM and
 * publishes its base URL in the shul.api system property before any activity is built, and each
 * test resets the server's data first. launch and login build the real MainActivity and store it
 * in activity, which the other helpers read. Time is moved by advancing the main looper, while
 * waitUntil polls a condition with a 15 second real-time limit so answers coming back on other
 * threads can arrive.
 */
package com.mi.myshulapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.fragments.EventsFragment;
import com.mi.myshulapp.fragments.Splash2Fragment;
import com.mi.myshulapp.stub.ShulServer;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the real MainActivity against the stand-in web service, started once on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShulTestBase {
    /**
     * Static, so every test class in the JVM shares this one server.
     */
    protected static final ShulServer server;

    static {
        try {
            server = ShulServer.start(0);
        } catch (Exception e) {
            // A failed start fails class initialization, so every test of a subclass errors
            // instead of running without a server.
            throw new IllegalStateException(e);
        }
        System.setProperty("shul.api", server.baseUrl());
    }

    protected MainActivity activity;

    @Before
    public void resetServer() throws Exception {
        // Runs before each test so data written by one test never reaches the next.
        server.reset();
    }

    /** Starts the app with the given preferences (key, value, ...) and waits out the splash. */
    protected MainActivity launch(Intent intent, String... prefs) {
        // prefs holds key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException;
        // commit writes synchronously, so the values are in place before the activity is created.
        for (int i = 0; i < prefs.length; i += 2)
            RuntimeEnvironment.getApplication().getSharedPreferences("NearByPref", 0).edit()
                    .putString(prefs[i], prefs[i + 1]).commit();
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        post("Ping"); // what the app asked for at start is answered within the splash's 2 s
        // Ends as soon as CurrentFragment names anything other than "SplashFragment".
        waitUntil("the splash to end", () -> !"SplashFragment".equals(activity.CurrentFragment));
        return activity;
    }

    /** Logs Dana in through Splash2Fragment and waits for Events and the synced content. */
    protected MainActivity login() {
        launch(null);
        waitFor(Splash2Fragment.class);
        type(R.id.et_email, "dana@example.org");
        type(R.id.et_password, "secret1");
        click(R.id.btn_login);
        waitFor(EventsFragment.class);
        // Two Media rows and a drawer adapter are taken as the sign that the sync after login has
        // finished.
        waitUntil("the sync", () -> rows(com.mi.myshulapp.models.Media.class, "SELECT * FROM Media").size() == 2
                && activity.lv_exp.getExpandableListAdapter() != null);
        return activity;
    }

    /**
     * A call on the app's queue; its answer comes after those of every call made before it. The
     * app's clock stands still meanwhile.
     */
    protected void post(String call, String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // A one-element array is used because the lambdas may not assign a local variable.
        boolean[] done = {false};
        // The same flag is set on success and on error, so a failed call still ends the wait.
        WebApi.setvolleyPost(server.baseUrl() + call, r -> done[0] = true, e -> done[0] = true, p);
        // A zero step runs only the tasks already due, which is why the app's clock does not move
        // here.
        waitUntil(call, () -> done[0], Duration.ZERO);
    }

    protected void waitUntil(String what, BooleanSupplier done) {
        // Each round advances the app's clock by 100 ms.
        waitUntil(what, done, Duration.ofMillis(100));
    }

    private void waitUntil(String what, BooleanSupplier done, Duration step) {
        // The limit is 15 s of real time, not looper time; a condition that is already true
        // returns before the first step.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                // The short sleep gives the threads delivering answers a chance to run between
                // rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** After an answer that is not JSON: no progress dialog is left, and the member is told. */
    protected void toldUnreadable() {
        // The Ping answer comes after any pending one, so the unreadable answer has been handled
        // before the checks.
        post("Ping");
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        assertEquals("The server's answer could not be read. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    protected Fragment current() {
        // Null when nothing is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends Fragment> T waitFor(Class<T> screen) {
        // The fragment must also be resumed, not only added, before the screen counts as shown.
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(current()) && current().isResumed());
        return screen.cast(current());
    }

    protected void settle() {
        // Moves the app's clock by 500 ms without waiting in real time, so a server answer may not
        // be in yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        // Unlike tap in the tests, the id is looked up in the whole activity.
        assertTrue(activity.findViewById(id).performClick());
        settle();
    }

    /** Clicks a drawer group (Events, Alerts, ...) the way ExpandableListView does. */
    protected void drawer(String title) {
        ExpandableListView lv = activity.lv_exp;
        for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++) {
            // The first group whose header title matches is used.
            if (((MainActivity.MyHeaderItem) lv.getExpandableListAdapter().getGroup(i)).getHeaderTitle().equals(title)) {
                View row = lv.getExpandableListAdapter().getGroupView(i, false, null, lv);
                // performItemClick with the group's flat position sends the click through the
                // list's own group-click handling.
                lv.performItemClick(row, lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer group " + title);
    }

    /** The drawer row of the Shuls group at childPosition. */
    protected View shulRow(int childPosition) {
        // Group 0 is the Shuls group, and the adapter builds a fresh child view for the row.
        return activity.lv_exp.getExpandableListAdapter().getChildView(0, childPosition, false, null, activity.lv_exp);
    }

    /** The rows of the screen's lv_list, by key ("title", "text"). */
    @SuppressWarnings("unchecked")
    protected List<String> col(String key) {
        ListAdapter a = ((ListView) current().getView().findViewById(R.id.lv_list)).getAdapter();
        List<String> out = new ArrayList<>();
        // A row without the key gives null in the list.
        for (int i = 0; i < a.getCount(); i++) out.add(((Map<String, String>) a.getItem(i)).get(key));
        return out;
    }

    protected <T> List<T> rows(Class<T> table, String sql, String... args) {
        // Statements that are not SELECT are executed and give an empty list, which the tests use
        // for inserts.
        return new StringQuery<>(table, sql, args).queryList();
    }
}
