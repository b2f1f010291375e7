// Stand-in for AndBase's AbDialogUtil: shows one dialog at a time holding the given view.
package com.ab.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AbDialogUtil {
	private static Dialog dialog;

	/**
	 * This stub ignores the four animation arguments and shows a plain Dialog, while AndBase
	 * applies them to the dialog fragment's transaction.
	 */
	public static void showDialog(View view, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
		removeDialog(view.getContext());
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog = new Dialog(view.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}

	public static void removeDialog(Context context) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
