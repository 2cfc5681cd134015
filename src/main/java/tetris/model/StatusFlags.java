/*
 * Plain data holding a locked flag and an integer timer.
 */
package tetris.model;

public class StatusFlags {
    public boolean locked;
    public int timer;
}
