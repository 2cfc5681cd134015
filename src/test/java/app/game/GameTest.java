/*
 * Drives Game through Host the way a player would and checks rules that span all games: crash
 * timing and lives, menu choice, stored high scores, the sound switch, button repeat and stages.
 * Frames run only inside Host.run and Host.touch, one per 10 ms.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.game.level.Level;
import app.game.levels.CombinationLevel;
import app.game.levels.GameBoard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void aCrashBlinksCostsALifeAndTheLastLifeEndsTheGameUntilFire() {
		Host.start(3);
		Level.score = 1;
		Level.placePlayer(4, 10);
		// One 10 ms frame starts phase 5 and draws the blink, whose top-left cell is one left of
		// and one above (4, 10).
		Host.run(10);
		assertEquals(5, Level.phase);
		assertEquals(1, Level.board[3][9]);
		// The blink lasts 100 frames, 1000 ms: at 910 ms it is still phase 5, and by 1110 ms the
		// life is lost and the phase 1 pause has begun.
		Host.run(900);
		assertEquals(5, Level.phase);
		Host.run(200);
		assertEquals(1, Level.phase);
		assertEquals(3, Level.lives);
		Host.run(1000);
		assertEquals(0, Level.phase);
		
		Level.lives = 1;
		Level.placePlayer(4, 10);
		// With one life left the crash ends in phase 4, where FIRE restarts the same game with 4
		// lives.
		Host.run(2000);
		assertEquals(4, Level.phase);
		Host.touch(4, 0);
		assertEquals(0, Level.phase);
		assertEquals(3, Level.levelIndex);
		assertEquals(4, Level.lives);
	}
	
	@Test
	public void theGamePickedFromTheMenuRuns() {
		Host.start(6);
		Host.run(100);
		assertEquals(6, Level.levelIndex);
		// The tunnel's walls, left of its gap
		assertEquals(1, Level.board[0][0]);
		assertEquals(1, Level.board[1][19]);
		
		Host.choose(0);
		Host.run(100);
		assertTrue(Level.currentLevel() instanceof GameBoard);
		assertEquals(0, Level.board[0][19]);
	}
	
	@Test
	public void aBeatenHighScoreIsKeptAcrossStarts() {
		Host.start(2);
		Level.currentLevel().tick();
		assertEquals(1, Game.highScores[2]);
		Host.stop();
		Game.highScores = new int[8];
		// highScores is zeroed first, so this 1 can only come from the preferences that onCreate
		// reads.
		Host.start(2);
		assertEquals(1, Game.highScores[2]);
		assertEquals(0, Level.score);
	}
	
	@Test
	public void theSoundSettingSwitchesTheSoundsOffAndOn() {
		Host.start(0);
		// Sound defaults to on, so this choice turns it off and the second one turns it back on.
		Host.choose(Game.SOUND_ITEM);
		Host.touch(2, 0);
		Host.run(2000);
		for (int sound : new int[] {R.raw.turn, R.raw.move, R.raw.hit, R.raw.win})
			assertFalse(shadowOf(Game.soundPool).wasResourcePlayed(sound));
		
		Host.choose(Game.SOUND_ITEM);
		Host.touch(3, 0);
		assertTrue(shadowOf(Game.soundPool).wasResourcePlayed(R.raw.move));
	}
	
	@Test
	public void aHeldButtonRepeatsInGame1AndNotInGame0() {
		Host.start(1);
		CombinationLevel combination = (CombinationLevel) Level.currentLevel();
		// Holding for 200 ms spans about 20 frames.
		Host.touch(3, 200);
		assertTrue(combination.dials[2] > 1);
		
		Host.choose(0);
		GameBoard board = (GameBoard) Level.currentLevel();
		Host.touch(2, 200);
		assertEquals(4, board.pieceX);
	}
	
	@Test
	public void reachingThePeriodPausesAndRunsTheNextStage() {
		Host.start(5);
		assertEquals(6, Level.cells.size());
		Level.score = 9;
		Level.currentLevel().tick();
		// The phase 1 pause lasts 1000 ms, so 1100 ms in all is enough to reach stage 2.
		Host.run(500);
		assertEquals(1, Level.phase);
		assertEquals(1, Level.stage);
		Host.run(600);
		assertEquals(0, Level.phase);
		assertEquals(2, Level.stage);
		assertEquals(10, Level.cells.size());
		
		// A game without stages counts the stage itself, and a world after stage 9
		Host.choose(4);
		Level.stage = 9;
		Level.score = 99;
		Level.currentLevel().tick();
		assertEquals(1, Level.stage);
		assertEquals(2, Level.world);
		assertEquals(0, Level.phase);
	}
}
