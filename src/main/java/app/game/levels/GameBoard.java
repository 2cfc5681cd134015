/*
 * Runs a falling-block puzzle on a walled 12 by 21 grid and feeds the shared Level board and
 * preview. init picks the first two shapes, empties the settled cells and may fill bottom rows at
 * random by stage. advance applies one gravity step: it locks the piece, clears full rows and
 * takes the next shape. onInput shifts, drops or turns the piece after testing the target cells,
 * and paint and showLives copy state out for drawing. background is the lasting state, while grid
 * is rebuilt from background and the walls at the start of advance and onInput.
 */
package app.game.levels;

import app.game.Game;
import app.game.level.Level;

/**
 * Grids are indexed [column][row]. grid and background are 12 columns by 21 rows. Columns 0 and
 * 11 and row 20 are walls, so the playfield is columns 1 to 10, rows 0 to 19.
 */
public class GameBoard extends Level {
    public int[][] grid;
    public int[][] background;
    /**
     * Grid column of the left edge of the piece's 4x4 box; paint subtracts 1 to reach board
     * columns.
     */
    public int pieceX;
    /**
     * Grid row of the box's top edge; a lock sets it to -1 and the increment in the same step
     * brings it to 0.
     */
    public int pieceY;
    /**
     * Work area for FIRE: the turned shape is built and tested here and reaches currentPiece only
     * if it fits.
     */
    public int[][] rotationBuffer;
    public int[][] nextPiece;
    public int[][] currentPiece;
    /**
     * Shape indices 0 to 6 of the last three spawns; spawnPiece reads and writes slots 0 to 2
     * only.
     */
    public int[] recentPieces;
    /**
     * Slot that spawnPiece writes next; it cycles 0, 1, 2.
     */
    public int historyCursor;
    /**
     * Each shape is indexed [column][row] like grid; shapeI sets all four rows of column 0, which
     * makes a vertical bar.
     */
    public int[][] shapeI;
    public int[][] shapeO;
    public int[][] shapeT;
    public int[][] shapeZ;
    public int[][] shapeS;
    public int[][] shapeL;
    public int[][] shapeJ;

    public GameBoard() {
        // background holds only settled cells. grid is rebuilt from it on each step and also
        // carries the falling piece.
        this.background = new int[12][21];
        this.grid = new int[12][21];
        this.rotationBuffer = new int[4][4];
        this.nextPiece = new int[4][4];
        this.currentPiece = new int[4][4];
        this.recentPieces = new int[4];
    }

    @Override
    public void init() {
        speed = 40;
        // Spawn place: the box's left edge at grid column 5 and its top at row 0.
        this.pieceX = 5;
        this.pieceY = 0;
        this.shapeI = new int[][]{new int[]{1, 1, 1, 1}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}};
        this.shapeO = new int[][]{new int[]{1, 1, 0, 0}, new int[]{1, 1, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}};
        this.shapeT = new int[][]{new int[]{0, 0, 1, 0}, new int[]{1, 1, 1, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}};
        this.shapeZ = new int[][]{new int[]{1, 1, 0, 0}, new int[]{0, 1, 1, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}};
        this.shapeS = new int[][]{new int[]{0, 1, 1, 0}, new int[]{1, 1, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}};
        this.shapeL = new int[][]{new int[]{1, 1, 1, 0}, new int[]{0, 0, 1, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}};
        this.shapeJ = new int[][]{new int[]{1, 0, 0, 0}, new int[]{1, 1, 0, 0}, new int[]{1, 0, 0, 0}, new int[]{0, 0, 0, 0}};
        this.historyCursor = 0;
        // Every slot starts at 0, so index 0 is refused until spawnPiece overwrites all three
        // slots, which takes three spawns.
        for (int i = 0; i < 4; i++) {
            this.recentPieces[i] = 0;
        }
        // Walls are kept only in grid by clearBoard, and background is zeroed further down, wall
        // cells included.
        clearBoard();
        // The first call's shape goes on to currentPiece through the copy, and the second call
        // picks the upcoming shape.
        spawnPiece();
        Game.copy(this.currentPiece, this.nextPiece);
        spawnPiece();
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                if (this.pieceY + row >= 0 && this.currentPiece[col][row] != 0) {
                    this.grid[this.pieceX + col][this.pieceY + row] = this.currentPiece[col][row];
                }
            }
        }
        for (int row = 0; row < 21; row++) {
            for (int col = 0; col < 12; col++) {
                this.background[col][row] = 0;
            }
        }
        // pre-fill the bottom rows with random garbage depending on the stage
        for (int line = 0; line < stage - 1; line++) {
            for (int col = 1; col < 11; col++) {
                if (Game.random.nextBoolean()) {
                    // Example: stage 3 runs this loop twice and fills rows 19 and 18 at random;
                    // stage 1 or lower leaves the board empty.
                    this.background[col][19 - line] = 1;
                } else {
                    this.background[col][19 - line] = 0;
                }
            }
        }
    }

    /**
     * Picks an index not among the last three, records it and copies its table into nextPiece: 0
     * shapeI, 1 shapeO, 2 shapeS, 3 shapeL, 4 shapeZ, 5 shapeT, 6 shapeJ.
     */
    public final void spawnPiece() {
        int nextInt;
        // avoid repeating one of the last three pieces
        do {
            // At most three of the seven values are refused, so at least four stay acceptable;
            // example: with history 2, 5, 1, any draw of 2, 5 or 1 is retried.
            nextInt = Game.random.nextInt(7);
        } while (nextInt == this.recentPieces[0] || nextInt == this.recentPieces[1] || nextInt == this.recentPieces[2]);
        this.recentPieces[this.historyCursor] = nextInt;
        // Example: cursor 2 writes slot 2 and wraps to 0, so the oldest of the three entries is
        // replaced next.
        this.historyCursor = (this.historyCursor + 1) % 3;
        if (nextInt == 0) {
            Game.copy(this.nextPiece, this.shapeI);
            return;
        }
        if (nextInt == 1) {
            Game.copy(this.nextPiece, this.shapeO);
            return;
        }
        if (nextInt == 2) {
            Game.copy(this.nextPiece, this.shapeS);
            return;
        }
        if (nextInt == 3) {
            Game.copy(this.nextPiece, this.shapeL);
            return;
        }
        if (nextInt == 4) {
            Game.copy(this.nextPiece, this.shapeZ);
        } else if (nextInt == 5) {
            Game.copy(this.nextPiece, this.shapeT);
        } else if (nextInt == 6) {
            Game.copy(this.nextPiece, this.shapeJ);
        }
    }

    /**
     * Empties playfield columns 1 to 10, rows 0 to 19 of grid, and sets the wall cells to 1;
     * background is not touched.
     */
    public final void clearBoard() {
        for (int row = 0; row < 20; row++) {
            for (int col = 1; col < 11; col++) {
                this.grid[col][row] = 0;
            }
        }
        for (int row = 0; row < 21; row++) {
            this.grid[0][row] = 1;
        }
        for (int row = 0; row < 21; row++) {
            this.grid[11][row] = 1;
        }
        for (int col = 0; col < 12; col++) {
            this.grid[col][20] = 1;
        }
    }

    /**
     * One gravity step: rebuild grid from settled cells, lock the piece if any cell rests on
     * something, then move it down one row.
     */
    @Override
    public void advance() {
        // grid starts from walls plus background without the falling piece, so the tests below
        // never see the piece itself.
        clearBoard();
        for (int row = 0; row < 20; row++) {
            for (int col = 1; col < 11; col++) {
                this.grid[col][row] = this.background[col][row];
            }
        }
        // the spawn area is already occupied
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // The test uses column 5 and rows 0 to 3 whatever pieceX and pieceY are; an
                // overlap sets phase to 4, but the step still goes on.
                if (this.grid[col + 5][row] != 0 && this.currentPiece[col][row] != 0) {
                    phase = 4;
                }
            }
        }
        // The label lets a lock leave both loops at once, since the piece has just been replaced.
        scan:
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                int cellX = this.pieceX + col;
                int below = row + this.pieceY + 1;
                // Range checks skip cells outside grid; example: a set cell at row 19 looks at row
                // 20, the floor, so the piece locks there.
                if (cellX >= 0 && cellX < 12 && below >= 0 && below < 21 && this.grid[cellX][below] != 0) {
                    if (this.currentPiece[col][row] != 0) {
                        // Writes each set cell of the piece into grid as 1 and skips cells at or
                        // left of column 0 or outside the grid.
                        for (int pieceRow = 0; pieceRow < 4; pieceRow++) {
                            for (int pieceCol = 0; pieceCol < 4; pieceCol++) {
                                if (this.currentPiece[pieceCol][pieceRow] != 0) {
                                    int x = this.pieceX + pieceCol;
                                    if (x > 0) {
                                        int y = pieceRow + this.pieceY;
                                        if (y >= 0 && x < 12 && y < 21) {
                                            this.grid[x][y] = 1;
                                        }
                                    }
                                }
                            }
                        }
                        // Rows are checked top to bottom; a clear moves only rows above, which
                        // were already found not full, so the rows left to check are unchanged.
                        for (int line = 0; line < 20; line++) {
                            int filled = 0;
                            for (int cell = 0; cell < 12; cell++) {
                                if (this.grid[cell][line] != 0) {
                                    filled++;
                                }
                                // All 12 cells count, walls included, so the total reaches 12 only
                                // at the last cell and only when all ten playfield cells are set.
                                if (filled == 12) {
                                    // Rows above shift down by one and the walls stay untouched.
                                    // Row 0 is emptied.
                                    for (int shiftRow = line; shiftRow > 0; shiftRow--) {
                                        for (int shiftCol = 1; shiftCol < 11; shiftCol++) {
                                            this.grid[shiftCol][shiftRow] = this.grid[shiftCol][shiftRow - 1];
                                        }
                                    }
                                    for (int shiftCol = 1; shiftCol < 11; shiftCol++) {
                                        this.grid[shiftCol][0] = 0;
                                    }
                                    // After tick(), world rises by one while it is below 9 and
                                    // score is a multiple of 20; example: world 3 and score 40
                                    // give world 4.
                                    tick();
                                    if (world < 9 && score % 20 == 0) {
                                        world++;
                                    }
                                }
                            }
                        }
                        // Copying all of grid, walls included, makes the locked piece and the
                        // cleared lines part of the settled state.
                        for (int boardRow = 0; boardRow < 21; boardRow++) {
                            for (int boardCol = 0; boardCol < 12; boardCol++) {
                                this.background[boardCol][boardRow] = this.grid[boardCol][boardRow];
                            }
                        }
                        // Pairs with the increment below, so the new piece lands at row 0 in this
                        // same step.
                        this.pieceX = 5;
                        this.pieceY = -1;
                        Game.copy(this.currentPiece, this.nextPiece);
                        playSound(5);
                        spawnPiece();
                        // The new piece is first tested on the next step.
                        break scan;
                    }
                }
            }
        }
        // The piece moves down one row and is drawn into grid as 1 at its new place, with no range
        // checks.
        this.pieceY++;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                if (this.currentPiece[col][row] != 0) {
                    this.grid[this.pieceX + col][this.pieceY + row] = 1;
                }
            }
        }
    }

    /**
     * Copies settled cells into the shared 10x20 Level.board and then overlays the falling piece;
     * board column c shows grid column c+1, so wall column 0 is dropped.
     */
    @Override
    public void paint() {
        for (int row = 0; row < 20; row++) {
            for (int col = 0; col < 10; col++) {
                Level.board[col][row] = this.background[col + 1][row];
            }
        }
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                if (this.currentPiece[col][row] != 0) {
                    // Cells above row 0 are not drawn.
                    if (this.pieceY + row >= 0) {
                        Level.board[this.pieceX + col - 1][this.pieceY + row] = 1;
                    }
                }
            }
        }
    }

    /**
     * Writes the set cells of nextPiece into the shared Level.preview; a cell that is zero in
     * nextPiece leaves that preview cell as it was.
     */
    @Override
    public void showLives() {
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                if (this.nextPiece[col][row] != 0) {
                    Level.preview[col][row] = this.nextPiece[col][row];
                }
            }
        }
    }

    /**
     * grid is rebuilt without the falling piece, so moves are tested only against settled cells
     * and walls. DOWN steps down, LEFT shifts left, RIGHT shifts right, FIRE turns the piece. Other
     * values do nothing.
     */
    @Override
    public void onInput() {
        clearBoard();
        for (int row = 0; row < 20; row++) {
            for (int col = 1; col < 11; col++) {
                this.grid[col][row] = this.background[col][row];
            }
        }
        int command = Game.input;
        if (command == Game.DOWN) {
            // advance rebuilds grid itself and locks the piece if it rests on something, so DOWN
            // needs no test here.
            advance();
            return;
        }
        // Not LEFT and not RIGHT means FIRE or nothing; RIGHT goes on to the shift at the end of
        // this branch, and LEFT goes to the else branch.
        if (command != Game.LEFT) {
            if (command != Game.RIGHT) {
                if (command != Game.FIRE) {
                    return;
                }
                // The sound plays before the fit test, so it also plays when the turn is refused.
                playSound(2);
                // rotate into the buffer, then push the shape to the top-left corner
                int target = 0;
                // Old cell [col][row] goes to buffer column 3-row, row col; example: shapeI's
                // vertical bar in column 0 becomes a horizontal bar across row 0.
                for (int row = 3; row >= 0; row--) {
                    for (int col = 0; col < 4; col++) {
                        this.rotationBuffer[target][col] = this.currentPiece[col][row];
                    }
                    target++;
                }
                // Moves the shape up while buffer row 0 is empty; this loop ends only if the
                // buffer holds at least one set cell.
                while (true) {
                    if (this.rotationBuffer[0][0] != 0 || this.rotationBuffer[1][0] != 0 || this.rotationBuffer[2][0] != 0 || this.rotationBuffer[3][0] != 0) {
                        break;
                    }
                    for (int col = 0; col < 4; col++) {
                        System.arraycopy(this.rotationBuffer[col], 1, this.rotationBuffer[col], 0, 3);
                    }
                    for (int col = 0; col < 4; col++) {
                        this.rotationBuffer[col][3] = 0;
                    }
                }
                // Then moves it left while column 0 is empty; example: shapeO turns into columns 2
                // to 3, rows 0 to 1, and two shifts bring it to columns 0 to 1.
                while (true) {
                    if (this.rotationBuffer[0][0] != 0 || this.rotationBuffer[0][1] != 0 || this.rotationBuffer[0][2] != 0 || this.rotationBuffer[0][3] != 0) {
                        break;
                    }
                    for (int col = 0; col < 3; col++) {
                        System.arraycopy(this.rotationBuffer[col + 1], 0, this.rotationBuffer[col], 0, 4);
                    }
                    for (int row = 0; row < 4; row++) {
                        this.rotationBuffer[3][row] = 0;
                    }
                }
                // The turned shape is tested at the same pieceX and pieceY, cells outside grid are
                // skipped, and any clash with a wall or a settled cell drops the turn.
                for (int row = 0; row < 4; row++) {
                    for (int col = 0; col < 4; col++) {
                        int cellX = col + this.pieceX;
                        int cellY = this.pieceY + row;
                        if (cellX >= 0 && cellX < 12 && cellY >= 0 && cellY < 21) {
                            if (this.rotationBuffer[col][row] != 0 && this.grid[cellX][cellY] != 0) {
                                return;
                            }
                        }
                    }
                }
                Game.copy(this.currentPiece, this.rotationBuffer);
                return;
            }
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    // Tests each set cell one column to the right; example: a cell at column 10
                    // meets the wall at 11, so the move is refused.
                    int cellX = col + this.pieceX + 1;
                    int cellY = this.pieceY + row;
                    if (cellX >= 0 && cellX < 12 && cellY >= 0 && cellY < 21 && this.grid[cellX][cellY] != 0 && this.currentPiece[col][row] != 0) {
                        return;
                    }
                }
            }
            this.pieceX++;
        } else {
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    // Same test one column to the left, where the wall at column 0 stops the
                    // piece.
                    int cellX = col + this.pieceX - 1;
                    int cellY = this.pieceY + row;
                    if (cellX >= 0 && cellX < 12 && cellY >= 0 && cellY < 21 && this.grid[cellX][cellY] != 0 && this.currentPiece[col][row] != 0) {
                        return;
                    }
                }
            }
            this.pieceX--;
        }
        // Reached only after a LEFT or RIGHT that succeeds; refused moves and FIRE return earlier.
        playSound(SND_MOVE);
    }
}
