/*
 * Shared mutable screen size, scale factors and the number of levels (180).
 */
package com.game.data;

public class Constants {
    public static int SCREEN_W = 480; // 屏幕宽度
    public static int SCREEN_H = 800; // 屏幕高度
    public static float SALE_X = 1.f;
    public static float SALE_Y = 1.f;
    public static int listSize = 180;
}
