/*
 * Hosts eight small games in one Activity and drives them with a frame loop that posts itself on
 * the main looper every 10 ms. onCreate fills the static state every level shares: preferences,
 * sounds, the level array, high scores, cell size and the board view. onResume starts the loop and
 * onPause stops it. Each frame acts on Level.phase, then refreshes the view. Buttons reach the
 * current level through press and release, and the options menu either starts a game by index or
 * flips the sound setting.
 */
package app.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import app.game.level.Level;
import app.game.levels.CombinationLevel;
import app.game.levels.CrossingLevel;
import app.game.levels.FallingLevel;
import app.game.levels.GameBoard;
import app.game.levels.ShooterLevel;
import app.game.levels.SlidingLevel;
import app.game.levels.SlidingLevel2;
import app.game.levels.StackLevel;
import tetris.model.Bounds;
import tetris.model.PiecePosition;
import tetris.model.StatusFlags;
import tetris.view.BoardView;
import tetris.view.OverlayView;

import java.util.Random;

public class Game extends Activity implements Runnable {
	// Buttons, as Game.input holds them
	public static final int UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4, FIRE = 5;
	// Frames that a crash blinks, and that the phase 1 pause lasts
	static final int PAUSE = 100;
	/**
	 * Menu id of the sound switch; ids below it start the game with that index.
	 */
	static final int SOUND_ITEM = 8;
	
	public static int unitSize;
	public static SharedPreferences prefs;
	public static SoundPool soundPool;
	public static int[] soundIds = new int[6];	// Sound s plays soundIds[s - 1]
	public static Level[] levels;
	public static PiecePosition piecePosition = new PiecePosition();
	public static Bounds bounds = new Bounds();
	public static StatusFlags statusFlags = new StatusFlags();
	public static boolean confirming;	// Set between the two calls of Level.nextLevel
	public static int[] highScores;
	public static BoardView view;
	// The pressed button (UP to FIRE), the update counter and the frame count
	public static int input, counter, frame;
	// Held buttons and their repeat counters, slot i for input i + 1
	public static int[] active = new int[5];
	public static int[] counters = new int[5];
	public static Random random;
	
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the high scores under "HighScore" plus the level index, and the sound switch under
		// "prefKeySound".
		Game.prefs = this.getPreferences(MODE_PRIVATE);
		Game.random = new Random();
		Game.soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		Game.soundIds[1] = Game.soundPool.load(this, R.raw.turn, 1);
		Game.soundIds[3] = Game.soundPool.load(this, R.raw.move, 1);
		Game.soundIds[4] = Game.soundPool.load(this, R.raw.hit, 1);
		Game.soundIds[5] = Game.soundPool.load(this, R.raw.win, 1);
		// The array index is the game number that menu ids, highScores and Level.levelIndex all
		// share.
		Game.levels = new Level[] {new GameBoard(), new CombinationLevel(), new CrossingLevel(), new FallingLevel(),
				new ShooterLevel(), new SlidingLevel(), new SlidingLevel2(), new StackLevel()};
		Game.highScores = new int[Game.levels.length];
		for (int i = 0; i < Game.levels.length; i++)
			Game.highScores[i] = Game.prefs.getInt("HighScore" + i, 0);
		// 16 units across: the board, a gap and the preview
		Game.unitSize = this.getResources().getDisplayMetrics().widthPixels / 16;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Game.view = new BoardView(this);
		OverlayView overlay = new OverlayView(this);
		// Height 0 with weight 1 gives the board all the height the overlay leaves; the overlay
		// takes one button row plus its top and bottom margin.
		layout.addView(Game.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(overlay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, overlay.cellSize + 2 * overlay.offsetY));
		this.setContentView(layout);
		Level.reset();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Posting defers the first frame until after onResume; removeCallbacks in onPause drops
		// the pending frame, so each resume starts exactly one loop.
		this.handler.post(this);
	}
	
	@Override
	protected void onPause() {
		this.handler.removeCallbacks(this);
		super.onPause();
	}
	
	// One frame, every 10 ms
	@Override
	public void run() {
		// Only one branch runs per frame. In phases 5 and 1, piecePosition.rotation serves as a
		// frame counter: the increment sits inside the condition, so it counts only during that
		// phase and fires on frame 100, about one second, then resets to 0.
		if (Level.phase == 0)
			Level.update();
		else if (Level.phase == 5 && ++Game.piecePosition.rotation == PAUSE) {
			Game.piecePosition.rotation = 0;
			Level.currentLevel().loseLife();
		} else if (Level.phase == 1 && ++Game.piecePosition.rotation == PAUSE) {
			Game.piecePosition.rotation = 0;
			// With confirming set, nextLevel runs once the pause ends, before Level.restart sets
			// up the round.
			if (Game.confirming)
				Level.currentLevel().nextLevel();
			Level.restart();
		}
		// Phases 1 and 4 keep the board as it was last drawn.
		if (Level.phase == 0 || Level.phase == 5)
			Level.redraw();
		// Runs after redraw so the blink overlays the board. rotation / 25 % 2 is 0 for frames
		// 0–24, 50–74 and so on, so the block shows and hides every 25 frames. It sets cells x - 1
		// to x + 2 and y - 1 to y + 2; a crash at (4, 10) lights columns 3 to 6 and rows 9 to 12.
		if (Level.phase == 5 && Game.piecePosition.rotation / 25 % 2 == 0)
			for (int x = -1; x < 3; x++)
				for (int y = -1; y < 3; y++)
					Level.board[Game.piecePosition.position.x + x][Game.piecePosition.position.y + y] = 1;
		Game.view.refresh();
		// The delay counts from the end of this frame, so a frame takes 10 ms plus its own work.
		this.handler.postDelayed(this, 10);
	}
	
	/**
	 * i is the button slot 0 to 4, and input gets i + 1 to equal UP to FIRE. Zeroing counters
	 * restarts that button's repeat timing. Phase 0 hands the press to the level at once; phase 4
	 * takes only FIRE, which restarts the same game; other phases only mark the button held.
	 */
	public static void press(int i) {
		Game.active[i] = 1;
		Game.counters[i] = 0;
		if (Level.phase == 0) {
			Game.input = i + 1;
			Level.currentLevel().onInput();
		} else if (Level.phase == 4 && i + 1 == Game.FIRE)
			Game.start(Level.levelIndex);
	}
	
	public static void release(int i) {
		Game.active[i] = 0;
	}
	
	/**
	 * levelIndex is set after Level.reset and before restart and currentLevel, so the new round
	 * and buildLayout both act on the chosen game.
	 */
	public static void start(int index) {
		Level.reset();
		Game.confirming = false;
		Level.levelIndex = index;
		Level.restart();
		Level.currentLevel().buildLayout();
	}
	
	public static void putScore(String key, int score) {
		Game.prefs.edit().putInt(key, score).apply();
	}
	
	// Copies a 4x4 grid into another
	public static void copy(int[][] to, int[][] from) {
		// Copies only the first four entries of the first four rows; both grids need at least that
		// size.
		for (int i = 0; i < 4; i++)
			System.arraycopy(from[i], 0, to[i], 0, 4);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] games = this.getResources().getStringArray(R.array.games);
		for (int i = 0; i < games.length; i++)
			menu.add(Menu.NONE, i, i, games[i]);
		menu.add(Menu.NONE, SOUND_ITEM, SOUND_ITEM, R.string.sound).setCheckable(true)
			.setChecked(Game.prefs.getBoolean("prefKeySound", true));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() < SOUND_ITEM)
			Game.start(item.getItemId());
		else {
			// Reads with the same default, true, that the menu uses, flips the value and stores
			// it, so each selection toggles; returning true marks the item handled.
			boolean sound = !Game.prefs.getBoolean("prefKeySound", true);
			Game.prefs.edit().putBoolean("prefKeySound", sound).apply();
			item.setChecked(sound);
		}
		return true;
	}
}
