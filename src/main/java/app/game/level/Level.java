package app.game.level;

import android.graphics.Point;
import android.util.Log;

import app.game.Game;

import java.util.ArrayList;

public abstract class Level {
	// Index of the current level in Game.levels
	public static int levelIndex;
	// Game state:
	public static boolean hold;		// Enables the per-frame updates (onFrame)
	public static int phase;		// (0) gameplay, (1) life lost or level complete, (4) game over, (5) player placed after a crash
	public static int score;		// High scores are kept per level
	public static int world;		// Several stages counts a world
	public static int stage;		// Levels increase in stage/world as they are complete
	public static int lives;		// Remaining lives
	// Key gameplay elements:
	public static ArrayList<Point> cells = new ArrayList<Point>();// Background cells in a level
	public static int[][] board = new int[10][20];	// Used to paint level shapes on screen
	public static int[][] preview = new int[4][4];	// Small 4x4 display, also shows the lives
	// Ticks between stage increases (0 = never)
	public int period = 0;
	public boolean hasLevels = false;
	// Runs onFrame twice per update while held
	public boolean repeatMove = false;
	// Updates per advance (lower is faster)
	public int speed = 50;
	// Sound played on a move
	public static final int SND_MOVE = 4;
	
	public abstract void advance();
	public void buildLayout() {
		cells.clear();
		// nextLevel calls buildLayout, so levels with stages must override it.
		if (Level.currentLevel().hasLevels)
			Log.e("Level Error", "The current game has levels, but doesn't override buildLayout()");
	}
	public abstract void init();
	public abstract void onInput();
	public abstract void paint();
	public static void addCell(int x, int y) {
		cells.add(new Point(x, y));
	}
	public void onFrame() {}
	
	public static void playSound(int s) {
		if (Game.prefs.getBoolean("prefKeySound", true))
			Game.soundPool.play(Game.soundIds[s - 1], 1, 1, 0, 0, 1);
	}
	
	public static Level currentLevel() {
		return Game.levels[Level.levelIndex];
	}
	
	public static void placePlayer(int x, int y) {
		// Clamps the crash point to x 1..7 and y 1..17.
		Game.piecePosition.position = new Point(x < 1 ? 1 : x > 7 ? 7 : x, y < 1 ? 1 : y > 17 ? 17 : y);
		Level.phase = 5;
		Level.redraw();
	}
	
	public void tick() {
		if (this.period == 0)
			Level.score++;
		else if (++Level.score % this.period == 0) {
			if (this.hasLevels) {
				this.nextLevel();
			} else {
				if (Level.stage < 9)
					Level.stage++;
				else {
					// The stage wraps from 9 to 1 and the world stops at 9.
					Level.stage = 1;
					if (Level.world < 9)
						Level.world++;
				}
			}
		}
		if (Level.score > Game.highScores[levelIndex]) {
			Game.highScores[levelIndex] = Level.score;
			// Stored under "HighScore" plus the level index, whenever the score is beaten.
			Game.putScore("HighScore" + levelIndex, Level.score);
		}
		Game.view.refresh();
	}
	public void nextLevel() {
		// Takes two calls: the first only shows the phase 1 pause and plays a sound, the second
		// advances the stage and rebuilds the layout.
		if (Game.confirming == false) {
			Game.confirming = true;
			Level.phase = 1;
			Level.playSound(6);
		} else {
			Game.confirming = false;
			if (Level.stage < 9)
				Level.stage++;
			else {
				Level.stage = 1;
				if (Level.world < 9)
					Level.world++;
			}
			this.buildLayout();
			Game.view.refresh();
		}
	}
	public void loseLife() {
		// No life is taken while the score is still 0.
		if (Level.score != 0)
			Level.lives--;
		if (Level.lives == 0) {
			Level.preview[0][3] = 0;
			Level.phase = 4;
		} else
			Level.phase = 1;
	}
	public void showLives() {
		// Lives 2 lights preview[0][3] and [0][2]. More than 4 lives still shows only 4 cells.
		for (int i = 1; i <= 4; i++)
			if (Level.lives >= i)
				Level.preview[0][4 - i] = 1;
	}
	
	public static void redraw() {
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 20; j++)
				Level.board[i][j] = 0;
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				Level.preview[i][j] = 0;
		for (Point c : new ArrayList<Point>(Level.cells))		// Cloned List allows removal
			Level.board[c.x][c.y] = 1;
		Level.currentLevel().paint();
		Level.currentLevel().showLives();
	}
	
	public static void reset() {
		Level.cells.clear();
		Level.lives = 4;
		Level.stage = Level.world = 1;
		Level.levelIndex = Level.score = 0;
		Game.piecePosition.rotation = 0;
		Game.bounds.left = 0;
		Game.bounds.top = 0;
		Game.bounds.right = 1;
		Game.bounds.bottom = 9;				Game.bounds.margin = 19;
		Game.statusFlags.timer = 19;		Game.statusFlags.locked = true;
		Level.restart();
	}
	public static void restart() {
		Level.hold = false;
		Level.phase = 0;
		Game.input = 0;
		Game.counter = -1;
		Game.frame = 0;
		Level.currentLevel().init();
		Game.view.refresh();
	}
	
	public static void update() {
		// Tick the counter and check if state changes
		Game.counter = ++Game.counter % (Level.currentLevel().speed - (Level.currentLevel().speed / 10) * Level.world);
		// Wrapping at 200 keeps even/odd frames alternating, which the input repeat below relies
		// on.
		Game.frame = ++Game.frame % 200;
		if (Level.phase == 0) {
			// Auto-repeat, off for level 0. On even frames a held button counts up to 5, then
			// calls onInput with input i+1 on every second frame.
			if (Level.levelIndex != 0 && Game.frame % 2 == 0)
				for (int i = 0; i < 5; i++)
					if (Game.active[i] != 0 && Game.counters[i] < 5) {
						Game.counters[i]++;
					} else if (Game.active[i] != 0) {
						Game.input = i + 1;
						Level.currentLevel().onInput();
					}
			if (Game.counter == 0)
				Level.currentLevel().advance();
			if (Level.hold) {
				Level.currentLevel().onFrame();		// Game-specific frame effects
				// Hold is checked again because the first onFrame may clear it.
				if (Level.currentLevel().repeatMove && Level.hold)
					Level.currentLevel().onFrame();	// To speed up motion
			}
		}
	}
}
