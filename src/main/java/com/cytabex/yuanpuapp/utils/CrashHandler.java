/*
 * Catches any exception no thread handled, saves it, then hands it on. init installs this single
 * instance as the process-wide default handler and keeps the handler it replaces. On a crash,
 * uncaughtException builds a report from the thread name and stack trace. It logs the report and
 * writes it to a time-named file in the app's private "crash" folder. The exception then goes to
 * the handler that was replaced. Crashes are only caught after init has run, and init also sets
 * the context that saveCrashInfo needs to find the folder.
 */
package com.cytabex.yuanpuapp.utils;

import android.content.Context;

import com.cytabex.yuanpuapp.common.Logg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃跟踪：未捕获的异常写入应用目录下crash文件夹，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	/**
	 * Synchronized so that two threads asking at the same time still get one shared instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context lives as long as the process, so a static handler holding it
		// keeps no Activity alive.
		mContext = context.getApplicationContext();
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written before the saved handler runs, because that handler may end the
		// process.
		saveCrashInfo(thread, ex);
		// If no default handler was installed before init, the crash is only recorded and nothing
		// else handles it.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 文件名为crash-时间.log
	 */
	private void saveCrashInfo(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		String info = "thread: " + thread.getName() + "\n" + writer.toString();
		Logg.e("CrashHandler", info);
		FileWriter fileWriter = null;
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			// The result is ignored: if the folder can't be made, the FileWriter below throws and
			// the catch takes it.
			dir.mkdirs();
			// Names go down to the second, so two crashes in the same second share one file name
			// and the later one overwrites the earlier.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
			fileWriter = new FileWriter(new File(dir, "crash-" + time + ".log"));
			fileWriter.write(info);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
