package com.game.data;

import java.util.ArrayList;

/**
 * A move-and-collect level: the moves allowed and the elements to collect. level is zero-based.
 */
public class ElementMoveAndTarget {
    public int level;
    public int move;
    public ArrayList<ElementTarget> targets = new ArrayList<ElementTarget>();

    public ElementMoveAndTarget(int level, int move) {
        this.level = level;
        this.move = move;
    }
}
