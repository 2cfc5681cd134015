package tetris.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.game.Game;

public class OverlayView extends SurfaceView
{
    /**
     * Field initializers run after the SurfaceView constructor, so holder is already set when the
     * body runs.
     */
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

    public OverlayView(Context context) 
    {
        super(context);

        new Paint();
        fillPaint.setColor(Color.WHITE);
        // Game.unitSize must be set before construction. A unit of 20 gives text size 24.
        textPaint.setTextSize((float)(1.2*Game.unitSize));
        
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(Color.WHITE);
    }

}
