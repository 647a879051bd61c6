// Stand-in for Google Play services' Task (com.google.android.gms.tasks): here always an already finished, successful task.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Task<TResult> {

    private final TResult result;

    /** Makes a task that has already succeeded with the given result. */
    public Task(TResult result) {
        this.result = result;
    }

    /** The task is already complete, so the listener is called at once on the caller's thread. */
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        // The activity is ignored; the library ties the listener to its lifecycle.
        listener.onSuccess(result);
        return this;
    }
}
