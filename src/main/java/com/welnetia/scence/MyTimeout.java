package com.welnetia.scence;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Called by a timer actor when its time has run out.
 */
public interface MyTimeout {
	public void timoutTaskRunnable(Actor thisActor, float percent);
}
