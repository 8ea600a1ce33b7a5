/*
 * LoganSquare fills these classes from the answer by field name: NONPRIVATE_FIELDS maps every
 * non-private field to the JSON key of the same name, so renaming a field breaks the mapping.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer of the web service: {"response":{"status","message","data"}}.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class AddOrganizationModel {
    Response response;

    public Response getResponse() {
        return response;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Response extends BaseResponse {
        Data data;

        public Data getData() {
            return data;
        }
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Data {
        /**
         * The id string from data; it stays null when the answer has no data.
         */
        String id;

        public String getId() {
            return id;
        }
    }
}
