/*
 * Runs a filling round: rows of random blocks scroll down toward a cannon on rows 18 and 19, and
 * each shot flies upward and sticks as a new block. Any row with all ten cells filled is removed
 * and scores, both after a scroll and after a shot lands. A block reaching row 18 calls
 * placePlayer.
 */
package app.game.levels;

import app.game.level.Level;
import app.game.Game;

public class StackLevel extends Level
{

	public int cursor;
	public int filled;
	public int[] bullet = new int[2];
	public int[][] grid = new int[10][20];

	@Override
	public void advance()
	{
		for(int y=19;y>0;y--)
		{
			for(int x=0;x<10;x++)
				grid[x][y]=grid[x][y-1];
		}
		
		// Each new cell is empty with chance 1/3; if all ten come out filled, the loop below
		// clears row 0 in the same call.
		for(int i=0;i<10;i++)
			if (Game.random.nextInt(3)==0) grid[i][0]=0;
			else grid[i][0]=1;

		for(int i=0;i<20;i++)
		{
			filled=0;
			for(int j=0;j<10;j++)
				if (grid[j][i]==1) filled++;
			
			if (filled==10)
			{

				// Removing row i copies each later row one index toward 0; row 19 keeps its
				// content, and each removed row scores once.
				for(int j=i;j<19;j++)
				{
					for(int k=0;k<10;k++)
						grid[k][j]=grid[k][j+1];
				}
				
				tick();
			}
		}
		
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
		period=50;
		speed=200;
		repeatMove=true;
		
		cursor=4;

		for(int y=0;y<20;y++)
			for(int x=0;x<10;x++) grid[x][y]=0;
		
		for(int y=0;y<stage;y++)
			for(int x=0;x<10;x++)
				if (Game.random.nextBoolean()) grid[x][y]=1;
				else grid[x][y]=0;
	}
	
	@Override
	public void onFrame()
	{
		if (bullet[1]<1)
			hold=false;
		
		// the shot sticks once it reaches the top or a filled cell above it
		if (bullet[1]==0
			||(grid[bullet[0]][bullet[1]-1]==1))
        {
			playSound(SND_MOVE);
            // The shot becomes a block where it stopped, and the same full-row clearing as in
            // advance runs at once.
            grid[bullet[0]][bullet[1]]=1;
            hold=false;
            for(int i=0;i<20;i++)
            {
                filled=0;
                for(int j=0;j<10;j++)
                    if (grid[j][i]==1) filled++;
                
                if (filled==10)
                {
                    
                    for(int j=i;j<19;j++)
                    {
                        for(int k=0;k<10;k++)
                            grid[k][j]=grid[k][j+1];
                    }
                    
                    tick();
                    playSound(5);
                }
            }
        }
		
		bullet[1]--;
	}

}
