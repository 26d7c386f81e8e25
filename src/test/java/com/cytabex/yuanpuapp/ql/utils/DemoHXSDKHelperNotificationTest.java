package com.cytabex.yuanpuapp.ql.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cytabex.yuanpuapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The notification text for a new chat message: the sender's name, then the text with each
 * expression replaced by the expression word, or a fixed word for big expressions and cards;
 * several messages are summed up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoHXSDKHelperNotificationTest {

	private Application app;
	private HXNotifier.HXNotificationInfoProvider provider;

	/** the app's helper, put back after: a new helper replaces HXSDKHelper.getInstance() for later tests */
	private HXSDKHelper previous;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		previous = HXSDKHelper.getInstance();
		DemoHXSDKHelper helper = new DemoHXSDKHelper();
		helper.appContext = app;
		provider = helper.getNotificationListener();
	}

	@After
	public void tearDown() throws Exception {
		Field me = HXSDKHelper.class.getDeclaredField("me");
		me.setAccessible(true);
		me.set(null, previous);
	}

	private EMMessage text(String body, int textType) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(body));
		message.setAttribute("textType", textType);
		message.setAttribute("username", "小王");
		return message;
	}

	@Test
	public void expressionsInTextAreShownAsTheExpressionWord() {
		String expression = app.getString(R.string.expression);

		assertEquals("小王: 你好" + expression + "吗" + expression,
				provider.getDisplayedText(text("你好" + SmileUtils.ee_1 + "吗" + SmileUtils.ee_35, 0)));
	}

	@Test
	public void bigExpressionAndCardShowFixedWords() {
		assertEquals("小王: " + app.getString(R.string.donghuabiaoqing),
				provider.getDisplayedText(text(SmileUtils.facial_3, 1)));
		assertEquals("小王: " + app.getString(R.string.mingpian), provider.getDisplayedText(text("张三", 2)));
	}

	@Test
	public void severalMessagesAreSummedUp() {
		EMMessage message = text("在吗", 0);

		assertEquals("小王: 在吗", provider.getLatestText(message, 1, 1));
		assertEquals("小王发来了3条消息", provider.getLatestText(message, 1, 3));
		assertEquals("2个联系人，发来了5条消息", provider.getLatestText(message, 2, 5));
	}
}
