/*
 * Shows the level-complete panel over the game background. The constructor builds every actor
 * (shadow, panel with best and last score, three empty star slots, the earned stars and a button
 * row), stores the score, starts the star tweens and logs an analytics event. show() mounts that
 * tree on a cleared stage, routes input to the stage before this screen, plays the win sound and
 * may show an ad. render() then advances stage actions and tweens each frame. The buttons hand
 * control to baseScreen for retry or next level, to the loading screen, or to the main menu.
 */
package com.welnetia.scence;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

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
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyTopLevelCombo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameCompleteScreen extends BaseScreen{

	private JewelsStarGame game;
	private MyImage imgbg;
	private MyImage shadow;
	private Group group;
	private MyImageButton retry,next,menu,resume;
	private Group menuGroup;
	private MyNumberCombination bestScoreNumCom;
	private MyNumberCombination lastScoreNumCom;
	private MyNumberCombination levelNumCom;
	/**
	 * Holds only the earned stars, one per item.starCount. Star i later flies to empty slot i in
	 * blueStartarArray, which always has three entries, so starCount must stay between 0 and 3.
	 */
	private List<MyImage> starArray = new ArrayList<MyImage>();
	private List<MyImage> blueStartarArray = new ArrayList<MyImage>();
	private MyListItem item;
	private BaseScreen baseScreen;
	private boolean bFinish;
	private InputMultiplexer multiplexer;
	//弹分广告
	public static int g_counts = 1;
	
	 public GameCompleteScreen(JewelsStarGame game, BaseScreen good,boolean bFinish, MyListItem item){
		this.game = game;
		this.bFinish = bFinish;
		this.item = item;
		baseScreen = good;
		imgbg = new MyImage(Assets.Trgamebg);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW,mScreenH);
		
		group = new Group();
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight()+Assets.Trstareffect[0].getRegionHeight()/2);
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth())/2, (mScreenH - Assets.TrwinBg.getRegionHeight())/2+30);
		MyImage imglevel = new MyImage(Assets.TrwinBg);
		group.addActor(imglevel);
		
		MyImage imgBestScore = new MyImage(Assets.TrWinBestScore);
		imgBestScore.setPosition(mScreenW/2 - imgBestScore.getWidth(), Assets.TrwinBg.getRegionHeight()/2+20);
		group.addActor(imgBestScore);
		
		bestScoreNumCom = new MyNumberCombination(item.bestScore,Assets.TrRetbestscore, 8,mScreenW/2+14,imgBestScore.getY()+4, 80, 20,false);
		group.addActor(bestScoreNumCom);
		
		lastScoreNumCom = new MyNumberCombination(item.lastScore,Assets.Arretnumber, 8,Assets.TrwinBg.getRegionWidth()/2-85,150,180,Assets.Arretnumber.getRegionHeight(),true);
		lastScoreNumCom.setCountMusic("sfx_count.ogg");
		group.addActor(lastScoreNumCom);
		
		float gap = 15f;
		
		for(int i=0;i<3;i++){
			MyImage img = new MyImage(Assets.Trnostareffect);
			// Slot i is centred at x = i*(slot width+15)+130, so slot 2 sits at 2*(w+15)+130. The
			// middle slot (i==1) is raised 25 above the others, which sit 80 below the panel top.
			img.setCenterPosition(i*(Assets.Trnostareffect.getRegionWidth()+gap)+130, (i==1?25:0)+imglevel.getHeight()-80);
			blueStartarArray.add(img);
			group.addActor(img);
		}
		for(int i=0;i<item.starCount;i++){
			MyImage img = new MyImage(Assets.Trstareffect[0]);
			img.setCenterPosition(i*(Assets.Trnostareffect.getRegionWidth()+gap)+130, (i==1?25:0)+imglevel.getHeight()-80);
			starArray.add(img);
			group.addActor(img);
		}
		
		menuGroup = new Group();
		menuGroup.setSize(group.getWidth(), 160);
		menuGroup.setPosition(0, -160);
		retry= new MyImageButton(Assets.Trretry, Assets.TrretryClk);

		// Retry is centred in the row; menu sits 10 to its left and next 10 to its right, all at
		// height 120.
		retry.setPosition((menuGroup.getWidth()-retry.getWidth())/2, 120);
		ClickListener clk =  new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The base screen is reset before it is set as the screen again, so it comes back
				// in the retry state.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);
			}
			
		}; 
		retry.setOrigin(Assets.Trretry.getRegionWidth()/2, Assets.Trretry.getRegionHeight()/2);
		// Each button starts at scale 0 and pops in about its centre: a 0.1s wait, growth to 1
		// over 0.3s, then squash, stretch and settle, 0.7s in all.
		retry.setScale(0);
		ScaleToAction rtappear1 = Actions.scaleTo(1, 1, 0.3f);
		ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction rtappear4 = Actions.scaleTo(1, 1, 0.1f);
		DelayAction rtdelay = Actions.delay(0.1f);
		SequenceAction rtse1 = Actions.sequence(rtdelay,rtappear1, rtappear2,rtappear3,rtappear4);
		retry.addAction(rtse1);
		retry.addListener(clk);
		menuGroup.addActor(retry);
		
		menu= new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(retry.getX()-menu.getWidth()-10, 120);
		menu.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Screen data is cleared, and the loading screen is created only the first time,
				// then reused with phase 0 for later returns to the menu.
				game.clearScreenListData();
				if(game.mLoadingScreen == null){
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
			
		});
		menu.setOrigin(Assets.Trmenu.getRegionWidth()/2, Assets.Trmenu.getRegionHeight()/2);
		menu.setScale(0);
		ScaleToAction muappear1 = Actions.scaleTo(1, 1, 0.3f);
		ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction muappear4 = Actions.scaleTo(1, 1, 0.1f);
		DelayAction mudelay = Actions.delay(0.1f);
		SequenceAction muse1 = Actions.sequence(mudelay,muappear1, muappear2,muappear3,muappear4);
		
		menu.addAction(muse1);
		menuGroup.addActor(menu);
		
		resume = new MyImageButton(Assets.Trresume, Assets.TrresumeClk);
		resume.setPosition(retry.getX()+retry.getWidth()+10, 120);
		resume.setSize(menu.getWidth(), menu.getHeight());
		resume.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.setScreen(game.mMainMenuScreen);
			}
			
		}); 
		
		next = new MyImageButton(Assets.Trnext, Assets.Trnext);
		next.setPosition(retry.getX()+retry.getWidth()+10, 120);
		//next点击进入下一关
		next.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				baseScreen.gameStartNextLevel();
				game.setScreen(baseScreen);
			}
		}); 
		next.setOrigin(Assets.Trnext.getRegionWidth()/2, Assets.Trnext.getRegionHeight()/2);
		next.setScale(0);
		ScaleToAction neappear1 = Actions.scaleTo(1, 1, 0.3f);
		ScaleToAction neappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction neappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction neappear4 = Actions.scaleTo(1, 1, 0.1f);
		DelayAction nedelay = Actions.delay(0.1f);
		// Runs once, right after next finishes popping in. The ad SDK is called on the Android UI
		// thread through runOnUiThread, not on the render thread.
		RunnableAction  sqcallback=Actions.run(new Runnable(){
			@Override
			public void run(){
				if(g_counts%2==1){
					game.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SDK.showGameAd(game.activity , 1);
							Log .w("yyyy", "SDK.showGameAd1");
						}
					});	
				}
			}
		});
		SequenceAction nese1 = Actions.sequence(nedelay,neappear1, neappear2,neappear3,neappear4,sqcallback);
		ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1);
		ScaleToAction s2 = Actions.scaleTo(1, 1, 1);
		// After the pop-in, next pulses between 1.07 and 1 scale, one second each way, for as long
		// as the screen lives.
		RepeatAction forever  = Actions.forever(Actions.sequence(s1, s2));
		SequenceAction se3 =Actions.sequence(nese1, forever);
		
		next.addAction(se3);
		menuGroup.addActor(next);
		group.addActor(menuGroup);
		MyTopLevelCombo leadLevelBtn = new MyTopLevelCombo(LibgdxActivity.getInstance().getTopLevel());
		leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth())/2-15, 0);
		leadLevelBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Leaderboard calls go through the activity on the Android UI thread, and
				// achievements are pushed before the leaderboard opens.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((LibgdxActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
						((LibgdxActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested();
					}
				});
			}
			
		}); 
		menuGroup.addActor(leadLevelBtn);
		
		multiplexer = new InputMultiplexer();
		
		//本地保存分数
		MyLevelPre.getIntanse().addAllScore(item.lastScore);
		
		for(int i=0;i<starArray.size();i++){
				
			starArray.get(i).setOrigin(Assets.Trstareffect[0].getRegionWidth()/2, Assets.Trstareffect[0].getRegionHeight()/2);
			// Star i waits i*0.5s, then moves over 0.5s to its slot's x and y minus 10 while
			// turning 360 degrees; the win sound plays when that timeline completes.
			Timeline.createParallel().beginParallel()
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.XY, 0.5f).target(blueStartarArray.get(i).getX() - 10, blueStartarArray.get(i).getY() - 10))
			.delay(i*0.5f).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					AudioMng.getInstance().playAudio("sfx_blitz.ogg",false);
				}
			})
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.ROTATION, 0.5f).target(360))
			.start(tweenManager);
			// The scale sequence applies the delay twice: star 1 grows to 4x from 0.5s to 1.0s,
			// waits another 0.5s, and shrinks back to 1x from 1.5s to 2.0s, while star 0 has no
			// waits.
			Timeline.createSequence().beginSequence()
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(4,4).delay(i*0.5f))
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(1,1).delay(i*0.5f))
			.start(tweenManager);
			// Stars start off to the right at twice the screen width, so the move tweens carry
			// them in from there.
			starArray.get(i).setPosition(mScreenW*2, 0);
			
		}
		menuGroup.setY(-160);
		//statistics
		MobclickAgent .onEvent(game.activity,"levelcomplete", ""+item.level);
		
    }
	
	@Override
	public void clicked(InputEvent event, float x, float y){
		super.clicked(event, x, y);
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {
	}
	
	@Override
	public void show() {
		// The stage is cleared first so a repeated show() does not add the same actors twice. The
		// shadow is drawn over the background and under the panel.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		super.show();
		// Clearing first keeps repeated shows from stacking processors, and the stage sees input
		// before this screen.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);	//按住back键有反应
		AudioMng.getInstance().playAudio("soundWin.ogg", false);
		if(g_counts%2==0){
			game.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDK.showGameAd(game.activity , 0);
					Log .w("yyyy", "SDK.showGameAd0");
				}
			});
		}
		g_counts++;
	}

	@Override
	public void render(float arg0) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    super.render(arg0);
	    stage.act(arg0);
        stage.draw();
        // Tweens are advanced after drawing, so their changes appear on the next frame.
        tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public boolean keyUp(int keyCode) {
		return false;
	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
}
