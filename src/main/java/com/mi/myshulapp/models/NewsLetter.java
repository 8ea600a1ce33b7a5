/*
 * Maps a JSON object and a DBFlow table with only two columns, the NewsLetterID primary key and
 * the communityID it belongs to; column names are the field names as written.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A newsletter row; emptied with the other content tables. Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NewsLetter extends BaseModel {
    @PrimaryKey
    @Column
    String NewsLetterID;
    @Column
    String communityID;

    public String getNewsLetterID() {
        return NewsLetterID;
    }

    public String getCommunityID() {
        return communityID;
    }
}
