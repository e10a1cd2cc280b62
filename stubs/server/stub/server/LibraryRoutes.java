package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The online library, articles and recommended apps, from data key "library":
 * "categories" {tag, name}, "albums" {id, name, category}, "tracks" {id, name, album, tags},
 * "articles" {id, category, title, content} with "pageSize", "apps" {id, name, desc, url, platform,
 * color}. Addresses point at the asking host.
 * GET /api/apis/musics: each category with the tracks of its albums;
 * /api/apis/musics/tag/{t}: the tracks carrying tag t or of album t;
 * /api/apis/specials/{c}: the albums of category c, with their track counts;
 * /api/apis/tuijian/{platform}: {"tuijians": the apps of that platform};
 * /?json=get_category_posts&category_slug=..&page=..: one page of a category's articles, newest
 * first; /?p={id}: an article's page; /files/music/{id}.mp3: a few silent MPEG frames;
 * /files/icon/{id}.png: a small PNG in the app's colour.
 */
final class LibraryRoutes {

	private LibraryRoutes() {
	}

	static void register(HttpServer s, JsonObject data) {
		JsonObject lib = data.has("library") ? data.getAsJsonObject("library") : new JsonObject();
		JsonArray categories = array(lib, "categories");
		JsonArray albums = array(lib, "albums");
		JsonArray tracks = array(lib, "tracks");
		JsonArray articles = array(lib, "articles");
		JsonArray apps = array(lib, "apps");
		int pageSize = lib.has("pageSize") ? lib.get("pageSize").getAsInt() : 10;

		s.createContext("/api/apis/", exchange -> {
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String[] path = exchange.getRequestURI().getPath().substring("/api/apis/".length()).split("/");
			JsonArray list = new JsonArray();
			if (path.length == 1 && path[0].equals("musics")) {
				for (JsonElement c : categories) {
					JsonObject category = new JsonObject();
					category.add("name", c.getAsJsonObject().get("name"));
					JsonArray musics = new JsonArray();
					for (JsonElement t : tracks) {
						if (str(c, "tag").equals(str(find(albums, str(t, "album")), "category"))) {
							musics.add(track(host, t, musics.size()));
						}
					}
					category.add("musics", musics);
					list.add(category);
				}
			} else if (path.length == 3 && path[0].equals("musics") && path[1].equals("tag")) {
				for (JsonElement t : tracks) {
					if (str(t, "album").equals(path[2]) || t.getAsJsonObject().getAsJsonArray("tags").contains(new JsonPrimitive(path[2]))) {
						list.add(track(host, t, list.size()));
					}
				}
			} else if (path.length == 2 && path[0].equals("specials")) {
				for (JsonElement a : albums) {
					if (str(a, "category").equals(path[1])) {
						int count = 0;
						for (JsonElement t : tracks) {
							count += str(t, "album").equals(str(a, "id")) ? 1 : 0;
						}
						JsonObject album = new JsonObject();
						album.add("id", a.getAsJsonObject().get("id"));
						album.add("name", a.getAsJsonObject().get("name"));
						album.addProperty("music", String.valueOf(count));
						list.add(album);
					}
				}
			} else if (path.length == 2 && path[0].equals("tuijian")) {
				for (JsonElement a : apps) {
					if (str(a, "platform").equals(path[1])) {
						JsonObject app = new JsonObject();
						app.add("name", a.getAsJsonObject().get("name"));
						app.add("desc", a.getAsJsonObject().get("desc"));
						app.add("url", a.getAsJsonObject().get("url"));
						app.addProperty("icon", host + "/files/icon/" + str(a, "id") + ".png");
						list.add(app);
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("tuijians", list);
				StubServer.sendJson(exchange, answer.toString());
				return;
			} else {
				StubServer.sendText(exchange, 404, "not found");
				return;
			}
			StubServer.sendJson(exchange, list.toString());
		});

		s.createContext("/files/music/", exchange -> {
			String id = exchange.getRequestURI().getPath().replaceFirst("^/files/music/(.*)\\.mp3$", "$1");
			if (find(tracks, id) == null) {
				StubServer.sendText(exchange, 404, "no such track");
				return;
			}
			// MPEG-1 layer III, 128 kbit/s, 44.1 kHz frames of silence: 417 bytes each.
			byte[] mp3 = new byte[417 * 20];
			for (int i = 0; i < mp3.length; i += 417) {
				mp3[i] = (byte) 0xFF;
				mp3[i + 1] = (byte) 0xFB;
				mp3[i + 2] = (byte) 0x90;
				mp3[i + 3] = (byte) 0x64;
			}
			StubServer.send(exchange, 200, "audio/mpeg", mp3);
		});

		s.createContext("/files/icon/", exchange -> {
			JsonObject app = find(apps, exchange.getRequestURI().getPath().replaceFirst("^/files/icon/(.*)\\.png$", "$1"));
			if (app == null) {
				StubServer.sendText(exchange, 404, "no such icon");
				return;
			}
			StubServer.sendPng(exchange, 32, 32, str(app, "color"));
		});

		s.createContext("/", exchange -> {
			Map<String, String> params = StubServer.params(exchange);
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (!exchange.getRequestURI().getPath().equals("/")) {
				StubServer.sendText(exchange, 404, "not found");
			} else if ("get_category_posts".equals(params.get("json"))) {
				posts(exchange, host, articles, params.get("category_slug"), params.getOrDefault("page", "1"), pageSize);
			} else if (params.containsKey("p") && find(articles, params.get("p")) != null) {
				JsonObject article = find(articles, params.get("p"));
				String html = "<html><body><h1>" + str(article, "title") + "</h1><p>" + str(article, "content") + "</p></body></html>";
				StubServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				StubServer.sendText(exchange, 404, "not found");
			}
		});
	}

	/** WordPress JSON API style: page n (from 1) of the category's articles, newest (highest id) first. */
	private static void posts(HttpExchange exchange, String host, JsonArray articles, String slug, String page, int pageSize)
			throws IOException {
		JsonArray all = new JsonArray();
		for (int i = articles.size() - 1; i >= 0; i--) {
			if (str(articles.get(i), "category").equals(slug)) {
				all.add(articles.get(i));
			}
		}
		JsonObject answer = new JsonObject();
		if (all.size() == 0) {
			answer.addProperty("status", "error");
			answer.addProperty("error", "Not found.");
			StubServer.sendJson(exchange, answer.toString());
			return;
		}
		JsonArray posts = new JsonArray();
		for (int i = (Integer.parseInt(page) - 1) * pageSize; i >= 0 && i < all.size() && posts.size() < pageSize; i++) {
			JsonObject post = new JsonObject();
			post.add("id", all.get(i).getAsJsonObject().get("id"));
			post.addProperty("url", host + "/?p=" + str(all.get(i), "id"));
			post.add("title", all.get(i).getAsJsonObject().get("title"));
			posts.add(post);
		}
		answer.addProperty("status", "ok");
		answer.addProperty("count", posts.size());
		answer.addProperty("count_total", all.size());
		answer.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
		answer.add("posts", posts);
		StubServer.sendJson(exchange, answer.toString());
	}

	private static JsonObject track(String host, JsonElement t, int index) {
		JsonObject track = new JsonObject();
		track.add("id", t.getAsJsonObject().get("id"));
		track.add("name", t.getAsJsonObject().get("name"));
		track.addProperty("url", host + "/files/music/" + str(t, "id") + ".mp3");
		track.addProperty("music", String.format("%02d", index + 1));
		return track;
	}

	private static JsonArray array(JsonObject lib, String key) {
		return lib.has(key) ? lib.getAsJsonArray(key) : new JsonArray();
	}

	private static String str(JsonElement e, String key) {
		return e.getAsJsonObject().has(key) ? e.getAsJsonObject().get(key).getAsString() : "";
	}

	private static JsonObject find(JsonArray list, String id) {
		for (JsonElement e : list) {
			if (str(e, "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
