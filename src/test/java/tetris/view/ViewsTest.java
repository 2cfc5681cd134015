/*
 * Checks the pixels BoardView draws, and one button through the real touch path. NATIVE graphics
 * mode makes Canvas draw real pixels, and a fake holder gives the view a canvas over a plain
 * bitmap.
 */
package tetris.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.game.Game;
import app.game.Host;
import app.game.level.Level;
import app.game.levels.GameBoard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
	@Test
	public void theBoardShowsLitCellsInFillPaintsColour() {
		Host.start(0);
		Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		// With this holder each frame draws into bitmap, which the test reads back.
		Game.view.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(bitmap);
			}
		};
		Host.run(20);
		BoardView view = Game.view;
		int lit = 0;
		// Scans row by row for the first lit cell; lit 14 is column 4, row 1.
		while (Level.board[lit % 10][lit / 10] == 0)
			lit++;
		int half = view.cellSize / 2;
		// Samples the centre of that cell: the offset, plus the column or row times cellSize, plus
		// half a cell.
		assertEquals(view.fillPaint.getColor(), bitmap.getPixel(view.offsetX + lit % 10 * view.cellSize + half, view.offsetY + lit / 10 * view.cellSize + half));
		assertEquals(0, Level.board[0][19]);
		// The bottom-left cell is empty, so its pixel must not have the fill colour.
		assertNotEquals(view.fillPaint.getColor(), bitmap.getPixel(view.offsetX + half, view.offsetY + 19 * view.cellSize + half));
	}
	
	@Test
	public void theLeftButtonMovesTheFallingPieceLeft() {
		Host.start(0);
		GameBoard game = (GameBoard) Level.currentLevel();
		int x = game.pieceX;
		Host.touch(2, 0);
		assertEquals(x - 1, game.pieceX);
	}
}
