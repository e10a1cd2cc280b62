/*
 * Exercises the blessing screens against StubServer. PrayDialog rejects contents outside 5 to 150
 * characters and posts a valid one; the recent list from QinyuanUrl.getrecent then opens in
 * SelectMyCommentActivity, which leads on to MyCommentActivity. Other tests cover the empty state,
 * the follow-up dialog leading to DonationActivity, and recent blessings reaching the player
 * screen.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static com.mivavex.tangbuddhistmusic.activity.tabactivity.BuddhaMusicRepoActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.constant.QinyuanUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BlessingTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each screen's requests have a server to reach.
		StubServer.start();
	}

	private static String row(ListView list, int i) {
		return (String) list.getAdapter().getItem(i);
	}

	@Test
	public void blessingIsCheckedPostedAndListed() throws Exception {
		final PrayDialog pray = Robolectric.buildActivity(PrayDialog.class).setup().get();
		// Clicking before the dialog's start-up request stores the token in the qinyuan
		// preferences would race that request, so the test waits for the token.
		waitFor(() -> app.getSharedPreferences("qinyuan", Context.MODE_PRIVATE).getString("token", null) != null);
		EditText content = (EditText) pray.findViewById(R.id.pray_ed_content);
		// One value just past each end of the range: 4 characters, and 151 copies of 福 built from
		// a 151-length char array. Both must give the same toast.
		for (String refused : new String[] {"一二三四", new String(new char[151]).replace('\0', '福')}) {
			ShadowToast.reset();
			content.setText(refused);
			pray.findViewById(R.id.pray_bt_ok).performClick();
			assertEquals("祝福语在5~150个字内", ShadowToast.getTextOfLatestToast());
		}
		// nanoTime makes the text unique, so the rows checked below can only match this run's
		// post.
		String text = "愿众生安乐" + System.nanoTime();
		((EditText) pray.findViewById(R.id.pray_ed_title)).setText("家人");
		content.setText(text);
		pray.findViewById(R.id.pray_bt_ok).performClick();
		waitFor(() -> pray.isFinishing());
		assertEquals(LeshiQuanZhenDialog.class.getName(), shadowOf(pray).getNextStartedActivity().getComponent().getClassName());

		// The recent blessings go in as the content extra; row 0 must be the new one, shown as the
		// title, space, colon, space and the content.
		Intent intent = new Intent(app, SelectMyCommentActivity.class)
				.putStringArrayListExtra("content", (ArrayList<String>) QinyuanUrl.getrecent(app));
		Activity select = Robolectric.buildActivity(SelectMyCommentActivity.class, intent).setup().get();
		assertEquals("家人 : " + text, row((ListView) select.findViewById(R.id.My_comment_list), 0));
		select.findViewById(R.id.My_comment_content).performClick();
		Activity mine = Robolectric.buildActivity(MyCommentActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.My_comment_list);
		waitFor(() -> list.getAdapter() != null);
		// Exactly one row is expected: the blessing posted above.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("家人 : " + text, row(list, 0));
	}

	@Test
	public void noBlessingYet() throws Exception {
		Robolectric.buildActivity(MyCommentActivity.class).setup();
		// With nothing posted in this test, the toast appears once the screen's request returns,
		// so waitFor polls for it.
		waitFor(() -> "你还没有祝福".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void afterPostingOfferDonation() {
		Activity dialog = Robolectric.buildActivity(LeshiQuanZhenDialog.class).setup().get();
		dialog.findViewById(R.id.pray_bt_dialog_ok).performClick();
		assertEquals(DonationActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void playerShowsRecentBlessings() throws Exception {
		final PlayingActivity player = Robolectric.buildActivity(PlayingActivity.class).setup().get();
		final TextView line = (TextView) player.findViewById(R.id.play_paomadeng);
		// Polls until the recent blessings served by StubServer reach the play_paomadeng line.
		waitFor(() -> line.getText().toString().contains("平安 : 愿众生离苦得乐"));
	}
}
