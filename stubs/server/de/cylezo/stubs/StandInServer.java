/*
 * Stand-in for the outside servers the app talks to, none of which can be had here: the TecDoc JSON
 * service with its document images (TecDocStandIn), ATE's dealer search and dealer detail page, ATE's
 * news feed, TecCom's TecIdentify SOAP service and the tesa spot service. One small HTTP server on
 * 127.0.0.1 (com.sun.net.httpserver), answering from the data files in stubs/data; started by the
 * tests and by the start (StartApp), which point the app's service URLs at it with pointApp().
 */
package de.cylezo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	private static final String NOT_FOUND = "<html><head><title>404 Not Found</title></head><body>Not Found</body></html>";

	public final TecDocStandIn tecdoc;
	public final String url;
	private final HttpServer server;
	private final JSONArray dealers, news;
	private final JSONObject codes;
	// Platzhalterbild fuer Dokumente, News und tesa-Spot (PNG, einfarbige Form)
	private final byte[] image;

	private StandInServer(File data) throws Exception {
		tecdoc = new TecDocStandIn(new File(data, "tecdoc-catalogue.json"));
		dealers = new JSONArray(read(new File(data, "dealers.json")));
		news = new JSONArray(read(new File(data, "news.json")));
		codes = new JSONObject(read(new File(data, "genuine-codes.json")));
		image = Files.readAllBytes(new File(data, "image.png").toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", ex -> send(ex, 404, "text/html", NOT_FOUND));
		server.createContext("/tecdoc/json", ex -> send(ex, 200, "application/json", tecdoc.answer(body(ex))));
		server.createContext("/tecdoc/documents/", this::document);
		server.createContext("/images/", ex -> send(ex, 200, "image/png", image));
		server.createContext("/ate/dealers", this::dealers);
		server.createContext("/ate/dealer", this::dealerPage);
		server.createContext("/ate/news", this::news);
		server.createContext("/teccom/openmessaging.asmx", this::tecIdentify);
		server.createContext("/tesa/spot", this::tesaSpot);
		server.start();
	}

	public static StandInServer start() throws Exception {
		return new StandInServer(new File("stubs/data"));
	}

	public void stop() {
		server.stop(0);
	}

	// Dienst-URLs der App auf diesen Server setzen
	public void pointApp() {
		TecDocLibraryHelperConst.tecdocServiceUrl = url + "/tecdoc/json";
		TecDocLibraryHelperConst.tecdocServiceUrlDocuments = url + "/tecdoc/documents/";
		AteApp.ATE_DEALER_URL = url + "/ate/dealers";
		AteApp.ATE_DEALER_DETAIL_URL = url + "/ate/dealer?uid=";
		AteApp.ATE_NEWS_URL = url + "/ate/news";
		AteApp.TECIDENTIFY_URL = url + "/teccom/openmessaging.asmx";
		AteApp.TESA_SPOT_URL = url + "/tesa/spot";
	}

	// <docs>/<session>/<docId>/0 (Bild) und /1 (Vorschau)
	private void document(HttpExchange ex) throws java.io.IOException {
		String[] parts = ex.getRequestURI().getPath().substring("/tecdoc/documents/".length()).split("/");
		boolean found = parts.length == 3 && tecdoc.knowsSession(parts[0]) && (parts[2].equals("0") || parts[2].equals("1"));
		try {
			found = found && tecdoc.hasDocument(parts[1]);
		} catch (Exception e) {
			found = false;
		}
		if (found) {
			send(ex, 200, "image/png", image);
		} else {
			send(ex, 404, "text/html", NOT_FOUND);
		}
	}

	// Haendler der Kategorien im Filter (Bitmaske 1, 2, 4) im Umkreis von 100 km, die naechsten zuerst
	private void dealers(HttpExchange ex) throws java.io.IOException {
		try {
			Map<String, String> q = query(ex);
			double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
			int filter = Integer.parseInt(q.get("filter"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = 0; i < dealers.length(); i++) {
				JSONObject d = new JSONObject(dealers.getJSONObject(i).toString());
				double distance = distanceKm(lat, lng, d.getDouble("latitude"), d.getDouble("longitude"));
				if ((filter & (1 << (d.getInt("category") - 1))) != 0 && distance <= 100) {
					found.add(d.put("distance", distance));
				}
			}
			found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
			send(ex, 200, "application/json", new JSONArray(found).toString());
		} catch (Exception e) {
			send(ex, 400, "text/plain", "Bad request: " + e.getMessage());
		}
	}

	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// Detailseite eines Haendlers: Adresse und Kontakte als HTML
	private void dealerPage(HttpExchange ex) throws java.io.IOException {
		try {
			String uid = query(ex).get("uid");
			for (int i = 0; i < dealers.length(); i++) {
				JSONObject d = dealers.getJSONObject(i);
				if (d.getString("uid").equals(uid)) {
					String html = "<html><head><title>" + d.getString("title") + "</title></head><body><h1>" + d.getString("title")
							+ "</h1><p>" + d.getString("name") + "<br>" + d.getString("street") + "<br>" + d.getString("postcode") + " "
							+ d.getString("city") + "</p><p>Tel. " + d.getString("phone") + "<br>Fax " + d.getString("fax") + "<br>"
							+ d.getString("email") + "<br>" + d.getString("web") + "</p></body></html>";
					send(ex, 200, "text/html", html);
					return;
				}
			}
		} catch (Exception e) {
			// unbekannte Anfrage wie unbekannter Haendler
		}
		send(ex, 404, "text/html", NOT_FOUND);
	}

	// News einer Marke in einer Sprache
	private void news(HttpExchange ex) throws java.io.IOException {
		try {
			Map<String, String> q = query(ex);
			JSONArray out = new JSONArray();
			for (int i = 0; i < news.length(); i++) {
				JSONObject n = news.getJSONObject(i);
				if (n.getString("brand").equals(q.get("brand")) && n.getString("lang").equals(q.get("lang"))) {
					JSONObject item = new JSONObject().put("date", n.getString("date")).put("dateShort", n.getString("dateShort"))
							.put("title", n.getString("title")).put("bodytext", n.getString("bodytext"))
							.put("detaillink", url + n.getString("detaillink")).put("detaillink_raw", n.getString("detaillink"));
					if (!n.isNull("image")) {
						item.put("imageUrl", url + n.getString("image"));
					}
					out.put(item);
				}
			}
			send(ex, 200, "application/json", out.toString());
		} catch (Exception e) {
			send(ex, 400, "text/plain", "Bad request: " + e.getMessage());
		}
	}

	// TecIdentify: Code aus der (HTML-maskierten) Anfrage, Antwort als doppelt maskiertes XML im SOAP-Umschlag
	private void tecIdentify(HttpExchange ex) throws java.io.IOException {
		String request = unescape(body(ex));
		Matcher m = Pattern.compile("<Code>(.*?)</Code>").matcher(request);
		String code = m.find() ? m.group(1) : "";
		JSONObject genuine = codes.optJSONObject("genuine");
		boolean known = genuine.has(code);
		String result = "<TecIdentifyResponse><Status>" + (known ? "OK" : "ERROR") + "</Status><Message>"
				+ escape(known ? genuine.optString(code) : codes.optString("unknownMessage")) + "</Message></TecIdentifyResponse>";
		String soap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
				+ "<soap12:Body><ProcessMessageResponse xmlns=\"http://www.teccom.de/openmessaging\"><ProcessMessageResult>"
				+ escape(escape(result)) + "</ProcessMessageResult></ProcessMessageResponse></soap12:Body></soap12:Envelope>";
		send(ex, 200, "application/soap+xml", soap);
	}

	// tesa-Spot: URL des Bildes zu einem echten Code
	private void tesaSpot(HttpExchange ex) throws java.io.IOException {
		String code = query(ex).getOrDefault("code", "");
		if (codes.optJSONObject("genuine").has(code)) {
			send(ex, 200, "text/plain", url + "/images/tesa/" + code + ".png");
		} else {
			send(ex, 404, "text/html", NOT_FOUND);
		}
	}

	// Hilfsmethoden

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String read(File file) throws java.io.IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String body(HttpExchange ex) throws java.io.IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws java.io.IOException {
		send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}
}
