package com.cytabex.yuanpuapp.ql.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.ql.Chatlist;
import com.cytabex.yuanpuapp.tools.YPApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of the chat history list: the contact who wrote last comes first (unread counts and the
 * last message are shown by ChatTest through the screens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatHistoryAdapterTest {

	private BaseAct activity;
	private String me;
	private String suffix;

	@Before
	public void setUp() {
		YPApplication.metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		activity = Robolectric.buildActivity(BaseAct.class).setup().get();
		// The chat state lives for the whole run, so every test uses its own users.
		suffix = String.valueOf(System.nanoTime());
		me = "yp" + "me" + suffix;
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout(null);
	}

	/** the contact (chat user "yp" + id) sends these texts to me; I get them when I log in */
	private void contactWrites(String id, String... texts) {
		EMChatManager manager = EMChatManager.getInstance();
		manager.login("yp" + id, "", null);
		for (String text : texts) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(text));
			message.setAttribute("textType", 0);
			message.setReceipt(me);
			manager.sendMessage(message, null);
		}
		manager.logout(null);
	}

	private Chatlist row(String id, String name) {
		return new Chatlist("c" + id, id, name, "", "0", "", "1", "", "");
	}

	private View bind(ChatHistoryAdapter adapter, int position) {
		return adapter.getView(position, null, new FrameLayout(activity));
	}

	@Test
	public void contactWhoWroteLastComesFirst() throws InterruptedException {
		String zhang = "1" + suffix;
		String li = "2" + suffix;
		contactWrites(zhang, "早");
		// message times are wall-clock milliseconds
		Thread.sleep(20);
		contactWrites(li, "晚上好");
		EMChatManager.getInstance().login(me, "", null);

		ChatHistoryAdapter adapter = new ChatHistoryAdapter(activity);
		List<Chatlist> rows = new ArrayList<Chatlist>();
		rows.add(row(zhang, "张三"));
		rows.add(row(li, "李四"));
		rows.add(row("3" + suffix, "王五"));
		adapter.refresh(rows);

		assertEquals(li, ((Chatlist) adapter.getItem(0)).id);
		assertEquals(zhang, ((Chatlist) adapter.getItem(1)).id);
		assertEquals("1", ((TextView) bind(adapter, 1).findViewById(R.id.unread_msg_number)).getText().toString());
		// A contact without messages shows no badge and no text.
		View silent = bind(adapter, 2);
		assertEquals(View.INVISIBLE, silent.findViewById(R.id.unread_msg_number).getVisibility());
		assertEquals("", ((TextView) silent.findViewById(R.id.message)).getText().toString());
	}
}
