/*
 * start builds the home screen through its whole start-up and prints the visible text by walking
 * the decor view depth-first. It then draws the same view into a bitmap of its laid-out size and
 * writes that bitmap as a PNG.
 */
package net.belvenor.beta.parole;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, run by `mvn -q test -Dtest=ParoleLauncher`: starts Parole as Android does
 * (ParoleApp, then ParoleActivity through its lifecycle), prints the text of each visible view and
 * writes a screenshot of the home screen to target/parole-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParoleLauncher {

	@Test
	public void start() throws Exception {
		View root = Robolectric.buildActivity(ParoleActivity.class).setup().get().getWindow().getDecorView();
		print(root);
		// Native graphics mode makes draw render real pixels, so the PNG shows the screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/parole-home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/parole-home.png");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			// A hidden or gone view is skipped together with all its children.
			return;
		}
		if (view instanceof TextView) {
			// Disabled views are marked so the printout shows which buttons are inactive.
			System.out.println(((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
