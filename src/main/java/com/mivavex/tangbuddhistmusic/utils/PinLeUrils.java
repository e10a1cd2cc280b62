package com.mivavex.tangbuddhistmusic.utils;

import com.mivavex.tangbuddhistmusic.bean.PinLeBean;
import com.palm6.tangbuddhistmusicd.bean.FoLeClassificationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the online lists: articles, the tracks of a tag or album, the albums of a category;
 * get gives any list's text.
 * Runs on the caller's (worker) thread.
 */
public final class PinLeUrils {

	private static final String MUSIC_TAG_URL = "http://music.example/api/apis/musics/tag/";
	private static final String MUSIC_SPECIAL_URL = "http://music.example/api/apis/specials/";

	/**
	 * The articles of one page of a category address (get_category_posts).
	 */
	public static List<PinLeBean> getData(String url) throws ClientProtocolException,
			IOException, JSONException {
		JSONArray posts = new JSONObject(get(url)).getJSONArray("posts");
		List<PinLeBean> list = new ArrayList<PinLeBean>();
		for (int i = 0; i < posts.length(); i++) {
			JSONObject post = posts.getJSONObject(i);
			PinLeBean bean = new PinLeBean();
			bean.setTitle(post.getString("title"));
			bean.setUrl(post.getString("url"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * The tracks of a tag or an album; null when the fetch fails.
	 */
	public static ArrayList<FoLeClassificationBean> getMusicData(String tag) {
		return getList(MUSIC_TAG_URL + tag);
	}

	/**
	 * The albums of a category; null when the fetch fails.
	 */
	public static ArrayList<FoLeClassificationBean> getMusicSpecialData(String id) {
		return getList(MUSIC_SPECIAL_URL + id);
	}

	private static ArrayList<FoLeClassificationBean> getList(String url) {
		try {
			JSONArray array = new JSONArray(get(url));
			ArrayList<FoLeClassificationBean> list = new ArrayList<FoLeClassificationBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				FoLeClassificationBean bean = new FoLeClassificationBean();
				bean.id = json.getString("id");
				bean.name = json.getString("name");
				bean.url = json.optString("url");
				bean.music = json.optString("music");
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The body of a GET answered 200, as UTF-8 text.
	 */
	public static String get(String url) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		int code = response.getStatusLine().getStatusCode();
		if (code != HttpStatus.SC_OK) {
			throw new HttpResponseException(code, url);
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
