/*
 * Builds the scrolling level picker, one row per level, from saved progress and scrolls it near
 * the furthest unlocked level. The constructor creates every row and the scroll pane once, while
 * show() re-adds them and slides each row in. A tap on an unlocked row stores it in clickedActor
 * and slides every row away; when the first row's tween completes, handMENU_CLASS hands the stored
 * row to the loading screen. getNextLevelItem later advances clickedActor along the same array.
 */
package com.welnetia.scence;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;
import com.game.ui.MyListView;

public class ListSeletorScreen extends BaseScreen {
	private static final String TAG = "ListSeletorScreen";

	/**
	 * One row per level index, filled in the constructor and read by the tweens, the click handler
	 * and getNextLevelItem.
	 */
	private MyListItem[] items = null;
	private Image bgImg;
	/**
	 * The last row tapped; the loading screen receives it, and getNextLevelItem advances it.
	 */
	private Actor clickedActor = null;
	private ScrollPane scroll;

	private float listX = 100;
	private float listY = 85;

	private float ItemW = 0;
	private float ItemH = 90;

	private MyImage shardertop;
	private MyImage sharderbt;
	private MyImage leveltitle;

	private JewelsStarGame game;
	private InputMultiplexer multiplexer;

	public ListSeletorScreen(JewelsStarGame gameP) {
		game = gameP;
		// 遮罩背景图片创建
		bgImg = new Image(Assets.Trlevelbg);

		leveltitle=new MyImage(Assets.Trleveltitle);
		leveltitle.setPosition((mScreenW-Assets.Trleveltitle.getRegionWidth())/2, mScreenH-Assets.Trleveltitle.getRegionHeight()-40);
		// 列表数据遮罩创建
		listX = (mScreenW - Assets.lockbgTr[0].getRegionWidth()) / 2;
		ItemW = mScreenW - listX * 2;
		items = new MyListItem[Constants.listSize];
		LevelItem[] listItemArray = MyLevelPre.getIntanse().getLevelItemArray();

		Log.i(TAG, "A");

		int lockIndex = 0;
		for (int i = 0; i < items.length; i++) {

			LevelItem listItem = listItemArray[i];
			// For a list of 8 levels, index 5 gives bgStyle 5/2 = 2 and, from getElementTypeNum, 6
			// element types.
			int bgStyle = i / (Constants.listSize / 4);
			int tempItemTypeNum = getElementTypeNum(i);
			// Levels missing from saved data are treated as locked with zero score, best score and
			// stars.
			items[i] = new MyListItem(listItem == null ? true : listItem.lock, i,
					listItem == null ? 0 : listItem.score,
					listItem == null ? 0 : listItem.bestscore,
					listItem == null ? 0 : listItem.starNum,
					listX, ItemW, ItemH, bgStyle, tempItemTypeNum);
			if (listItem != null && !listItem.lock) {

				// Ends as the highest unlocked index, since later matches overwrite earlier ones.
				lockIndex = i;
			}

			// Grows by 10 per level: 150 for the first, 160 for the next.
			items[i].totalTime = 150 + i * 10;

		}
		TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(Assets.Trmainbg));
		Color color = new Color();
		List.ListStyle listStyle = new List.ListStyle(null, color, color, drawable);

		final MyListView list = new MyListView(items, listStyle, ItemH+20);

		// Reset to 0 only after the rows have taken the centred margin, so the list itself starts
		// at the left edge.
		listX = 0;
		list.setPosition(listX, listY);
		list.setSize(mScreenW - ItemW  * 2, mScreenH - listY-100);
		list.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				clickedActor = list.getSelection();
				Log.i(TAG, "getSelectedIndex() = " + list.getSelectedIndex());
				// Locked rows play the click sound but do nothing else.
				if (!((MyListItem) clickedActor).getLock()) {
					showFadeOut();
				}
			}
		});

		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scroll = new ScrollPane(list, scrollPaneStyle);
		scroll.setPosition(listX, listY);
		scroll.setSize(mScreenW, list.getHeight());
		scroll.validate();

		// 关闭ScrollPane的平滑滚动
		scroll.setSmoothScrolling(false);

		// 使列表视图跟锁定的item对齐
		lockIndex = lockIndex < 3 ? 0 : lockIndex;
		// The clamp lifts the 0 set above to 1, and the branch below brings anything under 3 back
		// to 0. The later branches adjust the row by range, such as 10 becoming 9 and 100 becoming
		// 101, before it is turned into a scroll fraction.
		lockIndex = MathUtils.clamp(lockIndex, 1, Constants.listSize);
		if(lockIndex<3)
		{
			lockIndex=0;
		}
		else if( lockIndex<6)
		{
			lockIndex-=1;
		}
		else if( lockIndex<50)
		{
			lockIndex-=1;
		}
		else if( lockIndex<80)
		{
			lockIndex+=0;
		}
		else if( lockIndex<120)
		{
			lockIndex+=1;
		}
		else if( lockIndex<150)
		{
			lockIndex+=2;
		}
		else if( lockIndex<200)
		{
			lockIndex+=3;
		}
		else
		{
			lockIndex+=4;
		}
		// For example, index 9 in a list of 200 scrolls to 0.045 of the way down.
		float sroll_y = lockIndex * 1f / Constants.listSize;
		scroll.setScrollPercentY(sroll_y);

		shardertop = new MyImage(Assets.Trtop);
		shardertop.setPosition(0, mScreenH - Assets.Trtop.getRegionHeight());
		// The top and bottom overlays let touches pass through to the list.
		shardertop.setTouchable(Touchable.disabled);
		sharderbt = new MyImage(Assets.Trbuttom);
		sharderbt.setPosition(0, 0);
		sharderbt.setTouchable(Touchable.disabled);

		multiplexer = new InputMultiplexer();
	}

	/**
	 * Element type count for the level at the given index: 4, 5, 6 or 7 by quarter of the list.
	 */
	public static int getElementTypeNum(int i) {
		int result = 0;
		// Quarters of the list map to 4, 5, 6 and 7 types from start to end; a negative index
		// gives 0.
		if (i >= Constants.listSize / 4 * 3) {
			result = 7;
		} else if (i >= Constants.listSize / 4 * 2) {
			result = 6;
		} else if (i >= Constants.listSize / 4 * 1) {
			result = 5;
		} else if (i >= 0) {
			result = 4;
		}
		return result;
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		stage.act();
		stage.draw();

		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	public void handMENU_CLASS() {
		// Stops any running slide tweens before leaving the screen.
		tweenManager.killAll();
		game.clearScreenListData();
		if(game.mLoadingScreen == null) {
			game.mLoadingScreen = new LoadingScreen(game);
		}
		// Phase 1 takes the stored row as its parameter, so clickedActor has to be set first.
		game.mLoadingScreen.setPhase(1);
		game.mLoadingScreen.setUserParam(clickedActor);
		game.setScreen(game.mLoadingScreen);
		Log.i(TAG, "(MyListItem)(this.clickedActor).index = " + ((MyListItem) clickedActor).level);
	}

	public void showFadeOut() {

		Timeline.createParallel()
				.push(Tween.to(items[0], MoveTweenAccessor.X, 0.5f).target(-items[0].getWidth() - 53))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						handMENU_CLASS();
					}
				})
				.start(tweenManager);
		for (int i = 1; i < items.length; i++) {
			Timeline.createParallel()
					.push(Tween.to(items[i], MoveTweenAccessor.X, 0.5f).target(i % 2 == 0 ? -items[i].getWidth() - 53 : mScreenW))
					.start(tweenManager);
		}

	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(bgImg);
		stage.addActor(scroll);
		stage.addActor(shardertop);
		stage.addActor(sharderbt);
		stage.addActor(leveltitle);

		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		super.show();

		// Tween start values are read when the tween manager first updates, so the setX after
		// start() still decides where each row slides in from, with even rows coming from the left
		// and odd rows from the right.
		for (int i = 0; i < items.length; i++) {
			Timeline.createParallel().push(Tween.to(items[i], MoveTweenAccessor.X, 0.5f).target(0).ease(Circ.OUT)).start(tweenManager);
			items[i].setX(i % 2 == 0 ? -items[i].getWidth() : mScreenW);
		}
		JewelsStarGame.printGameHeap("xxx ListSeletorScreen");
	}

	public MyListItem getNextLevelItem() {
		MyListItem nextItem;
		for (int i = 0; i < items.length - 1; i++) {

			// Moves clickedActor to the next row and returns it; if the stored row is the last one
			// or is not found, it returns the first row and leaves clickedActor unchanged.
			if (clickedActor == items[i]) {
				nextItem = items[i + 1];
				clickedActor = items[i + 1];
				return (MyListItem) items[i + 1];
			}
		}
		return (MyListItem) items[0];
	}

	@Override
	public void hide() {
		super.hide();
		// Stops trapping the back key once another screen takes over.
		Gdx.input.setCatchBackKey(false);
	}

	public void dispose() {
		for (int i = 0; i < items.length; i++) {
			// Detaches every row from its parent before the base class disposes the screen.
			items[i].remove();
		}
		super.dispose();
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
}
