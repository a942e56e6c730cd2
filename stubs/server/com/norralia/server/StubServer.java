/*
 * Stands in for the app's backend: the HTTP API under /app/v1/ (SMS login, user, houses, binding
 * applications, family members and tenants, door secrets, notices, feedback, uploads, version, call
 * auth), its MQTT broker (embedded moquette) and the door devices (an MQTT client on door/# that
 * records open commands and rings users). State lives in memory, seeded from seed.json beside this
 * source tree (property server.seed). No SMS gateway: codes are printed.
 */
package com.norralia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Server broker;
    private final MqttClient door;
    private final int mqttPort;
    private final Path uploads;
    private final String base;

    private final Seed seed;
    private final Map<Integer, Node> cates = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final List<Application> applications = new ArrayList<>();
    private final List<Map<String, Object>> suggestions = new ArrayList<>();
    private final Map<String, String[]> calls = new HashMap<>();
    private final List<Map<String, Object>> opens = Collections.synchronizedList(new ArrayList<>());
    /** The topics each connected MQTT client subscribed to. */
    private final Map<String, Set<String>> listening = new ConcurrentHashMap<>();
    private int nextId = 1;

    /** Starts the HTTP server, the broker and the door stand-in; 0 picks a free port. */
    public static StubServer start(int httpPort, int mqttPort) throws Exception {
        return new StubServer(httpPort, mqttPort);
    }

    /** The last SMS code sent to a phone. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.getInteger("server.port", 8090), Integer.getInteger("server.mqtt.port", 1883));
        System.out.println("API   " + s.base + "/app/v1/   (-Daccess.api=" + s.base + "/app/v1/)");
        System.out.println("MQTT  tcp://127.0.0.1:" + s.mqttPort + "   (-Daccess.mqtt=tcp://127.0.0.1:" + s.mqttPort + ")");
        System.out.println("Auth  " + s.base + "/app/v1/login.php?   (-Daccess.auth=" + s.base + "/app/v1/login.php?)");
        System.out.println("Door  " + s.base + "/door/opens, " + s.base + "/door/call?phone=..; applications: " + s.base + "/admin/approve?id=..");
    }

    private StubServer(int httpPort, int mqttPort) throws Exception {
        seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8), Seed.class);
        for (Node c : seed.communities) index(c, null);
        for (User u : seed.users) {
            u.id = nextId++;
            users.put(u.phone, u);
        }

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        uploads = Files.createTempDirectory("server-uploads");
        for (Map<String, String> slide : seed.slides) {
            if (slide.get("color") != null) writePng(slide.get("image"), Color.decode(slide.get("color")));
        }
        for (Map.Entry<String, String> f : seed.files.entrySet()) {
            Files.write(uploads.resolve(f.getKey()), f.getValue().getBytes(StandardCharsets.UTF_8));
        }
        http.createContext("/app/v1/", this::api);
        http.createContext("/uploads/", this::file);
        http.createContext("/door/", this::door);
        http.createContext("/admin/approve", this::approve);
        http.createContext("/admin/version", this::publishVersion);
        http.start();

        this.mqttPort = mqttPort == 0 ? freePort() : mqttPort;
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(this.mqttPort));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("immediate_buffer_flush", "true");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        // Moquette marks a connection connected only after its CONNACK is written; a SUBSCRIBE read
        // before that closes it. Its connect notice comes after, so the door subscribes once it has come.
        CountDownLatch doorAccepted = new CountDownLatch(1);
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "listening";
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                if ("door-standin".equals(msg.getClientID())) doorAccepted.countDown();
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                listening.computeIfAbsent(msg.getClientID(), k -> ConcurrentHashMap.newKeySet()).add(msg.getTopicFilter());
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                listening.remove(msg.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                listening.remove(msg.getClientID());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                // The broker logs the error itself; what is tracked here does not depend on it.
            }
        });

        door = new MqttClient("tcp://127.0.0.1:" + this.mqttPort, "door-standin", new MemoryPersistence());
        door.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                System.out.println("Door stand-in lost the broker: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                doorCommand(topic.substring("door/".length()), new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        door.connect(options);
        doorAccepted.await(10, TimeUnit.SECONDS);
        door.subscribe("door/#", 1);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** Whether an app listens on the user's topic, so that a call to the phone reaches it. */
    public boolean online(String phone) {
        for (Set<String> topics : listening.values()) {
            if (topics.contains("user/" + phone)) return true;
        }
        return false;
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** The suggestions a user sent, oldest first, each with its fields and "images" (URLs). */
    public synchronized List<Map<String, Object>> suggestions(String phone) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> s : suggestions) if (phone.equals(s.get("user"))) mine.add(s);
        return mine;
    }

    public void stop() {
        try {
            door.disconnect();
            door.close();
        } catch (Exception e) {
            System.out.println("Door stand-in: " + e);
        }
        broker.stopServer();
        http.stop(0);
    }

    // ---- the door devices

    private void doorCommand(String device, String json) {
        Map<String, String> msg = gson.fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
        if (!"openDoor".equals(msg.get("msgType"))) {
            System.out.println("Door " + device + " ignored: " + json);
            return;
        }
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("device", device);
        open.put("phone", msg.get("telphone"));
        open.put("time", now());
        opens.add(open);
        System.out.println("Door " + device + " opened for " + msg.get("telphone"));
    }

    private void door(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        if (path.equals("/door/opens")) {
            synchronized (opens) {
                send(ex, 200, gson.toJson(opens));
            }
        } else if (path.equals("/door/call") && q.get("phone") != null) {
            String channel = or(q.get("channel"), Long.toHexString(random.nextLong() & Long.MAX_VALUE));
            String name = or(q.get("name"), q.get("phone"));
            String pwd = or(q.get("pwd"), String.valueOf(100000 + random.nextInt(900000)));
            Map<String, String> call = new LinkedHashMap<>();
            call.put("msgType", "call");
            call.put("channel", channel);
            call.put("loginname", name);
            call.put("pwd", pwd);
            synchronized (this) {
                calls.put(channel, new String[]{name, pwd});
            }
            try {
                door.publish("user/" + q.get("phone"), gson.toJson(call).getBytes(StandardCharsets.UTF_8), 1, false);
                System.out.println("Door calls " + q.get("phone") + " on channel " + channel);
                send(ex, 200, reply(200, "ok", call));
            } catch (Exception e) {
                send(ex, 200, reply(500, "呼叫失败: " + e.getMessage(), null));
            }
        } else {
            send(ex, 404, reply(404, "not found", null));
        }
    }

    // ---- HTTP API

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/app/v1/".length());
        String json;
        try {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            Map<String, List<String>> files = new HashMap<>();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else if (body.length > 0) {
                p.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                json = reply(200, "ok", call(name, p, files, tokens.get(ex.getRequestHeaders().getFirst("token"))));
            }
        } catch (Fail f) {
            json = reply(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            json = reply(500, "服务器错误: " + e, null);
        }
        send(ex, 200, json);
    }

    private Object call(String name, Map<String, String> p, Map<String, List<String>> files, User u) throws Exception {
        switch (name) {
            case "version":
                Map<String, Object> version = new LinkedHashMap<>(seed.version);
                version.put("downloadurl", url(String.valueOf(version.get("downloadurl"))));
                // the same under the names the library's checker reads
                version.put("version", version.get("android_version"));
                version.put("apk_file_url", version.get("downloadurl"));
                version.put("apk_update_log", version.get("content"));
                version.put("apk_target_size", version.get("packagesize"));
                return version;
            case "login.php":
                return callAuth(p.get("user"), p.get("passwd"), p.get("room"));
            case "sendCode": {
                String phone = phone(p.get("phone"));
                String code = String.valueOf(100000 + random.nextInt(900000));
                CODES.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return new HashMap<>();
            }
            case "login": {
                String phone = phone(p.get("phone"));
                checkCode(phone, p.get("code"));
                User user = users.get(phone);
                if (user == null) {
                    user = new User();
                    user.id = nextId++;
                    user.phone = phone;
                    users.put(phone, user);
                }
                tokens.values().remove(user);
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                Map<String, Object> login = new LinkedHashMap<>();
                login.put("token", token);
                login.put("user_info", userInfo(user));
                return login;
            }
        }
        if (u == null) throw new Fail(10001, "token验证失败,请重新登录");
        switch (name) {
            case "logout":
                tokens.values().remove(u);
                return null;
            case "getUserInfo":
                return userInfo(u);
            case "updateNickName": {
                String nick = or(p.get("user_nickname"), "").trim();
                if (nick.isEmpty()) throw new Fail(400, "昵称不能为空");
                u.nickname = nick;
                return null;
            }
            case "updatePhone": {
                String phone = phone(p.get("phone"));
                if (users.containsKey(phone)) throw new Fail(400, "该手机号已被使用");
                checkCode(phone, p.get("code"));
                for (Member m : members) if (m.mobile.equals(u.phone)) m.mobile = phone;
                users.remove(u.phone);
                u.phone = phone;
                users.put(phone, u);
                return null;
            }
            case "uploadAvatar":
                u.avatar = firstFile(files);
                return urlData(u.avatar);
            case "updateFace":
                u.face = firstFile(files);
                return urlData(u.face);
            case "getHomeSlides": {
                List<Map<String, String>> slides = new ArrayList<>();
                for (Map<String, String> s : seed.slides) {
                    Map<String, String> slide = new LinkedHashMap<>();
                    slide.put("title", s.get("title"));
                    slide.put("image", url(s.get("image")));
                    slide.put("url", s.get("url") == null ? "" : url(s.get("url")));
                    slides.add(slide);
                }
                return slides;
            }
            case "getMyBuildingList": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map.Entry<Node, String> h : houses(u).entrySet()) {
                    Map<String, String> b = new LinkedHashMap<>();
                    b.put("build_id", String.valueOf(h.getKey().id));
                    b.put("path_name", path(h.getKey()));
                    b.put("over_time", h.getValue());
                    b.put("lock_id", lock(h.getKey()));
                    list.add(b);
                }
                return list;
            }
            case "getRandomSecret": {
                String device = or(p.get("deviceID"), "");
                boolean allowed = false;
                for (Node h : houses(u).keySet()) allowed |= device.equals(lock(h));
                if (!allowed) throw new Fail(403, "无权获取该设备的密码");
                String secret = String.valueOf(100000 + random.nextInt(900000));
                System.out.println("Secret for door " + device + ": " + secret);
                return secret;
            }
            case "getNoticeList": {
                List<Map<String, Object>> notices = new ArrayList<>();
                for (Map<String, Object> n : seed.notices) notices.add(notice(n));
                return dataList(page(notices, p.get("page")));
            }
            case "getNoticeInfo":
                for (Map<String, Object> n : seed.notices) {
                    if (String.valueOf(((Number) n.get("not_id")).intValue()).equals(p.get("nid"))) return notice(n);
                }
                throw new Fail(404, "公告不存在");
            case "searchCate": {
                String key = or(p.get("cate_name"), "");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Node c : seed.communities) if (c.name.contains(key)) found.add(cateItem(c));
                return dataList(page(found, p.get("page")));
            }
            case "getBuildingCate": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Node c : cate(p.get("cate_id")).children()) found.add(cateItem(c));
                return dataList(page(found, p.get("page")));
            }
            case "bindBuilding":
                return apply(u, cate(p.get("cate_id")), or(p.get("user_type"), "2"), p);
            case "owerBindBuilding": {
                Node house = cate(p.get("cate_id"));
                if (!files.containsKey("ower_idcard_img")) throw new Fail(400, "请上传证件照");
                p.put("ower_idcard_img", files.get("ower_idcard_img").get(0));
                return apply(u, house, "1", p);
            }
            case "applylists": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = applications.size() - 1; i >= 0; i--) {
                    Application a = applications.get(i);
                    if (!a.phone.equals(u.phone)) continue;
                    Node house = cates.get(a.cate_id);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("build_name_parent", house.parent == null ? "" : path(house.parent));
                    item.put("build_name", house.name);
                    item.put("status", a.status);
                    item.put("create_time", a.create_time);
                    list.add(item);
                }
                return dataList(page(list, p.get("page")));
            }
            case "getFamilies":
                return people(u, p.get("build_id"), 2, "family");
            case "getTenants":
                return people(u, p.get("build_id"), 3, "tenant");
            case "getFamilyDetail":
            case "getTenantDetail":
                return memberInfo(member(p.get("build_id"), name.equals("getFamilyDetail") ? 2 : 3, u, false));
            case "addFamily":
            case "addTenant": {
                Node house = cate(p.get("cate_id"));
                if (owner(house) != u) throw new Fail(403, "仅业主可以添加");
                Member m = new Member();
                m.type = name.equals("addFamily") ? 2 : 3;
                m.house = house.id;
                fill(m, p);
                for (Member o : members) {
                    if (o.house == m.house && o.mobile.equals(m.mobile)) throw new Fail(400, "该手机号已添加");
                }
                m.id = nextId++;
                members.add(m);
                return null;
            }
            case "editFamily":
            case "editTenant":
                fill(member(p.get("build_id"), name.equals("editFamily") ? 2 : 3, u, true), p);
                return null;
            case "delFamily":
            case "delTenant":
                members.remove(member(p.get("build_id"), name.equals("delFamily") ? 2 : 3, u, true));
                return null;
            case "suggestType":
                return seed.feedback_types;
            case "suggest": {
                if (or(p.get("content"), "").trim().isEmpty()) throw new Fail(400, "反馈内容不能为空");
                if (!seed.feedback_types.contains(p.get("type"))) throw new Fail(400, "请选择反馈的类型");
                Map<String, Object> s = new LinkedHashMap<>(p);
                s.put("user", u.phone);
                s.put("images", files.containsKey("img[]") ? files.get("img[]") : new ArrayList<String>());
                s.put("time", now());
                suggestions.add(s);
                System.out.println("Suggestion: " + gson.toJson(s));
                return null;
            }
            default:
                throw new Fail(404, "没有这个接口: " + name);
        }
    }

    /** A door-call user proves the name and password the door sent with the call. */
    private Map<String, Object> callAuth(String user, String passwd, String room) throws Exception {
        String[] call = calls.get(room);
        if (call == null || !call[0].equals(user) || !call[1].equals(passwd)) throw new Fail(403, "鉴权失败");
        String nonce = "AK-" + UUID.randomUUID();
        long timestamp = System.currentTimeMillis() / 1000 + 48 * 3600;
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        StringBuilder token = new StringBuilder();
        for (byte b : sha.digest((seed.rtc.get("appid") + "" + seed.rtc.get("appkey") + room + user + nonce + timestamp).getBytes(StandardCharsets.UTF_8))) {
            token.append(String.format("%02x", b));
        }
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("appid", seed.rtc.get("appid"));
        auth.put("userid", user);
        auth.put("nonce", nonce);
        auth.put("timestamp", timestamp);
        auth.put("gslb", seed.rtc.get("gslb"));
        auth.put("token", token.toString());
        return auth;
    }

    /** Approves a binding application: the owner gets the house, family and tenants join it. */
    private void approve(HttpExchange ex) throws IOException {
        String id = params(ex.getRequestURI().getRawQuery()).get("id");
        synchronized (this) {
            for (Application a : applications) {
                if (!String.valueOf(a.id).equals(id) || a.status != 0) continue;
                a.status = 1;
                User u = users.get(a.phone);
                if (u != null && a.user_type.equals("1")) {
                    u.houses.add(a.cate_id);
                } else if (u != null) {
                    Member m = new Member();
                    m.id = nextId++;
                    m.type = a.user_type.equals("3") ? 3 : 2;
                    m.house = a.cate_id;
                    m.mobile = a.phone;
                    m.name = or(u.nickname, a.phone);
                    members.add(m);
                }
                System.out.println("Application " + id + " approved");
                send(ex, 200, reply(200, "ok", null));
                return;
            }
        }
        send(ex, 200, reply(404, "没有待审核的申请 " + id, null));
    }

    /** An administrator publishes a version: /admin/version?android_version=..&enforce=.. sets those fields. */
    private void publishVersion(HttpExchange ex) throws IOException {
        synchronized (this) {
            seed.version.putAll(params(ex.getRequestURI().getRawQuery()));
            send(ex, 200, reply(200, "ok", seed.version));
        }
    }

    private Object apply(User u, Node house, String userType, Map<String, String> p) {
        Application a = new Application();
        a.id = nextId++;
        a.phone = u.phone;
        a.cate_id = house.id;
        a.user_type = userType;
        a.create_time = now();
        a.info = new LinkedHashMap<>(p);
        applications.add(a);
        System.out.println("Application " + a.id + " from " + u.phone + " for " + path(house) + " (type " + userType + ") " + gson.toJson(a.info) + ": " + base + "/admin/approve?id=" + a.id);
        return null;
    }

    // ---- houses, members

    private void index(Node n, Node parent) {
        n.parent = parent;
        cates.put(n.id, n);
        for (Node c : n.children()) index(c, n);
    }

    private Node cate(String id) {
        Node n = id == null || !id.matches("\\d+") ? null : cates.get(Integer.parseInt(id));
        if (n == null) throw new Fail(400, "房屋不存在");
        return n;
    }

    private String path(Node n) {
        return n.parent == null ? n.name : path(n.parent) + " " + n.name;
    }

    private String lock(Node n) {
        return n.lock_id != null ? n.lock_id : n.parent == null ? "" : lock(n.parent);
    }

    private User owner(Node house) {
        for (User u : users.values()) if (u.houses.contains(house.id)) return u;
        return null;
    }

    /** The houses a user reaches, as owner or as an enabled member, with the member's end time. */
    private Map<Node, String> houses(User u) {
        Map<Node, String> houses = new LinkedHashMap<>();
        for (int id : u.houses) houses.put(cates.get(id), "");
        for (Member m : members) {
            if (m.mobile.equals(u.phone) && m.status == 1 && !houses.containsKey(cates.get(m.house))) {
                houses.put(cates.get(m.house), or(m.over_time, ""));
            }
        }
        return houses;
    }

    private Map<String, Object> people(User u, String houseId, int type, String key) {
        Node house = cate(houseId);
        if (!houses(u).containsKey(house)) throw new Fail(403, "无权查看该房屋");
        User owner = owner(house) == null ? u : owner(house);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("building", path(house));
        o.put("cate_id", String.valueOf(house.id));
        o.put("user_login", owner.phone);
        o.put("user_truename", owner.nickname);
        o.put("uid", owner.id);
        o.put("is_main", 1);
        o.put("path_name", path(house));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member m : members) {
            if (m.house != house.id || m.type != type) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_type", String.valueOf(m.type));
            item.put("build_id", m.id);
            item.put("is_main", 0);
            item.put("is_default", m.is_default);
            item.put("user_truename", m.name);
            item.put("user_login", m.mobile);
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("owner", o);
        result.put(key, list);
        return result;
    }

    /** A member of the given type in a house the user reaches (owns, when changing it). */
    private Member member(String id, int type, User u, boolean change) {
        for (Member m : members) {
            if (!String.valueOf(m.id).equals(id) || m.type != type) continue;
            Node house = cates.get(m.house);
            if (change ? owner(house) != u : !houses(u).containsKey(house)) throw new Fail(403, "无权操作");
            return m;
        }
        throw new Fail(404, "记录不存在");
    }

    private void fill(Member m, Map<String, String> p) {
        if (or(p.get("user_truename"), "").trim().isEmpty()) throw new Fail(400, "请填写用户姓名");
        m.name = p.get("user_truename").trim();
        m.mobile = phone(p.get("mobile"));
        m.sex = "1".equals(p.get("sex")) ? 1 : 0;
        if (p.containsKey("idcard")) m.idcard = p.get("idcard");
        m.over_time = or(p.get("over_time"), "");
        if (p.containsKey("is_default")) m.is_default = "1".equals(p.get("is_default")) ? 1 : 0;
        if (p.containsKey("status")) m.status = "1".equals(p.get("status")) ? 1 : 0;
    }

    private Map<String, Object> memberInfo(Member m) {
        User user = users.get(m.mobile);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_truename", m.name);
        info.put("user_login", m.mobile);
        info.put("sex", m.sex);
        info.put("idcard", or(m.idcard, ""));
        info.put("over_time", or(m.over_time, ""));
        info.put("is_default", m.is_default);
        info.put("status", m.status);
        info.put("face", user != null && !or(user.face, "").isEmpty() ? 1 : 0);
        info.put("building", path(cates.get(m.house)));
        return info;
    }

    // ---- small helpers

    private String phone(String phone) {
        if (phone == null || phone.isEmpty()) throw new Fail(400, "手机号不能为空");
        if (!PHONE.matcher(phone).matches()) throw new Fail(400, "手机号格式不正确");
        return phone;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(CODES.get(phone))) throw new Fail(400, "验证码错误");
        CODES.remove(phone);
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", u.id);
        info.put("user_login", u.phone);
        info.put("user_nickname", or(u.nickname, ""));
        info.put("avatar", or(u.avatar, ""));
        info.put("face", or(u.face, ""));
        return info;
    }

    private Map<String, Object> notice(Map<String, Object> n) {
        Map<String, Object> notice = new LinkedHashMap<>(n);
        notice.put("not_id", ((Number) n.get("not_id")).intValue());
        notice.put("image", n.get("image") == null ? "" : url((String) n.get("image")));
        return notice;
    }

    private Map<String, Object> cateItem(Node c) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("cate_id", c.id);
        item.put("name", c.name);
        return item;
    }

    private <T> List<T> page(List<T> all, String page) {
        int p = page != null && page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private Map<String, Object> dataList(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data_list", list);
        return data;
    }

    private Map<String, String> urlData(String url) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("url", url);
        return data;
    }

    /** Names without a scheme are files the server serves under /uploads/. */
    private String url(String name) {
        return name.contains("://") ? name : base + "/uploads/" + name;
    }

    private String firstFile(Map<String, List<String>> files) {
        if (files.isEmpty()) throw new Fail(400, "请选择图片");
        return files.values().iterator().next().get(0);
    }

    private String reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return gson.toJson(r);
    }

    private static String or(String s, String other) {
        return s == null ? other : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private void writePng(String name, Color color) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, color.getRGB());
        ImageIO.write(img, "png", uploads.resolve(name).toFile());
    }

    private void file(HttpExchange ex) throws IOException {
        Path f = uploads.resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "not found");
            return;
        }
        String name = f.getFileName().toString();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        byte[] bytes = Files.readAllBytes(f);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> params(String form) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<>();
        if (form == null) return p;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** Text parts go to p; file parts are saved under uploads and listed by field name as URLs. */
    private void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, List<String>> files) throws IOException {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary.replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (int pos = s.indexOf(delim); pos >= 0 && !s.startsWith("--", pos + delim.length()); ) {
            int head = pos + delim.length() + 2, headEnd = s.indexOf("\r\n\r\n", head), next = s.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String headers = s.substring(head, headEnd);
            byte[] content = s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = name.matcher(headers), f = fileName.matcher(headers);
            if (n.find()) {
                if (f.find()) {
                    String ext = f.group(1).contains(".") ? f.group(1).substring(f.group(1).lastIndexOf('.')) : "";
                    String saved = UUID.randomUUID().toString().replace("-", "") + ext;
                    Files.write(uploads.resolve(saved), content);
                    files.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(base + "/uploads/" + saved);
                } else {
                    p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // ---- state

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Seed {
        List<Node> communities;
        List<User> users;
        List<Map<String, String>> slides;
        Map<String, String> files;
        List<Map<String, Object>> notices;
        List<String> feedback_types;
        Map<String, Object> version;
        Map<String, Object> rtc;
    }

    /** A community, building (with its door's lock id), room or unit. */
    static class Node {
        int id;
        String name;
        String lock_id;
        List<Node> buildings, rooms, units;
        transient Node parent;

        List<Node> children() {
            List<Node> c = buildings != null ? buildings : rooms != null ? rooms : units;
            return c == null ? new ArrayList<Node>() : c;
        }
    }

    static class User {
        int id;
        String phone, nickname, avatar, face;
        Set<Integer> houses = new LinkedHashSet<>();
    }

    /** A family member (type 2) or tenant (type 3) of a house. */
    static class Member {
        int id, house, type, sex, is_default, status = 1;
        String name, mobile, idcard, over_time;
    }

    static class Application {
        int id, cate_id, status;
        String phone, user_type, create_time;
        Map<String, String> info;
    }
}
