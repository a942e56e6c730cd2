package com.norralia.access.api;

/**
 * Server addresses. Each comes from a system property, so a run can point the app at another
 * server; the defaults are the production host.
 */
public class ApiConfig {

    private static final String HOST = "203.0.113.10";

    /** Base URL of the app's HTTP API (property access.api). */
    public static final String BASE_URL = System.getProperty("access.api", "http://" + HOST + "/app/v1/");

    /** The version JSON that the update check reads. */
    public static final String VERSION_UPDATE = BASE_URL + "version";

    /** MQTT broker for door commands and incoming calls (property access.mqtt). */
    public static final String MQTT_BROKER = System.getProperty("access.mqtt", "tcp://" + HOST + ":1883");

    /** Auth server of the door video call (property access.auth). */
    public static final String CALL_AUTH_URL = System.getProperty("access.auth", "https://" + HOST + "/app/v1/login.php?");
}
