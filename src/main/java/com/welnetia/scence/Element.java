/*
 * Represents one board tile as a scene2d Group: a main visual child `show` (an ElementAttr, or an
 * animated star for KING) plus optional overlays for ice, a time badge, a collect counter, an
 * attached animation and a rotating background. The board drives it by calling render(dtime) every
 * frame with a millisecond timestamp. render accumulates elapsed time for a pending swap move or
 * fall, and when one finishes it calls back into the BoardElm singleton and returns true.
 * setmoveFromTime/setFallFromTime must be given the same clock that render receives, and resume
 * re-bases that clock after a pause so paused time is not counted.
 */
package com.welnetia.scence;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.game.assets.Assets;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyBitmapFontActor;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.welnetia.scence.ElementAttr.eElementAttr;

public class Element extends Group
{
	protected static final String TAG = "Element";

	/**
	 * Seconds; render compares it against accumulated milliseconds (0.2 → 200 ms), and upgrade
	 * uses it as each pop step's duration. It is static and mutable, so changing it affects every
	 * element.
	 */
	public static float moveTime = 0.2f;// 移动时间
	public static final float finalfalltime = 0.7f;
	public static final float kingFallTime = 0.7f;
	public int rowIndex;
	public int columnIndex;
	/**
	 * Non-zero while a swap move is running; movePassTime holds elapsed ms and moveDelaTime the
	 * last timestamp seen by render.
	 */
	private long moveFromTime = 0;
	private long movePassTime = 0;
	private long moveDelaTime = 0;

	/**
	 * Shared counter; each constructor takes the next value as the actor's name.
	 */
	static long name = 0;
	/**
	 * Fall duration in seconds, compared in render and bFallDownTimeout as fallTime * 1000 ms.
	 */
	public float fallTime = finalfalltime;
	private long fallFromTime = 0;
	private long fallPassTime = 0;
	private long fallDelaTime = 0;
	private int falldownSpanceNum = 0;
	private float moveToX = 0;
	private float moveToY = 0;
	private float moveFromX = 0;
	private float moveFromY = 0;

	public ElementAttr.eElementAttr attribute;

	private int score = 100;
	private int range;
	private int status;
	private MyBitmapFontActor numberBF = null;
	private int disappear = 0;
	private float timeValue = 5;
	private MyGroup collectGroup;
	public Actor show;
	public MyImage bg;
	private MyAnimationActor animation = null;
	private boolean overlappingCheck = false;// 是否处于重叠区域
	private MyImage imgIce = null;
	public MyImage timebg = null;
	private int collectNumber = 1;// 收集量显示

	private float flyDelayTime = 0f;
	private final static float MAX_FLY_DELAY_TIME = 0.4f;// 最大飞行延迟时间

	/**
	 * Start, control and end points of the fly-off parabola, filled in by render on the first
	 * frame in status 16 or 64.
	 */
	float fallStartX;
	float fallControlX;
	float fallEndX;

	float fallStartY;
	float fallControlY;
	float fallEndY;

	/**
	 * Coefficients of y = a*x*x + b*x + c; fallCurveA == 0 tells render the curve has not been
	 * computed yet.
	 */
	float fallCurveA = 0;
	float fallCurveB = 0;
	float fallCurveC = 0;
	boolean direct = false;
	float speedX = 5.5f;

	/**
	 * Cells of the pending swap, handed to doEleMoveFnsResponse when the move time elapses and
	 * then zeroed.
	 */
	int row1;
	int row2;
	int moveCol1;
	int moveCol2;
	public boolean bSwapBack;

	/**
	 * Starts with an ElementAttr visual and status 1; position and size are in the parent's
	 * coordinates.
	 */
	public Element(int row, int col, eElementAttr attr, float x, float y,
			float width, float height)
	{
		rowIndex = row;
		columnIndex = col;

		attribute = attr;
		show = new ElementAttr(attr);
		addActor(show);
		setName("" + (name++));
		setPosition(x, y);
		setSize(width, height);
		setElementStatus(1);
	}

	/**
	 * Copies collectNumber into the field directly, so the copy shows no counter overlay until
	 * setCollectNumber is called on it.
	 */
	public Element(Element instance)
	{
		this(instance.rowIndex, instance.columnIndex, instance.getAttr(),
				instance.getX(), instance.getY(), instance.getWidth(),
				instance.getHeight());
		collectNumber = instance.getCollectNumber();
		flyDelayTime = instance.getFlyDelayTime();
	}

	/**
	 * Same as the six-argument constructor, except the status overrides the default of 1.
	 */
	public Element(Element instance, int status)
	{
		this(instance.rowIndex, instance.columnIndex, instance.getAttr(),
				instance.getX(), instance.getY(), instance.getWidth(),
				instance.getHeight());
		setElementStatus(status);
	}

	public eElementAttr getAttr()
	{
		return attribute;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{

		// Re-centres the attached animation 10 right and 10 below the element's centre before
		// every draw.
		if (null != animation)
		{
			setMyAnimationRelativePosition();
		}
		super.draw(batch, parentAlpha);
	}

	/**
	 * Replaces the visual. KING gets an animated star added on top. Any other value gets a new
	 * ElementAttr inserted beneath the animation or the time badge if present, so those overlays
	 * stay visible.
	 */
	public void setAttr(eElementAttr attr)
	{
		attribute = attr;
		removeActor(show);
		if (attr == ElementAttr.eElementAttr.KING)
		{

			show = new MyAnimationActor(0.15f, Assets.TrKingStar1, 0, 0, true,
					true);
			float px = getWidth() / 2;
			float py = getHeight() / 2;

			((MyAnimationActor) show).setCenterPointPosition(px, py);
			addActor(show);

		} else
		{
			show = new ElementAttr(attr);

			if (null != animation && getChildren().contains(animation, false))
			{
				addActorBefore(animation, show);
			} else if (null != timebg && getChildren().contains(timebg, false))
			{
				addActorBefore(timebg, show);
			} else
			{
				addActor(show);
			}

			// Afterwards, if the new visual sits above the collect counter, the two swap places so
			// the counter stays in front.
			if (null != collectGroup)
			{
				int c = getChildren().indexOf(collectGroup, true);
				int s = getChildren().indexOf(show, true);
				if (s > c)
				{
					swapActor(c, s);
				}

			}

		}
	}

	/**
	 * Like setAttr(attr), but KING uses the given frames and gets a glow image with a repeating
	 * rotateTo(361, 6) action, added before the star so it draws behind it.
	 */
	public void setAttr(eElementAttr attr, TextureRegion[] keyFrame)
	{
		attribute = attr;
		removeActor(show);
		if (attr == ElementAttr.eElementAttr.KING)
		{

			float px = getWidth() / 2;
			float py = getHeight() / 2;

			bg = new MyImage(Assets.Trguang);
			bg.setCenterPosition(px, py);
			bg.setOrigin(Assets.Trguang.getRegionWidth() / 2,
					Assets.Trguang.getRegionHeight() / 2);
			RepeatAction sa = Actions.forever(Actions.rotateTo(361, 6));

			bg.addAction(sa);
			addActor(bg);

			show = new MyAnimationActor(0.15f, keyFrame, 0, 0, true, true);
			((MyAnimationActor) show).setCenterPointPosition(px, py);
			addActor(show);

		} else
		{
			show = new ElementAttr(attr);

			if (null != animation && getChildren().contains(animation, false))
			{
				addActorBefore(animation, show);
			} else if (null != timebg && getChildren().contains(timebg, false))
			{
				addActorBefore(timebg, show);
			} else
			{
				addActor(show);
			}

			if (null != collectGroup)
			{
				int c = getChildren().indexOf(collectGroup, true);
				int s = getChildren().indexOf(show, true);
				if (s > c)
				{
					swapActor(c, s);
				}

			}

		}
	}

	/**
	 * Call setRange first: upgrade chooses its effect and score multiplier from the current range.
	 */
	public void refresh(eElementAttr attr)
	{
		setAttr(attr);
		upgrade();
	}

	/**
	 * 此物体是否处于 移动元素的状态
	 * 
	 * @param t
	 */
	public void setmoveFromTime(long t)
	{
		// Both fields get the same timestamp, so the first render adds dtime - t as elapsed time.
		moveFromTime = t;
		moveDelaTime = t;
	}

	/**
	 * 此物体是否处于 移动元素后撤退的状态
	 * 
	 * @param ret
	 */
	public void setSwapBack(boolean ret)
	{
		bSwapBack = ret;
	}

	/**
	 * 此物体在这个反帧时间点被设置为掉落状态 t 运行的时间点
	 * 
	 * @param t
	 */
	public void setFallFromTime(long t)
	{
		fallFromTime = t;
		fallDelaTime = t;
	}

	public void setFallTime(float t)
	{
		fallTime = t;
	}

	public float getFallTime()
	{
		return fallTime;
	}

	public int getElementStatus()
	{
		return status;
	}

	public void setElementStatus(int newStatus)
	{
		status = newStatus;
	}

	/**
	 * 获取掉落的延长时间
	 * 
	 * @return
	 */
	public float getFlyDelayTime()
	{
		// Logs on every call, including from the copy constructor.
		Log.i(TAG, "row = " + rowIndex + ",col = " + columnIndex
				+ ", fly time = " + flyDelayTime);
		return flyDelayTime;
	}

	/**
	 * 设置掉落延长时间，最大的时间不能超出MAX_FLY_DELAY_TIME。
	 * 
	 * @param t
	 */
	public void setFlyDelayTime(float t)
	{
		// Clamps only from above: 0.6 becomes 0.4, and 0.1 stays 0.1.
		flyDelayTime = t > MAX_FLY_DELAY_TIME ? MAX_FLY_DELAY_TIME : t;

		Log.i(TAG, "row = " + rowIndex + ",col = " + columnIndex
				+ ", fly time = " + flyDelayTime + ", t = " + t);
	}

	public void setMoveToPosition(float x, float y)
	{
		moveToX = x;
		moveToY = y;
	}

	public float getMoveToX()
	{
		return moveToX;
	}

	public float getMoveToY()
	{
		return moveToY;
	}

	public void setMoveFromPosition(float x, float y)
	{
		moveFromX = x;
		moveFromY = y;
	}

	public float getMoveFromX()
	{
		return moveFromX;
	}

	public float getFromY()
	{
		return moveFromY;
	}

	public void dispose()
	{
		if (null != numberBF)
		{
			numberBF.dispose();
		}
		clearActions();
		if (animation != null)
		{
			animation.stop();
		}
		clear();

	}

	public void setMoveRowCol(int r1, int co1, int r2, int co2)
	{

		row1 = r1;
		moveCol1 = co1;
		row2 = r2;
		moveCol2 = co2;

	}

	public void setFalldownSpanceNum(int space)
	{
		falldownSpanceNum = space;
	}

	public int getFalldownSpanceNum()
	{
		return falldownSpanceNum;
	}

	/**
	 * Zeroing fallFromTime stops render's fall branch and makes bFallDownTimeout return false;
	 * fallTime and fallDelaTime are kept.
	 */
	public void cleanFallDownData()
	{
		clearActions();
		show.setRotation(0);
		fallFromTime = 0;
		fallPassTime = 0;
		falldownSpanceNum = 0;
		moveToX = moveToY = 0;
	}

	/**
	 * The dtime argument is not read. With fallTime 0.7 it returns true once fallPassTime reaches
	 * 700 ms, provided a fall was started.
	 */
	public boolean bFallDownTimeout(long dtime)
	{
		boolean ret = false;
		if (0 != fallFromTime)
		{
			// 动画表示已经finish
			if (fallPassTime >= fallTime * 1000)
			{
				ret = true;
				Log.i(TAG, "fallPassTime = " + fallPassTime + ", fallTime = "
						+ fallTime);
			}

		}

		return ret;
	}

	public void addIceAttr()
	{
		// Repeated calls add the ice image only once.
		if (null == imgIce)
		{
			imgIce = new MyImage(Assets.Trice);
			addActor(imgIce);
		}

	}

	public void removeIceAttr()
	{
		if (null != imgIce)
		{
			imgIce.remove();
		}

		imgIce = null;
	}

	public boolean bHaveIceAttr()
	{
		return imgIce == null ? false : true;
	}

	/**
	 * The badge is placed at the element's bottom-right corner, flush with its right edge.
	 */
	public void setTimeAttr(float time)
	{
		timeValue = time;

		timebg = new MyImage(Assets.TrpTime);
		timebg.setPosition(getWidth() - timebg.getWidth(), 0);
		addActor(timebg);
	}

	public float getTimeValue()
	{
		return timeValue;
	}

	public void setParticleAbsPosition()
	{
		float particleX = getParent().getParent().getX() + getParent().getX()
				+ getWidth() / 2;
		float particleY = getParent().getParent().getY() + getParent().getY()
				+ getHeight() / 2;
	}

	public void setParticleRelativePosition()
	{
		float particleX = getWidth() / 2;
		float particleY = getHeight() / 2;
	}

	/**
	 * 是否处于之前元素移动导致的和这个元素的重叠区域。
	 * 
	 * @param ret
	 *            true/false
	 */
	public void setOverlappingEleFlag(boolean ret)
	{
		overlappingCheck = ret;
	}

	public boolean getOverlappingEleFlag()
	{
		return overlappingCheck;
	}

	/**
	 * 获取显示状态下的图像 TextureRegion.
	 * 
	 * @return
	 */
	public TextureRegion getShowTextureRegion()
	{
		TextureRegion retRegion = null;
		if (null != show)
		{
			if (show instanceof ElementAttr)
			{
				retRegion = ((ElementAttr) show).getTextureRegion();
			}
		}

		return retRegion;
	}

	// 设置动画
	public void setMyAnimationActor(MyAnimationActor ani)
	{
		animation = ani;
	}

	/**
	 * Needs a non-null animation and a parent; the point lands in the grandparent's coordinates,
	 * offset like the relative version.
	 */
	public void setMyAnimationAbsPosition()
	{
		float px = getParent().getX() + getWidth() / 2;
		float py = getParent().getY() + getHeight() / 2;
		animation.setCenterPointPosition(getX() + px + 10, getY() + py - 10);
	}

	/**
	 * Throws if no animation is set; draw only calls it when one is.
	 */
	public void setMyAnimationRelativePosition()
	{
		float px = getWidth() / 2;
		float py = getHeight() / 2;

		animation.setCenterPointPosition(px + 10, py - 10);
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public void setRange(int r)
	{
		range = r;
	}

	public int getRange()
	{
		return range;
	}

	public void setDisappear(int d)
	{
		disappear = d;
	}

	public int getDisappear()
	{
		return disappear;
	}

	/**
	 * The visual is scaled to 0.5 and, over moveTime each, pops to 1.2 at (5,5) and then back to 1
	 * at (0,0). In parallel it rotates toward 361 degrees over 1 s, repeated forever for range 6.
	 */
	public void upgrade()
	{
		MoveToAction m1 = null;
		MoveToAction m2 = null;
		ScaleToAction s1 = null;
		ScaleToAction s2 = null;
		ParallelAction parallel1 = null;
		ParallelAction parallel2 = null;
		SequenceAction se = null;

			float time = moveTime;

			s1 = Actions.scaleTo(1.2f, 1.2f, time);
			m1 = Actions.moveTo(5, 5, time);
			parallel1 = Actions.parallel(s1, m1);

			s2 = Actions.scaleTo(1, 1, time);
			m2 = Actions.moveTo(0, 0, time);
			parallel2 = Actions.parallel(s2, m2);

			se = Actions.sequence(parallel1, parallel2);

		show.setScale(0.5f);
		Action action = Actions.rotateTo(361, 1);
		if (range == 6)
		{
			action = Actions.forever(action);
		}
		// Pivot for the scale and rotation, in the visual's local coordinates.
		show.setOrigin(30, 30);

		ParallelAction parallelAction = Actions.parallel(se, action);

		show.addAction(parallelAction);

		// Range 5 puts a rotating bomb background at child index 0, behind everything else.
		if (range == 5)
		{
			bg = new MyImage(Assets.Trbombbg);
			bg.setCenterPosition(getWidth() / 2, getHeight() / 2);
			bg.setOrigin(Assets.Trbombbg.getRegionWidth() / 2,
					Assets.Trbombbg.getRegionHeight() / 2);
			RepeatAction sa = Actions.forever(Actions.rotateTo(361, 6));

			bg.addAction(sa);

			addActorAt(0, bg);

		} else if (range == 2)
		{
			((ElementAttr) show).updateTextureRegion(this.getAttr(),
					this.getRange());
			setScore(getScore() * 9);
		} else if (range == 1)
		{
			((ElementAttr) show).updateTextureRegion(this.getAttr(),
					this.getRange());
			setScore(getScore() * 7);
		} else if (range == 3)
		{
		} else if (range == 6)
		{// 总的
			// setAttr replaces show, so the pop action just added to the old visual is dropped;
			// the new multicolour visual gets only a slow repeating rotation. Score 100 becomes
			// 800.
			setAttr(eElementAttr.MUTILCOLOR);
			setScore(getScore() * 8);
			show.clearActions();
			this.setRotation(0);
			show.setOrigin(30, 30);
			show.addAction(Actions.forever(Actions.rotateTo(361, 6)));

		}

	}

	/**
	 * dtime is an absolute millisecond timestamp, as in resume(). Returns true only on the frame a
	 * move or fall completes and its BoardElm callback runs. A finished move returns early, so the
	 * fall and fly steps wait until the next frame.
	 */
	public synchronized boolean render(long dtime)
	{
		// The overlap flag lasts until the next render only.
		if (overlappingCheck)
		{
			overlappingCheck = false;
		}

		if (0 != moveFromTime)
		{

			if (movePassTime < moveTime * 1000)
			{
				// Adds the time since the previous call. From 1000 with frames at 1016 and 1032,
				// movePassTime is 16 then 32; the first call after it reaches 200 takes the finish
				// branch.
				movePassTime += dtime - moveDelaTime;
				moveDelaTime = dtime;
			} else
			{

				// The cells are copied and the fields zeroed before the callback, so the element
				// is already idle when BoardElm handles the move.
				int t1 = row1;
				int t2 = moveCol1;
				int t3 = row2;
				int t4 = moveCol2;
				moveFromTime = 0;
				movePassTime = 0;
				moveCol1 = moveCol2 = 0;
				row1 = row2 = 0;

				BoardElm.getInstance().doEleMoveFnsResponse(t1, t2, t3, t4,
						bSwapBack);

				return true;

			}
		}
		if (fallFromTime != 0)
		{
			if (fallPassTime < fallTime * 1000)
			{
				
				fallPassTime += dtime - fallDelaTime;
				fallDelaTime = dtime;
			} else
			{
				// Unlike the move branch, nothing is reset here; until cleanFallDownData clears
				// fallFromTime, every later render takes this branch and calls the callback again.
				BoardElm.getInstance().doElesFallDownFnsResponse(dtime);
				return true;
			}
		}

		// Statuses 16 and 64 send the element along a parabola, one step per frame.
		if (16 == status || 64 == status)
		{

			// 首次进入时根据起点、控制点和终点求抛物线 y = a*x*x + b*x + c 的系数
			if (0 == fallCurveA)
			{
				// Tiles whose row + column is even fly left and the others fly right.
				if ((rowIndex + columnIndex) % 2 == 0)
					direct = true;
				fallStartX = getX();
				fallStartY = getY();

				fallControlX = fallStartX
						+ (direct ? -1 : 1)
						* MathUtils.random(2, 12);
				fallControlY = fallStartY + MathUtils.random(2, 20);

				fallEndX = fallStartX
						+ (direct ? -1 : 1)
						* MathUtils.random(40, 120);
				fallEndY = fallStartY;

				speedX = direct ? -speedX : speedX;

				// b and a come from eliminating c between the three point equations. With start
				// (0,0), control (-10,10) and end (-100,0): b = -100000/90000 ≈ -1.111, a ≈
				// -0.0111, c = 0, which gives y = 10 at x = -10 and y = 0 at x = -100.
				fallCurveB = ((fallStartY - fallEndY)
						* (fallStartX * fallStartX - fallControlX
								* fallControlX) - (fallStartY - fallControlY)
						* (fallStartX * fallStartX - fallEndX * fallEndX))
						/ ((fallStartX - fallEndX)
								* (fallStartX * fallStartX - fallControlX
										* fallControlX) - (fallStartX - fallControlX)
								* (fallStartX * fallStartX - fallEndX * fallEndX));

				fallCurveA = (fallStartY - fallControlY - fallCurveB
						* (fallStartX - fallControlX))
						/ (fallStartX * fallStartX - fallControlX
								* fallControlX);

				fallCurveC = (fallStartY - fallCurveA * fallStartX * fallStartX - fallCurveB
						* fallStartX);

			}

			// x moves by speedX per frame, not per second, so the flight speed depends on the
			// frame rate.
			float x = getX() + speedX;

			float y = fallCurveA * x * x + fallCurveB * x + fallCurveC;
			setPosition(x, y);
		}
		return false;
	}

	public void pause()
	{
	}

	public void addCollectNumber(int number)
	{
		int num = number + this.getCollectNumber();

		// Capped at 5: a count of 4 plus 3 becomes 5.
		num = num >= 5 ? 5 : num;

		setCollectNumber(num);

	}

	public void setCollectNumber(int number)
	{
		// Only attributes with ordinals from BEGIN through RED_HEX get a counter; for the others
		// the call changes nothing, not even collectNumber.
		int attr = getAttr().ordinal();
		if (attr >= eElementAttr.BEGIN.ordinal()
				&& attr <= eElementAttr.RED_HEX.ordinal())
		{
			collectNumber = number;
			// numberBF doubles as the flag that the overlay exists, so it is built once and later
			// calls only update its text.
			if (null == numberBF)
			{
				collectGroup = new MyGroup();
				collectGroup.setSize(Assets.Trdaojunbxbk.getRegionWidth(),
						Assets.Trdaojunbxbk.getRegionHeight());
				
				// x works out to width - groupWidth + 2, so the counter pokes 2 units past the
				// right edge, 2 units up from the bottom.
				collectGroup.setPosition(
						getWidth() - collectGroup.getWidth() - 2 + 4, 2);
				collectGroup.setZIndex(3);

				addActor(collectGroup);

				MyImage bgImage = new MyImage(Assets.Trdaojunbxbk);
				collectGroup.addActor(bgImage);

				numberBF = new MyBitmapFontActor("data/ngame/colleted_tips.fnt", Assets.Trfnt_colleted_tips,
						"+" + number);

				numberBF.setCenterPosition(14, 6);
				collectGroup.addActor(numberBF);
				
				collectGroup.setScale(0.5f);

			} else
			{
				numberBF.setText("+" + collectNumber);
			}

			// Each call plays this pulse; starting from 0.5, the counter grows to 1 over 0.4 s and
			// settles at 0.8.
			ScaleToAction s1 = Actions.scaleTo(1f, 1f, 0.4f);
			ScaleToAction s2 = Actions.scaleTo(0.8f, 0.8f, 0.3f);

			SequenceAction se = Actions.sequence(s1, s2);
			collectGroup.addAction(se);

		}

	}

	public int getCollectNumber()
	{
		return collectNumber;
	}

	/**
	 * KING is skipped. Each cycle shrinks to 0.85 at (5,5), grows to 1.2 at (-5,-5), then returns
	 * to 1 at the origin, taking 0.8 + 0.8 + 0.267 ≈ 1.87 s; five cycles last about 9.3 s.
	 */
	public void startScaleAni()
	{
		if (attribute != eElementAttr.KING)
		{
			show.clearActions();
			this.setRotation(0);
			show.setOrigin(0, 0);
			float time = 0.8f;
			ScaleToAction s1 = Actions.scaleTo(0.85f, 0.85f, time);
			MoveToAction m1 = Actions.moveTo(5, 5, time);
			ParallelAction parallel1 = Actions.parallel(s1, m1);

			ScaleToAction s2 = Actions.scaleTo(1.2f, 1.2f, time);
			MoveToAction m2 = Actions.moveTo(-5, -5, time);
			ParallelAction parallel2 = Actions.parallel(s2, m2);

			ScaleToAction s3 = Actions.scaleTo(1f, 1f, time / 3);
			MoveToAction m3 = Actions.moveTo(0, 0, time / 3);
			ParallelAction parallel3 = Actions.parallel(s3, m3);

			SequenceAction sequence = Actions.sequence(parallel1, parallel2,
					parallel3);

			RepeatAction r = Actions.repeat(5, sequence);

			show.addAction(r);
		}

	}

	/**
	 * KING and MUTILCOLOR keep their looping actions; other visuals lose all actions and return to
	 * identity transform at the origin.
	 */
	public void stopScaleAni()
	{
		if (attribute != eElementAttr.KING
				&& attribute != eElementAttr.MUTILCOLOR)
		{
			show.clearActions();
			show.setRotation(0);
			show.setPosition(0, 0);
			show.setScale(1);

		}

	}

	public void resume()
	{
		// Uses the wall clock, so render should be fed System.currentTimeMillis values.
		long dtime = System.currentTimeMillis();
		resume(dtime);
	}

	/**
	 * Only the last-seen timestamps are moved forward, so the next render counts time from dtime
	 * and the pause adds nothing to movePassTime or fallPassTime.
	 */
	public void resume(long dtime)
	{

		if (0 != moveFromTime)
		{
			moveDelaTime = dtime;
		}
		if (fallFromTime != 0)
		{
			fallDelaTime = dtime;
		}
	}

}
