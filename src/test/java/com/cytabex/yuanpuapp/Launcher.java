package com.cytabex.yuanpuapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.guide.ViewKaiGuan;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

/**
 * Starts the app as a person would, under Robolectric: the backend stand-in on loopback, SplashAct from the
 * manifest's LAUNCHER, each started screen followed; prints the screen that ends up showing and its texts, and
 * saves it as target/launcher.png. Not a test of its own (Surefire skips it unless named):
 *
 *   mvn -q test -Dtest=Launcher [-Dlauncher.data=FILE] [-Dlauncher.first=false] [-Dlauncher.login=MOBILE:PASSWORD]
 *       [-Dyuanpu.location.city=...] [-Dyuanpu.speech.text=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	private BackendServer mServer;

	@After
	public void stop() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	@Test
	public void start() throws Exception {
		mServer = AppRun.server(new File(System.getProperty("launcher.data", "stubs/server/sample-data.json")));
		String login = System.getProperty("launcher.login", "");
		if (!login.isEmpty() || "false".equals(System.getProperty("launcher.first"))) {
			SharePreferUtil.putBoolean("first", false);
		}
		if (!login.isEmpty()) {
			logIn(login.split(":", 2));
		}
		Activity shown = AppRun.follow(Robolectric.buildActivity(SplashAct.class).setup().get());
		AppRun.settle(3000);
		shown = AppRun.follow(shown);
		AppRun.settle();

		View root = shown.getWindow().getDecorView();
		System.out.println("[launcher] showing " + shown.getClass().getName());
		for (String text : AppRun.texts(root)) {
			System.out.println("[launcher]   " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[launcher] saved " + png.getAbsolutePath());
	}

	/** Logs in through the app's own login screen, with the remember switch on, so the splash goes on to the main screen. */
	private void logIn(String[] mobileAndPassword) throws Exception {
		ActGuide.mFragValue = ActGuide.FRAG_DENGLU;
		Activity act = Robolectric.buildActivity(ActGuide.class).setup().get();
		AppRun.settle();
		((EditText) act.findViewById(R.id.frag_dl_sjh_ed)).setText(mobileAndPassword[0]);
		((EditText) act.findViewById(R.id.frag_dl_mm_ed)).setText(mobileAndPassword[1]);
		ViewKaiGuan kaiguan = (ViewKaiGuan) act.findViewById(R.id.frag_dl_kaiguan);
		if (!kaiguan.isOpen()) {
			kaiguan.performClick();
		}
		act.findViewById(R.id.frag_txyzm_dl_tv).performClick();
		AppRun.settle();
		System.out.println("[launcher] logged in: " + com.cytabex.yuanpuapp.tools.UserManager.isLogin());
		while (AppRun.nextStarted() != null) {
			// the main screen the login opens is shown again from the splash
		}
	}
}
