package com.mi.myshulapp;

import static org.junit.Assert.assertEquals;

import com.mi.myshulapp.fragments.EventsFragment;
import com.mi.myshulapp.fragments.Splash2Fragment;

import org.junit.Test;

public class StartJobsTest extends ShulTestBase {

    @Test
    public void newUserSeesSplash2() {
        launch(null);
        waitFor(Splash2Fragment.class);
    }

    @Test
    public void loginStoresMemberAndOpensEvents() {
        login();
        assertEquals("1", activity.getFromSP("memberid"));
        assertEquals(2, rows(com.mi.myshulapp.models.Community.class, "SELECT * FROM Community").size());
        waitFor(EventsFragment.class);
    }
}
