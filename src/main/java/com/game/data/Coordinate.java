package com.game.data;

/**
 * A board cell. BoardElm keeps a list of them for empty cells.
 */
public class Coordinate {
}
