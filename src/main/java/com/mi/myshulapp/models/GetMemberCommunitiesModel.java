/*
 * Holds the parsed answer listing a member's communities: LoganSquare fills the package-visible
 * fields by matching names to JSON keys, and getResponse().getData() yields the Community array,
 * left null when the answer has no data key.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer of the web service: {"response":{"status","message","data"}}.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class GetMemberCommunitiesModel {
    Response response;

    public Response getResponse() {
        return response;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Response extends BaseResponse {
        Community[] data;

        public Community[] getData() {
            return data;
        }
    }
}
