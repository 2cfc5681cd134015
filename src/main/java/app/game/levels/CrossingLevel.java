/*
 * Runs a lane-dodging round: the player's 3x4 shape sits in lane 1, 2 or 3 (x 0, 3 or 6) at a
 * fixed row while three pairs of obstacles fall one row per advance, each pair leaving a single
 * lane open. Each advance also redraws a scrolling right border into cells. A row scores when it
 * is level with the player, and overlap calls placePlayer. A pair that leaves the board respawns
 * above it with a new open lane derived from the previous row.
 */
package app.game.levels;

import android.graphics.Point;

import app.game.level.Level;
import app.game.Game;

public class CrossingLevel extends Level
{

    public int[][] shape;
    public int lane;
    public int cycle;
	public Point player;
	public Point[] obstacles=new Point[10];
    public int[] offsets =new int[5];

	@Override
	public void advance()
	{
		cells.clear();

		// This single increment is what scrolls the gap. The loop below adds 20, a multiple of 4,
		// so cycle ends where this line left it.
		cycle=(cycle+1)%4;

        // right-hand border, with a gap every fourth cell that scrolls each step
        for(int y=19;y>=0;y--)
		{
		    if (cycle!=3) addCell(9,y);
			cycle=(cycle+1)%4;
		}

        for(int i=0;i<6;i++)
        {
            // Each pair shares a y, and indices 0, 2 and 4 belong to pairs (0,3), (2,5) and (1,4),
            // so each row scores once when level with the player.
            if (i%2==0)
                if (player.y==obstacles[i].y)
                    tick();

            // Overlap test for two 4-tall shapes in the same lane; a hit passes a point inside the
            // player's shape to placePlayer.
            if (player.x==obstacles[i].x
            &&((player.y>=obstacles[i].y && player.y<=obstacles[i].y+3)
            ||(player.y+3>=obstacles[i].y && player.y<=obstacles[i].y+3)))
                placePlayer(player.x+1,player.y+2);
        }
        for(int i=0;i<3;i++)
        {
            obstacles[i].y++;
            obstacles[i+3].y++;


            // A pair leaving at y 20 starts from the offset of the row before it in the cycle (row
            // 0 follows row 2), so consecutive rows' open lanes differ by at most one lane.
            if (obstacles[i].y==20)
            {
                if (i>0) offsets[i]=offsets[i-1];
                else offsets[i]=offsets[2];
                // Offset is the open lane's x: from 3 it becomes 0 or 6, from 0 it always becomes
                // 3, and from 6 it becomes 3 or stays 6.
                if (Game.random.nextInt(2)==0&&offsets[i]!=0) offsets[i]-=3;
                else if (offsets[i]!=6) offsets[i]+=3;

                switch(offsets[i])
                {
                case 0:
                    obstacles[i].x=3;
                    obstacles[i+3].x=6;
                    break;
                case 3:
                    obstacles[i].x=0;
                    obstacles[i+3].x=6;
                    break;
                case 6:
                    obstacles[i].x=0;
                    obstacles[i+3].x=3;
                    break;
                }
                // Respawning at -7 is 27 rows before 20, keeping the three pairs nine rows apart
                // as init spaced them.
                obstacles[i].y=-7;
                obstacles[i+3].y=obstacles[i].y;
            }
        }
	}

	@Override
	public void paint()
	{
		// shape is indexed [x][y], 3 wide and 4 tall; the player is drawn unclipped, while
		// obstacle cells outside rows 0 to 19 are skipped.
		for(int p=0;p<4;p++)
			for(int q=0;q<3;q++)
				if (shape[q][p]==1) board[player.x+q][player.y+p]=1;

        for(int i=0;i<6;i++)
            for(int j=0;j<4;j++)
                for(int k=0;k<3;k++)
                    if (shape[k][j]==1)
                    {
                        if (obstacles[i].y+j>=0
                                &&obstacles[i].y+j<20)
                            board[obstacles[i].x+k][obstacles[i].y+j]=1;
                    }
	}
	
	@Override
	public void onInput()
	{
		switch(Game.input)
		{
        case Game.LEFT:
            if (lane>1)
            {
                playSound(SND_MOVE);
                lane--;
            }
            break;
        case Game.RIGHT:
            if (lane<3)
            {
                playSound(SND_MOVE);
                lane++;
            }
            break;
        case Game.FIRE:
            advance();
            break;
		}

		// player.x is rederived from lane after every input, so lane alone decides the player's
		// column.
		switch(lane)
        {
        case 1:
            player.x=0;
            break;
        case 2:
            player.x=3;
            break;
        case 3:
            player.x=6;
            break;
        }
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
		speed=20;
		hasLevels=true;

		cells.clear();
		
		shape=new int[][] {{0,1,0,1},{1,1,1,0},{0,1,0,1}};
		cycle=0;
        lane=2;
		// The player's bottom row is 19-stage, so the shape stays on the board for any stage of 0
		// or more.
		player=new Point(3,16-stage);

        offsets[0] = 3;

		for(int i=0;i<obstacles.length;i++) obstacles[i]=new Point();

        for(int i=0;i<3;i++)
        {
            if (i>0) offsets[i]=offsets[i-1];
            if (Game.random.nextInt(2)==0&&offsets[i]!=0) offsets[i]-=3;
            else if (offsets[i]!=6) offsets[i]+=3;

            switch(offsets[i])
            {
            case 0:
                obstacles[i].x=3;
                obstacles[i+3].x=6;
                break;
            case 3:
                obstacles[i].x=0;
                obstacles[i+3].x=6;
                break;
            case 6:
                obstacles[i].x=0;
                obstacles[i+3].x=3;
                break;
            }

            // Rows start at y -5, -14 and -23, above the board and nine apart.
            obstacles[i].y=-5-i*9;
            obstacles[i+3].y=obstacles[i].y;
        }
	}
}
