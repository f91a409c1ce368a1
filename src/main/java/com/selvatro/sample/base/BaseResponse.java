/*
 * Gson fills code and msg from the JSON by reflection; keys absent from the answer leave them
 * null.
 */
package com.selvatro.sample.base;

/**
 * The envelope of answers that carry no data: code "0000" is success.
 */
public class BaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
