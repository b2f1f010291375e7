/*
 * Launches the app through start() and prints the class of the screen it reaches, then every
 * visible non-empty text in its view tree, depth first.
 */
package com.rd.cxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The start example: the host's part only. Runs the launcher against the backend stand-in and prints the screen reached. */
public class Start extends AppTest {

	@Test
	public void showScreen() throws Exception {
		Activity screen = start();
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Returns at once for a view that is not VISIBLE, so nothing under a hidden or gone parent is
	 * printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
