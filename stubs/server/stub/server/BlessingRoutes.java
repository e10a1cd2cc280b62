package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Blessings and donations, seeded from data key "qinyuan" ("recent": how many the recent
 * list holds; "blessings": {user, text}; "donations": {name, price}) and kept in memory:
 * POST /api/qinyuan/token gives a new user's id and token; POST /api/qinyuan/posts (id, token,
 * content) stores a blessing, GET ?id= lists that user's; GET /api/qinyuan/recent lists everyone's
 * latest; POST /api/qinyuan/donations (price, name, imei) records one, GET lists the donors.
 * Lists are newest first.
 */
final class BlessingRoutes {

	private BlessingRoutes() {
	}

	static void register(HttpServer s, JsonObject data) {
		JsonObject seed = data.has("qinyuan") ? data.getAsJsonObject("qinyuan") : new JsonObject();
		int recent = seed.has("recent") ? seed.get("recent").getAsInt() : 10;
		List<String[]> blessings = new ArrayList<>();
		List<String[]> donations = new ArrayList<>();
		Map<String, String> tokens = new ConcurrentHashMap<>();
		for (JsonElement e : seed.has("blessings") ? seed.getAsJsonArray("blessings") : new JsonArray()) {
			blessings.add(new String[] {e.getAsJsonObject().get("user").getAsString(), e.getAsJsonObject().get("text").getAsString()});
		}
		for (JsonElement e : seed.has("donations") ? seed.getAsJsonArray("donations") : new JsonArray()) {
			donations.add(new String[] {e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("price").getAsString()});
		}
		s.createContext("/api/qinyuan/", exchange -> {
			String path = exchange.getRequestURI().getPath().substring("/api/qinyuan/".length());
			boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
			Map<String, String> params = StubServer.params(exchange);
			JsonArray list = new JsonArray();
			synchronized (blessings) {
				if (post && path.equals("token")) {
					String id = String.valueOf(tokens.size() + 1);
					tokens.put(id, UUID.randomUUID().toString());
					JsonObject answer = new JsonObject();
					answer.addProperty("id", id);
					answer.addProperty("token", tokens.get(id));
					StubServer.sendJson(exchange, answer.toString());
					return;
				} else if (post && path.equals("posts")) {
					String content = params.getOrDefault("content", "");
					if (!params.getOrDefault("token", "").equals(tokens.get(params.get("id"))) || content.isEmpty()) {
						StubServer.sendText(exchange, 403, "身份无效");
						return;
					}
					blessings.add(new String[] {params.get("id"), content});
				} else if (post && path.equals("donations")) {
					String name = params.getOrDefault("name", "");
					if (name.isEmpty() || !params.getOrDefault("price", "").matches("[1-9]\\d*")) {
						StubServer.sendText(exchange, 400, "参数无效");
						return;
					}
					donations.add(new String[] {name, params.get("price")});
				} else if (path.equals("posts") || path.equals("recent")) {
					for (int i = blessings.size() - 1; i >= 0 && (path.equals("posts") || list.size() < recent); i--) {
						if (path.equals("recent") || blessings.get(i)[0].equals(params.get("id"))) {
							list.add(blessings.get(i)[1]);
						}
					}
				} else if (path.equals("donations")) {
					for (int i = donations.size() - 1; i >= 0; i--) {
						JsonObject donor = new JsonObject();
						donor.addProperty("name", donations.get(i)[0]);
						donor.addProperty("money", donations.get(i)[1] + "元");
						list.add(donor);
					}
				} else {
					StubServer.sendText(exchange, 404, "no such address");
					return;
				}
			}
			if (post) {
				StubServer.sendText(exchange, 200, "成功");
			} else {
				StubServer.sendJson(exchange, list.toString());
			}
		});
	}
}
