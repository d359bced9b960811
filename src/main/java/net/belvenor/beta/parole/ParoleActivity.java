/*
 * Shows the start menu: it builds the layout, wires each menu button to launch its screen through
 * an intent action or activity class, and hosts an ad banner whose loading follows the activity
 * lifecycle. The layout is rebuilt in both onCreate and onResume. onResume then re-enables the
 * banner and requests a new ad with fixed keywords, while onPause disables it. The restore option
 * depends on the saved-game flag in shared preferences, which is checked when the screen is built
 * and again on click.
 */
package net.belvenor.beta.parole;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;
import com.scoreloop.client.android.ui.EntryScreenActivity;

import net.belvenor.beta.scoreloop.HighscoresActivity;

public class ParoleActivity extends Activity {

	protected static final String TAG = "ParoleActivity";
	private static final int DIALOG_NO_SAVED = 1;

	public static final boolean debug = false;
	private AdView ad = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// remove title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			startScreen();
		} catch (Exception e) {
			// ignore
		}
	}

	public ParoleApp getApp() {
		return (ParoleApp) getApplicationContext();
	}

	/** Starts Menu */
	private void startScreen() {

		setContentView(R.layout.start_screen);

		// The listener only logs banner events and does not change the menu.
		ad = (AdView) findViewById(R.id.ad);
		ad.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad banner) {
				Log.d(TAG, "onReceiveAd "
						+ banner.toString());
			}

			@Override
			public void onPresentScreen(Ad banner) {
				Log.d(TAG, "onPresentScreen "
						+ banner.toString());
			}

			@Override
			public void onLeaveApplication(Ad banner) {
				Log.d(TAG, "onLeaveApplication "
						+ banner.toString());
			}

			@Override
			public void onFailedToReceiveAd(Ad banner,
					ErrorCode errorCode) {
				Log.d(TAG, "onFailedToReceiveAd "
						+ errorCode.toString());
			}

			@Override
			public void onDismissScreen(Ad banner) {
				Log.d(TAG, "onDismissScreen "
						+ banner.toString());
			}
			
		});
		

		Button b = (Button) findViewById(R.id.new_game);
		if (b != null) {
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent("net.belvenor.beta.parole.NEW_GAME"));
				}
			});
		}

		// The restore button is wired and enabled only if a saved game exists when the screen is
		// built; otherwise it keeps the state defined in the layout.
		if (savedGame()) {
			b = (Button) findViewById(R.id.restore_game);
			if (b != null) {
				b.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The flag is read again at click time because the saved game may have
						// been cleared since the screen was built; in that case the no-saved-game
						// dialog is shown instead.
						if (savedGame()) {
							startActivity(new Intent("net.belvenor.beta.parole.RESTORE_GAME"));
						} else {
							showDialog(DIALOG_NO_SAVED);
						}
					}
				});
				b.setEnabled(true);
			}
		}

		b = (Button) findViewById(R.id.about);
		if (b != null) {
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent("net.belvenor.beta.parole.ABOUT"));
				}
			});
		}

		b = (Button) findViewById(R.id.preferences);
		if (b != null) {
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent("net.belvenor.beta.parole.CONFIGURE"));
				}
			});
		}

		Button entryButton = (Button) findViewById(R.id.scoreloop);
		entryButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// On SDK level 3 the plain highscores screen opens; other levels open the
				// Scoreloop UI entry screen, matching how ParoleApp set up Scoreloop for that
				// level.
				if (getApp().isVersion1_5())
					startActivity(new Intent(ParoleActivity.this,
							HighscoresActivity.class));
				else
					startActivity(new Intent(ParoleActivity.this,
							EntryScreenActivity.class));
			}
		});
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if (ad!= null) {
			// The banner stays disabled while paused; onResume turns it back on and loads a fresh
			// ad.
			ad.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "SDK: " + Build.VERSION.SDK);

		super.onResume();
		// Rebuilding the layout here makes the restore button reflect the current saved-game flag
		// each time the menu returns to the foreground.
		startScreen();
		if (ad!= null) {
			ad.setEnabled(true);
			
			// Initiate a generic request to load it with an ad
			AdRequest req = new AdRequest();
			req.addKeyword("best");
			req.addKeyword("android");
			req.addKeyword("game");
			req.addKeyword("word");
			req.addKeyword("puzzle");
			req.addKeyword("casual");
		
			ad.loadAd(req);
			
			
		}
	}
	
	/** Check if exists a saved game */
	public boolean savedGame() {
		// get shared preferences
		final SharedPreferences prefs = this.getSharedPreferences("prefs_game_file",
				Context.MODE_PRIVATE);
		// Defaults to false when the flag has never been written, so a fresh install shows no
		// saved game.
		return prefs.getBoolean("activeGame", false);
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_NO_SAVED: {
			dialog = new AlertDialog.Builder(this).setTitle(
					getResources().getString(R.string.dialog_no_saved))
					.setPositiveButton(
							R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								// The empty handler means OK just dismisses the dialog.
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		}
			break;
		// Unknown ids yield null, which tells the framework that no dialog is created.
		default:
			dialog = null;
		}
		return dialog;
	}
}
