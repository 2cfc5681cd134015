/*
 * Runs a paddle-and-ball game with a four-cell platform on row 19, a one-cell ball in player, a
 * three-cell bar sweeping row 8, and a per-stage funnel of cells at the top. flags[0] marks the
 * ball launched, flags[1] that it moves right and flags[2] that it moves down. Each advance moves
 * the bar and ball one diagonal step. flipFlags, tryBounce and resolveCollisions then turn the
 * ball and set bounced, so the next advance plays the move sound. Reaching row 0 scores, and
 * reaching row 19 crashes.
 */
package app.game.levels;

import android.graphics.Point;

import app.game.Game;
import app.game.level.Level;

import java.util.ArrayList;

public class SlidingLevel extends Level {
	public int platformX;
	public boolean bounced;
	public int barX;
	public int sweep;	// Direction of the bar (1 left, 2 right)
	public int[] player = new int[2];
	public boolean[] flags = new boolean[3];
	
	@Override
	public void advance() {
		if (this.bounced) {
			Level.playSound(Level.SND_MOVE);
			this.bounced = false;
		}
		// Turning at an end also moves one step the other way in the same call, so barX stays
		// within 2..5 and the bar covers columns up to 7.
		if (this.sweep == 1) {
			if (this.barX > 2)
				this.barX--;
			else {
				this.sweep = 2;
				this.barX++;
			}
		} else {
			if (this.barX >= 5) {
				this.sweep = 1;
				this.barX--;
			} else
				this.barX++;
		}
		if (this.flags[0]) {
			// Row 0 means the ball got through the funnel, and with period 10 every tenth score
			// goes through nextLevel.
			if (this.player[1] == 0) {
				this.tick();
				Level.playSound(6);
				Level.phase = 1;
			}
			if (this.flags[1])
				this.player[0]++;
			else
				this.player[0]--;
			if (this.flags[2])
				this.player[1]++;
			else
				this.player[1]--;
			this.flipFlags();
			this.tryBounce();
			// Row 19 is the platform row, so the ball has gone past the platform.
			if (this.player[1] == 19)
				Level.placePlayer(this.player[0] - 1, this.player[1]);
			this.resolveCollisions();
		}
	}
	
	@Override
	public void paint() {
		for (int i = this.platformX; i < this.platformX + 4; i++)
			Level.board[i][19] = 1;
		if (this.player[0] >= 0 && this.player[1] >= 0 && this.player[0] < 10 && this.player[1] < 20)
			Level.board[this.player[0]][this.player[1]] = 1;
		for (int i = this.barX; i < this.barX + 3; i++)
			Level.board[i][8] = 1;
	}
	
	@Override
	public void onInput() {
		if (Game.input == Game.LEFT && this.platformX > 0) {
			// A launched ball sitting just above the platform's span is pushed one column with the
			// platform, no further than column 0, and its horizontal travel is set to match.
			if (this.flags[0] && this.player[1] == 18 && this.player[0] >= this.platformX && this.player[0] <= this.platformX + 3) {
				if (this.player[0] > 0)
					this.player[0]--;
				this.flags[1] = false;
				this.flipFlags();
			}
			this.platformX--;
			// Before launch the ball rides on the platform and shifts with it.
			if (!this.flags[0]) {
				this.player[0]--;
				this.flags[1] = false;
			}
		} else if (Game.input == Game.RIGHT && this.platformX < 6) {
			if (this.flags[0] && this.player[1] == 18 && this.player[0] >= this.platformX && this.player[0] <= this.platformX + 3) {
				if (this.player[0] != 9)
					this.player[0]++;
				this.flags[1] = true;
				this.flipFlags();
			}
			this.platformX++;
			if (!this.flags[0]) {
				this.player[0]++;
				this.flags[1] = true;
			}
		} else if (Game.input == Game.FIRE) {
			if (!this.flags[0])
				this.flags[0] = true;
			this.advance();
		}
		this.tryBounce();
	}
	
	@Override
	public void buildLayout() {
		Level.cells.clear();
		int[][] layout;
		// Each layout row is a board row counted from the top, and each 1 becomes a cell. Stage 1
		// and any unlisted stage use the two-row default.
		switch (Level.stage) {
			case 2: layout = new int[][] {{1,1,0,0,0,0,0,0,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			case 3: layout = new int[][] {{1,1,0,0,0,0,0,0,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			case 4: layout = new int[][] {{1,1,1,0,0,0,0,1,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			case 5: layout = new int[][] {{1,1,1,0,0,0,0,1,1,1},
										  {1,1,1,0,0,0,0,1,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			case 6: layout = new int[][] {{1,1,1,0,0,0,0,1,1,1},
										  {1,1,1,0,0,0,0,1,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			case 7: layout = new int[][] {{1,1,1,0,0,0,0,1,1,1},
										  {1,1,1,0,0,0,0,1,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			case 8: layout = new int[][] {{1,1,1,1,0,0,1,1,1,1},
										  {1,1,1,0,0,0,0,1,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			case 9: layout = new int[][] {{1,1,1,1,0,0,1,1,1,1},
										  {1,1,1,1,0,0,1,1,1,1},
										  {1,1,1,0,0,0,0,1,1,1},
										  {1,1,0,0,0,0,0,0,1,1},
										  {1,0,0,0,0,0,0,0,0,1},
										  {1,0,0,0,0,0,0,0,0,1}};
				break;
			default: layout = new int[][] {{1,1,0,0,0,0,0,0,1,1},
										   {1,0,0,0,0,0,0,0,0,1}};
				break;
		}
		for (int y = 0; y < layout.length; y++)
			for (int x = 0; x < layout[y].length; x++)
				if (layout[y][x] == 1)
					Level.addCell(x, y);
	}
	
	@Override
	public void init() {
		this.hasLevels = true;
		// With speed 25, Level.update advances every 25 - 2 * world frames, for example 23 in
		// world 1.
		this.period = 10;
		this.speed = 25;
		this.bounced = false;
		this.platformX = 3;
		this.player[0] = 4;
		// The ball starts at (4, 18), directly above the platform's span of 3..6.
		this.player[1] = 18;
		this.flags[0] = this.flags[1] = this.flags[2] = false;
		this.sweep = 1;
	}
	
	/**
	 * Reverses horizontal travel at columns 0 and 9 and vertical travel at row 0, marking each
	 * turn as a bounce.
	 */
	public final void flipFlags() {
		if (this.player[0] == 0 || this.player[0] == 9) {
			this.flags[1] = !this.flags[1];
			this.bounced = true;
		}
		if (this.player[1] == 0) {
			this.flags[2] = !this.flags[2];
			this.bounced = true;
		}
	}
	
	/**
	 * Acts only when the ball is on row 18 and moving down. Inside the platform span it turns up.
	 * Meeting an edge diagonally reverses both directions: with platformX 3, a ball at column 2
	 * moving right goes up-left.
	 */
	public final void tryBounce() {
		if (this.player[1] == 18 && this.flags[2]) {
			this.bounced = true;
			if (this.player[0] >= this.platformX && this.player[0] <= this.platformX + 3) {
				this.flags[2] = !this.flags[2];
			} else if ((this.flags[1] && this.player[0] + 1 == this.platformX) ||
					  (!this.flags[1] && this.player[0] - 1 == this.platformX + 3)) {
				this.flags[1] = !this.flags[1];
				this.flags[2] = !this.flags[2];
				this.flipFlags();
			}
		}
	}
	
	/**
	 * Adds the bar's cells to the layout cells and turns the ball away from any cell beside it in
	 * its direction of travel, first edge neighbours and then diagonals. Each turn recurses so the
	 * new direction is checked again.
	 */
	public final void resolveCollisions() {
		ArrayList<Point> all = new ArrayList<Point>(Level.cells);
		for (int i = this.barX; i < this.barX + 3; i++)
			all.add(new Point(i, 8));
		// Collisions
		for (Point c : all) {
			if (c.x == this.player[0] && c.y == this.player[1] - 1 && !this.flags[2]) {
				this.bounced = true;
				this.flags[2] = !this.flags[2];
				this.resolveCollisions();
			}
			if (c.x == this.player[0] - 1 && c.y == this.player[1] && !this.flags[1]) {
				this.bounced = true;
				this.flags[1] = !this.flags[1];
				this.resolveCollisions();
			}
			if (c.x == this.player[0] && c.y == this.player[1] + 1 && this.flags[2]) {
				this.bounced = true;
				this.flags[2] = !this.flags[2];
				this.resolveCollisions();
			}
			if (c.x == this.player[0] + 1 && c.y == this.player[1] && this.flags[1]) {
				this.bounced = true;
				this.flags[1] = !this.flags[1];
				this.resolveCollisions();
			}
		}
		// Corners
		for (Point c : all) {
			if ((!this.flags[1] && !this.flags[2] && c.x == this.player[0] - 1 && c.y == this.player[1] - 1) ||
			   (!this.flags[1] && this.flags[2] && c.x == this.player[0] - 1 && c.y == this.player[1] + 1) ||
			   (this.flags[1] && !this.flags[2] && c.x == this.player[0] + 1 && c.y == this.player[1] - 1) ||
			   (this.flags[1] && this.flags[2] && c.x == this.player[0] + 1 && c.y == this.player[1] + 1)) {
				this.bounced = true;
				this.flags[1] = !this.flags[1];
				this.flags[2] = !this.flags[2];
				this.flipFlags();
				this.resolveCollisions();
			}
		}
	}
}
