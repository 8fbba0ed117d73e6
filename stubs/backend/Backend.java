// Stands in for the app's backend server (and the map web service it calls): HTTP endpoints over in-memory tables seeded from seed.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every endpoint is "/" + the Constant name minus "URL_get". A reply is {"code":"1","msg":...,"data":...} on success
 * and {"code":"0","msg":...} on a refusal. Lists page by the 1-based "page" param, PAGE rows a page. Times are unix
 * seconds as strings. Tables are lists of JSON rows keyed by name; ids are numeric strings.
 */
public class Backend {
	static final int PAGE = 10;
	static final String BASE = "http://" + System.getProperty("pet.host", "127.0.0.1") + ":8090/";
	static final Map<String, List<JSONObject>> TABLES = new HashMap<>();
	static final Map<String, byte[]> IMG = new HashMap<>();
	static final Map<String, Endpoint> API = new HashMap<>();
	static HttpServer server;

	interface Endpoint { Object run(Params p) throws Exception; }
	interface RowMapper<X> { Object map(X o) throws Exception; }

	/** A refusal: answered as code "0" with this text. */
	static class Refuse extends RuntimeException {
		Refuse(String msg) { super(msg); }
	}

	/** A reply sent as it is, outside the envelope (map service, pages, images). */
	static class Raw {
		final String type;
		final byte[] body;
		Raw(String type, byte[] body) { this.type = type; this.body = body; }
	}

	public static synchronized void start() {
		if (server != null) return;
		try {
			reset();
			// 8090 for the app's server; 80 for the map web service, whose host the hosts file maps here
			for (int port : new int[] { 8090, 80 }) {
				server = HttpServer.create(new InetSocketAddress(System.getProperty("pet.host", "127.0.0.1"), port), 0);
				server.createContext("/", Backend::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread, so the server's own dispatcher thread is a daemon too
				Thread t = new Thread(server::start);
				t.setDaemon(true);
				t.start();
				t.join();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend on " + BASE);
		Thread.currentThread().join();
	}

	/** Reloads every table from seed.json and forgets uploads. */
	public static synchronized void reset() throws Exception {
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/backend/seed.json"));
		if (in != null) in.close();
		// "@/" in the seed stands for this server's address
		JSONObject seed = new JSONObject(new String(b, StandardCharsets.UTF_8).replace("@/", BASE));
		TABLES.clear();
		IMG.clear();
		long now = System.currentTimeMillis() / 1000;
		for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
			String name = it.next();
			JSONArray a = seed.getJSONArray(name);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				// seed times written as "+secs" / "-secs" are relative to load time
				for (String k : new String[]{"add_time", "date"}) {
					if (o.optString(k).matches("[+-]\\d+")) o.put(k, now + Long.parseLong(o.getString(k).replace("+", "")) + "");
				}
				t(name).add(o);
			}
		}
	}

	/** Marks an order (by order_sn) or a reward (by order_num) paid: payment itself happens outside the server. */
	public static synchronized void paid(String sn) throws Exception {
		for (JSONObject o : find("orders", "order_sn", sn)) o.put("pay_status", "2");
		for (JSONObject o : find("reward", "order_num", sn)) o.put("pay_status", "2");
	}

	// ---------------------------------------------------------------- http

	static void handle(HttpExchange ex) {
		int status = 200;
		String type = "application/json;charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			Params p = new Params(ex);
			Object r;
			try {
				synchronized (Backend.class) {
					r = route(path, p);
				}
			} catch (Refuse e) {
				r = new Raw(type, new JSONObject().put("code", "0").put("msg", e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
			}
			if (r == null) {
				status = 404;
				type = "text/plain;charset=utf-8";
				out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
			} else if (r instanceof Raw) {
				type = ((Raw) r).type;
				out = ((Raw) r).body;
			} else {
				JSONObject env = new JSONObject().put("code", "1").put("msg", "成功").put("data", r);
				out = env.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain;charset=utf-8";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.close();
	}

	static Object route(String path, Params p) throws Exception {
		Endpoint h = API.get(path);
		if (h != null) return h.run(p);
		if (path.startsWith("img/")) return image(path.substring(4));
		// the share and lottery links append the user_id to the path
		for (String k : new String[]{"share2", "choujiang"}) {
			if (path.startsWith(k)) {
				p.values.put("user_id", path.substring(k.length()));
				return API.get(k).run(p);
			}
		}
		return null;
	}

	/** Request params: query string, form-urlencoded body, multipart/form-data (files kept apart). */
	static class Params {
		final Map<String, String> values = new HashMap<>();
		final Map<String, byte[]> files = new TreeMap<>();
		final Map<String, String> fileNames = new HashMap<>();

		/** No params, for rows built outside a request's position. */
		Params() {
		}

		Params(HttpExchange ex) throws Exception {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else if (ct.contains("urlencoded")) form(new String(body, StandardCharsets.UTF_8));
		}

		void form(String q) {
			if (q == null || q.isEmpty()) return;
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i < 0) values.put(URLDecoder.decode(kv, StandardCharsets.UTF_8), "");
				else values.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}

		void multipart(byte[] body, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int i = indexOf(body, sep, 0);
			while (i >= 0) {
				int start = i + sep.length;
				int next = indexOf(body, sep, start);
				int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || head < 0 || head > next) break;
				String h = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
				String name = attr(h, "name"), file = attr(h, "filename");
				Matcher m = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(h);
				boolean text = !m.find() || m.group(1).startsWith("text/plain");
				if (name != null && (file != null || !text)) {
					files.put(name, data);
					fileNames.put(name, file == null ? "" : file);
				} else if (name != null) {
					values.put(name, new String(data, StandardCharsets.UTF_8));
				}
				i = next;
			}
		}

		String s(String k) {
			String x = values.get(k);
			return x == null ? "" : x;
		}

		int page() {
			return Math.max(1, num(s("page")));
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** Keeps the uploaded file of param key and returns its URL under /img/, or old when nothing was sent. */
	static String upload(Params p, String key, String old) {
		byte[] b = p.files.get(key);
		if (b == null) return old;
		String ext = p.fileNames.get(key).matches(".*\\.(png|jpg|jpeg|gif)$") ? p.fileNames.get(key).replaceAll(".*\\.", ".") : ".jpg";
		String name = "up" + (IMG.size() + 1) + ext;
		IMG.put(name, b);
		return BASE + "img/" + name;
	}

	/** An uploaded file, or a small solid-colour PNG made for any other name (made again each time, so IMG holds uploads only). */
	static Raw image(String name) throws Exception {
		byte[] b = IMG.get(name);
		if (b == null) {
			if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
			BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
			for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) im.setRGB(x, y, rgb);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(im, "png", bos);
			b = bos.toByteArray();
		}
		return new Raw(name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg", b);
	}

	static Raw html(String title, String body) {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		return new Raw("text/html;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- table helpers

	static List<JSONObject> t(String name) {
		return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Rows of table whose keys equal the given values (pairs key, value). */
	static List<JSONObject> find(String table, String... kv) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : t(table)) {
			boolean ok = true;
			for (int i = 0; i < kv.length; i += 2) ok &= o.optString(kv[i]).equals(kv[i + 1]);
			if (ok) r.add(o);
		}
		return r;
	}

	static JSONObject one(String table, String... kv) {
		List<JSONObject> r = find(table, kv);
		return r.isEmpty() ? null : r.get(0);
	}

	static JSONObject set(JSONObject o, Object... kv) throws Exception {
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** Inserts a row with the next id under idKey and add_time now. */
	static JSONObject add(String table, String idKey, Object... kv) throws Exception {
		int max = 0;
		for (JSONObject o : t(table)) max = Math.max(max, num(o.optString(idKey)));
		JSONObject o = set(new JSONObject().put(idKey, max + 1 + "").put("add_time", now()), kv);
		t(table).add(o);
		return o;
	}

	static void del(String table, String... kv) {
		t(table).removeAll(find(table, kv));
	}

	static JSONObject pick(JSONObject o, String... keys) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : keys) r.put(k, o == null || o.opt(k) == null ? "" : o.opt(k));
		return r;
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	static String s(JSONObject o, String k) {
		return o == null ? "" : o.optString(k);
	}

	static List<JSONObject> newest(List<JSONObject> l, String idKey) {
		l.sort((a, b) -> num(s(b, idKey)) - num(s(a, idKey)));
		return l;
	}

	static <X> JSONArray page(List<X> rows, Params p, RowMapper<X> f) throws Exception {
		JSONArray a = new JSONArray();
		int from = (p.page() - 1) * PAGE;
		for (int i = from; i < rows.size() && i < from + PAGE; i++) a.put(f.map(rows.get(i)));
		return a;
	}

	static <X> JSONArray all(List<X> rows, RowMapper<X> f) throws Exception {
		JSONArray a = new JSONArray();
		for (X o : rows) a.put(f.map(o));
		return a;
	}

	static void need(boolean ok, String msg) {
		if (!ok) throw new Refuse(msg);
	}

	static int num(String v) {
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static double dbl(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static String now() {
		return System.currentTimeMillis() / 1000 + "";
	}

	static long todayStart() {
		return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	/** Metres between two points, or -1 when either is unknown. */
	static double dist(String lat1, String lng1, String lat2, String lng2) {
		double a = dbl(lat1), b = dbl(lng1), c = dbl(lat2), d = dbl(lng2);
		if (Double.isNaN(a + b + c + d)) return -1;
		double x = Math.sin(Math.toRadians(c - a) / 2), y = Math.sin(Math.toRadians(d - b) / 2);
		double h = x * x + Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(c)) * y * y;
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static double far(JSONObject h, Params p) {
		double d = dist(p.s("latitude"), p.s("longitude"), s(h, "latitude"), s(h, "longitude"));
		return d < 0 ? Double.MAX_VALUE : d;
	}

	static boolean inCity(JSONObject h, String q) {
		String c = s(h, "city");
		return q.isEmpty() || !c.isEmpty() && (c.contains(q) || q.contains(c));
	}

	static JSONObject user(String id) {
		return one("user", "user_id", id);
	}

	static JSONObject userOf(Params p, String key) {
		JSONObject u = user(p.s(key));
		need(u != null, "用户不存在");
		return u;
	}

	static JSONObject hosp(JSONObject doctor) {
		return one("hospital", "hospital_id", s(doctor, "hospital_id"));
	}

	/** type "1" nearest first, "2" best score first, otherwise table order. */
	static void order(List<JSONObject> l, String type, Params p, boolean doctors) {
		if (type.equals("1")) l.sort(Comparator.comparingDouble(o -> far(doctors ? hosp(o) : o, p)));
		if (type.equals("2")) l.sort(Comparator.comparingDouble(o -> -dbl(s(o, "pingfen"))));
	}

	/** Adds pts (may be negative) to the user's points and logs it. */
	static void gain(JSONObject u, int pts, String content) throws Exception {
		u.put("integral", num(s(u, "integral")) + pts + "");
		add("integral", "int_id", "user_id", s(u, "user_id"), "content", content, "integral", Math.abs(pts) + "", "type", pts > 0 ? "1" : "2");
	}

	static double balance(String doctorId) {
		double m = 0;
		for (JSONObject r : find("reward", "doctor_id", doctorId, "pay_status", "2")) m += dbl(s(r, "money"));
		for (JSONObject r : find("take", "doctor_id", doctorId)) m -= dbl(s(r, "money"));
		return m;
	}

	/** Mean star_num of the target's evaluations becomes its pingfen. */
	static void rescore(String table, String key, String id) throws Exception {
		List<JSONObject> l = find("evaluation", key, id);
		JSONObject o = one(table, key, id);
		if (o == null || l.isEmpty()) return;
		double sum = 0;
		for (JSONObject e : l) sum += Math.max(0, dbl(s(e, "star_num")));
		o.put("pingfen", String.format("%.1f", sum / l.size()));
	}

	static JSONObject inviter(JSONObject u, String code) {
		JSONObject inv = one("user", "code", code);
		need(inv != null, "邀请码不存在");
		need(inv != u, "不能填写自己的邀请码");
		return inv;
	}

	static void invite(JSONObject u, JSONObject inv) throws Exception {
		u.put("invite", s(inv, "code"));
		gain(inv, 10, "邀请好友");
	}

	// ---------------------------------------------------------------- row -> JSON

	static JSONObject user(JSONObject u) throws Exception {
		if (u == null) u = new JSONObject();
		String uid = s(u, "user_id");
		JSONObject o = pick(u, "user_id", "user_name", "alias", "headimgurl", "journalimg", "integral");
		JSONObject d = one("doctor", "user_id", uid, "is_passed", "1"), sh = one("shop", "user_id", uid, "is_pass", "1");
		o.put("doctor_id", d == null ? "0" : s(d, "doctor_id"));
		o.put("shop_id", sh == null ? "0" : s(sh, "shop_id"));
		o.put("is_pet", u.has("pet_info") ? "1" : "0");
		o.put("is_sign", LocalDate.now().toString().equals(s(u, "sign_date")) ? "1" : "0");
		o.put("friend_id", "0");
		o.put("IM", s(u, "user_name"));
		List<String> photos = new ArrayList<>();
		for (JSONObject j : newest(find("journal", "user_id", uid), "journal_id")) {
			for (String img : s(j, "image").split(";")) if (!img.isEmpty() && photos.size() < 4) photos.add(img);
		}
		o.put("photos", String.join(";", photos));
		if (u.has("pet_info")) o.put("pet_info", u.getJSONObject("pet_info"));
		o.put("money", new JSONObject().put("money", d == null ? 0 : balance(s(d, "doctor_id"))));
		return o;
	}

	static JSONObject hospital(JSONObject h, Params p) throws Exception {
		JSONObject o = pick(h, "hospital_id", "name", "address", "img", "office_time", "cost", "longitude", "latitude", "pingfen", "tel");
		double d = dist(p.s("latitude"), p.s("longitude"), s(h, "latitude"), s(h, "longitude"));
		o.put("length", d < 0 ? "" : d < 1000 ? (int) d + "m" : String.format("%.1fkm", d / 1000));
		o.put("is_ruzhu", one("doctor", "hospital_id", s(h, "hospital_id"), "is_passed", "1") == null ? "0" : "1");
		return o;
	}

	static JSONObject doctor(JSONObject d, Params p) throws Exception {
		JSONObject o = pick(d, "doctor_id", "head_img", "hospital_id", "name", "content", "doctor_level_id", "tel", "license", "pingfen", "is_passed", "errorcontent");
		JSONObject h = hosp(d);
		o.put("hospital_name", s(h, "name"));
		o.put("doctor_level_name", s(one("level", "level_id", s(d, "doctor_level_id")), "level_name"));
		if (h != null) o.put("hospital", hospital(h, p));
		return o;
	}

	static JSONObject eval(JSONObject e) throws Exception {
		JSONObject u = user(s(e, "user_id"));
		return pick(e, "evaluation_id", "user_id", "star_num", "content", "add_time").put("alias", s(u, "alias")).put("headimgurl", s(u, "headimgurl"));
	}

	static JSONArray evals(String key, String id, int max) throws Exception {
		List<JSONObject> l = newest(find("evaluation", key, id), "evaluation_id");
		return all(l.subList(0, Math.min(max, l.size())), Backend::eval);
	}

	static JSONObject ad(JSONObject a) throws Exception {
		return pick(a, "ad_code", "good_id", "shop_id", "shop_name");
	}

	static JSONObject shopLite(JSONObject sh) throws Exception {
		return new JSONObject().put("user_id", s(sh, "shop_id")).put("user_name", s(sh, "name")).put("img", s(sh, "headimg"));
	}

	static boolean expired(JSONObject c) {
		return System.currentTimeMillis() / 1000 > num(s(c, "add_time")) + (long) num(s(c, "due_time"));
	}

	/** A consultation; alias, headimg and IM are the asker's (asker true) or the answering doctor's. */
	static JSONObject chat(JSONObject c, boolean asker) throws Exception {
		JSONObject o = pick(c, "chat_id", "user_id", "link_id", "doctor_id", "add_time", "content", "due_time", "is_pingjia");
		boolean linked = !s(c, "link_id").isEmpty() && !s(c, "link_id").equals("0");
		o.put("status", linked ? "1" : expired(c) ? "2" : "0");
		if (asker) {
			JSONObject u = user(s(c, "user_id"));
			o.put("alias", s(u, "alias")).put("headimg", s(u, "headimgurl")).put("IM", s(u, "user_name"));
		} else {
			JSONObject d = one("doctor", "doctor_id", s(c, "doctor_id"));
			o.put("alias", s(d, "name")).put("headimg", s(d, "head_img")).put("IM", linked ? s(user(s(c, "link_id")), "user_name") : "");
		}
		return o;
	}

	static JSONObject reply(JSONObject r) throws Exception {
		JSONObject a = user(s(r, "reply_user_id")), b = user(s(r, "to_user_id"));
		return pick(r, "reply_id", "reply_user_id", "content", "add_time", "to_user_id")
				.put("reply_user_alias", s(a, "alias")).put("reply_user_headimgurl", s(a, "headimgurl"))
				.put("to_user_alias", s(b, "alias")).put("to_user_headimgurl", s(b, "headimgurl"));
	}

	static JSONObject journal(JSONObject j) throws Exception {
		String id = s(j, "journal_id");
		JSONObject o = pick(j, "journal_id", "add_time", "content", "image", "address", "latitude", "longitude");
		o.put("user_info", user(user(s(j, "user_id"))));
		o.put("praise", all(find("praise", "journal_id", id), r -> user(user(s(r, "user_id")))));
		o.put("reply", all(find("reply", "journal_id", id), Backend::reply));
		return o;
	}

	/** A notice row of journalMyPraise / journalMyReply; r is a praise or a reply row. */
	static JSONObject notice(JSONObject r, boolean praise) throws Exception {
		String who = s(r, praise ? "user_id" : "reply_user_id");
		JSONObject j = one("journal", "journal_id", s(r, "journal_id"));
		return new JSONObject().put("praise_id", s(r, "praise_id")).put("reply_id", s(r, "reply_id")).put("user_id", who)
				.put("journal_id", s(r, "journal_id")).put("add_time", s(r, "add_time")).put("reply_user_id", who)
				.put("content", s(r, "content")).put("to_user_id", praise ? s(j, "user_id") : s(r, "to_user_id"))
				.put("reply_user_info", user(user(who))).put("journal_info", journal(j));
	}

	static JSONObject order(JSONObject o) throws Exception {
		JSONObject r = pick(o, "order_id", "order_sn", "add_time", "order_amount", "order_status", "pay_status", "shipping_status", "is_reply", "address", "consignee", "tel");
		JSONArray items = o.optJSONArray("goods"), list = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i), g = one("goods", "goods_id", s(it, "goods_id"));
			list.put(pick(it, "goods_attr", "goods_number", "goods_attr_id", "goods_price").put("good_info", g == null ? new JSONObject() : copy(g)));
		}
		return r.put("goods_list", list);
	}

	static JSONObject address(JSONObject a) throws Exception {
		return pick(a, "address_id", "address", "consignee", "tel", "city_name", "is_default");
	}

	/** A reward row as the lists show it: head_img is the doctor's (forDoctor false) or the giver's. */
	static JSONObject reward(JSONObject r, boolean forDoctor) throws Exception {
		JSONObject u = user(s(r, "user_id")), d = one("doctor", "doctor_id", s(r, "doctor_id"));
		return pick(r, "order_num", "add_time", "money", "pay_status").put("user_name", s(u, "alias")).put("doctor_name", s(d, "name"))
				.put("head_img", forDoctor ? s(u, "headimgurl") : s(d, "head_img"));
	}

	static JSONObject reserve(JSONObject b, boolean forDoctor) throws Exception {
		JSONObject slot = one("slot", "time_id", s(b, "time_id"));
		if (forDoctor) {
			return pick(b, "time_id", "add_time", "tel").put("date", s(slot, "date")).put("office_time", s(slot, "office_time"))
					.put("user_name", s(b, "name")).put("headimg", s(user(s(b, "user_id")), "headimgurl"));
		}
		return pick(b, "id", "add_time").put("time_info", pick(slot, "date", "office_time"))
				.put("doctor_info", doctor(one("doctor", "doctor_id", s(b, "doctor_id")), new Params()));
	}

	static JSONObject caseRow(JSONObject c) throws Exception {
		return pick(c, "case_id", "descript", "doctor_name", "doctor_id", "lll_name", "prescription", "add_time", "ask_user_id")
				.put("headimgurl", s(one("doctor", "doctor_id", s(c, "doctor_id")), "head_img"));
	}

	static List<JSONObject> like(List<JSONObject> l, String key, String q) {
		l.removeIf(o -> !s(o, key).contains(q));
		return l;
	}

	static JSONObject shopGoods(JSONObject sh) throws Exception {
		String id = s(sh, "shop_id");
		return new JSONObject().put("goods", all(find("goods", "user_id", id), Backend::copy)).put("ad", all(find("ad", "place", "shop", "shop_id", id), Backend::ad));
	}

	static JSONObject collectRow(JSONObject c, String key, JSONObject v) throws Exception {
		return new JSONObject().put("collect_id", s(c, "collect_id")).put(key, v);
	}

	static Object pet(Params p, boolean img) throws Exception {
		JSONObject u = userOf(p, "user_id"), old = u.optJSONObject("pet_info");
		JSONObject pet = new JSONObject().put("pet_img", img ? upload(p, "pet_img[]", s(old, "pet_img")) : s(old, "pet_img"));
		for (String k : new String[]{"pet_name", "weight", "sex", "pet_type", "is_quchong", "is_yimiao", "pet_birthday"}) pet.put(k, p.s(k));
		u.put("pet_info", pet);
		return "提交成功";
	}

	static Object saveAddress(Params p, JSONObject a) throws Exception {
		if (p.s("is_default").equals("1")) for (JSONObject o : find("address", "user_id", p.s("user_id"))) o.put("is_default", "0");
		if (a == null) a = add("address", "address_id");
		for (String k : new String[]{"user_id", "consignee", "address", "tel", "city_name", "is_default"}) a.put(k, p.s(k));
		return s(a, "address_id");
	}

	/** The user's chats, as the asker (by "user_id") or as the doctor who took them up (by "link_id"). */
	static List<JSONObject> chats(Params p, String by, boolean finished) {
		List<JSONObject> l = newest(find("chat", by, p.s("user_id")), "chat_id");
		l.removeIf(c -> expired(c) != finished);
		return l;
	}

	static JSONArray slots(Params p, boolean free) throws Exception {
		List<JSONObject> l = free ? find("slot", "doctor_id", p.s("doctor_id"), "status", "0") : find("slot", "doctor_id", p.s("doctor_id"));
		if (free) l.removeIf(o -> num(s(o, "date")) < todayStart());
		l.sort(Comparator.comparingInt(o -> num(s(o, "date"))));
		return all(l, o -> pick(o, "time_id", "reserve_id", "date", "office_time", "status"));
	}

	static JSONArray bookings(Params p, boolean past) throws Exception {
		List<JSONObject> l = newest(find("reserve", "user_id", p.s("user_id")), "id");
		l.removeIf(b -> num(s(one("slot", "time_id", s(b, "time_id")), "date")) < todayStart() != past);
		return page(l, p, b -> reserve(b, false));
	}

	// ---------------------------------------------------------------- endpoints

	static {
		// user / account
		API.put("Register", p -> {
			need(one("user", "user_name", p.s("user_name")) == null, "该手机号已注册");
			JSONObject inv = p.s("code").isEmpty() ? null : inviter(null, p.s("code"));
			JSONObject u = add("user", "user_id", "user_name", p.s("user_name"), "password", p.s("password"), "alias", "", "headimgurl", "",
					"journalimg", "", "integral", "0", "sign_date", "", "invite", "");
			u.put("code", 100000 + num(s(u, "user_id")) + "");
			if (inv != null) invite(u, inv);
			return new JSONObject().put("user_id", s(u, "user_id"));
		});
		API.put("Login", p -> {
			JSONObject u = one("user", "user_name", p.s("user_name"), "password", p.s("password"));
			need(u != null, "账号或密码错误");
			return new JSONArray().put(user(u));
		});
		API.put("getPetInfo", p -> user(userOf(p, "user_id")));
		API.put("insertUserInfo", p -> {
			JSONObject u = userOf(p, "user_id");
			set(u, "alias", p.s("alias"), "headimgurl", upload(p, "head_img[]", s(u, "headimgurl")));
			return "提交成功";
		});
		API.put("userUpdateName", p -> {
			userOf(p, "user_id").put("alias", p.s("alias"));
			return "修改成功";
		});
		API.put("userUpdateNameAndHeadImage", p -> {
			JSONObject u = userOf(p, "user_id");
			set(u, "alias", p.s("alias"), "headimgurl", upload(p, "head_img[]", s(u, "headimgurl")));
			return "修改成功";
		});
		API.put("userUpdateJournalImage", p -> {
			JSONObject u = userOf(p, "user_id");
			u.put("journalimg", upload(p, "journal_img[]", s(u, "journalimg")));
			return "修改成功";
		});
		API.put("userUpdatePassword", p -> {
			JSONObject u = one("user", "user_name", p.s("user_name"), "password", p.s("password"));
			need(u != null, "原密码错误");
			u.put("password", p.s("new_password"));
			return "密码修改成功";
		});
		API.put("userRestPassword", p -> {
			JSONObject u = one("user", "user_name", p.s("user_name"));
			need(u != null, "该手机号未注册");
			u.put("password", p.s("new_password"));
			return "密码重置成功";
		});
		API.put("sign", p -> {
			JSONObject u = userOf(p, "user_id");
			need(!LocalDate.now().toString().equals(s(u, "sign_date")), "今天已经签到过了");
			u.put("sign_date", LocalDate.now().toString());
			gain(u, 5, "每日签到");
			return s(u, "integral");
		});
		API.put("getCode", p -> s(userOf(p, "user_id"), "code"));
		API.put("setCode", p -> {
			JSONObject u = userOf(p, "user_id");
			need(s(u, "invite").isEmpty(), "您已填写过邀请码");
			invite(u, inviter(u, p.s("code")));
			return "邀请码提交成功";
		});
		API.put("share2", p -> html("邀请好友", "<p>我的邀请码: " + s(user(p.s("user_id")), "code") + "</p><p>注册时填写邀请码, 邀请人可获得10积分</p>"));
		API.put("PetAricle", p -> page(newest(find("article", "type", p.s("type")), "article_id"), p, a -> pick(a, "article_id", "title", "description", "file_url")));
		API.put("articleInfo", p -> {
			JSONObject a = one("article", "article_id", p.s("article_id"));
			return a == null ? html("文章不存在", "") : html(s(a, "title"), "<p>" + s(a, "content") + "</p>");
		});
		API.put("question", p -> {
			add("feedback", "id", "user_id", p.s("user_id"), "content", p.s("content"));
			return "提交成功,感谢您的反馈!";
		});
		API.put("Level", p -> new JSONObject().put("doctor_level", all(t("level"), o -> pick(o, "level_id", "level_name"))));
		API.put("app", p -> new JSONObject().put("ad", all(find("ad", "place", "app"), Backend::ad)));

		// pet
		API.put("insertPet", p -> pet(p, true));
		API.put("petInfoUpdate", p -> pet(p, false));
		API.put("petInfoUpdateImg", p -> pet(p, true));

		// address
		API.put("addressList", p -> all(find("address", "user_id", p.s("user_id")), Backend::address));
		API.put("addressDefault", p -> {
			JSONObject u = userOf(p, "user_id"), a = one("address", "user_id", p.s("user_id"), "is_default", "1");
			if (a == null) a = one("address", "user_id", p.s("user_id"));
			if (a == null) return new JSONArray();
			return new JSONArray().put(address(a).put("integral", s(u, "integral")).put("max_integral", s(u, "integral")).put("ratio", "100"));
		});
		API.put("addressInsert", p -> saveAddress(p, null));
		API.put("addressUpdate", p -> {
			JSONObject a = one("address", "address_id", p.s("address_id"));
			need(a != null, "地址不存在");
			return saveAddress(p, a);
		});
		API.put("addressDel", p -> {
			del("address", "address_id", p.s("address_id"));
			return "删除成功";
		});

		// home, doctors, hospitals
		API.put("MainTab1", p -> {
			List<JSONObject> docs = find("doctor", "is_passed", "1"), hos = new ArrayList<>(t("hospital"));
			docs.removeIf(d -> !inCity(hosp(d), p.s("city_name")));
			order(docs, "2", p, true);
			hos.removeIf(h -> !inCity(h, p.s("city_name")));
			order(hos, "1", p, false);
			return new JSONObject().put("doctor", all(docs.subList(0, Math.min(PAGE, docs.size())), d -> doctor(d, p)))
					.put("hospital", all(hos, h -> hospital(h, p))).put("ad", all(find("ad", "place", "home"), Backend::ad))
					.put("shop_info", all(find("shop", "is_pass", "1"), Backend::shopLite));
		});
		API.put("octorList", p -> {
			List<JSONObject> docs = find("doctor", "is_passed", "1");
			docs.removeIf(d -> !inCity(hosp(d), p.s("city_name")) || !p.s("doctor_level_id").matches("0?") && !s(d, "doctor_level_id").equals(p.s("doctor_level_id")));
			order(docs, p.s("type"), p, true);
			return page(docs, p, d -> doctor(d, p));
		});
		API.put("doctorInfo", p -> {
			JSONObject d = one("doctor", "doctor_id", p.s("doctor_id"));
			need(d != null, "医生不存在");
			String id = s(d, "doctor_id");
			List<JSONObject> ev = find("evaluation", "doctor_id", id), good = new ArrayList<>(ev), best = new ArrayList<>(ev);
			good.removeIf(e -> dbl(s(e, "star_num")) < 8);
			best.removeIf(e -> dbl(s(e, "star_num")) < 10);
			List<JSONObject> recent = newest(find("chat", "doctor_id", id), "chat_id");
			boolean free = false;
			for (JSONObject o : find("slot", "doctor_id", id, "status", "0")) free |= num(s(o, "date")) >= todayStart();
			return doctor(d, p).put("evaluation", evals("doctor_id", id, 3)).put("collect_num", find("collect", "type_id", "3", "doctor_id", id).size() + "")
					.put("evaluation_num", ev.size() + "").put("good_evaluation_num", good.size() + "").put("tuijian_num", best.size() + "")
					.put("is_collect", one("collect", "user_id", p.s("user_id"), "type_id", "3", "doctor_id", id) == null ? "0" : "1")
					.put("is_yuyue", free ? "1" : "0").put("recently", all(recent.subList(0, Math.min(3, recent.size())), c -> chat(c, true)));
		});
		API.put("getMyDoctorInfo", p -> {
			JSONObject d = one("doctor", "user_id", p.s("user_id"));
			return d == null ? new JSONObject().put("doctor_id", "") : doctor(d, p);
		});
		API.put("doctorInsert", p -> {
			userOf(p, "user_id");
			JSONObject d = one("doctor", "user_id", p.s("user_id"));
			if (d == null) d = add("doctor", "doctor_id", "user_id", p.s("user_id"), "pingfen", "0");
			set(d, "name", p.s("name"), "tel", p.s("tel"), "hospital_id", p.s("hospital_id"), "doctor_level_id", p.s("doctor_level_id"), "content", p.s("content"),
					"head_img", upload(p, "head_img[]", s(d, "head_img")), "license", upload(p, "license_img[]", s(d, "license")), "is_passed", "0", "errorcontent", "");
			return "提交成功,请等待审核";
		});
		API.put("hospitalListAll", p -> all(t("hospital"), h -> pick(h, "hospital_id", "name", "img")));
		API.put("HospitalList", p -> {
			List<JSONObject> hos = new ArrayList<>(t("hospital"));
			hos.removeIf(h -> !inCity(h, p.s("city_name")) || p.s("doctor_type").equals("1") && one("doctor", "hospital_id", s(h, "hospital_id"), "is_passed", "1") == null);
			order(hos, p.s("type"), p, false);
			return page(hos, p, h -> hospital(h, p));
		});
		API.put("hospitalInfo", p -> {
			JSONObject h = one("hospital", "hospital_id", p.s("hospital_id"));
			need(h != null, "医院不存在");
			String id = s(h, "hospital_id");
			return hospital(h, p).put("evaluation", evals("hospital_id", id, 3)).put("doctor_info", all(find("doctor", "hospital_id", id, "is_passed", "1"), d -> doctor(d, p)))
					.put("is_collect", one("collect", "user_id", p.s("user_id"), "type_id", "2", "hospital_id", id) == null ? "0" : "1");
		});

		// evaluation
		API.put("evaluationDoctorList", p -> page(newest(find("evaluation", "doctor_id", p.s("doctor_id")), "evaluation_id"), p, Backend::eval));
		API.put("evaluationHospitalList", p -> page(newest(find("evaluation", "hospital_id", p.s("hospital_id")), "evaluation_id"), p, Backend::eval));
		API.put("goodAllEvaluation", p -> page(newest(find("evaluation", "good_id", p.s("good_id")), "evaluation_id"), p, Backend::eval));
		API.put("evaluationDoctorInsert", p -> {
			add("evaluation", "evaluation_id", "user_id", p.s("user_id"), "star_num", p.s("star_num"), "content", p.s("content"), "keyword", p.s("keyword"),
					"doctor_id", p.s("doctor_id"), "chat_id", p.s("chat_id"));
			for (JSONObject c : find("chat", "chat_id", p.s("chat_id"))) c.put("is_pingjia", "1");
			rescore("doctor", "doctor_id", p.s("doctor_id"));
			return "评价成功";
		});
		API.put("evaluationHospitalInsert", p -> {
			add("evaluation", "evaluation_id", "user_id", p.s("user_id"), "star_num", p.s("star_num"), "content", p.s("content"), "keyword", p.s("keyword"),
					"hospital_id", p.s("hospital_id"));
			rescore("hospital", "hospital_id", p.s("hospital_id"));
			return "评价成功";
		});
		API.put("orderEvaluation", p -> {
			for (String g : p.s("good_id").split(";")) {
				if (!g.isEmpty()) add("evaluation", "evaluation_id", "user_id", p.s("user_id"), "star_num", p.s("star_num"), "content", p.s("content"),
						"keyword", p.s("keyword"), "good_id", g, "order_id", p.s("order_id"));
			}
			for (JSONObject o : find("orders", "order_id", p.s("order_id"))) o.put("is_reply", "1");
			return "评价成功";
		});

		// collect: the insert toggles
		API.put("collectInsert", p -> {
			String[] kv = {"user_id", p.s("user_id"), "type_id", p.s("type_id"), "good_id", p.s("good_id"), "hospital_id", p.s("hospital_id"),
					"doctor_id", p.s("doctor_id"), "article_id", p.s("article_id")};
			if (one("collect", kv) != null) {
				del("collect", kv);
				return "取消收藏成功";
			}
			add("collect", "collect_id", (Object[]) kv);
			return "收藏成功";
		});
		API.put("delCollect", p -> {
			del("collect", "collect_id", p.s("collect_id"));
			return "删除成功";
		});
		API.put("myGoodsCollect", p -> page(newest(find("collect", "user_id", p.s("user_id"), "type_id", "1"), "collect_id"), p,
				c -> collectRow(c, "good_info", copy(one("goods", "goods_id", s(c, "good_id"))))));
		API.put("myDoctorCollect", p -> page(newest(find("collect", "user_id", p.s("user_id"), "type_id", "3"), "collect_id"), p,
				c -> collectRow(c, "doctor_info", doctor(one("doctor", "doctor_id", s(c, "doctor_id")), p))));
		API.put("myHospitalCollect", p -> page(newest(find("collect", "user_id", p.s("user_id"), "type_id", "2"), "collect_id"), p,
				c -> collectRow(c, "hospital_info", hospital(one("hospital", "hospital_id", s(c, "hospital_id")), p))));

		// goods and shops
		API.put("goodsFirst", p -> new JSONObject().put("ad", all(find("ad", "place", "mall"), Backend::ad)).put("good", all(find("goods", "is_hot", "1"), Backend::copy))
				.put("shopper", all(find("shop", "is_pass", "1"), Backend::shopLite)));
		API.put("goodsList1More", p -> page(find("goods", "cat", "1"), p, Backend::copy));
		API.put("goodsList2More", p -> page(find("goods", "cat", "2"), p, Backend::copy));
		API.put("goodsList3More", p -> page(find("goods", "cat", "3"), p, Backend::copy));
		API.put("goodsListMore", p -> page(find("goods", "is_hot", "1"), p, Backend::copy));
		API.put("goodsListByShop", p -> page(find("goods", "user_id", p.s("shop_id")), p, Backend::copy));
		API.put("selectGoodsLikeName", p -> page(like(find("goods"), "goods_name", p.s("good_name")), p, Backend::copy));
		API.put("selectGoodsByUserIdLikeName", p -> page(like(find("goods", "user_id", p.s("seller_id")), "goods_name", p.s("good_name")), p, Backend::copy));
		API.put("goodsShop", p -> shopGoods(one("shop", "shop_id", p.s("shop_id"))));
		API.put("firstShop", p -> {
			List<JSONObject> l = find("shop", "is_pass", "1");
			return l.size() > 0 ? shopGoods(l.get(0)) : new JSONObject();
		});
		API.put("secondShop", p -> {
			List<JSONObject> l = find("shop", "is_pass", "1");
			return l.size() > 1 ? shopGoods(l.get(1)) : new JSONObject();
		});
		API.put("shopList", p -> page(find("shop", "is_pass", "1"), p, sh -> shopLite(sh).put("goods_num", find("goods", "user_id", s(sh, "shop_id")).size() + "")));
		API.put("goodInfo", p -> {
			JSONObject g = one("goods", "goods_id", p.s("good_id"));
			need(g != null, "商品不存在");
			List<JSONObject> more = find("goods", "cat", s(g, "cat"));
			more.remove(g);
			return copy(g).put("tuijian", all(more.subList(0, Math.min(4, more.size())), Backend::copy)).put("evaluation", evals("good_id", s(g, "goods_id"), 3))
					.put("is_collect", one("collect", "user_id", p.s("user_id"), "type_id", "1", "good_id", s(g, "goods_id")) == null ? "0" : "1");
		});
		API.put("goodsDesc", p -> {
			JSONObject g = one("goods", "goods_id", p.s("goods_id"));
			return html(s(g, "goods_name"), "<img src=\"" + s(g, "original_img") + "\" width=\"100%\"><p>价格: ¥" + s(g, "shop_price") + "</p>");
		});

		// cart
		API.put("myCart", p -> {
			Map<String, JSONObject> shops = new LinkedHashMap<>();
			for (JSONObject c : find("cart", "user_id", p.s("user_id"))) {
				JSONObject grp = shops.get(s(c, "shop_id")), g = one("goods", "goods_id", s(c, "goods_id"));
				if (grp == null) shops.put(s(c, "shop_id"), grp = shopLite(one("shop", "shop_id", s(c, "shop_id"))).put("user_id", s(c, "shop_id")).put("good", new JSONArray()));
				grp.getJSONArray("good").put((g == null ? new JSONObject() : copy(g)).put("rec_id", s(c, "rec_id")).put("goods_attr", s(c, "goods_attr"))
						.put("goods_attr_id", s(c, "goods_attr_id")).put("goods_attr_price", s(c, "goods_price")).put("goods_number", s(c, "goods_number")));
			}
			return new JSONArray(shops.values());
		});
		API.put("cartInsert", p -> {
			JSONObject c = one("cart", "user_id", p.s("user_id"), "goods_id", p.s("goods_id"), "goods_attr_id", p.s("goods_attr_id"));
			if (c != null) c.put("goods_number", num(s(c, "goods_number")) + num(p.s("goods_number")) + "");
			else add("cart", "rec_id", "user_id", p.s("user_id"), "goods_id", p.s("goods_id"), "goods_name", p.s("goods_name"), "goods_price", p.s("goods_price"),
					"goods_number", p.s("goods_number"), "goods_attr", p.s("goods_attr"), "goods_attr_id", p.s("goods_attr_id"), "shop_id", p.s("shop_id"));
			return "加入购物车成功";
		});
		API.put("myCartDel", p -> {
			del("cart", "rec_id", p.s("rec_id"));
			return "删除成功";
		});

		// orders
		API.put("orderInsert", p -> {
			String[] ids = p.s("good_id").split(";", -1), attr = p.s("attr_value").split(";", -1), price = p.s("attr_price").split(";", -1),
					attrId = p.s("goods_attr_id").split(";", -1), n = p.s("good_num").split(";", -1);
			JSONArray items = new JSONArray();
			for (int i = 0; i < ids.length; i++) {
				String aid = i < attrId.length ? attrId[i] : "";
				items.put(new JSONObject().put("goods_id", ids[i]).put("goods_attr", i < attr.length ? attr[i] : "").put("goods_price", i < price.length ? price[i] : "")
						.put("goods_attr_id", aid).put("goods_number", i < n.length ? n[i] : "1"));
				del("cart", "user_id", p.s("user_id"), "goods_id", ids[i], "goods_attr_id", aid);
			}
			JSONObject o = add("orders", "order_id", "user_id", p.s("user_id"), "order_amount", p.s("order_amount"), "consignee", p.s("consignee"), "address", p.s("address"),
					"tel", p.s("tel"), "order_status", "0", "pay_status", "0", "shipping_status", "0", "is_reply", "0", "goods", items);
			o.put("order_sn", String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new java.util.Date(), num(s(o, "order_id"))));
			return s(o, "order_sn");
		});
		API.put("allOrder", p -> page(newest(find("orders", "user_id", p.s("user_id")), "order_id"), p, Backend::order));
		API.put("allNoPayOrder", p -> {
			List<JSONObject> l = newest(find("orders", "user_id", p.s("user_id"), "pay_status", "0"), "order_id");
			l.removeIf(o -> s(o, "order_status").equals("2"));
			return page(l, p, Backend::order);
		});
		API.put("allDeliveryOrder", p -> {
			List<JSONObject> l = newest(find("orders", "user_id", p.s("user_id"), "pay_status", "2"), "order_id");
			l.removeIf(o -> !s(o, "order_status").matches("[015]") || !s(o, "shipping_status").matches("[013]"));
			return page(l, p, Backend::order);
		});
		API.put("allNoReplyOrder", p -> page(newest(find("orders", "user_id", p.s("user_id"), "order_status", "5", "shipping_status", "2", "is_reply", "0"), "order_id"), p, Backend::order));
		API.put("delOrder", p -> {
			del("orders", "order_id", p.s("order_id"));
			return "删除成功";
		});
		API.put("delNoPayOrder", p -> {
			for (JSONObject o : find("orders", "order_id", p.s("order_id"), "pay_status", "0")) o.put("order_status", "2");
			return "订单已取消";
		});
		API.put("confirmOrder", p -> {
			for (JSONObject o : find("orders", "order_id", p.s("order_id"))) set(o, "order_status", "5", "shipping_status", "2", "is_reply", "0");
			return "确认收货成功";
		});

		// consultations
		API.put("chatInsert", p -> {
			userOf(p, "user_id");
			add("chat", "chat_id", "user_id", p.s("user_id"), "content", p.s("content"), "due_time", "1800", "link_id", "0", "doctor_id", "0", "is_pingjia", "0");
			return "提交成功,请等待医生回复";
		});
		API.put("chatNoFinish", p -> all(chats(p, "user_id", false), c -> chat(c, false)));
		API.put("chatMyFinish", p -> all(chats(p, "user_id", true), c -> chat(c, false)));
		API.put("chatNoLink", p -> {
			List<JSONObject> l = newest(find("chat", "link_id", "0"), "chat_id");
			l.removeIf(Backend::expired);
			return page(l, p, c -> chat(c, true));
		});
		// the doctor's side: the consultations this user took up, with the askers' names
		API.put("chatNoFinishByDoctor", p -> all(chats(p, "link_id", false), c -> chat(c, true)));
		API.put("chatMyFinishByDoctor", p -> all(chats(p, "link_id", true), c -> chat(c, true)));
		API.put("replyChat", p -> {
			JSONObject c = one("chat", "chat_id", p.s("chat_id"));
			need(c != null && s(c, "link_id").equals("0"), "该问题已被其他医生回答");
			JSONObject d = one("doctor", "user_id", p.s("to_user_id"), "is_passed", "1");
			set(c, "link_id", p.s("to_user_id"), "doctor_id", d == null ? "0" : s(d, "doctor_id"));
			return "抢答成功";
		});

		// appointments
		API.put("reserveDoctorList", p -> new JSONObject().put("reserve_info", slots(p, true)));
		API.put("getAllRserveByDoctor", p -> new JSONObject().put("reserve_info", slots(p, false)));
		API.put("reserveInsert", p -> {
			JSONObject slot = one("slot", "time_id", p.s("time_id"), "doctor_id", p.s("doctor_id"));
			need(slot != null && s(slot, "status").equals("0"), "该时间段已被预约,请重新选择");
			slot.put("status", "1");
			add("reserve", "id", "user_id", p.s("user_id"), "doctor_id", p.s("doctor_id"), "reserve_id", p.s("reserve_id"), "time_id", p.s("time_id"),
					"name", p.s("name"), "tel", p.s("tel"));
			return "预约成功,请按时就诊";
		});
		API.put("reserveMyList", p -> bookings(p, false));
		API.put("reserveMyPassList", p -> bookings(p, true));
		API.put("reserveDel", p -> {
			for (JSONObject b : find("reserve", "id", p.s("id"), "user_id", p.s("user_id"))) {
				for (JSONObject slot : find("slot", "time_id", s(b, "time_id"))) slot.put("status", "0");
				t("reserve").remove(b);
			}
			return "删除成功";
		});
		API.put("getMyDoctor", p -> all(newest(find("reserve", "doctor_id", p.s("doctor_id")), "id"), b -> reserve(b, true)));

		// medical records
		API.put("caseListByUser", p -> page(newest(find("cases", "ask_user_id", p.s("user_id")), "case_id"), p, Backend::caseRow));
		API.put("caseListByDoctor", p -> page(newest(find("cases", "doctor_id", p.s("doctor_id")), "case_id"), p, Backend::caseRow));
		API.put("caseInsert", p -> {
			add("cases", "case_id", "doctor_id", p.s("doctor_id"), "doctor_name", p.s("doctor_name"), "lll_name", p.s("lll_name"), "descript", p.s("descript"),
					"prescription", p.s("prescription"), "ask_user_id", p.s("ask_user_id"));
			return "病历添加成功";
		});
		API.put("caseUpdate", p -> {
			JSONObject c = one("cases", "case_id", p.s("case_id"));
			need(c != null, "病历不存在");
			set(c, "doctor_name", p.s("doctor_name"), "lll_name", p.s("lll_name"), "descript", p.s("descript"), "prescription", p.s("prescription"));
			return "病历修改成功";
		});
		API.put("caseDel", p -> {
			del("cases", "case_id", p.s("case_id"));
			return "删除成功";
		});

		// journal (moments)
		API.put("JournalList", p -> page(newest(new ArrayList<>(t("journal")), "journal_id"), p, Backend::journal));
		API.put("JournalUserList", p -> page(newest(find("journal", "user_id", p.s("user_id")), "journal_id"), p, Backend::journal));
		API.put("JournalInsert", p -> {
			userOf(p, "user_id");
			List<String> imgs = new ArrayList<>();
			for (int i = 0; p.files.containsKey("image[" + i + "]"); i++) imgs.add(upload(p, "image[" + i + "]", ""));
			JSONObject j = add("journal", "journal_id", "user_id", p.s("user_id"), "content", p.s("content"), "image", String.join(";", imgs), "address", p.s("address"),
					"longitude", p.s("longitude"), "latitude", p.s("latitude"));
			return s(j, "journal_id");
		});
		API.put("JournalDel", p -> {
			if (one("journal", "journal_id", p.s("journal_id"), "user_id", p.s("user_id")) != null) {
				del("journal", "journal_id", p.s("journal_id"));
				del("praise", "journal_id", p.s("journal_id"));
				del("reply", "journal_id", p.s("journal_id"));
			}
			return "删除成功";
		});
		API.put("JournalPraise", p -> {
			if (one("praise", "journal_id", p.s("journal_id"), "user_id", p.s("user_id")) == null) add("praise", "praise_id", "journal_id", p.s("journal_id"), "user_id", p.s("user_id"));
			return "点赞成功";
		});
		API.put("JournalPraiseDel", p -> {
			del("praise", "journal_id", p.s("journal_id"), "user_id", p.s("user_id"));
			return "取消点赞成功";
		});
		API.put("JournalReply", p -> s(add("reply", "reply_id", "journal_id", p.s("journal_id"), "reply_user_id", p.s("reply_user_id"), "to_user_id", p.s("to_user_id"),
				"content", p.s("content")), "reply_id"));
		API.put("JournalReplyDel", p -> {
			del("reply", "reply_id", p.s("reply_id"));
			return "删除成功";
		});
		API.put("journalMyPraise", p -> {
			List<JSONObject> l = newest(new ArrayList<>(t("praise")), "praise_id");
			l.removeIf(r -> s(r, "user_id").equals(p.s("user_id")) || one("journal", "journal_id", s(r, "journal_id"), "user_id", p.s("user_id")) == null);
			return page(l, p, r -> notice(r, true));
		});
		API.put("journalMyReply", p -> {
			List<JSONObject> l = newest(new ArrayList<>(t("reply")), "reply_id");
			l.removeIf(r -> s(r, "reply_user_id").equals(p.s("user_id"))
					|| !s(r, "to_user_id").equals(p.s("user_id")) && one("journal", "journal_id", s(r, "journal_id"), "user_id", p.s("user_id")) == null);
			return page(l, p, r -> notice(r, false));
		});

		// friends: a relation is pending (status "0") until the invitee agrees
		API.put("friendList", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject f : find("friend", "status", "1")) {
				String other = s(f, "user_id").equals(p.s("user_id")) ? s(f, "to_user_id") : s(f, "to_user_id").equals(p.s("user_id")) ? s(f, "user_id") : null;
				if (other != null) a.put(user(user(other)).put("friend_id", s(f, "friend_id")));
			}
			return a;
		});
		API.put("getNoAgree", p -> all(find("friend", "to_user_id", p.s("user_id"), "status", "0"), f -> user(user(s(f, "user_id"))).put("friend_id", s(f, "friend_id"))));
		API.put("friendInfo", p -> {
			JSONObject f = one("friend", "user_id", p.s("user_id"), "to_user_id", p.s("to_user_id"), "status", "1");
			if (f == null) f = one("friend", "user_id", p.s("to_user_id"), "to_user_id", p.s("user_id"), "status", "1");
			return user(userOf(p, "to_user_id")).put("friend_id", f == null ? "0" : s(f, "friend_id"));
		});
		API.put("addFriend", p -> {
			need(!p.s("user_id").equals(p.s("to_user_id")), "不能添加自己为好友");
			need(one("friend", "user_id", p.s("user_id"), "to_user_id", p.s("to_user_id")) == null
					&& one("friend", "user_id", p.s("to_user_id"), "to_user_id", p.s("user_id")) == null, "已发送过好友申请或已是好友");
			add("friend", "friend_id", "user_id", p.s("user_id"), "to_user_id", p.s("to_user_id"), "status", "0");
			return "好友申请已发送";
		});
		API.put("updateAgree", p -> {
			for (JSONObject f : find("friend", "friend_id", p.s("friend_id"))) f.put("status", "1");
			return "已同意";
		});
		API.put("delFriend", p -> {
			del("friend", "friend_id", p.s("friend_id"));
			return "删除成功";
		});

		// rewards (paid outside, see paid()) and withdrawals
		API.put("insertReward", p -> {
			JSONObject r = add("reward", "reward_id", "user_id", p.s("user_id"), "doctor_id", p.s("doctor_id"), "money", p.s("money"), "pay_status", "0");
			r.put("order_num", String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new java.util.Date(), num(s(r, "reward_id"))) + "R");
			return s(r, "order_num");
		});
		API.put("myRewardByUserId", p -> page(newest(find("reward", "user_id", p.s("user_id")), "reward_id"), p, r -> reward(r, false)));
		API.put("myRewardByDoctorId", p -> new JSONObject().put("reward_list",
				page(newest(find("reward", "doctor_id", p.s("doctor_id"), "pay_status", "2"), "reward_id"), p, r -> reward(r, true))));
		API.put("insertRewardTake", p -> {
			need(dbl(p.s("money")) > 0 && dbl(p.s("money")) <= balance(p.s("doctor_id")), "余额不足");
			add("take", "take_id", "doctor_id", p.s("doctor_id"), "money", money(dbl(p.s("money"))), "tel", p.s("tel"), "status", "0");
			return "提现申请已提交";
		});
		API.put("rewardTakeList", p -> new JSONObject().put("reward_list",
				page(newest(find("take", "doctor_id", p.s("doctor_id")), "take_id"), p, r -> pick(r, "tel", "money", "status", "add_time"))));

		// points and the points mall
		API.put("getIntegral", p -> page(newest(find("integral", "user_id", p.s("user_id")), "int_id"), p, r -> pick(r, "int_id", "content", "integral", "type", "add_time")));
		API.put("jifenInfo", p -> html("积分规则", "<p>每日签到: +5积分</p><p>邀请好友: +10积分</p><p>积分可在积分商城兑换商品</p>"));
		API.put("choujiang", p -> html("积分抽奖", "<p>我的积分: " + s(user(p.s("user_id")), "integral") + "</p>"));
		API.put("exchangeGoodsList", p -> page(t("exgoods"), p, g -> pick(g, "goods_id", "goods_name", "original_img", "exchange_integral")));
		API.put("exchangeGoodsInfo", p -> {
			JSONObject g = one("exgoods", "goods_id", p.s("good_id")), u = user(p.s("user_id"));
			need(g != null, "商品不存在");
			return pick(g, "goods_id", "goods_name", "original_img", "exchange_integral", "exchange_content", "url", "gallery").put("my_integral", s(u, "integral"))
					.put("is_exchange", one("exchange", "user_id", p.s("user_id"), "goods_id", s(g, "goods_id")) == null ? "0" : "1");
		});
		API.put("exchangeGoodsInsert", p -> {
			JSONObject g = one("exgoods", "goods_id", p.s("good_id")), u = userOf(p, "user_id");
			need(g != null, "商品不存在");
			int cost = num(s(g, "exchange_integral"));
			need(num(s(u, "integral")) >= cost, "积分不足");
			gain(u, -cost, "兑换" + s(g, "goods_name"));
			add("exchange", "exchange_id", "user_id", s(u, "user_id"), "goods_id", s(g, "goods_id"), "name", p.s("name"), "tel", p.s("tel"), "address", p.s("address"),
					"is_integral", "1");
			return "兑换成功";
		});
		API.put("exchangeMyGoods", p -> page(newest(find("exchange", "user_id", p.s("user_id")), "exchange_id"), p, e -> {
			JSONObject g = one("exgoods", "goods_id", s(e, "goods_id"));
			return pick(e, "goods_id", "add_time", "name", "tel", "address", "is_integral").put("goods_name", s(g, "goods_name")).put("goods_img", s(g, "goods_img"))
					.put("exchange_integral", s(g, "exchange_integral"));
		}));

		// shop application
		API.put("getShopInfo", p -> {
			JSONObject sh = one("shop", "user_id", p.s("user_id"));
			return pick(sh, "shop_id", "is_pass", "errorcontent", "name", "tel", "reason", "headimg", "id_cart", "license");
		});
		API.put("InsertShopInfo", p -> {
			userOf(p, "user_id");
			JSONObject sh = one("shop", "user_id", p.s("user_id"));
			if (sh == null) sh = add("shop", "shop_id", "user_id", p.s("user_id"));
			String[] card = (s(sh, "id_cart") + ";").split(";", -1);
			set(sh, "type_id", p.s("type_id"), "name", p.s("name"), "tel", p.s("tel"), "reason", p.s("reason"), "headimg", upload(p, "head_img_shop[]", s(sh, "headimg")),
					"id_cart", upload(p, "id_cart[0]", card[0]) + ";" + upload(p, "id_cart[1]", card[1]), "license", upload(p, "license[]", s(sh, "license")),
					"is_pass", "0", "errorcontent", "");
			return "提交成功,请等待审核";
		});

		// map web service: raw replies, no envelope
		API.put("ws/geocoder/v1", p -> {
			// No key param is read here, so any request is answered; the map web service itself
			// refuses a request that lacks a valid key.
			String[] ll = p.s("location").split(",");
			if (ll.length < 2) return mapReply(new JSONObject().put("status", 310).put("message", "请求参数信息有误"));
			List<JSONObject> all = near(ll[0], ll[1], "", Double.MAX_VALUE), l = near(ll[0], ll[1], "", 5000);
			JSONObject first = all.isEmpty() ? null : all.get(0);
			JSONObject result = new JSONObject().put("location", new JSONObject().put("lat", dbl(ll[0])).put("lng", dbl(ll[1])))
					.put("address", s(first, "address")).put("ad_info", new JSONObject().put("city", s(first, "city")))
					.put("pois", all(l.subList(0, Math.min(10, l.size())), o -> o));
			return mapReply(new JSONObject().put("status", 0).put("message", "query ok").put("result", result));
		});
		API.put("ws/place/v1/search", p -> {
			Matcher m = Pattern.compile("nearby\\(([-\\d.]+),([-\\d.]+),(\\d+)\\)").matcher(p.s("boundary"));
			if (!m.find()) return mapReply(new JSONObject().put("status", 310).put("message", "请求参数信息有误"));
			// An empty keyword matches every place here, because any string contains the empty
			// string; the map web service's place search requires a keyword.
			List<JSONObject> l = near(m.group(1), m.group(2), p.s("keyword"), dbl(m.group(3)));
			int size = Math.max(1, num(p.s("page_size"))), from = (Math.max(1, num(p.s("page_index"))) - 1) * size;
			return mapReply(new JSONObject().put("status", 0).put("message", "query ok").put("count", l.size())
					.put("data", all(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())), o -> o)));
		});
	}

	/** Places within radius metres whose title, address or category holds keyword, nearest first, as map POIs. */
	static List<JSONObject> near(String lat, String lng, String keyword, double radius) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : t("place")) {
			double d = dist(lat, lng, s(o, "lat"), s(o, "lng"));
			if (d < 0 || d > radius || !(s(o, "title") + s(o, "address") + s(o, "category")).contains(keyword)) continue;
			l.add(pick(o, "id", "title", "address", "category", "city")
					.put("location", new JSONObject().put("lat", dbl(s(o, "lat"))).put("lng", dbl(s(o, "lng")))).put("_distance", Math.round(d)));
		}
		l.sort(Comparator.comparingLong(o -> o.optLong("_distance")));
		return l;
	}

	static Raw mapReply(JSONObject o) {
		return new Raw("application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}
}
