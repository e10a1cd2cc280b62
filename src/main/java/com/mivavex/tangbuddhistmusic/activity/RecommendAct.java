/*
 * Fetches a recommendation list with an xUtils GET and parses its "tuijians" array with Gson into
 * the list the adapter shares. It then runs DownloadTask to save each icon to the cache directory,
 * swap the icon URL for the local path, and refresh the list once all icons are done. Tapping a
 * row opens that item's URL with ACTION_VIEW.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivavex.tangbuddhistmusic.adapter.RecommendAdapter;
import com.mivavex.tangbuddhistmusic.bean.RecommendItem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private RecommendAdapter mAdapter;

    private List<RecommendItem> mRecommendItems;

    private String GET_RECOMMEND_URL = "http://api.example/api/apis/tuijian/android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initInstance creates mAdapter, which initWidget then attaches to the ListView, so this
        // order is required.
        initInstance();
        initWidget();
    }

    private void initInstance() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, GET_RECOMMEND_URL, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                Toast.makeText(RecommendAct.this, "获取应用列表失败~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    // The body must be an object whose "tuijians" field holds a JSON array as
                    // text; only JSONException is caught here, so Gson parse errors are not
                    // handled.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    final String content = jsonObject.getString("tuijians");
                    Log.e("JRSEN", "服务器返回的数据" + content);
                    Gson gson = new Gson();
                    List<RecommendItem> items = gson.fromJson(content,
                            new TypeToken<List<RecommendItem>>() {
                            }.getType());
                    // The adapter already holds this list, but it is not notified here; the
                    // refresh happens in DownloadTask.onPostExecute.
                    mRecommendItems.addAll(items);
                    Toast.makeText(RecommendAct.this, "获取应用列表成功~", Toast.LENGTH_LONG).show();

                    //download icon
                    new DownloadTask().execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RecommendAct.this, "获取应用列表失败~", Toast.LENGTH_LONG).show();
                }
            }
        });

        mRecommendItems = new ArrayList<RecommendItem>();
        mAdapter = new RecommendAdapter(mRecommendItems, this);
    }

    private void initWidget() {
        setContentView(R.layout.act_recommend);
        ListView listView = (ListView) findViewById(R.id.recommend_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index mRecommendItems directly because the list has no header view.
        RecommendItem recommendItem = mRecommendItems.get(position);
        String downloadUrl = recommendItem.getUrl();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Downloads the icons one by one on a background thread; a failure skips only that item.
     */
    private final class DownloadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            Log.e("JRSEN", "start download thread");
            FileOutputStream fos = null;
            DataInputStream dis = null;
            HttpURLConnection conn = null;
            for (int i = 0; i < mRecommendItems.size(); i++) {
                try {

                    String imageUrl = mRecommendItems.get(i).getIcon();
                    // The file name keeps the leading slash, e.g. ".../img/a.png" gives "/a.png"
                    // under the cache directory; icons with the same name overwrite each other,
                    // and a URL without "/" throws and is skipped.
                    File targetPath = new File(getCacheDir(),
                            imageUrl.substring(imageUrl.lastIndexOf("/")));

                    Log.e("JRSEN", "从" + imageUrl + "下载图片" + " 保存路径 " + targetPath.getAbsolutePath());
                    URL url = new URL(imageUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // A non-200 response throws, so that item keeps its remote icon URL.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("Server returned HTTP " + conn.getResponseCode()
                                + " " + conn.getResponseMessage());
                    }

                    dis = new DataInputStream(conn.getInputStream());
                    fos = new FileOutputStream(targetPath);

                    byte[] buffer = new byte[1024];

                    int len;
                    while ((len = dis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();

                    // The icon is switched to the local path only after the whole file has been
                    // copied.
                    mRecommendItems.get(i).setIcon(targetPath.getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                    // the other icons are still fetched
                    continue;
                } finally {
                    // Streams are set to null after closing so a later iteration that fails early
                    // does not close them again.
                    try {
                        if (null != dis) {
                            dis.close();
                            dis = null;
                        }
                        if (null != fos) {
                            fos.close();
                            fos = null;
                        }
                        if (null != conn) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            Log.e("JRSEN", " 图片下载完成 ");
            // A single refresh after every icon has been tried.
            mAdapter.notifyDataSetChanged();
        }
    }
}
