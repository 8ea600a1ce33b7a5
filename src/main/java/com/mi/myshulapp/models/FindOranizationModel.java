/*
 * The data array lists shuls by ID, name, logo and colour only, with no CMID; getData returns null
 * when the answer has no data key.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer of the web service: {"response":{"status","message","data"}}.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class FindOranizationModel {
    Response response;

    public Response getResponse() {
        return response;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Response extends BaseResponse {
        /**
         * Filled by the parser as an array; an empty JSON array gives a zero-length array, while a
         * missing key leaves null.
         */
        Data[] data;

        public Data[] getData() {
            return data;
        }
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Data {
        String CommunityID;
        String CommunityName;
        String CommunityLogo;
        String CommunityColour;

        /**
         * Used by the parser to create entries.
         */
        public Data() {
        }

        /**
         * Builds an entry in code with the same four fields the parser would fill.
         */
        public Data(String CommunityID, String CommunityName, String CommunityLogo, String CommunityColour) {
            this.CommunityID = CommunityID;
            this.CommunityName = CommunityName;
            this.CommunityLogo = CommunityLogo;
            this.CommunityColour = CommunityColour;
        }

        public String getCommunityID() {
            return CommunityID;
        }

        public String getCommunityName() {
            return CommunityName;
        }

        public String getCommunityLogo() {
            return CommunityLogo;
        }

        public String getCommunityColour() {
            return CommunityColour;
        }
    }
}
