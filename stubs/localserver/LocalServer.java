// Stand-in for the product's own servers (account, config, pay, log): a local HTTP server on 127.0.0.1.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers each path with its handler, in the envelope {"state":{"code","msg"},"data"}. start()
 * binds a free port and sets the system property "backend.host", which HostManager's URLs follow.
 * Later parts add their endpoints to handlers; what they store stays in fields of this server.
 */
public class LocalServer {

    /** Returns the answer's data; throws Failure for a non-zero state code. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        /** Header names in lower case. */
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Request(HttpExchange exchange, String body) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            this.body = body;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    public final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every request received, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Log events received by the log server. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** The ad server's set-up of each game (settings, online_params, networks, ad_units), by game key. */
    public final Map<String, JSONObject> adApps = new ConcurrentHashMap<>();
    /** Session tokens the account server knows, with their account id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The chat group URL the config server hands out. */
    public volatile String chatGroupUrl = "";
    /** SMS codes sent, by phone number. */
    public final Map<String, String> authCodes = new ConcurrentHashMap<>();
    /** Invite codes, with the account that created each. */
    public final Map<String, String> inviteCodes = new ConcurrentHashMap<>();
    /** The accounts that uploaded a code, by the code's creator. */
    public final Map<String, List<String>> invitees = new ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();

    private final HttpServer server;
    /** The "backend.host" that start() replaced, put back by stop(). */
    private String previousHost;

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        handlers.put("/clientlog/light_client_log", request -> {
            org.json.JSONArray list = request.json().getJSONArray("events");
            for (int i = 0; i < list.length(); i++) {
                events.add(list.getJSONObject(i));
            }
            return new JSONObject().put("received", list.length());
        });
        // mediation reports and event log
        handlers.put("/mediation", request -> new JSONObject().put("eventId", request.json().getInt("eventId")));
        handlers.put("/report/info", request -> new JSONObject().put("did", request.query.getOrDefault("did", "")));
        // ad server
        handlers.put("/ads/ab_setting", request -> {
            String key = request.query.get("key");
            if (key == null || key.isEmpty()) {
                throw new Failure(1001, "no key");
            }
            JSONObject app = new JSONObject(adApps.getOrDefault(key, new JSONObject()).toString());
            JSONObject settings = app.optJSONObject("settings") != null ? app.getJSONObject("settings") : new JSONObject();
            app.put("settings", settings.put("ab_group", (String.valueOf(request.query.get("puid")).hashCode() & 1) == 0 ? "A" : "B"));
            return app;
        });
        handlers.put("/time", request -> new JSONObject().put("time", System.currentTimeMillis()));
        handlers.put("/token/verify", request -> {
            String account = sessions.get(String.valueOf(request.query.get("token")));
            if (account == null) {
                throw new Failure(5005, "invalid token");
            }
            return new JSONObject().put("game_account_id", account);
        });
        // payments
        final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
        final org.json.JSONArray catalog = new org.json.JSONArray()
                .put(new JSONObject(Map.of("id", "gems_100", "name", "100 Gems", "price", 99, "currency", "USD", "formatted_price", "$0.99", "type", "CONSUMABLE")))
                .put(new JSONObject(Map.of("id", "vip_month", "name", "VIP Month", "price", 499, "currency", "USD", "formatted_price", "$4.99", "type", "SUBSCRIPTION")));
        handlers.put("/pay/getCatalog", request -> new JSONObject().put("items", catalog));
        handlers.put("/pay/getPaymentMethods", request -> {
            JSONObject sent = request.json();
            JSONObject item = null;
            for (int i = 0; i < catalog.length(); i++) {
                if (catalog.getJSONObject(i).getString("id").equals(sent.getJSONObject("item").optString("id"))) {
                    item = catalog.getJSONObject(i);
                }
            }
            if (item == null) {
                throw new Failure(2001, "no such item");
            }
            String orderId = sent.optString("game_order_id", "GO" + (orders.size() + 1));
            orders.put(orderId, new JSONObject().put("game_order_id", orderId).put("cp_order_id", sent.optString("cp_order_id"))
                    .put("item", item).put("character_id", sent.getJSONObject("character_info").optString("character_id"))
                    .put("payment_id", "PAY" + orderId).put("paid", false).put("consumed", false));
            org.json.JSONArray methods = new org.json.JSONArray();
            for (String type : new String[]{"GOOGLE_PLAY_STORE", "OPPO", "VIVO"}) {
                methods.put(new JSONObject().put("display_name", type).put("currency", item.get("currency")).put("price", item.get("price"))
                        .put("formatted_price", item.get("formatted_price")).put("sn", methods.length() + 1)
                        .put("action", new JSONObject().put("type", type).put("params", new JSONObject().put("payload", orderId)
                                .put("store_item_id", item.get("id")).put("pay_app_package_name", "com.android.vending"))));
            }
            return new JSONObject().put("game_order_id", orderId).put("payment_methods", methods);
        });
        handlers.put("/pay/getPaymentParams", request -> {
            JSONObject order = orders.get(request.json().optString("payment_method_payload"));
            if (order == null) {
                throw new Failure(2002, "no such order");
            }
            JSONObject item = order.getJSONObject("item");
            String orderId = order.getString("game_order_id");
            return new JSONObject().put("payment_id", order.get("payment_id")).put("params", new JSONObject().put("sku", item.get("id"))
                    .put("type", "SUBSCRIPTION".equals(item.get("type")) ? "subs" : "inapp").put("developer_payload", orderId)
                    .put("product_name", item.get("name")).put("amount", item.getInt("price")).put("callback_url", url() + "/pay/notify")
                    .put("cp_order_number", orderId).put("order_amount", item.get("price").toString()).put("notify_url", url() + "/pay/notify"));
        });
        Handler validate = request -> {
            JSONObject sent = request.json();
            String paymentId = sent.optString("payment_id");
            String orderId = sent.has("purchase_data") ? new JSONObject(sent.getString("purchase_data")).optString("developerPayload") : "";
            for (JSONObject order : orders.values()) {
                if (order.get("payment_id").equals(paymentId) || order.get("game_order_id").equals(orderId)) {
                    order.put("paid", true);
                    return new JSONObject().put("game_order_id", order.get("game_order_id"));
                }
            }
            throw new Failure(1022, "order not known yet");
        };
        handlers.put("/pay/validateGooglePlayReceipt", validate);
        handlers.put("/pay/validateWechatPayResult", validate);
        handlers.put("/pay/validateVivoPayResult", validate);
        handlers.put("/pay/validateAliPayResult", validate);
        handlers.put("/pay/consume", request -> {
            JSONObject order = orders.get(request.json().optString("game_order_id"));
            if (order == null || !order.getBoolean("paid")) {
                throw new Failure(2003, "order not paid");
            }
            return new JSONObject().put("game_order_id", order.put("consumed", true).get("game_order_id"));
        });
        handlers.put("/pay/getPurchasedItems", request -> {
            String character = request.json().optString("character_id");
            org.json.JSONArray items = new org.json.JSONArray();
            org.json.JSONArray subscriptions = new org.json.JSONArray();
            for (JSONObject order : orders.values()) {
                if (order.getBoolean("paid") && order.get("character_id").equals(character)) {
                    boolean subscription = "SUBSCRIPTION".equals(order.getJSONObject("item").get("type"));
                    JSONObject entry = new JSONObject().put("game_order_id", order.get("game_order_id"))
                            .put("item_id", order.getJSONObject("item").get("id"));
                    (subscription ? subscriptions : items).put(subscription ? entry.put("auto_renewing", true)
                            : entry.put("cp_order_id", order.get("cp_order_id")).put("consumed", order.get("consumed")));
                }
            }
            JSONObject data = new JSONObject().put("consumable_items", items).put("subscriptions", subscriptions);
            com.base.util.WebUtil.encryptSHA256(data);
            return data;
        });
        handlers.put("/pay/querySubscriptionByReceipt", request -> {
            JSONObject order = orders.get(new JSONObject(request.json().getString("receipt")).optString("developerPayload"));
            if (order == null || !order.getBoolean("paid")) {
                throw new Failure(2004, "no such subscription");
            }
            return new JSONObject().put("subscription", new JSONObject().put("game_order_id", order.get("game_order_id"))
                    .put("item_id", order.getJSONObject("item").get("id")).put("auto_renewing", true));
        });
        handlers.put("/config/get", request -> {
            JSONObject sent = request.json();
            if (request.headers.get("game_id") == null || sent.getJSONObject("pub_info").optString("distributor").isEmpty()) {
                throw new Failure(1001, "no game id");
            }
            String locale = sent.getJSONObject("device_info").optString("locale");
            return new JSONObject().put("region", locale.substring(locale.lastIndexOf('_') + 1))
                    .put("open_params", new JSONObject().put("social", new JSONObject().put("addChatGroupUrl", chatGroupUrl)));
        });
        handlers.put("/account/mobileAuthCode/send", request -> {
            String phone = request.json().optString("phone_number");
            if (phone.isEmpty()) {
                throw new Failure(4001, "no phone number");
            }
            authCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return new JSONObject().put("phone_number", phone).put("expires_in", 300);
        });
        handlers.put("/account/inviteCode/create", request -> {
            String code = Long.toString(Math.abs(random.nextLong()), 36).toUpperCase();
            inviteCodes.put(code, account(request));
            return new JSONObject().put("code", code);
        });
        handlers.put("/account/invitee/list", request -> {
            org.json.JSONArray ids = new org.json.JSONArray();
            for (String id : invitees.getOrDefault(account(request), new CopyOnWriteArrayList<>())) {
                ids.put(Long.parseLong(id));
            }
            return new JSONObject().put("invitee_ids", ids);
        });
        handlers.put("/account/inviteCode/upload", request -> {
            String account = account(request);
            String invitor = inviteCodes.get(request.json().optString("code"));
            if (invitor == null) {
                throw new Failure(6001, "no such invite code");
            }
            invitees.computeIfAbsent(invitor, k -> new CopyOnWriteArrayList<>()).add(account);
            return new JSONObject().put("invitor_game_account_id", invitor);
        });
        // account logins and links
        final Map<String, String> accountOf = new ConcurrentHashMap<>(); // "TYPE:id" -> game account id
        final Map<String, org.json.JSONArray> linksOf = new ConcurrentHashMap<>(); // game account id -> link_accounts
        final Map<String, String> reloginTokens = new ConcurrentHashMap<>(); // "TYPE:id" -> relogin token
        final java.util.Set<String> openIds = ConcurrentHashMap.newKeySet(); // WeChat open ids handed out
        handlers.put("/account/openId/get", request -> {
            String code = request.json().optString("code");
            if (code.isEmpty()) {
                throw new Failure(4001, "no code");
            }
            String openId = "wx-" + code;
            openIds.add(openId);
            return new JSONObject().put("open_id", openId);
        });
        handlers.put("/account/login", request -> {
            JSONObject sent = request.json();
            JSONObject link = sent.getJSONObject("link_account");
            JSONObject auth = link.getJSONObject("auth");
            String type = link.getString("type"), id = link.optString("id"), key = type + ":" + id;
            String method = auth.getString("method");
            JSONObject params = auth.optJSONObject("params");
            if (id.isEmpty() || "UNKNOW".equals(type)) {
                throw new Failure(4001, "no account id");
            } else if ("RELOGIN_AUTH".equals(method)) {
                if (params == null || !params.optString("relogin_token").equals(reloginTokens.get(key))) {
                    throw new Failure(5002, "bad relogin token");
                }
            } else if ("WECHAT".equals(type) && !openIds.contains(id)) {
                throw new Failure(5001, "unknown open id");
            } else if ("MOBILE".equals(type) && (params == null || !params.optString("code").equals(authCodes.get(id)))) {
                throw new Failure(4002, "wrong auth code");
            }
            String account = accountOf.get(key);
            if (account == null) {
                if (sent.optInt("create_account") != 1) {
                    throw new Failure(5004, "no such account");
                }
                account = String.valueOf(100000 + accountOf.size() + random.nextInt(1000) * 1000);
                accountOf.put(key, account);
                linksOf.put(account, new org.json.JSONArray().put(new JSONObject().put("type", type).put("id", id)));
            }
            String session = "st-" + Long.toHexString(random.nextLong());
            sessions.put(session, account);
            String relogin = "rl-" + Long.toHexString(random.nextLong());
            reloginTokens.put(key, relogin);
            return new JSONObject().put("game_account_id", account).put("session_token", session)
                    .put("last_login_time", String.valueOf(System.currentTimeMillis() / 1000)).put("relogin_token", relogin)
                    .put("login_account", new JSONObject().put("type", type).put("id", id))
                    .put("link_accounts", linksOf.get(account));
        });
        handlers.put("/account/link", request -> {
            String account = account(request);
            JSONObject link = request.json().getJSONObject("linked_account");
            String type = link.getString("type"), id = link.optString("id"), key = type + ":" + id;
            if (id.isEmpty()) {
                throw new Failure(4001, "no account id");
            } else if ("WECHAT".equals(type) && !openIds.contains(id)) {
                throw new Failure(5001, "unknown open id");
            }
            String owner = accountOf.putIfAbsent(key, account);
            if (owner != null && !owner.equals(account)) {
                throw new Failure(5003, "linked to another account");
            }
            JSONObject params = link.getJSONObject("auth").optJSONObject("params");
            if (owner == null) {
                linksOf.get(account).put(new JSONObject().put("type", type).put("id", id)
                        .put("nickname", params == null ? "" : params.optString("nickname")));
            }
            return new JSONObject().put("game_account_id", account);
        });
        // bidding endpoints
        handlers.put("/bid/applovin", request -> bid("applovin", request.json(), request.json().getJSONObject("user").optString("buyeruid")));
        handlers.put("/bid/tapjoy", request -> bid("tapjoy", request.json(), request.json().getJSONObject("app").getJSONObject("ext").optString("token")));
        handlers.put("/bid/chartboost", request -> bid("chartboost", request.json(), request.json().getJSONObject("app").optString("id")));
        handlers.put("/bid/facebook", request -> bid("facebook", request.json(), request.json().getJSONObject("user").optString("buyeruid")));
        handlers.put("/bid/notice", request -> new Raw(200, ""));
        handlers.put("/bks/auction", request -> {
            JSONObject data = request.json().getJSONObject("bidder_data");
            org.json.JSONArray bids = new org.json.JSONArray();
            String auctionId = "";
            for (java.util.Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                auctionId = data.getJSONObject(name).optString("id");
                if (bidPrices.containsKey(name)) {
                    bids.put(new JSONObject().put("is_bidder", true).put("name", name).put("price", bidPrices.get(name))
                            .put("cur", "USD").put("adunit_id", name + "-unit")
                            .put("sdk_rendering_data", new JSONObject().put("bid_payload", name + "-ad:" + auctionId)));
                }
            }
            return new Raw(200, new JSONObject().put("bids", bids).put("notification_data", "auction:" + auctionId).toString());
        });
        handlers.put("/bks/notifyDisplay", request -> new Raw(200, ""));
    }

    /** A handler's answer sent as it is, with no envelope (the bidding servers' own formats); an empty body is sent as none. */
    public static class Raw {
        final int status;
        final String body;

        public Raw(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Bid prices (in dollars) of the bidding endpoints, by bidder ("applovin", "tapjoy", "chartboost", "facebook"); a bidder with none answers no bid. */
    public final Map<String, Double> bidPrices = new ConcurrentHashMap<>();

    /**
     * An OpenRTB bid answer to the request: 400 with no body when it lacks the bidder's token, 204 when the bidder has no
     * price, else seatbid[0].bid[0] with the price, an ad for the request id and win and loss notice URLs with the macros
     * the bidder fills (Applovin fills no auction id).
     */
    private Raw bid(String bidder, JSONObject request, String token) throws Exception {
        if (token.isEmpty()) {
            return new Raw(400, "");
        }
        Double price = bidPrices.get(bidder);
        if (price == null) {
            return new Raw(204, "");
        }
        String id = request.getString("id"), notice = url() + "/bid/notice?bidder=" + bidder + "&id=" + id
                + (bidder.equals("applovin") ? "" : "&auction=${AUCTION_ID}") + "&price=${AUCTION_PRICE}&result=";
        JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
        JSONObject bid = new JSONObject().put("impid", imp.optString("tagid", imp.getString("id"))).put("price", price)
                .put("adm", bidder + "-ad:" + id).put("nurl", notice + "win").put("lurl", notice + "loss-${AUCTION_LOSS}")
                .put("ext", new JSONObject().put("tj_data", bidder + "-ad:" + id));
        return new Raw(200, new JSONObject().put("cur", "USD").put("seatbid", new org.json.JSONArray()
                .put(new JSONObject().put("bid", new org.json.JSONArray().put(bid)))).toString());
    }

    public static LocalServer start() throws IOException {
        LocalServer local = new LocalServer();
        local.server.start();
        local.previousHost = System.getProperty("backend.host");
        System.setProperty("backend.host", local.url());
        return local;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (previousHost == null) {
            System.clearProperty("backend.host");
        } else {
            System.setProperty("backend.host", previousHost);
        }
    }

    /** The account of the request's session token; a Failure when there is none. */
    private String account(Request request) throws Failure {
        String account = sessions.get(String.valueOf(request.headers.get("session-token")));
        if (account == null) {
            throw new Failure(5005, "invalid token");
        }
        return account;
    }

    /** The last request to a path, or null. */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Request request = new Request(exchange, bytes.toString(StandardCharsets.UTF_8));
        requests.add(request);
        Handler handler = handlers.get(request.path);
        int status = 200;
        Raw raw = null;
        JSONObject state = new JSONObject();
        JSONObject answer = new JSONObject();
        try {
            if (handler == null) {
                status = 404;
                state.put("code", 404).put("msg", "no such path");
            } else {
                try {
                    Object data = handler.handle(request);
                    raw = data instanceof Raw ? (Raw) data : null;
                    answer.put("data", data);
                    state.put("code", 0).put("msg", "");
                } catch (Failure f) {
                    state.put("code", f.code).put("msg", f.getMessage());
                } catch (Exception e) {
                    status = 400;
                    state.put("code", 400).put("msg", String.valueOf(e.getMessage()));
                }
            }
            answer.put("state", state);
        } catch (Exception e) {
            status = 500;
        }
        byte[] out = (raw != null ? raw.body : answer.toString()).getBytes(StandardCharsets.UTF_8);
        status = raw != null ? raw.status : status;
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
