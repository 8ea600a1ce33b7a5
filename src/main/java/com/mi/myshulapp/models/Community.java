/*
 * One class serves both DBFlow and LoganSquare, so a Community parsed from an answer can be saved
 * as it is. Field names act as both column names and JSON keys, and the no-argument constructor is
 * what both libraries use to create instances. CMID, not CommunityID, is the key that
 * ListOfMessagesFragment matches against CommunityGroups.CMID.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A shul the member belongs to; the answers to GetMemberCommunities and CommunityHeader carry it too. Local table and JSON object with the same names.
 */
@Table
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Community extends BaseModel {
    /**
     * Primary key: saving a second Community with the same CommunityID updates that row instead of
     * adding one.
     */
    @PrimaryKey
    @Column
    String CommunityID;
    @Column
    String CommunityName;
    /**
     * Has no setter, so it is set only by the constructor, the parser or a database load.
     */
    @Column
    String CMID;
    @Column
    String CommunityLogo;
    @Column
    String CommunityColour;
    @Column
    String CommunityButtonColour;
    @Column
    String CommunityAddress;
    @Column
    String CommunityPhone;
    @Column
    String CommunityEmail;

    public Community() {
    }

    /**
     * Sets only identity and appearance; address, phone and email stay null.
     */
    public Community(String CommunityID, String CommunityName, String CMID, String CommunityLogo,
                     String CommunityColour, String CommunityButtonColour) {
        this.CommunityID = CommunityID;
        this.CommunityName = CommunityName;
        this.CMID = CMID;
        this.CommunityLogo = CommunityLogo;
        this.CommunityColour = CommunityColour;
        this.CommunityButtonColour = CommunityButtonColour;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public String getCMID() {
        return CMID;
    }

    public String getCommunityLogo() {
        return CommunityLogo;
    }

    public String getCommunityColour() {
        return CommunityColour;
    }

    public String getCommunityButtonColour() {
        return CommunityButtonColour;
    }

    /**
     * Address, phone and email are read by OrganizationDetailFragment, which skips the ones
     * isAllow rejects.
     */
    public String getCommunityAddress() {
        return CommunityAddress;
    }

    public String getCommunityPhone() {
        return CommunityPhone;
    }

    public String getCommunityEmail() {
        return CommunityEmail;
    }

    public void setCommunityID(String CommunityID) {
        this.CommunityID = CommunityID;
    }

    public void setCommunityName(String CommunityName) {
        this.CommunityName = CommunityName;
    }

    public void setCommunityLogo(String CommunityLogo) {
        this.CommunityLogo = CommunityLogo;
    }

    public void setCommunityColour(String CommunityColour) {
        this.CommunityColour = CommunityColour;
    }

    public void setCommunityButtonColour(String CommunityButtonColour) {
        this.CommunityButtonColour = CommunityButtonColour;
    }
}
