/*
 * Extended by each answer's Response class so status and message are parsed in one place; callers
 * compare status with the string "1".
 */
package com.mi.myshulapp.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The part every answer of the web service shares: {"status":"1" or "0","message":"..."}.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class BaseResponse {
    String status;
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
