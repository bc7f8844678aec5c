/*
 * A Group that records the last position passed to setPosition as srcX and srcY, and holds a list
 * of BackBlock entries found by each block's own row and col fields. setBackBlockSize creates a
 * new empty list and must run before the other block methods. setBackBlockIndexValue appends the
 * given block as is.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.welnetia.scence.BackBlock;

import java.util.ArrayList;

public class MyGroup extends Group {
	public  ArrayList<BackBlock> backBlockArray; 
	private float srcX=0;
	private float srcY=0;
	
	public float getSrcX(){
		return srcX;
	}
	
	public float getSrcY(){
		return srcY;
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		srcX=x;
		srcY=y;
	}
	
	public void setBackBlockSize(int row,int col){
		backBlockArray= new ArrayList<BackBlock>();
	}
	public void setBackBlockIndexValue(int row,int col,BackBlock value)
	{
		backBlockArray.add(value);
	}
	
	public void removeBackBlock(int row, int col){
		for(int i=0;i<backBlockArray.size();i++){
			if(backBlockArray.get(i).row==row && backBlockArray.get(i).col==col){
				backBlockArray.remove(i);
				// Stepping back rechecks the element that shifted into index i, so every matching
				// block is removed, not just the first.
				i--;
			}
		}
	}
	
	/**
	 * Returns the first block whose row and col match, or null if none does.
	 */
	public BackBlock getBackBlock(int row, int col){
		for(int i=0;i<backBlockArray.size();i++){
			if(backBlockArray.get(i).row==row && backBlockArray.get(i).col==col){
				return backBlockArray.get(i);
			}
		}
		return null;
	}

}
