/*
 * Parses a reply that carries only BaseResponse fields, with no data object; getResponse() is null
 * if the response key is missing.
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer of the web service: {"response":{"status","message"}}.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class SaveMemberSettingsModel {
    BaseResponse response;

    public BaseResponse getResponse() {
        return response;
    }
}
