/*
 * Carries an error report of four fields, set either by the constructor or by toJson from JSON
 * object text. The fields have getters only, so an instance does not change after creation.
 */
package com.game.result;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResult {

    /**
     * These defaults mean an instance from the no-argument constructor holds empty strings and 0
     * rather than nulls.
     */
    private String request = "";
    private int error_code = 0;
    private String sys_message = "";
    private String client_message = "";

    public ErrorResult() {
    }

    public ErrorResult(String request, int error_code, String sys_message, String client_message) {
        this.request = request;
        this.error_code = error_code;
        this.sys_message = sys_message;
        this.client_message = client_message;
    }

    public String getRequest() {
        return request;
    }

    public int getError_code() {
        return error_code;
    }

    public String getSys_message() {
        return sys_message;
    }

    public String getClient_message() {
        return client_message;
    }

    @Override
    public String toString() {
        return "com.game.result.ErrorResult{" +
                "request='" + request + '\'' +
                ", error_code='" + error_code + '\'' +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }

    /**
     * All four keys must be present: getString and getInt throw JSONException when a key is
     * missing or a value cannot be read as the needed type, and the JSONObject constructor throws
     * it for text that is not a JSON object.
     */
    public static ErrorResult toJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new ErrorResult(object.getString("request"), object.getInt("error_code"), object.getString("sys_message"), object.getString("client_message"));
    }
}
