/*
 * Builds and runs the main menu: a pulsing play button, a left panel with the more-games button,
 * and a right panel with sound, leaderboard and rate controls. show() rebuilds the stage and
 * slides the controls in from the screen edges with tweens. A tap on play, more, rate or
 * leaderboard records the clicked actor and starts showFadeOut(), whose final callback calls
 * handMENU_CLASS() to act on that actor. The sound check box acts at once. The back key opens the
 * SDK exit dialog on the Android UI thread.
 */
package com.welnetia.scence;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obvadex.commons.SDK;
import com.obvadex.commons.ads.dialog.listener.OnExitListener;
import com.game.android.AlarmReceiver;
import com.game.android.LibgdxActivity;
import com.game.audioManager.AudioMng;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyCheckBox;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;

public class MainMenuScreen extends BaseScreen {

	private JewelsStarGame game;
	SpriteBatch batch;
	boolean debug = true;
	private Actor clickedActor = null;
	private boolean bFadeOut = false;
	private static final String TAG = "MainMenuScreen";

	private MyImageButton btnClassic;// 经典模式
	private MyImageButton btnRate;// 评分
	private MyImageButton btnMore;// 更多游戏
	public MyCheckBox btnSound; // 声音
	private MyImageButton btnPaihang; // 排行

	private Skin skin;
	private MyImage menuBg;// 背景
	private MyImage logo;

	private Table tableCtrL;// left
	private Table tableCtrR;// right

	private InputMultiplexer multiplexer;

	public MainMenuScreen(JewelsStarGame g) {
		game = g;
		float leftgap = 40;
		// Classic
		btnClassic = new MyImageButton(new TextureRegionDrawable(
				game.assets.Trbtnplay),
				new TextureRegionDrawable(game.assets.Trbtnplay));
		// Centered horizontally and 80 below the vertical middle; for example a 480-wide screen
		// and a 200-wide region give x = 140.
		btnClassic.setPosition((mScreenW - game.assets.Trbtnplay
				.getRegionWidth()) / 2, mScreenH / 2 - 80);
		btnClassic.addListener(this);
		
		// pulse the play button around its center
		btnClassic.setOrigin(game.assets.Trbtnplay.getRegionWidth()/2,game.assets.Trbtnplay.getRegionHeight()/2);
		// Each cycle scales to 1.07 over one second and back to 1 over one second, and
		// repeat(9999, 0.1f) reruns it with a 0.1 s pause; the origin set above makes it grow from
		// the button's center.
		Timeline.createSequence()
				.push(Tween.to(btnClassic, MoveTweenAccessor.SCALE, 1)
						.target(1.07f, 1.07f))
				.push(Tween.to(btnClassic, MoveTweenAccessor.SCALE, 1)
						.target(1.f, 1.f)).repeat(9999, 0.1f).start(tweenManager);

		// more
		btnMore = new MyImageButton(new TextureRegionDrawable(
				game.assets.Trbtnmore), new TextureRegionDrawable(
				game.assets.Trbtnmore));

		btnMore.setSrcXY(mScreenW - game.assets.Trbtnmore.getRegionWidth()
				- leftgap, mScreenH / 2 - 140);
		btnMore.addListener(this);

		// rate
		btnRate = new MyImageButton(new TextureRegionDrawable(
				game.assets.Trrate), new TextureRegionDrawable(
				game.assets.Trrate));
		btnRate.addListener(this);

		// paihang
		btnPaihang = new MyImageButton(new TextureRegionDrawable(
				game.assets.Trpaihang), new TextureRegionDrawable(
				game.assets.Trpaihang));
		btnPaihang.addListener(this);

		FileHandle f = Gdx.files.internal("data/bg.json");
		TextureAtlas atlas = new TextureAtlas("data/start/start.pack");

		skin = new Skin(f, atlas);
		// The check box uses the skin's sound style; its checked state stands for audio on, and
		// show() sets it from AudioMng each time.
		btnSound = new MyCheckBox("", skin, "sound", true);
		btnSound.addListener(this);

		tableCtrL = new Table();
		tableCtrL.setBackground(new TextureRegionDrawable(
				game.assets.Trbeijingkuang1));
		// Starts fully off the left edge, at minus its background width; show() tweens it to x =
		// 0.
		tableCtrL.setPosition(
				game.assets.Trbeijingkuang1.getRegionWidth() * -1, mScreenH
						/ 2 - 320);
		tableCtrL.setSize(158, 105);
		tableCtrL.row().fillX();
		tableCtrL.add(btnMore).center().padTop(10);

		tableCtrR = new Table();
		tableCtrR.setBackground(new TextureRegionDrawable(
				game.assets.Trbeijingkuang2));
		// Starts just off the right edge; show() tweens it in until its right side meets the
		// screen edge.
		tableCtrR.setPosition(mScreenW, mScreenH / 2 - 320);
		tableCtrR.setSize(251, 105);

		tableCtrR.row().fillX();
		tableCtrR.add(btnSound).center().padTop(10);
		tableCtrR.add(btnPaihang).center().padTop(10);
		tableCtrR.add(btnRate).center().padTop(10);

		logo = new MyImage(game.assets.Trlogo);
		logo.setPosition((mScreenW - game.assets.Trlogo.getRegionWidth()) / 2, 540);

		menuBg = new MyImage(game.assets.Trmainbg);

		multiplexer = new InputMultiplexer();
		// The stage comes first, so buttons get touches before this screen's key handling.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
	}

	@Override
	public void dispose() {
		// The null check and reset make a second dispose() do nothing.
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();

		// Tweens advance by the frame delta, which drives the pulse, the slide-ins and the
		// fade-out.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	public void cleanMoveTo() {
		btnClassic.clearActions();
		btnMore.clearActions();
	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(menuBg);
		stage.addActor(btnClassic);
		stage.addActor(tableCtrR);
		stage.addActor(tableCtrL);
		stage.addActor(logo);

		super.show();
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		
		btnSound.setChecked(AudioMng.getInstance().getbMusic());
		
		// slide the controls in from the screen edges
		Timeline.createParallel()
		        .push(Tween.to(btnClassic, MoveTweenAccessor.X, 0.8f)
				.target((mScreenW - game.assets.Trbtnplay.getRegionWidth()) / 2)
				.ease(Circ.OUT)).start(tweenManager);

		// The tween reads its start value on its first update, which comes after this setX, so the
		// slide starts from mScreenW.
		btnClassic.setX(mScreenW);

		// Both panels wait 0.4 s, so the play button slides in first.
		Timeline.createSequence()
				.push(Tween.to(tableCtrL, MoveTweenAccessor.X, 0.8f).target(0)
						.ease(Circ.OUT).delay(0.4f)).start(tweenManager);
		this.tableCtrL.setX(game.assets.Trbeijingkuang1.getRegionWidth() * -1);
		

		Timeline.createSequence()
				.push(Tween.to(tableCtrR, MoveTweenAccessor.X, 0.8f)
						.target(mScreenW - game.assets.Trbeijingkuang2.getRegionWidth())
						.ease(Circ.OUT).delay(0.4f)).start(tweenManager);
		tableCtrR.setX(mScreenW );

		// The level item array is rebuilt every time the menu is shown.
		MyLevelPre.getIntanse().initLevelItemArray();
		JewelsStarGame.printGameHeap("xxx MainMenuScreen");
	}

	public void handMENU_CLASS() {
		Log.i(TAG, "handMENU_CLASS");
		// clickedActor was set by handle() before the fade; only play leaves the menu, while the
		// other actions open an Android view and call show() to slide the faded-out controls back
		// in.
		if (clickedActor == btnClassic) {
			game.setListSeletorScreen(new ListSeletorScreen(game));
			game.setScreen(game.mListSeletorScreen);
		} else if (clickedActor == btnMore) {
			JewelsStarGame.getGameInstance().activity
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SDK.showMoreGames(JewelsStarGame.getGameInstance().activity);
						}
					});
			show();
		} else if (clickedActor == btnRate) {
			JewelsStarGame.getGameInstance().activity
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							// A market URL with this app's package name opens the app's store
							// page.
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("market://details?id="
											+ JewelsStarGame.getGameInstance().activity
													.getPackageName()));
							JewelsStarGame.getGameInstance().activity.startActivity(intent);
						}
					});
			show();
		}else if (clickedActor == btnPaihang) {
			JewelsStarGame.getGameInstance().activity
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((LibgdxActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
							((LibgdxActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested();
						}
					});
			show();
		}
	}

	public void showFadeOut() {
		bFadeOut = true;
		// Set at the start of the fade; the callback on the last timeline clears it.
		Timeline.createParallel()
				.push(Tween.to(btnClassic, MoveTweenAccessor.X, 0.5f).target(
						mScreenW)).start(tweenManager);
		Timeline.createParallel()
				.push(Tween.to(tableCtrL, MoveTweenAccessor.X, 0.5f)
						.target(-mScreenW).delay(0.1f))
				.start(tweenManager);

		// This tween ends last (0.2 s delay plus 0.5 s, against 0.5 s and 0.6 s for the others),
		// so its completion callback runs after every control is off screen.
		Timeline.createParallel()
				.push(Tween.to(tableCtrR, MoveTweenAccessor.X, 0.5f)
						.target(mScreenW)
						.delay(0.2f))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(final int type, final BaseTween<?> source) {
						bFadeOut = false;
						handMENU_CLASS();
					}
				}).start(tweenManager);
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof ChangeListener.ChangeEvent) {
			// The click sound plays for every change event, even ones ignored during a fade.
			AudioMng.getInstance().playAudio("sfx_click.ogg", false);
			final Actor actor = event.getTarget();
			// While a fade-out runs, button taps are ignored, so its action runs once.
			if (bFadeOut && !actor.equals(btnSound)) {
				return true;
			}
			if (actor.equals(btnClassic)) {
				clickedActor = btnClassic;
				showFadeOut();
				return true;
			} else if (actor.equals(btnMore)) {
				clickedActor = btnMore;
				showFadeOut();
				return true;
			} else if (actor.equals(btnSound)) {
				
				// Unchecked turns music and sound off and stops all audio; checked turns both on
				// and restarts the background track on each toggle.
				if (btnSound.isChecked() == false) {
					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();
				} else {
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);
				}
			} else if (actor.equals(btnRate)) {
				clickedActor = btnRate;
				showFadeOut();
				return true;
			}
			else if (actor.equals(btnPaihang)) {
				clickedActor = btnPaihang;
				showFadeOut();
				return true;
			}
		}
		// Non-change events and unmatched actors return false, so other handlers may still take
		// them.
		return false;
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {

	}

	@Override
	public BaseScreen getInstance() {
		return this;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		// Only the BACK key acts, and the method returns false either way.
		if(keycode==Keys.BACK)
		{
			back();
		}
		return false;
	}

	@Override
	public boolean back() {
		// The exit dialog runs on the Android UI thread. Confirming it schedules a notification,
		// then disposes the game, which kills the process.
		JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				SDK.exit(JewelsStarGame.getGameInstance().activity, new OnExitListener() {	
					@Override
					public void onExitEvent() {
						// Scheduled first: dispose ends the process.
						 AlarmReceiver.scheduleNotif();
						if (JewelsStarGame.getGameInstance() != null)
							JewelsStarGame.getGameInstance().dispose();
						 android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});
		// Returns at once; the dialog's outcome arrives later through the listener.
		return true;
	}
}
