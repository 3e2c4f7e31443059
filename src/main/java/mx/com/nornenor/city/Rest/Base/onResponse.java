/*
 * Callback shape that holds an Activity. It has empty success hooks for one object or a counted
 * list, and an abstract onError that subclasses must implement.
 */
package mx.com.nornenor.city.Rest.Base;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public abstract class onResponse<T> {
    Activity activity;

    public onResponse(Activity activity) {
        this.activity = activity;
    }

    protected void onSuccess(T clase, String message) {
    }

    protected void onSuccessList(List<T> list, int rowCount, String message) {
    }

    protected void onSuccessList(List<T> list, int rowCount, String message, Bundle extra) {
    }

    protected abstract void onError(ErrorResponse errorResponse);
}
