package com.welnetia.scence;

/**
 * Game screen type for puzzle levels. BoardElm treats it like NormalGameScreen.
 */
public abstract class PuzzleGameScreen extends BaseScreen {
}
