/*
 * Checks GetDataManager end to end against a BackendServer running in the same process. Each test
 * builds a JSON parameter object and encodes every value with CommonTools.string2DesWithUrlCode.
 * It then calls GetDataManager.get with a command, the entity class to parse into and an anonymous
 * callback, and calls AppRun.settle before reading what the callback stored in atomic holders.
 * setUp starts the server, initialises GetDataManager and sets the pin, in that order; tearDown
 * clears the server property and stops the server.
 */
package com.cytabex.yuanpuapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.mycenter.entity.CompnayList;
import com.cytabex.yuanpuapp.tools.MD5;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.ServerError;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * GetDataManager against the backend stand-in (stubs/server) started in-process on loopback, with
 * the server setting pointed at it and the sample data (account 1001 is logged in with pin "pin1001").
 */
@RunWith(RobolectricTestRunner.class)
public class GetDataManagerTest {

	/**
	 * Created in setUp and stopped in tearDown.
	 */
	private BackendServer mServer;

	@Before
	public void setUp() throws Exception {
		// The sample data file decides what each command replies, so the expected values in the
		// asserts come from it.
		mServer = AppRun.server(new File("stubs/server/sample-data.json"));
		GetDataManager.init(RuntimeEnvironment.getApplication());
		YPApplication.setPin("pin1001");
	}

	@After
	public void tearDown() {
		// Clearing the property keeps a later test from sending requests to this server after it
		// stops.
		System.clearProperty(GetDataManager.SERVER_PROPERTY);
		mServer.stop();
	}

	@Test
	public void replyIsParsedIntoTheEntityOnTheMainThread() throws Exception {
		JsonObject params = new JsonObject();
		params.addProperty("type", CommonTools.string2DesWithUrlCode("1"));
		// The callbacks are anonymous classes and can only capture final locals, so results are
		// passed out through atomic holders.
		final AtomicReference<CompnayList> reply = new AtomicReference<CompnayList>();
		final AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
		final AtomicBoolean onMainThread = new AtomicBoolean();
		GetDataManager.get(Urls.CmdGet.GLIST, params, new IVolleyResponse<CompnayList>() {

			@Override
			public void onResponse(CompnayList t) {
				// Comparing loopers checks that the reply is delivered on the main thread, not
				// only that it arrives.
				onMainThread.set(Looper.myLooper() == Looper.getMainLooper());
				reply.set(t);
			}

			@Override
			public void onErrorListener(VolleyError volleyError) {
				error.set(volleyError);
			}
		}, CompnayList.class, "test");

		// The asserts below read the holders only after settle has returned.
		AppRun.settle(0);

		assertNull(error.get());
		assertNotNull(reply.get());
		assertTrue(onMainThread.get());
		// A code of 0 is the success case, with the single entry from the sample data parsed into
		// list.
		assertEquals(0, reply.get().getCode());
		assertEquals(1, reply.get().list.size());
		assertEquals("示例科技", reply.get().list.get(0).title);
		assertEquals("1", reply.get().list.get(0).isDefault);
	}

	@Test
	public void wrongPasswordReachesOnErrorListenerWithTheServersCode() throws Exception {
		String key = "USER_KEY_PLACEHOLDER";
		JsonObject params = new JsonObject();
		// The key is appended before hashing, and the MD5 hex is then encoded like any other
		// parameter; the password here does not match the account's.
		params.addProperty("mobile", CommonTools.string2DesWithUrlCode(MD5.getMD5("13800000001" + key)));
		params.addProperty("pwd", CommonTools.string2DesWithUrlCode(MD5.getMD5("wrong123" + key)));
		final AtomicReference<DLoginInfo> reply = new AtomicReference<DLoginInfo>();
		final AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
		GetDataManager.get(Urls.CmdGet.DLOGIN, params, new IVolleyResponse<DLoginInfo>() {

			@Override
			public void onResponse(DLoginInfo t) {
				reply.set(t);
			}

			@Override
			public void onErrorListener(VolleyError volleyError) {
				error.set(volleyError);
			}
		}, DLoginInfo.class, "test");

		AppRun.settle(0);

		assertNull(reply.get());
		// A non-zero reply arrives as a ServerError. Its message is the server's JSON body, so the
		// code "1" is parsed back out of it.
		assertTrue(error.get() instanceof ServerError);
		assertEquals("1", JsonParser.parseString(error.get().getMessage()).getAsJsonObject().get("code").getAsString());
	}
}
