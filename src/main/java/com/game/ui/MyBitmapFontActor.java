/*
 * Draws one string with an actor-owned BitmapFont built from an internal .fnt file and a texture.
 * The actor keeps a horizontal centre: setCenterPosition stores the anchor, and updatePosition
 * sets x to the anchor minus half the text width, which setText repeats for new text. Scale and
 * colour are read from and written to the font rather than the actor.
 */
package com.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyBitmapFontActor extends Actor {
	private static final String TAG = "MyBitmapLabel";
	
	private BitmapFont bitmapFont;
    private String showText;
    private float m_x, m_y;
    
    public MyBitmapFontActor(String fntPath, Texture fntpngRegion, String text) {
		// The font data is loaded unflipped.
		bitmapFont = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal(fntPath), false), new TextureRegion(fntpngRegion),true);
		setText(text);
	}
    
    /**
     * Example: a centre x of 200 and text 80 wide give an actor x of 160; y is used as given.
     * Changing the scale does not recentre until the next setText or setCenterPosition.
     */
    public void setCenterPosition(float x, float y) {
		m_x = x;
		m_y = y;
		updatePosition();
	}
    
    void updatePosition() {
		if (bitmapFont != null) {
			BitmapFont.TextBounds tb = bitmapFont.getBounds(showText);
			setPosition(m_x - tb.width / 2.0f, m_y );
		}
	}
    
    /**
     * Rebuilds only when a font already exists, disposing the old one first; the position is not
     * recomputed.
     */
    public void updateBitmapFont(String fntPath, Texture fntpngRegion) {
    	if(bitmapFont != null) {
    		dispose();
    		bitmapFont = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal(fntPath), false), new TextureRegion(fntpngRegion),true);
    	}
    }
    
	@Override
	public float getScaleX() {	
		return  bitmapFont.getScaleX();
	}
	
	@Override
	public float getScaleY() {
		return  bitmapFont.getScaleY();
	}
	
	@Override
	public void setScaleX(float scaleX ) {
		bitmapFont.setScale(scaleX, bitmapFont.getScaleY());
	}
	
	@Override
	public void setScaleY(float scaleY ) {
		bitmapFont.setScale(bitmapFont.getScaleX(), scaleY);
	}
	
	@Override
	public void setScale(float scaleX,float scaleY ) {
		bitmapFont.setScale(scaleX,scaleY);
	}
	
	@Override
	public void setScale(float scale ) {
		bitmapFont.setScale(scale);
	}
	
	@Override
	public void setColor(Color color) {
		bitmapFont.setColor(color) ;
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		bitmapFont.setColor(r, g, b, a);
	}

	@Override
	public Color getColor() {
		return bitmapFont.getColor();

	}


    
    /**
     * Draws at the actor's position in the font's colour; parentAlpha and the actor's own colour
     * are not applied.
     */
    @Override
 	public void draw(SpriteBatch batch, float parentAlpha) {
     	bitmapFont.draw(batch, showText, getX(),getY() );	
     }

    public void setText(String text) {
 	    showText = text;
	    updatePosition();
 	}
 	
 	public String getText() {
 		return showText;
 	}
	
	public void dispose() {
		bitmapFont.dispose();
	}

    

}
