/*
 * Draws the shared Level.board and Level.preview grids and four text lines onto an Android
 * SurfaceView. refresh locks the canvas, sizes the cells to the surface, paints each cell through
 * drawCell, writes the text and posts the canvas. drawCell relies on the canvas and cellSize that
 * refresh has just set, so it works only during refresh.
 */
package tetris.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.game.Game;
import app.game.level.Level;

public class BoardView extends SurfaceView
{
    public SurfaceHolder holder = getHolder();
    public Paint textPaint      = new Paint();
    public Paint borderPaint  = new Paint();    
    public Paint fillPaint  = new Paint();    
    public Canvas canvas;
    public int offsetX;
    public int offsetY;
    public int cellSize;
    public int gap;

    public BoardView(Context context) 
    {
        super(context);

        fillPaint.setColor(Color.WHITE);
        textPaint.setTextSize((float)(1.2*Game.unitSize));
        textPaint.setColor(Color.YELLOW);
        borderPaint.setColor(Color.DKGRAY);
        offsetX = offsetY = Game.unitSize / 2;
        gap = 1;
    }

    /**
     * Draws the 10x20 board, the 4x4 preview beside it and the scores under the preview. Draws
     * nothing until the surface exists.
     */
    public void refresh()
    {
        canvas = holder.lockCanvas();
        if (canvas == null) return;
        // 16 cells across (board, gap, preview) and 20 down fit the surface
        cellSize = Math.min((canvas.getWidth() - offsetX) / 16, (canvas.getHeight() - offsetY) / 20);
        canvas.drawColor(Color.BLACK);
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 20; y++)
                drawCell(x, y, Level.board[x][y]);
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++)
                drawCell(11 + x, y, Level.preview[x][y]);
        String[] lines = {"Score " + Level.score, "High " + Game.highScores[Level.levelIndex],
                "World " + Level.world, "Stage " + Level.stage};
        for (int i = 0; i < lines.length; i++)
            canvas.drawText(lines[i], offsetX + 11 * cellSize, offsetY + 5 * cellSize + (i + 1) * textPaint.getTextSize(), textPaint);
        holder.unlockCanvasAndPost(canvas);
    }

    private void drawCell(int x, int y, int lit)
    {
        int left = offsetX + x * cellSize, top = offsetY + y * cellSize;
        // Lit cells are white and the others dark grey; gap shrinks each square by one pixel on
        // every side.
        canvas.drawRect(left + gap, top + gap, left + cellSize - gap, top + cellSize - gap, lit != 0 ? fillPaint : borderPaint);
    }
}
