/*
 * Maps both a DBFlow table and a LoganSquare JSON type holding only the MemberID primary key, so
 * each member ID can appear in at most one row; the column is named MemberID as written.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The member's row; emptied at logout. Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class UserModel extends BaseModel {
    @PrimaryKey
    @Column
    String MemberID;

    public String getMemberID() {
        return MemberID;
    }
}
