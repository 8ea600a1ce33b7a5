/*
 * WeekViewFragment reads these rows, parsing eventID as a long for the calendar entry and both
 * dates with one format, and skips any row where that fails.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An event; the dates are "yyyy-MM-dd HH:mm". Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Events extends BaseModel {
    /**
     * Lowercase first letter, unlike the other fields, so the JSON key and column are "eventID"
     * exactly as written.
     */
    @PrimaryKey
    @Column
    String eventID;
    /**
     * Same spelling rule applies here: the key is "communityID".
     */
    @Column
    String communityID;
    @Column
    String EventTitle;
    @Column
    String EventStartDate;
    @Column
    String EventEndDate;

    public String getEventID() {
        return eventID;
    }

    public String getCommunityID() {
        return communityID;
    }

    public String getEventTitle() {
        return EventTitle;
    }

    public String getEventStartDate() {
        return EventStartDate;
    }

    public String getEventEndDate() {
        return EventEndDate;
    }
}
