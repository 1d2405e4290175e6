// Stands in for the app's backend servers: reached through http.proxyHost/http.proxyPort, routes by path, catalog from stubs/server/seed.txt.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BackendServer {

	static final String FILES = "http://www.babyapp.example/files/";

	record Upload(String filename, byte[] data) {}

	static class User {
		int vid, uid;
		String mobile, sim, nickname = "", sex = "", avatar;
		LocalDate birthday;
	}

	static class Post {
		int id, qid, uid;
		String title, text;
		long dated;
		List<Object[]> images = new ArrayList<Object[]>();
	}

	static class Reply {
		int id, post, uid, to;
		String content;
		long dated;
	}

	private final HttpServer server;
	private final File files;
	private final List<String[]> seed = new ArrayList<String[]>();
	private final Map<Integer, User> visitors = new HashMap<Integer, User>(), users = new HashMap<Integer, User>();
	private final List<Post> posts = new ArrayList<Post>();
	private final List<Reply> replies = new ArrayList<Reply>();
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, String[]> diaries = new LinkedHashMap<String, String[]>();
	private final List<Map<String, String>> operations = new ArrayList<Map<String, String>>();
	private int lastId = 1000;
	private long lastDated;

	private BackendServer(int port, File dataDir) throws IOException {
		files = new File(dataDir, "files");
		for (String line : Files.readAllLines(new File("stubs/server/seed.txt").toPath(), StandardCharsets.UTF_8))
			if (!line.isBlank() && !line.startsWith("#"))
				seed.add(line.split("\\|", -1));
		for (String[] s : rows("image")) {
			BufferedImage img = new BufferedImage(Integer.parseInt(s[2]), Integer.parseInt(s[3]), BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(Integer.parseInt(s[4], 16)));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			File f = new File(files, s[1]);
			f.getParentFile().mkdirs();
			ImageIO.write(img, s[1].endsWith(".png") ? "png" : "jpg", f);
		}
		for (String[] s : rows("mp3")) {
			// silent MPEG-1 layer III frames, 32 kbit/s, 44.1 kHz, mono: 104 bytes, 1152 samples each
			int frames = (int) Math.ceil(Integer.parseInt(s[2]) * 44100 / 1152.0);
			byte[] b = new byte[frames * 104];
			for (int i = 0; i < b.length; i += 104) {
				b[i] = (byte) 0xFF;
				b[i + 1] = (byte) 0xFB;
				b[i + 2] = 0x10;
				b[i + 3] = (byte) 0xC0;
			}
			Files.write(new File(files, s[1]).toPath(), b);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static BackendServer start(int port, File dataDir) throws IOException {
		return new BackendServer(port, dataDir);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("listening on 127.0.0.1:" + start(Integer.parseInt(args[0]), new File(args[1])).port());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> p = new HashMap<String, String>();
			Map<String, Upload> f = new HashMap<String, Upload>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
			if (type != null && type.startsWith("multipart/") && m.find())
				multipart(body, m.group(1), p, f);
			else
				form(new String(body, StandardCharsets.UTF_8), p);
			if (path.startsWith("/api/baby/xunlian_images/") || path.startsWith("/api/baby/food_images_new/")) {
				String[] part = path.substring(10).split("/", 2);
				File file = new File(files, part[0] + "/" + URLDecoder.decode(part[1], "UTF-8"));
				file(ex, file.isFile() ? file : new File(files, row("folder", part[0])[2]));
				return;
			}
			if (path.startsWith("/files/")) {
				file(ex, new File(files, URLDecoder.decode(path.substring(7), "UTF-8")));
				return;
			}
			switch (path) {
			case "/":
				text(ex, "text/html", row("home")[1]);
				break;
			case "/yunqi/connect/oauth/visit_login_iy.php":
				json(ex, obj("uid", login(p).vid));
				break;
			case "/ios/api/iy_user_start.php":
				userStart(ex, visitors.get(n(p, "o_user_id")));
				break;
			case "/ios/api/iy_user_change.php":
				userChange(ex, users.get(n(p, "user_id")), p, f.get("pic"));
				break;
			case "/ios/api/iy_quan_list.php":
				groups(ex);
				break;
			case "/ios/api/iy_bbs_list.php":
				postList(ex, n(p, "qid"), 0, n(p, "limit"), n(p, "dated"));
				break;
			case "/ios/api/iy_user_post.php":
				postList(ex, 0, n(p, "user_id"), n(p, "limit"), n(p, "dated"));
				break;
			case "/ios/api/iy_post_one.php":
				postOne(ex, visitors.get(n(p, "o_user_id")), p, f);
				break;
			case "/ios/api/iy_view.php":
				view(ex, post(n(p, "id")), n(p, "limit"));
				break;
			case "/ios/api/iy_reply_list.php":
				json(ex, obj("ret", 1, "data", replyRows(n(p, "id"), (n(p, "page") - 1) * n(p, "limit"), n(p, "limit"))));
				break;
			case "/ios/api/iy_reply_add.php":
				replyAdd(ex, visitors.get(n(p, "o_user_id")), post(n(p, "post_id")), p);
				break;
			case "/ios/api/iy_user_reply.php":
				userReplies(ex, n(p, "user_id"), n(p, "limit"), n(p, "dated"));
				break;
			case "/ios/api/yun_delete_one.php":
				Post gone = post(n(p, "id"));
				if (gone != null) {
					posts.remove(gone);
					replies.removeIf(r -> r.post == gone.id);
				}
				json(ex, obj("ret", gone == null ? 0 : 1));
				break;
			case "/api/baby/today_food/todayFood.php":
				food(ex, n(p, "month"));
				break;
			case "/api/baby/resource/babyplan_story_new.php":
				albums(ex);
				break;
			case "/api/baby/resource/babyplan_category.php":
				stories(ex, p.get("id"));
				break;
			case "/api/baby/ceping/user_operation.php":
				operations.add(p);
				json(ex, obj("ret", 1));
				break;
			case "/api/baby/ceping/test_count.php":
				Set<String> devices = new HashSet<String>();
				for (Map<String, String> o : operations)
					if (o.get("mobile_id") != null)
						devices.add(o.get("mobile_id"));
				text(ex, "text/plain", Integer.parseInt(row("count")[1]) + devices.size() + "");
				break;
			case "/api/baby/ios_backup_diary/test/register.php":
				register(ex, p.getOrDefault("email", ""), md5(p.getOrDefault("password", "")));
				break;
			case "/api/baby/ios_backup_diary/test/synchronizeNormalDiary.php":
				diary(ex, p, f.get("image"));
				break;
			case "/baby/diary.php":
				diaryPage(ex, p.get("email"));
				break;
			case "/android/apk/apk.php":
				File apk = new File(files.getParentFile(), "apk/" + p.get("name") + ".apk");
				if (apk.isFile())
					ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + apk.getName());
				file(ex, apk);
				break;
			default:
				text(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			text(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	// community

	private User login(Map<String, String> p) {
		User v = null;
		for (User u : visitors.values())
			if (u.mobile.equals(p.get("mobile_id")))
				v = u;
		if (v == null) {
			v = new User();
			v.vid = ++lastId;
			v.mobile = p.getOrDefault("mobile_id", "");
			visitors.put(v.vid, v);
		}
		v.sim = p.get("sim_id");
		if (v.uid == 0) {
			v.nickname = p.getOrDefault("nickname", "");
			try {
				v.birthday = LocalDate.parse(p.get("birthday"));
			} catch (RuntimeException e) {
				v.birthday = null;
			}
		}
		return v;
	}

	private User user(User v) {
		if (v.uid == 0) {
			v.uid = ++lastId;
			v.avatar = FILES + row("avatar")[1];
			if (v.nickname.isEmpty())
				v.nickname = "游客" + v.vid;
			users.put(v.uid, v);
		}
		return v;
	}

	private void userStart(HttpExchange ex, User v) throws IOException {
		if (v == null) {
			json(ex, obj("ret", 0));
			return;
		}
		user(v);
		json(ex, obj("ret", 1, "data", obj("user_id", v.uid, "nickname", v.nickname, "avatar", v.avatar, "age_str", age(v.birthday))));
	}

	private void userChange(HttpExchange ex, User u, Map<String, String> p, Upload pic) throws IOException {
		if (u == null) {
			json(ex, obj("ret", 0));
			return;
		}
		if (p.containsKey("birthday"))
			u.birthday = Instant.ofEpochSecond(Long.parseLong(p.get("birthday"))).atZone(ZoneId.systemDefault()).toLocalDate();
		u.sex = p.getOrDefault("sex", u.sex);
		u.nickname = p.getOrDefault("nickname", u.nickname);
		if (pic != null && pic.data.length > 0)
			u.avatar = save(pic);
		json(ex, obj("ret", 1));
	}

	private void groups(HttpExchange ex) throws IOException {
		List<Object> list = new ArrayList<Object>();
		for (String[] g : rows("group")) {
			String latest = "";
			for (Post q : posts)
				if (q.qid == Integer.parseInt(g[1]))
					latest = q.title;
			list.add(obj("id", g[1], "name", g[2], "new_post", latest, "pic", FILES + g[3]));
		}
		json(ex, list);
	}

	private void postList(HttpExchange ex, int qid, int uid, int limit, int cursor) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (int i = posts.size() - 1; i >= 0 && data.size() < limit; i--) {
			Post q = posts.get(i);
			if ((uid != 0 ? q.uid == uid : q.qid == qid) && (cursor == 0 || q.dated < cursor))
				data.add(postRow(q, q.dated));
		}
		json(ex, obj("ret", 1, "data", data));
	}

	private void userReplies(HttpExchange ex, int uid, int limit, int cursor) throws IOException {
		List<Object> data = new ArrayList<Object>();
		for (int i = replies.size() - 1; i >= 0 && data.size() < limit; i--) {
			Reply r = replies.get(i);
			boolean later = false;
			for (int j = i + 1; j < replies.size(); j++)
				later |= replies.get(j).uid == uid && replies.get(j).post == r.post;
			if (r.uid == uid && !later && (cursor == 0 || r.dated < cursor))
				data.add(postRow(post(r.post), r.dated));
		}
		json(ex, obj("ret", 1, "data", data));
	}

	private Map<String, Object> postRow(Post q, long dated) {
		User u = users.get(q.uid);
		int others = 0;
		for (Reply r : replies)
			if (r.post == q.id && r.uid != q.uid)
				others++;
		return obj("id", "" + q.id, "title", q.title, "nickname", u.nickname, "avatar", u.avatar, "re_num", "" + replyCount(q.id),
				"age_str", age(u.birthday), "showdated", date(dated), "dated", "" + dated, "new_reply", others);
	}

	private void postOne(HttpExchange ex, User v, Map<String, String> p, Map<String, Upload> f) throws IOException {
		if (v == null) {
			json(ex, obj("ret", 0));
			return;
		}
		Post q = new Post();
		q.id = ++lastId;
		q.qid = n(p, "qid");
		q.uid = user(v).uid;
		q.title = p.getOrDefault("title", "");
		q.text = p.getOrDefault("content", "");
		q.dated = tick();
		for (int i = 0; i < 3; i++) {
			Upload u = f.get("pic" + i);
			BufferedImage img = u == null ? null : ImageIO.read(new ByteArrayInputStream(u.data));
			if (img != null)
				q.images.add(new Object[] { save(u), img.getWidth(), img.getHeight() });
		}
		posts.add(q);
		json(ex, obj("ret", 1, "data", obj("id", q.id)));
	}

	private void view(HttpExchange ex, Post q, int limit) throws IOException {
		if (q == null) {
			json(ex, obj("ret", 0));
			return;
		}
		User u = users.get(q.uid);
		List<Object> content = new ArrayList<Object>();
		content.add(obj("content", q.text));
		for (Object[] img : q.images) {
			content.add(obj("content", img[0], "img_info", obj("width", "" + img[1], "height", "" + img[2])));
			content.add(obj("content", ""));
		}
		json(ex, obj("ret", 1, "data", obj("title", q.title, "avatar", u.avatar, "nickname", u.nickname, "show_date", date(q.dated),
				"age_str", age(u.birthday), "re_num", "" + replyCount(q.id), "content", content), "reply", replyRows(q.id, 0, limit)));
	}

	private void replyAdd(HttpExchange ex, User v, Post q, Map<String, String> p) throws IOException {
		if (v == null || q == null) {
			json(ex, obj("ret", 0));
			return;
		}
		Reply r = new Reply();
		r.id = ++lastId;
		r.post = q.id;
		r.uid = user(v).uid;
		r.to = n(p, "to_reply_id");
		r.content = p.getOrDefault("content", "");
		r.dated = tick();
		replies.add(r);
		json(ex, obj("ret", 1));
	}

	private List<Object> replyRows(int postId, int skip, int limit) {
		List<Object> rows = new ArrayList<Object>();
		Post q = post(postId);
		for (int i = replies.size() - 1; i >= 0 && rows.size() < limit; i--) {
			Reply r = replies.get(i);
			if (r.post != postId || skip-- > 0)
				continue;
			User u = users.get(r.uid);
			Map<String, Object> m = obj("id", "" + r.id, "content", r.content, "nickname", u.nickname, "avatar", u.avatar,
					"show_date", date(r.dated), "view_date", age(u.birthday), "dated", "" + r.dated, "user_id", "" + u.uid,
					"host", u.uid == q.uid ? 1 : 0, "quote_user_id", 0, "pic", "");
			for (Reply t : replies)
				if (t.id == r.to) {
					m.put("quote_user_id", t.uid);
					m.put("quote_pic", "");
					m.put("quote_nickname", users.get(t.uid).nickname);
					m.put("quote_content", t.content);
				}
			rows.add(m);
		}
		return rows;
	}

	private Post post(int id) {
		for (Post q : posts)
			if (q.id == id)
				return q;
		return null;
	}

	private int replyCount(int postId) {
		int c = 0;
		for (Reply r : replies)
			if (r.post == postId)
				c++;
		return c;
	}

	// catalogs

	private void food(HttpExchange ex, int month) throws IOException {
		List<Object> list = new ArrayList<Object>();
		for (String[] s : rows("slot"))
			if (in(month, s[1], s[2])) {
				List<Object> items = new ArrayList<Object>();
				for (String[] d : rows("food"))
					if (d[1].equals(s[3]) && in(month, d[2], d[3]))
						items.add(obj("id", d[4], "title", d[5], "content", d[6], "image", FILES + d[7]));
				list.add(obj("title", s[3], "food", json(items)));
			}
		json(ex, list);
	}

	private void albums(HttpExchange ex) throws IOException {
		List<Object> sections = new ArrayList<Object>();
		for (int i = 1; i <= 6; i++) {
			List<Object> albums = new ArrayList<Object>();
			for (String[] a : rows("album"))
				if (a[2].equals("" + i))
					albums.add(obj("id", a[1], "story_age_id", a[2], "title", a[3], "big_pic_url", FILES + a[4]));
			sections.add(albums);
		}
		json(ex, sections);
	}

	private void stories(HttpExchange ex, String album) throws IOException {
		List<Object> list = new ArrayList<Object>();
		for (String[] s : rows("story"))
			if (s[2].equals(album)) {
				int sec = Integer.parseInt(row("mp3", s[4])[2]);
				list.add(obj("id", s[1], "subject", s[3], "title", row("album", album)[3], "content", String.format("%02d:%02d", sec / 60, sec % 60),
						"img", FILES + s[5], "small_img", FILES + s[6], "mp3", FILES + s[4]));
			}
		json(ex, list);
	}

	// diary backup

	private void register(HttpExchange ex, String email, String hash) throws IOException {
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
			text(ex, "text/plain", "3");
		else
			text(ex, "text/plain", hash.equals(accounts.computeIfAbsent(email, k -> hash)) ? "1" : "2");
	}

	private void diary(HttpExchange ex, Map<String, String> p, Upload image) throws Exception {
		String email = p.getOrDefault("email", ""), time = p.getOrDefault("time", ""), content = p.getOrDefault("content", "");
		if (!md5(time + content + "YOUR_TOKEN_SALT").equals(p.get("token"))) {
			text(ex, "text/plain", "2");
			return;
		}
		String[] old = diaries.get(email + "\n" + time);
		String url = image != null && image.data.length > 0 ? save(image) : old != null ? old[3] : "";
		diaries.put(email + "\n" + time, new String[] { email, time, content, url });
		text(ex, "text/plain", "1");
	}

	private void diaryPage(HttpExchange ex, String email) throws IOException {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>宝宝日记</title></head><body><h1>宝宝日记</h1>");
		for (String[] d : diaries.values())
			if (email == null || email.equals(d[0])) {
				sb.append("<div><h3>").append(esc(d[1])).append(" ").append(esc(d[0])).append("</h3><p>").append(esc(d[2])).append("</p>");
				if (!d[3].isEmpty())
					sb.append("<img src=\"").append(d[3]).append("\">");
				sb.append("</div>");
			}
		text(ex, "text/html", sb.append("</body></html>").toString());
	}

	// helpers

	private List<String[]> rows(String kind) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] s : seed)
			if (s[0].equals(kind))
				list.add(s);
		return list;
	}

	private String[] row(String kind, String... key) {
		for (String[] s : rows(kind))
			if (key.length == 0 || s[1].equals(key[0]))
				return s;
		return null;
	}

	private String save(Upload u) throws IOException {
		int dot = u.filename.lastIndexOf('.');
		String name = "up/" + (++lastId) + (dot < 0 ? ".jpg" : u.filename.substring(dot));
		File file = new File(files, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), u.data);
		return FILES + name;
	}

	private long tick() {
		return lastDated = Math.max(System.currentTimeMillis() / 1000, lastDated + 1);
	}

	static boolean in(int month, String from, String to) {
		return month >= Integer.parseInt(from) && month <= Integer.parseInt(to);
	}

	static int n(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	static String age(LocalDate birthday) {
		if (birthday == null)
			return "";
		Period pd = Period.between(birthday, LocalDate.now());
		if (pd.isNegative())
			return "宝宝未出生";
		if (pd.toTotalMonths() == 0)
			return "宝宝" + pd.getDays() + "天";
		return "宝宝" + (pd.getYears() > 0 ? pd.getYears() + "岁" : "") + (pd.getMonths() > 0 ? pd.getMonths() + "个月" : "");
	}

	static String md5(String s) throws IOException {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void form(String s, Map<String, String> p) throws IOException {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
	}

	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> f) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
		for (int i = find(body, sep, 0), next; i >= 0 && i + sep.length + 2 <= body.length && body[i + sep.length] != '-'; i = next) {
			int start = i + sep.length + 2;
			next = find(body, sep, start);
			int split = find(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
			if (next < 0 || split < 0)
				return;
			String head = new String(body, start, split - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, split + 4, next - 2);
			Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find())
				continue;
			if (file.find())
				f.put(name.group(1), new Upload(file.group(1), data));
			else
				p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
		}
	}

	static int find(byte[] b, byte[] what, int from) {
		outer: for (int i = from; i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (b[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o)
				sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		if (o instanceof Number)
			return o.toString();
		for (char c : o.toString().toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return "\"" + sb + "\"";
	}

	private void json(HttpExchange ex, Object o) throws IOException {
		text(ex, "application/json", json(o));
	}

	private void text(HttpExchange ex, String type, String s) throws IOException {
		text(ex, 200, type, s);
	}

	private void text(HttpExchange ex, int code, String type, String s) throws IOException {
		send(ex, code, type, s.getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			text(ex, 404, "text/plain", "not found");
			return;
		}
		byte[] b = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range"), name = file.getName();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp3") ? "audio/mpeg"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, type, b);
			return;
		}
		String[] r = range.substring(6).split("-", -1);
		int from = r[0].isEmpty() ? Math.max(0, b.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
		int to = r[0].isEmpty() || r[1].isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(r[1]), b.length - 1);
		if (from >= b.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
			send(ex, 416, type, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		send(ex, 206, type, Arrays.copyOfRange(b, from, to + 1));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		boolean head = ex.getRequestMethod().equals("HEAD");
		if (head)
			ex.getResponseHeaders().set("Content-Length", "" + body.length);
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (!head)
				out.write(body);
		}
	}
}
