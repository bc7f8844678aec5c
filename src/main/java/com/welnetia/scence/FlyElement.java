/*
 * A copy of an Element that stores a fly-to target through setFlyToPoint; its act() adds nothing
 * to Element's own act().
 */
package com.welnetia.scence;

/**
 * 飞行中的元素
 */
public class FlyElement extends Element {
	float x1,x2,x3;
	float y1,y2,y3;
	float a = 0, b = 0, c=0;
	boolean direct = false;
	float speedY = 1.5f;

	public FlyElement(Element eme) {
		super(eme);
	}

	public void setFlyToPoint(float x, float y){
		x3 = x;
		y3 = y;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}
}
