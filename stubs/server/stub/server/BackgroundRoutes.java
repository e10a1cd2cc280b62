package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Background sets, from data key "backgrounds": each set has an id, a name and one colour
 * per image. "/api/backgrounds" lists the sets with their image addresses on the asking host;
 * "/files/bg/{id}/{n}.png" is image n of set id, a small PNG drawn in that colour.
 */
final class BackgroundRoutes {

	private static final Pattern IMAGE = Pattern.compile("/files/bg/(\\d+)/(\\d+)\\.png");

	private BackgroundRoutes() {
	}

	static void register(HttpServer s, JsonObject data) {
		JsonArray sets = data.has("backgrounds") ? data.getAsJsonArray("backgrounds") : new JsonArray();
		s.createContext("/api/backgrounds", exchange -> {
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/bg/";
			JsonArray list = new JsonArray();
			for (JsonElement e : sets) {
				JsonObject set = e.getAsJsonObject();
				JsonObject item = new JsonObject();
				item.add("id", set.get("id"));
				item.add("name", set.get("name"));
				JsonArray images = new JsonArray();
				for (int n = 0; n < set.getAsJsonArray("colors").size(); n++) {
					images.add(base + set.get("id").getAsInt() + "/" + n + ".png");
				}
				item.add("images", images);
				list.add(item);
			}
			StubServer.sendJson(exchange, list.toString());
		});
		s.createContext("/files/bg/", exchange -> {
			Matcher m = IMAGE.matcher(exchange.getRequestURI().getPath());
			String color = null;
			if (m.matches()) {
				for (JsonElement e : sets) {
					JsonObject set = e.getAsJsonObject();
					JsonArray colors = set.getAsJsonArray("colors");
					int n = Integer.parseInt(m.group(2));
					if (set.get("id").getAsString().equals(m.group(1)) && n < colors.size()) {
						color = colors.get(n).getAsString();
					}
				}
			}
			if (color == null) {
				StubServer.sendText(exchange, 404, "no such image");
				return;
			}
			StubServer.sendPng(exchange, 48, 32, color);
		});
	}
}
