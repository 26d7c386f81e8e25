/*
 * Follows the customer-service row of the chat list into the service screen, against a
 * BackendServer whose GService command holds one question and answer. A question is sent, and both
 * it and the answer must appear with the input cleared. The server is then stopped, and a second
 * send must show the failure toast and keep the typed text.
 */
package com.cytabex.yuanpuapp.ql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CallCenterTest {

	private BackendServer mServer;

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** The team row at the top of the chat list opens customer service; a question gets the answer the service gives for it. */
	@Test
	public void questionGetsAnswer() throws Exception {
		// Account 5 with pin tok5 matches the logIn call below.
		mServer = AppRun.server("{\"accounts\":[{\"uid\":\"5\",\"pin\":\"tok5\"}],\"commands\":{\"GService\":{\"records\":["
				+ "{\"question\":\"密码\",\"answer\":\"在设置里可以修改密码。\"}]}}}");
		AppRun.logIn("5", "tok5", null);
		Activity list = Robolectric.buildActivity(ChatContactListAct.class).setup().get();
		AppRun.settle();
		((com.cytabex.yuanpuapp.ui.LazyListView) list.findViewById(R.id.pullfreshlistview)).getRefreshableView().getChildAt(1)
				.performClick();
		Activity service = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		View root = service.getWindow().getDecorView();
		assertTrue(AppRun.texts(root).contains("欢迎您来到缘谱，请问您有什么问题？"));
		EditText question = (EditText) service.findViewById(R.id.msgEdittext);
		question.setText("怎么改密码");
		service.findViewById(R.id.btn_send).performClick();
		AppRun.settle();
		List<String> texts = AppRun.texts(root);
		assertTrue(texts.toString(), texts.contains("怎么改密码") && texts.contains("在设置里可以修改密码。"));
		assertEquals("", question.getText().toString());

		// With the server stopped, the next request fails.
		mServer.stop();
		question.setText("还在吗");
		service.findViewById(R.id.btn_send).performClick();
		AppRun.settle();
		assertEquals("失败，请重试。", ShadowToast.getTextOfLatestToast());
		// The unsent text stays in the input so it can be sent again.
		assertEquals("还在吗", question.getText().toString());
	}
}
