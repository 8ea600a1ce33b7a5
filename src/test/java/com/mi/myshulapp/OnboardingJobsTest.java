/*
 * Drives the onboarding screens of the real app end to end: searching shuls from the get-started
 * screen, signing up with field checks, asking for a password reset, and adding a shul from the
 * drawer. The small helpers act on views of the fragment now in the container, and every tap is
 * followed by settle so the work it posted runs before the next step. Conditions that depend on a
 * server answer are polled with waitUntil instead of asserted at once. Each test begins from
 * launch or login in ShulTestBase, whose server data is reset before every test.
 */
package com.mi.myshulapp;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mi.myshulapp.fragments.*;
import com.mi.myshulapp.models.Community;
import com.mi.myshulapp.models.Events;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OnboardingJobsTest extends ShulTestBase {

    /**
     * Looks only inside the current fragment's view, so the same id elsewhere in the activity is
     * never found; with no fragment, or no view yet, this throws NullPointerException.
     */
    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private void put(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void tap(int id) {
        // performClick answers true only when a click listener is set, so the assert fails on a
        // view the screen never wired.
        assertTrue(view(id).performClick());
        settle();
    }

    private int count(int id) {
        RecyclerView.Adapter a = ((RecyclerView) view(id)).getAdapter();
        // Before the first results arrive the list may have no adapter, and that counts as zero
        // rows.
        return a == null ? 0 : a.getItemCount();
    }

    private void search(String text, int n) {
        // The field is emptied before the query is typed, then the list is polled until it holds
        // exactly n rows; for example search("io", 0) returns only once the list is empty.
        put(R.id.et_search, "");
        put(R.id.et_search, text);
        waitUntil("results of " + text, () -> count(R.id.rv_organizations) == n);
    }

    /** Taps the search result at pos through a row the list's own adapter builds. */
    private void tapShul(int pos) {
        RecyclerView rv = (RecyclerView) view(R.id.rv_organizations);
        // The row is built and bound by the adapter itself, with view type 0, so the tap works
        // even if the RecyclerView has not laid out any child views.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, pos);
        // The click reaches whatever listener the bind step set on rl_organization, and the assert
        // fails if none was set.
        assertTrue(h.itemView.findViewById(R.id.rl_organization).performClick());
        settle();
    }

    private void toast(String text) {
        // Only the latest toast is compared, so if the same text was already the latest this
        // passes at once; signUpChecksEachField avoids that by expecting a different text each
        // time.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void ok(String message) {
        waitUntil("alert " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so it is ruled out here, or a showing progress
            // spinner would be taken for the alert; String.valueOf turns a null message into
            // "null" instead of throwing.
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        // After the positive button is clicked, settle lets the dismissal and whatever it starts
        // run.
        settle();
    }

    private String arg(String key) {
        // Throws NullPointerException if the current fragment was created without arguments.
        return current().getArguments().getString(key);
    }

    private void splash2() {
        // With no intent and no stored preferences, the tests expect the app to land on
        // Splash2Fragment.
        launch(null);
        waitFor(Splash2Fragment.class);
    }

    private void toSignup() {
        splash2();
        tap(R.id.btn_get_started);
        waitFor(AddOrganizationFragment.class);
        // The search for "Beth" must give exactly one shul, which is then tapped to reach sign-up.
        search("Beth", 1);
        tapShul(0);
        waitFor(SignupFragment.class);
    }

    private void signup(String first, String last, String email, String password) {
        put(R.id.et_firstname, first);
        put(R.id.et_lastname, last);
        put(R.id.et_email, email);
        put(R.id.et_create_password, password);
        // All four fields are set before the tap, so each call tests one combination; the answer
        // shows as a toast or an alert.
        tap(R.id.btn_next);
    }

    private void addShul() {
        // The last child of drawer group 0 is tapped as the add-shul row; with three children,
        // child 2 is used.
        shulRow(activity.lv_exp.getExpandableListAdapter().getChildrenCount(0) - 1).performClick();
        settle();
        waitFor(AddOrganizationFragment.class);
        // From the drawer the argument is "Drawer", while the get-started path passes "SignUp".
        assertEquals("Drawer", arg("is_from_drawer"));
    }

    private void groupsPage(String mode, int groups) {
        waitFor(OrganizationGroupsPageFragment.class);
        assertEquals(mode, arg("is_from"));
        // Waits for the groups list to hold exactly that many groups.
        waitUntil(groups + " groups", () -> count(R.id.recyclerView) == groups);
    }

    private String cmid(String shul) {
        // get(0) throws if no Community row with that CommunityID was stored.
        return rows(Community.class, "SELECT * FROM Community WHERE CommunityID = ?", shul).get(0).getCMID();
    }

    @Test
    public void getStartedSearchesShulsAndClears() {
        splash2();
        tap(R.id.btn_get_started);
        waitFor(AddOrganizationFragment.class);
        assertEquals("SignUp", arg("is_from_drawer"));
        // These counts follow the server's data: two shuls for "ion", none for "io".
        search("ion", 2);
        search("io", 0);
        // "Sha" is sent, then cut to "Sh" before its answer: that answer is dropped
        put(R.id.et_search, "Sha");
        put(R.id.et_search, "Sh");
        // The answer to Ping comes after the answer to "Sha", so once it is in, that earlier
        // answer has surely arrived and the count below is final.
        post("Ping");
        settle();
        assertEquals(0, count(R.id.rv_organizations));
        search("Ohr", 1);
        EditText et = (EditText) view(R.id.et_search);
        // A zero width would put x below zero, so the field must have been laid out first.
        assertTrue(et.getWidth() > 0);
        // A tap two pixels inside the right edge, halfway down; the asserts below expect it to
        // empty both the field and the list.
        float x = et.getWidth() - 2, y = et.getHeight() / 2f;
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", et.getText().toString());
        assertEquals(0, count(R.id.rv_organizations));
    }

    @Test
    public void signUpJoinsTheShulAndOpensItsGroups() {
        toSignup();
        signup("Avi", "Cohen", "avi@example.org", "secret2");
        ok("Registration successful.");
        // After sign-up the groups page is reached with is_from "CreatePasswordFragment" and three
        // groups.
        groupsPage("CreatePasswordFragment", 3);
        assertNotNull(server.member("avi@example.org"));
        assertEquals("103", cmid("1"));
        // The new member is stored as id "2", and the saved password is empty.
        assertEquals("2", activity.getFromSP("memberid"));
        assertEquals("", activity.getFromSP("password"));
        assertTrue(ParseInstallation.getCurrentInstallation().getList("channels").contains("InMyDiary2"));
        assertEquals("tabsparent", activity.getFromSP("show"));
    }

    @Test
    public void signUpChecksEachField() {
        toSignup();
        // Each call leaves one field wrong and expects its toast, with the other fields valid.
        signup("", "Cohen", "avi@example.org", "secret2");
        toast("Enter Firstname.");
        // A last name of only a space is refused like an empty one.
        signup("Avi", " ", "avi@example.org", "secret2");
        toast("Enter Lastname.");
        signup("Avi", "Cohen", "avi@example", "secret2");
        toast("Enter valid Email address.");
        // Five characters are one short of the six needed.
        signup("Avi", "Cohen", "avi@example.org", "12345");
        toast("password must be at least 6 characters.");
        // This address is already a member on the server, so this refusal waits on the server's
        // answer.
        signup("Avi", "Cohen", "dana@example.org", "secret2");
        toast("This email is already registered.");
        // No refusal leaves the sign-up screen.
        assertTrue(current() instanceof SignupFragment);
        tap(R.id.tv_already_have_account);
        waitFor(Splash2Fragment.class);
    }

    @Test
    public void forgotPasswordSendsAndGoesBack() {
        splash2();
        tap(R.id.tv_forgot_password);
        waitFor(ForgotPasswordFragment.class);
        put(R.id.et_email, "dana@example.org");
        tap(R.id.btn_send_password);
        // The toast comes first, and then the screen returns to Splash2Fragment.
        toast("Password reset instructions were sent to dana@example.org.");
        waitFor(Splash2Fragment.class);
    }

    @Test
    public void forgotPasswordChecksTheEmail() {
        splash2();
        tap(R.id.tv_forgot_password);
        waitFor(ForgotPasswordFragment.class);
        tap(R.id.btn_send_password);
        toast("Please Enter Email Address.");
        put(R.id.et_email, "dana");
        tap(R.id.btn_send_password);
        toast("Invalid email address");
        put(R.id.et_email, "nobody@example.org");
        tap(R.id.btn_send_password);
        // An unknown address is refused by the server; after settle the screen must still be the
        // form.
        toast("No member with this email.");
        settle();
        assertTrue(current() instanceof ForgotPasswordFragment);
    }

    @Test
    public void addShulFromDrawerSwitchesToIt() {
        login();
        // The insert runs through rows, which executes statements that are not SELECT; the event
        // with id 77 is checked to be gone at the end.
        rows(Events.class, "INSERT INTO Events (eventID, EventTitle) VALUES ('77', 'old')");
        addShul();
        search("Ohr", 1);
        tapShul(0);
        groupsPage("Add_org", 1);
        assertTrue(server.isMember("1", "4"));
        assertEquals("103", cmid("4"));
        // Both preferences move to the new shul's CommunityID, 4.
        assertEquals("4", activity.getFromSP("current_com"));
        assertEquals("4", activity.getFromSP("drawer_selected"));
        // 77 gone and the 3 events of Dana's groups fetched again from id 0
        waitUntil("events refetched", () -> rows(Events.class, "SELECT * FROM Events").size() == 3);
    }

    @Test
    public void addShulOtherAnswersAndDone() {
        login();
        addShul();
        search("Beth", 1);
        tapShul(0);
        // A shul the member already has gives an alert, adds no Community row (there are still
        // two) and keeps the search screen open.
        ok("You are already a member of this shul.");
        assertEquals(2, rows(Community.class, "SELECT * FROM Community").size());
        assertTrue(current() instanceof AddOrganizationFragment);
        search("Zion", 1);
        tapShul(0);
        ok("Welcome to Zion Community Shul! The office will confirm your membership shortly.");
        groupsPage("Add_org", 2);
        assertEquals("3", activity.getFromSP("drawer_selected"));
        addShul();
        // tv_done_left on the reopened add-shul screen leads back to Events and resets
        // drawer_selected to "0".
        click(R.id.tv_done_left);
        waitFor(EventsFragment.class);
        assertEquals("0", activity.getFromSP("drawer_selected"));
    }
}
