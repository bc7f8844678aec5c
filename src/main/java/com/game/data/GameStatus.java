package com.game.data;

/**
 * States of a level on NormalGameScreen, from the ready/go intro to its end.
 */
public enum GameStatus {
    READYGO,
    CREATE,
    START,
    PUASE,
    TIPS1,
    TIPS2,
    OVER,
    COMPLETE
}
