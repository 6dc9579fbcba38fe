/*
 * Holds a request outcome: success flag, numeric code, message and a list of Score items. The
 * items list reference is stored and returned as given.
 */
package com.igaworks.model;

import java.util.List;

public class ApiResult {
    private boolean success;
    private int code;
    private String message;
    private List<Score> items;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<Score> items) {
        this.items = items;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public List<Score> getItems() {
        return items;
    }
}
