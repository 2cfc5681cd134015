/*
 * Runs a shooting round: rows of random blocks scroll down toward a cannon on rows 18 and 19, and
 * the player fires one shot at a time upward. onFrame moves the shot and clears the first block it
 * meets, scoring with tick. A block reaching row 18 calls placePlayer.
 */
package app.game.levels;

import app.game.level.Level;
import app.game.Game;

public class ShooterLevel extends Level
{

	public int cursor;
	public int[] bullet = new int[2];
	public int[][] grid = new int[10][20];

	@Override
	public void advance()
	{
		// Rows are copied from 19 down to 1 so each row takes its upper neighbour before that
		// neighbour is overwritten.
		for(int y=19;y>0;y--)
		{

			for(int x=0;x<10;x++)
				grid[x][y]=grid[x][y-1];
		}
		
		for(int i=0;i<10;i++)
			if (Game.random.nextBoolean()) grid[i][0]=1;
			else grid[i][0]=0;
		
		// grid.length is the 10 columns.
		for(int i=0;i<grid.length;i++)
			if (grid[i][18]==1)
				placePlayer(i,18);
	}

	@Override
	public void paint()
	{
		for(int y=0;y<20;y++)
			for(int x=0;x<10;x++)
				board[x][y]=grid[x][y];
		
		for(int i=0;i<3;i++)
			if (cursor-1+i>=0&&cursor-1+i<10) board[cursor-1+i][19]=1;
		board[cursor][18]=1;

        if (hold)
		 board[bullet[0]][bullet[1]]=1;
	}
	
	@Override
	public void onInput()
	{
		switch(Game.input)
		{
        case Game.LEFT:
            if (cursor>0) cursor--;
            break;
        case Game.RIGHT:
            if (cursor<9) cursor++;
            break;
        case Game.FIRE:
            if (hold) break;
            hold=true;
            bullet[0]=cursor;
            bullet[1]=17;
            break;
		}
	}
	
	@Override
	public void init()
	{
		period=100;
		speed=130;
		repeatMove=true;
		
		cursor=4;

		for(int y=0;y<20;y++)
			for(int x=0;x<10;x++) grid[x][y]=0;
		
		for(int y=0;y<stage;y++)
			for(int x=0;x<10;x++)
				if (Game.random.nextBoolean()) grid[x][y]=1;
	}

	@Override
	public void onFrame()
	{
		// bullet[1] keeps dropping every frame even with no shot in flight, so the 0 to 19 test
		// keeps the grid read in bounds.
		if (bullet[1]<1) hold=false;

		if (bullet[1]>=0&&bullet[1]<20)
			if (grid[bullet[0]][bullet[1]]==1)
			{
				playSound(5);
				grid[bullet[0]][bullet[1]]=0;
				hold=false;
				tick();
			}

		bullet[1]--;
	}
}
