/*
 * The static game and controller refer to the last Game started, so start must run before the
 * other methods. setup takes the activity through onResume, which posts the first frame;
 * Robolectric's main looper then runs frames only when run advances its clock.
 */
package app.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import tetris.view.OverlayView;

import java.time.Duration;
import java.util.Random;

/**
 * Starts Game in Robolectric as the program does and plays it like a user: the tests and Play share it.
 */
public class Host {
	public static Game game;
	static ActivityController<Game> controller;
	
	// Builds Game, seeds Game.random and picks the game from the options menu
	public static Game start(int index) {
		Host.controller = Robolectric.buildActivity(Game.class).setup();
		Host.game = Host.controller.get();
		// The seed is set after onCreate has made its own Random and before choose builds the
		// level, so each run sees the same layout.
		Game.random = new Random(7);
		Host.choose(index);
		return Host.game;
	}
	
	// Pauses the running Game, whose frame loop then stops
	public static void stop() {
		Host.controller.pause();
	}
	
	public static void choose(int item) {
		// Goes through onOptionsItemSelected, so ids 0 to 7 start a game and Game.SOUND_ITEM flips
		// the sound.
		shadowOf(Host.game).getOptionsMenu().performIdentifierAction(item, 0);
	}
	
	// Runs the frame loop for ms of the looper's clock
	public static void run(long ms) {
		// Each 10 ms of clock runs one frame, so 500 ms runs about 50.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	public static OverlayView overlay() {
		// Child 1 is the overlay, which onCreate adds after the board view.
		return (OverlayView) ((ViewGroup) Game.view.getParent()).getChildAt(1);
	}
	
	// Touches button i (0 up, 1 down, 2 left, 3 right, 4 fire) of OverlayView, holding it for ms
	public static void touch(int button, long ms) {
		OverlayView overlay = Host.overlay();
		int column = 0;
		// The button must appear in ORDER, or the search runs past its end.
		while (OverlayView.ORDER[column] != button)
			column++;
		// Centre of the column's cell: with offsetX 10, cellSize 100 and column 2, x is 10 + 2.5 ×
		// 100 = 260.
		float x = overlay.offsetX + (column + 0.5f) * overlay.cellSize, y = overlay.offsetY + overlay.cellSize / 2f;
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// With ms 0 no frame runs between down and up, so nothing repeats.
		Host.run(ms);
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}
}
