/*
 * Pools MyAnimationActors by copying a template actor, and tracks the actors currently handed out:
 * obtain adds to runAniActorList and free removes from it before returning the object. The pool
 * built most recently is also reachable through the static getInstance.
 */
package com.game.ui;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类 MyAnimationActor的功能是 播放，暂停，设置是否动画循环，缩放，移动。
 *        MyAnimationActorPool 的主要功能是复用pool
 */

public class MyAnimationActorPool extends Pool<MyAnimationActor> {
	private static MyAnimationActorPool instance;
	private MyAnimationActor effect= null;
	public MyAnimationActorPool(MyAnimationActor _effect, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.effect= _effect;
		runAniActorList=new ArrayList<MyAnimationActor>();
		instance=this;
	}
	
	public static MyAnimationActorPool getInstance(){
		return instance;
	}
	
	/**
	 * free hands the object back to the enclosing pool instance, but newObject creates plain
	 * MyAnimationActors, not this subclass.
	 */
	public class PooledMyAnimation extends MyAnimationActor {
		PooledMyAnimation (MyAnimationActor effect) {
			super(effect);
		}

		public void free () {
			MyAnimationActorPool.this.free(this);
		}
	}
	
	private List<MyAnimationActor> runAniActorList;
	@Override
	public MyAnimationActor obtain() {
		MyAnimationActor effect = super.obtain();
		runAniActorList.add(effect);
		return effect;
	}

	/**
	 * Removal matches by equals; an object that is not in the list is still returned to the pool.
	 */
	@Override
	public void free(MyAnimationActor object) {
		runAniActorList.remove(object);
		super.free(object);
	}

	/**
	 * Each new actor copies the template's frames, position and loop setting and starts at time
	 * zero, with show and autoRelease off whatever the template has.
	 */
	@Override
	protected MyAnimationActor newObject() {
		return new MyAnimationActor(effect);
	}
	
	 MyAnimationActor tmp=null;
	
}
