/*
 * Registers the app's model tables with DBFlow and starts the Parse client when the application is
 * created. onCreate runs before any activity, so every screen and sync call can rely on the
 * database being ready. The static parseStarted flag keeps a later onCreate in the same process
 * from setting up Parse a second time.
 */
package com.mi.myshulapp;

import android.app.Application;

import com.mi.myshulapp.models.Community;
import com.mi.myshulapp.models.CommunityGroups;
import com.mi.myshulapp.models.Events;
import com.mi.myshulapp.models.Media;
import com.mi.myshulapp.models.Message;
import com.mi.myshulapp.models.NewsFeed;
import com.mi.myshulapp.models.NewsLetter;
import com.mi.myshulapp.models.Notes;
import com.mi.myshulapp.models.UserModel;
import com.parse.Parse;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Opens the local database and starts Parse (push), whose server address is the system property
 * "shul.parse", by default on this machine.
 */
public class ShulApplication extends Application {
    /** Parse keeps its state for the life of the process and may be initialised only once. */
    private static boolean parseStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this, Community.class, CommunityGroups.class, Events.class, Media.class, Message.class,
                NewsFeed.class, NewsLetter.class, Notes.class, UserModel.class);
        // onCreate runs on the main thread, so checking and setting the flag needs no locking.
        if (!parseStarted) {
            Parse.initialize(new Parse.Configuration.Builder(this).applicationId("myshulapp").clientKey("myshulapp")
                    .server(System.getProperty("shul.parse", "http://127.0.0.1:8089/parse/")).build());
            parseStarted = true;
        }
    }
}
