/*
 * Serves as both a DBFlow table and a LoganSquare JSON type, so alerts parsed from the server are
 * stored directly, one row per MessageID primary key. Columns take the field names as written, so
 * queries use MessageTitle and the lower-case communityID.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An alert sent to a group. Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Message extends BaseModel {
    @PrimaryKey
    @Column
    String MessageID;
    @Column
    String communityID;
    @Column
    String GroupID;
    @Column
    String MessageTitle;
    @Column
    String MessageText;
    /**
     * MessageDate is kept as text, so any ordering on this column compares strings.
     */
    @Column
    String MessageDate;

    public String getMessageID() {
        return MessageID;
    }

    public String getCommunityID() {
        return communityID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    public String getMessageText() {
        return MessageText;
    }

    public String getMessageDate() {
        return MessageDate;
    }
}
