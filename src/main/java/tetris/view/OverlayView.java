/*
 * Draws a row of five touch buttons on a SurfaceView and turns touches into Game.press and
 * Game.release calls. ORDER maps each screen column to a button index and WORDS gives that
 * button's label, so drawing and hit testing share one mapping. Every handled touch redraws the
 * row, and a button whose Game.active entry is nonzero shows grey. The surface callback draws the
 * first frame once the surface exists.
 */
package tetris.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.game.Game;

public class OverlayView extends SurfaceView implements SurfaceHolder.Callback
{
    public SurfaceHolder holder = getHolder();
    public Paint strokePaint     = new Paint();
    public Paint textPaint      = new Paint();
    public Paint borderPaint  = new Paint();    
    public Paint fillPaint  = new Paint();    
    public Canvas canvas;
    public int offsetX;
    public int offsetY;
    public int cellSize;
    public int gap;
    // Words of the buttons 0 up, 1 down, 2 left, 3 right, 4 fire, and the button in each column
    static final String[] WORDS = {"Up", "Down", "Left", "Right", "Fire"};
    /**
     * From the left, the columns therefore read Left, Up, Down, Right, Fire.
     */
    public static final int[] ORDER = {2, 0, 1, 3, 4};

    public OverlayView(Context context) 
    {
        super(context);

        fillPaint.setColor(Color.WHITE);
        textPaint.setTextSize((float)(1.2*Game.unitSize));
        
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A pressed button is grey, the others white, both with black words
        borderPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size comes from Game.unitSize and not from the surface, so buttonAt stays valid
        // whatever size the surface takes.
        cellSize = 3 * Game.unitSize;
        offsetX = offsetY = Game.unitSize / 2;
        gap = 2;
        // Registering here is what lets surfaceCreated draw the first frame.
        holder.addCallback(this);
    }

    /**
     * Draws the five buttons in one row. Draws nothing until the surface exists.
     */
    public void refresh()
    {
        canvas = holder.lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.BLACK);
        for (int c = 0; c < ORDER.length; c++)
        {
            int left = offsetX + c * cellSize + gap, top = offsetY + gap;
            int right = left + cellSize - 2 * gap, bottom = top + cellSize - 2 * gap;
            // Held buttons are filled grey and the others white, then every button gets a white
            // outline.
            canvas.drawRect(left, top, right, bottom, Game.active[ORDER[c]] != 0 ? borderPaint : fillPaint);
            canvas.drawRect(left, top, right, bottom, strokePaint);
            // The baseline lies halfway between the edges plus half the text size, which roughly
            // centres the word vertically.
            canvas.drawText(WORDS[ORDER[c]], (left + right) / 2, (top + bottom + textPaint.getTextSize()) / 2, textPaint);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    // The button under a point, or -1
    private int buttonAt(float x, float y)
    {
        // floor, not a plain cast, turns a point just left of offsetX into column -1 instead of 0.
        int c = (int) Math.floor((x - offsetX) / cellSize);
        // The hit area is the full cell, gaps included; example: with offsets of 20 and cellSize
        // 60, x 85 gives column 1 and so button 0, if y lies in 20 to 79.
        return y >= offsetY && y < offsetY + cellSize && c >= 0 && c < ORDER.length ? ORDER[c] : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // getActionIndex picks the finger that went down or up for pointer events.
        int button = buttonAt(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            // Touches outside the buttons are still consumed but cause no redraw.
            if (button < 0) return true;
            Game.press(button);
            break;
        // Only the button under the lifting finger is released, so a finger that slid off leaves
        // its button held until the last finger lifts.
        case MotionEvent.ACTION_POINTER_UP:
            if (button < 0) return true;
            Game.release(button);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The last finger is lifted: no button stays held
            for (int i = 0; i < WORDS.length; i++)
                Game.release(i);
            break;
        default:
            // Moves and other actions are consumed with no change and no redraw.
            return true;
        }
        refresh();
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        refresh();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}
}
