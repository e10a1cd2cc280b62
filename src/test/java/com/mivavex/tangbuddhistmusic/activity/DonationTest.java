/*
 * Runs the donation screens against StubServer, with AlixUtil.setPaid deciding whether a payment
 * reports success. payDialog builds MyDialogActivity from a given intent, types the donor name and
 * presses OK; board opens BuShisActivity and waits for its list. The tests follow the 30 option
 * through empty, unpaid and paid outcomes, the btn2 path that returns a result to
 * DonationActivity, and the board's row texts.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static com.mivavex.tangbuddhistmusic.activity.tabactivity.BuddhaMusicRepoActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.AlixUtil;
import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.PinLeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DonationTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		// setPaid is set on the class, so its value outlives a test; resetting it keeps a paid run
		// from making later tests paid.
		AlixUtil.setPaid(false);
	}

	private static MyDialogActivity payDialog(Intent intent, String name) {
		MyDialogActivity dialog = Robolectric.buildActivity(MyDialogActivity.class, intent).setup().get();
		((EditText) dialog.findViewById(R.id.name_et_fyg)).setText(name);
		dialog.findViewById(R.id.btn_ok).performClick();
		return dialog;
	}

	private static ListView board() throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(BuShisActivity.class).setup().get().findViewById(R.id.listView_bushibang);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void donationNeedsNameEndsUnpaidOrIsRecorded() throws Exception {
		DonationActivity donation = Robolectric.buildActivity(DonationActivity.class).setup().get();
		donation.findViewById(R.id.btn3).performClick();
		Intent intent = shadowOf(donation).getNextStartedActivity();
		assertEquals(30, intent.getIntExtra("price", 0));
		// zifu is 0 on this path; the btn2 path below sends 1.
		assertEquals("0", intent.getStringExtra("zifu"));

		// An empty name keeps the dialog open and only shows a toast; an unpaid run finishes the
		// dialog with a different toast.
		assertFalse(payDialog(intent, "").isFinishing());
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(payDialog(intent, "未付").isFinishing());
		assertEquals("交易未完成", ShadowToast.getTextOfLatestToast());

		// The phone-state permission is granted only for the paid run.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AlixUtil.setPaid(true);
		final String name = "施主" + System.nanoTime();
		final Activity paid = payDialog(intent, name);
		// The board is opened only after the paid dialog finishes, so its list can already hold
		// the new donor.
		waitFor(() -> paid.isFinishing());
		ListView list = board();
		// Row 0 is the newest donation, with this run's unique name and 30元.
		PinLeBean first = (PinLeBean) list.getAdapter().getItem(0);
		assertEquals(name, first.getName());
		assertEquals("30元", first.getMoney());
		// the unpaid one would come next
		assertFalse("未付".equals(((PinLeBean) list.getAdapter().getItem(1)).getName()));
	}

	@Test
	public void purchaseSdkOrderEndsUnpaid() {
		DonationActivity donation = Robolectric.buildActivity(DonationActivity.class).setup().get();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		donation.findViewById(R.id.btn2).performClick();
		// btn2 starts the dialog for a result, so its intent comes from the started-for-result
		// record.
		Intent intent = shadowOf(donation).getNextStartedActivityForResult().intent;
		assertEquals("1", intent.getStringExtra("zifu"));
		MyDialogActivity dialog = payDialog(intent, "施主");
		// Hands the dialog's result intent back with result code 0, RESULT_CANCELED; the
		// ProgressDialog this leads to must exist but not be showing.
		shadowOf(donation).receiveResult(intent, 0, shadowOf(dialog).getResultIntent());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
	}

	@Test
	public void donorsBoardShowsNamesAndAmounts() throws Exception {
		ListView list = board();
		int last = list.getAdapter().getCount() - 1;
		// getView binds a fresh row, so the displayed name and amount texts are checked, not only
		// the item.
		android.view.View row = list.getAdapter().getView(last, null, list);
		assertEquals("善信", ((TextView) row.findViewById(R.id.pinl_name)).getText().toString());
		assertEquals("12元", ((TextView) row.findViewById(R.id.pinle_money)).getText().toString());
	}
}
