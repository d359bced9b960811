/*
 * Lists remote scores for one game mode at a time. The spinner holds the sl_game_modes entries,
 * and each selection starts a ScoresController request for that position. The activity is the
 * request's observer: it either fills the list from the returned scores or shows a network error
 * toast.
 */
package net.belvenor.beta.scoreloop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;

import net.belvenor.beta.parole.R;

/** Android 1.5 leaderboard: the chosen game mode's scores, best first. */
public class HighscoresActivity extends Activity implements RequestControllerObserver {

	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscores);
		list = (ListView) findViewById(R.id.list_view);
		Spinner mode = (Spinner) findViewById(R.id.game_mode);
		ArrayAdapter<CharSequence> modes = ArrayAdapter.createFromResource(this, R.array.sl_game_modes,
				android.R.layout.simple_spinner_item);
		modes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mode.setAdapter(modes);
		mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position doubles as the mode number, so sl_game_modes must follow the same
				// order as the modes scores are submitted with, which Partita.getScoreMode takes
				// from the board size choices.
				ScoresController controller = new ScoresController(HighscoresActivity.this);
				controller.setMode(position);
				controller.loadScores();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void requestControllerDidReceiveResponse(RequestController controller) {
		// The adapter's default text for player_name is replaced in getView.
		list.setAdapter(new ArrayAdapter<Score>(this, R.layout.list_item_score, R.id.player_name,
				((ScoresController) controller).getScores()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// Rank is position + 1, so the first score shows rank 1 and the list must arrive
				// best first; intValue drops any fraction, so 1003.0 shows as 1003.
				Score score = getItem(position);
				((TextView) row.findViewById(R.id.score_rank)).setText(String.valueOf(position + 1));
				((TextView) row.findViewById(R.id.player_name)).setText(score.getPlayer());
				((TextView) row.findViewById(R.id.score_info)).setText(String.valueOf(score.getResult().intValue()));
				return row;
			}
		});
	}

	public void requestControllerDidFail(RequestController controller, Exception exception) {
		Toast.makeText(this, R.string.error_message_network, Toast.LENGTH_LONG).show();
	}
}
