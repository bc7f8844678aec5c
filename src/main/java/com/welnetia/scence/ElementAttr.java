/*
 * Picks a tile texture from the Assets tables by element kind and shows it as an image. The
 * constructor uses frame 0 for the seven coloured kinds and a fixed region for each special kind.
 * updateTextureRegion swaps a coloured kind to frame 1 or 2 depending on a count, and draw() skips
 * rendering while no region is held.
 */
package com.welnetia.scence;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.ui.MyImage;

public class ElementAttr extends MyImage{

	public enum eElementAttr{
		BEGIN,
		RED_TRI,
		BLUE_RECT,
		YELLOW_RECT,
		GREEN_TRI,
		YELLOW_HEX,
		RED_HEX,
		WHITE_SHP,
		MUTILCOLOR,
		END,
		ICE,
		EMPTY,
		BLOCK,
		KING,
		NOTILE}
	
	public eElementAttr attr;
	public TextureRegion trImg;
	
	public ElementAttr(eElementAttr attrData){
		super(Assets.Trj1[0]);		//防止渲染出错的默认初始化
		attr = attrData;
		// BEGIN, END and ICE fall to the default branch and leave trImg null, so they keep the
		// default drawable and draw() renders nothing for them.
		switch(attr){
		case RED_TRI:
			trImg = Assets.Trj1[0];
			break;
		case BLUE_RECT:
			trImg = Assets.Trj2[0];
			break;
		case YELLOW_RECT:
			trImg = Assets.Trj3[0];
			break;
		case GREEN_TRI:
			trImg = Assets.Trj4[0];
			break;
		case YELLOW_HEX:
			trImg = Assets.Trj5[0];
			break;
		case RED_HEX:
			trImg = Assets.Trj6[0];
			break;
		case WHITE_SHP:
			trImg = Assets.Trj7[0];
			break;
		case MUTILCOLOR:
			trImg = Assets.Trwucai;
			break;
		case EMPTY:
			trImg = Assets.Trj8;
			break;
		case BLOCK:
			trImg = Assets.Trwhite;
			break;
		case KING:
			trImg = Assets.TrKingStar1[0];
			break;
		case NOTILE:
			trImg = Assets.Trtran;
			break;
		default:
			break;
		}
		if(trImg != null){
			setDrawable(new TextureRegionDrawable(trImg));
		}
	}
	
	/**
	 * 更新元素的纹理
	 * @param attrData	元素属性
	 * @param rang		元素的个数(影响元素的纹理)
	 */
	public void updateTextureRegion(eElementAttr attrData, int rang){
		attr = attrData;
		switch(attr){
		case RED_TRI:
			// A rang of exactly 2 picks frame 1; any other count, such as 3 or 0, picks frame 2.
			trImg = rang == 2?Assets.Trj1[1]:Assets.Trj1[2];
			break;
		case BLUE_RECT:
			trImg = rang == 2?Assets.Trj2[1]:Assets.Trj2[2];
			break;
		case YELLOW_RECT:
			trImg = rang == 2?Assets.Trj3[1]:Assets.Trj3[2];
			break;
		case GREEN_TRI:
			trImg = rang == 2?Assets.Trj4[1]:Assets.Trj4[2];
			break;
		case YELLOW_HEX:
			trImg = rang == 2?Assets.Trj5[1]:Assets.Trj5[2];
			break;
		case RED_HEX:
			trImg = rang == 2?Assets.Trj6[1]:Assets.Trj6[2];
			break;
		case WHITE_SHP:
			trImg = rang == 2?Assets.Trj7[1]:Assets.Trj7[2];
			break;
		default:
			break;
		}
		// For kinds outside the seven coloured ones, trImg keeps its previous region, so only attr
		// changes and the same region is drawn again.
		setDrawable(new TextureRegionDrawable(trImg));
	}
	
	@Override
	public void setTextureRegion(TextureRegion tr){
		// Replaces the shown region without touching attr, so getElementAttr still reports the old
		// kind.
		trImg = tr;
		setDrawable(new TextureRegionDrawable(trImg));
	}
	
	public TextureRegion getTextureRegion(){
		return trImg;
	}
	
	@Override
	public void draw(SpriteBatch arg0, float arg1) {
		if(trImg != null){
			super.draw(arg0, arg1);
		}
	}
	
	public eElementAttr getElementAttr(){
		return attr;
	}
	
}
