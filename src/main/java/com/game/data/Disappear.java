package com.game.data;

/**
 * Values 1 to 6 equal the Range codes of the same names.
 */
public class Disappear {
    public static final int LINK = 0;//连接

    public static final int ROW = 1;//行

    public static final int COL = 2;//列

    public static final int ROWCOL = 3;//行列

    public static final int ROUND = 4;//周围

    public static final int RECT = 5;//矩形

    public static final int CLEARSAMEELE = 6;//相同颜色

}
