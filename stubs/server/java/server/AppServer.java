/*
 * Stand-in for the app's own server, which cannot be had. One HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that keeps its state in memory and computes every reply from
 * what it was sent. The app reaches it through the JVM's proxy setting (http.proxyHost and
 * http.proxyPort), so requests arrive in absolute form and are routed by path, whatever the host.
 * Its plain data is in server-settings.json beside it; "now" comes from the Clock it is given.
 */
package server;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

public class AppServer {

	/**
	 * Image and QR links carry this host; through the proxy, any host reaches this server.
	 */
	static final String HOST = "http://www.service.example";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final String GUESS = "猜拳", WHEEL = "转盘";

	/** server-settings.json */
	static class Settings {
		int version, startPoints;
		String downloadPath, pushLink, appid, adid, broadcast, signSalt;
		List<String> gameSalts;
		int[] wheel;
		List<Map<String, Object>> games;
	}

	/**
	 * total grows only with credits; surplus is what is left after buys and exchanges.
	 */
	static class User {
		String name, pwd, nickname, qq, phone, zfb, img;
		long total, surplus;
	}

	/** Something a user did: play minutes, a play, a share, a buy, or a credit from a game. */
	static class Event {
		final String kind, name;
		final int gid, amount;
		final LocalDateTime at;

		Event(String kind, String name, int gid, int amount, LocalDateTime at) {
			this.kind = kind;
			this.name = name;
			this.gid = gid;
			this.amount = amount;
			this.at = at;
		}
	}

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Clock clock;
	private final Settings settings;
	private final HttpServer http;
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> imsiNames = new HashMap<>();
	private final List<Event> events = new ArrayList<>();
	private final List<Map<String, Object>> exchanges = new ArrayList<>();
	private final List<byte[]> images = new ArrayList<>();

	public AppServer(Clock clock) throws IOException {
		this.clock = clock;
		settings = gson.fromJson(new InputStreamReader(AppServer.class.getResourceAsStream("/server-settings.json"),
				StandardCharsets.UTF_8), Settings.class);
		// Loopback only, on port 0, so the system picks a free port; port() reports it.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * State lives in plain HashMaps and ArrayLists, so requests are handled one at a time.
	 */
	private synchronized void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		Map<String, String> q = query(uri.getRawQuery());
		Object reply;
		try {
			reply = route(uri.getPath(), q, ex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = null;
		}
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			type = "image/png";
		} else if (reply instanceof String) {
			body = ((String) reply).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else if (reply != null) {
			body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		} else {
			body = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// -1 tells the JDK server there is no body; 0 would mean a chunked body.
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Object route(String path, Map<String, String> q, HttpExchange ex) throws IOException {
		// "now" comes from the given Clock, so hour, day and week windows can be driven from
		// outside.
		LocalDateTime now = LocalDateTime.now(clock);
		String name = q.get("name");
		User user = name == null ? null : users.get(name);
		switch (path) {
		case "/game_2048/check_vision":
			return map("vision", String.valueOf(settings.version), "path", settings.downloadPath, "status", "0",
					"appid", settings.appid, "adid", settings.adid);
		case "/tasksystemcontroller/lunbo":
			if (exchanges.isEmpty()) {
				return map("content", settings.broadcast);
			}
			// The broadcast names the latest exchange; until there is one, the configured text is
			// sent.
			Map<String, Object> last = exchanges.get(exchanges.size() - 1);
			return map("content", "恭喜" + last.get("name") + "兑换了" + last.get("eb") + "e币的奖品");
		case "/user/saveUser":
			if (user != null) {
				return status("1");
			}
			user = new User();
			user.name = name;
			user.pwd = q.get("pwd");
			// A new user starts with startPoints as both total and surplus.
			user.total = user.surplus = settings.startPoints;
			users.put(name, user);
			// checkPoint and checkRecord find users only by imsi. Binding an imsi again, here or
			// in findBackPwd, replaces the earlier name.
			imsiNames.put(q.get("imsi"), name);
			return status("0");
		case "/user/findBackPwd":
			if (user == null || !user.pwd.equals(q.get("pwd"))) {
				return status("1");
			}
			imsiNames.put(q.get("imsi"), name);
			return status("0");
		case "/user/updateUser":
			if (user == null) {
				return status("1");
			}
			user.nickname = q.get("nickname");
			user.qq = q.get("qq");
			user.phone = q.get("phone");
			user.zfb = q.get("zfb");
			return status("0");
		case "/game_2048/updImg":
			Map<String, byte[]> parts = multipart(ex);
			// Here the name comes from the multipart form, not the query string.
			user = users.get(new String(parts.get("name"), StandardCharsets.UTF_8));
			if (user == null || parts.get("file") == null) {
				return map("stutas", "1");
			}
			images.add(parts.get("file"));
			// The link is the image's index in images, which never shrinks: the first upload is
			// HOST + "/img/0".
			user.img = HOST + "/img/" + (images.size() - 1);
			return map("img", user.img, "stutas", "0");
		case "/user/checkPoint":
			User bound = users.get(imsiNames.get(q.get("imsi")));
			if (bound == null) {
				return map("points_total", 0, "points_surplus", 0, "status", 1);
			}
			return map("points_total", bound.total, "points_surplus", bound.surplus, "status", 0);
		case "/user/CreatMyPath":
			// Here "0" answers failure and "1" success, the reverse of the other user routes.
			if (user == null) {
				return status("0");
			}
			String link = settings.pushLink + enc(name);
			return map("status", "1", "downpath", link, "apkpath", link, "qrcode", HOST + "/qrcode?name=" + enc(name));
		case "/qrcode":
			return qrcode(settings.pushLink + enc(name));
		case "/game/getgameList":
			List<Map<String, Object>> games = new ArrayList<>();
			for (Map<String, Object> g : settings.games) {
				// A missing query type counts as 0.
				if (num(g.get("type")) == num(q.get("type"))) {
					Map<String, Object> game = new LinkedHashMap<>();
					// Gson reads JSON numbers as Double, so ids go back as 3 rather than 3.0.
					g.forEach((k, v) -> game.put(k, v instanceof Double ? (Object) num(v) : v));
					// The top three of the game's ranking lend their images as img1 to img3.
					List<Map<String, Object>> top = ranking(num(g.get("id")), num(g.get("type")), now.toLocalDate(), false);
					for (int i = 0; i < 3 && i < top.size(); i++) {
						game.put("img" + (i + 1), top.get(i).get("img"));
					}
					games.add(game);
				}
			}
			return map("gamelist", games);
		case "/game/getGametime":
			events.add(new Event("minutes", name, num(q.get("gid")), num(q.get("time")), now));
			return status("0");
		case "/game/obtainGame":
			return map("game", ranking(num(q.get("id")), num(q.get("type")), now.toLocalDate(), false));
		case "/game/yestdayobtaingame":
			return map("yesterdaygame", ranking(num(q.get("id")), num(q.get("type")), now.toLocalDate().minusDays(1), true));
		case "/game/getpaiming":
			// Ranked by the day's minutes, whatever the game's type. mingci is 1-based, and 0 when
			// the name is not ranked.
			List<Map<String, Object>> today = ranking(num(q.get("id")), 0, now.toLocalDate(), false);
			int mingci = 0;
			for (int i = 0; i < today.size(); i++) {
				if (today.get(i).get("name").equals(name)) {
					mingci = i + 1;
				}
			}
			return map("mingci", mingci);
		case "/game/getGamecs":
			int gid = num(q.get("id"));
			LocalDateTime week = weekStart(now.toLocalDate());
			// Allowed plays per week: 3, plus 1 for any share and 1 for any buy, so at most 5.
			// yiwan counts plays since Monday 00:00.
			return map("yiwan", count("play", name, gid, week, now), "cishu",
					3 + Math.min(1, count("share", name, gid, week, now)) + Math.min(1, count("buy", name, gid, week, now)));
		case "/game/getGamenum":
			gid = num(q.get("id"));
			// One buy per game per week, for 500 surplus; total is not lowered.
			if (user == null || user.surplus < 500 || count("buy", name, gid, weekStart(now.toLocalDate()), now) > 0) {
				return status("1");
			}
			user.surplus -= 500;
			events.add(new Event("buy", name, gid, 500, now));
			return status("0");
		case "/game/sharegame":
			events.add(new Event("share", name, num(q.get("id")), num(q.get("type")), now));
			return status("0");
		case "/game/cquan":
			int state = num(q.get("state"));
			// state 0 pays 200, 2 pays 100, anything else 0.
			return play(GUESS, user, q, now, state == 0 ? 200 : state == 2 ? 100 : 0);
		case "/game/zhuanpan":
			// Each configured wheel slot is equally likely.
			return play(WHEEL, user, q, now, settings.wheel[random.nextInt(settings.wheel.length)]);
		case "/game_2048/jincount":
			int sum = 0;
			for (Event e : events) {
				// Today's credits of every user are summed, not only those of name.
				if ((e.kind.equals(GUESS) || e.kind.equals(WHEEL)) && e.at.toLocalDate().equals(now.toLocalDate())) {
					sum += e.amount;
				}
			}
			return map("fenshu", sum, "status", 0);
		case "/user/checkAddRecord":
			List<Map<String, Object>> credits = new ArrayList<>();
			// Newest first. page is an offset, not a page number: page=10 gives the 11th to 20th
			// credits, and an offset past the end gives an empty list.
			for (int i = events.size() - 1; i >= 0; i--) {
				Event e = events.get(i);
				if ((e.kind.equals(GUESS) || e.kind.equals(WHEEL)) && e.name.equals(name) && e.amount > 0) {
					credits.add(map("points", e.amount, "date", DATE.format(e.at), "channel", e.kind, "line", "0"));
				}
			}
			int page = num(q.get("page"));
			return map("add", credits.subList(Math.min(page, credits.size()), Math.min(page + 10, credits.size())));
		case "/user/exchange":
			int eb = num(q.get("eb"));
			if (user == null || user.surplus < eb) {
				return map("status", 1);
			}
			// Only surplus is lowered; total keeps every point ever credited.
			user.surplus -= eb;
			exchanges.add(map("name", name, "ex_way", q.get("ex_way"), "money", q.get("money"), "status", "1",
					"data", DATE.format(now), "eb", eb, "number", q.get("number")));
			return map("points_total", user.total, "points_surplus", user.surplus, "status", 0);
		case "/user/checkRecord":
			String owner = imsiNames.get(q.get("imsi"));
			List<Map<String, Object>> record = new ArrayList<>();
			// An imsi bound to no name gives a null owner, which matches no exchange, so the list
			// is empty.
			for (int i = exchanges.size() - 1; i >= 0; i--) {
				if (exchanges.get(i).get("name").equals(owner)) {
					record.add(exchanges.get(i));
				}
			}
			return map("record", record);
		}
		if (path.startsWith("/img/")) {
			// A non-numeric index throws and so answers 404, as does one past the end.
			int i = num(path.substring(5));
			return i < images.size() ? images.get(i) : null;
		}
		return gamePage(path, q.get("zkg"), now);
	}

	/** A game page: zkg is Base64 of the player's name and a salt; each visit is one play this week. */
	private String gamePage(String path, String zkg, LocalDateTime now) {
		for (Map<String, Object> g : settings.games) {
			// Matched by path alone, since requests come through the proxy with any host.
			if (URI.create((String) g.get("url")).getPath().equals(path)) {
				String player = zkg == null ? "" : new String(Base64.getDecoder().decode(zkg), StandardCharsets.UTF_8);
				for (String salt : settings.gameSalts) {
					// The name is what remains once a configured salt is cut off the end; it must
					// be registered. A missing zkg still serves the page but records no play.
					if (player.endsWith(salt) && users.containsKey(player.substring(0, player.length() - salt.length()))) {
						events.add(new Event("play", player.substring(0, player.length() - salt.length()), num(g.get("id")), 1, now));
					}
				}
				return "<html><body><h1>" + g.get("gamename") + "</h1></body></html>";
			}
		}
		return null;
	}

	/** The guess game and the wheel: a signed request, once an hour per name, credited to the user. */
	private Map<String, Object> play(String kind, User user, Map<String, String> q, LocalDateTime now, int prize) {
		// Lowercase hex MD5 of imsi, signSalt and lo joined in that order; a missing value joins
		// as "null".
		String sign = md5(q.get("imsi") + settings.signSalt + q.get("lo"));
		// One credit per kind per name an hour, both ends included: a play at 10:00 blocks the
		// next until just after 11:00.
		if (user == null || !sign.equals(q.get("zkg")) || count(kind, user.name, -1, now.minusHours(1), now) > 0) {
			return map("status", 1, "fenshu", 0);
		}
		// A zero prize is recorded too, so a losing play still uses up the hour.
		events.add(new Event(kind, user.name, -1, prize, now));
		user.total += prize;
		user.surplus += prize;
		return map("status", 0, "fenshu", prize);
	}

	/** Type 1 (the weekly game): plays of the week before day's, or of that day only; else the day's minutes. Most first. */
	private List<Map<String, Object>> ranking(int gid, int type, LocalDate day, boolean dayOnly) {
		// Type 1: on a Wednesday, the window runs from the Monday 00:00 nine days before up to the
		// Monday 00:00 two days before.
		LocalDateTime from = type == 1 && !dayOnly ? weekStart(day).minusWeeks(1) : day.atStartOfDay();
		LocalDateTime to = type == 1 && !dayOnly ? weekStart(day) : from.plusDays(1);
		Map<String, Integer> scores = new HashMap<>();
		for (Event e : events) {
			// Half-open from..to, unlike count, which includes both ends.
			if (e.kind.equals(type == 1 ? "play" : "minutes") && e.gid == gid && !e.at.isBefore(from) && e.at.isBefore(to)) {
				scores.merge(e.name, e.amount, Integer::sum);
			}
		}
		return scores.entrySet().stream()
				.sorted((a, b) -> b.getValue() - a.getValue() != 0 ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()))
				.map(s -> {
					// Names with no account still rank, with null nickname and img.
					User u = users.get(s.getKey());
					return map("name", s.getKey(), "nickname", u == null ? null : u.nickname, "img", u == null ? null : u.img,
							"scord", s.getValue());
				}).collect(Collectors.toList());
	}

	/** Events of kind by name on gid (any game when gid is negative), from and to included. */
	private int count(String kind, String name, int gid, LocalDateTime from, LocalDateTime to) {
		int n = 0;
		for (Event e : events) {
			// Objects.equals lets events recorded without a name count for requests without one.
			if (e.kind.equals(kind) && Objects.equals(e.name, name) && (gid < 0 || e.gid == gid) && !e.at.isBefore(from) && !e.at.isAfter(to)) {
				n++;
			}
		}
		return n;
	}

	private static LocalDateTime weekStart(LocalDate day) {
		// A Sunday maps back six days to its Monday.
		return day.with(DayOfWeek.MONDAY).atStartOfDay();
	}

	private static byte[] qrcode(String text) throws IOException {
		try {
			// 200 by 200 pixels including the quiet zone; set modules are black.
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}

	/** The parts of a multipart/form-data body, by field name. */
	private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		// ISO-8859-1 maps each byte to one char, so the string offsets used below are also byte
		// offsets into body.
		byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, byte[]> parts = new HashMap<>();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			// Each part runs to the next boundary; the closing "--boundary--" only ends the last
			// part.
			int next = indexOf(body, boundary, start + boundary.length);
			if (next < 0) {
				break;
			}
			String part = new String(body, start, next - start, StandardCharsets.ISO_8859_1);
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			String field = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			// Content starts after the blank line that ends the headers (4 bytes) and stops before
			// the CRLF that precedes the next boundary. A repeated field keeps its last part.
			parts.put(field, Arrays.copyOfRange(body, start + headerEnd + 4, next - 2));
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				// Two lowercase hex digits per byte, 32 characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				// Pairs without '=' or with an empty key are dropped; a repeated key keeps its
				// last value; '+' decodes to a space.
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static int num(Object o) {
		// null or "" gives 0; fractions are cut toward zero, so "2.9" gives 2; other text throws.
		return o == null || o.toString().isEmpty() ? 0 : (int) Double.parseDouble(o.toString());
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static Map<String, Object> status(String status) {
		return map("status", status);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			// Arguments alternate String key and value; an odd count throws. Insertion order sets
			// the JSON field order.
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
