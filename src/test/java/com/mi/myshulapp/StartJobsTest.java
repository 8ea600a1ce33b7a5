/*
 * Checks how the app starts: which screen the stored preferences lead to, that a launch intent
 * carrying a push channel opens the messages list, what login stores, and how login refuses bad
 * input.
 */
package com.mi.myshulapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mi.myshulapp.fragments.EventsFragment;
import com.mi.myshulapp.fragments.ListOfMessagesFragment;
import com.mi.myshulapp.fragments.Splash2Fragment;
import com.mi.myshulapp.models.Community;
import com.mi.myshulapp.models.Notes;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartJobsTest extends ShulTestBase {

    @Test
    public void startShowsTheScreenForTheMember() {
        launch(null);
        waitFor(Splash2Fragment.class);
        // A second launch with memberid and show stored skips the login screen and lands on
        // Events.
        launch(null, "memberid", "1", "show", "tabsparent");
        waitFor(EventsFragment.class);
        // an alert sent since then comes in with the next start, here a push's
        post("SendMessage", "memberid", "1", "groupid", "11", "title", "Mincha moved", "message", "4:15");
        // The SendMessage call has been answered before this launch, so the alert exists on the
        // server when the app starts.
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("com.parse.Channel", "InMyDiary1"));
        waitFor(ListOfMessagesFragment.class);
        // Reads the title of each row in the messages list.
        assertTrue(col("title").contains("Mincha moved"));
    }

    @Test
    public void loginStoresMemberShulsAndContent() {
        login();
        assertEquals("1", activity.getFromSP("memberid"));
        assertTrue(ParseInstallation.getCurrentInstallation().getList("channels").contains("InMyDiary1"));
        assertEquals("tabsparent", activity.getFromSP("show"));
        // Login stores both of the member's shuls and four notes.
        assertEquals(2, rows(Community.class, "SELECT * FROM Community").size());
        assertEquals(4, rows(Notes.class, "SELECT * FROM Notes").size());
    }

    @Test
    public void loginChecksAndRefusals() {
        launch(null);
        waitFor(Splash2Fragment.class);
        type(R.id.et_email, "dana@");
        click(R.id.btn_login);
        // Local checks answer within the settle inside click, so the toast is read at once.
        assertEquals("Enter valid Email address.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_email, "dana@example.org");
        click(R.id.btn_login);
        assertEquals("Enter Password.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_password, "wrong1");
        click(R.id.btn_login);
        // The wrong password needs the server's answer, so this one is polled; afterwards memberid
        // is still empty.
        waitUntil("the refusal", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", activity.getFromSP("memberid"));
        waitFor(Splash2Fragment.class);
    }
}
