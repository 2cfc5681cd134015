/*
 * Plain data pairing an Android Point with a rotation number.
 */
package tetris.model;

import android.graphics.Point;

public class PiecePosition {
    public Point position;
    public int rotation;
}
