package tetris.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.game.Game;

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

        new Paint();
        fillPaint.setColor(Color.WHITE);
        // Text size is 1.2 units, so a unitSize of 20 gives 24. It is read only once, so later
        // changes to unitSize do not reach this paint.
        textPaint.setTextSize((float)(1.2*Game.unitSize));
    }

}
