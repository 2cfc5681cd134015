package app.game.levels;

import app.game.level.Level;
import app.game.Game;

public class CombinationLevel extends Level
{
	
	public int step;
	public int limit;
	public int[] first = new int[3];
	public int[] second = new int[3];

	@Override
    public void advance()
    {
    	// The check runs once, when step equals limit. step keeps rising afterwards, so it never
    	// repeats.
    	if (step==limit)
    	  if (first[0]==second[0]
    		 &&first[1]==second[1]
    		 &&first[2]==second[2])
    	  {
    		playSound(6);
    		tick();
    		phase=1;
    	  }
    	  else
    	  {
    		playSound(2);
			loseLife();
    	  }
    	step++;
    }

	@Override
	public void paint()
	{
		for(int r=0;r<3;r++)
		{
			// Each dial shows value+1 cells in a 2x2 block, so 0 lights one cell and 3 lights all
			// four.
			if (first[r]>=0) board[r*3+1][limit]=1;
			if (first[r]>=1) board[r*3+2][limit]=1;
			if (first[r]>=2) board[r*3+1][limit-1]=1;
			if (first[r]>=3) board[r*3+2][limit-1]=1;
			
			if (second[r]>=0) board[r*3+1][step]=1;
			if (second[r]>=1) board[r*3+2][step]=1;
			if (second[r]>=2) board[r*3+1][step-1]=1;
			if (second[r]>=3) board[r*3+2][step-1]=1;
		}
	}
	
	@Override
	public void onInput()
	{
		switch(Game.input)
		{
        case Game.LEFT:
        	first[0]++;
        	first[0]%=4;
            break;
        // UP and DOWN both turn the middle dial forward.
        case Game.UP:
        	first[1]++;
        	first[1]%=4;
            break;
        case Game.DOWN:
        	first[1]++;
        	first[1]%=4;
            break;
        case Game.RIGHT:
        	first[2]++;
        	first[2]%=4;
            break;
        case Game.FIRE:
            advance();
            break;
		}
		// Any non-FIRE state plays the move sound, even states not handled above.
		if (Game.input!=Game.FIRE) playSound(SND_MOVE);
	}
	
	@Override
	public void init()
	{
		period=15;
		speed=50;
	
		for(int i=0;i<3;i++) first[i]=0;
			
		for(int i=0;i<3;i++) second[i]=Game.random.nextInt(4);
			
		step=2;
		
		// For example, stage 3 gives limit 17, which is 15 FIRE presses from step 2.
		limit=20-stage;
	}
}
