/*
 * Replaces the process-wide uncaught exception handler. Each uncaught throwable goes first to the
 * optional callback given to install, then is logged. After that it is either passed to the
 * previously installed default handler, or, after a half-second pause, answered by opening the
 * start screen and killing the process when the crashing thread is named "main". Only the first
 * call to install has any effect.
 */
package com.dramevik.chat.Cockroach;

import android.content.Intent;
import android.os.Process;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;

@Deprecated
public class Cockroach {
	public interface ExceptionHandler {

		void onException(Thread thread, Throwable throwable);

	}


	private static Thread.UncaughtExceptionHandler crashHandler =
			new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable throwable) {
					if ((exceptionHandler != null)) {
						exceptionHandler.onException(thread, throwable);
					}

					// handleException logs and returns true for any non-null throwable, so the
					// earlier default handler is reached only when the throwable is null.
					boolean handled = handleException(throwable);
					if (!handled && defaultHandler != null) {
						defaultHandler.uncaughtException(thread, throwable);
					} else {
						try {
							// An interrupt during the pause is swallowed, so the thread-name check
							// still runs.
							Thread.sleep(500L);
						} catch (InterruptedException e) {

						}
						// A crash on the main thread restarts the app from the start screen
						if ("main".equals(thread.getName())) {
							Intent intent = new Intent(AppCache.getContext(), ChatStartActivity.class);
							intent.setFlags(268435456);
							AppCache.getContext().startActivity(intent);
							Process.killProcess(Process.myPid());
						}
					}

				}
			};

	private static ExceptionHandler exceptionHandler;

	private static Thread.UncaughtExceptionHandler defaultHandler;


	private static boolean installed = false;


	private static boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		LogUtil.log("CrashHandler", "handleException：" + throwable.getMessage());
		return true;
	}

	/**
	 * The earlier default handler is captured before crashHandler replaces it; the installed flag
	 * keeps a second call from capturing crashHandler itself as that handler.
	 */
	public static synchronized void install(ExceptionHandler exceptionHandler) {
		if (installed) {
			return;
		}
		installed = true;
		Cockroach.exceptionHandler = exceptionHandler;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}


}
