/*
 * Builds a full-screen pause overlay with resume, retry, menu and leaderboard buttons, a sound
 * toggle and a title, all layered over a background and shadow image. The constructor lays the
 * buttons out top to bottom, each relative to the one above it. It also gives them scale-in
 * animations staggered by delays. The paused screen's pause count decides, by parity, which SDK
 * calls are posted to the Android UI thread when the overlay is built and after the menu animation
 * ends. show() puts the actors on the stage and routes input through a multiplexer, and dispose()
 * calls SDK.gameAgain and frees the skin.
 */
package com.welnetia.scence;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.obvadex.commons.SDK;
import com.game.android.LibgdxActivity;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.ui.MyCheckBox;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;

public class PauseScreen extends BaseScreen {
	private static final String TAG = "PauseScreen";
	final private JewelsStarGame game;
	/**
	 * The screen underneath: retry resets it and returns to it, and its getPauseNum parity selects
	 * the SDK calls.
	 */
	private BaseScreen basescreen;
	private Group panel;
	private MyImage shadow;
	private MyImage imgbg;
	private Skin skin;
	public MyCheckBox btnSound;
	/**
	 * The stage is added before this screen, so button touches reach the actors before this
	 * screen's own key handling.
	 */
	private InputMultiplexer multiplexer;

	public PauseScreen(final JewelsStarGame gameP, BaseScreen screenP,
			MyListItem item) {
		game = gameP;
		basescreen = screenP;
		// 构建面板
		panel = new Group();
		panel.setPosition(0, 0);
		panel.setSize(mScreenW, mScreenH);

		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		imgbg = new MyImage(Assets.Trgamebg);
		imgbg.setSize(mScreenW, mScreenH);

		MyImage pauseText = new MyImage(Assets.TrpauseText);
		pauseText.setPosition((mScreenW - pauseText.getWidth()) / 2.0f,
				mScreenH - 120 - pauseText.getHeight());

		// 按钮 -- 返回游戏
		MyImageButton resumeBtn = new MyImageButton(Assets.Trresume,
				Assets.TrresumeClk);
		float w = resumeBtn.getWidth();
		float h = resumeBtn.getHeight();
		// Centred horizontally and raised 120 px above the vertical centre; the other buttons
		// stack down from here.
		resumeBtn.setPosition((mScreenW - w) / 2, (mScreenH - h) / 2 + 120);
		resumeBtn.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.onBackPressed();

			}
		});
		// Scaling is about the region's centre, and scale 0 keeps the button invisible until its
		// action grows it.
		resumeBtn.setOrigin(Assets.Trresume.getRegionWidth() / 2,
				Assets.Trresume.getRegionHeight() / 2);
		resumeBtn.setScale(0);
		ScaleToAction appear1 = Actions.scaleTo(1.0f, 1.0f, 0.5f);
		ScaleToAction appear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction appear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction appear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		// Grows from 0 to 1 over 0.5 s, then squashes and stretches for 0.3 s, so the entrance
		// ends at 0.8 s, the same moment retry's delay ends. After that it pulses to 1.07 and back
		// in a 2 s cycle forever.
		SequenceAction se1 = Actions.sequence(appear1, appear2, appear3,
				appear4);
		ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1.0f);
		ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, 1.0f);
		RepeatAction forever = Actions.forever(Actions.sequence(s1, s2));
		SequenceAction se3 = Actions.sequence(se1, forever);
		resumeBtn.addAction(se3);

		// 按钮 -- 重试
		MyImageButton retryBtn = new MyImageButton(Assets.TrBtnRetry,
				Assets.TrBtnRetry2);
		// The net offset is -20 - height, so the top of retry sits 20 px below the bottom of
		// resume.
		retryBtn.setPosition(resumeBtn.getX(), resumeBtn.getY() - 60
				- retryBtn.getHeight() + 40);
		retryBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The screen is reset before it is made current again, so it shows a fresh game.
				basescreen.gameRetry();
				game.setScreen(basescreen);

			}
		});

		retryBtn.setOrigin(Assets.TrBtnRetry.getRegionWidth() / 2,
				Assets.TrBtnRetry.getRegionHeight() / 2);
		retryBtn.setScale(0);
		ScaleToAction rtappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction rtappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction rtdelay = Actions.delay(0.8f);
		SequenceAction rtse1 = Actions.sequence(rtdelay, rtappear1,
				rtappear2, rtappear3, rtappear4);
		retryBtn.addAction(rtse1);

		// 按钮 -- 菜单
		MyImageButton menuBtn = new MyImageButton(Assets.TrBtnMenu,
				Assets.TrBtnMenu2);
		// Same 20 px gap below retry as retry has below resume.
		menuBtn.setPosition(resumeBtn.getX(), retryBtn.getY() - 60
				- menuBtn.getHeight() + 40);
		menuBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The loading screen is created only on first use, then reused and set back to
				// phase 0 on each trip to the menu.
				game.clearScreenListData();
				
				if(game.mLoadingScreen == null){
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		});

		menuBtn.setOrigin(Assets.TrBtnMenu.getRegionWidth() / 2,
				Assets.TrBtnMenu.getRegionHeight() / 2);
		menuBtn.setScale(0);
		ScaleToAction muappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction muappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction mudelay = Actions.delay(1.6f);
		
		// 下一步执行触发事件
		RunnableAction sqcallback = Actions.run(new Runnable() {
			@Override
			public void run() {
				// Runs once, when the menu entrance finishes, 1.6 s of delay plus 0.6 s of
				// scaling, so 2.2 s after the stage starts acting on it.
				if (basescreen.getPauseNum()%2 == 0) {
				// Actions run on the render thread, so the SDK call is posted to the Android UI
				// thread.
				game.activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						SDK.showGameAd(game.activity, 1);
						Log.i(TAG, "SDK.showGameAd1");
					}
				});
				}
			}
		});
		SequenceAction muse1 = Actions.sequence(mudelay, muappear1,
				muappear2, muappear3, muappear4, sqcallback);
		menuBtn.addAction(muse1);
		
		// 按钮 -- 查看排行榜
		MyTopLevelCombo leadLevelBtn = new MyTopLevelCombo(LibgdxActivity.getInstance()
				.getTopLevel());
		// Placed below the menu button using the menu button's height, not its own.
		leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth()) / 2,
				menuBtn.getY() - 60 - menuBtn.getHeight());
		leadLevelBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Accomplishments are pushed before the leaderboards are requested, both on the UI
				// thread.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((LibgdxActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
						((LibgdxActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested();
					}
				});
			}
		});

		// Owned by this screen and released in dispose().
		skin = new Skin(Gdx.files.internal("data/bg.json"), new TextureAtlas(
				"data/start/start.pack"));
		// The initial checked state mirrors the music flag only.
		btnSound = new MyCheckBox("", skin, "sound",
				AudioMng.getInstance().getbMusic());
		btnSound.addListener(PauseScreen.this);
		// 40 px from the right edge; the top offset subtracts the width, not the height.
		btnSound.setPosition(mScreenW - 40 - btnSound.getWidth(), mScreenH
				- 20 - btnSound.getWidth());

		btnSound.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// One toggle drives both music and sound: checking restarts the looping background
				// track, and unchecking stops all audio.
				if (btnSound.isChecked()) {
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);

				} else {

					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();

				}

			}
		});

		panel.addActor(resumeBtn);
		panel.addActor(retryBtn);
		panel.addActor(menuBtn);
		panel.addActor(btnSound);
		panel.addActor(pauseText);
		panel.addActor(leadLevelBtn);
		// Filled here and rebuilt in show() after clear(), so repeated shows don't stack duplicate
		// processors.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		
		// 界面初始化时触发
		game.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For example, pause count 2 calls showGameAd with 0 now and with 1 after the menu
				// animation. Pause count 3 calls only gamePause.
				if (basescreen.getPauseNum()%2 == 0) {
					SDK.showGameAd(game.activity, 0);
					Log.i(TAG, "SDK.showGameAd0");
				}else{
					SDK.gamePause(game.activity);
				}
			}
		});
	}

	@Override
	public void render(float delta) {

		super.render(delta);
		// Advances the staggered button actions before drawing them.
		stage.act();
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime());

	}

	@Override
	public void show() {
		// Re-adding on each show keeps the draw order fixed: background, then shadow, then the
		// panel on top.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(panel);
		super.show();
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		// The back key is captured only while this overlay is shown; hide() releases it.
		Gdx.input.setCatchBackKey(true);
		Log.i(TAG, "show()");
	}

	@Override
	public void hide() {
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void dispose() {
		
		// SDK.gameAgain is posted to the UI thread before the skin's textures are freed.
		JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				SDK.gameAgain(JewelsStarGame.getGameInstance().activity);
			}
		});
        if(skin != null) 
        	skin.dispose();
        super.dispose();
	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}

	public void unload() {

	}

	public boolean isLoad() {

		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		// Key releases reach BaseScreen handling only while a PauseScreen is the game's current
		// screen; otherwise false reports them unhandled.
		if(JewelsStarGame.getGameInstance().getScreen() instanceof PauseScreen)
			return super.keyUp(keycode);
		else
			return false;
	}
	

}
