/*
 * Pairs an element kind with a required total and a count that starts at zero.
 */
package com.game.data;

import com.welnetia.scence.ElementAttr;

public class ElementTarget {
    public ElementAttr.eElementAttr attr;
    public int total;
    public int count;

    public ElementTarget(ElementAttr.eElementAttr attr, int total) {
        this.attr = attr;
        this.total = total;
    }
}
