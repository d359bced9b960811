/*
 * Holds state shared by every activity of the app: the current game object and the Scoreloop setup
 * chosen by platform level. onCreate records the SDK level string. It then either lazily creates a
 * core Scoreloop Client, on level 3, or initialises the Scoreloop UI singleton, and onTerminate
 * tears down only the singleton.
 */
package net.belvenor.beta.parole;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import net.belvenor.beta.parole.impl.Partita;

public class ParoleApp extends Application {

	private static final String gameID = "YOUR_GAME_ID";
	private static final String gameSecret = "YOUR_GAME_SECRET";
	private Client scoreloopClient;

    public Partita partita = null;

    /**
     * Creates the game only when none exists; later calls return the existing instance and ignore
     * the context and preferences passed.
     */
    public Partita getPartita(Context context, SharedPreferences prefs) {
        if (partita == null) {
            partita = new Partita(context, prefs);
        }
        return partita;
    }

    /**
     * Same rule as above: the bundle is used only when no game exists yet.
     */
    public Partita getPartita(Context context, Bundle bun) {
        if (partita == null) {
            partita = new Partita(context, bun);
        }
        return partita;
    }

    public Partita getPartita() {
        return partita;
    }

    public void setPartita(Partita p) {
    	partita = p;
    }
    
    /**
     * Holds "0" until onCreate stores the SDK string, so isVersion1_5 is false before then.
     */
    private String ver = "0";
  
    public boolean isVersion1_5() {
    	return "3".equals(ver);
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
		// SDK level "3" is Android 1.5
		ver = Build.VERSION.SDK;
		if (isVersion1_5()) {
			// 1.5
			getScoreloopClient();
		} else {
			// 1.6+ - scoreloop
			ScoreloopManagerSingleton.init(this, gameSecret);
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		if (!isVersion1_5()) {
			//1.6+ scoreloop
			ScoreloopManagerSingleton.destroy();
		}
	}
	
	
	/**
	 * Lazily initialize the Scoreloop Client.
	 */
	public synchronized Client getScoreloopClient() {
		// Synchronized so concurrent callers create at most one Client; the first call builds it
		// with the application itself as context.
		if (scoreloopClient == null) {
			initScoreloopClient(this);
		}
		return scoreloopClient;
	}

	/**
	 * Initialize the Scoreloop Client here (if the Client is null).
	 */
	public synchronized void initScoreloopClient(final Context android_game_context, String gameID, String gameSecret) {
		if (scoreloopClient == null) {
			scoreloopClient = new Client(android_game_context, gameID, gameSecret, null);
		}
	}

	/**
	 * Initialize the Scoreloop Client here (if the Client is null).
	 */
	public synchronized void initScoreloopClient(final Context android_game_context) {
		if (scoreloopClient == null) {
			scoreloopClient = new Client(android_game_context, gameSecret, null);
		}
	}

}
