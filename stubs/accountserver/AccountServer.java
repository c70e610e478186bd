// Stand-in for the game's account server (no registry serves it): in-memory, on the JDK's com.sun.net.httpserver, plus the notice socket.
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Answers every endpoint the SDK calls (POST form in, HTTP 200 with a flat JSON object out, "code" an integer,
 * "message" on errors, never "type" in an error). Every reply is computed from the request and the state held here.
 */
public class AccountServer {

	/** Product id and price of each product the game sells. */
	private static final String[][] PRODUCTS = { { "gem1", "0.99" }, { "gem2", "4.99" }, { "gem3", "9.99" }, { "gem4", "19.99" } };
	/** Web center pages: config group, id, name. The first of each group is the starting tab. */
	private static final String[][] PAGES = { { "activity", "a1", "Activity 1" }, { "activity", "a2", "Activity 2" },
			{ "record", "r1", "Activity records" }, { "hot", "h1", "Hot games" }, { "order", "o1", "Orders" } };
	private static final String[] CHANNELS = { "unread_topic_channel_account", "unread_topic_channel_fb", "unread_topic_channel_activity" };
	private static final int MAX_SEND = 10, MAX_INVITE = 50, OBB_SIZE = 64 * 1024;
	private static final long COOLING = 24L * 3600 * 1000;

	interface Handler { Object on(Req r) throws Exception; }

	static class Req {
		String method, path, base, host;
		Map<String, String> p = new HashMap<>();
		String headerData;
		byte[] body, file;
		String fileType;

		/** The first of the given params that is set; a Java null sent as "null" counts as unset. */
		String p(String... keys) {
			for (String k : keys) {
				String v = p.get(k);
				if (v != null && !v.isEmpty() && !v.equals("null")) return v;
			}
			return "";
		}

		/** A field of the headerdata JSON header, or "". */
		String header(String key) {
			try {
				JsonElement e = JsonParser.parseString(headerData).getAsJsonObject().get(key);
				return e == null || e.isJsonNull() ? "" : e.getAsString();
			} catch (Exception e) {
				return "";
			}
		}
	}

	static class Raw {
		int status; String type; byte[] body;
		Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
	}

	static class Player { String id, name, avatar, recover, guestDevice, userId, thirdType, thirdId, email, birthday, sex; }

	static class Account {
		String id, mobile, pwd, tmp, username, avatar, token, refresh;
		List<String> players = new ArrayList<>();
		Map<String, String[]> thirds = new LinkedHashMap<>(); // fb/google -> {third id, user name}
	}

	static class Session { String type = "none", player, user, third; boolean elsewhere; }

	private final HttpServer http;
	private final ExecutorService pool;
	private final Notice notice;
	private final KeyPair rsa;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private long lastId = 100000;

	private final Map<String, Session> devices = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> linkPlayer = new HashMap<>(); // "fb:<id>" -> player id
	private final Map<String, String> linkUser = new HashMap<>(); // "fb:<id>" -> AU user id
	private final Map<String, Map<String, Map<String, Object>>> roles = new HashMap<>();
	private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	private final Set<String> usedTokens = new HashSet<>();
	private final Map<String, Integer> counts = new HashMap<>(); // "kind|who|day" -> count
	private final Map<String, Long> gifts = new HashMap<>(); // "sender|receiver" -> last send time
	private final Map<String, List<Map<String, Object>>> invites = new HashMap<>(); // inviter fb id -> invited friends
	private final Map<String, Map<String, Set<String>>> dots = new HashMap<>(); // player id -> channel -> unread ids
	private final Map<String, List<Map<String, String>>> reports = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Integer> obb = new HashMap<>();
	private final Map<String, Integer> failing = new HashMap<>();
	private final Map<String, String> texted = new HashMap<>(); // mobile -> last text message sent to it
	private final List<Map<String, Object>> announcements = new ArrayList<>();
	private String version;
	private boolean showLog;

	private AccountServer(int port) {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(2048);
			rsa = g.generateKeyPair();
			Color[] colors = { Color.ORANGE, Color.CYAN, Color.PINK, Color.GREEN };
			for (int i = 0; i < colors.length; i++) files.put("static/avatar" + (i + 1) + ".png", png(96, 96, colors[i]));
			files.put("static/banner.png", png(320, 100, Color.BLUE));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 3; i++) {
			announcements.add(map("id", "" + i, "title", "Announcement " + i, "content", "Text of announcement " + i,
					"start_date", now - (i - 1) * 86400000L));
		}
		routes();
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "accountserver"); t.setDaemon(true); return t; });
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
		notice = new Notice(port() + 1);
		notice.setDaemon(true);
		notice.start();
	}

	/** Starts the server on 127.0.0.1 (port 0 = any free port) and its notice socket on the next port. */
	public static AccountServer start(int port) {
		return new AccountServer(port);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try {
			notice.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** Sends one text message to every client connected to the notice socket; returns how many got it. */
	public int push(String json) {
		notice.broadcast(json);
		return notice.getConnections().size();
	}

	/** Copies of the orders held, oldest first. */
	public synchronized List<Map<String, Object>> orders() {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : orders.values()) l.add(new LinkedHashMap<>(o));
		return l;
	}

	/** The params of every request received on a reporting path (e.g. "messageFeedback"). */
	public synchronized List<Map<String, String>> reports(String path) {
		return new ArrayList<>(reports.getOrDefault(path, new ArrayList<>()));
	}

	/** From now on the path answers this code (a failure); code 0 makes it answer normally again. */
	public synchronized void fail(String path, int code) {
		if (code == 0) failing.remove(path); else failing.put(path, code);
	}

	/** Whether the config lets the player switch the SDK's log on (android_is_show_log). */
	public synchronized void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	/** The app version the config reports; null reports the version the request carries (no update prompt), "" none. */
	public synchronized void setVersion(String version) {
		this.version = version;
	}

	/** A Facebook friend who plays on a phone of their own: the player signed in with fbId (made on first use) gets the role. */
	public synchronized String friendPlays(String fbId, String name, String roleId, String serverId) {
		Req r = new Req();
		r.base = baseUrl();
		r.p.put("username", name);
		Player pl = thirdPlayer(r, "fb", fbId);
		role(pl.id, roleId, name, serverId, serverId.toUpperCase());
		return pl.id;
	}

	/** The access token of the account with this mobile number expires: get_info answers 3100 until the client refreshes it. */
	public synchronized void expireToken(String mobile) {
		byMobile(mobile).token = null;
	}

	/** The last text message the server sent to this mobile number (the temporary password), or null. */
	public synchronized String sms(String mobile) {
		return texted.get(mobile);
	}

	/** Serves obb/<name> as a file of the given size. */
	public synchronized void registerObb(String name, int size) {
		obb.put(name, size);
	}

	public static void main(String[] args) throws Exception {
		AccountServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
		System.out.println("AccountServer serving " + s.baseUrl() + " , notice socket ws://127.0.0.1:" + (s.port() + 1) + "/");
		System.out.println("paths: " + String.join(" ", s.routes.keySet()));
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- endpoints

	private void on(String path, Handler h) {
		routes.put(path, h);
	}

	private void routes() {
		// 2.1 bootstrap and config
		on("v3/getConfig", r -> {
			Map<String, Object> m = ok("upload_url", r.base + "upload", "key", publicKey(), "url", r.base,
					"menu_state_open", true, "activity_state_open", true, "hot_game_state_open", true,
					"pagesConfigJson_url", r.base + "pagesConfig", "get_announcement_list", r.base + "announcement/list",
					"announcement_url", r.base + "announcement", "urlCustomerService", r.base + "service",
					"socket", map("url", "ws://" + r.host.replaceFirst(":\\d+$", "") + ":" + (port() + 1) + "/",
							"httpServerUrl", r.base + "socket"),
					"version_data", "".equals(version) ? null : versionData(r), "fb_id", "", "product_id_android", "gem1",
					"android_ad_words_id", "", "android_ad_words_install_key", "", "android_ad_words_login_key", "",
					"android_ad_words_pay_key", "", "ADBERT_APPLY_ID", "", "ADBERT_APPLY_KEY", "",
					"apps_flyer_tracker", map("apps_flyer_dev_key", "", "apple_app_id", ""), "locale", "tw",
					"android_is_show_log", "" + showLog);
			m.putAll(pageConfig(r.base));
			return m;
		});
		on("pagesConfig", r -> { Map<String, Object> m = ok(); m.putAll(pageConfig(r.base)); return m; });
		on("v3/getAuUrl", r -> ok("url", r.base));
		on("v3/ssh/getPubKey", r -> ok("key", publicKey()));
		on("versionAndroid", r -> ok("version_data", versionData(r)));
		on("sdkMenuState", r -> ok("menu_state_open", true));
		on("activityState", r -> ok("activity_state_open", true));
		on("getValidate", r -> ok());

		// 2.2 guest, third-party login, recovery
		on("v3/getDeviceState", r -> {
			Session s = session(r.p("device_id"));
			if (s.elsewhere) {
				devices.remove(r.p("device_id"));
				return err(1000, "This account has logged in on another device");
			}
			if (s.type.equals("none")) return ok("type", "none");
			Player pl = players.get(s.player);
			Map<String, Object> m = ok("type", s.type, "player_id", pl.id, "name", pl.name, "avatars", avatars(pl), "user_id", s.user);
			if (s.type.equals("au")) {
				Account a = accounts.get(s.user);
				m.putAll(map("au_id", a.id, "mobile", a.mobile, "binded", binded(a)));
			} else if (s.type.equals("ge")) {
				m.putAll(map("fb_id", "fb".equals(pl.thirdType) ? pl.thirdId : "", "email", pl.email, "mobile", "",
						"birthday", pl.birthday, "sex", pl.sex));
			} else {
				m.putAll(map("third_id", s.third, "mobile", ""));
			}
			return m;
		});
		on("v3/getGuestPlayerId", r -> {
			String dev = r.p("device_id");
			Player pl = null;
			for (Player x : players.values()) if (dev.equals(x.guestDevice)) pl = x;
			if (pl == null) {
				pl = newPlayer(r, "Guest");
				pl.guestDevice = dev;
				pl.recover = String.format("%06d", random.nextInt(1000000));
			}
			login(dev, "ge", pl, null, null);
			return ok("player_id", pl.id, "name", pl.name, "recover_code", pl.recover);
		});
		on("v3/players/recover", r -> {
			Player pl = players.get(r.p("player_id"));
			if (pl == null || pl.recover == null || !pl.recover.equals(r.p("code"))) return err(2000, "The player id or the recovery code is wrong");
			String dev = r.p("device_id");
			for (Player x : players.values()) if (dev.equals(x.guestDevice)) x.guestDevice = null;
			pl.guestDevice = dev;
			login(dev, "ge", pl, null, null);
			return ok("player_id", pl.id, "name", pl.name);
		});
		on("v3/getFBLogin", r -> thirdLogin(r, "fb"));
		on("v3/getGoogleLogin", r -> thirdLogin(r, "google"));
		on("v3/lineLoginAndroid", r -> ok("player_id", thirdPlayer(r, "line", r.p("userid")).id));
		Handler legacy = r -> {
			if (r.p("type").equals("fb")) {
				Player pl = thirdPlayer(r, "fb", r.p("userid"));
				return ok("player_id", pl.id, "fb_id", pl.thirdId, "type", "fb", "name", pl.name, "birthday", pl.birthday, "au_id", "");
			}
			// auid: the account the authx step authenticated (userid is the client's current AU session, if any).
			Account a = accounts.get(r.p("auid"));
			if (a == null) return err(2000, "Unknown account");
			if (a.players.isEmpty()) join(a, newPlayer(r, "Player"));
			Player pl = players.get(a.players.get(0));
			return ok("player_id", pl.id, "fb_id", "", "type", "au", "name", pl.name, "birthday", "", "au_id", a.id);
		};
		on("getLoginAndroid", legacy);
		on("setBindAndroid", legacy);

		// 2.3 AU accounts
		// Dial codes without "+": the client shows and stores "+" + num.
		on("v3/locations_list", r -> ok("location_list", Arrays.asList(map("num", "886", "name", "Taiwan"),
				map("num", "852", "name", "Hong Kong"), map("num", "853", "name", "Macau"), map("num", "1", "name", "United States"))));
		on("v3/users/get_tmp", r -> {
			String mobile = r.p("mobile");
			if (mobile.isEmpty()) return err(2000, "Please enter the mobile number");
			Account a = byMobile(mobile);
			if (a == null) {
				a = new Account();
				a.id = nextId();
				a.mobile = mobile;
				a.username = mobile;
				a.avatar = r.base + "static/avatar1.png";
				accounts.put(a.id, a);
			}
			String tmp = String.format("%06d", random.nextInt(1000000));
			a.tmp = md5(tmp);
			System.out.println("[accountserver] temporary password for " + mobile + ": " + tmp);
			texted.put(mobile, tmp);
			return ok("message", "Temporary password: " + tmp);
		});
		on("v3/users/login", r -> {
			Account a = byMobile(r.p("mobile"));
			String pw = r.p("password");
			if (a == null || pw.isEmpty() || !(pw.equals(a.pwd) || pw.equals(a.tmp))) return err(2000, "Wrong mobile number or password");
			a.token = UUID.randomUUID().toString();
			a.refresh = UUID.randomUUID().toString();
			if (!r.p("client_action").equals("bind") && a.players.isEmpty()) join(a, newPlayer(r, "Player"));
			return ok("user_id", a.id, "token", a.token, "refresh_token", a.refresh, "type", "au", "avatar", a.avatar,
					"username", a.username, "mobile", a.mobile, "binded", binded(a));
		});
		on("v3/users/get_info", r -> {
			Account a = accounts.get(r.p("user_id"));
			if (a == null) return err(2000, "Unknown account");
			if (a.token == null) return err(3100, "The access token has expired");
			List<Map<String, Object>> thirds = new ArrayList<>();
			for (Map.Entry<String, String[]> t : a.thirds.entrySet()) thirds.add(map("third_type", t.getKey(), "username", t.getValue()[1]));
			List<Map<String, Object>> list = playerList(a);
			list.add(map("type", 1, "player_id", "")); // the "add player" tile
			return ok("user_id", a.id, "avatar", a.avatar, "username", a.username, "mobile", a.mobile, "binded", binded(a),
					"thirds", thirds, "player_list", list);
		});
		on("v3/users/players", r -> {
			Account a = accounts.get(r.p("user_id"));
			return a == null ? err(2000, "Unknown account") : ok("user_id", a.id, "player_list", playerList(a));
		});
		on("v3/users/add_player", r -> {
			report(r);
			Account a = accounts.get(r.p("user_id"));
			if (a == null) return err(2000, "Unknown account");
			Player pl = newPlayer(r, "Player");
			join(a, pl);
			return ok("player_id", pl.id);
		});
		on("v3/users/player_login", r -> {
			Account a = accounts.get(r.p("user_id"));
			Player pl = players.get(r.p("player_id"));
			if (a == null || pl == null || !a.players.contains(pl.id)) return err(2000, "This player does not belong to the account");
			login(r.p("device_id"), "au", pl, a.id, null);
			return ok("player_id", pl.id);
		});
		on("v3/token/getAccessToken", r -> {
			for (Account a : accounts.values()) {
				if (a.refresh != null && a.refresh.equals(r.p("refreshToken"))) {
					a.token = UUID.randomUUID().toString();
					return ok("token", a.token);
				}
			}
			return err(2000, "Please log in again");
		});
		on("v3/users/update_info", r -> {
			Account a = accounts.get(r.p("user_id"));
			if (a == null) return err(2000, "Unknown account");
			if (!r.p("username").isEmpty()) a.username = r.p("username");
			if (!r.p("avatar").isEmpty()) a.avatar = r.p("avatar");
			return ok();
		});
		on("v3/users/update_pswd", r -> {
			Account a = accounts.get(r.p("user_id"));
			String old = r.p("old_pswd");
			if (a == null || old.isEmpty() || !(old.equals(a.pwd) || old.equals(a.tmp))) return err(2000, "The old password is wrong");
			a.pwd = r.p("password");
			a.tmp = null; // the temporary password ends when a password of one's own is set
			return ok();
		});
		on("upload", r -> {
			if (r.file == null) return err(2000, "No image received");
			String name = "static/upload/" + nextId() + (r.fileType.contains("png") ? ".png" : ".jpg");
			files.put(name, r.file);
			return ok("imgId", r.base + name);
		});
		on("v3/defaultPlayerAvatars", r -> {
			List<String> l = new ArrayList<>();
			for (int i = 1; i <= 4; i++) l.add(r.base + "static/avatar" + i + ".png");
			return ok("defaultPlayerAvatars", l);
		});
		on("v3/player/update/avatar", r -> {
			Player pl = players.get(r.p("player_id"));
			if (pl == null) return err(2000, "Unknown player");
			pl.avatar = r.p("avatar");
			return ok("avatars", avatars(pl));
		});
		on("v3/getFBAvatar", r -> {
			Player pl = players.get(r.p("player_id"));
			return pl == null ? err(2000, "Unknown player") : ok("data", map("avatar", pl.avatar));
		});
		on("v3/account/fb/login", r -> {
			JsonObject b = JsonParser.parseString(decrypt(r.p("buffer"))).getAsJsonObject();
			Account a = accounts.get(linkUser.get("fb:" + (b.has("fb_id") ? b.get("fb_id").getAsString() : "")));
			if (a == null) return err(2000, "This Facebook account is not bound to an account");
			a.token = UUID.randomUUID().toString();
			return ok("user_id", a.id, "token", a.token, "refresh_token", a.refresh, "avatar", a.avatar, "username", a.username,
					"mobile", a.mobile, "binded", binded(a));
		});

		// 2.4 binding
		on("v3/geBindFB", r -> bindGuest(r, "fb"));
		on("v3/geBindGoogle", r -> bindGuest(r, "google"));
		on("v3/users/bind_ge", r -> {
			Account a = accounts.get(r.p("user_id"));
			Player pl = players.get(r.p("player_id"));
			if (a == null || pl == null) return err(2000, "Unknown account or player");
			join(a, pl);
			login(r.p("device_id"), "au", pl, a.id, null);
			return ok();
		});
		on("v3/fbBindAU", r -> bindAccount(r, "fb"));
		on("v3/googleBindAU", r -> bindAccount(r, "google"));
		on("v3/auBindFB", r -> bindAccount(r, "fb"));
		on("v3/auBindGoogle", r -> bindAccount(r, "google"));

		// 2.5 payments
		on("v3/order/products/android", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (String[] pr : PRODUCTS) l.add(map("productId", pr[0], "price", pr[1]));
			return ok("products", l);
		});
		on("v3/order/init", r -> {
			String product = r.p("productId");
			if (price(product) == null) return err(2000, "Unknown product " + product);
			if (r.p("player_id").isEmpty()) return err(2000, "No player is logged in");
			String id = "O" + nextId();
			orders.put(id, map("order_id", id, "productid", product, "money", r.p("money").isEmpty() ? price(product) : r.p("money"),
					"create_time", System.currentTimeMillis(), "show_type", "0", "player_id", r.p("player_id"),
					"role_id", r.p("role_id"), "role_name", r.p("role_name"), "server_id", r.p("server_id"),
					"paytype", r.p("paytype"), "orderid_game", r.p("orderid_game"), "game_id", r.p("game_id"),
					"ostype", r.header("ostype"), "sdk_version", r.header("sdk_version"), "user_pay_location", r.header("user_pay_location")));
			return ok("orderid", id);
		});
		on("v3/order/confirm", r -> {
			String id = r.p("orderid"), token = r.p("purchaseToken");
			Map<String, Object> o = orders.get(id);
			if (r.p("game_id").isEmpty()) return ok("orderid", id, "errorInfo", "noConfig");
			if (o == null) return ok("orderid", id, "errorInfo", "noProductIdConfig");
			if (usedTokens.contains(token)) return ok("orderid", id, "errorInfo", "receiptUsed");
			JsonObject rec;
			try {
				rec = JsonParser.parseString(r.p("receiptData")).getAsJsonObject();
			} catch (Exception e) {
				rec = new JsonObject();
			}
			String payload = str(rec, "developerPayload");
			boolean match = o.get("productid").equals(str(rec, "productId")) && !token.isEmpty() && token.equals(str(rec, "purchaseToken"))
					&& (payload.isEmpty() || payload.equals(id) || payload.startsWith(id + ":"))
					&& (!rec.has("purchaseState") || rec.get("purchaseState").getAsInt() == 0);
			if (!match) return err(2000, "The purchase does not match the order");
			usedTokens.add(token);
			o.put("purchaseToken", token);
			o.put("show_type", delivered(o) ? "3" : "1");
			return ok("orderid", id);
		});
		on("reAllot", r -> {
			Map<String, Object> o = orders.get(r.p("orderid"));
			if (o == null) return err(2000, "Unknown order");
			if (o.get("show_type").equals("0")) return err(2000, "The order is not paid");
			if (!delivered(o)) return err(2000, "The order's role is not known");
			o.put("show_type", "3");
			return ok("orderid", o.get("order_id"));
		});
		on("getOrders", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> o : orders.values()) {
				if (o.get("paytype").equals(r.p("paytype")) && o.get("role_id").equals(r.p("roleid")) && o.get("server_id").equals(r.p("serverid"))) {
					l.add(0, map("order_id", o.get("order_id"), "productid", o.get("productid"), "money", o.get("money"),
							"create_time", o.get("create_time"), "show_type", o.get("show_type")));
				}
			}
			return ok("orders", l);
		});

		// 2.6 content
		Handler announce = r -> {
			int skip = num(r.p("skip"), 0), limit = num(r.p("limit"), 100);
			List<Map<String, Object>> l = announcements.subList(Math.min(skip, announcements.size()), Math.min(skip + limit, announcements.size()));
			return ok("announcement_list", new ArrayList<>(l), "count", announcements.size());
		};
		on("announcement", announce);
		on("announcement/list", announce);
		on("feedbackType", r -> {
			if (r.p("qid").isEmpty()) {
				return ok("type_list", Arrays.asList(map("num", "1", "name", "Account"), map("num", "2", "name", "Payment"),
						map("num", "3", "name", "Bug"), map("num", "4", "name", "Other")));
			}
			report(r);
			return ok();
		});
		on("activity/getMoreAndroid", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (String[] pg : PAGES) if (pg[0].equals("activity")) l.add(map("id", pg[1], "title", pg[2], "url", r.base + "pages/" + pg[1] + ".html"));
			return ok("activity_list", l);
		});
		on("activity/getTopListAndroid", r -> ok());
		on("activity/getMineAndroid", r -> ok());

		// 2.7 Facebook social
		on("v3/invited_friend_list", r -> ok("be_inviters", new ArrayList<>(invites.getOrDefault(r.p("fb_id"), new ArrayList<>()))));
		on("v3/invite/before", r -> {
			String fb = r.p("fb_id");
			int valid = 0;
			List<Map<String, Object>> mine = invites.getOrDefault(fb, new ArrayList<>());
			for (Map<String, Object> f : mine) {
				if (linkPlayer.containsKey("fb:" + f.get("fb_id")) || linkUser.containsKey("fb:" + f.get("fb_id"))) valid++;
			}
			return ok("max_invite_num", MAX_INVITE, "cooling_time", COOLING, "today_count", count("invite|" + fb),
					"valid_count", valid, "url", r.base + "static/banner.png", "count", mine.size() + 1);
		});
		on("v3/invite", r -> invite(r, r.p("inviter"), r.p("be_inviters")));
		on("activity/finishInvite", r -> invite(r, r.p("fbId"), r.p("beInviter")));
		on("activity/inviteIndex", r -> ok("count", invites.getOrDefault(r.p("userId"), new ArrayList<>()).size()));
		on("activity/beforeInvite", r -> ok());
		on("v3/send/list", r -> {
			String sender = r.p("sender");
			long now = System.currentTimeMillis();
			List<Map<String, Object>> l = new ArrayList<>();
			for (String fb : r.p("fb_ids").split(",")) {
				fb = fb.trim();
				Account a = accounts.get(linkUser.get("fb:" + fb));
				Player pl = players.get(linkPlayer.get("fb:" + fb));
				if (a == null && pl == null) continue;
				Long last = gifts.get(sender + "|" + fb);
				l.add(map("fbid", fb, "fbname", pl != null ? pl.name : a.username, "fbavatar", pl != null ? pl.avatar : a.avatar,
						"auid", a != null ? a.id : "", "playerid", pl != null ? pl.id : "", "can_send", last == null || !day(last).equals(today()),
						"last_send_time", last == null ? 0L : last, "current_time", now));
			}
			return ok("fb_game_friends_list", l, "publish", true, "max_send_num", MAX_SEND, "count", count("gift|" + sender));
		});
		on("v3/send_reward", r -> {
			report(r);
			String sender = r.p("sender"), receiver = r.p("receiver");
			Long last = gifts.get(sender + "|" + receiver);
			if (last != null && day(last).equals(today())) return err(2000, "A gift was already sent to this friend today");
			if (count("gift|" + sender) >= MAX_SEND) return err(2000, "No gifts left to send today");
			gifts.put(sender + "|" + receiver, System.currentTimeMillis());
			return ok("count", bump("gift|" + sender, 1));
		});
		on("v3/getRolesByPlayerId", r -> ok("role_list", rolesOf(r.p("player_id"))));
		on("v3/getRolesByAuId", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			Account a = accounts.get(r.p("au_id"));
			if (a != null) for (String pid : a.players) l.addAll(rolesOf(pid));
			return ok("role_list", l);
		});
		on("v3/share", r -> { report(r); return ok("count", bump("share|" + r.p("playerId"), 1)); });
		on("v3/getCommunityUrlIAndroid", r -> ok("url", r.base + "pages/community.html"));
		on("activity/shareAndroid", r -> claim(r, "shareReward"));
		on("activity/inviteAndroid", r -> claim(r, "inviteReward"));
		Handler content = r -> ok("title", "Come and play", "second_title", "Join me in the game", "description",
				"Play together with your friends", "link", r.base, "img", r.base + "static/banner.png");
		on("activity/getShareContentAndroid", content);
		on("activity/getInviteContentAndroid", content);

		// 2.8 reporting and push
		on("v3/pushToken", r -> {
			report(r);
			role(r.p("player_id"), r.p("role_id"), r.p("role_name"), r.p("server_id"), r.p("server_name"));
			return ok();
		});
		Handler roleReport = r -> {
			report(r);
			role(r.p("playerId"), r.p("roleId"), r.p("roleName"), r.p("serverId"), "");
			return ok();
		};
		on("v3/uploadLevelAndroid", roleReport);
		on("v3/uploadTimeAndroid", roleReport);
		for (String path : new String[] { "gcmAndroid", "unResgigcmAndroid", "messageFeedback", "uploadAFConversionData", "paymentAD" }) {
			on(path, r -> { report(r); return ok(); });
		}

		// 2.9 socket HTTP API: per-player red-dot state
		on("socket/mqttuser/update", r -> {
			report(r);
			Map<String, Set<String>> d = dotsOf(r.p("player_id"));
			String channel = r.p("channel"); // a channel name clears that channel, a page id clears that page
			for (Map.Entry<String, Set<String>> e : d.entrySet()) {
				if (channel.equals(e.getKey())) e.getValue().clear(); else e.getValue().remove(channel);
			}
			return ok("classes", classes(d));
		});
		on("socket/mqttuser/get", r -> ok("classes", classes(dotsOf(r.p("player_id")))));
		on("admin/push", r -> r.p("msg").isEmpty() ? err(2000, "msg is missing") : ok("sent", push(r.p("msg"))));
		on("admin/fail", r -> { fail(r.p("path"), num(r.p("code"), 0)); return ok(); });

		// 2.10 endpoints the present code never reaches
		for (String path : new String[] { "getAccessTokenAndroid", "getQuickPlayerID", "v3/users/forgetpswd",
				"v3/users/setAvatar", "player/addFbAndroid", "getAnnouncementURL", "game_apkpay_url", "v3/uploadFriendList" }) {
			on(path, r -> ok());
		}

		// 3. other peers: web pages, images, expansion files
		on("echo", r -> ok("method", r.method));
		on("pages/", r -> {
			String id = r.path.substring(6).replaceFirst("\\.html$", "");
			if (id.equals("detail")) return html(page("Details", "<p>Details of the activity.</p>" + links(r.base)));
			if (id.equals("community")) return html(page("Fan page", "<p><a href=\"javascript:app.nativeShare(JSON.stringify({title:'Come and play',"
					+ "second_title:'Join me in the game',description:'Play together with your friends',link:'" + r.base + "',img:'" + r.base
					+ "static/banner.png'}))\">Share</a></p>"));
			for (String[] pg : PAGES) {
				if (pg[1].equals(id)) {
					return html(page(pg[2], links(r.base) + "<p><a href=\"javascript:app.nativeOpenView('" + r.base
							+ "pages/detail.html',1,'Details')\">Details</a></p>"));
				}
			}
			return null;
		});
		on("service", r -> html(page("Customer service", "<p>Game " + esc(r.p("gameid")) + ", player " + esc(r.p("playerId"))
				+ ", user " + esc(r.p("userId")) + "</p><form><p><textarea name=\"text\"></textarea></p>"
				+ "<p><input type=\"file\" name=\"image\" accept=\"image/*\"></p></form>")));
		on("static/", r -> {
			byte[] b = files.get(r.path);
			return b == null ? null : new Raw(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", b);
		});
		on("obb/", r -> {
			String name = r.path.substring(4);
			Integer size = obb.get(name);
			if (size == null && name.matches("(main|patch)\\.\\d+\\.[A-Za-z0-9_.]+\\.obb")) size = OBB_SIZE;
			if (size == null) return null;
			byte[] b = new byte[size];
			Arrays.fill(b, (byte) 0x5a);
			return new Raw(200, "application/octet-stream", b);
		});
	}

	// ---------------------------------------------------------------- endpoint helpers

	private Map<String, Object> thirdLogin(Req r, String type) {
		String tid = r.p("third_id");
		Account a = accounts.get(linkUser.get(type + ":" + tid));
		if (a != null) {
			Map<String, Object> m = ok("login_type", "au", "binded", binded(a), "avatar", a.avatar, "name", a.username,
					"mobile", a.mobile, "user_id", a.id);
			if (type.equals("fb")) m.put("play_id", a.players.isEmpty() ? "" : a.players.get(0));
			return m;
		}
		Player pl = thirdPlayer(r, type, tid);
		login(r.p("device_id"), type, pl, null, tid);
		return ok("login_type", type, "player_id", pl.id, "third_id", tid);
	}

	/** The player a third-party id logs in as, created on its first login. */
	private Player thirdPlayer(Req r, String type, String tid) {
		String key = type + ":" + tid;
		Player pl = players.get(linkPlayer.get(key));
		if (pl == null) {
			pl = newPlayer(r, "Player");
			if (!r.p("username").isEmpty()) pl.name = r.p("username");
			if (!r.p("avatar").isEmpty()) pl.avatar = r.p("avatar");
			pl.thirdType = type;
			pl.thirdId = tid;
			pl.email = r.p("email");
			pl.birthday = r.p("birthday");
			pl.sex = r.p("sex");
			linkPlayer.put(key, pl.id);
		}
		return pl;
	}

	/** Guest -> Facebook/Google: the guest player becomes that third-party user's player, or joins the account it is bound to. */
	private Map<String, Object> bindGuest(Req r, String type) {
		String tid = r.p("third_id"), key = type + ":" + tid, dev = r.p("device_id");
		Player pl = players.get(r.p("player_id"));
		if (pl == null || tid.isEmpty()) return err(2000, "Unknown player");
		Account a = accounts.get(linkUser.get(key));
		if (a != null) {
			join(a, pl);
			login(dev, "au", pl, a.id, null);
			return ok("login_type", "au", "user_id", a.id);
		}
		String other = linkPlayer.get(key);
		if (other != null && !other.equals(pl.id)) return err(2000, "This account is already bound to another player");
		linkPlayer.put(key, pl.id);
		pl.guestDevice = null;
		pl.thirdType = type;
		pl.thirdId = tid;
		if (!r.p("username").isEmpty()) pl.name = r.p("username");
		pl.email = r.p("email");
		pl.birthday = r.p("birthday");
		pl.sex = r.p("sex");
		login(dev, type, pl, null, tid);
		return ok("login_type", type);
	}

	/** Facebook/Google id -> AU account (from the third-party user or from the account's settings); the player joins the account. */
	private Map<String, Object> bindAccount(Req r, String type) {
		Account a = accounts.get(r.p("user_id", "userId"));
		String tid = r.p("third_id", "fbId"), key = type + ":" + tid, pid = r.p("player_id");
		if (a == null || tid.isEmpty()) return err(2000, "Unknown account");
		String otherUser = linkUser.get(key), otherPlayer = linkPlayer.get(key);
		if ((otherUser != null && !otherUser.equals(a.id)) || (otherPlayer != null && !otherPlayer.equals(pid))) {
			return err(2000, "This " + type + " account is already bound to another player");
		}
		linkPlayer.remove(key);
		linkUser.put(key, a.id);
		a.thirds.put(type, new String[] { tid, r.p("username") });
		Player pl = players.get(pid);
		if (pl != null) {
			join(a, pl);
			if (!r.p("device_id").isEmpty()) login(r.p("device_id"), "au", pl, a.id, null);
		}
		return ok("binded", binded(a));
	}

	private Map<String, Object> invite(Req r, String inviter, String json) {
		report(r);
		List<Map<String, Object>> mine = invites.computeIfAbsent(inviter, k -> new ArrayList<>());
		long now = System.currentTimeMillis();
		Map<String, Map<String, Object>> fresh = new LinkedHashMap<>();
		JsonArray list;
		try {
			list = JsonParser.parseString(json).getAsJsonArray();
		} catch (Exception e) {
			return err(2000, "No friends to invite");
		}
		for (JsonElement e : list) {
			String fb = str(e.getAsJsonObject(), "fb_id");
			boolean cooling = false;
			for (Map<String, Object> f : mine) if (f.get("fb_id").equals(fb) && now - (Long) f.get("invite_time") < COOLING) cooling = true;
			if (!fb.isEmpty() && !cooling) fresh.put(fb, map("fb_id", fb, "fb_name", str(e.getAsJsonObject(), "fb_name"), "invite_time", now));
		}
		if (count("invite|" + inviter) + fresh.size() > MAX_INVITE) return err(2000, "No invitations left today");
		mine.removeIf(f -> fresh.containsKey(f.get("fb_id")));
		mine.addAll(fresh.values());
		return ok("count", bump("invite|" + inviter, fresh.size()));
	}

	private Map<String, Object> claim(Req r, String kind) {
		String key = kind + "|" + r.p("playerId") + "|" + r.p("type");
		if (count(key) > 0) return err(2000, "The reward was already claimed today");
		bump(key, 1);
		return ok();
	}

	private void role(String pid, String rid, String rname, String sid, String sname) {
		if (pid.isEmpty() || rid.isEmpty()) return;
		Map<String, Object> old = roles.computeIfAbsent(pid, k -> new LinkedHashMap<>()).get(sid + "/" + rid);
		if (sname.isEmpty() && old != null) sname = (String) old.get("servername");
		roles.get(pid).put(sid + "/" + rid, map("playerid", pid, "serverid", sid, "roleid", rid, "rolename", rname, "servername", sname));
	}

	/** A paid order is delivered to its role when the role reports have made that role known; else it waits for reAllot. */
	private boolean delivered(Map<String, Object> o) {
		return roles.getOrDefault((String) o.get("player_id"), new LinkedHashMap<>()).containsKey(o.get("server_id") + "/" + o.get("role_id"));
	}

	private List<Map<String, Object>> rolesOf(String pid) {
		return new ArrayList<>(roles.getOrDefault(pid, new LinkedHashMap<>()).values());
	}

	/** Unread red-dot ids of a player; a player starts with every activity page unread. */
	private Map<String, Set<String>> dotsOf(String pid) {
		return dots.computeIfAbsent(pid, k -> {
			Map<String, Set<String>> d = new LinkedHashMap<>();
			for (String c : CHANNELS) d.put(c, new LinkedHashSet<>());
			for (String[] pg : PAGES) if (pg[0].equals("activity")) d.get("unread_topic_channel_activity").add(pg[1]);
			return d;
		});
	}

	private Map<String, Object> classes(Map<String, Set<String>> d) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map.Entry<String, Set<String>> e : d.entrySet()) {
			List<Map<String, Object>> l = new ArrayList<>();
			for (String id : e.getValue()) l.add(map("id", id));
			m.put(e.getKey(), l);
		}
		return m;
	}

	private Map<String, Object> pageConfig(String base) {
		Map<String, List<Map<String, Object>>> g = new HashMap<>();
		for (String[] pg : PAGES) {
			List<Map<String, Object>> l = g.computeIfAbsent(pg[0], k -> new ArrayList<>());
			l.add(map("id", pg[1], "name", pg[2], "url", base + "pages/" + pg[1] + ".html", "open", l.isEmpty()));
		}
		return map("activity_pages", map("pages", g.get("activity"), "activityRecord", g.get("record")),
				"hot_game_pages", map("pages", g.get("hot")), "order_pages", map("pages", g.get("order")));
	}

	private Map<String, Object> versionData(Req r) {
		String v = version != null ? version : r.header("local_version");
		return map("version", v, "iwplay", map("version", v));
	}

	// ---------------------------------------------------------------- state helpers

	private String nextId() {
		return String.valueOf(++lastId);
	}

	private Player newPlayer(Req r, String prefix) {
		Player pl = new Player();
		pl.id = nextId();
		pl.name = prefix + pl.id;
		pl.avatar = r.base + "static/avatar1.png";
		players.put(pl.id, pl);
		return pl;
	}

	private Session session(String device) {
		return devices.getOrDefault(device, new Session());
	}

	/** Sets the device's session; another device holding the same player as au/fb/google is told it logged in elsewhere. */
	private void login(String device, String type, Player pl, String user, String third) {
		for (Map.Entry<String, Session> e : devices.entrySet()) {
			Session s = e.getValue();
			if (!type.equals("ge") && !e.getKey().equals(device) && pl.id.equals(s.player) && !s.type.equals("ge")) s.elsewhere = true;
		}
		Session s = new Session();
		s.type = type;
		s.player = pl.id;
		s.user = user;
		s.third = third;
		devices.put(device, s);
	}

	private void join(Account a, Player pl) {
		pl.userId = a.id;
		pl.guestDevice = null;
		if (!a.players.contains(pl.id)) a.players.add(pl.id);
	}

	private Account byMobile(String mobile) {
		for (Account a : accounts.values()) if (a.mobile.equals(mobile)) return a;
		return null;
	}

	private List<String> binded(Account a) {
		return new ArrayList<>(a.thirds.keySet());
	}

	private Map<String, Object> avatars(Player pl) {
		return map("actived", pl.avatar, "unactived", pl.avatar);
	}

	private List<Map<String, Object>> playerList(Account a) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String id : a.players) {
			Player pl = players.get(id);
			l.add(map("player_id", pl.id, "playername", pl.name, "username", a.username, "avatar", pl.avatar, "avatars", avatars(pl), "type", 0));
		}
		return l;
	}

	private static String price(String product) {
		for (String[] pr : PRODUCTS) if (pr[0].equals(product)) return pr[1];
		return null;
	}

	private int count(String key) {
		return counts.getOrDefault(key + "|" + today(), 0);
	}

	private int bump(String key, int n) {
		return counts.merge(key + "|" + today(), n, Integer::sum);
	}

	private void report(Req r) {
		reports.computeIfAbsent(r.path, k -> new ArrayList<>()).add(new LinkedHashMap<>(r.p));
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	private static String day(long t) {
		return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	private String publicKey() {
		return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
	}

	/** A buffer param: Base64 of RSA/ECB/PKCS1Padding encryption with the config key. */
	private String decrypt(String buffer) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
		return new String(c.doFinal(Base64.getMimeDecoder().decode(buffer)), StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- transport

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		r.host = ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port();
		r.base = "http://" + r.host + "/";
		r.headerData = ex.getRequestHeaders().getFirst("headerdata");
		r.body = ex.getRequestBody().readAllBytes();
		form(r, ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) multipart(r, type); else form(r, new String(r.body, StandardCharsets.UTF_8));
		Object out;
		try {
			synchronized (this) {
				Integer f = failing.get(r.path);
				Handler h = routes.get(r.path);
				for (String k : routes.keySet()) if (h == null && k.endsWith("/") && r.path.startsWith(k)) h = routes.get(k);
				out = f != null ? err(f, "Failure set for " + r.path) : h == null ? null : h.on(r);
			}
		} catch (Exception e) {
			out = err(1, e.toString());
		}
		Raw raw = out instanceof Raw ? (Raw) out : out == null ? new Raw(404, "text/plain", "not found".getBytes())
				: new Raw(200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
		System.out.println("[accountserver] " + r.method + " /" + r.path + " -> " + (out instanceof Map ? ((Map<?, ?>) out).get("code") : raw.status)
				+ (r.header("ostype").isEmpty() ? "" : " (" + r.header("ostype") + ")"));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(raw.body);
		}
	}

	private static void form(Req r, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) r.p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void multipart(Req r, String type) {
		String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(r.body, StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), ctype = Pattern.compile("(?i)content-type:\\s*(\\S+)");
		for (String part : all.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = name.matcher(part);
			if (h < 0 || !n.find() || n.start() > h) continue;
			String head = part.substring(0, h), data = part.substring(h + 4).replaceFirst("\r\n$", "");
			if (head.contains("filename=")) {
				Matcher t = ctype.matcher(head);
				r.file = data.getBytes(StandardCharsets.ISO_8859_1);
				r.fileType = t.find() ? t.group(1) : "image/jpeg";
			} else {
				r.p.put(n.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("code", 0);
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> err(int code, String message) {
		return map("code", code, "message", message);
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
		return b.toString();
	}

	private static byte[] png(int w, int h, Color c) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Raw html(String s) {
		return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** A plain page: its title, its body, and the user the JS bridge "app" reports. */
	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "<p id=\"user\"></p><script>try{document.getElementById('user')"
				+ ".textContent=app.nativeGetUerInfo();}catch(e){}</script></body></html>";
	}

	private static String links(String base) {
		StringBuilder b = new StringBuilder("<ul>");
		for (String[] pg : PAGES) b.append("<li><a href=\"").append(base).append("pages/").append(pg[1]).append(".html\">").append(pg[2]).append("</a></li>");
		return b.append("</ul>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The notice socket: keeps the connected clients and sends them what push() is given. */
	private static class Notice extends WebSocketServer {
		Notice(int port) {
			super(new InetSocketAddress("127.0.0.1", port));
			setReuseAddr(true);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			System.out.println("[accountserver] socket open " + conn.getRemoteSocketAddress());
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			System.out.println("[accountserver] socket closed " + code);
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			System.out.println("[accountserver] socket message " + message);
		}

		@Override
		public void onError(WebSocket conn, Exception e) {
			System.out.println("[accountserver] socket error " + e);
		}

		@Override
		public void onStart() {
		}
	}
}
