/*
 * Plain data: four edge coordinates and a margin, no behaviour.
 */
package tetris.model;

public class Bounds {
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int margin;
}
