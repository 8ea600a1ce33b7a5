/*
 * Serves as both a DBFlow table and a LoganSquare JSON type for blog posts, one row per BlogID
 * primary key, with columns named exactly like the fields.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A blog post. Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NewsFeed extends BaseModel {
    @PrimaryKey
    @Column
    String BlogID;
    @Column
    String communityID;
    @Column
    String BlogTitle;
    @Column
    String BlogText;
    /**
     * BlogDate is text; sorting on it compares characters, not dates.
     */
    @Column
    String BlogDate;

    public String getBlogID() {
        return BlogID;
    }

    public String getCommunityID() {
        return communityID;
    }

    public String getBlogTitle() {
        return BlogTitle;
    }

    public String getBlogText() {
        return BlogText;
    }

    public String getBlogDate() {
        return BlogDate;
    }
}
