// Stand-in for the restaurant's ordering server, for tests and tries; not the real server.
// It answers the app's HTTP calls under /<name>/ from the tables in stubs/data, and keeps orders,
// pre-orders, stock and table states in memory.
package ordering;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderingServer {

	/** The tables downLoadTable.do serves from stubs/data/<table>.json. */
	private static final String[] TABLES = { "category", "menu", "tables", "people", "annotateType",
			"annotate", "cookMode", "mlst", "msbumi", "templates" };
	/** Seven-segment digits 0-9, bits a (top) to g (middle). */
	private static final int[] SEGMENTS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
	private static final int[] COLOURS = { 0xC0392B, 0xD35400, 0x27AE60, 0x2980B9, 0x8E44AD, 0x16A085, 0x7F8C8D };

	private final HttpServer server;
	private final Map<String, List<JSONObject>> data = new HashMap<String, List<JSONObject>>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final TreeMap<Integer, JSONObject> preOrders = new TreeMap<Integer, JSONObject>();
	private int lastOrderId, lastPreOrderId;
	private int screenWidth = 1280, screenHeight = 800;
	private int picTime = (int) (System.currentTimeMillis() / 1000);

	/** Loads the data afresh and binds 127.0.0.1:port (0 takes a free port); start() serves. */
	public OrderingServer(int port) throws IOException {
		File dir = dataDir();
		try {
			for (String table : TABLES)
				data.put(table, load(new File(dir, table + ".json")));
		} catch (JSONException e) {
			throw new IOException("bad data in " + dir + ": " + e.getMessage(), e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** A dish's stock as the server holds it, or -1 for an unknown dish. */
	public synchronized double getStock(int menuId) {
		JSONObject dish = row("menu", "id", menuId);
		return dish == null ? -1 : dish.optDouble("quantity", 0);
	}

	/** A table's status (A free, C taken), or null for an unknown table. */
	public synchronized String getTableStatus(int tableId) {
		JSONObject table = row("tables", "code", tableId);
		return table == null ? null : table.optString("status");
	}

	/** The orders sent so far: each the detail as posted, plus its orderId and opTime. */
	public synchronized JSONArray getOrders() throws JSONException {
		return new JSONArray(new JSONArray(orders).toString());
	}

	/** The pre-orders held now, as findAllPreOrders.do lists them. */
	public synchronized JSONArray getPreOrders() throws JSONException {
		return new JSONArray(new JSONArray(preOrders.values()).toString());
	}

	/** Serves on 127.0.0.1 at the port args[0] until killed. */
	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java ordering.OrderingServer PORT   (run from the project root, or -Dordering.data=DIR)");
			System.exit(2);
		}
		OrderingServer server = new OrderingServer(Integer.parseInt(args[0]));
		server.start();
		System.out.println("Stand-in ordering server on http://127.0.0.1:" + server.getPort() + "/service/");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String type = "text/plain";
		int status = 200;
		byte[] body;
		try {
			Map<String, String> form = form(ex);
			JSONObject reply = null;
			body = null;
			switch (name) {
			case "downLoadTable.do":
				reply = downLoadTable(form.get("initTable"), baseUrl(ex, path));
				break;
			case "createPicWithAndroid.do":
				reply = createPic(form.get("screen"));
				break;
			case "findGQ.do":
				reply = findGQ();
				break;
			case "sendOrder.do":
				reply = order(form.get("detail"), false);
				break;
			case "phoneSend.do":
				reply = order(form.get("detail"), true);
				break;
			case "findAllPreOrders.do":
				JSONArray rows = new JSONArray(preOrders.values());
				reply = obj("error", "", "total", rows.length(), "rows", rows);
				break;
			case "removePreDetail.do":
				reply = removePreOrder(form.get("detail"));
				break;
			case "padImg.zip":
			case "infoZip.zip":
				type = "application/zip";
				body = zip(name.equals("padImg.zip"));
				break;
			case "peopleLogin.html":
				type = "text/html; charset=UTF-8";
				body = PEOPLE_PAGE.getBytes(StandardCharsets.UTF_8);
				break;
			default:
				status = 404;
				body = ("no such service: " + path).getBytes(StandardCharsets.UTF_8);
			}
			if (reply != null)
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			body = ("{\"error\":\"请求数据有误: " + e.getMessage().replace("\"", "'") + "\",\"result\":\"\",\"orderId\":0}")
					.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			type = "text/plain";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** form initTable={"table":T,"uuid":U}: the rows of table T, or the zips' addresses. */
	private JSONObject downLoadTable(String initTable, String baseUrl) throws JSONException {
		String table = new JSONObject(initTable == null ? "{}" : initTable).optString("table");
		JSONArray rows = new JSONArray();
		if (data.containsKey(table)) {
			for (JSONObject row : data.get(table))
				rows.put(row);
		} else if (table.equals("padImgZip") || table.equals("infoZip")) {
			rows.put(obj("lastTime", picTime, "zipPath", baseUrl + (table.equals("padImgZip") ? "padImg.zip" : "infoZip.zip")));
		} else if (!table.equals("station")) {
			return obj("error", "没有这个数据表: " + table, "result", "");
		}
		return obj("error", "", "total", rows.length(), "rows", rows);
	}

	/** form screen={"width":"..","height":".."}: the size the pictures are made at from now on. */
	private JSONObject createPic(String screen) throws JSONException {
		JSONObject size = new JSONObject(screen == null ? "{}" : screen);
		int width = size.optInt("width"), height = size.optInt("height");
		if (width <= 0 || height <= 0)
			return obj("error", "屏幕尺寸不对: " + screen, "result", "");
		screenWidth = width;
		screenHeight = height;
		picTime = (int) (System.currentTimeMillis() / 1000);
		return obj("error", "", "result", "图片已按屏幕" + width + "x" + height + "生成");
	}

	/** Each dish's stock. */
	private JSONObject findGQ() throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject dish : data.get("menu"))
			rows.put(obj("menuId", dish.getInt("id"), "quantity", dish.getDouble("quantity")));
		return obj("error", "", "total", rows.length(), "rows", rows);
	}

	/** sendOrder.do (pre false) or phoneSend.do (pre true), form detail as SendDialog posts it. */
	private JSONObject order(String detail, boolean pre) throws JSONException {
		JSONObject order = new JSONObject(detail == null ? "{}" : detail);
		JSONArray info = order.optJSONArray("info");
		JSONObject table = row("tables", "code", order.optInt("tableId"));
		if (info == null || info.length() == 0)
			return obj("error", "订单里没有菜品", "result", "", "orderId", 0);
		if (table == null)
			return obj("error", "没有这张餐桌: " + order.opt("tableId"), "result", "", "orderId", 0);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int preOrderId = order.optInt("preOrderId");
		if (pre) {
			// A pre-order taken back into the cart and saved again keeps its number.
			JSONArray content = new JSONArray();
			for (int i = 0; i < info.length(); i++) {
				JSONObject line = info.getJSONObject(i);
				content.put(obj("menuId", line.optInt("menuId"), "unit", line.optString("unit"),
						"price", line.optDouble("price", 0), "quantity", line.optDouble("num", 0)));
			}
			int id = preOrders.containsKey(preOrderId) ? preOrderId : ++lastPreOrderId;
			preOrders.put(id, obj("orderId", id, "tableId", table.getInt("code"), "tableName", table.getString("name"),
					"opTime", now, "content", content));
			return obj("error", "", "result", "预单保存成功", "orderId", id);
		}
		// Stock goes down by each line's num, never below 0; lines naming no known dish are kept as sent.
		for (int i = 0; i < info.length(); i++) {
			JSONObject line = info.getJSONObject(i);
			JSONObject dish = row("menu", "id", line.optInt("menuId"));
			if (dish != null)
				dish.put("quantity", Math.max(0, dish.getDouble("quantity") - line.optDouble("num", 0)));
		}
		table.put("status", "C");
		preOrders.remove(preOrderId);
		int id = ++lastOrderId;
		order.put("orderId", id);
		order.put("opTime", now);
		orders.add(order);
		return obj("error", "", "result", "下单成功", "orderId", id);
	}

	/** form detail={"uuid":..,"preOrderId":n}. */
	private JSONObject removePreOrder(String detail) throws JSONException {
		int id = new JSONObject(detail == null ? "{}" : detail).optInt("preOrderId");
		if (preOrders.remove(id) == null)
			return obj("error", "没有这个预单: " + id, "result", "", "orderId", 0);
		return obj("error", "", "result", "预单【" + id + "】已删除", "orderId", id);
	}

	/** The plain page the More screen shows. */
	private static final String PEOPLE_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>服务员登录</title></head>"
			+ "<body><h1>服务员登录</h1></body></html>\n";

	/** The dish pictures (smallMenu/ each dish's imageSmallPath, bigMenu/ its imageBigPath) or the restaurant's. */
	private byte[] zip(boolean dishes) throws IOException {
		int[] small = picSize(4, 320, 240), big = picSize(2, 640, 480);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			if (dishes) {
				for (JSONObject dish : data.get("menu")) {
					String image = dish.optString("imageSmallPath");
					if (image.isEmpty())
						continue;
					int id = dish.optInt("id");
					put(zip, "smallMenu/" + image, png(small, COLOURS[id % COLOURS.length], id));
					put(zip, "bigMenu/" + dish.optString("imageBigPath", image), png(big, COLOURS[id % COLOURS.length], id));
				}
				put(zip, "smallMenu/small_default.png", png(small, 0xBBBBBB, -1));
				put(zip, "bigMenu/big_default.png", png(big, 0xBBBBBB, -1));
			} else {
				put(zip, "info/hotel.png", png(big, 0x8B4513, -1));
			}
		}
		return bytes.toByteArray();
	}

	/** The screen size divided by div, shrunk to fit maxW x maxH. */
	private int[] picSize(int div, int maxW, int maxH) {
		int w = Math.max(16, screenWidth / div), h = Math.max(16, screenHeight / div);
		double f = Math.min(1, Math.min((double) maxW / w, (double) maxH / h));
		return new int[] { Math.max(16, (int) (w * f)), Math.max(16, (int) (h * f)) };
	}

	/** A solid picture with the number (when not negative) drawn white in seven-segment digits. */
	private static byte[] png(int[] size, int rgb, int number) throws IOException {
		int w = size[0], h = size[1];
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		fill(image, 0, 0, w, h, rgb);
		if (number >= 0) {
			String digits = String.valueOf(number);
			int dw = Math.min(h / 4, w / (2 * digits.length())), dh = 2 * dw, t = Math.max(1, dw / 5);
			int x = (w - digits.length() * (dw + 2 * t) + 2 * t) / 2, y = (h - dh) / 2;
			for (char c : digits.toCharArray()) {
				int s = SEGMENTS[c - '0'], half = dh / 2;
				int[][] rects = { { 0, 0, dw, t }, { dw - t, 0, t, half }, { dw - t, half, t, dh - half },
						{ 0, dh - t, dw, t }, { 0, half, t, dh - half }, { 0, 0, t, half }, { 0, half - t / 2, dw, t } };
				for (int i = 0; i < 7; i++)
					if ((s & (1 << i)) != 0)
						fill(image, x + rects[i][0], y + rects[i][1], rects[i][2], rects[i][3], 0xFFFFFF);
				x += dw + 2 * t;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.setUseCache(false);
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void fill(BufferedImage image, int x, int y, int w, int h, int rgb) {
		for (int i = Math.max(0, x); i < Math.min(image.getWidth(), x + w); i++)
			for (int j = Math.max(0, y); j < Math.min(image.getHeight(), y + h); j++)
				image.setRGB(i, j, rgb);
	}

	private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(bytes);
		zip.closeEntry();
	}

	/** http://<the Host the request came to>/<its first path segments>/ */
	private String baseUrl(HttpExchange ex, String path) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + path.substring(0, path.lastIndexOf('/') + 1);
	}

	/** The query and the form-encoded body; detail comes GB2312-encoded, the other fields UTF-8. */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
			Charset charset = key.equals("detail") ? Charset.forName("GB2312") : StandardCharsets.UTF_8;
			form.put(key, URLDecoder.decode(pair.substring(eq + 1), charset));
		}
		return form;
	}

	private JSONObject row(String table, String key, int value) {
		for (JSONObject row : data.get(table))
			if (row.has(key) && row.optInt(key) == value)
				return row;
		return null;
	}

	private static JSONObject obj(Object... keysAndValues) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	/** The rows of a data file, each given the file's "defaults" it lacks. */
	private static List<JSONObject> load(File file) throws IOException, JSONException {
		JSONObject content = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		JSONObject defaults = content.optJSONObject("defaults");
		JSONArray rows = content.getJSONArray("rows");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			for (Iterator<String> keys = defaults == null ? null : defaults.keys(); keys != null && keys.hasNext();) {
				String key = keys.next();
				if (!row.has(key))
					row.put(key, defaults.get(key));
			}
			list.add(row);
		}
		return list;
	}

	/** -Dordering.data=DIR, else stubs/data seen from the project's root (or data from stubs/). */
	private static File dataDir() throws FileNotFoundException {
		String set = System.getProperty("ordering.data");
		for (String dir : set != null ? new String[] { set } : new String[] { "stubs/data", "data" })
			if (new File(dir, "menu.json").isFile())
				return new File(dir);
		throw new FileNotFoundException("no stubs/data under " + new File("").getAbsolutePath() + "; set -Dordering.data=DIR");
	}
}
