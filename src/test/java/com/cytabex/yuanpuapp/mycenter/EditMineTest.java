/*
 * Tests the profile editor opened from MineInfoShowAct's title bar, against a fixture account
 * whose head images come from the logIn arguments and whose GCheckName lists the allowed surnames.
 * logIn starts the server and writes the matching DLoginInfo, and openEditor calls it first.
 * openEditor then keeps the profile screen in mInfo and starts the editor from that screen's
 * for-result request. Tests edit fields, save through the title bar's right view, and check
 * toasts, the result, the profile screen or the head-photo grid.
 */
package com.cytabex.yuanpuapp.mycenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.tools.Base64StringTool;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EditMineTest {

	private BackendServer mServer;
	private Activity mInfo;

	/** Logs in with the given head images (ID, url pairs) on the account. */
	private void logIn(String... icons) throws Exception {
		StringBuilder list = new StringBuilder();
		// Builds the array body from ID and url pairs: ("801","u1","802","u2") yields {"ID":
		// "801", "url": "u1"},{"ID": "802", "url": "u2"}.
		for (int i = 0; i < icons.length; i += 2) {
			list.append(i == 0 ? "" : ",").append("{\"ID\": \"" + icons[i] + "\", \"url\": \"" + icons[i + 1] + "\"}");
		}
		mServer = AppRun.server("""
				{"accounts": [%s],
				 "commands": {"GCheckName": {"records": [{"surname": "张"}, {"surname": "李"}]}}}
				""".formatted(MinePageTest.ACCOUNT.replace("}", ", \"icons\": [" + list + "]}")));
		DLoginInfo info = new DLoginInfo();
		info.uid = "1001";
		info.pin = "pin1001";
		// The stored icon string joins the urls at indexes 1 and 3 with a comma, so the helper
		// expects either no pairs or exactly two.
		info.icon = icons.length == 0 ? "" : icons[1] + "," + icons[3];
		UserManager.saveLoginInfo(info);
		YPApplication.setPin("pin1001");
	}

	@After
	public void stop() {
		mServer.stop();
	}

	/** My profile's 编辑 opens the editor with the profile it read. */
	private Activity openEditor(String... icons) throws Exception {
		logIn(icons);
		mInfo = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MineInfoShowAct.class));
		AppRun.settle();
		mInfo.findViewById(R.id.titleBar).findViewById(R.id.tv_right).performClick();
		Activity edit = AppRun.start(shadowOf(mInfo).getNextStartedActivityForResult().intent);
		AppRun.settle();
		return edit;
	}

	private static void save(Activity edit) throws Exception {
		edit.findViewById(R.id.titleBar).findViewById(R.id.tv_right).performClick();
		AppRun.settle();
	}

	@Test
	public void savedProfileShowsOnMyProfile() throws Exception {
		Activity edit = openEditor();
		// The surname is prefilled from the fixture account.
		assertEquals("张", ((EditText) edit.findViewById(R.id.et_xing)).getText().toString());
		((EditText) edit.findViewById(R.id.et_zhiye)).setText("教师");
		((EditText) edit.findViewById(R.id.et_aihao)).setText("登山");
		edit.findViewById(R.id.rb_feidan).performClick();
		save(edit);
		AppRun.settle();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// Returning RESULT_OK to the profile screen makes it show the saved fields, next to the
		// fixture's birthplace city.
		shadowOf(mInfo).receiveResult(new Intent(mInfo, EditMineAct.class), Activity.RESULT_OK, null);
		AppRun.settle();
		List<String> texts = AppRun.texts(mInfo.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("教师", "登山", "非单身", "北京市")));
	}

	@Test
	public void emptyNameOrUnknownSurnameIsNotSaved() throws Exception {
		Activity edit = openEditor();
		((EditText) edit.findViewById(R.id.et_ming)).setText("");
		save(edit);
		assertEquals("请将必填项填写完成", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.et_ming)).setText("三");
		((EditText) edit.findViewById(R.id.et_xing)).setText("钱");
		save(edit);
		assertEquals("此姓氏不在百家姓中", ShadowToast.getTextOfLatestToast());
		assertTrue(!edit.isFinishing());
	}

	/** The add cell opens the picture menu; the album's picture, cropped, is uploaded and served back at the URL the editor keeps. */
	@Test
	public void headPhotoIsUploadedAndServedBack() throws Exception {
		Activity edit = openEditor();
		GridView grid = (GridView) edit.findViewById(R.id.headGridview);
		// With no images, item 0 is the add cell, and clicking it opens the picture menu.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.albumTextView).performClick();

		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked photo is a 600-pixel square JPEG, and the crop step later writes a 300-pixel
		// one at the path the crop intent asked for.
		File photo = File.createTempFile("photo", ".jpg");
		writeJpeg(photo, 600);
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		String cropped = ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		writeJpeg(new File(cropped), 300);
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
		AppRun.settle();

		DragData added = (DragData) grid.getAdapter().getItem(0);
		assertTrue(added.iamgUrl, added.iamgUrl.startsWith(mServer.getBaseUrl() + "img/"));
		// The grid shows one cell per image plus the add cell, so one upload gives two items.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(added.iamgUrl, UserManager.getUserHeadImg());
		try (InputStream in = new URL(added.iamgUrl).openStream()) {
			// The served bytes must equal the cropped file as Base64StringTool encodes it at 150
			// by 150, decoded back from Base64.
			assertArrayEquals(Base64.decode(Base64StringTool.fileToBase64(cropped, 150, 150, 0), Base64.DEFAULT), in.readAllBytes());
		}
	}

	private static void writeJpeg(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void deletedHeadPhotoLeavesTheOther() throws Exception {
		Activity edit = openEditor("801", "http://127.0.0.1:9/img/a.jpg", "802", "http://127.0.0.1:9/img/b.jpg");
		GridView grid = (GridView) edit.findViewById(R.id.headGridview);
		// Two images plus the add cell give three items.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteTextView).performClick();
		AppRun.settle();
		assertEquals(2, grid.getAdapter().getCount());
		// Deleting the first image moves 802 to the front and makes its url the head image.
		assertEquals("802", ((DragData) grid.getAdapter().getItem(0)).id);
		assertEquals("http://127.0.0.1:9/img/b.jpg", UserManager.getUserHeadImg());
	}
}
