package com.welnetia.scence;

/**
 * Game screen type for block levels. BoardElm treats it like NormalGameScreen.
 */
public abstract class BlockGameScreen extends BaseScreen {
}
