/*
 * Runs one user's MQTT session on Paho's async client: connect builds the client once and starts
 * an attempt, connectComplete subscribes to the user's topic whenever a connection comes up,
 * messageArrived turns call messages into the video-chat screen, and sendMsg publishes door
 * commands. The connecting and closed flags keep attempts from overlapping and end retries after
 * close. Paho calls back on its own threads, so UI work is posted to the main handler.
 */
package com.norralia.access.mqtt;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norralia.access.App;
import com.norralia.access.api.ApiConfig;
import com.norralia.access.bean.home.OpenDoorMsgBean;
import com.norralia.access.helper.UIHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * MQTT link of one user: connects as "app-<phone>", listens on "user/<phone>" for incoming calls
 * and publishes open-door commands to "door/<deviceID>".
 */
public class MqttMsg implements MqttCallbackExtended {
    /**
     * Milliseconds before a failed first connect is retried, here five seconds.
     */
    private static final long RETRY_DELAY = 5000;

    private final String phone;
    private final Gson gson = new Gson();
    private MqttAsyncClient client;
    /**
     * Volatile because Paho's listener threads clear it without taking the lock that connect holds
     * while reading it.
     */
    private volatile boolean connecting;
    /**
     * Set by close and never cleared, so an instance cannot connect again once closed.
     */
    private boolean closed;

    public MqttMsg(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Starts connecting unless already connected or connecting. The Paho client works on its own
     * threads; a failed first attempt is retried until close(), later losses reconnect by
     * themselves.
     */
    public synchronized void connect() {
        if (closed || connecting || (client != null && client.isConnected())) return;
        try {
            if (client == null) {
                // Created on the first call only and reused by retries; MemoryPersistence keeps
                // in-flight QoS state in memory only.
                client = new MqttAsyncClient(ApiConfig.MQTT_BROKER, "app-" + phone, new MemoryPersistence());
                client.setCallback(this);
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            // A clean session keeps no subscriptions at the broker, which is why connectComplete
            // subscribes again after every connect and reconnect.
            options.setCleanSession(true);
            // Set before the call so a retry or repeat call arriving meanwhile returns at the
            // guard.
            connecting = true;
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    connecting = false;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    exception.printStackTrace();
                    connecting = false;
                    // The retry re-enters connect on the main thread; once close has run, its
                    // closed check stops the loop.
                    App.getMainHandler().postDelayed(MqttMsg.this::connect, RETRY_DELAY);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            connecting = false;
        }
    }

    /**
     * Publishes the command as JSON to the door's topic, qos 1.
     */
    public void sendMsg(OpenDoorMsgBean msg) {
        try {
            // QoS 1 is at-least-once delivery, so a door can see the same command twice; retained
            // false means the broker keeps no copy.
            client.publish("door/" + msg.getDeviceID(), gson.toJson(msg).getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects for good (logout or another user); runs off the caller's thread.
     */
    public synchronized void close() {
        closed = true;
        MqttAsyncClient c = client;
        if (c == null) return;
        // Disconnecting blocks, so it runs on a fresh thread; quiesce 0 and a 1000 ms timeout
        // bound how long it waits.
        new Thread(() -> {
            try {
                if (c.isConnected()) c.disconnectForcibly(0, 1000);
                c.close(true);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        try {
            client.subscribe("user/" + phone, 1);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    /**
     * {"msgType":"call","channel":..,"loginname":..,"pwd":..} opens the call screen on the main
     * thread.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        JsonObject json;
        try {
            json = gson.fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            // A throw here would make Paho drop the connection.
            e.printStackTrace();
            return;
        }
        // Any payload that is not a call, including a JSON null, is ignored.
        if (json == null || !json.has("msgType") || !"call".equals(json.get("msgType").getAsString())) return;
        String channel = json.has("channel") ? json.get("channel").getAsString() : null;
        String loginname = json.has("loginname") ? json.get("loginname").getAsString() : null;
        String pwd = json.has("pwd") ? json.get("pwd").getAsString() : null;
        App.getMainHandler().post(() -> UIHelper.startVideoChat(App.getContext(), channel, loginname, pwd));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
