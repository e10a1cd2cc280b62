/*
 * Runs RecommendAct against the stub server, against no server and against one that sends broken
 * JSON. The list is filled by a background fetch, so each test polls with the shared waitFor
 * helper, which sleeps and idles the main looper between checks.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static com.mivavex.tangbuddhistmusic.activity.tabactivity.BuddhaMusicRepoActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.RecommendItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendActTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void listsAppsFetchesIconsAndOpensAnAddress() throws Exception {
		RecommendAct act = Robolectric.buildActivity(RecommendAct.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.recommend_list);
		// Waits for both rows and for item 1's icon to exist as a file, so the icon fetch has
		// finished as well as the list.
		waitFor(() -> list.getAdapter().getCount() == 2
				&& new File(((RecommendItem) list.getAdapter().getItem(1)).getIcon()).isFile());
		assertNotNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.icon)).getDrawable());

		// Clicked with a null view; position and id are both 1, and the started intent must view
		// that app's address.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://shop.example/apps/chanxiu", intent.getDataString());
	}

	@Test
	public void serverDownReportsFailure() throws Exception {
		// With the server stopped the fetch fails, and only the toast it shows ends the wait.
		StubServer.stop();
		Robolectric.buildActivity(RecommendAct.class).setup();
		waitFor(() -> "获取应用列表失败~".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void badJsonLeavesTheListEmpty() throws Exception {
		StubServer.stop();
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		bad.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write('[');
			exchange.close();
		});
		bad.start();
		try {
			RecommendAct act = Robolectric.buildActivity(RecommendAct.class).setup().get();
			// Any toast ends the wait; the list must still be empty, and finally stops the server
			// so the port is free again.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(0, ((ListView) act.findViewById(R.id.recommend_list)).getAdapter().getCount());
		} finally {
			bad.stop(0);
		}
	}
}
