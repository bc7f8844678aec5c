/*
 * Extends libGDX's Animation with its own position, size, origin, scale, rotation and play state,
 * and draws itself. play stamps the wall-clock time, and act advances stateTime by the
 * milliseconds elapsed since the last stamp, ignoring the delta argument. draw renders the frame
 * for stateTime while playing, or at any time when show is set. A non-looping animation that
 * reaches its last frame rewinds to zero and stops. The class keeps its own copy of the frame
 * array, which setKeyFrames replaces.
 */
package com.game.ui;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyAnimation extends Animation {
	private static final String TAG = "MyAnimation";
	float stateTime = 0.0f;
	float x = 0.0f;
	float y = 0.0f;
	/**
	 * Width and height come from the first frame at construction and are used for drawing and
	 * centring; setKeyFrames does not change them.
	 */
	float w = 0.0f;
	float h = 0.0f;
	float originX = 0.0f;
	float originY = 0.0f;
	private float rotation = 0.0f;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	public int status= AnimationStatus.STOP;
	public TextureRegion[] keyFrames= null;
	private boolean loop= false;
	private boolean show = false;
	
	private float sleepTime = 0.0f; // 延时
	private float sleepConstTime = 6.0f;
	
	private int tag= 0;
	/**
	 * Wall-clock stamp of the last play or act, used to measure elapsed time.
	 */
	private long currentTimeMillis = 0L ;
	private boolean timerAttr = false;
	
	/**
	 * Read by MyAnimationActor, which removes itself once a non-looping animation with this flag
	 * set is no longer playing.
	 */
	private boolean autoRelease= false;
	
	public class AnimationStatus{
		public static final int STOP	= 0;
		public static final int PLAY	= 1;
	}
	
	/**
	 * Needs at least one frame, because the size is read from element 0.
	 */
	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop){
		super( frameDuration, keyFrames );
		stateTime = 0.0f;
		this.x = x;
		this.y = y;
		this.loop = loop;
		this.keyFrames= new TextureRegion[keyFrames.length];
		int n= keyFrames.length;
		for(int i = 0; i < n; i++){
			this.keyFrames[i]= keyFrames[i];
		}
		w= this.keyFrames[0].getRegionWidth();
		h= this.keyFrames[0].getRegionHeight();
		// Holds the construction time until the animation finishes once; act then replaces it with
		// the elapsed milliseconds for the log.
		tmptime=System.currentTimeMillis();
	}
	
	/**
	 * Copies frames, position and loop only; show, autoRelease, scale, rotation and origin start
	 * at their defaults, and stateTime starts at zero.
	 */
	public MyAnimation(MyAnimation instance){
		super( instance.frameDuration, instance.keyFrames );
		stateTime = 0.0f;
		this.x = instance.x;
		this.y = instance.y;
		this.loop = instance.loop;
		this.keyFrames= new TextureRegion[instance.keyFrames.length];
		int n= instance.keyFrames.length;
		for(int i = 0; i < n; i++){
			this.keyFrames[i]= instance.keyFrames[i];
		}
		w= this.keyFrames[0].getRegionWidth();
		h= this.keyFrames[0].getRegionHeight();
	}
	
	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop,boolean show){
		this( frameDuration,  keyFrames,  x, y,  loop);
		this.show = show;
	}
	
	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop,boolean show,boolean autoRelease,int tagt){
		this( frameDuration,  keyFrames,  x, y,  loop);
		this.show = show;
		this.autoRelease= autoRelease;
		this.tag=tagt;
	}
	
	public void setKeyFrames(TextureRegion[] keyFrames){
		this.keyFrames= new TextureRegion[keyFrames.length];
		int n= keyFrames.length;
		for(int i = 0; i < n; i++){
			this.keyFrames[i]= keyFrames[i];
		}
	}
	
	/**
	 * Counts this animation's own frames, which setKeyFrames may change; the base class keeps the
	 * ones it was built with.
	 */
	@Override
	public int getKeyFrameIndex(float stateTime){
		// Example: frameDuration 0.1, 5 frames and stateTime 0.73 give n = 7; NORMAL mode clamps
		// this to 4, and any other mode wraps it to 7 % 5 = 2.
		int n= (int) (stateTime / frameDuration);
		return getPlayMode() == NORMAL ? Math.min(keyFrames.length - 1, n) : n % keyFrames.length;
	}
	
	public TextureRegion getKeyFrame(float stateTime){
		// Only this one-argument overload records frameNumber, which getframeNumber returns.
		frameNumber= getKeyFrameIndex(stateTime);
		return keyFrames[frameNumber];
	}
	int frameNumber= 0;
	public int getframeNumber(){
		return frameNumber;
	}
	public void draw(SpriteBatch batch){
		
		if(AnimationStatus.PLAY == status||show ){
			TextureRegion t= getKeyFrame(stateTime, true);
			batch.draw( t, x, y, originX, originY, w, h, scaleX, scaleY, rotation);
		}
	}
	
	public void act(float delta){
		if(AnimationStatus.PLAY == status){
			long gapTime = System.currentTimeMillis();
			// Seconds come from wall-clock milliseconds; stamps of 1000 and 1050 add 0.05.
			stateTime += (gapTime - currentTimeMillis)/1000.0f ;
			currentTimeMillis = gapTime;
			
			TextureRegion t= getKeyFrame(stateTime, true);
			// Playback ends on the first act whose frame equals the last frame, so a non-looping
			// run rewinds to zero as soon as it reaches that frame.
			if(false == loop && t.equals(	keyFrames[ keyFrames.length-1 ])){
				stateTime= 0.0f;
				tmptime=System.currentTimeMillis()-tmptime;
				Log.d(TAG,"draw  , tmptime = "+tmptime);
				stop();
			}
		}
	}
	long tmptime=0;
	public void setTimerAttr(boolean ret){
		timerAttr = ret;
	}
	
	/**
	 * Advances stateTime one frameDuration at a time, up to one pass over the frames, until the
	 * current frame equals t. If t is never matched, stateTime ends up ahead by the length times
	 * frameDuration.
	 */
	public void setCurrentKeyFrame(TextureRegion t){
		
		for(int i =0; i <  keyFrames.length; i++){
			TextureRegion tmp= getKeyFrame(stateTime);
			if(t.equals(tmp)){
				break;
			}
			stateTime += frameDuration;
		}
	}
	
	/**
	 * Restamping the time keeps the interval between stop and play from counting as elapsed time.
	 */
	public void play(){
		status= AnimationStatus.PLAY;
		currentTimeMillis = System.currentTimeMillis();
	}
	
	public void stop(){
		status= AnimationStatus.STOP;
	}
	
	public boolean isPlaying(){
		return (AnimationStatus.PLAY == status);
	}
	
	public void setLoop(boolean ret){
		loop= ret;
	}
	
	public boolean getLoop(){
		return loop;
	}
	
	public float getX(){
		return x;
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	public void setY(float y){
		this.y = y;
	}
	
	public float getY(){
		return y;
	}
	
	public void setScaleX(float scaleX ) {
		this.scaleX = scaleX;
	}
	
	public void setScaleY(float scaleY ) {
		this.scaleY = scaleY;
	}

	public void setIsAutoRelease(boolean ret){
		autoRelease= ret;
	}
	
	public boolean getIsAutoRelease(){
		return autoRelease;
	}
	
	public void setPosition(float x,float y){
		this.x = x;
		this.y = y;
	}
	
	public void setCenterPointPosition(float x,float y){
		// Centres using the unscaled first-frame size.
		setPosition(x-w/2,y-h/2);
	}
	
	public void setRotation(float rotation){
		this.rotation = rotation;
	}
	
	/**
	 * Origin for rotation and scale, passed to batch.draw.
	 */
	public void setRotationXY(float x,float y){
		originX = x;
		originY = y;
	}
}
