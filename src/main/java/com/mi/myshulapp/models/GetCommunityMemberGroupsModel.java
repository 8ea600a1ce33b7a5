/*
 * The data array holds CommunityGroups table rows, so ListOfMessagesFragment hands it unchanged to
 * a DBFlow save. That fragment checks data for null first, because a missing key leaves it null.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer of the web service: {"response":{"status","message","data"}}.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class GetCommunityMemberGroupsModel {
    Response response;

    public Response getResponse() {
        return response;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Response extends BaseResponse {
        CommunityGroups[] data;

        public CommunityGroups[] getData() {
            return data;
        }
    }
}
