/*
 * Runs a 9 by 7 match-three board as a libGDX scene2d group. It fills the grid with random
 * attributes chosen to avoid ready-made runs, draws the tile, block and outline layers from the
 * level's tile data, and turns touch drags into swaps of orthogonally adjacent cells.
 * elementArray[row][col] is the shared model, with row 0 at the bottom, and every Element also
 * carries its own rowIndex and columnIndex; each swap, fall and rise updates the grid and those
 * indices together. Element status codes order the work: 1 is idle and is the only state that can
 * match or be swapped, 2 is swapping, 4 falling, 8 being removed, 16 a counted gap and 0x20 newly
 * spawned. After a swap, doEleMoveFnsResponse clears runs through eliminationOpt, which expands
 * specials, removes elements and refills columns via elementsFallDown; doElesFallDownFnsResponse
 * settles finished falls and starts the next round. Every animation runs on tweenManager, which
 * advances only inside render.
 */
package com.welnetia.scence;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Coordinate;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.effect.MyFall;
import com.game.game.JewelsStarGame;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyAnimationActorPool;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyNumberCombination;
import com.welnetia.scence.ElementAttr.eElementAttr;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves both as the parent of every board layer and as an InputProcessor; the key callbacks
 * report events as handled while mouseMoved and scrolled do not, and the touch callbacks drive
 * selection and swapping.
 */
public class BoardElm extends Group implements InputProcessor {
	private static final String TAG = "BoardElm";
	/**
	 * Points at the most recently constructed board; tween callbacks in removeEles call
	 * getInstance() to detach actors, so a second board built while this one animates would
	 * receive those removals.
	 */
	private static BoardElm instance;
	/**
	 * Grid size in rows, counted bottom to top, and columns; elementArray, thunderColCombAni and
	 * every loop take these values when the board is built, so changing them afterwards leaves the
	 * arrays at the old size.
	 */
	public static int Row = 9;
	public static int Column = 7;
	
	// 元素类型个数
	public int elementTypeNum = 7;
	/**
	 * Cell size in pixels, fixed at 60 by initBoard; many vertical positions are computed with
	 * eleW, so the two must stay equal.
	 */
	private float eleW, eleH;
	/**
	 * Hit rectangle that unprojected touch points are compared against; initElement sets it to the
	 * elesMap offset plus this group's position, with the grid's full width and height.
	 */
	private float touchX, touchY, touchWith, touchHeight;

	/**
	 * Board model indexed [row][col], row 0 being the bottom row drawn at y = 0; after initElement
	 * every cell holds an Element, NOTILE placeholders included, and each Element's rowIndex and
	 * columnIndex must match its cell because most searches find neighbours through those indices.
	 */
	private Element[][] elementArray = null;

	private List<Coordinate> emptyList = new ArrayList<Coordinate>();

	private JewelsStarGame game;
	public BaseScreen baseScreen;
	public TweenManager tweenManager;
	/**
	 * Holds only Element actors; many loops cast every child to Element, so any other actor added
	 * here would throw a ClassCastException.
	 */
	private MyGroup elesMap;
	
	/**
	 * Layer that receives falling copies of damaged back blocks and, at game end, of the remaining
	 * elements; it is added after elesMap, so it draws above it.
	 */
	private MyFall destoryElesMap;

	/**
	 * Created only for BlockGameScreen, NormalGameScreen and PuzzleGameScreen and left null
	 * otherwise; every use of backMap here sits behind the same screen-type check or inside a
	 * listener that only blocks built under that check carry.
	 */
	private MyGroup backMap;
	private ArrayList<MyImage> tileMap;

	/**
	 * Receives the outline pieces built in initElement; it sits at elesMap's offset so piece
	 * coordinates match cell coordinates, and showShake moves it together with elesMap.
	 */
	public MyGroup pointGroup;//暂时用这个group放控点

	public float leftGap = 0f, rightGap = 0f, topGap = 40f, bottomGap = 0;

	/**
	 * Two-frame highlight for the cell picked by touchDown; setFocus moves and plays it and
	 * setUnFocus stops it.
	 */
	private TextureRegion[] focusFrames;
	private MyAnimationActor focusAni;

	/**
	 * Lightning effects: one for a column clear, one turned to lie along a row for a row clear,
	 * and one per column for the random strikes applied in doElesFallDownFnsResponse.
	 */
	private MyAnimationActor thunderColAni;
	private MyAnimationActor thunderRowAni;
	private MyAnimationActor[] thunderColCombAni;
	
	private MyAnimationActor firebombAni;
	/**
	 * Pools built from template animations; the star-bomb pool supplies the effect for range 5
	 * explosions in checkNewList, and destoryPre clears both.
	 */
	public MyAnimationActorPool firebombAniPool;
	private MyAnimationActor starbombAni;
	public MyAnimationActorPool starbombAniPool;
	
	/**
	 * Start of the idle period for the hint timer, in milliseconds; 0 keeps hints off until show()
	 * or start() arms it, and swaps, rises and settled falls push it forward.
	 */
	private long tipBeginTime = 0;
	/**
	 * x1 doubles as the drag flag: a non-zero value means a touch went down and has neither
	 * produced a swap nor been released; x2 and y2 hold the latest drag point.
	 */
	private float x1, x2, y1, y2;
	/**
	 * Cells under the touch-down point and under the drag point, as {row, col}; clearFocus sets
	 * all four to -4, at least four cells from any real cell, so touchDragged's adjacency test
	 * cannot pass until a new touchDown, and removeThan4Ele reads them to put a special on the
	 * swapped cell.
	 */
	private int ele1[] = new int[2];
	private int ele2[] = new int[2];
	/**
	 * Pending random lightning strikes: removeRepeatEle and checkNewList set these, and
	 * doElesFallDownFnsResponse spends and resets them the next time it finds no run.
	 */
	public boolean bRandomHit = false;
	public int randomHitCount = 0;

	/**
	 * Hook run by create(); setCreateCallBack stores at most one.
	 */
	public interface CreatedCallBackTask {
		public abstract void createdCallBackTaskRunnable();
	}

	private CreatedCallBackTask createdCallBackTask;
	/**
	 * Static counter handed to each destroy animation made in removeEles, so the numbers keep
	 * growing across boards.
	 */
	static int tag = 0;
	/**
	 * Number of kings still to be spawned; the block-destroyed listener sets it to 1, 2 or 3 by
	 * level, elementsFallDown turns at most one new element per call into a king and decrements
	 * it, and initBoard, start and destoryPre reset it to 0.
	 */
	private int bShowKingElement = 0;

	/**
	 * Listeners handed to BackBlock instances: the show-finish one detaches a block from the
	 * scene, the destroyed one drops it from backMap's index and may queue kings.
	 */
	private BackBlock.BackBlockDestoriedListener backBlockDestoriedListener = null;
	private BackBlock.BackBlockDestoriedListener backBlockShowFinishListener = null;

	private eElementAttr[][] attrs = {
			{eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.RED_TRI,
					eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT},
			{eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI,
					eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI},
			{eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI,
					eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT},
			{eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI,
					eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX},
			{eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT,
					eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT},
			{eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.RED_TRI,
					eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX},
			{eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.RED_TRI,
					eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.GREEN_TRI},
			{eElementAttr.RED_TRI, eElementAttr.RED_TRI, eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI,
					eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT},
			{eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX,
					eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI}};

	/**
	 * Construction order matters: position and size come first because initBoard derives leftGap
	 * from getWidth(), the accessor is registered before any tween is built, and baseScreen must
	 * be set because initBoard reads its current level and game mode. The effect actors are added
	 * after initBoard, so they draw above the elements and the outline.
	 */
	public BoardElm(JewelsStarGame game, BaseScreen baseScreen, float x,
			float y, float w, float h, int elementTypeNum) {
		this.game = game;
		this.baseScreen = baseScreen;
		setPosition(x, y);
		setSize(w, h);
		// Provisional touch origin; initElement replaces it with the grid's real origin and size.
		touchX = x;
		touchY = y;
		this.elementTypeNum = elementTypeNum;
		// Published before initBoard so anything reached from it already sees this board through
		// getInstance().
		instance = this;
		// Allocated from the current Row and Column; initElement fills every cell.
		elementArray = new Element[Row][Column];
		tweenManager = new TweenManager();
		// Tween.registerAccessor is global to the tween engine and keyed by class, so tweens on
		// Actor subclasses such as Element, MyGroup and MyImage resolve to MoveTweenAccessor; each
		// new board registers it again.
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
		initBoard();
		focusFrames = new TextureRegion[2];
		focusFrames[0] = Assets.Trtargeted;
		focusFrames[1] = Assets.Trtargeted2;
		focusAni = new MyAnimationActor(0.5f, focusFrames, 0, 0, true);
		this.addActor(focusAni);

		thunderColAni = new MyAnimationActor(0.10f, Assets.TrthunderArray, 0, 0, false);
		this.addActor(thunderColAni);

		thunderRowAni = new MyAnimationActor(0.10f, Assets.TrthunderArray, 0, 0, false);
		thunderRowAni.setRotation(270);
		// Turned 270 degrees about a pivot half a frame width in from its corner and squashed to
		// 0.8 in height, so the strip lies along a row; checkNewList places it at x = -40 on the
		// cleared row.
		thunderRowAni.setRotationXY(Assets.TrthunderArray[0].getRegionWidth()/2, Assets.TrthunderArray[0].getRegionWidth()/2);
		thunderRowAni.setScaleY(0.8f);
		this.addActor(thunderRowAni);

		// One strike animation per column; doElesFallDownFnsResponse never plays more strikes than
		// this array holds, whatever randomHitCount says.
		thunderColCombAni = new MyAnimationActor[Column];
		for (int i = 0; i < thunderColCombAni.length; i++) {
			thunderColCombAni[i] = new MyAnimationActor(0.20f, Assets.TrthunderArray, 0, 0, false);
			this.addActor(thunderColCombAni[i]);
		}
		
		firebombAni = new MyAnimationActor(0.05f, Assets.TrEleDestoryArray, 0, 0, false);
		firebombAniPool = new MyAnimationActorPool(firebombAni, 12, 20);
		
		starbombAni = new MyAnimationActor(0.15f, Assets.TrebombArray, 0, 0, false, true, true, 0);
		starbombAniPool = new MyAnimationActorPool(starbombAni, 1, 3);
	}

	public static BoardElm getInstance() {
		return instance;
	}

	/**
	 * Builds the layers in drawing order: elesMap first, the falling-copy layer above it, and
	 * tiles and back blocks inserted before elesMap so they draw beneath it. Tile and block data
	 * are read for baseScreen's current level, so that level must be set before construction.
	 */
	public void initBoard() {
		// Created before any BackBlock below, because each block receives this listener as it is
		// built.
		backBlockShowFinishListener = new BackBlock.BackBlockDestoriedListener() {
			@Override
			public void onDestoriedComplete(BackBlock b) {
				backBlockDestoryedCallBack(b);
			}
		};

		bShowKingElement = 0;
		elesMap = new MyGroup();
		eleW = 60;
		eleH = 60;
		// Centres the grid horizontally: a 480-pixel-wide board gives (480 - 7 * 60) / 2 = 30
		// pixels on each side.
		leftGap = rightGap = (getWidth() - Column * eleW) / 2.0f;
		eleH = eleW;
		elesMap.setPosition(leftGap, bottomGap);
		elesMap.setSize(eleW * Column, eleW * Row);
		addActor(elesMap);

		// Must run after elesMap is positioned and sized, since the touch rectangle and the
		// outline group are taken from it.
		initElement();
		
		destoryElesMap = new MyFall(0, 0, getWidth(), getHeight());
		addActor(destoryElesMap);

		if(baseScreen instanceof BlockGameScreen
				|| baseScreen instanceof NormalGameScreen
				|| baseScreen instanceof PuzzleGameScreen) {
			backMap = new MyGroup();
			backMap.setPosition(elesMap.getX(), elesMap.getY());
			backMap.setSize(elesMap.getWidth(), elesMap.getHeight());
			backMap.setBackBlockSize(Row, Column);
			tileMap = new ArrayList<MyImage>();
			// tileData[level][row][col] == 0 marks a playable cell and any other value a hole;
			// blockData uses the same indices.
			int level = baseScreen.getCurrentLevel().level;
			for (int row = 0; row < Row; row++) {
				float eleY = eleW * row;
				for (int col = 0; col < Column; col++) {
					if (MyLevelPre.tileData[level][row][col] == 0) {
						float eleX = eleW * col;
						MyImage tile;
						if((col + row) % 2 == 0) {
							tile = new MyImage(Assets.Trtile);
						} else {
							tile = new MyImage(Assets.Trtile);
						}

						// Tiles are children of the board itself, so leftGap is added, while back
						// blocks go into backMap, which already sits at elesMap's offset and so
						// takes plain cell coordinates.
						tile.setPosition(leftGap + eleX, eleY);
						tileMap.add(tile);
						this.addActorBefore(elesMap, tile);

						// Back blocks appear only in game mode 0; blockData values 1 to 3 become
						// the block state, and any other non-zero value gives a block left in its
						// default state.
						if(MyLevelPre.blockData[level][row][col] != 0
								&& baseScreen.getGameMode() == 0)
						{
							BackBlock back = new BackBlock(Assets.Trlay3, row, col);
							back.setPosition(eleX, eleY);
							back.setOnShowFinishedCompleteListener(backBlockShowFinishListener);
							if(MyLevelPre.blockData[level][row][col] == 1) {
								back.setBlockState(1);
							} else if(MyLevelPre.blockData[level][row][col] == 2) {
								back.setBlockState(2);
							} else if(MyLevelPre.blockData[level][row][col] == 3) {
								back.setBlockState(3);
							}

							// Indexed by cell so removeEles can find the block under a removed
							// element with getBackBlock(row, col).
							backMap.setBackBlockIndexValue(row, col, back);
							backMap.addActor(back);
						}
					}
				}
			}
			this.addActorBefore(elesMap, backMap);
		}

		// Runs when a block finishes being destroyed; once the last block is gone in mode 0, kings
		// are queued by level: above 20 gives 3, 11 to 20 gives 2, otherwise 1, so level 15 queues
		// 2.
		backBlockDestoriedListener = new BackBlock.BackBlockDestoriedListener() {

			@Override
			public void onDestoriedComplete(BackBlock b) {
				backMap.removeBackBlock(b.row, b.col);
				if(bBackMapEmpty() && baseScreen.getGameMode() == 0) {
					if(baseScreen.getCurrentLevel().level > 20) {
						setShowKingElement(3);
					} else if(baseScreen.getCurrentLevel().level > 10) {
						setShowKingElement(2);
					} else {
						setShowKingElement(1);
					}
				}
			}
		};
	}

	/**
	 * Detaches a block from backMap and from its parent after its show animation; backMap exists
	 * here because only blocks built inside the screen-type check carry this listener.
	 */
	public void backBlockDestoryedCallBack(BackBlock b) {
		backMap.removeActor(b);
		b.clear();
		b.remove();
	}

	public float getEleWidth() {
		return eleW;
	}

	public void setElementTypeNum(int n) {
		elementTypeNum = n;
	}

	//检测直接拼图是否连2个同颜色
	public boolean bCheck2Line(Element[][] arrayEle, int rowIndx, int columnIndex) {
		if (columnIndex > 1) {
			if (arrayEle[rowIndx][columnIndex - 1].getAttr().ordinal() == arrayEle[rowIndx][columnIndex - 2]
					.getAttr().ordinal()) {
				return true;
			}
		}

		if (rowIndx > 1) {
			if (arrayEle[rowIndx - 1][columnIndex].getAttr().ordinal() == arrayEle[rowIndx - 2][columnIndex]
					.getAttr().ordinal()) {
				return true;
			}
		}

		return false;
	}

	//过滤掉直接拼图是连3个同颜色
	public List<eElementAttr> filterSpeAttr(Element[][] arrayEle, int rowIndx, int columnIndex, List<eElementAttr> lists) {
		List<eElementAttr> tmpList = new ArrayList<eElementAttr>(lists);
		eElementAttr tmp;
		if (columnIndex > 1) {
			if (arrayEle[rowIndx][columnIndex - 1].getAttr().ordinal() == arrayEle[rowIndx][columnIndex - 2]
					.getAttr().ordinal()) {
				for (int i = 0; i < tmpList.size(); i++) {
					tmp = tmpList.get(i);
					if (arrayEle[rowIndx][columnIndex - 1].getAttr().ordinal() == tmp.ordinal()) {
						tmpList.remove(i);
						break;
					}
				}
			}
		}

		if (rowIndx > 1) {
			if (arrayEle[rowIndx - 1][columnIndex].getAttr().ordinal() == arrayEle[rowIndx - 2][columnIndex]
					.getAttr().ordinal()) {
				for (int i = 0; i < tmpList.size(); i++) {
					tmp = tmpList.get(i);
					if (arrayEle[rowIndx - 1][columnIndex].getAttr().ordinal() == tmp.ordinal()) {
						tmpList.remove(i);
						break;
					}
				}
			}
		}

		return tmpList;
	}

	/**
	 * Takes the first typeNum constants after ordinal 0, so typeNum 5 yields values()[1] to
	 * values()[5]; typeNum must be smaller than the number of constants.
	 */
	private List<eElementAttr> crateEleAttrList(int typeNum) {
		List<eElementAttr> list = new ArrayList<eElementAttr>();
		for (int i = 0; i < typeNum; i++) {
			list.add(eElementAttr.values()[i + 1]);
		}

		return list;
	}

	/**
	 * Fills every cell with a new Element, using NOTILE for holes, then builds the outline: border
	 * lines along the grid edge, straight edges and fills for holes, and outer and inner corner
	 * pieces where three cells meet.
	 */
	private void initElement() {
		// Stores the grid's origin and size as the rectangle checkAvailablePoint tests.
		touchX = this.elesMap.getX() + this.getX();
		touchY = this.elesMap.getY() + this.getY();
		touchWith = this.elesMap.getWidth();
		touchHeight = this.elesMap.getHeight();
		List<eElementAttr> list = crateEleAttrList(elementTypeNum);//属性元素，初始化填满地图
		List<eElementAttr> eachList;
		int level = baseScreen.getCurrentLevel().level;
		for (int row = 0; row < Row; row++) {
			float eleY = eleH * row;
				for (int col = 0; col < Column; col++) {
					float eleX = eleW * col;
					eElementAttr attr = eElementAttr.BLUE_RECT;
					// Starts from the shared list and switches to a filtered copy only when a run
					// threatens.
					eachList = list;
					boolean ret = bCheck2Line(elementArray, row, col);
					if (ret) {
						eachList = filterSpeAttr(elementArray, row, col, eachList);
					}

					// The draw is inclusive at both ends, so every entry can be picked; a value is
					// drawn even for hole cells and then overwritten.
					int ran = MathUtils.random(0, eachList.size() - 1);
					attr = eachList.get(ran);
					
					if(MyLevelPre.tileData[level][row][col] != 0) {
						attr = eElementAttr.NOTILE;
					}
					Log.i(TAG, "i = " + row + " ,j = " + col + " ,ret = " + ret
							+ "  ,ran = " + ran);

					Element ele = new Element(row, col, attr, eleX, eleY,eleW, eleH);
					elementArray[row][col] = ele;
					elesMap.addActor(elementArray[row][col]);
				}
		}

		// Placed at elesMap's offset so the outline coordinates below can use plain cell
		// positions.
		pointGroup = new MyGroup();
		pointGroup.setPosition(leftGap, bottomGap);
		pointGroup.setSize(getWidth(), getHeight());
		// Thickness of a straight outline piece, taken from the vertical line texture and used for
		// horizontal lines too; turningW is the size assumed for a corner piece.
		float lineW = Assets.Trrightshu.getRegionWidth();
		float turningW = 10;
		for (int row = 0; row < Row; row++) {
			float eleY = eleW * row;
			for (int col = 0; col < Column; col++) {
				float eleX = eleW * col;
				
				//在没有障碍物的地方，画出地图的形状
				if(MyLevelPre.tileData[level][row][col] == 0) {
					// Row 0 is the bottom of the grid, so its border goes below the cell and the
					// top row's border goes above.
					if(row == 0) {
						MyImage line = new MyImage(Assets.Trshangheng);
						line.setPosition(eleX, eleY - lineW + 1);
						pointGroup.addActor(line);//下
					} else if(row == Row - 1) {
						MyImage line = new MyImage(Assets.Trshangheng);
						line.setPosition(eleX, eleH + eleY - 1);
						pointGroup.addActor(line);//上
					}

					if(col == 0) {
						MyImage line = new MyImage(Assets.Trrightshu);
						line.setPosition(eleX - lineW, eleY);
						pointGroup.addActor(line);//左
					} else if(col == Column - 1) {
						MyImage line = new MyImage(Assets.Trrightshu);
						line.setPosition(eleW + eleX, 1 + eleY);
						pointGroup.addActor(line);//右
					}

					// Neighbour values start at 1, so any side that falls outside the grid counts
					// as a hole and gets an outline.
					int left = 1, 
					right = 1, 
					top = 1,
					buttom = 1,
					left_top = 1,
					left_buttom = 1,
					right_top = 1,
					right_buttom = 1;
					if(col > 0)
					{
						left = MyLevelPre.tileData[level][row][col - 1];
					}
					if(col < Column - 1)
					{
						right = MyLevelPre.tileData[level][row][col + 1];
					}
					if(row < Row - 1)
					{
						top = MyLevelPre.tileData[level][row + 1][col];
					}
					if(row > 0)
					{
						buttom = MyLevelPre.tileData[level][row - 1][col];
					}

					//外斜角
					//左上
					if(col > 0 && row < Row - 1)
					{
						left_top = MyLevelPre.tileData[level][row + 1][col - 1];
					}
					if(col > 0 && row > 0)
					{
						left_buttom = MyLevelPre.tileData[level][row - 1][col - 1];
					}
					if(col < Column - 1 && row < Row - 1)
					{
						right_top = MyLevelPre.tileData[level][row + 1][col + 1];
					}
					if(col < Column - 1 && row > 0)
					{
						right_buttom = MyLevelPre.tileData[level][row - 1][col + 1];
					}

					// With tile values of 0 or 1, a sum of 3 means the left, upper and upper-left
					// neighbours are all holes or off-grid, so this corner of the cell is an outer
					// corner of the playable area.
					if(left + top + left_top == 3)
					{
						MyImage line = new MyImage(Assets.Trwaijiao);
						line.setPosition(eleX - lineW/2 - turningW/2 - 0.5f, 
								eleH + eleY - lineW/2 - turningW/2 - 3);
						line.setOrigin(10, 10);
						line.setRotation(90);
						pointGroup.addActor(line);//左上
					}

					if(left + buttom + left_buttom == 3)
					{
						MyImage line = new MyImage(Assets.Trwaijiao);
						line.setRotation(180);
						line.setOrigin(10, 10);
						line.setPosition(eleX - lineW/2 - turningW/2, 
								eleY - lineW/2 - turningW/2 + 1);
						pointGroup.addActor(line);//左下
					}

					if(right + buttom + right_buttom == 3)
					{
						MyImage line = new MyImage(Assets.Trwaijiao);
						line.setPosition(eleH + eleX - lineW/2 - turningW/2 - 2.5f, 
								eleY - lineW/2 - turningW/2);
						line.setOrigin(10, 10);
						line.setRotation(270);
						pointGroup.addActor(line);//右下
					}

					if(right + top + right_top == 3)
					{
						MyImage line = new MyImage(Assets.Trwaijiao);
						line.setPosition(eleW + eleX - lineW/2 - turningW/2 - 2.5f,
								eleH + eleY - lineW/2 - turningW/2 - 3);
						pointGroup.addActor(line);//右上
					}
				}
				
				else {//tile有障碍的地方，把现在组成的形状画上
					
					// A hole with playable tiles somewhere in all four directions gets a fill
					// image.
					if(fillTile2(level, row, col)) {
						MyImage line = new MyImage(Assets.Trtile2);
						line.setPosition(eleX, eleY);
						pointGroup.addActor(line);
					}

					// A hole gets straight edges on the sides that face a playable cell; the first
					// and last rows and columns check only their in-grid neighbour, which keeps
					// the indices in bounds.
					if(row == 0) {
						if(MyLevelPre.tileData[level][row + 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trshangheng);
							line.setPosition(eleX, eleH + eleY - lineW);
							pointGroup.addActor(line);
						}
					} else if(row == Row - 1) {
						if(MyLevelPre.tileData[level][row - 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trshangheng);
							line.setPosition(eleX, eleY);
							pointGroup.addActor(line);
						}
					} else {
						if(MyLevelPre.tileData[level][row + 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trshangheng);
							line.setPosition(eleX, eleH + eleY - lineW);
							pointGroup.addActor(line);
						}

						if(MyLevelPre.tileData[level][row - 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trshangheng);
							line.setPosition(eleX, eleY);
							pointGroup.addActor(line);
						}
					}

					if(col == 0) {
						if(MyLevelPre.tileData[level][row][col + 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleW + eleX - lineW, eleY);
							pointGroup.addActor(line);
						}
					} else if(col == Column - 1) {
						if(MyLevelPre.tileData[level][row][col - 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX, eleY);
							pointGroup.addActor(line);
						}
					} else {
						if(MyLevelPre.tileData[level][row][col + 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleW + eleX - lineW, eleY);
							pointGroup.addActor(line);
						}

						if(MyLevelPre.tileData[level][row][col - 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX,eleY);
							pointGroup.addActor(line);
						}
					}

					//画内角
					if(row < Row - 1 && col > 0) {
						if(MyLevelPre.tileData[level][row][col - 1] +
								MyLevelPre.tileData[level][row + 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trneijiao);
							line.setPosition(turningW/2 + eleX + 3, eleH + eleY - turningW/2 - 3);
							line.setOrigin(turningW/2, turningW/2);
							line.setRotation(180);
							pointGroup.addActor(line);//左上
						}
					}

					if(row > 0 && col > 0) {
						if(MyLevelPre.tileData[level][row][col - 1] +
								MyLevelPre.tileData[level][row - 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trneijiao);
							line.setPosition(eleX - turningW/2 + 3, turningW/2 + eleY + 3);
							line.setOrigin(turningW/2, turningW/2);
							line.setRotation(270);
							pointGroup.addActor(line);//左下
						}
					}

					if(row > 0 && col < Column - 1) {
						if(MyLevelPre.tileData[level][row][col + 1] +
								MyLevelPre.tileData[level][row - 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trneijiao);
							line.setPosition(eleW + eleX - turningW - turningW/2 - 3, eleY -
									turningW/2 + 3);
							pointGroup.addActor(line);//右下
						}
					}

					if(row < Row - 1 && col < Column - 1) {

						if(MyLevelPre.tileData[level][row][col + 1] +  MyLevelPre.tileData[level][row + 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trneijiao);
							line.setPosition(eleW + eleX - turningW/2 - 2.5f, eleH + eleY - turningW - turningW/2 - 2.5f);
							line.setOrigin(turningW/2, turningW/2);
							line.setRotation(90);
							pointGroup.addActor(line);//右上
						}
					}
				}
			}
		}

		this.addActor(pointGroup);
	}
	
	//检测被包围住的tile
	private boolean fillTile2(int level, int row, int col) {
		int round = 0;
		for(int i = row; i >= 0; i--) {
			if(MyLevelPre.tileData[level][i][col] == 0) {
				round++;
				break;
			}
		}
		
		for(int i = row; i < Row; i++) {
			if(MyLevelPre.tileData[level][i][col] == 0) {
				round++;
				break;
			}
		}
		
		for(int i = col; i >= 0; i--) {
			if(MyLevelPre.tileData[level][row][i] == 0) {
				round++;
				break;
			}
		}
		
		for(int i = col; i < Column; i++) {
			if(MyLevelPre.tileData[level][row][i] == 0) {
				round++;
				break;
			}
		}
		
		if(round == 4) {
			return true;
		}
		
		return false;
	}

	/**
	 * Reports whether backMap's block list is empty; it is reached only from the block-destroyed
	 * listener, so backMap exists.
	 */
	public boolean bBackMapEmpty() {
		if(backMap.backBlockArray.size() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Jitters elesMap, pointGroup and, on screens that have one, backMap by 2.5 pixels around
	 * getSrcX()/getSrcY() in 17 steps of 0.04 s, about 0.68 s in all, each sequence ending back on
	 * that source position; the targets are computed when the sequences are built.
	 */
	public void showShake() {
		float timegap = 0.04f;
		float coordinategap = 2.5f;
		Timeline.createSequence()
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
		.push(Tween.to(elesMap, MoveTweenAccessor.XY, timegap).target(elesMap.getSrcX(), elesMap.getSrcY())).start(tweenManager);

		Timeline.createSequence()
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
		.push(Tween.to(pointGroup, MoveTweenAccessor.XY, timegap).target(pointGroup.getSrcX(), pointGroup.getSrcY())).start(tweenManager);

		// backMap exists only for these screens, so its shake repeats the same check.
		if(baseScreen instanceof BlockGameScreen
				|| baseScreen instanceof NormalGameScreen
				|| baseScreen instanceof PuzzleGameScreen) {
			Timeline.createSequence()
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
			.push(Tween.to(backMap, MoveTweenAccessor.XY, timegap).target(backMap.getSrcX(), backMap.getSrcY())).start(tweenManager);
		}
	}

	private void setShowKingElement(int ret) {
		bShowKingElement = ret;
	}

	/**
	 * Brings a king in from 10x scale and full transparency at the bottom centre of the grid,
	 * tweening position to its move target, scale to 1, rotation to 359 and alpha to 1 over 0.7 s
	 * while the board shakes. The setup calls after start() still apply because the tween engine
	 * reads starting values on its first update, which happens in render. The callback plays the
	 * sound and, on level 0, asks the screen for its hint.
	 */
	private void showKingElementAni(final Element king) {
		float t = 0.7f;
		Timeline.createParallel().beginParallel()
		.push(Tween.to(king, MoveTweenAccessor.XY, t)
				.target(king.getMoveToX(), king.getMoveToY()))
				.push(Tween.to(king, MoveTweenAccessor.SCALE, t)
						.target(1, 1))
						.push(Tween.to(king, MoveTweenAccessor.ROTATION, t)
								.target(359))
								.push(Tween.to(king, MoveTweenAccessor.ALPHA, t)
										.target(1))
										.setUserData(king)
										.setCallback((new TweenCallback(){

											@Override
											public void onEvent(int type, BaseTween<?> source) {
												((Element)source.getUserData()).setFallTime(0.7f);
												AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);
												if(baseScreen.getCurrentLevel().level == 0) {
													baseScreen.showBringDownWormsTips();
												}
											}

										})
										).start(tweenManager);
		king.setOrigin(king.getWidth() / 2, king.getHeight() / 2);
		king.setScale(10);
		Color c = king.getColor();
		c.a = 0;
		king.setColor(c);
		king.setPosition((elesMap.getWidth() - king.getWidth()) / 2, 0);
		showShake();
	}

	//挑选左侧元素周围的元素，可以作为一个交换点
	private List<Element> getUpBtLeft(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.columnIndex < 1) {
			return list;
		}
		if (elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() == eElementAttr.EMPTY 
				|| elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() == eElementAttr.BLOCK 
				|| elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() == eElementAttr.NOTILE) {
			return list;
		}

		if (ele.rowIndex >= 1) {
			if(elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);//下
			}
		}

		if (ele.rowIndex <= elementArray.length - 2) {
			if(elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);//上
			}
		}

		if (ele.columnIndex >= 2) {
			if(elementArray[ele.rowIndex][ele.columnIndex - 2].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex][ele.columnIndex - 2]);//左
			}
		}
		return list;
	}

	//挑选右侧元素周围的元素，可以作为一个交换点
	private List<Element> getUpBtRight(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.columnIndex >= elementArray[0].length - 1) {
			return list;
		}
		if (elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() == eElementAttr.EMPTY 
				|| elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() == eElementAttr.BLOCK 
				|| elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() == eElementAttr.NOTILE) {
			return list;
		}

		if (ele.rowIndex >= 1) {
			if(elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);//下
			}
		}

		if (ele.rowIndex <= elementArray.length - 2) {
			if(elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);//上
			}
		}

		if (ele.columnIndex < elementArray[0].length - 2) {
			if(elementArray[ele.rowIndex][ele.columnIndex + 2].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex][ele.columnIndex + 2]);//右
			}
		}
		return list;
	}

	//挑选上方，上左右角元素，可以作为一个交换点
	private List<Element> getUpLeftRight(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.rowIndex >= elementArray.length - 1) {
			return list;
		}
		if (elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() == eElementAttr.EMPTY 
				|| elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() == eElementAttr.BLOCK 
				|| elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() == eElementAttr.NOTILE) {
			return list;
		}

		if (ele.rowIndex < elementArray.length - 2) {
			if(elementArray[ele.rowIndex + 2][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex + 2][ele.columnIndex]);//上
			}
		}

		if (ele.columnIndex > 0) {
			if(elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);//左
			}
		}

		if (ele.columnIndex < elementArray[0].length - 1) {
			if(elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);//右
			}
		}
		return list;
	}

	//挑选下方，下左右角元素，可以作为一个交换点
	private List<Element> getBtLeftRight(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.rowIndex <= 0) {
			return list;
		}

		if (elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() == eElementAttr.EMPTY 
				|| elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() == eElementAttr.BLOCK 
				|| elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() == eElementAttr.NOTILE) {
			return list;
		}

		if (ele.rowIndex > 1) {
			if(elementArray[ele.rowIndex - 2][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex - 2][ele.columnIndex]);//下
			}
		}

		if (ele.columnIndex > 0) {
			if(elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);//左
			}
		}

		if (ele.columnIndex < elementArray[0].length - 1) {
			if(elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);//右
			}
		}
		return list;
	}
	
	//挑取下方和左右元素
	private List<Element> getBtLeftRightSide(Element ele) {
		List<Element> list = new ArrayList<Element>();
		
		if (ele.rowIndex > 0) {
			if(elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);//下
			}
		}
		if (ele.columnIndex > 0) {
			if(elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);//左
			}
		}
		
		if (ele.columnIndex < elementArray[0].length - 1) {
			if(elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
				list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);//右
			}
		}
		
		return list;
	}

	// 判断是否，存在2点配对，如果存在配对方案，存储交换点
	private synchronized Element[] getChangeHitEles(Element[][] elementArray) {
		Element[][] tmpArray = elementArray;
		Element[] retEles = new Element[3];
		for (int i = 0; i < tmpArray.length; i++) {
			// Only slots 0 and 1 are cleared per row; every return path writes all three slots
			// first.
			retEles[0] = null;
			retEles[1] = null;
			// 确定左交换点
			for (int j = 0; j < tmpArray[0].length - 1; j++) {
				Element tmp = tmpArray[i][j];
				if (tmp != null) {
					if (tmp.getAttr() == tmpArray[i][j + 1].getAttr()
							&& tmp.getAttr() != eElementAttr.EMPTY
							&& tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE
							&& tmp.getAttr() != eElementAttr.KING) {
						List<Element> list = getUpBtLeft(tmp);
						for (int k = 0; k < list.size(); k++) {
							Element item = list.get(k);
							if (item.getAttr() == tmp.getAttr()
									&& item.getAttr() != eElementAttr.EMPTY
									&& tmpArray[tmp.rowIndex][tmp.columnIndex - 1]
											.getAttr() != eElementAttr.EMPTY
									&& item.getAttr() != eElementAttr.BLOCK
									&& tmpArray[tmp.rowIndex][tmp.columnIndex - 1]
											.getAttr() != eElementAttr.BLOCK
									&& item.getAttr() != eElementAttr.NOTILE
									&& tmpArray[tmp.rowIndex][tmp.columnIndex - 1]
											.getAttr() != eElementAttr.NOTILE) {
								retEles[0] = tmp;
								retEles[1] = tmpArray[i][j + 1];
								retEles[2] = item;
								this.printEle("getUpBtLeft retEles[0]",
										retEles[0]);
								this.printEle("getUpBtLeft retEles[1]",
										retEles[1]);
								return retEles;
							}
						}
						// Column
						if ((j + 1) < tmpArray[0].length - 1) {
							list = getUpBtRight(tmpArray[i][j + 1]);
							for (int k = 0; k < list.size(); k++) {// 确定右交换点
								Element item = list.get(k);
								if (item.getAttr() == tmp.getAttr()
										&& item.getAttr() != eElementAttr.EMPTY
										&& tmpArray[i][j + 1 + 1].getAttr() != eElementAttr.EMPTY
										&& item.getAttr() != eElementAttr.BLOCK
										&& tmpArray[i][j + 1 + 1].getAttr() != eElementAttr.BLOCK
										&& item.getAttr() != eElementAttr.NOTILE
										&& tmpArray[i][j + 1 + 1].getAttr() != eElementAttr.NOTILE) {
									retEles[0] = tmp;
									retEles[1] = tmpArray[i][j + 1];
									retEles[2] = item;
									this.printEle("getUpBtRight retEles[0]",
											retEles[0]);
									this.printEle("getUpBtRight retEles[1]",
											retEles[1]);
									return retEles;
								}
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < tmpArray[0].length; i++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int j = 0; j < tmpArray.length - 1; j++) {
				Element tmp = tmpArray[j][i];
				if (tmp != null) {

					if (tmp.getAttr() == tmpArray[j + 1][i].getAttr()
							&& tmp.getAttr() != eElementAttr.EMPTY
							&& tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE
							&& tmp.getAttr() != eElementAttr.KING) {
						// The j + 2 access in the condition below is reached only for list
						// entries, and getUpLeftRight returns entries only when j + 1 is below the
						// top row; likewise getBtLeftRight returns nothing on row 0, which keeps
						// the j - 1 access in the downward case in bounds.
						List<Element> list = getUpLeftRight(tmpArray[j + 1][i]);
						for (int k = 0; k < list.size(); k++) {
							Element item = list.get(k);
							if (item.getAttr() == tmp.getAttr()
									&& item.getAttr() != eElementAttr.EMPTY
									&& tmpArray[j + 1 + 1][i].getAttr() != eElementAttr.EMPTY
									&& item.getAttr() != eElementAttr.BLOCK
									&& tmpArray[j + 1 + 1][i].getAttr() != eElementAttr.BLOCK
									&& item.getAttr() != eElementAttr.NOTILE
									&& tmpArray[j + 1 + 1][i].getAttr() != eElementAttr.NOTILE) {
								retEles[0] = tmp;
								retEles[1] = tmpArray[j + 1][i];
								retEles[2] = item;
								this.printEle("getUpLeftRight retEles[0]",
										retEles[0]);
								this.printEle("getUpLeftRight retEles[1]",
										retEles[1]);
								return retEles;
							}
						}
						list = getBtLeftRight(tmpArray[j][i]);
						for (int k = 0; k < list.size(); k++) {
							Element item = list.get(k);
							if (item.getAttr() == tmp.getAttr()
									&& item.getAttr() != eElementAttr.EMPTY
									&& tmpArray[j - 1][i].getAttr() != eElementAttr.EMPTY
									&& item.getAttr() != eElementAttr.BLOCK
									&& tmpArray[j - 1][i].getAttr() != eElementAttr.BLOCK
									&& item.getAttr() != eElementAttr.NOTILE
									&& tmpArray[j - 1][i].getAttr() != eElementAttr.NOTILE) {
								retEles[0] = tmp;
								retEles[1] = tmpArray[j + 1][i];
								retEles[2] = item;
								this.printEle("getBtLeftRight retEles[0]",
										retEles[0]);
								this.printEle("getBtLeftRight retEles[1]",
										retEles[1]);
								return retEles;
							}
						}
					}
				}
			}
		}

		// 中间节点交换
		// Column方向
		for (int i = 0; i < tmpArray.length; i++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int j = 0; j < tmpArray[0].length - 2; j++) {
				Element tmp = tmpArray[i][j];
				if (tmp != null) {
					if (tmp.getAttr() == tmpArray[i][j + 2].getAttr() // 确定左右交换点
							&& tmp.getAttr() != eElementAttr.EMPTY
							&& tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE
							&& tmp.getAttr() != eElementAttr.KING
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.EMPTY
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.BLOCK
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.NOTILE
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.KING) {
						if (i < tmpArray.length - 1
								&& tmpArray[i + 1][j + 1].getAttr() == tmp
										.getAttr()
								&& tmpArray[i + 1][j + 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[i + 1][j + 1].getAttr() != eElementAttr.BLOCK
								&& tmpArray[i + 1][j + 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[i][j + 2];
							retEles[2] = tmpArray[i + 1][j + 1];
							this.printEle("中上节点交换", retEles[0]);
							this.printEle("中上节点交换", retEles[1]);
							return retEles;
						}

						if (i > 0 && tmpArray[i - 1][j + 1].getAttr() == tmp.getAttr()
								&& tmpArray[i - 1][j + 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[i - 1][j + 1].getAttr() != eElementAttr.BLOCK
								&& tmpArray[i - 1][j + 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[i][j + 2];
							retEles[2] = tmpArray[i - 1][j + 1];
							this.printEle("中下节点交换", retEles[0]);
							this.printEle("中下节点交换", retEles[1]);
							return retEles;
						}
						
					}
				}
			}
		}

		// Row方向
		for (int i = 0; i < tmpArray[0].length; i++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int j = 0; j < tmpArray.length - 2; j++) {
				Element tmp = tmpArray[j][i];
				if (tmp != null) {
					if (tmp.getAttr() == tmpArray[j + 2][i].getAttr() // 确定上下交换点
							&& tmp.getAttr() != eElementAttr.EMPTY
							&& tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE
							&& tmp.getAttr() != eElementAttr.KING
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.EMPTY
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.BLOCK
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.NOTILE
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.KING) {
						if (i > 0 && tmpArray[j + 1][i - 1].getAttr() == tmp.getAttr()
								&& tmpArray[j + 1][i - 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[j + 1][i - 1].getAttr() != eElementAttr.BLOCK
								&& tmpArray[j + 1][i - 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[j + 2][i];
							retEles[2] = tmpArray[j + 1][i - 1];
							this.printEle("中左节点交换", retEles[0]);
							this.printEle("中左节点交换", retEles[1]);
							return retEles;
						}

						if (i < tmpArray[0].length - 1
								&& tmpArray[j + 1][i + 1].getAttr() == tmp.getAttr()
								&& tmpArray[j + 1][i + 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[j + 1][i + 1].getAttr() != eElementAttr.BLOCK
								&& tmpArray[j + 1][i + 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[j + 2][i];
							retEles[2] = tmpArray[j + 1][i + 1];
							this.printEle("中右节点交换", retEles[0]);
							this.printEle("中右节点交换", retEles[1]);
							return retEles;
						}
					}
				}
			}
		}

		return null;
	}

	//判断静止的元素中是否存在三个相连的同色元素
	private synchronized boolean checkHasMove(Element[][] elementArray) {
		boolean hasMove = true;
		Element[][] tmpArray = elementArray;
		// Row方向
		for (int i = 0; i < tmpArray.length; i++) {
			int n = 0;
			for (int j = 0; j < tmpArray[0].length - 1; j++) {
				if(tmpArray[i][j] != null && tmpArray[i][j + 1] != null && 
						tmpArray[i][j].getAttr() == tmpArray[i][j + 1].getAttr() 
						&& tmpArray[i][j].getAttr() != eElementAttr.EMPTY
						&& tmpArray[i][j].getAttr() != eElementAttr.BLOCK
						&& tmpArray[i][j].getAttr() != eElementAttr.NOTILE
						&& tmpArray[i][j].getAttr() != eElementAttr.KING
						&& 1 == tmpArray[i][j].getElementStatus()
						&& 1 == tmpArray[i][j + 1].getElementStatus()) {
					n++;
					if (n >= 2) {

						return hasMove;
					}
				} else {
					n = 0;
				}
			}
		}

		for (int i = 0; i < tmpArray[0].length; i++) {
			int n = 0;
			for (int j = 0; j < tmpArray.length - 1; j++) {
				if(tmpArray[j][i] != null && tmpArray[j + 1][i] != null &&
						tmpArray[j][i].getAttr() == tmpArray[j + 1][i].getAttr() 
						&& tmpArray[j][i].getAttr() != eElementAttr.EMPTY
						&& tmpArray[j][i].getAttr() != eElementAttr.BLOCK
						&& tmpArray[j][i].getAttr() != eElementAttr.NOTILE
						&& tmpArray[j][i].getAttr() != eElementAttr.KING
						&& 1 == tmpArray[j][i].getElementStatus()
						&& 1 == tmpArray[j + 1][i].getElementStatus()) {
					n++;
					if (n >= 2) {
						return hasMove;
					}
				} else {
					n = 0;
				}
			}
		}
		return false;
	}

	/**
	 * Rise timer, driven from render only on BlockGameScreen: risingTime counts seconds and the
	 * board rises once it exceeds risingGapTime.
	 */
	private final float risingGapTime = 10;
	private float risingTime = 0f;
	private long risingDelaTime = 0;

	/**
	 * delaTime is a time in milliseconds; whenever it is more than a second past the last tick,
	 * one second is added, and since risingDelaTime starts at 0 the first call ticks at once. A
	 * rise needs risingTime above 10, i.e. eleven ticks, and waits until every element is idle.
	 */
	public void renderRisingTime(long delaTime) {
		// 累计游戏时间
		if(delaTime > (risingDelaTime + 1000)) {
			risingDelaTime = System.currentTimeMillis();
			risingTime += 1f;
		}
		if(bdoRising()) {
			doRising();
			risingTime = 0;
		}
	}
	
	/**
	 * True only when the gap has passed and every element in elesMap is idle, so a rise never
	 * starts during a swap, a fall or a previous rise.
	 */
	public boolean bdoRising() {
		boolean result = false;
		if (risingTime > risingGapTime) {
			SnapshotArray<Actor> array = elesMap.getChildren();
			for (int i = 0; i < array.size; i++) {
				Element ele = (Element) array.get(i);
				if (ele.getElementStatus() != 1) {
					return result;
				}
			}
			
			return true;
		}

		return result;
	}

	/**
	 * Pushes the board up one row: the top row is removed and disposed, every other element tweens
	 * up one cell over 1 s while marked 0x80, the grid shifts up, and a new row of BLOCK elements
	 * fills row 0.
	 */
	public void doRising() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			if (ele.rowIndex == Row - 1) {
				elesMap.removeActor(ele);
				ele.dispose();
				// Removing shifts later children down by one, so the index steps back to visit the
				// child that slid into this slot.
				i--;
			}
		}

		array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			// 0x80 keeps the element out of matching and swapping, which need status 1, until its
			// tween's callback restores 1.
			ele.setElementStatus(0x80);
			Timeline.createParallel().beginParallel()
					.push(Tween.to(ele, MoveTweenAccessor.Y, 1.0f)
							.target(ele.getY() + eleH))
					.setUserData(ele)
					.setCallback((new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							((Element) source.getUserData())
									.setElementStatus(1);
						}

					})).start(tweenManager);
			// The index changes at once, while the tween is still running, to match the grid shift
			// below.
			ele.rowIndex++;

		}

		// 数组二维向上移动
		for (int i = 0; i < elementArray[0].length; i++) {
			// Copies from the top down so each cell takes the one below before that one is
			// overwritten; the old top-row references are dropped, their elements having been
			// removed above.
			for (int j = elementArray.length - 1; j > 0; j--) {
				elementArray[j][i] = elementArray[j - 1][i];
			}
		}

		for (int i = 0; i < Column; i++) {
			Element ele = new Element(0, i, eElementAttr.BLOCK, eleW * i, 0,
					eleW, eleH);
			elementArray[0][i] = ele;
			// Inserted at the front of elesMap's children, so the new blocks draw beneath existing
			// elements.
			elesMap.addActorAt(i, elementArray[0][i]);
		}
		
		Log.i(TAG, "after doRising");
		printEle();
		
		// A BLOCK reaching the top row in either of the two rightmost columns asks the screen to
		// end the game.
		if (elementArray[Row - 1][Column - 1].getAttr() == eElementAttr.BLOCK
				|| elementArray[Row - 1][Column - 2].getAttr() == eElementAttr.BLOCK) {
			baseScreen.timeoutTaskPre(GameStatus.OVER);
		}
		tipBeginTime = System.currentTimeMillis();
		stopTipShow();
		baseScreen.addTimeStyle2(20.0f);
	}

	/**
	 * Settles one element whose fall time is up: it becomes idle, is snapped to its cell's pixel
	 * position if the tween ended elsewhere (compared after truncating to int), has its fall data
	 * cleared and, if it is a king, is checked for reaching the bottom.
	 */
	public void doEachEleFalldown(final Element ele) {
		int fallToDstRow = ele.getFalldownSpanceNum();
		printEle(ele);
		Log.i(TAG, "fallToDstRow = " + fallToDstRow);
		if (fallToDstRow >= 0) {
			ele.setElementStatus(1);
			this.printEle("cleanFallDownData", elementArray[ele.rowIndex][ele.columnIndex]);
			float y = eleW * ele.rowIndex;
			float x = eleW * ele.columnIndex;
			if ((int) x != (int) ele.getX() || (int) y != (int) ele.getY()) {
				Log.e(TAG, "doEachEleFalldown ele.rowIndex = " + ele.rowIndex
						+ ", columnIndex = " + ele.columnIndex + ", x = " + x + ", y = " + y + ", ele.getX() = " + ele.getX()
						+ ", ele.getY() = " + ele.getY());
				ele.setPosition(x, y);
			}
			ele.cleanFallDownData();
			checkKingElement(ele);
		}
	}

	/**
	 * Completes the level when a king has no playable cell below it in its column. With one king
	 * that is enough; with several, their row indices must add up to less than 1, i.e. all sit on
	 * row 0, so kings on rows 0 and 0 complete while rows 0 and 3 do not.
	 */
	public void checkKingElement(final Element ele) {
		if(ele.getAttr() == eElementAttr.KING && bButtom(ele)) {
			List<Element> kingList = getExistingKings();
			if(kingList.size() > 1) {
				int row = 0;
				for(int i = 0; i < kingList.size(); i++) {
					row += kingList.get(i).rowIndex;
				}
				
				if(row < 1) {
					baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
				}
			} else {
				baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
			}
		}
	}

	/**
	 * Scans the cells below ele in its column and returns false at the first playable tile; an
	 * element on row 0, or with only holes beneath, gets true. An exception during the scan is
	 * printed and the value reached so far is returned.
	 */
	public boolean bButtom (Element ele) {
		boolean ret = true;
		try {
			for(int i = ele.rowIndex - 1; i >=0; i--)
			{
				if(MyLevelPre.tileData[baseScreen.getCurrentLevel().level][i][ele.columnIndex] == 0) {
					ret = false;
					break;
				}
			}
			
			if(ret)
				Log.i(TAG, "bButtom = " + ret);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * First settles each falling element whose bFallDownTimeout(dtime) reports the fall over, then
	 * picks the next step. Without a run among idle elements it spends pending random strikes and
	 * removes EMPTY and king elements that reached the bottom, dropping the rest into the gaps;
	 * with nothing to remove it reshuffles when no swap could make a run. With a run it hands over
	 * to eliminationOpt. Either way the hint timer restarts.
	 */
	public synchronized void doElesFallDownFnsResponse(long dtime) {
		Log.i(TAG, "doElesFallDownFnsResponse begin");
		printEle();
		SnapshotArray<Actor> array = elesMap.getChildren();
		if (array.size != Column * Row) {
			Log.e(TAG, "array.size= " + array.size);
		}

		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			if (ele.getElementStatus() == 4) {
				if (ele.bFallDownTimeout(dtime)) {
					doEachEleFalldown(ele);
				}
			}
		}

		printEle();
		Log.i(TAG, "doElesFallDownFnsResponse end");
		if (!checkHasMove(elementArray)) {
			List<Element> list = new ArrayList<Element>();
			if (bRandomHit) {
				// RandomNum draws distinct values, so randomHitCount must not exceed Row or
				// Column; the values set elsewhere, at most Column * 2 / 3 or Column - 1, stay
				// below 7. row[i] and col[i] pair up into the i-th target cell.
				int col[] = RandomNum(randomHitCount, Column);
				int row[] = RandomNum(randomHitCount, Row);
				for (int i = 0; i < randomHitCount
						&& i < thunderColCombAni.length; i++) {
					
					// Kings, non-idle cells, EMPTY, holes and MUTILCOLOR are spared; a spared
					// index still uses up its strike.
					if (elementArray[row[i]][col[i]].getAttr() != eElementAttr.KING
							&& elementArray[row[i]][col[i]].getElementStatus() == 1
							&& elementArray[row[i]][col[i]].getAttr() != eElementAttr.EMPTY
							&& elementArray[row[i]][col[i]].getAttr() != eElementAttr.NOTILE
							&& elementArray[row[i]][col[i]].getAttr() != eElementAttr.MUTILCOLOR
							) {
						Log.w(TAG, "row[" + i + "]" + row[i] + " , col[" + i + "]" + col[i]);
						list.add(elementArray[row[i]][col[i]]);
						thunderColCombAni[i].setPosition(elementArray[row[i]][col[i]].getX() + elesMap.getSrcX() - 20.0f, elementArray[row[i]][col[i]].getY() + elesMap.getSrcY() - 30.0f);
						thunderColCombAni[i].play();
						AudioMng.getInstance().playAudio("lightning.ogg", false);
					}
				}
				// Pending strikes are spent even if every target was spared.
				bRandomHit = false;
				randomHitCount = 0;
			}
			
			// EMPTY and king elements never match, so reaching the bottom is how they leave the
			// board; removeEles sends a removed king flying off to the left.
			for (int i = 0; i < array.size; i++) {// 检测是否有下落到底的元素
				Element ele = (Element) array.get(i);
				if ((ele.getElementStatus() == 1)
						&& (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.KING)) {
					if (bButtom(ele)) {
						list.add(ele);
					}
				}
			}
			
			if (list.size() > 0) {
				Log.i(TAG, "thund\terColCombAni removeEles");
				removeEles(list);
				elementsFallDown();
			} else {
				// No run and nothing to remove: if no single swap could create a run either, every
				// ordinary element gets a new attribute in place.
				if (null == getChangeHitEles(elementArray)) {
					refreshElement();
				}
			}
		} else {
			Log.i(TAG, "checkHasMove() = true");
			eliminationOpt(elementArray);
		}

		tipBeginTime = System.currentTimeMillis();
	}

	// 依靠4和32位决定是否显落还原至坐标
	private void showFallDownResponse(List<Element> fallDownList) {
		Long t = System.currentTimeMillis();
		for (int i = 0; i < fallDownList.size(); i++) {
			final Element ele = fallDownList.get(i);
			int spaceNum = ele.getFalldownSpanceNum();
			int state = ele.getElementStatus();
			printEle("showFallDownResponse", ele);
			if (state != 4) {
				if (state == 0x20) {
					if(ele.getAttr() == eElementAttr.KING) {
						ele.setFallTime(0.7f);
						showKingElementAni(ele);
					} else {
						// The bounce runs over the last four fifths of fallTime after a delay of
						// the first fifth, so the whole drop lasts fallTime.
						Tween.to(ele, MoveTweenAccessor.XY, ((ele.fallTime * 4)/5))
						.ease(Bounce.OUT).delay((ele.fallTime * 1)/5)
						.target(ele.getMoveToX(), ele.getMoveToY())
						.start(tweenManager);
					}
				} else {
					// Example: an element on row 5 with span 2 and a hole on row 4 gains one cell
					// from getNotileNum, so a span of 3 moves its target y from 300 to 120 and its
					// row to 2, given row 2 is playable.
					int notilenum = getNotileNum(ele.rowIndex , ele.rowIndex - spaceNum, ele.columnIndex);
					ele.setFalldownSpanceNum(spaceNum + notilenum);
					spaceNum = ele.getFalldownSpanceNum();
					ele.setMoveToPosition(ele.getX(), ele.rowIndex * eleH - spaceNum * eleW);
					ele.rowIndex -= spaceNum;
					if (ele.rowIndex < 0) {
						ele.rowIndex = 0;
					}
					if (ele.rowIndex >= Row) {
						ele.rowIndex = Row - 1;
					}
					
					Tween.to(ele, MoveTweenAccessor.XY, ele.fallTime * 4/5).ease(Bounce.OUT)
					.delay((ele.fallTime * 1)/5)
					.target(ele.getMoveToX(), ele.getMoveToY())
					.start(tweenManager);
				}

				float y = eleW * ele.rowIndex;
				float x = eleW * ele.columnIndex;
				if ((int) x != (int) ele.getX()
						|| (int) y != (int) ele.getMoveToY()) {
					printEleError("showFallDownResponse", ele);
					Log.e(TAG, "showFallDownResponse ->to desElement ele.rowIndex="
							+ ele.rowIndex + ", columnIndex = " + ele.columnIndex
							+ ", x = " + x + ", y = " + y + ", tmp.getX() = "
							+ ele.getX() + ", getMoveToY = " + ele.getMoveToY());
				}
				
				// Every element started in this pass shares the single start time t.
				ele.setElementStatus(4);
				ele.setFallFromTime(t);
			}
			
			// Rows or columns outside the grid are skipped rather than written.
			try {
				if(ele.rowIndex >=0 && ele.rowIndex < Row && ele.columnIndex >=0 && ele.columnIndex < Column) {
					elementArray[ele.rowIndex][ele.columnIndex] = ele;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.i(TAG, "showFallDownResponse end");
	}
	
	/**
	 * Counts the holes a fall from rowSrc down to row crosses in column col, both rows included
	 * and rows below 0 ignored. Each hole pushes the landing point one row lower, so when any are
	 * found the count repeats for that many rows just below row, and so on. A one-row fall from
	 * row 5 across holes at rows 4 and 3 counts 1, then 1 more for row 3, then 0 for row 2, giving
	 * 2.
	 */
	private int getNotileNum(int rowSrc, int row, int col) {
		int tileNum = 0;
		for(int i = rowSrc; i >= row && i >= 0; i--) {
			Element tmp = elementArray[i][col];
			if(tmp.getAttr() == eElementAttr.NOTILE) {
				tileNum++;
			}
		}
		
		if(tileNum > 0) {
			tileNum += getNotileNum(row - 1, row - tileNum, col);
		}
		
		return tileNum;
	}

	/**
	 * Works column by column from the bottom. Elements in status 8 become 16 and count as gaps n;
	 * every other element above a gap gets a span equal to the gaps counted below it so far.
	 * Elements already falling above the lowest new gap are retargeted n rows plus holes lower,
	 * and n new elements are created above the board to fill the top cells. showFallDownResponse
	 * then starts the tweens and updates the grid.
	 */
	private void elementsFallDown() {
		int i, j, n;
		Element[][] tmpArray = elementArray;
		int showKingFlag = 0;
		List<Element> fallDownList = new ArrayList<Element>();
		List<Element> tmpList = new ArrayList<Element>();
		for (i = 0; i < tmpArray[0].length; i++) {
			n = 0;
			int beforeSpaceNum = 0;
			// 0xFF means no gap found yet in this column; afterwards it holds the lowest removed
			// row.
			int destoryingRowIndex = 0xFF;
			tmpList.clear();
			for (j = 0; j < tmpArray.length; j++) {
				Element ele = tmpArray[j][i];
				if (ele.getAttr() == eElementAttr.NOTILE) {
					continue;
				}
				
				if (ele.getElementStatus() == 8) {
					ele.setElementStatus(16);
					if (destoryingRowIndex == 0xFF) {
						destoryingRowIndex = j;
					}
					n++;
				} else if (ele.getElementStatus() == 4) {
					// beforeSpaceNum is only logged.
					beforeSpaceNum = Math.max(beforeSpaceNum,ele.getFalldownSpanceNum());
				} else if (ele.getElementStatus() == 16) {
				} else if (n > 0) {
					printEle(ele, n);
					ele.setFalldownSpanceNum(n);
					tmpList.add(ele);
				}
			}
			Log.i(TAG, "col = " + i + ", spaceNum = " + n + ", beforeSpaceNum = " + beforeSpaceNum);
			if (n > 0) {
				for (j = 0; j < tmpList.size(); j++) {
					fallDownList.add(tmpList.get(j));
				}

				for (j = 0; j < tmpArray.length; j++) {
					Element ele = tmpArray[j][i];
					if (ele.getElementStatus() == 4) {
						if (ele.rowIndex > destoryingRowIndex) {
							// A span larger than the element's row is cut down to the row itself.
							if (ele.rowIndex - n < 0) {
								try {
									Log.e(TAG, "ele.rowIndex = " + ele.rowIndex + ", spaceNum = " + n);
									n = ele.rowIndex;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							int notilenum = getNotileNum(ele.rowIndex , ele.rowIndex - n, i);
							ele.setFalldownSpanceNum(ele.getFalldownSpanceNum()
									+ n + notilenum);
							Log.i(TAG, "Before toY = " + ele.getMoveToY()
									+ ", now toY = " + (ele.getMoveToY() - n
											* eleW));
							ele.setMoveToPosition(ele.getMoveToX(),
									ele.getMoveToY() - (n + notilenum) * eleW);
							// Kings fall linearly, without the bounce ease.
							if(ele.getAttr() != eElementAttr.KING) {
								Tween.to(ele, MoveTweenAccessor.XY, ele.fallTime)
								.ease(Bounce.OUT)
								.target(ele.getMoveToX(), ele.getMoveToY())
								.start(tweenManager);
							} else {
								Tween.to(ele, MoveTweenAccessor.XY, ele.fallTime)
								.target(ele.getMoveToX(), ele.getMoveToY())
								.start(tweenManager);
								((MyAnimationActor)ele.show).setLast2CurrentKeyFrame();
							}
							ele.setFallFromTime(System.currentTimeMillis());
							ele.rowIndex -= (n + notilenum);
							if (ele.rowIndex < 0) {
								ele.rowIndex = 0;
							}
							if (ele.rowIndex >= Row) {
								ele.rowIndex = Row - 1;
							}
							if (ele.rowIndex * eleH != ele.getMoveToY()) {
								Log.e(TAG, "ele.getMoveToY() = " + ele.getMoveToY());
							}
							
							fallDownList.add(ele);
							this.printEle("changeBefore falldown Ele", ele);
						}
					}
				}

				// One new element per gap, j = 0 taking the top playable cell; each starts at
				// elesMap's source y plus the board height and targets row Row - 1 - j minus the
				// holes above it, so j = 1 with no holes targets row 7 at y = 420.
				for (j = 0; j < n; j++) {
					
					// Attributes come from randomdiff over the ordinals just after BEGIN up to
					// min(elementTypeNum, END's ordinal), inclusive, so no three consecutive draws
					// are equal.
					int min = Math.min(elementTypeNum, eElementAttr.END.ordinal());
					eElementAttr attr = eElementAttr.values()[randomdiff(eElementAttr.BEGIN.ordinal() + 1, min)];
					int notilenum = getNotileNum(Row - 1, Row - 1 - j, i);
					Element newElement = new Element(Row - 1 - j - notilenum, i, attr, eleW * i, elesMap.getSrcY() + this.getHeight(), eleW, eleW);
					newElement.setMoveToPosition(newElement.getX(), eleW * (Row - 1 - j - notilenum));
					newElement.setElementStatus(0x20);
					newElement.setFalldownSpanceNum(j + notilenum);
					// At most one king per call: the first new element of the first column that
					// spawns anything while kings are queued.
					if(bShowKingElement > 0 && j == 0 && showKingFlag == 0) {
						showKingFlag = 1;
						newElement.setAttr(eElementAttr.KING, Assets.TrKingStar1);
						setShowKingElement(--bShowKingElement);
					} else {
						// flag is uniform over 1 to level * 2 + 80; on level 0 that is 1 to 80, so
						// setTimeAttr(5.0f) (mode 0 only) has a 3 in 80 chance, addIceAttr 2 in 80
						// and EMPTY 1 in 80.
						int flag = MathUtils.random(1, (baseScreen.getCurrentLevel().level*2+80));
						if(baseScreen.getGameMode() == 0 && (flag == 10 || flag == 11 || flag == 13)) {
							newElement.setTimeAttr(5.0f);
						}
						
						if(flag == 21 || flag == 22) {
							newElement.addIceAttr();
						}
						
						if(flag == 3) {
							newElement.setAttr(eElementAttr.EMPTY);
						}
					}
					
					elesMap.addActor(newElement);
					fallDownList.add(newElement);
					if (newElement.rowIndex * eleH != newElement.getMoveToY()) {
						Log.e(TAG, "ele.getMoveToY() = " + newElement.getMoveToY());
					}
					printEle("elementsFallDown -> newElement", newElement);
				}
			}
		}

		showFallDownResponse(fallDownList);
		printEle();
	}
	
	/**
	 * Combo sound state: playAudioTimePoint is the time of the previous removal and playAudioCount
	 * the streak that picks the next file.
	 */
	protected long playAudioTimePoint = 0;
	protected int playAudioCount = 0;//3.5s内连续播放时加1
	protected String[] playAudioFile = new String[]{"Combo1.ogg", "Combo2.ogg",	"Combo3.ogg", "Combo4.ogg", "Combo5.ogg",
		"Combo6.ogg"
	};
	
	/**
	 * Plays the file for the current streak before updating it, then lengthens the streak if the
	 * previous call was under 3.5 s ago or resets it otherwise. So the first two quick removals
	 * both play Combo1 and the third Combo2, and after a pause the first call still plays the old
	 * streak's file before resetting; the index wraps after six.
	 */
	protected void caluPlayAudio() {
		
		AudioMng.getInstance().playAudio(playAudioFile[playAudioCount%6], false);
		
		long dtime = System.currentTimeMillis();
		if(Math.abs(dtime - playAudioTimePoint) < 3500) {
			playAudioCount++;
		} else {
			playAudioCount = 0;
		}
		
		playAudioTimePoint = dtime;
	}

	/**
	 * Draws from start to end inclusive but never returns one value three times running:
	 * randomArray holds the last two values, -1 while still filling, and when both equal the new
	 * draw it draws again recursively. The history is shared by every caller on this board, not
	 * kept per column.
	 */
	int[] randomArray = new int[]{-1, -1};
	public int randomdiff(int start, int end) {
		int value = MathUtils.random(start, end);
		if (randomArray[0] == -1) {
			randomArray[0] = value;
		} else if (randomArray[1] == -1) {
			randomArray[1] = value;
		} else if ((randomArray[0] == randomArray[1])
				&& (randomArray[1] == value)) {
			value = this.randomdiff(start, end);
		} else {
			randomArray[0] = randomArray[1];
			randomArray[1] = value;
		}

		Log.i(TAG, "randomdiff - > value" + value);
		return value;
	}

	/**
	 * Takes each listed element out of play: credits its score, marks it 8, animates a flying
	 * copy, plays a destroy effect, passes any time value to the screen, removes it from elesMap,
	 * damages the back block under it and, for a king, plays the exit. Elements no longer found
	 * under this group by name are skipped, which covers one listed twice. Then the mode-0 score
	 * total floats up and the combo sound plays.
	 */
	private void removeEles(List<Element> list) {
		int j;
		Element tmp;
		int score = 0;
		for (j = 0; j < list.size(); j++) {
			tmp = list.get(j);

			Log.i(TAG, "removeEles -> " + ", j = " + j + " ,tmp.rowIndex = "
					+ tmp.rowIndex + " ,tmp.columnIndex = " + tmp.columnIndex
					+ " ,tmp.getName() = " + tmp.getName());
			if (null == findActor(tmp.getName())) {
				Log.e(TAG, "存在交叉点  null == findActor(tmp.getName())");
				continue;
			}

			baseScreen.setScore(baseScreen.getScore() + tmp.getScore());
			baseScreen.addPercent(tmp.getScore());

			// Status 8 is what elementsFallDown later counts as a gap in this column.
			tmp.setElementStatus(8);

			//添加FlyElement动画
			if(tmp.getAttr() != eElementAttr.KING) {
				FlyElement dImage = new FlyElement(tmp);
				dImage.setX(dImage.getX() + elesMap.getX());
				addActor(dImage);
				// The shrink-in-place branch is taken unless this is a NormalGameScreen outside
				// mode 0 and the element's attribute is one it collects; only in mode 0 does the
				// element's score join the floating total.
				if((baseScreen.getGameMode() == 0 || !(baseScreen instanceof NormalGameScreen)) ||
						!((NormalGameScreen)baseScreen).isCollectElement(tmp.getAttr())){
					if(baseScreen.getGameMode() == 0) {
						score += tmp.getScore();
					}
					
					float t = 0.5f;
					Timeline.createParallel().beginParallel()
					.push(Tween.to(dImage, MoveTweenAccessor.XY, t)
							.target(tmp.getX() + elesMap.getSrcX() + tmp.getWidth() / 2, tmp.getY() + elesMap.getSrcY() + tmp.getHeight() / 2))
							.push(Tween.to(dImage, MoveTweenAccessor.SCALE, t).target(0, 0))
							.push(Tween.to(dImage, MoveTweenAccessor.ALPHA, t).target(0.50f))
							.setUserData(dImage)
							.setCallback((new TweenCallback(){

								@Override
								public void onEvent(int type, BaseTween<?> source) {
									BoardElm.getInstance().removeActor((Actor) source.getUserData());
								}

							})).start(tweenManager);
				} else {
					// Collected elements fly to the screen's target for their attribute; the count
					// of flying copies rises now and falls in the callback, where the collection
					// is credited.
					score += tmp.getCollectNumber();
					((NormalGameScreen)baseScreen).addFlyElementCount(1);
					float x = baseScreen.getTargetCollectElementX(tmp.attribute);
					float y = baseScreen.getTargetCollectElementY(tmp.attribute);

					float x_src = baseScreen.localToStageCoordinates(dImage, new Vector2()).x;
					float y_src = baseScreen.localToStageCoordinates(dImage, new Vector2()).y;

					// Flight time is 0.0025 s per pixel of straight-line distance, so a 400-pixel
					// flight takes 1 s; the copy grows to 1.2 in the first third and shrinks to
					// 0.8 over the rest.
					float t = (float)Math.sqrt(Math.abs(x - x_src) * Math.abs(x - x_src) + Math.abs(y - y_src) *  Math.abs(y - y_src)) * 0.0025f;
					dImage.setFlyToPoint(tmp.getX() + (x - x_src), tmp.getY() + (y - y_src));
					Timeline.createParallel().beginParallel()
					.push(Tween.to(dImage, MoveTweenAccessor.XY, t)
							.target(tmp.getX() + (x - x_src), tmp.getY() + (y - y_src)).ease(Cubic.IN).delay(dImage.getFlyDelayTime()))
							.setUserData(dImage)
							.setCallback((new TweenCallback(){

								@Override
								public void onEvent(int type, BaseTween<?> source) {
									FlyElement tmpObject = (FlyElement) source.getUserData();
									((NormalGameScreen) BoardElm.this.baseScreen).addFlyElementCount(-1);
									BoardElm.this.baseScreen.addCollectElement(tmpObject.getAttr(), tmpObject.getCollectNumber());
									BoardElm.getInstance().removeActor(tmpObject);
								}

							})).start(tweenManager);
					//x : y 缩放值
					ScaleToAction scaleBig = Actions.scaleTo(1.2f, 1.2f, 1.0f * t / 3);
					ScaleToAction scaleSmall = Actions.scaleTo(0.8f, 0.8f, 2.0f * t / 3);
					SequenceAction se = Actions.sequence(scaleBig, scaleSmall);
					dImage.addAction(se);
				}
			}

			tmp.dispose();
			
			MyAnimationActor ani = new MyAnimationActor(0.05f, Assets.TrEleDestoryArray, 0, 0, false, true, true, tag++);
			ani.setCenterPointPosition(tmp.getX() + elesMap.getSrcX() + tmp.getWidth()  / 2, tmp.getY() + elesMap.getSrcY() + tmp.getHeight() / 2);
			ani.play();
			this.addActor(ani);
			// Spin direction alternates by cell parity, like a checkerboard.
			int rotation = ((tmp.rowIndex + tmp.columnIndex)%2 == 0) ? 1 : -1;
			rotation *= 720; 
			tmp.addAction(Actions.forever(Actions.rotateTo(rotation, 2f)));
			tmp.setOrigin(tmp.getWidth() / 2, tmp.getHeight() / 2);
			
			if(tmp.timebg != null) {
				baseScreen.addTime(tmp.getX() + elesMap.getSrcX() + this.getX(), tmp.getY() + elesMap.getSrcY() + this.getY(), tmp.getTimeValue());
			}

			elesMap.removeActor(tmp);
			// The grid cell still references this element, so elementsFallDown sees status 8 even
			// though the actor has left elesMap.
			elementArray[tmp.rowIndex][tmp.columnIndex].setElementStatus(8);

			if(baseScreen instanceof BlockGameScreen
					|| baseScreen instanceof NormalGameScreen
					|| baseScreen instanceof PuzzleGameScreen) {
				// A removed element damages the back block under it: a falling copy is shown, the
				// destroyed listener is attached and the block is upgraded.
				BackBlock backBlock = backMap.getBackBlock(tmp.rowIndex, tmp.columnIndex);
				if(backBlock != null) {
					destoryElesMap.addFallingCopy(backBlock);
					if (backBlockDestoriedListener != null) {
						backBlock.setOnDestoriedCompleteListener(backBlockDestoriedListener);
					}
					backBlock.upgrade();
				}
			}

			if(tmp.getAttr() == eElementAttr.KING) {
				showKingDestoryToLeft(tmp);
			}
		}
		
		if(score > 0) {
			// The total appears near the board centre, rises 100 pixels and fades over 1 s while
			// pulsing to 1.2 scale and back, then removes itself.
			MyNumberCombination number = new MyNumberCombination(0, (TextureAtlas.AtlasRegion) Assets.Trscorefont, 6, getWidth() / 2 - 40, getHeight() / 2,
					120, Assets.Trscorefont.getRegionHeight(), false);
			number.setNumber(score);
			Timeline.createParallel().beginParallel()
					.push(Tween.to(number, MoveTweenAccessor.Y, 1.0f)
							.target(number.getY() + 100))
					.push(Tween.to(number, MoveTweenAccessor.ALPHA, 1)
							.target(0))
							.beginSequence()
					.push(Tween.to(number, MoveTweenAccessor.SCALE, 0.2f)
							.target(1.2f, 1.2f))
					.delay(0.2f)
					.push(Tween.to(number, MoveTweenAccessor.SCALE, 0.6f)
							.target(1.0f, 1.0f))
					.end()
					.setUserData(number)
					.setCallback((new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							BoardElm.this.removeActor((Actor) source.getUserData());
						}

					})).start(tweenManager);

			addActor(number);
		}
		
		caluPlayAudio();
	}

	//把重叠的爆炸提升等级，时间延迟为0
	private void optRepeatEle(List<Element> repeatList) {
		for (Element ele : repeatList) {
			ele.upgrade();
			ele.setFlyDelayTime(0.0f);
		}
	}

	//把交叉点找出来，做上标记，否则后面处理会出麻烦
	private List<Element> setOverlappingEleFlag(List<List<Element>> list) {
		List<Element> all = new ArrayList<Element>();
		List<Element> repeatList = new ArrayList<Element>();
		int i, j;
		for (i = 0; i < list.size(); i++) {
			List<Element> tmpLsit = list.get(i);
			for (j = 0; j < tmpLsit.size(); j++) {
				tmpLsit.get(j).setOverlappingEleFlag(false);
				all.add(tmpLsit.get(j));
			}
		}

		//用list遍历的方式,把交叉点设置标记
		for (i = 0; i < all.size() - 1; i++) {
			for (j = i + 1; j < all.size(); j++) {
				if (all.get(i).equals(all.get(j))) {
					all.get(j).setOverlappingEleFlag(true);
					repeatList.add(all.get(j));
				}
			}
		}

		return repeatList;
	}

	//去除重复的节点
	//#重复后生成爆炸
	private List<Element> removeRepeatEle(List<List<Element>> list) {
		int i, j;
		List<Element> all = new ArrayList<Element>();
		List<Element> repeatList = new ArrayList<Element>();
		for (i = 0; i < list.size(); i++) {
			List<Element> tmpLsit = list.get(i);
			for (j = 0; j < tmpLsit.size(); j++) {
				all.add(tmpLsit.get(j));
			}
		}

		for (i = 0; i < all.size() - 1; i++) {
			for (j = i + 1; j < all.size(); j++) {
				if (all.get(i).equals(all.get(j)) && all.get(j).getDisappear() == 0) {//找出重复的元素点
					if(all.get(j).getRange() == 0) {
						all.get(j).setRange(5);
						this.printEle("removeRepeatEle", all.get(j));
						repeatList.add(all.get(j));
					} else {
						bRandomHit = true;
						randomHitCount = MathUtils.random(1, Column * 2 / 3);
					}

					// j is removed before i because j > i, so i still names the same entry; i--
					// then revisits the entry that slid into slot i.
					all.remove(j);
					all.remove(i);
					i--;
					break;
				}
			}
		}
		optRepeatEle(repeatList);
		return all;
	}

	//生成爆炸
	private List<Element> removeThan4Ele(List<List<Element>> list) {
		List<Element> repeatList = new ArrayList<Element>();
		for (int i = 0; i < list.size(); i++) {
			List<Element> tmplist = list.get(i);
			int index;
			int r, c;
			if (tmplist.size() > 3
					&& tmplist.get(0).getDisappear() == 0) {
				// Default position is the middle: index 2 for sizes 4 and 5, 3 for size 6.
				index = tmplist.size() / 2;
				if (tmplist.size() <= 4) {
					//index设为交换过的元素所在位置
					for (int j = 1; j < 3; j++) {
						r = tmplist.get(j).rowIndex;
						c = tmplist.get(j).columnIndex;
						if ((r == ele1[0] && c == ele1[1])
								|| (r == ele2[0] && c == ele2[1])) {
							index = j;
							break;
						}
					}

					// Equal rows for the first two members mean a horizontal run.
					if (tmplist.get(0).rowIndex == tmplist.get(1).rowIndex) {
						tmplist.get(index).setRange(1);

						//收集模式下给周围元素设置收集数
						if(baseScreen.getGameMode() == 1) {
							List<Element> groupElements = new ArrayList<Element>();
							List<Element> groupElement2;
							// In mode 1, circle is the run's second member, so getUpBtLeft(circle)
							// returns the cells around the run's first cell; the block below does
							// the same around the last cell, and up to four of them get collect
							// number 3.
							if(tmplist.get(0).columnIndex > 0) {
								Element circle = getElementByRowCol(tmplist.get(0).rowIndex, tmplist.get(0).columnIndex + 1);
								if(circle != null) {
									 groupElement2 = getUpBtLeft(circle);
									groupElements.addAll(groupElement2);
								}
							}

							if(tmplist.get(3).columnIndex < (Column - 1)) {
								Element circle = getElementByRowCol(tmplist.get(3).rowIndex, tmplist.get(3).columnIndex - 1);
								if(circle != null) {
									List<Element> groupElements1 = getUpBtRight(circle);
									groupElements.addAll(groupElements1);
								}
							}

							if(groupElements != null) {
								for(int m =0; m < groupElements.size() && m < 4; m++) {
									groupElements.get(m).setCollectNumber(3);
								}
							}
						}
					} else {
						tmplist.get(index).setRange(2);

						//收集模式下给周围元素设置收集数
						if(baseScreen.getGameMode() == 1) {
							List<Element> groupElements = new ArrayList<Element>();
							List<Element> groupElement2;
							if(tmplist.get(0).rowIndex > 0) {
								Element circle = getElementByRowCol(tmplist.get(0).rowIndex + 1, tmplist.get(0).columnIndex);
								if(circle != null) {
									 groupElement2 = getBtLeftRight(circle);
									groupElements.addAll(groupElement2);
								}
							}

							if(tmplist.get(3).rowIndex < (Row - 1)) {
								Element circle = getElementByRowCol(tmplist.get(3).rowIndex - 1, tmplist.get(3).columnIndex);
								if(circle != null) {
									List<Element> groupElements1 = getUpLeftRight(circle);
									groupElements.addAll(groupElements1);
								}
							}

							if(groupElements != null) {
								for(int m =0; m < groupElements.size() && m < 4; m++) {
									groupElements.get(m).setCollectNumber(3);
								}
							}
						}
					}
				} else {
					//5个及以上，消除同一种颜色
					tmplist.get(index).setRange(6);
				}

				this.printEle("removeThan4Ele", tmplist.get(index));
				repeatList.add(tmplist.get(index));
			} else if(tmplist.size() > 2
					&& tmplist.get(0).getDisappear() == 0) {
				if (tmplist.get(0).rowIndex == tmplist.get(1).rowIndex) {

					//收集模式下给周围元素设置收集数
					if(baseScreen.getGameMode() == 1) {
						List<Element> groupElements = new ArrayList<Element>();
						List<Element> groupElement2;
						if(tmplist.get(0).columnIndex > 0) {
							Element circle = getElementByRowCol(tmplist.get(0).rowIndex, tmplist.get(0).columnIndex + 1);
							if(circle != null) {
								 groupElement2 = getUpBtLeft(circle);
								groupElements.addAll(groupElement2);
							}
						}

						if(tmplist.get(2).columnIndex < (Column - 1)) {
							Element circle = getElementByRowCol(tmplist.get(2).rowIndex, tmplist.get(2).columnIndex - 1);
							if(circle != null) {
								List<Element> groupElements1 = getUpBtRight(circle);
								groupElements.addAll(groupElements1);
							}
						}

						if(groupElements != null) {
							for(int m =0; m < groupElements.size() && m < 3; m++) {
								groupElements.get(m).setCollectNumber(2);
							}
						}
					}
				} else {

					//收集模式下给周围元素设置收集数
					if(baseScreen.getGameMode() == 1) {
						List<Element> groupElements = new ArrayList<Element>();
						List<Element> groupElement2;
						if(tmplist.get(0).rowIndex > 0) {
							Element circle = getElementByRowCol(tmplist.get(0).rowIndex + 1, tmplist.get(0).columnIndex);
							if(circle != null) {
								 groupElement2 = getBtLeftRight(circle);
								groupElements.addAll(groupElement2);
							}
						}

						if(tmplist.get(2).rowIndex < (Row - 1)) {
							Element circle = getElementByRowCol(tmplist.get(2).rowIndex - 1, tmplist.get(2).columnIndex);
							if(circle != null) {
								List<Element> groupElements1 = getUpLeftRight(circle);
								groupElements.addAll(groupElements1);
							}
						}

						if(groupElements != null) {
							for(int m =0; m < groupElements.size() && m < 3; m++) {
								groupElements.get(m).setCollectNumber(2);
							}
						}
					}
				}
			}
		}

		optRepeatEle(repeatList);
		return repeatList;
	}
	
	//determine blocks
	private List<Element> checkBlockList(List<Element> list) {
		for(int i = 0; i < list.size(); i++) {
			Element ele = list.get(i);
			if(ele.getAttr() != eElementAttr.BLOCK) {
				List<Element> sideList = getBtLeftRightSide(ele);
				for(Element sideEle : sideList) {
					if(sideEle.getAttr() == eElementAttr.BLOCK) {
						if(sideEle.getOverlappingEleFlag() == false) {
							sideEle.setOverlappingEleFlag(true);
							list.add(sideEle);
						}
					}
				}
			}
		}
		return list;
	}

	//根据特殊元素的消除范围扩展消除列表
	private List<Element> checkNewList(List<Element> list) {
		for (int i = 0; i < list.size(); i++) {
			// Fly-out delays are 0.1 s apart by list position; some cases below restamp them.
			list.get(i).setFlyDelayTime(i * 0.1f);//设置元素飞出的间隔时间
			if (list.get(i).getRange() > 0) {
				Element ele = list.get(i);
				switch (ele.getRange() ) {
				case 1://col消除
					int col = ele.columnIndex;
					for (int n = 0; n < elementArray.length; n++) {
						if (!list.contains(elementArray[n][col])
								&& 1 == elementArray[n][col].getElementStatus()
								&& elementArray[n][col].getAttr() != eElementAttr.KING
								&& elementArray[n][col].getAttr() != eElementAttr.NOTILE) {
							list.add(elementArray[n][col]);
						}
					}

					for(int j =0 ; j < list.size(); j++) {
						list.get(j).setDisappear(2);
						list.get(j).setFlyDelayTime(j * 0.1f);//设置元素飞出的间隔时间
					}
					// The strike is placed at the column's bottom cell, offset by 20 pixels.
					thunderColAni.setPosition(elementArray[0][col].getX() + elesMap.getSrcX() - 20.0f, elementArray[0][col].getY() + elesMap.getSrcY() - 20.0f);
					thunderColAni.play();
					AudioMng.getInstance().playAudio("lightning.ogg", false);
					break;
				case 2://Row消除
					int row = ele.rowIndex;
					for (int n = 0; n < elementArray[0].length; n++) {
						if (!list.contains(elementArray[row][n])
								&& 1 == elementArray[row][n].getElementStatus()
								&& elementArray[row][n].getAttr() != eElementAttr.KING
								&& elementArray[row][n].getAttr() != eElementAttr.NOTILE) {
							list.add(elementArray[row][n]);
						}
					}
					
					for(int j =0 ; j < list.size(); j++) {
						list.get(j).setDisappear(1);
					}
					thunderRowAni.setPosition(-40, elementArray[row][0].getY() + elesMap.getSrcY());
					thunderRowAni.play();
					AudioMng.getInstance().playAudio("lightning.ogg", false);
					break;
				case 4:
					if ((ele.rowIndex < elementArray.length - 1)
							&& !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex])
							&& 1 == elementArray[ele.rowIndex + 1][ele.columnIndex].getElementStatus()
							&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex + 1][ele.columnIndex]);
					}
					
					if ((ele.rowIndex > 0)
							&& !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex])
							&& 1 == elementArray[ele.rowIndex - 1][ele.columnIndex].getElementStatus()
							&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
					}
					
					if ((ele.columnIndex > 0)
							&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex - 1])
							&& 1 == elementArray[ele.rowIndex][ele.columnIndex - 1].getElementStatus()
							&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
					}
					
					if ((ele.columnIndex < elementArray[0].length - 1)
							&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex + 1])
							&& 1 == elementArray[ele.rowIndex][ele.columnIndex + 1].getElementStatus()
							&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
					}
					
					for(int j =0 ; j < list.size(); j++) {
						list.get(j).setDisappear(4);
					}
					AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
					break;
				case 5:
					if ((ele.rowIndex < elementArray.length - 1)
							&& !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex])
							&& 1 == elementArray[ele.rowIndex + 1][ele.columnIndex].getElementStatus()
							&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex + 1][ele.columnIndex]);
					}
					
					if ((ele.rowIndex > 0)
							&& !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex])
							&& 1 == elementArray[ele.rowIndex - 1][ele.columnIndex].getElementStatus()
							&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
					}
					
					if ((ele.columnIndex > 0)
							&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex - 1])
							&& 1 == elementArray[ele.rowIndex][ele.columnIndex - 1].getElementStatus()
							&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
					}
					
					if ((ele.columnIndex < elementArray[0].length - 1)
							&& !list.contains(elementArray[ele.rowIndex][ele.columnIndex + 1])
							&& 1 == elementArray[ele.rowIndex][ele.columnIndex + 1].getElementStatus()
							&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
					}
					
					// Range 5 also takes the four diagonals, giving a 3 by 3 blast.
					if ((ele.columnIndex > 0) && (ele.rowIndex > 0)
							&& !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex - 1])
							&& 1 == elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getElementStatus()
							&& elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);
					}
					
					if ((ele.columnIndex > 0) && (ele.rowIndex < elementArray.length - 1)
							&& !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex - 1])
							&& 1 == elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getElementStatus()
							&& elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);
					}
					
					if ((ele.columnIndex < elementArray[0].length - 1) && (ele.rowIndex > 0)
							&& !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex + 1])
							&& 1 == elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getElementStatus()
							&& elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);
					}
					
					if ((ele.columnIndex < elementArray[0].length - 1) && (ele.rowIndex < elementArray.length - 1)
							&& !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex + 1])
							&& 1 == elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getElementStatus()
							&& elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.KING
							&& elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
						list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);
					}
					
					for(int j =0 ; j < list.size(); j++) {
						list.get(j).setDisappear(5);
						list.get(j).setFlyDelayTime(j * 0.05f);//设置元素飞出的间隔时间
					}
					
					//starbomb ani
					MyAnimationActor ani = starbombAniPool.obtain();
					ani.setCenterPointPosition(ele.getX() + elesMap.getSrcX() + ele.getWidth()  / 2, ele.getY() + elesMap.getSrcY() + ele.getHeight() / 2);
					ani.play();
					this.addActor(ani);
					showShake();
					AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
					break;
				case 6:
					// Delays restart for each column and grow upwards by 0.1 s, so same-colour
					// cells leave column by column from the bottom.
					for (int i0 = 0; i0 < elementArray[0].length; i0++) {// 收集同颜色的元素
						float time = 0.0f;
						for (int j0 = 0; j0 < elementArray.length; j0++) {
							if (!list.contains(elementArray[j0][i0])
									&& 1 == elementArray[j0][i0].getElementStatus()
									&& elementArray[j0][i0].getAttr() == ele.getAttr()) {
								time = time + 0.1f;
								elementArray[j0][i0].setFlyDelayTime(time);
								list.add(elementArray[j0][i0]);
							}
						}
					}
					
					for(int j =0 ; j < list.size(); j++) {
						list.get(j).setDisappear(6);
					}
					break;
				default:
					break;
				}
				
				// After any special, strikes are queued with chance 1 in level + 11, e.g. 1 in 11
				// on level 0, for 1 to Column - 1 cells.
				if(MathUtils.random(0,baseScreen.getCurrentLevel().level + 10) == 1) {
					bRandomHit = true;
					randomHitCount = MathUtils.random(1, Column - 1);
				}

			}
		}
		return list;
	}

	//消除同一种颜色的元素
	private void clearSameColor(Element mutilColor, Element side) {
		if(side.getAttr() == eElementAttr.KING
				|| side.getAttr() == eElementAttr.EMPTY) {
			return;
		}
		
		List<Element> checkList = new ArrayList<Element>();
		checkList.add(mutilColor);
		checkList.add(side);
		side.setRange(6);
		List<List<Element>> list = new ArrayList<List<Element>>();
		checkList = checkNewList(checkList);
		list.add(checkList);
		setOverlappingEleFlag(list);
		List<Element> repeat4List = removeThan4Ele(list);
		List<Element> removeList = removeRepeatEle(list);

		for (int i = 0; i < repeat4List.size(); i++) {
			for (int j = 0; j < removeList.size(); j++) {
				if (repeat4List.get(i).equals(removeList.get(j))) {
					removeList.remove(j);
					break;
				}
			}
		}

		for(int j = 0; j < removeList.size(); j++) {
			// Ice absorbs the hit: the element loses its ice and stays on the board, and j steps
			// back to revisit the entry that slid into place.
			if(removeList.get(j).bHaveIceAttr()) {
				removeList.get(j).removeIceAttr();
				removeList.get(j).setFlyDelayTime(0.0f);
				removeList.remove(j);
				j--;
				AudioMng.getInstance().playAudio("sfx_ice.ogg", false);
			}
		}
		AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
		removeEles(removeList);
		elementsFallDown();
	}
	
	/**
	 * Finds every run of three or more among idle ordinary cells, along rows and then columns, and
	 * clears them; it reads this.elementArray and not the parameter. Each run is widened by
	 * checkBlockList and checkNewList, crossings and long runs pick the specials that stay, iced
	 * elements lose their ice and stay, and the rest pass through removeEles before
	 * elementsFallDown refills the columns.
	 */
	private synchronized void eliminationOpt(Element[][] elementArray) {
		Element[][] tmpArray = this.elementArray;
		List<List<Element>> list = new ArrayList<List<Element>>();
		List<Element> rowList = new ArrayList<Element>();
		int i, j, n;
		for (i = 0; i < tmpArray.length; i++) {
			n = 0;
			rowList.clear();
			// n counts adjacent equal pairs and rowList collects the run: with red, red, red,
			// blue, j = 0 adds the first two reds, j = 1 adds the third with n = 2, and j = 2
			// meets the break and flushes.
			for (j = 0; j < tmpArray[0].length - 1; j++) {
				if (tmpArray[i][j] != null && tmpArray[i][j + 1] != null &&
						tmpArray[i][j].getAttr() == tmpArray[i][j + 1].getAttr()
						&& tmpArray[i][j].getAttr() != eElementAttr.EMPTY
						&& tmpArray[i][j].getAttr() != eElementAttr.BLOCK
						&& tmpArray[i][j].getAttr() != eElementAttr.KING
						&& tmpArray[i][j].getAttr() != eElementAttr.NOTILE
						&& 1 == tmpArray[i][j].getElementStatus()
						&& 1 == tmpArray[i][j + 1].getElementStatus()) {
					n++;
					if (rowList.size() == 0
							&& tmpArray[i][j].getAttr() != eElementAttr.EMPTY
							&& tmpArray[i][j].getAttr() != eElementAttr.BLOCK
							&& tmpArray[i][j].getAttr() != eElementAttr.NOTILE) {
						rowList.add(tmpArray[i][j]);
					}

					if (tmpArray[i][j + 1].getAttr() != eElementAttr.EMPTY
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.BLOCK
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.NOTILE) {
						rowList.add(tmpArray[i][j + 1]);
					}
					// A run reaching the end of the line is flushed here, because no break follows
					// to reach the else branch.
					if (n >= 2 && j == tmpArray[0].length - 2) {

						List<Element> checkList = new ArrayList<Element>(
								rowList);
						
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
						rowList.clear();
						n = 0;
					}
				} else {
					if (n >= 2) {
						List<Element> checkList = new ArrayList<Element>(
								rowList);
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
					}
					rowList.clear();
					n = 0;
				}
			}
		}
		rowList.clear();
		for (i = 0; i < tmpArray[0].length; i++) {
			n = 0;
			rowList.clear();
			for (j = 0; j < tmpArray.length - 1; j++) {
				if(tmpArray[j][i] != null && tmpArray[j + 1][i] != null && 
						tmpArray[j][i].getAttr() == tmpArray[j + 1][i].getAttr()
						&& tmpArray[j][i].getAttr() != eElementAttr.EMPTY
						&& tmpArray[j][i].getAttr() != eElementAttr.BLOCK
						&& tmpArray[j][i].getAttr() != eElementAttr.KING
						&& tmpArray[j][i].getAttr() != eElementAttr.NOTILE
						&& 1 == tmpArray[j][i].getElementStatus()
						&& 1 == tmpArray[j + 1][i].getElementStatus()) {
					n++;
					if (rowList.size() == 0
							&& tmpArray[j][i].getAttr() != eElementAttr.EMPTY
							&& tmpArray[j][i].getAttr() != eElementAttr.BLOCK
							&& tmpArray[j][i].getAttr() != eElementAttr.NOTILE) {
						rowList.add(tmpArray[j][i]);
					}
					if (tmpArray[j + 1][i].getAttr() != eElementAttr.EMPTY
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.BLOCK
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.NOTILE) {
						rowList.add(tmpArray[j + 1][i]);
					}
					if (n >= 2 && j == tmpArray.length - 2) {

						List<Element> checkList = new ArrayList<Element>(
								rowList);
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
						rowList.clear();
						n = 0;
					}
				} else {
					if (n >= 2) {

						List<Element> checkList = new ArrayList<Element>(
								rowList);
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
					}
					rowList.clear();
					n = 0;
				}
			}
		}

		// The returned list is replaced on the next line by removeThan4Ele's specials.
		List<Element> repeat4List = setOverlappingEleFlag(list);
		repeat4List = removeThan4Ele(list);
		List<Element> removeList = removeRepeatEle(list);

		// Specials are taken out of the removal list so they stay on the board, upgraded.
		for (i = 0; i < repeat4List.size(); i++) {
			for (j = 0; j < removeList.size(); j++) {
				if (repeat4List.get(i).equals(removeList.get(j))) {
					removeList.remove(j);
					break;
				}
			}
		}

		for(j = 0; j < removeList.size(); j++) {
			if(removeList.get(j).bHaveIceAttr()) {
				removeList.get(j).removeIceAttr();
				removeList.remove(j);
				j--;
				AudioMng.getInstance().playAudio("sfx_ice.ogg", false);
			}
		}
		removeEles(removeList);
		elementsFallDown();
	}

	/**
	 * Returns m distinct values from 0 to n - 1 in random order, filling the array from its end by
	 * drawing until an unused value turns up; m must be at most n.
	 */
	int[] RandomNum(int m, int n) {
		int[] values = new int[m];

		boolean[] used = new boolean[n];
		Random random = new Random();
		int x;

		do {

			x = random.nextInt(n);

			if (!used[x]) {
				values[--m] = x;
				used[x] = true;
			}

		} while (m > 0);

		return values;
	}

	/**
	 * Finishes a swap animation between two cells: both elements become idle and the grid swaps
	 * them. A MUTILCOLOR in the pair clears its partner's colour. If the board now has a run it is
	 * cleared and either king may complete the level; in mode 1 each of these outcomes costs a
	 * move. Otherwise, with bBack the pair animates back, without it the selection is cleared, and
	 * in both cases the drag ends and the highlight hides.
	 */
	public synchronized void doEleMoveFnsResponse(int row1, int co1, int row2, int co2, boolean bBack) {
		Log.i(TAG, "doEleMoveFnsResponse row1 = " + row1 + ", co1 = " + co1 + " ,row2 = " + row2 + " ,co2 = " + co2);
		if(elementArray[row1][co1] == null || elementArray[row2][co2] == null) {
			return;
		}
		
		elementArray[row1][co1].setElementStatus(1);
		elementArray[row2][co2].setElementStatus(1);
		elementArray[row1][co1].setSwapBack(false);
		elementArray[row2][co2].setSwapBack(false);
		swapEleData(row1, co1, row2, co2);
		printEle();
		if (elementArray[row1][co1].getAttr() == eElementAttr.MUTILCOLOR
				|| elementArray[row2][co2].getAttr() == eElementAttr.MUTILCOLOR) {
			if (elementArray[row1][co1].getAttr() == eElementAttr.MUTILCOLOR) {
				clearSameColor(elementArray[row1][co1], elementArray[row2][co2]);
			} else if (elementArray[row2][co2].getAttr() == eElementAttr.MUTILCOLOR) {
				clearSameColor(elementArray[row2][co2], elementArray[row1][co1]);
			}
			
			if(baseScreen.getGameMode() == 1) {
				baseScreen.setMoveCount(baseScreen.getMoveCount() - 1);
			}
		}

		if (checkHasMove(elementArray)) {
			Log.i(TAG, "checkHasMove() = true");
			eliminationOpt(elementArray);
			checkKingElement(elementArray[row1][co1]);
			checkKingElement(elementArray[row2][co2]);
			
			if(baseScreen.getGameMode() == 1) {
				baseScreen.setMoveCount(baseScreen.getMoveCount() - 1);
			}
		} else {
			Log.i(TAG, "row1 = " + row1 + ", ele1[0] = " + ele1[0]
					+ ", co1 = " + co1 + ", ele1[1]" + ele1[1]);
			if (bBack) {
				Log.i(TAG, "row1 == ele1[0] && co1 == ele1[1] && row2 == ele2[0] && co2 == ele2[1]");
				// Swapping back with back = false means the return trip's response takes the
				// clearFocus branch instead of swapping again.
				swapElePosition(row2, co2, row1, co1, false);
			} else {
					clearFocus();
					
			}

			x1 = 0;
			setUnFocus();
		}

		Log.i(TAG, " doEleMoveFnsResponse -> END1");
		printEle();
		Log.i(TAG, " doEleMoveFnsResponse -> END2");
	}

	/**
	 * Swaps the two grid references and the elements' own row and column, so each element's
	 * indices keep matching its cell.
	 */
	private synchronized void swapEleData(int row1, int co1, int row2, int co2) {
		Element ele1 = elementArray[row1][co1];
		Element ele2 = elementArray[row2][co2];
		Element tmp;
		tmp = ele1;
		elementArray[row1][co1] = ele2;
		elementArray[row2][co2] = tmp;
		int row;
		row = ele1.rowIndex;
		ele1.rowIndex = ele2.rowIndex;
		ele2.rowIndex = row;
		int col;
		col = ele1.columnIndex;
		ele1.columnIndex = ele2.columnIndex;
		ele2.columnIndex = col;

	}
	private synchronized void swapEleData(Element ele1, Element ele2) {}

	/**
	 * Allows a swap only if both cells hold idle elements that are not EMPTY, BLOCK or NOTILE and
	 * no element on the board has bit 2 set, so only one swap animates at a time.
	 */
	public boolean bSwap(int row1, int co1, int row2, int co2) {
		boolean result = false;
		if (elementArray[row1][co1].getElementStatus() != 1
				|| elementArray[row1][co1].getAttr() == eElementAttr.EMPTY
				|| elementArray[row1][co1].getAttr() == eElementAttr.BLOCK
				|| elementArray[row1][co1].getAttr() == eElementAttr.NOTILE
				|| elementArray[row2][co2].getElementStatus() != 1
				|| elementArray[row2][co2].getAttr() == eElementAttr.EMPTY
				|| elementArray[row2][co2].getAttr() == eElementAttr.BLOCK
				|| elementArray[row2][co2].getAttr() == eElementAttr.NOTILE) {
			return result;
		}

		for (int i = 0; i < elementArray.length; i++) {
			for (int j = 0; j < elementArray[0].length; j++) {
				Element tmp = elementArray[i][j];
				if ((tmp.getElementStatus() & 2) == 2) {
					this.printEle("bSwap", tmp);
					return result;
				}
			}
		}

		return true;
	}

	/**
	 * Starts the swap animation: each element gets a MoveToAction to the other's cell over
	 * Element.moveTime, its move-from position and status 2, and only the second element records
	 * the cells, start time and back flag. The hint timer restarts and hint pulses stop even when
	 * bSwap refuses.
	 */
	public void swapElePosition(int row1, int co1, int row2, int co2, boolean back) {
		Log.i(TAG, "row1 = " + row1 + ", co1 = " + co1 + " ,row2 = " + row2 + " ,co2 = " + co2);
		printEle();
		if(bSwap(row1, co1, row2, co2)) {
			elementArray[row2][co2].getX();
			elementArray[row2][co2].getY();
			float x1 = co2 * eleW;
			float y1 = row2 * eleH;
			elementArray[row1][co1].setMoveFromPosition(elementArray[row1][co1].getX(),elementArray[row1][co1].getY());
			MoveToAction move1 = Actions.moveTo(x1, y1, Element.moveTime);
			elementArray[row1][co1].addAction(move1);
			elementArray[row1][co1].getX();
			elementArray[row1][co1].getY();
			float x2 = co1 * eleW;
			float y2 = row1 * eleH;
			MoveToAction move2 = Actions.moveTo(x2, y2, Element.moveTime);
			elementArray[row1][co1].setElementStatus(2);
			elementArray[row2][co2].setElementStatus(2);
			elementArray[row2][co2].setMoveRowCol(row1, co1, row2, co2);
			elementArray[row2][co2].setMoveFromPosition(
					elementArray[row2][co2].getX(),
					elementArray[row2][co2].getY());
			elementArray[row2][co2].addAction(move2);
			long moveF = System.currentTimeMillis();
			elementArray[row2][co2].setmoveFromTime(moveF);
			elementArray[row2][co2].setSwapBack(back);
			this.printEle("swapElePosition", elementArray[row2][co2]);
		}
		tipBeginTime = System.currentTimeMillis();
		stopTipShow();
	}

	/**
	 * Stops the hint pulse on every element.
	 */
	public void stopTipShow() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			ele.stopScaleAni();
		}
	}

	/**
	 * Called from act: after 6 s without the timer being pushed forward it shows a hint and
	 * restarts the timer, so hints repeat every 6 s while the player is idle.
	 */
	public boolean bShowTips() {
		boolean bTips = false;
		if (0 != tipBeginTime) {
			long dtime = System.currentTimeMillis() - tipBeginTime;
			if (dtime > 1000 * 6) {
				bTips = true;
				tipBeginTime = System.currentTimeMillis();
				showTips();
			}
		}

		return bTips;
	}
	
	/**
	 * Returns null outside the grid instead of throwing.
	 */
	public Element getElementByRowCol(int row, int col) {
		if(row >= 0 && row < Row && col >= 0 && col < Column) {
			return elementArray[row][col];
		}
		
		return null;
	}

	/**
	 * Pulses the three elements of the first move found; when there is none it reshuffles instead
	 * and returns false.
	 */
	public boolean showTips() {
		boolean bTips = false;
		Element array[] = getChangeHitEles(elementArray);
		if (null != array) {
			bTips = true;
			for (int i = 0; i < array.length; i++) {
				array[i].startScaleAni();
			}
		} else {
			bTips = false;
			refreshElement();
		}
		
		return bTips;
	}

	/**
	 * Gives every element whose ordinal lies strictly between BEGIN and END a new random
	 * attribute, avoiding one that would complete a run with the two cells to its left or below;
	 * elements outside that range keep theirs, and positions and the grid are unchanged. A value
	 * is drawn even for skipped cells.
	 */
	public void refreshElement() {
		List<eElementAttr> list = crateEleAttrList(elementTypeNum);
		List<eElementAttr> eachList;
		for (int i = 0; i < Row; i++) {
			float f = eleH * i;
			for (int j = 0; j < Column; j++) {
				float f1 = eleW * j;
				eElementAttr attr = eElementAttr.BLUE_RECT;
				eachList = list;
				boolean ret = bCheck2Line(elementArray, i, j);
				if (ret) {
					eachList = filterSpeAttr(elementArray, i, j, eachList);
				}

				int ran = MathUtils.random(0, eachList.size() - 1);
				attr = eachList.get(ran);
				Log.i(TAG, "i = " + i + " ,j = " + j + " ,ret = " + ret
						+ "  ,ran = " + ran);
				if (elementArray[i][j].getAttr().ordinal() > eElementAttr.BEGIN
						.ordinal()
						&& elementArray[i][j].getAttr().ordinal() < eElementAttr.END
								.ordinal()) {
					elementArray[i][j].refresh(attr);
				}
			}
		}
	}

	/**
	 * Arms the hint timer.
	 */
	public void show() {
		tipBeginTime = System.currentTimeMillis();
	}

	/**
	 * Shows the highlight only on an idle, swappable element, centred on the cell in board
	 * coordinates by adding elesMap's source offset.
	 */
	public void setFocus(int row, int col) {
		if (elementArray[row][col].getElementStatus() == 1
				&& elementArray[row][col].getAttr() != eElementAttr.EMPTY
				&& elementArray[row][col].getAttr() != eElementAttr.BLOCK
				&& elementArray[row][col].getAttr() != eElementAttr.NOTILE) {
			focusAni.play();
			float x = elementArray[row][col].getX() + elesMap.getSrcX();
			float y = elementArray[row][col].getY() + elesMap.getSrcY();
			focusAni.setCenterPointPosition(eleW / 2 + x, eleH / 2 + y);
		}
	}

	public void setUnFocus() {
		focusAni.stop();
	}

	public void clearFocus() {
		ele2[1] = ele2[0] = ele1[1] = ele1[0] = -4;
	}

	/**
	 * Advances every tween of this board by the frame delta, so animations and their callbacks run
	 * only while render is called; on BlockGameScreen it also drives the rise timer. Elements in
	 * status 2 or 4 get their own render with the current time, and the pass stops at the first
	 * one that returns true, leaving the rest for the next frame.
	 */
	public synchronized void render(SpriteBatch batch) {
		
		long time = System.currentTimeMillis();
		tweenManager.update(Gdx.graphics.getDeltaTime());
		
		if(this.baseScreen instanceof BlockGameScreen) {
			renderRisingTime(time);
		}
		
		SnapshotArray<Actor> array = elesMap.getChildren();
		if (array.size != Column * Row) {
			Log.e(TAG, "array.size= " + array.size);
		}
		for (int i = 0; i < array.size; i++) {
			Element tmp = (Element) array.get(i);
			if (tmp == null) {
				continue;
			}
			if (tmp.getElementStatus() == 2
					|| tmp.getElementStatus() == 4) {
				if (tmp.render(time)) {
					break;
				}
			}
		}
	}

	/**
	 * Adds the hint check to the normal scene2d action update.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		bShowTips();
	}

	public void setCreateCallBack(CreatedCallBackTask task) {
		createdCallBackTask = task;
	}

	public void create() {
		if (null != createdCallBackTask) {
			createdCallBackTask.createdCallBackTaskRunnable();
		}
	}

	/**
	 * Clears queued kings and arms the hint timer.
	 */
	public void start() {
		bShowKingElement = 0;
		tipBeginTime = System.currentTimeMillis();
	}

	public void pause() {

	}

	/**
	 * Passes one current timestamp to every element's resume.
	 */
	public void resume() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		long dtime = System.currentTimeMillis();
		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			ele.resume(dtime);
		}
	}

	/**
	 * Key events are reported as handled.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public float getHeight() {
		return super.getHeight();
	}

	@Override
	public float getWidth() {
		return super.getWidth();
	}
	/**
	 * Strict inequalities, so a point exactly on the grid's edge is rejected.
	 */
	public boolean checkAvailablePoint(float x, float y) {
		boolean a = (x > touchX);
		boolean b = (x < touchX + touchWith);
		boolean c = (y > touchY);
		boolean d = (y < touchY + touchHeight);
		if (a && b && c && d) {
			return true;
		}

		return false;
	}

	/**
	 * Converts the screen point through the stage camera and, during GameStatus.START inside the
	 * grid, records the cell under it as ele1 and highlights it. Cells come from offset / cell
	 * width, truncated: board at y = 100, elesMap at source y 0 and a touch at y = 250 give (250 -
	 * 100 - 0) / 60 = 2.5, row 2. Only idle elements on playable tiles are picked, while x1 is
	 * stored even outside the grid, arming touchDragged.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 tmp = new Vector3(screenX, screenY, 0);
		try {
			getStage().getCamera().unproject(tmp);
		} catch (Exception e) {
			e.printStackTrace();
			// Without a stage the camera call fails and the touch is not consumed.
			return false;
		}
		x1 = tmp.x;
		y1 = tmp.y;
		Log.i(TAG, "getGameStatus() = " + baseScreen.getGameStatus().ordinal());
		if (checkAvailablePoint(x1, y1)
				&& baseScreen.getGameStatus() == GameStatus.START) {
			Log.i(TAG, "touchDown ->   x1 = " + x1 + " ,y1 = " + y1);
			int tmpR,tmpC;
			tmpR = (int) ((y1 - this.getY() - elesMap.getSrcY()) / this.getEleWidth());
			tmpC = (int) ((x1 - this.getX() - elesMap.getSrcX()) / this.getEleWidth());
			Log.i(TAG, "tmpR = " + tmpR + ", tmpC = " + tmpC);
			int level = baseScreen.getCurrentLevel().level;
			if (elementArray[tmpR][tmpC]
					.getElementStatus() == 1
					&& MyLevelPre.tileData[level][tmpR][tmpC] == 0) {
				
				ele1[0] = tmpR;
				ele1[1] = tmpC;

				Log.i(TAG, "ele1[0] = " + ele1[0] + ", ele1[1] = " + ele1[1]);
				
				setFocus(ele1[0], ele1[1]);
			}
		}

		return true;
	}

	/**
	 * While a touch is active, maps the drag point to a cell and, once it is orthogonally adjacent
	 * to ele1 (row and column differences adding to 1, e.g. (2, 3) to (2, 4)), requests a swap
	 * with back = true and ends the drag, so one drag makes one swap.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (x1 != 0) {
			Vector3 tmp = new Vector3(screenX, screenY, 0);
			try {
				getStage().getCamera().unproject(tmp);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			x2 = tmp.x;
			y2 = tmp.y;
			if (checkAvailablePoint(x2, y2)
					&& baseScreen.getGameStatus() == GameStatus.START) {
				ele2[0] = (int) ((y2 - this.getY() - elesMap.getSrcY()) / this
						.getEleWidth());
				ele2[1] = (int) ((x2 - this.getX() - elesMap.getSrcX()) / this
						.getEleWidth());

				if ((Math.abs(ele1[0] - ele2[0]) + Math.abs(ele1[1] - ele2[1])) == 1) {
					swapElePosition(
							ele1[0],
							ele1[1],
							ele2[0],
							ele2[1], true);
					
					x1 = 0;
					setUnFocus();
					Log.i(TAG, "ele2[0] = " + ele2[0] + ", ele2[1] = "
							+ ele2[1]);
				}
			}

		}

		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releasing zeroes x1, so a later drag needs a new touchDown; the highlight is left as it
		// was.
		x1 = 0;
		return true;
	}

	/**
	 * Tears the board down: removes all children, kills every tween, clears the falling layer and
	 * drops the grid, after which methods that read elementArray can no longer run.
	 */
	public void destory() {
		clear();
		tweenManager.killAll();

		SnapshotArray<Actor> array = destoryElesMap.getChildren();
		if (array.size != Column * Row) {
			Log.e(TAG, "array.size= " + array.size);
		}

		destoryElesMap.clear();

		elementArray = null;
	}
	
	/**
	 * Lists the kings still in elesMap; removed kings are no longer its children.
	 */
	public List<Element> getExistingKings() {
		List<Element> king = new ArrayList<Element>();
		SnapshotArray<Actor> array = elesMap.getChildren();
				
		for (int i = 0; i < array.size; i++) {
			if(((Element) array.get(i)).getAttr() == eElementAttr.KING) {
				king.add(((Element) array.get(i)));
			}
		}
		
		return king;
	}
	
	/**
	 * Replaces a removed king with an image of its animation's last frame that flies to (-220,
	 * height / 4), doubles in size and turns once over 1 s, then removes itself; king.show must be
	 * a MyAnimationActor.
	 */
	public void showKingDestoryToLeft(final Element king) {
		float toX = -220.0f, toY = getHeight() / 4.0f, scale = 2.0f;
		
		final MyImage k = new MyImage(((MyAnimationActor)king.show).getLastKeyFrame());
	
		Timeline.createParallel()
		.push(Tween.to(k, MoveTweenAccessor.XY, 1.0f).target(toX, toY))
		.push(Tween.to(k, MoveTweenAccessor.SCALE, 1.0f).target(scale, scale))
		.push(Tween.to(k, MoveTweenAccessor.ROTATION, 1.0f).target(360))
		.setUserData(k).setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				((MyImage)(source.getUserData())).remove();
			}
			
		}).start(tweenManager);
		k.setOrigin(k.getWidth() / 2, k.getHeight() / 2);
		k.setPosition(king.getX(), king.getY());
		addActor(k);
	}
	
	/**
	 * Same exit as showKingDestoryToLeft, but towards a third of the board's width and at 4x
	 * scale; destoryPre uses it at game end.
	 */
	public void showKingDestoryToMid(final Element king) {
		float toX = getWidth() / 3.0f, toY = getHeight() / 4.0f, scale = 4.0f;
		
		final MyImage k = new MyImage(((MyAnimationActor)king.show).getLastKeyFrame());
	
		Timeline.createParallel()
		.push(Tween.to(k, MoveTweenAccessor.XY, 1.0f).target(toX, toY))
		.push(Tween.to(k, MoveTweenAccessor.SCALE, 1.0f).target(scale, scale))
		.push(Tween.to(k, MoveTweenAccessor.ROTATION, 1.0f).target(360))
		.setUserData(k).setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				((MyImage)(source.getUserData())).remove();
			}
			
		}).start(tweenManager);
		k.setOrigin(k.getWidth() / 2, k.getHeight() / 2);
		k.setPosition(king.getX(), king.getY());
		addActor(k);
	}
	
	/**
	 * Ends play: stops every tween, then starts a 1 s bounce on the first element whose callback
	 * calls baseScreen.timeoutTask(), or calls it at once when the board is empty. Each non-king
	 * element is marked 0x40, shown as a falling copy and disposed, the last king found flies to
	 * the middle, effects stop and elesMap is emptied. The bounce keeps its target after
	 * elesMap.clear(), so its callback still fires while render updates tweens.
	 */
	public void destoryPre() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		Element king = null;
				
		tweenManager.killAll();
		
		if(array != null && array.size > 0) {
			Tween.to(array.get(0), MoveTweenAccessor.X, 1.0f)
				.ease(Bounce.OUT)
				.target(-10)
				.setCallback(new TweenCallback(){

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						baseScreen.timeoutTask();
					}
				
				}).start(tweenManager);
		} else {
			baseScreen.timeoutTask();
		}
		
		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			ele.cleanFallDownData();
			ele.setElementStatus(0x40);
			ele.getAttr().ordinal();
			if(ele.getAttr() != eElementAttr.KING) {
				destoryElesMap.addFallingCopy(ele);
				ele.dispose();
			} else {
				king = ele;
			}
		}
		
		if(king != null) {
			showKingDestoryToMid(king);
		}
		
		firebombAniPool.clear();
		starbombAniPool.clear();
		thunderColAni.stop();
		thunderRowAni.stop();
		elesMap.clear();
		bShowKingElement = 0;
	}

	/**
	 * These logging hooks have empty bodies, so every printEle and printEleError call in this
	 * class does nothing.
	 */
	public void printEle(String tag, Element ele) {
	}

	public void printErrorEle(String tag, Element ele) {
	}

	public void printEleError(String tag, Element ele) {
	}

	public void printEle(Element ele, int spaceNum) {
	}

	public void printEle(Element ele) {
	}

	public void printEle() {
	}

}
