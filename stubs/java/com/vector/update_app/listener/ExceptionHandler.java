// Stand-in for com.vector.update_app (not served by any registry here): only the members this app calls.
package com.vector.update_app.listener;

/** Receives exceptions thrown during the update flow. */
public interface ExceptionHandler {
    void onException(Exception e);
}
