/*
 * Wraps a MyAnimation in a scene2d Actor so that the stage's act and draw calls drive it. Most
 * methods forward to the animation, which keeps its own coordinates. setX, setY, setScaleX and
 * setScaleY update both the actor and the animation, while getX and getY read only the animation,
 * so the animation's values decide where drawing happens. After each act, a non-looping
 * auto-release animation that is not playing removes the actor from its parent.
 */
package com.game.ui;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyAnimationActor extends Actor {

	private static final String TAG = "MyAnimationActor";
	public MyAnimation mMyAnimation;
	
	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop){
		mMyAnimation = new MyAnimation(frameDuration,keyFrames,x,y,loop);
	}
	
	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop,boolean show){
		mMyAnimation = new MyAnimation(frameDuration,keyFrames,x,y,loop,show);
	}
	
	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop,boolean show,boolean autoRelease,int tag){
		mMyAnimation = new MyAnimation(frameDuration,keyFrames,x,y,loop,show,autoRelease,tag);
	}
	
	/**
	 * Builds a separate MyAnimation from the other actor's animation; the pool uses this to create
	 * new actors from its template.
	 */
	public MyAnimationActor(MyAnimationActor instance){
		mMyAnimation = new MyAnimation(instance.mMyAnimation);
	}
	
	public void setKeyFrames(TextureRegion[] keyFrames){
		mMyAnimation.setKeyFrames(keyFrames);
	}
	
	public TextureRegion getKeyFrame(float stateTime){
		return mMyAnimation.getKeyFrame(stateTime);
	}
	
	/**
	 * Last frame of the animation's current array, which can differ from the base Animation's
	 * after setKeyFrames.
	 */
	public TextureRegion getLastKeyFrame(){
		 return mMyAnimation.keyFrames[ mMyAnimation.keyFrames.length-1 ];
	}
	
	public void setLast2CurrentKeyFrame(){
		 mMyAnimation.setCurrentKeyFrame(getLastKeyFrame());
	}
	
	/**
	 * The removal check runs on every act, so an auto-release, non-looping actor is removed on its
	 * first act if play has not yet been called.
	 */
	@Override
    public void act( float delta ) {
		super.act(delta);
		mMyAnimation.act(delta);
		if(!mMyAnimation.isPlaying()){
			if(!mMyAnimation.getLoop() && getIsAutoRelease()){
				Log.i(TAG,"frameNumber = "+mMyAnimation.getframeNumber());
				remove();
			}
		}
    }
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
			mMyAnimation.draw(batch);
	}
	
	public void play(){
		mMyAnimation.play();
		
	}
	
	public void stop(){
		mMyAnimation.stop();
	}
	
	public boolean isPlaying(){
		return mMyAnimation.isPlaying();
	}
	
	public void setLoop(boolean ret){
		mMyAnimation.setLoop(ret);
	}
	
	public boolean getLoop(){
		return mMyAnimation.getLoop();
	}
	
	public float getX(){
		return mMyAnimation.getX();
	}
	
	public void setX(float x){
		super.setX(x);
		mMyAnimation.setX(x);
	}
	
	public float getY(){
		return mMyAnimation.getY();
	}
	
	public void setY(float y){
		super.setY(y);
		mMyAnimation.setY(y);
	}
	public void setIsAutoRelease(boolean ret){
		mMyAnimation.setIsAutoRelease(ret);
	}
	public boolean getIsAutoRelease(){
		return mMyAnimation.getIsAutoRelease();
	}

	@Override
	public void setScaleX(float scaleX ) {
		super.setScaleX(scaleX);
		mMyAnimation.setScaleX(scaleX);
	}
	
	@Override
	public void setScaleY(float scaleY ) {
		super.setScaleY(scaleY);
		mMyAnimation.setScaleY(scaleY);
	}
	
	/**
	 * Moves only the actor; the animation's stored x and y, which draw uses, do not change. Use
	 * setX, setY or setCenterPointPosition to move what is drawn.
	 */
	@Override
	public void setPosition(float x,float y){
		super.setPosition(x, y);
	}
	
	public void setCenterPointPosition(float x,float y){
		mMyAnimation.setCenterPointPosition(x, y);
	}
	
	/**
	 * The actor's own rotation is left unchanged; only the drawn animation rotates.
	 */
	@Override
	public void setRotation(float rotation){
		mMyAnimation.setRotation(rotation);
	}
	
	public void setRotationXY(float x,float y){
		mMyAnimation.setRotationXY(x, y);
	}
	
	public void setTimerAttr(boolean ret){
		mMyAnimation.setTimerAttr(ret);
	}
	
}
