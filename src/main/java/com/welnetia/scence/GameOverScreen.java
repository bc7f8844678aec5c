/*
 * Shows the level-failed popup over a dimmed background and routes the player to retry, the main
 * menu, more games or the leaderboard. The constructor builds every actor once and starts the
 * button pop-in actions, while show() rebuilds the stage, wires input, drops the panel in with a
 * bounce tween and may trigger an ad. The static g_acount counter is shared by every instance and
 * chooses which ad placement fires: show() reads and then increments it, and the retry button's
 * animation callback reads it later. render() must keep driving both the stage actions and the
 * tween manager, or neither animation advances.
 */
package com.welnetia.scence;

import android.util.Log;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.obvadex.commons.SDK;
import com.game.android.LibgdxActivity;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;
import com.umeng.analytics.MobclickAgent;

/**
 * Needs the owning game for screen switching, and the screen that failed so retry can restart it
 * in place.
 */
public class GameOverScreen extends BaseScreen {

	private JewelsStarGame game;
	private boolean bFinish;

	MyImage imgbg;
	MyImage shadow;
	private Group group;

	private Group menuGroup;
	private MyImageButton more;
	private MyImageButton menu;
	private MyImageButton retry;

	private InputMultiplexer multiplexer;

	private BaseScreen baseScreen;
	private MyListItem item;
	/**
	 * Counts shows across all instances, starting at 1; only its parity is read.
	 */
	public static int g_acount=1;
	public GameOverScreen(JewelsStarGame gamep, BaseScreen screen, boolean bFinish, MyListItem item) {
		this.game = gamep;
		this.bFinish = bFinish;
		this.item = item;
		this.baseScreen = screen;

		imgbg = new MyImage(Assets.Trgamebg);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		group = new Group();
		// The extra half star-effect height leaves room above the panel, but centring uses only
		// the background size.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight()+Assets.Trstareffect[0].getRegionHeight()/2);
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth()) / 2, (mScreenH - Assets.TrwinBg.getRegionHeight()) / 2);

		MyImage imglevel = new MyImage(Assets.TrfailBg);
		group.addActor(imglevel);

		menuGroup = new Group();
		// Buttons sit in this strip 40 px above the panel bottom, in the panel's own coordinates.
		menuGroup.setSize(group.getWidth(), 20);
		menuGroup.setPosition(0, 40);

		more = new MyImageButton(Assets.TrmbtnMore, Assets.TrmbtnMore);
		// More is centred; menu and retry are placed 10 px to its left and right from its
		// position, so it has to be laid out first.
		more.setPosition((menuGroup.getWidth() - more.getWidth()) / 2, 0);
		ClickListener clk = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The ad SDK call touches Android views, so it is posted to the UI thread instead
				// of running on the render thread.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SDK.showMoreGames(JewelsStarGame.getGameInstance().activity);
					}
				});
			}
		};
		more.addListener(clk);
		more.setOrigin(Assets.TrmbtnMore.getRegionWidth() / 2, Assets.TrmbtnMore.getRegionHeight() / 2);
		// do animation
		more.setScale(0);
		// Pop-in after a 0.1 s delay: grow from 0 to full size in 0.3 s, squash 1.15×0.85, stretch
		// 0.85×1.15, settle, for 0.7 s in total.
		ScaleToAction moappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction moappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction moappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction moappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);

		DelayAction modelay = Actions.delay(0.1f);
		SequenceAction mose1 = Actions.sequence(modelay, moappear1, moappear2, moappear3, moappear4);
		more.addAction(mose1);
		menuGroup.addActor(more);

		menu = new MyImageButton(Assets.Trmenu, Assets.Trmenu);
		menu.setPosition(more.getX() - menu.getWidth() - 10, 0);
		ClickListener menuClk = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.clearScreenListData();
				// The loading screen is created lazily and reused; phase 0 leads back to the menu.
				if(game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		};
		menu.addListener(menuClk);
		menu.setOrigin(Assets.Trmenu.getRegionWidth() / 2, Assets.Trmenu.getRegionHeight() / 2);
		// do animation
		menu.setScale(0);
		ScaleToAction muappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction muappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);

		DelayAction mudelay = Actions.delay(0.1f);
		SequenceAction muse1 = Actions.sequence(mudelay, muappear1, muappear2, muappear3, muappear4);
		menu.addAction(muse1);
		menuGroup.addActor(menu);

		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		retry.setPosition(more.getX() + more.getWidth() + 10, 0);
		// Forced to the menu button's size so the row looks even whatever the retry textures
		// measure.
		retry.setSize(menu.getWidth(), menu.getHeight());
		retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The failed screen resets its own state and is shown again, so nothing from this
				// popup carries into it.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);
			}
		});
		retry.setOrigin(Assets.Trretry.getRegionWidth() / 2, Assets.Trretry.getRegionHeight() / 2);
		// do animation
		retry.setScale(0);
		ScaleToAction rtappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction rtappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);

		DelayAction rtdelay = Actions.delay(0.1f);

		// Runs only after the pop-in ends, once the stage has acted, so it sees the value show()
		// has already incremented. On the first failure show() moves 1 to 2, and the callback then
		// reads 2 and shows nothing.
		RunnableAction sqcallback = Actions.run(new Runnable() {
			@Override
			public void run() {
				if(g_acount%2==1)
				{
					game.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SDK.showGameAd(game.activity, 1);
							Log.w("yyyy", "SDK.showGameAd1");
						}
					});
				}
			}
		});

		SequenceAction rtse1 = Actions.sequence(rtdelay, rtappear1, rtappear2, rtappear3, rtappear4,sqcallback);
		ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1.0f);
		ScaleToAction s2 = Actions.scaleTo(1f, 1f, 1.0f);
		RepeatAction forever = Actions.forever(Actions.sequence(s1, s2));
		// After the pop-in, retry pulses to 1.07 and back every 2 s without end, drawing attention
		// to it.
		SequenceAction se3 = Actions.sequence(rtse1, forever);
		retry.addAction(se3);
		menuGroup.addActor(retry);
		MyTopLevelCombo leadLevelBtn=new MyTopLevelCombo(LibgdxActivity.getInstance().getTopLevel());
		// The y of -150 is in menuGroup coordinates, placing the leaderboard control below the
		// button row.
		leadLevelBtn.setPosition((mScreenW-leadLevelBtn.getWidth())/(float)2-15, -150);
		leadLevelBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg",false);
				JewelsStarGame.getGameInstance().activity.runOnUiThread(
						new Runnable(){
							public void run() {

								((LibgdxActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
								((LibgdxActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested();
							}
						});
			}
		});
		menuGroup.addActor(leadLevelBtn);

		group.addActor(menuGroup);

		multiplexer = new InputMultiplexer();

		// Reports a level-failure analytics event with the level number as a string.
		MobclickAgent.onEvent(game.activity, "levelfailure", "" + item.level);
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}

	@Override
	public void show() {
		// The stage is cleared and refilled on each show, so showing this screen again never
		// duplicates actors.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		super.show();
		// The stage gets events first; this screen receives only those the stage leaves unhandled.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);

		// The tween target reads the centred Y before setY moves the panel above the screen, so it
		// falls from the top and bounces into place; swapping these lines would leave no drop.
		Timeline.createSequence().beginSequence().push(Tween.to(group, MoveTweenAccessor.Y, 0.5f).ease(Bounce.OUT).target(group.getY()))
				.start(tweenManager);
		group.setY(mScreenH);

		AudioMng.getInstance().playAudio("soundLose.ogg", false);

		// Even counts show placement 0 here; the count is incremented after the check, for the
		// next failure.
		if(g_acount%2==0)
		{
			game.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDK.showGameAd(game.activity, 0);
					Log.w("yyyy","SDK.showGameAd0");
				}
			});
		}
		g_acount++;

	}

	@Override
	public void render(float delta) {
		// Clears the frame so the bounce leaves no trails.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		super.render(delta);

		stage.act(delta);
		stage.draw();
		// Tweens advance with the frame time, not the delta passed in.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public boolean keyUp(int keycode) {
		// Returning false consumes no key release.
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void unload() {

	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}
}
