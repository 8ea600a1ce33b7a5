/*
 * Saved straight from the group answers by ListOfMessagesFragment and read back there by CMID and
 * Status to fill the spinners.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A group of a shul, with the member's switch (Status "1" on, "0" off) and own label. Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class CommunityGroups extends BaseModel {
    /**
     * GroupID is the key, so a group sent again replaces the stored row.
     */
    @PrimaryKey
    @Column
    String GroupID;
    /**
     * Matches Community.CMID, not CommunityID.
     */
    @Column
    String CMID;
    @Column
    String GroupName;
    @Column
    String GroupLabel;
    /**
     * Kept as text; the spinner query compares it with '1'.
     */
    @Column
    String Status;

    public String getGroupID() {
        return GroupID;
    }

    public String getCMID() {
        return CMID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getStatus() {
        return Status;
    }
}
