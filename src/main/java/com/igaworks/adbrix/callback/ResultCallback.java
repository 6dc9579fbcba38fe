/*
 * Hands one ApiResult back to the caller, which may be null.
 */
package com.igaworks.adbrix.callback;

import com.igaworks.model.ApiResult;

public interface ResultCallback {
    void onResult(ApiResult result);
}
