/*
 * Shows a fixed loading background while asset packs load, then hands control to the next screen.
 * show() picks which packs to start by phase (0 for the menu packs, anything else for the game
 * packs), and render() polls the loader each frame. When loading reports done, phase 0 builds the
 * main menu and any other phase builds a normal game screen from the MyListItem held as the user
 * parameter. If the game's screen list already has data, it returns to the current screen instead.
 * Phase and user parameter must be set before the screen is shown.
 */
package com.welnetia.scence;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.game.android.LibgdxActivity;
import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;

public class LoadingScreen extends BaseScreen {
	private int imgy = 0;
	private int imgx = 0;
	private JewelsStarGame game;
	private InputMultiplexer multiplexer;
	private static final String TAG = "LoadingScreen";
	private MyImage loadingBgImg;// 默认进入进行界面

	private Texture TTloadingBg;

	public LoadingScreen(JewelsStarGame g) {
		game = g;
		// The texture belongs to this screen and is released in dispose().
		TTloadingBg = new Texture(Gdx.files.internal("data/bg/loading.jpg"));
		loadingBgImg = new MyImage(new TextureRegion(TTloadingBg));
		// Linear filtering smooths the background when it is drawn scaled.
		TTloadingBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		multiplexer = new InputMultiplexer();
		userParam = null;
	}

	/** 在本场景中可用的参数，可以是任何类型 **/
	private Object userParam;

	public void setPhase(int value) {
		phase = value;
	}

	public int getPhase() {
		return phase;
	}

	public void setUserParam(Object object) {
		userParam = object;
	}

	public Object getUserParam() {
		return userParam;
	}

	// 0 主场景 1 2 3 个场景
	private int phase = 0;

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
		JewelsStarGame.printGameHeap("xxx loading");
		// Polled once per frame so the background keeps drawing; the switch below runs only on a
		// frame where update() reports true.
		if (game.assets.managerPck.update()) {
			game.assets.managerPck.finishLoading();
			if (getPhase() == 0) {// 主菜单，如果有数据，直接进入关卡处理
				if (game.bscreenListHaveData() == false) {
					game.assets.loadMainMenuScreenImg();
					game.setScreen(game.mMainMenuScreen = new MainMenuScreen(
							game));
					// The screen disposes itself and the game drops its reference, so a later load
					// needs a new instance.
					this.dispose();
					game.mLoadingScreen = null;
				} else
					game.setCurrentScreen();
				// The ready flag makes the music start only once, so later menu loads do not
				// restart it.
				if (AudioMng.getInstance().getbReady() == false) {
					AudioMng.getInstance().setbReady(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);
				}
				game.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean showBanner = LibgdxActivity.showBanner;
					}
				});
			} else {
				game.assets.loadNormalImg();
				if (game.bscreenListHaveData() == false) {
					this.dispose();
					game.mLoadingScreen = null;
					// Here disposal comes before the new screen is built; the cast throws
					// ClassCastException if userParam is not a MyListItem, and a null passes
					// straight through.
					game.setNormalGameScreen(new NormalGameScreen(game, (MyListItem)this.getUserParam()));
					game.setScreen(game.mNormalGameScreen);
					userParam=null;
				} else
					game.setCurrentScreen();
			}
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Pairs with show(), which turns back-key capture on.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void show() {
		super.show();
		stage.clear();
		stage.addActor(loadingBgImg);
		multiplexer.clear();
		// This screen sees keys before the stage, and keyDown/keyUp return false, so the stage
		// still gets them.
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);

		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		
		super.show();
		// The phase decides which packs render() then waits on.
		if (getPhase() == 0) {
			game.assets.loadMenuPacks();
		} else {
			game.assets.loadGamePacks();
		}
	}

	@Override
	public boolean handle(Event event) {
		return super.handle(event);
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void unload() {

	}

	@Override
	public boolean keyDown(int arg0) {
		// Keys are only logged, never consumed.
		Log.i("LoadingScreen", "LoadingScreen arg0 =" + arg0);
		return false;
	}

	@Override
	public boolean keyUp(int arg0) {
		Log.i("LoadingScreen", "LoadingScreen arg0 =" + arg0);
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		TTloadingBg.dispose();
		Log.i("LoadingScreen", "dispose");
	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}
}
