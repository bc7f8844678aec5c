package com.welnetia.scence;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyListItem;

/**
 * Base of every screen. All screens share one stage of the design size; each screen has its own
 * tween manager. A screen is also a click listener for its buttons and an input processor. The
 * game hooks do nothing here; NormalGameScreen overrides them.
 */
public abstract class BaseScreen extends ClickListener implements Screen, InputProcessor {
	public static Stage stage;
	public static int mScreenW = Constants.SCREEN_W;
	public static int mScreenH = Constants.SCREEN_H;
	public TweenManager tweenManager = new TweenManager();

	static {
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
	}

	public BaseScreen() {
		if (stage == null)
			stage = new Stage(mScreenW, mScreenH, false);
	}

	public abstract boolean isLoad();

	public abstract void unload();

	public abstract BaseScreen getInstance();

	/**
	 * Back on the main menu or during play; the other screens leave Back to the game.
	 */
	public boolean back() {
		return false;
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * Back goes to the game, which shows the screen below this one.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.BACK && JewelsStarGame.getGameInstance() != null) {
			JewelsStarGame.getGameInstance().onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	public void setScore(int score) {
	}

	public int getScore() {
		return 0;
	}

	public void addPercent(int percent) {
	}

	public GameStatus getGameStatus() {
		return null;
	}

	public void timeoutTaskPre(GameStatus status) {
	}

	public void timeoutTask() {
	}

	public void showBringDownWormsTips() {
	}

	public void addTime(float fromX, float fromY, float time) {
	}

	public void addTimeStyle2(float time) {
	}

	public int getPauseNum() {
		return 0;
	}

	public void gameRetry() {
	}

	public void gameStartNextLevel() {
	}

	public int getMoveCount() {
		return 0;
	}

	public void setMoveCount(int move) {
	}

	public int getGameMode() {
		return 0;
	}

	public void addCollectElement(ElementAttr.eElementAttr attr, int count) {
	}

	public Vector2 localToStageCoordinates(Actor actor, Vector2 localCoords) {
		return actor.localToStageCoordinates(localCoords);
	}

	public float getTargetCollectElementX(ElementAttr.eElementAttr attr) {
		return 0;
	}

	public float getTargetCollectElementY(ElementAttr.eElementAttr attr) {
		return 0;
	}

	public void runGameCompleteTask() {
	}

	public MyListItem getCurrentLevel() {
		return null;
	}
}
