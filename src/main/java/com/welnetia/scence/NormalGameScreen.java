/*
 * Runs one level of a jewel board game in one of two modes: a timed mode, or a move-limited
 * collection mode chosen when the level appears in MyLevelPre's move-and-target list. create
 * builds the toolbar for the chosen mode, the BoardElm and the "ready"/"go" slide-in tweens. When
 * those tweens end, the screen either shows a first-level tip or calls gameCreate, whose board
 * callback then calls gameStart. gameStatus moves through READYGO, TIPS1/TIPS2, CREATE, START,
 * PUASE, OVER and COMPLETE, and gameStatustmp keeps the phase that show() and resume() restore.
 * When the timer expires or moves run out, timeoutTaskPre records OVER or COMPLETE; timeoutTask
 * then opens the game-over screen or runs gameComplete, which saves stars and unlocks the next
 * level.
 */
package com.welnetia.scence;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.android.LibgdxActivity;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.ElementMoveAndTarget;
import com.game.data.ElementTarget;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.data.MyPoint;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyBitmapFontActor;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

import java.util.ArrayList;

public class NormalGameScreen extends BaseScreen {
	private static final String TAG = "NormalGameScreen";
	/**
	 * Static, so it is shared by every NormalGameScreen object; create points it at the screen
	 * built most recently, and getInstance returns it.
	 */
	private static NormalGameScreen instance = null;
	private JewelsStarGame game;
	private BoardElm board;

	private MyNumberCombination scoreNumbComb;
	private MyNumberCombination bestscoreNumbComb;
	private MyBitmapFontActor levelNumbComb;
	private GameStatus gameStatus;
	/**
	 * Phase to return to: gamePause saves the current status here, and gameResume, called from
	 * resume and show, copies it back into gameStatus.
	 */
	private GameStatus gameStatustmp;
	private MyImage readyMove;
	private MyImage goMove;
	private MyTimeout timeoutHandle;
	private MyGroup toolbar;
	private MyProgressBar progressBarTimer;
	private MyListItem item;
	private MyImage tip1;
	private MyImage tip2;
	private Image bg;// 背景图
	private InputMultiplexer multiplexer;
	private MyImageButton pause;
	/**
	 * Number of pauses since the last create, which resets it to 0; other screens read it through
	 * getPauseNum.
	 */
	private int pauseNum = 0;
	MyBitmapFontActor moveNumberCombination; // 步数
	/**
	 * Assigned only when create finds the level in MyLevelPre's list, which is the mode 1 case;
	 * render checks getGameMode() == 1 before calling getMoveCount or bCollectFinish.
	 */
	private ElementMoveAndTarget moveAndTarget = null;
	/**
	 * These three lists run in parallel, indexed by target position: the count label, the element
	 * image and the image's resting position inside its toolbar slot.
	 */
	private ArrayList<MyBitmapFontActor> labelArrayList = new ArrayList<MyBitmapFontActor>();
	private ArrayList<MyImage> collectImageList = new ArrayList<MyImage>();// 收集图片列表
	private ArrayList<MyPoint> collectPointList = new ArrayList<MyPoint>();
	/**
	 * updateToolBarCollectData ends a mode 1 level only when this is 0, so that elements still
	 * flying toward the toolbar are counted before the result is decided.
	 */
	private int flyElementCount = 0; // 飞行中的元素个数
	public NormalGameScreen(JewelsStarGame gamep, MyListItem item) {
		create(gamep, item);
	}

	@Override
	public NormalGameScreen getInstance()
	{
		return instance;
	}

	/**
	 * 0 builds the timed toolbar with a progress bar; 1 builds the move counter and collect slots.
	 */
	int mode = 0;
	/**
	 * Time in milliseconds of render's last warning toggle, used to space toggles 500 ms apart.
	 */
	long delaTime = 0;

	public void create(JewelsStarGame gamep, MyListItem item) {
		JewelsStarGame.printGameHeap("NormalGameScreen create before");
		this.instance = this;
		pauseNum = 0;
		this.game = gamep;
		// Builds a new MyListItem from the passed item's fields, so later writes to this.item do
		// not reach the caller's object; totalTime is copied separately after construction.
		this.item =  new MyListItem(item.bLock, item.level, 0, item.bestScore, item.starCount,
				item.getX(), item.getWidth(), item.getHeight(), item.style,
				item.elementTypeNum);
		this.item.totalTime = item.totalTime;
		// create also runs again on retry and on the next level, so actors from the previous run
		// are removed first.
		stage.clear();
		float toolbarH = 140f;
		if (!LibgdxActivity.bFilterModel()) {
			toolbarH -= 0f;
		}

		toolbar = new MyGroup();

		bg = new Image(Assets.Trgamebg);
		// Board bottom: 80, plus 24 when bFilterModel is false, plus 14, so either 118 or 94.
		float boardY = 80;
		if (!LibgdxActivity.bFilterModel()) {
			boardY += 24;
		}
		boardY += 14;
		mode = 0;
		// The first entry whose level matches switches to mode 1. Its move count and targets are
		// copied into new objects, so counts changed during play do not alter MyLevelPre's list.
		ArrayList<ElementMoveAndTarget> arr = MyLevelPre.getIntanse()
				.getElementMoveAndTarget();
			for (int i = 0; i < arr.size(); i++) {
				if(item.level == arr.get(i).level){
					mode = 1;
					moveAndTarget = new ElementMoveAndTarget(arr.get(i).level,
							arr.get(i).move);
					for (int j = 0; j < arr.get(i).targets.size(); j++) {
						ElementTarget tmp = new ElementTarget(arr.get(i).targets.get(j).attr,
								arr.get(i).targets.get(j).total);
						moveAndTarget.targets.add(tmp);
					}
					break;
				}
			}
		JewelsStarGame.printGameHeap("NormalGameScreen BoardElm before");
		// The board fills the screen from boardY to the top, with height mScreenH - boardY.
		board = new BoardElm(gamep, this, 0, boardY, mScreenW, mScreenH
				- boardY, item.elementTypeNum);
		JewelsStarGame.printGameHeap("NormalGameScreen BoardElm end");
		if (mode == 0) {
			toolbar.setPosition(0, stage.getHeight() - toolbarH);
			toolbar.setSize(stage.getWidth(), toolbarH);
			// Handed to the progress bar; its callback ends the level as OVER through
			// timeoutTaskPre.
			timeoutHandle = new MyTimeout() {
				@Override
				public void timoutTaskRunnable(Actor thisActor, float percent) {
					timeoutTaskPre(GameStatus.OVER);
				}
			};
			MyImage bgProgressBarTimer = new MyImage(Assets.TrTimerBg);
			// Centers the timer background horizontally: (toolbar width - background width) / 2.
			float timerbgX = (toolbar.getWidth() - bgProgressBarTimer
					.getWidth()) / 2;
			bgProgressBarTimer.setPosition(timerbgX, 0);
			toolbar.addActor(bgProgressBarTimer);

			float timerX = 90;
			progressBarTimer = new MyProgressBar(timerX-1,
					bgProgressBarTimer.getY() + 23,
					Assets.Trtimer.getRegionWidth()+5,
					Assets.Trtimer.getRegionHeight(), null,
					Assets.Trtimer,
					Assets.Trtimeless, item.totalTime, 15, timeoutHandle, true);
			// Each warn event toggles the full-screen red overlay through timeoutWarn.
			progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
				@Override
				public void perChangeTask(float per) {
					timeoutWarn();
				}
			});
			toolbar.addActor(progressBarTimer);
			MyImage level = new MyImage(Assets.Trlevel);
			level.setPosition(20, toolbar.getHeight() - level.getHeight() - 10);
			if (!LibgdxActivity.bFilterModel()) {
				level.setPosition(20, toolbar.getHeight() - level.getHeight());
			}
			toolbar.addActor(level);
			// Levels are stored zero-based but shown one-based, so level 0 displays as "1".
			levelNumbComb = new MyBitmapFontActor("data/score.fnt",
					Assets.Trfnt_score, "" + (item.level + 1));
			if (!LibgdxActivity.bFilterModel()) {
				levelNumbComb.setCenterPosition(
						level.getX() + 28,
						toolbar.getHeight() / 2 + 30);
			}else{
				levelNumbComb.setCenterPosition(
						level.getX() + 28,
						toolbar.getHeight() / 2 + 23);
			}
			toolbar.addActor(levelNumbComb);

			MyImage score = new MyImage(Assets.Trscore);
			score.setPosition(130, level.getY());
			toolbar.addActor(score);
			if (!LibgdxActivity.bFilterModel()) {
				// Score and best-score counters sit 7 pixels higher when bFilterModel is false
				// (offset 20 instead of 13 above half the toolbar height).
				scoreNumbComb = new MyNumberCombination(
						0,
						Assets.Arnumber,
						8,
						score.getX() - 10,
						toolbar.getHeight() / 2 + 20,
						80,
						Assets.Arnumber.getRegionHeight(),
						true);
			}else{
				scoreNumbComb = new MyNumberCombination(
						0,
						Assets.Arnumber,
						8,
						score.getX() - 10,
						toolbar.getHeight() / 2 + 13,
						80,
						Assets.Arnumber.getRegionHeight(),
						true);
			}
			toolbar.addActor(scoreNumbComb);

			MyImage best = new MyImage(Assets.Trbestscore);
			best.setPosition(260, level.getY());
			toolbar.addActor(best);
			if (!LibgdxActivity.bFilterModel()) {
				bestscoreNumbComb = new MyNumberCombination(
						item.bestScore,
						Assets.Arnumber,
						8,
						best.getX() - 15,
						toolbar.getHeight() / 2 + 20,
						80,
						Assets.Arnumber.getRegionHeight(),
						false);
			}else{
				bestscoreNumbComb = new MyNumberCombination(
						item.bestScore,
						Assets.Arnumber,
						8,
						best.getX() - 15,
						toolbar.getHeight() / 2 + 13,
						80,
						Assets.Arnumber.getRegionHeight(),
						false);
			}
			toolbar.addActor(bestscoreNumbComb);

			pause = new MyImageButton(Assets.Trpause, Assets.Trpause);
			pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(),
					mScreenH - pause.getHeight() - 10);
			if (!LibgdxActivity.bFilterModel()) {
				pause.setPosition(
						mScreenW - 20 - Assets.Trpause.getRegionWidth(),
						mScreenH - pause.getHeight());
			}
			// The pause button takes the same path as the back key: a click sound, then gamePause.
			pause.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					AudioMng.getInstance().playAudio("sfx_click.ogg", false);
					gamePause(0);
				}
			});
		
		} else {
			// In mode 1 the toolbar's height comes from the collect background's region height
			// rather than the fixed 140.
			toolbarH = Assets.Trcollectbg.getRegionHeight();
			toolbar.setPosition(0, stage.getHeight() - toolbarH);
			toolbar.setSize(stage.getWidth(), toolbarH);
			toolbar.addActor(new MyImage(Assets.Trcollectbg));
			moveNumberCombination = new MyBitmapFontActor(
					"data/ngame/move_count.fnt", Assets.Trfnt_move_count, ""
							+ moveAndTarget.move);
			moveNumberCombination.setCenterPosition(48, 60);
			toolbar.addActor(moveNumberCombination);
			float gapx = 95;
			float tmp_y = 25;
			labelArrayList.clear();
			collectImageList.clear();
			collectPointList.clear();
			// Each target gets a slot group at x = (i + 1) * 95, y = 25; for example, the second
			// target (i = 1) sits at x = 190. The group is named by its index string so
			// addCollectElement can find it through toolbar.findActor.
			for (int i = 0; i < moveAndTarget.targets.size(); i++) {
				// Counts are reset here because retry reuses the same moveAndTarget object when
				// create is called again.
				moveAndTarget.targets.get(i).count = 0;
				MyGroup tmpGroup = new MyGroup();
				tmpGroup.setPosition((i+1) * gapx, tmp_y);
				tmpGroup.setName("" + i);
				MyImage tmp = new MyImage(Assets.Trcollectgroup);
				tmp.setPosition(0, 0);
				tmpGroup.addActor(tmp);
				MyBitmapFontActor bf = new MyBitmapFontActor(
						"data/collect_move.fnt", Assets.Trfnt_move_count, "0/"
								+ moveAndTarget.targets.get(i).total);
				bf.setCenterPosition(Assets.Trcollectgroup.getRegionWidth() / 2, 20);
				tmpGroup.addActor(bf);
				labelArrayList.add(bf);
				ElementAttr eleImage = new ElementAttr(
						moveAndTarget.targets.get(i).attr);
				eleImage.setPosition(20, 24);
				eleImage.setScale(0.8f);
				tmpGroup.addActor(eleImage);
				collectImageList.add(eleImage);
				// Stores the image's resting position (20, 24), which the bounce in
				// updateToolBarCollectData returns to.
				collectPointList.add(new MyPoint(20, 24));
				toolbar.addActor(tmpGroup);
			}
		}
		readyMove = new MyImage(Assets.Trready);
		// "Ready" starts just off the left edge, slides in over 1.5 s to stop left of center
		// (playing go.ogg when it arrives), waits 0.5 s, then leaves left over 0.5 s; "go" mirrors
		// this from the right edge.
		readyMove.setPosition(-readyMove.getWidth(), (mScreenH - readyMove.getHeight()) / 2);

		Tween tween1 = Tween.to(readyMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						AudioMng.getInstance().playAudio("go.ogg", false);
					}
				}).target(mScreenW / 2 - readyMove.getWidth() - 10);
		AudioMng.getInstance().playAudio("ready.ogg", false);
		Tween tween2 = Tween.to(readyMove, MoveTweenAccessor.X, 0.5f).ease(Circ.OUT)
				.delay(0.5f).target(-readyMove.getWidth());

		Timeline.createSequence().push(tween1).push(tween2).start(tweenManager);

		goMove = new MyImage(Assets.Trgo);
		goMove.setPosition(mScreenW, (mScreenH - goMove.getHeight()) / 2);
		tween1 = Tween.to(goMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT)
				.target(mScreenW / 2 + 10);
		tween2 = Tween.to(goMove, MoveTweenAccessor.X, 0.5f).ease(Circ.OUT)
				.delay(0.5f).target(mScreenW);
		// This timeline's callback fires when the "go" sequence completes, about 2.5 s after
		// start. Level 0 shows the first tip and waits for a touch; other levels go straight to
		// board creation.
		Timeline.createSequence().push(tween1).push(tween2)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (item.level == 0) {
							showClearAllBlocksTips();
							setGameStatus(GameStatus.TIPS1);
							gameStatustmp = GameStatus.TIPS1;
						} else {
							gameCreate();
						}
					}
				}).start(tweenManager);
		// Built here and rebuilt in show, which is what installs it; the screen itself is first in
		// line, so keyUp and touchDown see input before the stage and board.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);

		multiplexer.addProcessor(board);
		setGameStatus(GameStatus.READYGO);
		gameStatustmp = GameStatus.READYGO;
		JewelsStarGame.printGameHeap("NormalGameScreen create end");
	}





	/**
	 * Toggles the overlay named "rect": if it is absent, it is added and the warning sound plays;
	 * if present, it is removed. Repeated calls therefore make it blink.
	 */
	public void timeoutWarn() {
		if (stage.getRoot().findActor("rect") == null) {
			MyImage rect = new MyImage(Assets.Trrect);
			rect.setName("rect");
			rect.setPosition(0, 0);
			rect.setSize(stage.getWidth(), stage.getHeight());
			stage.addActor(rect);
			AudioMng.getInstance().playAudio("sfx_timewarning.ogg", false);
		} else {
			Actor re = stage.getRoot().findActor("rect");
			stage.getRoot().removeActor(re);
		}

	}
	
	public void removeTimeoutWarn(){
		if (stage.getRoot().findActor("rect") != null) {				
			Actor re = stage.getRoot().findActor("rect");
			stage.getRoot().removeActor(re);
		}
	}

	public Stage getStage() {
		return stage;
	}

	@Override
	public void setScore(int score) {
		this.item.lastScore = score;
		if(scoreNumbComb != null)
			scoreNumbComb.setNumber(this.item.lastScore);
	}

	@Override
	public int getScore() {
		return this.item.lastScore;
	}

	/**
	 * The progress bar is a toolbar child, so the toolbar's offset is added to give stage
	 * coordinates; addTime aims its flying icon here.
	 */
	private float getProgressBarX() {
		return this.progressBarTimer.getX() + toolbar.getX();
	}

	private float getProgressBarY() {
		return this.progressBarTimer.getY() + toolbar.getY();
	}

	private float getProgressBarW() {
		return this.progressBarTimer.getWidth();
	}

	@Override
	public void render(float delta) {
		// Stage actors draw first, then the tween update, board and progress bar draw in a batch
		// begun afterwards, so those appear on top. A failing stage.draw is only printed, so the
		// frame still finishes.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		super.render(delta);
		stage.act(delta);
		try {

			stage.draw();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SpriteBatch batch = stage.getSpriteBatch();
		batch.begin();
		tweenManager.update(Gdx.graphics.getDeltaTime());

		board.render(batch);

		if (progressBarTimer != null)
			progressBarTimer.render(batch);
		// Mode 1 low-move warning: with fewer than 3 moves left and targets unmet, the overlay
		// toggles at most every 500 ms, giving roughly a one-second blink cycle.
		if(getGameMode() == 1 && getMoveCount() < 3 && bCollectFinish() == false){
			if(System.currentTimeMillis() > delaTime + 500){
				delaTime = System.currentTimeMillis();
				timeoutWarn();
			}
		}
		batch.end();
	}

	@Override
	public void dispose() {
		if (moveNumberCombination != null)
			moveNumberCombination.dispose();
		if (labelArrayList != null) {
			for (int i = 0; i < labelArrayList.size(); i++) {
				labelArrayList.get(i).dispose();
			}
		}
		board.destory();
	}
 

	@Override
	public void timeoutTaskPre(GameStatus ret) {
		if(progressBarTimer != null)
			progressBarTimer.stop();
		setGameStatus(ret);
		board.destoryPre();
	}
	
	@Override
	public void timeoutTask() {
		if (gameStatus == GameStatus.OVER) {
			board.destory();
			game.setGameOverScreen(new GameOverScreen(game, this, false,item));

			game.setScreen(game.mGameOverScreen);
		} else if(gameStatus == GameStatus.COMPLETE){
			runGameCompleteTask();
		}

	}
	public void removeTimeImg(){
		// Searches direct stage children in order and removes only the first one named "time".
		Array<Actor> ators = stage.getRoot().getChildren();
		for(int i=0;i<ators.size;i++){
			if(ators.get(i).getName() != null && ators.get(i).getName().equals("time")){
				stage.getRoot().removeActor(ators.get(i));
				break;
			}
		}
	}
	public void showClearAllBlocksTips() {

		// tip1 stays on screen until touchDown, in the TIPS1 state, slides it off.
		tip1 = new MyImage(Assets.Trtip1);
		tip1.setPosition(0, (mScreenH - tip1.getWidth()) / 2);
		Tween tween1 = Tween.to(tip1, MoveTweenAccessor.Y, 0.5f).ease(Back.OUT)
				.target(mScreenH / 2);
		Timeline.createSequence().push(tween1).start(tweenManager);

		stage.addActor(tip1);
	}

	@Override
	public void showBringDownWormsTips() {

		// While TIPS2 is the status the timer is stopped. The tip slides in over 0.5 s, waits 3 s,
		// then slides off over 0.8 s, and its callback restarts the timer and sets START.
		tip2 = new MyImage(Assets.Trtip2);
		tip2.setPosition(0, (mScreenH - tip1.getWidth()) / 2);
		setGameStatus(GameStatus.TIPS2);
		gameStatustmp = GameStatus.TIPS2;
		Tween tween1;
		Tween tween2 = null;
		tween1 = Tween.to(tip2, MoveTweenAccessor.Y, 0.5f).ease(Back.OUT)
				.target(mScreenH / 2);
		tween2 = Tween.to(tip2, MoveTweenAccessor.Y, 0.8f).ease(Back.IN).target(0).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				tip2.remove();
				if (progressBarTimer != null)
					progressBarTimer.start();
				setGameStatus(GameStatus.START);
			}
		}).delay(3);
		Timeline.createSequence().push(tween1).push(tween2).start(tweenManager);
		stage.addActor(tip2);
		if(progressBarTimer != null)
			progressBarTimer.stop();
	}

	@Override
	public void addTime(float fromX, float fromY, final float DelaTime) {
		 
		// Only the timed mode has a progress bar, so this is a no-op in mode 1.
		if(progressBarTimer != null){
			final Group timeGroup = new Group();
			timeGroup.setPosition(10 + fromX, fromY);

			timeGroup.setName("time");
			MyImage timebg = new MyImage(Assets.TrpTime);
		 
			timeGroup.addActor(timebg);

			stage.addActor(timeGroup);
			// A "time" icon flies over 1.5 s from (fromX + 10, fromY) to the horizontal middle of
			// the progress bar. The seconds to add ride on the timeline's user data and are read
			// back as a Float in the completion callback.
			Timeline timeline = Timeline.createParallel().beginParallel()
					.push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f)
								.target(getProgressBarX() + getProgressBarW()
										/ 2,
										getProgressBarY()))
										.setUserData(DelaTime)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type,
								BaseTween<?> source) {
							progressBarTimer
									.addTime((Float) source.getUserData());
							removeTimeImg();
						}
					});

			timeline.start(tweenManager);
			AudioMng.getInstance().playAudio("addtime.ogg", false);

		}
	}
	@Override
	public void addTimeStyle2(final float DelaTime) {
		// A star icon starts near screen center at ((mScreenW - 120) / 2, mScreenH / 2 - 60) and
		// drifts 60 left and 120 up over 1.5 s. On completion it adds the time and removes its own
		// group directly.
		if(progressBarTimer != null){
		 final Group timeGroup = new Group();
		 final float fromX = (mScreenW - 120) / 2;
		final  float fromY = mScreenH / 2 - 60;
		 timeGroup.setPosition(fromX, fromY);
		 timeGroup.setName("time");
		 MyImage timeImg0 = new MyImage(Assets.Trstareffect[0]);
		 timeGroup.addActor(timeImg0);
		 stage.addActor(timeGroup);
		 Timeline timeline = Timeline.createParallel().beginParallel()
		 .push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f)
					 .target(fromX - 60, fromY + 120));
		 timeline.setUserData(timeGroup).setCallback(new TweenCallback() {
					 @Override
					 public void onEvent(int type, BaseTween<?> source) {
					 if(progressBarTimer != null)
						 progressBarTimer.addTime(DelaTime);
					 stage.getRoot().removeActor(timeGroup);
					 }
					 });
		
		 timeline.start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
		}
	}

	public void setGameStatus(GameStatus status) {
		gameStatus = status;
	}

	@Override
	public GameStatus getGameStatus() {
		return gameStatus;
	}

	/**
	 * The callback is registered before board.create, so gameStart runs once the board reports it
	 * has finished building.
	 */
	private void gameCreate() {

			setGameStatus(GameStatus.CREATE);
			gameStatustmp = GameStatus.CREATE;
			board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {
			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();

	}

	private void gameStart() {
		setGameStatus(GameStatus.START);
		gameStatustmp = GameStatus.START;
		board.start();

		if (progressBarTimer != null)
			progressBarTimer.setStart(true);
	}

	/**
	 * Saves the current status for gameResume, then moves to a new PauseScreen; returning here
	 * runs show(), which restores the saved status.
	 */
	private void gamePause(int reason) {
		pauseNum++;
		gameStatustmp = getGameStatus();
		setGameStatus(GameStatus.PUASE);
		board.pause();
		 game.setPauseScreen(new PauseScreen(game, this,item));
		 game.setScreen(game.mPauseScreen);
	}

	@Override
	public int getPauseNum() {
		Log.i(TAG, "pauseNum = " + pauseNum);
		return pauseNum;
	}

	private void gameResume() {
		setGameStatus(gameStatustmp);
		board.resume();

	}

	@Override
	public void gameRetry() {
		tweenManager.killAll();
		create(this.game,item);
	}

	@Override
	public void gameStartNextLevel() {
		// Copies the next level's fields into this.item before create copies it again. style is
		// level / (listSize / 4) in integer division, which groups levels into blocks of listSize
		// / 4.
		MyListItem tmp = this.game.mListSeletorScreen.getNextLevelItem();
		item.bLock = tmp.bLock;
		item.level = tmp.level;
		item.lastScore = tmp.lastScore;
		item.bestScore = tmp.bestScore;
		item.totalTime = tmp.totalTime;
		item.starCount = tmp.starCount;
		item.elementTypeNum = ListSeletorScreen
				.getElementTypeNum(this.item.level);
		item.style = tmp.level / (Constants.listSize / 4);
		create(this.game,item);
	}

	
	/**
	 * A target is refreshed only when its "count/total" text changes, so unchanged slots do not
	 * replay the bounce. The bounce is four 0.085 s squash-and-shift steps (0.34 s in all) ending
	 * at scale 0.8 on the stored resting point. When moves reach 0 and nothing is still flying,
	 * the level ends as COMPLETE if every target is met, otherwise OVER.
	 */
	public void updateToolBarCollectData(){
		for(int i=0;i<moveAndTarget.targets.size();i++){
			String text = labelArrayList.get(i).getText();
			String dst = "" + moveAndTarget.targets.get(i).count + "/" + moveAndTarget.targets.get(i).total;
			if (text.equals(dst) == false) {
				labelArrayList.get(i).setText(dst); 
				MyImage img = collectImageList.get(i);
				float x = collectPointList.get(i).getX();
				float y = collectPointList.get(i).getY();
				Log.i(TAG, "x = "+x+", y = "+y);
				float time =  0.085f;
				ScaleToAction s1 = Actions.scaleTo(1.05f, 0.65f,time);
				MoveToAction m1 = Actions.moveTo(x - 6, y + 3,time);
				ParallelAction parallel1 = Actions.parallel(s1, m1);
				ScaleToAction s2 = Actions.scaleTo(0.65f,0.95f,time);
				MoveToAction m2 = Actions.moveTo(x + 4, y - 2,time);
				ParallelAction parallel2 = Actions.parallel(s2, m2);
				ScaleToAction s3 = Actions.scaleTo(0.9f,0.75f,time);
				MoveToAction m3 = Actions.moveTo(x - 2.5f, y + 2,time);
				ParallelAction parallel3 = Actions.parallel(s3, m3);
				ScaleToAction s_end = Actions.scaleTo(0.8f,0.8f,time);
				MoveToAction m_end = Actions.moveTo(x , y,time);
				ParallelAction parallel_end = Actions.parallel(s_end, m_end);
				SequenceAction sequence = Actions.sequence(parallel1,parallel2,parallel3,parallel_end);
				img.addAction(sequence);
			}
		}
		boolean bFinish = bCollectFinish();
		if(bFinish){
			removeTimeoutWarn();
		}
		if(moveAndTarget.move == 0 && getFlyElementCount() == 0){

			if(bFinish){
				timeoutTaskPre(GameStatus.COMPLETE);
			}else{
				timeoutTaskPre(GameStatus.OVER);
			}
		}
	}
	/**
	 * True when every target's count has reached its total; with no targets the loop never runs
	 * and it returns true.
	 */
	public boolean bCollectFinish(){
		boolean ret = true;
		for(int i=0;i<moveAndTarget.targets.size();i++){ 
				if(moveAndTarget.targets.get(i).count < moveAndTarget.targets.get(i).total){
					ret = false;
					break;
				}
		}
		return ret;
	}
 
	/**
	 * Pulses the move label to 1.4x over 0.2 s and back over 0.2 s after updating its text.
	 */
	public void updateToolBarMoveData() {
		if (moveNumberCombination != null) {
			moveNumberCombination.setText("" + moveAndTarget.move);
			ScaleToAction s1 = Actions.scaleTo(1.4f, 1.4f, 0.2f);
			ScaleToAction s2 = Actions.scaleTo(1f, 1f, 0.2f);
			SequenceAction se = Actions.sequence(s1, s2);
			moveNumberCombination.addAction(se);
		}
	}

	@Override
	public int getMoveCount()
	{
		return moveAndTarget.move;
	}
	
	@Override
	public void setMoveCount(int move) {
		int tmp = moveAndTarget.move;
		moveAndTarget.move = move;
		moveAndTarget.move  = moveAndTarget.move<0?0:moveAndTarget.move;
		if(tmp != moveAndTarget.move){
			updateToolBarMoveData();
		}
	}
	@Override
	public int getGameMode() {
		return mode;
	}
	/**
	 * True if any collection target has this attribute.
	 */
	public boolean isCollectElement(ElementAttr.eElementAttr attr){
		boolean ret = false;
		for(int i=0;i<moveAndTarget.targets.size();i++){

			if(moveAndTarget.targets.get(i).attr  == attr){
				ret = true;
				break;
			}
		}
		return ret;
	}
	@Override
	public void addCollectElement(ElementAttr.eElementAttr attr,
			int count) {
		
		// Only the first target with a matching attr is updated. When this addition crosses the
		// total from below (for example 8/10 plus 3), a check image is added to slot group i and
		// the label font turns green. count is not capped, so the label can read 11/10, and later
		// additions do not add the check again because count < total no longer holds.
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).attr  != attr){
				continue;
			}
				if(moveAndTarget.targets.get(i).count < moveAndTarget.targets.get(i).total && 
						moveAndTarget.targets.get(i).count + count >= moveAndTarget.targets.get(i).total){
						MyImage yeah = new MyImage(Assets.Trget);
						yeah.setPosition(28,20);
						MyGroup group = (MyGroup) toolbar.findActor(""+i);
						group.addActor(yeah);
						labelArrayList.get(i).updateBitmapFont("data/collect_move_green.fnt", Assets.Trfnt_collect_move_green);
				}
				moveAndTarget.targets.get(i).count += count;
			updateToolBarCollectData();
			break;
		}
	}

	public void setFlyElementCount(int n){
		this.flyElementCount = n;
	}
	public int getFlyElementCount(){
		return this.flyElementCount;
	}
	public void addFlyElementCount(int n){
		this.flyElementCount += n;
	}
	@Override
	public Vector2 localToStageCoordinates(Actor dst,Vector2 localCoords) {
		Actor actor = dst;
		while (actor != null) {
			localCoords.x += actor.getX();
			localCoords.y += actor.getY();
			actor = actor.getParent();
		}
		return localCoords;
	}
	@Override
	public float getTargetCollectElementX(ElementAttr.eElementAttr attr) {
		float x = 0;
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).attr  == attr){
				Vector2 tmp = localToStageCoordinates(labelArrayList.get(i), new Vector2());
				 x = tmp.x;
				break;
			}
		}
		return x;
	}
	@Override
	public float getTargetCollectElementY(ElementAttr.eElementAttr attr) {
		float x = 0;
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).attr  == attr){
				Vector2 tmp =localToStageCoordinates( labelArrayList.get(i),new Vector2());
				 x = tmp.y;
				break;
			}
		}
		return x;
	}
	public void saveGameLevelUp(){
		// Unlocks the next level in memory and saves only its "lock" field; nothing happens when
		// there is no next item.
		MyListItem next = game.mListSeletorScreen.getNextLevelItem();
		if(next != null){
			next.bLock = false;
			LevelItem item = new LevelItem();
			item.level = next.level;
			item.lock = next.bLock;
			MyLevelPre.getIntanse().changeLevelItemSingle(item, "lock", item.lock);
		}
	}
	public void showGameLevelUpAction(){

		final Group timeGroup = new Group();
		// The level image starts centered over the board at a quarter of its height. Over 1.5 s it
		// moves 100 left and 100 up, grows to 3.5x and fades to alpha 0.5 in parallel. On
		// completion the "LevelUp" group and the first "time" child are removed.
		timeGroup.setPosition(board.getX() + (board.getWidth() - Assets.Trlevel.getRegionWidth())/2, board.getY() + board.getHeight() / 4);
		timeGroup.setName("LevelUp");
		MyImage timeImg0 = new MyImage(Assets.Trlevel);
		timeGroup.addActor(timeImg0);
		stage.addActor(timeGroup);
		Timeline timeline = Timeline.createParallel().beginParallel()
								.push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f).target(timeGroup.getX() - 100, timeGroup.getY() + 100))
								.setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										removeTimeImg();
										stage.getRoot().removeActor(stage.getRoot().findActor("LevelUp"));
									} 
								});
									
								timeline.push(Tween.to(timeGroup, MoveTweenAccessor.SCALE, 1.5f).target(3.5f,3.5f))
								.push(Tween.to(timeGroup, MoveTweenAccessor.ALPHA, 1.5f).target(0.5f));
								timeline.start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}
	@Override
	public void runGameCompleteTask(){
		gameComplete();
	}

	@Override
	public MyListItem getCurrentLevel() {
		return this.item;
	}
	/**
	 * Mode 0 uses the remaining timer percent (capped at 100), with thresholds that fall for later
	 * quarters of the level list. For example, a level in the first quarter with 50 percent left
	 * gets 2 stars, while one in the last quarter gets 3. Mode 1 starts at 1 star and adds one
	 * each time |collected - total| / total exceeds 0.3 and 0.8. For example, 14 collected against
	 * 10 needed gives 0.4, so 2 stars.
	 */
	public int caluCompleteStarNum(final MyListItem level){
		int star = 1;
		if(getGameMode() == 0){
			
			float percent = 0;
			if(progressBarTimer != null)
			percent = progressBarTimer.getPercent();
			if(percent >= 100)
				percent = 100;
			if(level.level > (Constants.listSize / 4) * 3){
				if(percent > 30){
					star = 3;
				}else if(percent > 10){
					star = 2;
				}else{
					star = 1;
				}
			}else if(level.level > (Constants.listSize / 4) * 2){
				if(percent > 40){
					star = 3;
				}else if(percent > 15){
					star = 2;
				}else{
					star = 1;
				}
			}else if(level.level > (Constants.listSize / 4) * 1){
				if(percent > 50){
					star = 3;
				}else if(percent > 30){
					star = 2;
				}else{
					star = 1;
				}
			}else {
				if(percent > 60){
					star = 3;
				}else if(percent > 40){
					star = 2;
				}else{
					star = 1;
				}
			}
		}else{
			int collectDst = 0;
			int collected = 0;
			for(int i=0;i<moveAndTarget.targets.size();i++){
				collectDst += moveAndTarget.targets.get(i).total;
				collected += moveAndTarget.targets.get(i).count;
			}
			if(Math.abs(collected - collectDst)*1.0f / (collectDst * 1.0f ) > 0.3f){
				star++;
			}
			if(Math.abs(collected - collectDst)*1.0f / (collectDst *1.0f) > 0.8f){
				star++;
			}
		}
		return star;
	}
	public void gameComplete() {
		// The star count is computed before the timer is stopped and the board destroyed, because
		// it reads the timer percent or the target counts. The current level is saved with its
		// score, stars and best score, and level + 1 is fetched and saved unlocked.
		LevelItem level = new LevelItem();
		level.level = item.level;
		level.totalTime = item.totalTime;
		level.score = item.lastScore;
		item.starCount = caluCompleteStarNum(item);
		level.starNum = item.starCount;
		item.bestScore = Math.max(item.bestScore, level.score);
		level.bestscore = item.bestScore;
		item.bLock = false;
		level.lock = false;
		level.starNum = item.starCount;
		// 更新当前成功项
		MyLevelPre.getIntanse().changeLevelItem(level);
		// 解锁下一关
		LevelItem nextLevel = MyLevelPre.getIntanse().getLevelItem(
				level.level + 1);
		nextLevel.lock = false;
		MyLevelPre.getIntanse().changeLevelItem(nextLevel);
		if(progressBarTimer != null)
			progressBarTimer.stop();
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this, true,item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);
	}

	@Override
	public void pause() {
		gamePause(2);
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
		gameResume();
	}

	@Override
	public void show() {
		// Actors are re-added in drawing order, so the ready/go images and the pause button sit
		// above the board. gameResume then restores gameStatustmp, which is READYGO after create
		// and the pre-pause phase after a pause. Catching the back key lets keyUp receive BACK.
		stage.clear();
		stage.addActor(bg);

		stage.addActor(toolbar);
		stage.addActor(board);
		stage.addActor(readyMove);
		stage.addActor(goMove);
		if (pause != null)
			stage.addActor(pause);

		super.show();
		board.show();
		gameResume();
		multiplexer.clear();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);

		multiplexer.addProcessor(board);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		JewelsStarGame.printGameHeap("xxx NormalGameScreen");
	}

	@Override
	public void hide() {
		// Releases the back key so other screens get the system default.
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {

	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// On level 0 only: the first touch in TIPS1 starts board creation and slides tip1 away
		// over 0.5 s; in TIPS2 touches are consumed until tip2's timeline sets START.
		if (item.level == 0 ) {
			if (getGameStatus() == GameStatus.TIPS1) {
				gameCreate();
				Tween tween1 = Tween.to(tip1, MoveTweenAccessor.Y, 0.5f).ease(Back.IN)
						.target(0).setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								if (tip1 != null)
									tip1.remove();
							}
						});
				tween1.start(tweenManager);
				return true;
			} else if (getGameStatus() == GameStatus.TIPS2) {
				return true;
			}

		}
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean keyUp(int keycode) {
		// Only BACK is consumed; other keys return false so later processors in the multiplexer
		// can handle them.
		boolean ret = false;
		if(keycode == Input.Keys.BACK){
			back();
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean back() {
		AudioMng.getInstance().playAudio("sfx_click.ogg", false);
		gamePause(0);
		return true;
	}

}
