/*
 * Holds the parsed member-settings answer, whose data is a single object rather than an array:
 * LoganSquare fills the package-visible fields by name, and getResponse().getData() gives the
 * stored first name, last name, email and mobile.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer of the web service: {"response":{"status","message","data"}}.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class GetMemberSettingModel {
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
         * These lower-case names must match the JSON keys exactly; a key spelled differently
         * leaves its field null.
         */
        String firstname;
        String lastname;
        String email;
        String mobile;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
