/*
 * Robolectric tests check MainAct after a real login through the login screen against a server
 * seeded with two accounts and canned replies for heartbeat and square messages. The first test
 * checks the counts, the city-filtered message, the QR card, the rotating head pictures, the chat
 * dot fed by an EMChatManager message, and the class each entry starts. The second uses the
 * account with an unfinished profile and isMarry "1". Each test must assign mMain, because
 * tearDown destroys it unconditionally.
 */
package com.cytabex.yuanpuapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.guide.ViewKaiGuan;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	/**
	 * MSquareMsg records are matched on their city field, so only messages from the located city
	 * should appear. The second account has no name or birthday and is married, which drives the
	 * second test.
	 */
	static final String DATA = "{\"accounts\": [{\"uid\": \"1001\", \"mobile\": \"13800000001\", \"pwd\": \"abc123\", \"pin\": \"pin1001\","
			+ " \"surname\": \"张\", \"name\": \"三\", \"sex\": \"1\", \"birthday\": \"1990-05-20\", \"isMarry\": \"0\", \"icons\": []},"
			+ " {\"uid\": \"1002\", \"mobile\": \"13800000002\", \"pwd\": \"abc123\", \"pin\": \"pin1002\", \"surname\": \"李\", \"sex\": \"2\","
			+ " \"isMarry\": \"1\", \"icons\": []}],"
			+ " \"commands\": {\"MHeartBeat\": {\"reply\": {\"P00List\": {\"r_num\": \"7\", \"f_num\": \"4\", \"fmsg_add\": \"0\", \"r_add\": \"0\"}}},"
			+ " \"MSquareMsg\": {\"match\": {\"city\": \"city\"}, \"records\": ["
			+ " {\"kind\": \"list\", \"city\": \"杭州市\", \"pid\": \"2001\", \"sex\": \"1\"},"
			+ " {\"kind\": \"msgList\", \"city\": \"杭州市\", \"msgID\": \"5001\", \"pid\": \"2001\", \"name\": \"王五\", \"content\": \"周末爬山\"},"
			+ " {\"kind\": \"msgList\", \"city\": \"北京市\", \"msgID\": \"5002\", \"pid\": \"2002\", \"name\": \"赵六\", \"content\": \"北京见\"}]}}}";

	private BackendServer mServer;
	private ActivityController<MainAct> mMain;

	@Before
	public void setUp() throws Exception {
		mServer = AppRun.server(DATA);
	}

	@After
	public void tearDown() {
		mServer.stop();
		mMain.pause().stop().destroy();
		// Ends the IM session, so the next test does not start logged in.
		EMChatManager.getInstance().logout(null);
	}

	/** Logs in through the app's login screen, as Launcher does. */
	static void logIn(String mobile) throws Exception {
		ActGuide.mFragValue = ActGuide.FRAG_DENGLU;
		Activity act = Robolectric.buildActivity(ActGuide.class).setup().get();
		AppRun.settle();
		((EditText) act.findViewById(R.id.frag_dl_sjh_ed)).setText(mobile);
		((EditText) act.findViewById(R.id.frag_dl_mm_ed)).setText("abc123");
		ViewKaiGuan kaiguan = (ViewKaiGuan) act.findViewById(R.id.frag_dl_kaiguan);
		// Turns the remember switch on, unlike a default login.
		if (!kaiguan.isOpen()) {
			kaiguan.performClick();
		}
		act.findViewById(R.id.frag_txyzm_dl_tv).performClick();
		AppRun.settle();
		// Drains every intent the login started, so later nextStarted calls see only what MainAct
		// starts.
		while (AppRun.nextStarted() != null) {
		}
	}

	private static String click(Activity act, int id) {
		act.findViewById(id).performClick();
		Intent started = AppRun.nextStarted();
		// The short name is relative to the app package, as in ".ql.ChatContactListAct"; it is
		// null when the click started nothing.
		return started == null ? null : started.getComponent().getShortClassName();
	}

	/** The text in the QR card's picture. */
	private static String qrText(Activity act) throws Exception {
		// Copies the card's background pixels into a ZXing luminance source and decodes them as a
		// QR code; decode throws if no code is found.
		Bitmap bitmap = ((BitmapDrawable) act.findViewById(R.id.QRCode).getBackground()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** Stores a picture with the stand-in as one of the user's head pictures, as the profile editor does. */
	private void uploadHead() throws Exception {
		// A blank 40 by 40 PNG, Base64-encoded into a JSON body with type "1", is sent to
		// GUploadImage as the first account, using the pin header given here.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpURLConnection c = (HttpURLConnection) new URL(mServer.getBaseUrl() + "GUploadImage/").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("pin", "pin1001^^");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"type\": \"1\", \"stream\": \"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}")
					.getBytes(StandardCharsets.UTF_8));
		}
		// Opening the response stream sends the request and waits for the server's reply.
		c.getInputStream().close();
	}

	@Test
	public void mainScreenShowsItsDataAndOpensEachEntry() throws Exception {
		// Two uploads give the main screen two head pictures to alternate between.
		uploadHead();
		uploadHead();
		logIn("13800000001");
		mMain = Robolectric.buildActivity(MainAct.class).setup();
		Activity act = mMain.get();
		AppRun.settle(3000);
		// heartbeat counts, the nearby tile for the located city, the QR card with the user id
		List<String> texts = AppRun.texts(act.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共7人", "共4人", "王五：周末爬山")));
		// The other city's message is filtered out.
		assertFalse(texts.contains("赵六：北京见"));
		assertEquals(View.GONE, act.findViewById(R.id.sceneLayout).getVisibility());
		// The card's text ends with the logged-in uid.
		assertTrue(qrText(act).endsWith("pid=1001"));
		// the head pictures take turns; the first is also the head in the nearby tile
		assertTrue(((ImageView) act.findViewById(R.id.headIV)).getDrawable() instanceof BitmapDrawable);
		View second = act.findViewById(R.id.image2);
		int shown = second.getVisibility();
		// Polls for up to 20 settles of 500 until image2's visibility changes, which proves the
		// pictures take turns.
		for (int i = 0; i < 20 && second.getVisibility() == shown; i++) {
			AppRun.settle(500);
		}
		assertTrue(second.getVisibility() != shown);

		// a new message from the IM stand-in lights the chat dot
		View hongdian = act.findViewById(R.id.chatview_hongdian);
		assertEquals(View.GONE, hongdian.getVisibility());
		String me = UserManager.getHuanxinUser();
		// Logs in as the second account's chat user, sends a text to the first, then logs back in
		// as the first, so the message arrives as new.
		EMChatManager.getInstance().login("yp13800000002", "", null);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("你好"));
		message.setReceipt(me);
		EMChatManager.getInstance().sendMessage(message, null);
		EMChatManager.getInstance().login(me, "", null);
		AppRun.settle(200);
		assertEquals(View.VISIBLE, hongdian.getVisibility());

		assertEquals(".ql.ChatContactListAct", click(act, R.id.chatview));
		// Opening the chat list clears the dot.
		assertEquals(View.GONE, hongdian.getVisibility());
		assertEquals(".base.ActGuide", click(act, R.id.renmaiLayout));
		// Each ActGuide entry is told apart by the mFragValue it sets before starting.
		assertEquals(13, ActGuide.mFragValue);
		assertEquals(".base.ActGuide", click(act, R.id.shurenquanview));
		assertEquals(6, ActGuide.mFragValue);
		assertEquals(".oy.NearByAct", click(act, R.id.connectionNearByView));
		assertEquals(".oy.InfoSquareAct", click(act, R.id.msgTV));
		assertEquals(".love.ImproveLoveInfoAct", click(act, R.id.lookingforloveView));
		assertEquals(".main.SearchAct", click(act, R.id.searchTv));
		assertEquals(".main.YuYinAct", click(act, R.id.yuyinsearch));
		assertEquals(".fatepool.MyfatepoolAct", click(act, R.id.yuanpulayout));
		assertEquals(".mycenter.MinePageAct", click(act, R.id.headImageLayout));
		assertEquals(".y.MeasurementAct", click(act, R.id.yuanpucepingLayout));
	}

	@Test
	public void unfinishedProfileGetsTipsAndMarriedUserTheDialog() throws Exception {
		logIn("13800000002");
		mMain = Robolectric.buildActivity(MainAct.class).setup();
		Activity act = mMain.get();
		AppRun.settle(3000);
		// no heartbeat without the profile, the tips over the screen lead to the profile form
		List<String> texts = AppRun.texts(act.getWindow().getDecorView());
		// Without a finished profile, the tips show and no heartbeat count appears.
		assertTrue(texts.toString(), texts.contains("去完善") && !texts.contains("共7人"));
		// This account's QR card carries pid 0 instead of its uid.
		assertTrue(qrText(act).endsWith("pid=0"));
		assertEquals(".mycenter.EditMineAct", click(act, R.id.tv_commit));
		// married: the dialog instead of the love list; single: the sorted love list
		assertNull(click(act, R.id.lookingforloveView));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		UserManager.setUserMarriage("2");
		assertEquals(".love.LoveSortConditionAct", click(act, R.id.lookingforloveView));
	}
}
