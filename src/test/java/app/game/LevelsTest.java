/*
 * Plays each game by its index through Host and reads the level's fields to check one rule per
 * game. Several tests write the level's grids directly to set up a case before pressing buttons.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.level.Level;
import app.game.levels.CombinationLevel;
import app.game.levels.CrossingLevel;
import app.game.levels.FallingLevel;
import app.game.levels.GameBoard;
import app.game.levels.ShooterLevel;
import app.game.levels.SlidingLevel;
import app.game.levels.SlidingLevel2;
import app.game.levels.StackLevel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each game's own rule, from the buttons to its result. Buttons: 0 up, 1 down, 2 left, 3 right, 4 fire.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
	static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3, FIRE = 4;
	
	// Touches a button n times without letting the frame loop run
	static void tap(int button, int n) {
		for (int i = 0; i < n; i++)
			Host.touch(button, 0);
	}
	
	// Touches FIRE until the phase leaves 0, at most 60 times
	static void fireUntilPhaseChanges() {
		// Stops at the first phase change, so the caller sees the first outcome; 60 presses bound
		// a game that never changes phase.
		for (int i = 0; i < 60 && Level.phase == 0; i++)
			Host.touch(FIRE, 0);
	}
	
	@Test
	public void fallingBlocksClearFullRowsAndEndWhenTheStackReachesTheSpawnBox() {
		Host.start(0);
		GameBoard game = (GameBoard) Level.currentLevel();
		for (int x = 1; x < 11; x++)
			game.background[x][19] = 1;
		game.background[1][18] = 1;
		// Presses DOWN until the piece lands and scores, at most 25 times.
		for (int i = 0; i < 25 && Level.score == 0; i++)
			Host.touch(DOWN, 0);
		assertEquals(1, Level.score);
		// The full row is gone and the cell above it dropped into its place
		assertEquals(1, game.background[1][19]);
		assertEquals(0, game.background[1][18]);
		assertEquals(0, game.background[10][19]);
		
		// Filling columns 5 to 8 top to bottom leaves no room for a new piece, so the game ends in
		// phase 4.
		for (int x = 5; x < 9; x++)
			for (int y = 0; y < 20; y++)
				game.background[x][y] = 1;
		Host.run(500);
		assertEquals(4, Level.phase);
	}
	
	@Test
	public void combinationScoresWhenTheDialsMatchTheCodeAndAMissCostsALife() {
		Host.start(1);
		CombinationLevel game = (CombinationLevel) Level.currentLevel();
		// Each button is tapped as many times as the matching code digit.
		tap(LEFT, game.code[0]);
		tap(UP, game.code[1]);
		tap(RIGHT, game.code[2]);
		fireUntilPhaseChanges();
		// A match scores, keeps all 4 lives and pauses in phase 1.
		assertEquals(1, Level.phase);
		assertEquals(1, Level.score);
		assertEquals(4, Level.lives);
		
		Host.run(1100);
		assertEquals(0, Level.phase);
		// The count differs from code[0] modulo 4, e.g. code 3 gives 0 taps, so this is a miss: it
		// also pauses in phase 1 but costs a life.
		tap(LEFT, (game.code[0] + 1) % 4);
		fireUntilPhaseChanges();
		assertEquals(1, Level.phase);
		assertEquals(1, Level.score);
		assertEquals(3, Level.lives);
	}
	
	@Test
	public void crossingScoresForAPassedRowAndCrashesIntoAnObstacle() {
		Host.start(2);
		CrossingLevel game = (CrossingLevel) Level.currentLevel();
		// Into the open lane of the first row: lanes 1-3 are x 0, 3 and 6
		tap(game.offsets[0] == 0 ? LEFT : RIGHT, game.offsets[0] == 3 ? 0 : 1);
		for (int i = 0; i < 30 && Level.score == 0; i++)
			Host.touch(FIRE, 0);
		assertEquals(1, Level.score);
		assertEquals(0, Level.phase);
		
		// Into a blocked lane of the next row
		while (game.player.x != game.obstacles[1].x)
			Host.touch(game.player.x < game.obstacles[1].x ? RIGHT : LEFT, 0);
		fireUntilPhaseChanges();
		assertEquals(5, Level.phase);
	}
	
	@Test
	public void racingSwitchesLanesAndCrashesIntoAFallerInItsLane() {
		Host.start(3);
		FallingLevel game = (FallingLevel) Level.currentLevel();
		// The lanes sit three columns apart, at x 2 and x 5.
		assertEquals(2, game.player.x);
		Host.touch(RIGHT, 0);
		assertEquals(5, game.player.x);
		Host.touch(LEFT, 0);
		assertEquals(2, game.player.x);
		
		// A faller four rows above the player in its lane is hit on the next FIRE.
		game.fallers[0].set(2, game.player.y - 4);
		Host.touch(FIRE, 0);
		assertEquals(5, Level.phase);
	}
	
	@Test
	public void shooterClearsTheFirstFilledCellAboveTheCursor() {
		Host.start(4);
		ShooterLevel game = (ShooterLevel) Level.currentLevel();
		Host.run(10);
		game.grid[4][2] = 1;
		game.grid[4][9] = 1;
		// The shot rises in column 4 and stops at the lower cell, row 9, so row 2 stays; 100 ms
		// lets it travel.
		Host.touch(FIRE, 0);
		Host.run(100);
		assertEquals(0, game.grid[4][9]);
		assertEquals(1, game.grid[4][2]);
		assertEquals(1, Level.score);
	}
	
	@Test
	public void bounceBallBouncesOffThePlatformAndScoresAtTheTop() {
		Host.start(5);
		SlidingLevel game = (SlidingLevel) Level.currentLevel();
		Host.touch(FIRE, 0);
		assertEquals(17, game.player[1]);
		// Row 18 is where the ball meets the platform; the check below shows it landed within the
		// platform's four columns.
		for (int i = 0; i < 40 && game.player[1] != 18; i++)
			Host.touch(FIRE, 0);
		assertTrue(game.player[0] >= game.platformX && game.player[0] <= game.platformX + 3);
		Host.touch(FIRE, 0);
		assertEquals(17, game.player[1]);
		assertEquals(0, Level.phase);
		
		// Pausing the old activity stops its frame loop, so it no longer runs beside the new one.
		Host.stop();
		Host.start(5);
		game = (SlidingLevel) Level.currentLevel();
		// The platform carries the ball two columns left, from where it flies to row 0
		tap(LEFT, 2);
		fireUntilPhaseChanges();
		assertEquals(1, Level.phase);
		assertEquals(1, Level.score);
	}
	
	@Test
	public void tunnelSteeringKeepsThePlayerInTheGapAndTheWallCrashes() {
		Host.start(6);
		SlidingLevel2 game = (SlidingLevel2) Level.currentLevel();
		for (int i = 0; i < 40; i++) {
			// Aims at the middle of the gap two rows ahead before each step; 40 steps earn 4
			// points.
			int middle = game.gapStarts[game.player.y + 2] + 1;
			while (game.player.x != middle)
				Host.touch(game.player.x < middle ? RIGHT : LEFT, 0);
			Host.touch(FIRE, 0);
		}
		assertEquals(0, Level.phase);
		assertEquals(4, Level.score);
		
		// Two steps right leave the gap and hit the wall.
		tap(RIGHT, 2);
		assertEquals(5, Level.phase);
	}
	
	@Test
	public void stackerShotSticksUnderTheMassAndAFullRowIsRemoved() {
		Host.start(7);
		StackLevel game = (StackLevel) Level.currentLevel();
		Host.run(10);
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 20; y++)
				game.grid[x][y] = y < 2 && x == 4 || y == 2 && x != 4 ? 1 : 0;
		game.grid[0][3] = 1;
		Host.touch(FIRE, 0);
		Host.run(100);
		assertEquals(1, Level.score);
		// Row 2, completed by the shot, is gone and row 3 moved up into it
		assertEquals(1, game.grid[0][2]);
		assertEquals(0, game.grid[1][2]);
		assertEquals(1, game.grid[4][1]);
		assertEquals(0, game.grid[0][3]);
	}
}
