package com.mivavex.tangbuddhistmusic.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivavex.tangbuddhistmusic.bean.PinLeBean;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 祈愿: blessings and donations on the server. Blessings are posted under the id and token that
 * getIdAndToken obtains once and keeps in the "qinyuan" preferences. Every call blocks, so it is
 * made off the main thread; a failed call gives null (the post gives "失败").
 */
public class QinyuanUrl {

	private static final String URL = "http://api.example/api/qinyuan/";

	/** Asks the server for an id and token when none is kept yet. */
	public static void getIdAndToken(Context context) {
		SharedPreferences sp = prefs(context);
		if (sp.getString("token", null) != null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(request(new HttpPost(URL + "token")));
			sp.edit().putString("id", json.getString("id")).putString("token", json.getString("token")).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Posts a blessing; the server answers "成功" when it is kept. */
	public static String getCreatepost(String content, Context context) {
		SharedPreferences sp = prefs(context);
		String result = post("posts", "id", sp.getString("id", ""), "token", sp.getString("token", ""), "content", content);
		return result == null ? "失败" : result;
	}

	/** This user's blessings, newest first; empty when there are none. */
	public static List<String> getall(Context context) {
		return list("posts?id=" + prefs(context).getString("id", ""), new TypeToken<ArrayList<String>>() {});
	}

	/** The latest blessings of all users, newest first; null when there are none. */
	public static List<String> getrecent(Context context) {
		List<String> list = list("recent", new TypeToken<ArrayList<String>>() {});
		return list == null || list.isEmpty() ? null : list;
	}

	/** The donors, newest first. */
	public static List<PinLeBean> getbushi() {
		return list("donations", new TypeToken<ArrayList<PinLeBean>>() {});
	}

	/** Records a paid donation. */
	public static boolean initInstance(int price, String name, String imei) {
		return "成功".equals(post("donations", "price", String.valueOf(price), "name", name, "imei", String.valueOf(imei)));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qinyuan", Context.MODE_PRIVATE);
	}

	private static <T> T list(String path, TypeToken<T> type) {
		try {
			return new Gson().fromJson(request(new HttpGet(URL + path)), type.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String post(String path, String... params) {
		try {
			HttpPost httpPost = new HttpPost(URL + path);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (int i = 0; i < params.length; i += 2) {
				pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			return request(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String request(HttpUriRequest request) throws Exception {
		return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
	}
}
