// Stand-in for com.vector.update_app (not served by any registry here): only the members this app calls.
package com.vector.update_app;

/** Steps of UpdateAppManager.checkNewApp, all on the main thread. */
public abstract class UpdateCallback {

    /** Turns the server's JSON into the bean. */
    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    public abstract void noNewApp(String error);

    /** Before the request. */
    public abstract void onBefore();

    /** After the answer or the failure. */
    public abstract void onAfter();
}
