/*
 * Serves as both a DBFlow table and a LoganSquare JSON type, so an item parsed from the server can
 * be stored through BaseModel directly. Column names equal the field names, capitals included,
 * which is why SQL writes MediaID, and that primary key gives one row per item.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A media item. Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Media extends BaseModel {
    @PrimaryKey
    @Column
    String MediaID;
    @Column
    String communityID;
    @Column
    String MediaTitle;
    @Column
    String MediaLink;

    public String getMediaID() {
        return MediaID;
    }

    public String getCommunityID() {
        return communityID;
    }

    public String getMediaTitle() {
        return MediaTitle;
    }

    public String getMediaLink() {
        return MediaLink;
    }
}
