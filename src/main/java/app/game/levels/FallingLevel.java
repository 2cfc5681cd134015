/*
 * Runs a two-lane dodging game in which three falling shapes come down toward a player shape. Each
 * advance scrolls dashed walls at columns 0 and 9 and moves every faller down one row, scoring
 * when one reaches the player's row and crashing on overlap. init must run first, since it creates
 * the player and fallers. paint stamps the same 3-wide, 4-tall shape for each of them, and onInput
 * swaps lanes between columns 2 and 5.
 */
package app.game.levels;

import android.graphics.Point;

import app.game.Game;
import app.game.level.Level;

public class FallingLevel extends Level {
	public int cycle;
	public Point player;
	public int[][] shape;
	public Point[] fallers = new Point[3];
	
	@Override
	public void advance() {
		Level.cells.clear();
		// Each call moves cycle 21 steps, one past a multiple of 4, so the missing wall row, one
		// in every four, shifts down one row per advance.
		this.cycle = ++this.cycle % 4;
		for (int i = 19; i >= 0; i--) {
			if (this.cycle != 3) {
				Level.addCell(0, i);
				Level.addCell(9, i);
			}
			this.cycle = ++this.cycle % 4;
		}
		for (int i = 0; i < 3; i++) {
			this.fallers[i].y++;
			if (this.fallers[i].y == 20) {
				if (Game.random.nextBoolean())
					this.fallers[i].x = 2;
				else
					this.fallers[i].x = 5;
				// Respawning at -7 keeps the faller above the board for several advances, and
				// paint skips its off-board rows.
				this.fallers[i].y = -7;
			}
		}
		// Score when a faller passes the player, crash on overlap
		for (int i = 0; i < 3; i++) {
			if (this.player.y == this.fallers[i].y)
				this.tick();
			if (this.player.x == this.fallers[i].x &&
			   (this.player.y >= this.fallers[i].y && this.player.y <= this.fallers[i].y + 3 ||
				this.player.y + 3 >= this.fallers[i].y && this.player.y <= this.fallers[i].y + 3)) {
				// placePlayer clamps the point into the board and sets phase 5 for the crash.
				Level.placePlayer(this.player.x + 1, this.player.y + 2);
			}
		}
	}
	
	@Override
	public void paint() {
		// Player
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 3; x++)
				if (this.shape[x][y] == 1)
					Level.board[this.player.x + x][this.player.y + y] = 1;
		// Fallers, only the rows inside the board
		for (int p = 0; p < 3; p++)
			for (int y = 0; y < 4; y++)
				for (int x = 0; x < 3; x++)
					if (this.shape[x][y] == 1 && this.fallers[p].y + y >= 0 && this.fallers[p].y + y < 20)
						Level.board[this.fallers[p].x + x][this.fallers[p].y + y] = 1;
	}
	
	@Override
	public void onInput() {
		if (Game.input == Game.LEFT && this.player.x == 5) {
			Level.playSound(Level.SND_MOVE);
			this.player.x = 2;
		} else if (Game.input == Game.RIGHT && this.player.x == 2) {
			Level.playSound(Level.SND_MOVE);
			this.player.x = 5;
		} else if (Game.input == Game.FIRE)
			this.advance();
	}
	
	@Override
	public void buildLayout() {
		Level.cells.clear();
	}
	
	@Override
	public void init() {
		this.period = 100;
		this.speed = 20;
		this.hasLevels = true;
		Level.cells.clear();
		this.shape = new int[][] {{0, 1, 0, 1}, {1, 1, 1, 0}, {0, 1, 0, 1}};
		this.cycle = 0;
		// In stage 1 the player's top is row 15, so its four rows end at 18, and each later stage
		// lifts it one row.
		this.player = new Point(2, 16 - Level.stage);
		for (int i = 0; i < 3; i++) {
			this.fallers[i] = new Point();
			if (Game.random.nextBoolean())
				this.fallers[i].x = 2;
			else
				this.fallers[i].x = 5;
			// Fallers start at -5, -14 and -23, nine rows apart.
			this.fallers[i].y = -5 - i * 9;
		}
	}
}
