/*
 * Shows a fixed about screen: the title and the body text both come from string resources and are
 * set into the about layout.
 */
package net.belvenor.beta.parole;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The about screen. */
public class ParoleAboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dialog_about_title);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_content)).setText(R.string.dialog_about_content);
	}
}
