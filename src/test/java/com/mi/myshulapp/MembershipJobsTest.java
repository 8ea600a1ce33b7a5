/*
 * Robolectric tests cover what a member does with shuls and the account: toggling and labelling
 * groups, leaving a shul, picking shuls in the drawer, editing settings and logging out. Each
 * action's effect is checked both on the test server, through its query helpers, and in the local
 * DBFlow tables, waiting for the asynchronous answers; private helpers find drawer rows and group
 * rows by their shown text.
 */
package com.mi.myshulapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.mi.myshulapp.fragments.*;
import com.mi.myshulapp.models.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

public class MembershipJobsTest extends ShulTestBase {
    /**
     * Display names of the two shuls the member belongs to, as shown in the drawer rows.
     */
    static final String S1 = "Beth Israel Congregation", S2 = "Shalom Synagogue";

    @Test
    public void groupsPageTogglesAndLabelsGroups() {
        login();
        // The first groups request gets an unparsable answer; after the report the page is opened
        // again and loads normally.
        server.answerUnreadably("GetCommunityMemberGroups");
        groupsOf(S1);
        toldUnreadable();
        groupsOf(S1);
        // Switching Youth on must reach the server as status "1", update the local row and bring
        // in event 2.
        group("Youth").findViewById(R.id.mySwitch).performClick();
        waitUntil("group 12 on", () -> "1".equals(server.groupStatus("101", "12")));
        waitUntil("local status and refetch", () -> "1".equals(local("12").getStatus())
                && rows(Events.class, "SELECT * FROM Events WHERE eventID = ?", "2").size() == 1);
        // Tapping a group's name opens the label dialog; OK with an empty field is refused, then
        // "Early" is saved for group 11, Daily Minyan.
        group("Daily Minyan").findViewById(R.id.tv_year).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("Please Enter some text for label.", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_group_label)).setText("Early");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("label saved", () -> "Early".equals(server.groupLabel("101", "11")));
        // Done on the groups page leads back to Events.
        activity.tv_done_left.performClick();
        waitFor(EventsFragment.class);
    }

    /** Leaving shul 2, then the rules for a member left with one shul. */
    @Test
    public void leaveShulThenOneShulRules() {
        login();
        groupsOf(S2);
        // Removal is refused while any group is on; switching Shabbat Services off first lets the
        // confirm dialog appear.
        click(R.id.btn_delete_this_channel);
        assertEquals("Turn off all groups before removing this organization.", ShadowToast.getTextOfLatestToast());
        group("Shabbat Services").findViewById(R.id.mySwitch).performClick();
        waitUntil("group 21 off", () -> "0".equals(local("21").getStatus()));
        click(R.id.btn_delete_this_channel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("left on the server", () -> !server.isMember("1", "2"));
        waitFor(EventsFragment.class);
        // After leaving, the drawer returns to Combined View ("0") and shul 2's community and
        // group rows are deleted locally, its groups under CMID 102.
        assertEquals("0", activity.getFromSP("drawer_selected"));
        assertTrue(rows(Community.class, "SELECT * FROM Community WHERE CommunityID = ?", "2").isEmpty());
        assertTrue(rows(CommunityGroups.class, "SELECT * FROM CommunityGroups WHERE CMID = ?", "102").isEmpty());
        // one shul: no Combined View, and its delete button does nothing
        waitUntil("drawer rebuilt", () -> names().equals(Arrays.asList(S1, "Add a Shul")));
        groupsOf(S1);
        // Counting toasts and keeping the latest dialog shows the tap produces neither a message
        // nor a new dialog, and the server membership stays.
        int toasts = ShadowToast.shownToastCount();
        Object dialog = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.btn_delete_this_channel).performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(server.isMember("1", "1"));
    }

    @Test
    public void drawerSelectsShulsAndShowsCounts() {
        login();
        // Waiting for all 4 notes lets the noticeboard entry, drawer group 3, show its count badge
        // as 4.
        waitUntil("notes", () -> rows(Notes.class, "SELECT * FROM Notes").size() == 4);
        assertEquals(Arrays.asList("Combined View", S1, S2, "Add a Shul"), names());
        View notices = activity.lv_exp.getExpandableListAdapter().getGroupView(3, false, null, activity.lv_exp);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tv_group_count).getVisibility());
        assertEquals("4", ((TextView) notices.findViewById(R.id.tv_group_count)).getText().toString());
        // The server answers one call at a time (synchronized): holding it keeps CommunityHeader's
        // answer back until Events has painted the header, so only that answer can repaint it.
        pickWithLogo(S1);
        Object old = current();
        synchronized (server) {
            row(S2).performClick();
            waitUntil("new Events", () -> current() != old && current().isResumed());
            activity.header.setBackgroundColor(0);
        }
        // Picking shul 2 stores "2" as both current_com and drawer_selected and sets its colour.
        assertTrue(current() instanceof EventsFragment);
        assertEquals("2", activity.getFromSP("current_com"));
        assertEquals("2", activity.getFromSP("drawer_selected"));
        assertEquals("#8E2430", MainActivity.SELECTED_COMMUNITY_COLOR);
        // 0xFF8E2430 is #8E2430 with full alpha, the value the header gets once CommunityHeader
        // answers.
        waitUntil("CommunityHeader", () -> ((ColorDrawable) activity.header.getBackground()).getColor() == 0xFF8E2430);
        // Shul 1 was picked first so its logo replaced the default; seeing the default again shows
        // that picking shul 2 reset it.
        assertTrue(defaultLogo());
        // The groups page learns how it was opened: "Drawer_edit" while one shul is selected,
        // "Drawer" under Combined View.
        assertEquals("Drawer_edit", groupsOf(S2).getArguments().getString("is_from"));
        pickWithLogo(S1);
        row("Combined View").performClick();
        waitFor(EventsFragment.class);
        assertTrue(defaultLogo());
        assertEquals("0", activity.getFromSP("drawer_selected"));
        assertEquals("Drawer", groupsOf(S2).getArguments().getString("is_from"));
    }

    @Test
    public void settingsSavesTheProfile() {
        openSettings();
        assertEquals("Levi", text(R.id.et_lastname));
        assertEquals("dana@example.org", text(R.id.et_email));
        assertEquals("5550100", text(R.id.et_phone));
        type(R.id.et_firstname, "Dina");
        click(R.id.btn_save);
        waitFor(EventsFragment.class);
        // Only the first name was changed; the server's record shows it saved.
        assertEquals("Dina", server.member("dana@example.org").optString("firstname"));
    }

    @Test
    public void settingsRefusals() {
        login();
        // Loading the settings fails to parse first, so the form is filled entirely by save.
        server.answerUnreadably("GetMemberSettings");
        drawer("Settings");
        waitFor(EditAllFieldsFragment.class);
        toldUnreadable();
        // A single space counts as an empty first name; the refusals then follow the order of the
        // checks: last name, email, password shorter than 6, then mismatch.
        save(" ", "Levi", "dana@example.org", "", "", "Enter Firstname.");
        save("Dana", "", "dana@example.org", "", "", "Enter Lastname.");
        save("Dana", "Levi", "dana@", "", "", "Enter valid Email address.");
        save("Dana", "Levi", "dana@example.org", "12345", "12345", "password must be at least 6 characters.");
        save("Dana", "Levi", "dana@example.org", "123456", "654321", "Passwords does not match.");
        // Registering ari first makes the later email change clash with an existing account on the
        // server.
        post("Register", "comid", "1", "email", "ari@example.org", "password", "secret9");
        save("Dana", "Levi", "ari@example.org", "123456", "123456", "This email is already registered.");
        assertTrue(current() instanceof EditAllFieldsFragment);
        // None of the refused saves changed the server's password.
        assertEquals("secret1", server.member("dana@example.org").optString("password"));
        // a new password typed and erased again: the password rules no longer apply
        type(R.id.et_new_password, "1");
        type(R.id.et_new_password, "");
        type(R.id.et_confirm_password, "");
        type(R.id.et_email, "dana@example.org");
        type(R.id.et_phone, "5550199");
        // An unparsable save answer is reported and keeps the form open; the retry then saves the
        // new phone.
        server.answerUnreadably("SaveMemberSettings");
        click(R.id.btn_save);
        toldUnreadable();
        assertTrue(current() instanceof EditAllFieldsFragment);
        click(R.id.btn_save);
        waitFor(EventsFragment.class);
        assertEquals("5550199", server.member("dana@example.org").optString("mobile"));
        assertEquals("secret1", server.member("dana@example.org").optString("password"));
    }

    @Test
    public void logoutEmptiesEverything() {
        login();
        post("Ping");
        drawer("Logout");
        waitFor(Splash2Fragment.class);
        // Every content and member table, named after its class, must be empty.
        for (Class<?> t : Arrays.asList(Community.class, CommunityGroups.class, Events.class, Notes.class,
                NewsFeed.class, Message.class, Media.class, NewsLetter.class, UserModel.class))
            assertEquals(t.getSimpleName(), 0, rows(t, "SELECT * FROM " + t.getSimpleName()).size());
        assertEquals("", activity.getFromSP("memberid"));
        assertEquals("", activity.getFromSP("show"));
    }

    private void openSettings() {
        login();
        drawer("Settings");
        waitFor(EditAllFieldsFragment.class);
        waitUntil("details", () -> text(R.id.et_firstname).equals("Dana"));
    }

    /**
     * Types all five fields, taps save and waits until the expected toast is the latest one.
     */
    private void save(String first, String last, String email, String pw, String confirm, String toast) {
        type(R.id.et_firstname, first);
        type(R.id.et_lastname, last);
        type(R.id.et_email, email);
        type(R.id.et_new_password, pw);
        type(R.id.et_confirm_password, confirm);
        click(R.id.btn_save);
        waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks a shul that has a logo, whose loading replaces the default image. */
    private void pickWithLogo(String shul) {
        row(shul).performClick();
        waitUntil(shul + "'s logo", () -> !defaultLogo());
    }

    private boolean defaultLogo() {
        Drawable logo = activity.iv_school_logo.getDrawable();
        // A null drawable counts as not default; the check compares the resource the drawable was
        // created from.
        return logo != null && shadowOf(logo).getCreatedFromResId() == R.drawable.ic_logo;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> names() {
        List<String> n = new ArrayList<>();
        // The shul rows are the children of drawer group 0, read in shown order.
        for (int i = 0; i < activity.lv_exp.getExpandableListAdapter().getChildrenCount(0); i++)
            n.add(((TextView) shulRow(i).findViewById(R.id.tv_item_name)).getText().toString());
        return n;
    }

    private View row(String name) {
        return shulRow(names().indexOf(name));
    }

    private OrganizationGroupsPageFragment groupsOf(String shul) {
        // The edit icon on a shul's row opens its groups page.
        row(shul).findViewById(R.id.iv_item_edit).performClick();
        settle();
        return waitFor(OrganizationGroupsPageFragment.class);
    }

    private View group(String name) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        waitUntil("groups", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Laying out at 480 by 800 makes the RecyclerView create the rows that fit, which the loop
        // then scans; a group placed beyond them is reported missing.
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_year)).getText().toString().equals(name))
                return rv.getChildAt(i);
        throw new AssertionError("no group " + name);
    }

    private CommunityGroups local(String gid) {
        // Takes the first local row for the group ID; get(0) throws if there is none.
        return rows(CommunityGroups.class, "SELECT * FROM CommunityGroups WHERE GroupID = ?", gid).get(0);
    }
}
