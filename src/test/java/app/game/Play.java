/*
 * Reads game and keys from system properties, plays them through Host and prints the board after
 * each key. print shows Level.board as 10 columns by 20 rows, then the 4 by 4 preview, with # for
 * a lit cell, and then the status line.
 */
package app.game;

import app.game.level.Level;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, not a test: mvn -q test -Dtest=Play -Dgame=N -Dkeys=LLF
 * Builds Game, picks game N from the options menu, touches one button (U D L R F) per letter of
 * keys and runs half a second after each, printing the board each time. Without keys it runs two
 * seconds and prints once.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		// A non-numeric game property makes parseInt throw before anything runs.
		Host.start(Integer.parseInt(System.getProperty("game", "0")));
		String keys = System.getProperty("keys", "");
		if (keys.isEmpty()) {
			Host.run(2000);
			Play.print();
		}
		for (char key : keys.toCharArray()) {
			// The position in "UDLRF" is the Host.touch button, so U is 0 and F is 4; lower case
			// works too.
			int button = "UDLRF".indexOf(Character.toUpperCase(key));
			if (button < 0) {
				System.out.println("Unknown key " + key + ", skipped (keys are U D L R F)");
				continue;
			}
			Host.touch(button, 0);
			// Half a second is about 50 frames.
			Host.run(500);
			System.out.println("After " + key + ":");
			Play.print();
		}
	}
	
	static void print() {
		StringBuilder out = new StringBuilder();
		for (int y = 0; y < 20; y++) {
			for (int x = 0; x < 10; x++)
				out.append(Level.board[x][y] != 0 ? '#' : '.');
			out.append('\n');
		}
		out.append('\n');
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++)
				out.append(Level.preview[x][y] != 0 ? '#' : '.');
			out.append('\n');
		}
		out.append("score ").append(Level.score).append(", high score ").append(Game.highScores[Level.levelIndex])
			.append(", lives ").append(Level.lives).append(", stage ").append(Level.stage).append(", world ")
			.append(Level.world).append(", phase ").append(Level.phase).append('\n');
		System.out.println(out);
	}
}
