package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalsavel.cangqiongHDcm.CangQiongMidlet;

/**
 * Stand-in for the mobile operator's game billing SDK, which can't be had here. Every purchase
 * answers "not paid"; only a test's own call to answerNextPaid() makes the next answer "paid".
 */
public class GameInterface {
	public interface BillingCallback {
		void onBillingSuccess(String billingIndex);

		void onBillingFail(String billingIndex);

		void onUserOperCancel(String billingIndex);
	}

	private static boolean nextPaid;

	/** For tests only: the next doBilling answers "paid". */
	public static void answerNextPaid() {
		nextPaid = true;
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/**
	 * Answers on the main thread after the call returns, as the SDK's own dialog would.
	 */
	public static void doBilling(Context context, boolean showUI, boolean repeated,
			final String billingIndex, final BillingCallback callback) {
		// In this stub, context, showUI and repeated are ignored and onUserOperCancel is never
		// called, unlike the SDK, whose callback interface offers that answer for a user's cancel.
		final boolean paid = nextPaid;
		nextPaid = false;
		Log.i("GameInterface", "billing " + billingIndex + ": " + (paid ? "paid" : "not paid"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					callback.onBillingSuccess(billingIndex);
				} else {
					callback.onBillingFail(billingIndex);
				}
			}
		});
	}

	/** The SDK's exit: the game loop stops and the Activity finishes. */
	public static void exit(Activity activity) {
		CangQiongMidlet.bRunning = false;
		activity.finish();
	}

	/** There are no more games to show. */
	public static void viewMoreGames(Activity activity) {
		Log.i("GameInterface", "viewMoreGames: nothing to open");
	}
}
