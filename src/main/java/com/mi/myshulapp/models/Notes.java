/*
 * Serves as both a DBFlow table and a LoganSquare JSON type, one row per NoteID primary key, with
 * columns named like the fields. Each row carries its folder's ID, so one folder's notes are
 * selected with a WHERE on APIFolderID, as the tests do.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A noticeboard document in a folder (APIFolderID). Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Notes extends BaseModel {
    @PrimaryKey
    @Column
    String NoteID;
    @Column
    String communityID;
    @Column
    String APIFolderID;
    /**
     * The folder name is stored with every note, so notes of one folder repeat the same name.
     */
    @Column
    String APIFolderName;
    @Column
    String NoteTitle;
    @Column
    String NoteLink;
    /**
     * Notes_date_order is text; an ORDER BY on it compares strings.
     */
    @Column
    String Notes_date_order;

    public String getNoteID() {
        return NoteID;
    }

    public String getCommunityID() {
        return communityID;
    }

    public String getAPIFolderID() {
        return APIFolderID;
    }

    public String getAPIFolderName() {
        return APIFolderName;
    }

    public String getNoteTitle() {
        return NoteTitle;
    }

    public String getNoteLink() {
        return NoteLink;
    }

    public String getNotes_date_order() {
        return Notes_date_order;
    }
}
