/*
 * Runs a steering round: a five-cell gap scrolls down the board one row per advance, and the
 * player's 3x4 shape, fixed in row, moves left and right to stay inside it. gapStarts holds each
 * row's gap start, and new rows copy the previous start or shift it by one column on a timer.
 * checkHit runs after both advance and input, so moving into a wall also counts as a hit.
 */
package app.game.levels;

import android.graphics.Point;

import app.game.level.Level;
import app.game.Game;

public class SlidingLevel2 extends Level
{

    public int[][] shape=new int[3][4];

    public Point player;

    public int[] gapStarts=new int[20];
    public int timer;
    public int interval;
    public int steps;
    
    @Override
    public void advance()
    {
        // arraycopy copies overlapping ranges as if through a temporary array, so each row's gap
        // moves one row down intact before row 0 is set.
        System.arraycopy(gapStarts,0,gapStarts,1,19);

        if (timer<interval)
        {
            timer++;
            gapStarts[0]=gapStarts[1];
        }
        else
        {
            timer=0;
            // The gap moves one column every interval+1 advances, clamped so gapStarts stays 1 to
            // 4 and the gap spans 1..5 up to 4..8.
            if (Game.random.nextBoolean())
            {
                gapStarts[0]=gapStarts[1]+1;
                if (gapStarts[0]>4) gapStarts[0]=4;
            }
            else
            {
                gapStarts[0]=gapStarts[1]-1;
                if (gapStarts[0]<1) gapStarts[0]=1;
            }
        }

        steps++;
        steps%=10;

        // Every tenth advance scores and reloads interval from stage.
        if (steps==0)
        {
            tick();
            interval=11-stage;
        }

        checkHit();
    }

    @Override
    public void paint()
    {
        for(int p=0;p<3;p++)
            for(int q=0;q<4;q++)
                if (shape[p][q]==1) board[player.x+p][player.y+q]=1;

        for(int i=0;i<20;i++)
            for(int j=0;j<10;j++)
                if (j<gapStarts[i]||j>gapStarts[i]+4) board[j][i]=1;
    }

    @Override
    public void onInput()
    {
        switch(Game.input)
        {
        case Game.LEFT:
            if (player.x>0)
            {
                playSound(SND_MOVE);
                player.x--;
            }
            break;
        case Game.RIGHT:
            if (player.x<7)
            {
                playSound(SND_MOVE);
                player.x++;
            }
            break;
        case Game.FIRE:
            advance();
            break;
        }
        
        checkHit();
    }

    @Override
    public void buildLayout()
    {
        cells.clear();
    }

    @Override
    public void init()
    {
        period=100;
        speed=25;
        hasLevels=true;

        shape=new int[][] {{0,1,0,1},{1,1,1,0},{0,1,0,1}};

        player=new Point(3,16-stage);
        
        timer=0;
        steps=0;
        interval=11-stage;

        for(int i=0;i<gapStarts.length;i++) gapStarts[i]=2;
    }

    // checks whether the player's shape touches the walls of the scrolling gap
    public final void checkHit()
    {
        // Shape row 0 has only its middle cell, at player.x+1; with the gap at
        // gapStarts..gapStarts+4, these compare that cell with the columns just outside the gap.
        if ((gapStarts[player.y]==player.x+2)
                ||((gapStarts[player.y]+5==player.x+1))) placePlayer(player.x,player.y);

        // Rows 1 to 3 span x..x+2: gapStarts 2 (gap 2..6) with x 5 gives 5+3 > 7, a hit.
        for(int i=1;i<4;i++)
            if (gapStarts[player.y+i]>player.x||gapStarts[player.y+i]+5<player.x+3)
                placePlayer(player.x,player.y);
    }
}
