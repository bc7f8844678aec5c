/*
 * Loads the game's images through a libGDX AssetManager and publishes the regions in public static
 * fields that other code reads directly. Atlases are queued in two sets: start and list, or
 * normal, result and effect. Queuing one set first frees and clears the other if the manager still
 * holds it. Once the manager has finished loading, loadMainMenuScreenImg or loadNormalImg copies
 * regions out of the atlases that are loaded, and each chains on to the related loaders. Five font
 * textures are created outside the manager by loadFnt and released by unloadFnt or dispose;
 * dispose also releases the audio singleton and the manager.
 */
package com.game.assets;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.audioManager.AudioMng;

/**
 * Registered as the manager's error listener in initManagePck, so failed loads reach error below.
 */
public class Assets implements AssetErrorListener {

    public static TextureAtlas startAtlas;

    public static TextureRegion Trlogo;

    public static TextureRegion Trbtnplay;

    public static TextureRegion Trbtnmore;

    public static TextureRegion Trmainbg;

    public static TextureRegion Trmusicoff;

    public static TextureRegion Trmusicon;

    public static TextureRegion Trrate;

    public static TextureRegion Trpaihang;

    public static TextureRegion Trbeijingkuang1;

    public static TextureRegion Trbeijingkuang2;

    public static TextureAtlas listAtlas;

    /**
     * Filled by split in loadListImg as [row][column]; the strip is cut into a single row, so the
     * cells are lvnumberTr[0][0] to lvnumberTr[0][9].
     */
    public static TextureRegion lvnumberTr[][];

    /**
     * The four size-4 arrays are filled by one loop in loadListImg from names numbered 1 to 4, so
     * index i holds the region with suffix i + 1.
     */
    public static TextureRegion lockbgTr[] = new TextureRegion[4];

    public static TextureRegion questionTr[] = new TextureRegion[4];

    public static TextureRegion unStarTr[] = new TextureRegion[4];

    /**
     * Index 2 is first set from the list atlas, then replaced by loadNormalImg with the normal
     * atlas's s3, so after a game load this array mixes regions from two atlases.
     */
    public static TextureAtlas.AtlasRegion scoreTr[] = new TextureAtlas.AtlasRegion[4];

    public static TextureRegion starTr;

    public static TextureRegion Trlocklv;

    public static TextureRegion Trlevelbg;

    public static TextureRegion Trleveltitle;

    public static TextureRegion Trtop;

    public static TextureRegion Trbuttom;

    public static TextureAtlas resultAtlas;

    public static TextureRegion TrwinBg;

    public static TextureRegion TrfailBg;

    public static TextureRegion Trmenu;

    public static TextureRegion TrmenuClk;

    public static TextureRegion Trresume;

    public static TextureRegion TrresumeClk;

    public static TextureRegion TrBtnRetry;

    public static TextureRegion TrBtnRetry2;

    public static TextureRegion TrBtnMenu;

    public static TextureRegion TrBtnMenu2;

    public static TextureAtlas.AtlasRegion TrRetbestscore;

    public static TextureRegion Trnext;

    public static TextureRegion Trretry;

    public static TextureRegion TrretryClk;

    public static TextureRegion TrmbtnMore;

    public static TextureRegion Trshadow;

    public static TextureAtlas.AtlasRegion Arretnumber;

    public static TextureRegion TrpauseText;

    public static TextureRegion TrgamecompleteBg;

    public static TextureRegion TrWinBestScore;

    public static TextureRegion TrbscoreNum;

    /**
     * The five Texture fields are created by loadFnt straight from files, not through managerPck,
     * so clearing the manager does not free them.
     */
    public static Texture Trfnt_collect_move;

    public static Texture Trfnt_collect_move_green;

    public static Texture Trfnt_score;

    public static Texture Trfnt_colleted_tips;

    public static Texture Trfnt_move_count;

    public static TextureAtlas normalAtlas;

    public static TextureRegion Trclassic;

    public static TextureRegion Trtile;

    public static TextureRegion Trtile2;

    /**
     * Each of the seven j arrays holds three regions whose names join two digits; for example,
     * Trj3[2] comes from region j32.
     */
    public static TextureRegion Trj1[] = new TextureRegion[3];

    public static TextureRegion Trj2[] = new TextureRegion[3];

    public static TextureRegion Trj3[] = new TextureRegion[3];

    public static TextureRegion Trj4[] = new TextureRegion[3];

    public static TextureRegion Trj5[] = new TextureRegion[3];

    public static TextureRegion Trj6[] = new TextureRegion[3];

    public static TextureRegion Trj7[] = new TextureRegion[3];

    public static TextureRegion Trj8;

    public static TextureRegion[] Trstareffect = new TextureRegion[4];

    public static TextureRegion Trnostareffect;

    public static TextureRegion Trrightshu;

    public static TextureRegion Trshangheng;

    public static TextureRegion Trneijiao;

    public static TextureRegion Trwaijiao;

    public static TextureRegion Trtargeted;

    public static TextureRegion Trtargeted2;

    public static TextureRegion Trhand;

    public static TextureRegion TrhintH1;

    public static TextureRegion TrhintH2;

    public static TextureRegion TrhintH3;

    public static TextureRegion TrhintH4;

    /**
     * Built in loadNormalImg from TrhintH1 to TrhintH4 in that order; it is null until that runs
     * with the normal atlas loaded.
     */
    public static TextureRegion[] TrhintHArray;

    public static TextureRegion TrhintV1;

    public static TextureRegion TrhintV2;

    public static TextureRegion TrhintV3;

    public static TextureRegion TrhintV4;

    public static TextureRegion[] TrhintVArray;

    public static TextureRegion Trtimebackground;

    public static TextureRegion Trtimer;

    public static TextureRegion Trtimeless;

    public static TextureRegion Trlevel;

    public static TextureRegion Trscore;

    public static TextureRegion Trbestscore;

    public static TextureRegion Trpause;

    public static TextureRegion Trlay3;

    public static TextureRegion Trlay32;

    public static TextureRegion Trlay33;

    public static TextureRegion Trwhite;

    public static TextureRegion Trwhite2;

    public static TextureRegion Trwhite3;

    public static TextureRegion Trgold;

    public static TextureRegion Trgold2;

    public static TextureRegion Trgold3;

    public static TextureRegion Trrect;

    /**
     * One-slot array holding the normal atlas region xing.
     */
    public static TextureRegion[] TrKingStar1 = new TextureRegion[1];

    public static TextureRegion Trguang;

    public static TextureRegion TrTimerBg;

    public static TextureRegion TrpTime;

    public static TextureRegion Trgo;

    public static TextureRegion Trready;

    public static TextureRegion Trice;

    public static TextureRegion Trscorefont;

    public static TextureRegion Trtip1;

    public static TextureRegion Trtip2;

    public static TextureRegion Trrank;

    public static TextureRegion Trtran;

    public static TextureAtlas.AtlasRegion levelTr;

    /**
     * Set by loadListImg from the list atlas and then reassigned by loadNormalImg from the normal
     * atlas, so it holds whichever of the two ran last.
     */
    public static TextureAtlas.AtlasRegion Arnumber;

    public static TextureRegion Trgamebg;

    public static TextureRegion Trwucai;

    public static TextureRegion Trbombbg;

    public static TextureRegion Trcollectbg;

    public static TextureAtlas.AtlasRegion Trcollect_number;

    public static TextureRegion Trcollectgroup;

    public static TextureAtlas.AtlasRegion Trmove_number;

    public static TextureRegion Trdaojunbxbk;

    public static TextureRegion Trget;

    /**
     * Five frames each, from regions thunder0 to thunder4 and ebomb0 to ebomb4 in the effect
     * atlas.
     */
    public static TextureRegion[] TrthunderArray =new TextureRegion[5];

    public static TextureRegion[] TrebombArray=new TextureRegion[5];

    public static TextureAtlas effectAtlas;

    /**
     * Each path is the key passed to load, isLoaded, get and unload, so the same string must be
     * used in every one of those calls.
     */
    public static final String startPath = "data/start/start.pack";

    private static final String listPath = "data/list/list.pack";

    private static final String normalPath = "data/ngame/pack.atlas";

    private static final String resultPath = "data/result/result.pack";

    private static final String effectPath = "data/effect/effect.pack";

    private final String TAG = "Assets";

    public AssetManager managerPck = null;

    /**
     * Static and rebuilt on every initManagePck call; the loaders installed last read files
     * through it.
     */
    public static ResolutionFileResolver resolver;

    /**
     * Eleven frames, from regions box_exp0 to box_exp10, filled by loadeffectImage.
     */
    public static TextureRegion TrEleDestoryArray[] = new TextureRegion[11];

    /**
     * The manager exists as soon as construction ends, so the load methods can be called right
     * away.
     */
    public Assets() {
        create();
    }

    public void create() {
        initManagePck();
    }

    /**
     * Also called lazily by loadMenuPacks and loadGamePacks whenever managerPck is null.
     */
    public void initManagePck() {
        // A new manager is made on each call, and the field is reassigned to it.
        managerPck = new AssetManager();

        // These loaders are replaced by the two setLoader calls at the end of this method, once
        // resolver has been rebuilt.
        managerPck.setLoader(Texture.class, new TextureLoader(resolver));
        managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));

        // libGDX uses this manager to reload managed textures after the graphics context is lost.
        Texture.setAssetManager(managerPck);

        // ResolutionFileResolver looks first in a folder named by the chosen suffix; with one
        // entry it always chooses it, so data/start/start.pack is tried as
        // data/start/.480800/start.pack before falling back to the plain path.
        ResolutionFileResolver.Resolution[] resolutions={new ResolutionFileResolver.Resolution(480, 800, ".480800") };
        resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);

        // With a listener set, the manager reports load failures to error instead of throwing
        // them.
        managerPck.setErrorListener(this);
        managerPck.setLoader(Texture.class, new TextureLoader(resolver));
        managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));

    }

    /**
     * Linear filtering on both minification and magnification keeps these textures smooth when
     * scaled. Each call creates five new textures.
     */
    public void loadFnt() {
        Trfnt_collect_move = new Texture(Gdx.files.internal("data/collect_move_0.png"));
        Trfnt_collect_move.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Trfnt_collect_move_green = new Texture(Gdx.files.internal("data/collect_move_green_0.png"));
        Trfnt_collect_move_green.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Trfnt_score = new Texture(Gdx.files.internal("data/score_0.png"));
        Trfnt_score.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        Trfnt_colleted_tips = new Texture(Gdx.files.internal("data/ngame/colleted_tips_0.png"));
        Trfnt_colleted_tips.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Trfnt_move_count = new Texture(Gdx.files.internal("data/ngame/move_count_0.png"));
        Trfnt_move_count.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Each texture is checked separately, so a partly run loadFnt can still be undone.
     * Trfnt_collect_move is cleared, so the next loadMainMenuScreenImg loads them all again.
     */
    public void unloadFnt() {
        if (Trfnt_collect_move != null){
            Trfnt_collect_move.dispose();
            Trfnt_collect_move = null;
        }

        if (Trfnt_collect_move_green != null){
            Trfnt_collect_move_green.dispose();
        }

        if (Trfnt_score != null){
            Trfnt_score.dispose();
        }

        if (Trfnt_colleted_tips != null){
            Trfnt_colleted_tips.dispose();
        }

        if (Trfnt_move_count != null){
            Trfnt_move_count.dispose();
        }
    }

    /**
     * Called only from loadGamePacks when the manager still holds startAtlas. Any exception is
     * printed and swallowed, so the caller goes on to clear the manager.
     */
    private void freeMenuPacks() {
        try {
            managerPck.unload(startPath);
            managerPck.unload(listPath);
            startAtlas.dispose();
            listAtlas.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The atlas fields are set to null so the normalAtlas guard in loadMenuPacks stays false until
     * loadNormalImg fetches the atlas again.
     */
    private void freeGamePacks() {
        try {
            managerPck.unload(normalPath);
            managerPck.unload(resultPath);
            managerPck.unload(effectPath);
            normalAtlas.dispose();
            resultAtlas.dispose();
            effectAtlas.dispose();
            normalAtlas = null;
            resultAtlas = null;
            effectAtlas = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadMenuPacks() {
        // containsAsset checks that this manager still holds the very atlas object kept in the
        // field; clear then drops everything else it holds or has queued.
        if (normalAtlas != null && managerPck != null && managerPck.containsAsset(normalAtlas)) {
            freeGamePacks();
            managerPck.clear();
        }

        if (managerPck == null) {
            initManagePck();
        }

        // Queuing only; isLoaded turns true after the manager's update or finishLoading has
        // processed these, and the caller must drive that before loadMainMenuScreenImg.
        managerPck.load(startPath, TextureAtlas.class);
        managerPck.load(listPath, TextureAtlas.class);
        Log.i(TAG, "loadMenuPacks");
    }

    /**
     * Mirror of loadMenuPacks: frees the menu packs, if this manager holds them, before queuing the
     * game, result and effect packs.
     */
    public void loadGamePacks() {
        // Same pattern as loadMenuPacks, keyed on startAtlas, which freeMenuPacks does not set to
        // null.
        if (startAtlas != null && managerPck != null && managerPck.containsAsset(startAtlas)) {
            freeMenuPacks();
            managerPck.clear();
        }

        if (managerPck == null) {
            initManagePck();
        }
        // The three game atlases are only queued here; loadNormalImg reads them once loading has
        // finished.
        managerPck.load(normalPath, TextureAtlas.class);
        managerPck.load(resultPath, TextureAtlas.class);
        managerPck.load(effectPath, TextureAtlas.class);
        Log.i(TAG, "loadGamePacks");
    }


    /**
     * Needs managerPck to be non-null. If the start atlas is not loaded yet, its fields keep their
     * earlier values, but the list regions and fonts are still attempted.
     */
    public void loadMainMenuScreenImg() {
        Log.i(TAG, "loadMainMenuScreenImg");
        if (managerPck.isLoaded(startPath, TextureAtlas.class)) {
            startAtlas = managerPck.get(startPath, TextureAtlas.class);
            Trbtnmore = startAtlas.findRegion("btnmore");
            Trbtnplay = startAtlas.findRegion("btnplay");
            Trlogo = startAtlas.findRegion("logo");
            Trmusicoff = startAtlas.findRegion("musicoff");
            Trmusicon = startAtlas.findRegion("musicon");
            Trrate = startAtlas.findRegion("rate");
            Trpaihang = startAtlas.findRegion("paihang");
            Trmainbg = startAtlas.findRegion("mainbg");
            Trbeijingkuang1 = startAtlas.findRegion("beijingkuang1");
            Trbeijingkuang2 = startAtlas.findRegion("beijingkuang2");


        }
        loadListImg();
        // This one field stands in for all five font textures; unloadFnt clears only this field,
        // which makes the next call here rebuild all five.
        if (Trfnt_collect_move == null){
            loadFnt();
        }
    }

    public void loadListImg() {
        // Skipped entirely when the list atlas is not loaded, leaving every list field as it was.
        if (managerPck.isLoaded(listPath, TextureAtlas.class)) {
            listAtlas = managerPck.get(listPath, TextureAtlas.class);
            TextureAtlas.AtlasRegion tr = listAtlas.findRegion("lvnumber");
            Arnumber = tr;
            // the level number strip holds the ten digits side by side
            lvnumberTr = tr.split(tr.getRegionWidth() / 10, tr.getRegionHeight());
            for (int i = 0; i < 4; i++) {
                // The four indices read four name families: level, s, locks and star, each with
                // suffixes 1 to 4.
                lockbgTr[i] = listAtlas.findRegion("level" + (i + 1));
                scoreTr[i] = listAtlas.findRegion("s" + (i + 1));
                questionTr[i] = listAtlas.findRegion("locks" + (i + 1));
                unStarTr[i] = listAtlas.findRegion("star" + (i + 1));
            }
            levelTr = listAtlas.findRegion("f1");
            Trlocklv = listAtlas.findRegion("lock");
            starTr = listAtlas.findRegion("star");
            Trlevelbg = listAtlas.findRegion("levelbg");
            Trleveltitle = listAtlas.findRegion("leveltitle");
            Trtop = listAtlas.findRegion("top");
            Trbuttom = listAtlas.findRegion("bottom");
        }
    }

    /**
     * Fills the game regions, then always chains to the result and then the effect regions. A
     * single call after loadGamePacks finishes sets up all three atlases.
     */
    public void loadNormalImg() {
        // findRegion returns null for a missing name, so any region absent from the atlas leaves
        // its field null rather than failing here.
        if (managerPck.isLoaded(normalPath, TextureAtlas.class)) {
            normalAtlas = managerPck.get(normalPath, TextureAtlas.class);
            Trclassic = normalAtlas.findRegion("classicbg");
            Trgamebg = normalAtlas.findRegion("gamebg");
            Trwucai = normalAtlas.findRegion("wucai");
            Trbombbg = normalAtlas.findRegion("bombbg");
            Trcollectbg = normalAtlas.findRegion("collectbg");
            Trcollectgroup = normalAtlas.findRegion("collectgroup");
            // The seven loops read names j10 to j12, j20 to j22, and so on up to j70 to j72.
            for (int i = 0; i < 3; i++) {
                Trj1[i] = normalAtlas.findRegion("j1" + i);
            }
            for (int i = 0; i < 3; i++) {
                Trj2[i] = normalAtlas.findRegion("j2" + i);
            }
            for (int i = 0; i < 3; i++) {
                Trj3[i] = normalAtlas.findRegion("j3" + i);
            }
            for (int i = 0; i < 3; i++) {
                Trj4[i] = normalAtlas.findRegion("j4" + i);
            }
            for (int i = 0; i < 3; i++) {
                Trj5[i] = normalAtlas.findRegion("j5" + i);
            }
            for (int i = 0; i < 3; i++) {
                Trj6[i] = normalAtlas.findRegion("j6" + i);
            }
            for (int i = 0; i < 3; i++) {
                Trj7[i] = normalAtlas.findRegion("j7" + i);
            }
            Trj8 = normalAtlas.findRegion("j8");

            Trrightshu = normalAtlas.findRegion("rightshu");
            Trshangheng = normalAtlas.findRegion("shangheng");
            Trneijiao = normalAtlas.findRegion("neijiao");
            Trwaijiao = normalAtlas.findRegion("waijiao");
            Trtargeted = normalAtlas.findRegion("targeted");
            Trtargeted2 = normalAtlas.findRegion("targeted2");
            Trhand = normalAtlas.findRegion("hand");

            TrhintH1 = normalAtlas.findRegion("hintH1");
            TrhintH2 = normalAtlas.findRegion("hintH2");
            TrhintH3 = normalAtlas.findRegion("hintH3");
            TrhintH4 = normalAtlas.findRegion("hintH4");
            // Rebuilt on every successful call, in the order the four hint regions were fetched.
            TrhintHArray = new TextureRegion[]{TrhintH1, TrhintH2, TrhintH3, TrhintH4};

            TrhintV1 = normalAtlas.findRegion("hintV1");
            TrhintV2 = normalAtlas.findRegion("hintV2");
            TrhintV3 = normalAtlas.findRegion("hintV3");
            TrhintV4 = normalAtlas.findRegion("hintV4");
            TrhintVArray = new TextureRegion[]{TrhintV1, TrhintV2, TrhintV3, TrhintV4};

            Trtile = normalAtlas.findRegion("tile");
            Trtile2 = normalAtlas.findRegion("tile2");
            Trtimebackground = normalAtlas.findRegion("timebackground");
            Trtimer = normalAtlas.findRegion("time");
            Trtimeless = normalAtlas.findRegion("timeless");

            Trlevel = normalAtlas.findRegion("level");
            Trscore = normalAtlas.findRegion("scorescore");
            Trbestscore = normalAtlas.findRegion("best");
            Trscorefont = normalAtlas.findRegion("scorefont");

            Trpause = normalAtlas.findRegion("gamepause");

            Trlay3 = normalAtlas.findRegion("lay");
            Trlay32 = normalAtlas.findRegion("lay2");
            Trlay33 = normalAtlas.findRegion("lay3");

            Trwhite = normalAtlas.findRegion("white");
            Trwhite2 = normalAtlas.findRegion("white2");
            Trwhite3 = normalAtlas.findRegion("white3");

            Trgold = normalAtlas.findRegion("gold");
            Trgold2 = normalAtlas.findRegion("gold2");
            Trgold3 = normalAtlas.findRegion("gold3");

            normalAtlas.findRegion("run");
            Trrect = normalAtlas.findRegion("rect");

            TrKingStar1[0] = normalAtlas.findRegion("xing");
            Trguang = normalAtlas.findRegion("guang");

            TrTimerBg = normalAtlas.findRegion("time_frame");
            TrpTime = normalAtlas.findRegion("pTime0");
            Trgo = normalAtlas.findRegion("go");

            Trready = normalAtlas.findRegion("ready");

            Trice = normalAtlas.findRegion("ice");
            Trtip1 = normalAtlas.findRegion("tip1");
            Trtip2 = normalAtlas.findRegion("tip2");

            Trrank = normalAtlas.findRegion("rank");
            Trtran = normalAtlas.findRegion("tran");

            // This overwrites the list atlas's entry at index 2 only; indices 0, 1 and 3 keep
            // their list atlas regions.
            scoreTr[2] = normalAtlas.findRegion("s3");

            Arnumber = normalAtlas.findRegion("lvnumber");

            Trget = normalAtlas.findRegion("get");
            Trdaojunbxbk = normalAtlas.findRegion("daojunbxbk");
            Trmove_number = normalAtlas.findRegion("move_number");
            Trcollect_number = normalAtlas.findRegion("collect_number");

        }
        // Runs whether or not the normal atlas was loaded; each chained loader checks its own
        // atlas.
        loadResultImg();
    }

    public void loadResultImg() {
        // Skipped entirely when the result atlas is not loaded.
        if (managerPck.isLoaded(resultPath, TextureAtlas.class)) {
            resultAtlas = managerPck.get(resultPath, TextureAtlas.class);
            TrgamecompleteBg = resultAtlas.findRegion("gamecompleteBg");
            TrWinBestScore = resultAtlas.findRegion("WinBestScore");
            TrwinBg = resultAtlas.findRegion("winBg");
            TrfailBg = resultAtlas.findRegion("failBg");

            Trmenu = resultAtlas.findRegion("mbtnMenu");
            TrmenuClk = resultAtlas.findRegion("mbtnMenu2");
            Trresume = resultAtlas.findRegion("BtnResume");
            TrresumeClk = resultAtlas.findRegion("BtnResume2");

            TrBtnRetry = resultAtlas.findRegion("BtnRetry");
            TrBtnRetry2 = resultAtlas.findRegion("BtnRetry2");

            TrBtnMenu = resultAtlas.findRegion("BtnMenu");
            TrBtnMenu2 = resultAtlas.findRegion("BtnMenu2");

            Trnext = resultAtlas.findRegion("mbtnNext");
            Trretry = resultAtlas.findRegion("mbtnRetry");
            TrretryClk = resultAtlas.findRegion("mbtnRetry2");

            TrmbtnMore = resultAtlas.findRegion("mbtnMore");

            // These star1 to star4 regions come from the result atlas, separate from the list
            // atlas regions with the same names in unStarTr.
            for (int i = 0; i < 4; i++) {
                Trstareffect[i] = resultAtlas.findRegion("star" + (i + 1));
            }
            Trnostareffect = resultAtlas.findRegion("nostar");
            Trshadow = resultAtlas.findRegion("shadow");

            Arretnumber = resultAtlas.findRegion("bscore");
            TrpauseText = resultAtlas.findRegion("titlepause");
            TrRetbestscore = resultAtlas.findRegion("bestscore");
        }
        // Chains on to the effect regions, again whether or not the result atlas was loaded.
        loadeffectImage();
    }

    public void loadeffectImage() {
        if (managerPck.isLoaded(effectPath, TextureAtlas.class)) {
            effectAtlas = managerPck.get(effectPath, TextureAtlas.class);
            // One loop of five fills both effect arrays with matching indices, thunder i and ebomb
            // i.
            for (int i = 0; i < 5; i++) {
                TrthunderArray[i]=effectAtlas.findRegion("thunder"+i);
                TrebombArray[i]=effectAtlas.findRegion("ebomb"+i);
            }
            // Eleven iterations match the eleven slots of TrEleDestoryArray.
            for (int i = 0; i < 11; i++) {
                TrEleDestoryArray[i]=effectAtlas.findRegion("box_exp"+i);
            }
        }
    }

    public void dispose() {
        // getInstance is called twice, once for the null check and once to dispose.
        if (AudioMng.getInstance() != null) {
            AudioMng.getInstance().dispose();
        }
        // The fonts go first because the manager does not own them and clearing it would not
        // release them.
        unloadFnt();
        // Clear and dispose sit in separate try blocks, so a failing clear still lets dispose run.
        try {
            managerPck.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            managerPck.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only logs the descriptor and the throwable; the failed path never counts as loaded, so the
     * load methods skip it and its fields keep their earlier values or null.
     */
    @Override
    public void error(AssetDescriptor asset, Throwable t) {
        Log.i(TAG, "fileName = " + asset.fileName + " type = " + asset.type + "t" + t.toString());
    }
}
