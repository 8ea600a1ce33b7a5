/*
 * CommonAPICalls joins these names into getMaxID queries and its deleted-record table map, so a
 * renamed table or column must change here as well.
 */
package com.mi.myshulapp.database;

/**
 * Names of the local tables and columns, as the SQL in the app spells them.
 */
public class DBCommonName {

    public static class Events {
        public static final String Events = "Events";
        public static final String eventID = "eventID";
    }

    public static class Notes {
        public static final String NoteID = "NoteID";
    }

    public static class NewsFeed {
        public static final String BlogID = "BlogID";
    }
}
