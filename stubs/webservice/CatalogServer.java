/*
 * Stand-in for the catalogue's web service, the only server the app talks to. It serves on this
 * machine what the app's R.string.domain names (http://localhost:8089/api.php/), computing each
 * answer from the catalog data file it is given: filter, then page. Not the real service.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogServer {

	public static final int PORT = 8089;
	static final int ITEM_PER_PAGE = 30;

	private final JSONObject catalog;
	private final File files;
	private HttpServer server;

	/**
	 * @param catalogFile
	 *            a JSON object holding one array per path (actualites, presentation, livres,
	 *            revues, editeurs, videos, photos); its images stand in the folder "files"
	 *            beside it.
	 */
	public CatalogServer(File catalogFile) throws IOException, JSONException {
		catalog = new JSONObject(new String(Files.readAllBytes(catalogFile.toPath()), StandardCharsets.UTF_8));
		files = new File(catalogFile.getAbsoluteFile().getParentFile(), "files");
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api.php/", this::answerService);
		server.createContext("/files/", this::answerFile);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answerService(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/api.php/".length());
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		try {
			String body;
			if (path.equals("autoCompleate"))
				body = suggest("livres", "titre", query.get("titre"), query.get("lg")).toString();
			else if (path.equals("autoCompleteEditeur"))
				body = suggest("editeurs", "raison_social", query.get("titre"), query.get("lg")).toString();
			else if (path.equals("presentation"))
				body = first(filter("presentation", query));
			else if (catalog.has(path))
				body = page(filter(path, query), query).toString();
			else
				body = null;
			if (body == null)
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private void answerFile(HttpExchange exchange) throws IOException {
		File file = new File(files, new File(exchange.getRequestURI().getPath()).getName());
		if (file.isFile())
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		else
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The items of a list that match every filter the request sends: lg, keyword (in the title or
	 * name), auteur_id and editeur_id.
	 */
	private JSONArray filter(String list, Map<String, String> query) throws JSONException {
		JSONArray items = catalog.getJSONArray(list);
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (query.containsKey("lg") && !query.get("lg").equals(item.optString("lg")))
				continue;
			if (query.containsKey("keyword") && !contains(item.optString("titre") + " " + item.optString("raison_social"),
					query.get("keyword")))
				continue;
			if (query.containsKey("editeur_id") && !hasId(item.optJSONObject("editeur"), query.get("editeur_id")))
				continue;
			if (query.containsKey("auteur_id") && !hasAuthor(item.optJSONArray("auteur"), query.get("auteur_id")))
				continue;
			found.put(item);
		}
		return found;
	}

	/**
	 * Page "page" (from 1) of the items, 30 a page or "limit" when it is given.
	 */
	private static JSONArray page(JSONArray items, Map<String, String> query) throws JSONException {
		int size = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : ITEM_PER_PAGE;
		int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
		JSONArray answer = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < items.length() && i < page * size; i++)
			answer.put(items.get(i));
		return answer;
	}

	private static String first(JSONArray items) throws JSONException {
		return items.length() == 0 ? null : items.getJSONObject(0).toString();
	}

	/**
	 * The titles or names in a list that hold the typed text, in the language asked.
	 */
	private JSONArray suggest(String list, String key, String typed, String lg) throws JSONException {
		JSONArray items = catalog.getJSONArray(list);
		JSONArray names = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if ((lg == null || lg.equals(item.optString("lg"))) && typed != null && typed.length() > 0
					&& contains(item.optString(key), typed))
				names.put(item.optString(key));
		}
		return names;
	}

	private static boolean contains(String text, String part) {
		return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
	}

	private static boolean hasId(JSONObject object, String id) {
		return object != null && id.equals(object.optString("id"));
	}

	private static boolean hasAuthor(JSONArray authors, String id) throws JSONException {
		for (int i = 0; authors != null && i < authors.length(); i++)
			if (hasId(authors.getJSONObject(i), id))
				return true;
		return false;
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null)
			return query;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Serves the catalog file named first on the command line, on the port named second (8089 by
	 * default), until stopped.
	 */
	public static void main(String[] args) throws Exception {
		CatalogServer server = new CatalogServer(new File(args.length > 0 ? args[0] : "stubs/catalog.json"));
		server.start(args.length > 1 ? Integer.parseInt(args[1]) : PORT);
		System.out.println("Catalog stand-in serving on http://localhost:" + (args.length > 1 ? args[1] : PORT) + "/api.php/");
	}
}
