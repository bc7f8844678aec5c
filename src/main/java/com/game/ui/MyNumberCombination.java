package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.audioManager.AudioMng;

/**
 * Draws a number with the digit images of a strip that holds 0 to 9 side by side. Each digit is
 * drawn h high, left to right from x. With countUp the shown number counts up to the number over
 * about a second, playing the count sound while it counts.
 */
public class MyNumberCombination extends Actor {
	private TextureRegion[] digits;
	private int maxDigits;
	private int number;
	private int shown;
	private boolean countUp;
	private String countMusic;

	public MyNumberCombination(int number, AtlasRegion digitStrip, int maxDigits, float x, float y,
			float w, float h, boolean countUp) {
		digits = digitStrip.split(digitStrip.getRegionWidth() / 10, digitStrip.getRegionHeight())[0];
		this.maxDigits = maxDigits;
		this.countUp = countUp;
		setPosition(x, y);
		setSize(w, h);
		setNumber(number);
	}

	public void setNumber(int number) {
		this.number = number;
		if (!countUp || number < shown)
			shown = number;
	}

	public void setCountMusic(String file) {
		countMusic = file;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (shown < number) {
			shown += Math.max(1, (int) (number * delta));
			if (shown > number)
				shown = number;
			if (countMusic != null)
				AudioMng.getInstance().playAudio(countMusic, false, false);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		String text = String.valueOf(shown);
		if (text.length() > maxDigits)
			text = text.substring(text.length() - maxDigits);
		float h = getHeight();
		float w = digits[0].getRegionWidth() * h / digits[0].getRegionHeight();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		for (int i = 0; i < text.length(); i++) {
			batch.draw(digits[text.charAt(i) - '0'], getX() + i * w * getScaleX(), getY(), 0, 0, w, h,
					getScaleX(), getScaleY(), 0);
		}
		batch.setColor(Color.WHITE);
	}
}
