/*
 * Endpoint addresses and the form field names each endpoint expects, kept as plain constants.
 * Callers put values into a map under these names and pass the address and map to
 * WebApi.setvolleyPost. CommonAPICalls uses the GetEvents, GetNotes, GetNews, GetMessage, GetMedia
 * and GetDeleted groups. BASE is read once when the class loads, so setting the property later
 * changes nothing.
 */
package com.mi.myshulapp.apis;

/**
 * The web service's calls: each nested class holds the call's address and its form parameter names.
 * Every address is built from one base address, the system property "shul.api", which defaults to
 * the stand-in server on this machine.
 */
public class WebService {
    /**
     * The value must end with a slash, because each address is BASE followed directly by the call
     * name.
     */
    public static final String BASE = System.getProperty("shul.api", "http://127.0.0.1:8089/api/");

    public static class Login {
        public static final String LoginUrl = BASE + "Login";
        public static final String email = "email";
        public static final String password = "password";
    }

    public static class Register {
        /**
         * Registration sends comid along with the member's details.
         */
        public static final String RegisterUrl = BASE + "Register";
        public static final String comid = "comid";
        public static final String firstname = "firstname";
        public static final String lastname = "lastname";
        public static final String email = "email";
        public static final String password = "password";
        public static final String mobile = "mobile";
    }

    public static class ForgotPassword {
        public static final String ForgotPasswordUrl = BASE + "ForgotPassword";
        public static final String email = "email";
    }

    public static class FindOranization {
        public static final String FindOranizationUrl = BASE + "FindOranization";
        public static final String searchtext = "searchtext";
        public static final String type = "type";
    }

    public static class AddOrganization {
        public static final String AddOrganizationUrl = BASE + "AddOrganization";
        public static final String comid = "comid";
        public static final String memberid = "memberid";
    }

    public static class GetMemberCommunities {
        public static final String GetMemberCommunitiesUrl = BASE + "GetMemberCommunities";
        public static final String memberid = "memberid";
        public static final String comid = "comid";
        public static final String comtype = "comtype";
    }

    public static class CommunityHeader {
        public static final String CommunityHeaderUrl = BASE + "CommunityHeader";
        public static final String comid = "comid";
    }

    public static class GetCommunityMemberGroups {
        public static final String GetCommunityMemberGroupsUrl = BASE + "GetCommunityMemberGroups";
        public static final String communityid = "communityid";
        public static final String memberid = "memberid";
    }

    public static class UpdateMemberGroup {
        public static final String UpdateMemberGroupUrl = BASE + "UpdateMemberGroup";
        public static final String groupid = "groupid";
        public static final String cmid = "cmid";
        public static final String status = "status";
    }

    public static class UpdateMemberGroupLabel {
        public static final String UpdateMemberGroupLabelUrl = BASE + "UpdateMemberGroupLabel";
        public static final String groupid = "groupid";
        public static final String cmid = "cmid";
        public static final String grouplabel = "grouplabel";
    }

    public static class DeleteCommunity {
        public static final String DeleteCommunityUrl = BASE + "DeleteCommunity";
        public static final String memberid = "memberid";
        public static final String comid = "comid";
    }

    public static class SendMessage {
        public static final String SendMessageUrl = BASE + "SendMessage";
        public static final String memberid = "memberid";
        public static final String groupid = "groupid";
        public static final String title = "title";
        public static final String message = "message";
    }

    public static class GetMemberSettings {
        public static final String GetMemberSettingsUrl = BASE + "GetMemberSettings";
        public static final String memberid = "memberid";
    }

    public static class SaveMemberSettings {
        public static final String SaveMemberSettingsUrl = BASE + "SaveMemberSettings";
        public static final String memberid = "memberid";
        public static final String firstname = "firstname";
        public static final String lastname = "lastname";
        public static final String email = "email";
        public static final String mobile = "mobile";
        public static final String password = "password";
    }

    /**
     * Unlike the other content calls, GetEvents also sends comid and comtype, which CommonAPICalls
     * fills from MainActivity.COMID and MainActivity.COMTYPE.
     */
    public static class GetEvents {
        public static final String GetEventsUrl = BASE + "GetEvents";
        public static final String memberid = "memberid";
        public static final String eventid = "eventid";
        public static final String comid = "comid";
        public static final String comtype = "comtype";
    }

    /**
     * Each content call takes the member and the highest id the device already holds;
     * CommonAPICalls gets that id from getMaxID.
     */
    public static class GetNotes {
        public static final String GetNotesUrl = BASE + "GetNotes";
        public static final String memberid = "memberid";
        public static final String noteid = "noteid";
    }

    public static class GetNews {
        public static final String GetNewsUrl = BASE + "GetNews";
        public static final String memberid = "memberid";
        public static final String blogid = "blogid";
    }

    /**
     * CommonAPICalls fills messageid from the message_max_id preference instead of a table query.
     */
    public static class GetMessage {
        public static final String GetMessageUrl = BASE + "GetMessage";
        public static final String memberid = "memberid";
        public static final String messageid = "messageid";
    }

    public static class GetMedia {
        public static final String GetMediaUrl = BASE + "GetMedia";
        public static final String memberid = "memberid";
        public static final String mediaid = "mediaid";
    }

    /**
     * GetDeletedAPI stores the highest RecordID of the answer in the record_id preference.
     */
    public static class GetDeleted {
        public static final String GetDeletedUrl = BASE + "GetDeleted";
        public static final String memberid = "memberid";
        public static final String recordid = "recordid";
    }
}
