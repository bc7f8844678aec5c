/*
 * Runs the game's screen flow on top of libGDX's Game. create builds the assets and audio, then
 * shows a LoadingScreen. setScreen keeps a history list of the BaseScreens shown, leaving loading
 * screens out, and moving to a screen already in the list disposes and drops the newest entry.
 * resume sends the player back through the loading screen, and onBackPressed uses the history to
 * step back or shut down. dispose frees the shared stage, audio and assets and ends the process,
 * and the static instance lives from the end of create until dispose.
 */
package com.game.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.welnetia.scence.BaseScreen;
import com.welnetia.scence.BlockGameScreen;
import com.welnetia.scence.GameCompleteScreen;
import com.welnetia.scence.GameOverScreen;
import com.welnetia.scence.ListSeletorScreen;
import com.welnetia.scence.LoadingScreen;
import com.welnetia.scence.MainMenuScreen;
import com.welnetia.scence.NormalGameScreen;
import com.welnetia.scence.PauseScreen;
import com.welnetia.scence.PuzzleGameScreen;

import java.util.ArrayList;
import java.util.List;

public class JewelsStarGame extends Game {

	private static String TAG="JewelsStarGame";
	/**
	 * Stays null until create has shown the first screen, so the first LoadingScreen's constructor
	 * and its first show see null here; dispose sets it back to null.
	 */
	private static JewelsStarGame gameInstance=null;
	public MainMenuScreen mMainMenuScreen;
	public ListSeletorScreen mListSeletorScreen;
	public BlockGameScreen mBlockGameScreen;
	public NormalGameScreen mNormalGameScreen;
	public PuzzleGameScreen mPuzzleGameScreen;
	public PauseScreen mPauseScreen;
	public GameOverScreen mGameOverScreen;
	public GameCompleteScreen mGameCompleteScreen;
	public LoadingScreen mLoadingScreen;
	public Activity activity=null;
	public Assets assets;
	/**
	 * History of shown screens, newest last; it is created lazily by initScreenList and set to
	 * null by dispose and clearScreenListData.
	 */
	private List<BaseScreen> screenList;
	public static JewelsStarGame getGameInstance(){
		return gameInstance;
	}
	
	public JewelsStarGame(Activity actvity){
		activity=actvity;
	}
	@Override
	public void create() {		
		assets = new Assets();
		new AudioMng();
		mLoadingScreen=new LoadingScreen(this);
		// Phase 0 is the first-start load; resume switches to phase 1 when it interrupts a screen
		// other than the menu or list selector.
		mLoadingScreen.setPhase(0);
		setScreen(mLoadingScreen);
		gameInstance=this;
		
		
			// The back key now reaches the game instead of the system; onBackPressed decides what
			// it does.
			Gdx.input.setCatchBackKey(true);
	}

	/**
	 * An exception thrown while drawing one frame is printed and swallowed, so the next frame
	 * still renders.
	 */
	@Override
	public synchronized void render() {
		try{
			super.render();   
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	  /**
	   * Reads the class name of the top activity in the most recent running task; pause and resume
	   * do nothing else while it has this prefix.
	   */
	  private boolean bQihooActivity() {        
	        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);        
	        ActivityManager.RunningTaskInfo rti = am.getRunningTasks(1).get(0);        
	        ComponentName cn = rti.topActivity;        
	        return cn.getClassName().startsWith("com.qihoo.express.mini.activity");     
	 } 
	
	
	@Override
	public void pause() {		
			if(!bQihooActivity())
			{
		       super.pause();
			}
		printGameHeap("xxx xpause");
	}
	

	/**
	 * mLoadingScreen may be null here because setCurrentScreen disposes it, so one is rebuilt
	 * first; a screen that is already loading keeps its current phase.
	 */
	@Override
	public void resume() {
		if(!bQihooActivity())
		{
		if(mLoadingScreen==null)
			mLoadingScreen=new LoadingScreen(this);
		if(getScreen() instanceof MainMenuScreen
		|| getScreen() instanceof ListSeletorScreen){
			mLoadingScreen.setPhase(0);
		}else if(getScreen() instanceof LoadingScreen){
				//nothing
		}else{
			mLoadingScreen.setPhase(1);
		}
		setScreen(mLoadingScreen);
		super.resume();
		
        	Gdx.input.setCatchBackKey(true);
		printGameHeap("xxx resume");
		}
	}

	public void initScreenList(){
		if(screenList==null){
			screenList=new ArrayList<BaseScreen>();
		}
	}
	
	public void setMainMenuScreen(MainMenuScreen screen){
		mMainMenuScreen=screen;
	}
	
	public void setListSeletorScreen(ListSeletorScreen screen){
		mListSeletorScreen=screen;
	}
	
	public void setNormalGameScreen(NormalGameScreen screen){
		mNormalGameScreen=screen;
	}
	
	public void setBlockGameScreen(BlockGameScreen screen){
		mBlockGameScreen=screen;
	}
	
	public void setPuzzleGameScreen(PuzzleGameScreen screen){
		mPuzzleGameScreen=screen;
	}
	
	public void setPauseScreen(PauseScreen screen){
		mPauseScreen=screen;
	}
	
	public void setGameOverScreen(GameOverScreen screen){
		mGameOverScreen=screen;
	}
	
	public void setGameCompleteScreen(GameCompleteScreen screen){
		mGameCompleteScreen=screen;
	}

	/**
	 * For example, with history [Menu, List, Game], setScreen(List) matches an entry by equals,
	 * then disposes and removes Game, leaving [Menu, List]; setScreen(Help) appends Help instead.
	 * Only the newest entry is dropped on a match, even when the match lies further back.
	 */
	@Override
	public synchronized  void setScreen(Screen screen) {
		super.setScreen(screen);
		initScreenList();	
		boolean find=false;
		for(int i=0;i<screenList.size();i++){
			if(screenList.get(i).equals(screen)){
				find=true;
				break;
			}
		}
		if(find){
			screenList.get(screenList.size()-1).dispose();
			screenList.remove(screenList.size()-1);
		}else{
			// Loading screens are never recorded, so stepping back can never land on one.
			if(!(screen instanceof LoadingScreen)){
				screenList.add((BaseScreen) screen);
			}
		}
			
	}
	

	/**
	 * Walks from the newest entry, disposing and removing each one until it finds the given screen
	 * by identity, then shows that screen. With [Menu, List, Game] and List as the target, Game is
	 * removed and List is shown; if the target is absent, every entry is disposed and nothing new
	 * is shown.
	 */
	public void goBackToScreen(Screen screen){
		for(int i=screenList.size()-1;i>=0;i--){
			BaseScreen tmp=screenList.get(i);
			if(tmp==screen){
				setCurrentScreen();
				break;
			}else{
				screenList.get(i).dispose();
				screenList.remove(i);
			}
		}
	}
	

	/**
	 * Bypasses this class's setScreen so the history stays as it is; the list must not be empty.
	 * Disposing the loading screen and clearing the field forces resume to build a fresh one.
	 */
	public void setCurrentScreen(){
		BaseScreen loadscreen=(BaseScreen)super.getScreen();
		if(loadscreen instanceof LoadingScreen){
			loadscreen.dispose();
			mLoadingScreen=null;
		}
		super.setScreen(screenList.get(screenList.size()-1));
	}
	public boolean bscreenListHaveData(){
		if(screenList==null||screenList.size()==0){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Ignored while loading, and the main menu and normal game screens handle it themselves.
	 * Elsewhere it returns to the second-newest entry, which setScreen's match branch pops, or
	 * shuts the whole game down when one entry or none is left.
	 */
	public synchronized boolean onBackPressed() {		
	
		if(AudioMng.getInstance()!=null){
			AudioMng.getInstance().playAudio("sfx_click.ogg", false);
		}
		Log.i(TAG,"onBackPressed");
		BaseScreen loadscreen=(BaseScreen)this.getScreen();
		if(loadscreen instanceof LoadingScreen){
			return false;
		}else if(loadscreen instanceof MainMenuScreen){
			return loadscreen.back();
		}else if(loadscreen instanceof NormalGameScreen){
			return loadscreen.back();
		}else{
			if(screenList!=null&&screenList.size()>1){
				this.setScreen(screenList.get(screenList.size()-2));
			}else{
				this.dispose();
			}
		}
		return false;
	}
	
	/**
	 * Sizes are logged in whole kilobytes, truncated by integer division.
	 */
	public static void printGameHeap(String tag){
		long nativeSize=Gdx.app.getNativeHeap();
		long javaSize=Gdx.app.getJavaHeap();
		Log.i(tag,"nativeSize = "+nativeSize/1024+"K"+", javaSize = "+javaSize/1024+"K");
	}
	
	/**
	 * Every entry is disposed before the list is dropped; the next setScreen starts a new, empty
	 * history.
	 */
	public void clearScreenListData(){
		for(int i=0;i<screenList.size();i++){
			screenList.get(i).dispose();
		}
		screenList=null;
	}
	
	@Override
	public synchronized void dispose() {
		try {
		// The stage is shared across screens, so it is disposed once here and set to null so a
		// second call skips it.
		if( BaseScreen.stage != null) 
		{  
			BaseScreen.stage.dispose();
			BaseScreen.stage = null;
		}
		} catch (Exception e) {			e.printStackTrace();		}
		super.dispose();			
		screenList=null;
		AudioMng.getInstance().dispose();
		assets.dispose();
		Gdx.app.exit();
		printGameHeap("exit game");
		gameInstance=null;
		
		// The process is killed right after Gdx.app.exit, so the heap log and the reset of the
		// instance are the last steps to run.
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	/**
	 * Requires setMainMenuScreen to have been called; otherwise mMainMenuScreen is null.
	 */
	public void handMENU_CLASS(){
		mMainMenuScreen.handMENU_CLASS();
	}
}
