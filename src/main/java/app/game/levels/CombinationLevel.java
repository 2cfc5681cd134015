/*
 * Runs a code-matching round in which three dials, each stepped 0 to 3 by a key, must equal a
 * random three-value code when the FIRE-driven step counter reaches limit. paint draws the dials
 * as fixed 2x2 patterns and the code as the same patterns moving with step, so they meet at the
 * check.
 */
package app.game.levels;

import app.game.level.Level;
import app.game.Game;

public class CombinationLevel extends Level
{
	
	public int step;
	public int limit;
	public int[] dials = new int[3];
	public int[] code = new int[3];

	@Override
    public void advance()
    {
    	// Only the call where step equals limit checks: with stage 3, limit is 17 and step starts
    	// at 2, so the sixteenth advance decides.
    	if (step==limit)
    	  if (dials[0]==code[0]
    		 &&dials[1]==code[1]
    		 &&dials[2]==code[2])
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
			// Value v lights v+1 of the four cells of row r's 2x2 block.
			if (dials[r]>=0) board[r*3+1][limit]=1;
			if (dials[r]>=1) board[r*3+2][limit]=1;
			if (dials[r]>=2) board[r*3+1][limit-1]=1;
			if (dials[r]>=3) board[r*3+2][limit-1]=1;
			
			if (code[r]>=0) board[r*3+1][step]=1;
			if (code[r]>=1) board[r*3+2][step]=1;
			if (code[r]>=2) board[r*3+1][step-1]=1;
			if (code[r]>=3) board[r*3+2][step-1]=1;
		}
	}
	
	@Override
	public void onInput()
	{
		switch(Game.input)
		{
        case Game.LEFT:
        	dials[0]++;
        	dials[0]%=4;
            break;
        case Game.UP:
        	dials[1]++;
        	dials[1]%=4;
            break;
        case Game.DOWN:
        	dials[1]++;
        	dials[1]%=4;
            break;
        case Game.RIGHT:
        	dials[2]++;
        	dials[2]%=4;
            break;
        case Game.FIRE:
            advance();
            break;
		}
		if (Game.input!=Game.FIRE) playSound(SND_MOVE);
	}
	
	@Override
	public void init()
	{
		period=15;
		speed=50;
	
		for(int i=0;i<3;i++) dials[i]=0;
			
		for(int i=0;i<3;i++) code[i]=Game.random.nextInt(4);
			
		step=2;
		
		limit=20-stage;
	}
}
