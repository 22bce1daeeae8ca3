/*
 * Shows the levels as a paged grid of blocks, three rows by two columns per page, with each page
 * laid out one screen width to the right of the one before. The constructor must load the stored
 * level data, then the bitmaps, then the positions, because block layout reads level status and
 * bitmap sizes. Soft keys, taps and swipes all lead to selectNext, selectBack or selectLevel. A
 * page change saves every block's x into oldX and raises a direction flag, and update() moves all
 * blocks each frame until they have travelled one screen width. deallocate frees the blocks and
 * bitmaps and turns off the gestures the constructor turned on.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class LevelSelectView extends GameView3D
{
    private Bitmap bitmapNextButton;
    private Bitmap bitmapBackButton;
    private Bitmap bitmapLevelSelectBG;
    private Bitmap bitmapSelectLevelLabel;


    private Point bitmapBackPos;
    private Point bitmapNextPos;
    private Point bitmapLevelSelectScreenPos;
    private Point bitmapLevelSelectLabelPos;

    /**
     * One block per level; initializeLevelBlocks fills it in level order, so index i holds level
     * i+1.
     */
    LevelBlock levelBlocks[];
    /**page currently shown, starting at 1*/
    private int currentPage = 1;
    /**when true, all level blocks update the position to show the next page*/
    private boolean moveToNextPage;
    /** holds old x of all levelblocks uses for moving to the next and previous page*/
    private float oldX[];
    /**
     * Ceiling of NO_OF_LEVELS divided by rows*columns, set in initializeLevelBlocks.
     */
    private int noOfPages;


    int rows,columns;
    private boolean moveToPrevPage;
    /**
     * Pixels moved per update; on a 240 px wide screen that is 14.4 px, so a page turn takes 17
     * updates, the last of which snaps.
     */
    private final float SCROLL_SPEED = 0.06f * GameManager.screenWidth;


    /**
     * Set by handleSwipe so the pointer release that ends a swipe is ignored once and not taken as
     * a tap.
     */
    private boolean isSwiping;
    /**
     * pointerReleased does nothing until a pointer press or key press has reached this view;
     * nothing here sets it back to false.
     */
    private boolean pointerPressedInsideThisView;



    private GameFont pageNumberFont;

    public LevelSelectView()
    {
        ID = Constants.LEVEL_SELECT_VIEW_ID;
        // Must run before initializeLevelBlocks, which asks LevelInfo for each level's status.
        LevelInfo.retrieveStoredLevelData();
        setRowAndColumns();

        loadBitmaps();

        // Positions are computed from bitmap widths and heights, so loadBitmaps has to come first.
        initializeBitmapPositions();
        // Lets swipes reach handleSwipe; deallocate disables them again.
        PlatformService.enableGestures();
    }

    private void setRowAndColumns()
    {
        rows =3;
        columns = 2;
    }

    @Override
    public void update()
    {
        // Once a block is at least one screen width left of its saved x, it is snapped to exactly
        // oldX - screenWidth so rounding never leaves pages misaligned. Every block gets the same
        // step each frame, so clearing the flag inside the loop still lets the remaining blocks
        // snap in the same pass.
        if(moveToNextPage)
        {
            for(int i =0;i<LevelInfo.NO_OF_LEVELS;i++)
            {
                levelBlocks[i].updateX(-SCROLL_SPEED);
                if(oldX[i] - levelBlocks[i].blockPosition.X >= GameManager.screenWidth)
                {
                    levelBlocks[i].blockPosition.X = (int) ((oldX[i] -  GameManager.screenWidth) );
                    levelBlocks[i].resetFontAndStarPositions();
                    moveToNextPage = false;
                }
            }
        }
        // Mirror of the forward scroll: blocks move right and snap to oldX + screenWidth.
        if(moveToPrevPage)
        {
            for(int i =0;i< LevelInfo.NO_OF_LEVELS;i++)
            {
                levelBlocks[i].updateX(SCROLL_SPEED);
                if(levelBlocks[i].blockPosition.X - oldX[i] >= GameManager.screenWidth)
                {
                    levelBlocks[i].blockPosition.X = (int) ((GameManager.screenWidth+ oldX[i]) );
                    levelBlocks[i].resetFontAndStarPositions();
                    moveToPrevPage = false;
                }
            }
        }
        // Runs every frame, whether or not a page is scrolling.
        Selector.update();
    }

    @Override
    public void paint2D_before(Graphics g)
    {

    }

    @Override
    public void paint3D_before(Graphics3D g)
    {
         
    }

    @Override
    public void paint2D_after(Graphics g)
    {

    }

    @Override
    public void paint3D_after(Graphics3D g)
    {

    }

    @Override
    public void paint(Graphics g,float f)
    {

        // Drawing order sets layering: background, title label, blocks, buttons, page number, and
        // the selector last so it lies on top.
        Bitmap.drawBitmap(g,bitmapLevelSelectBG, (int) bitmapLevelSelectScreenPos.X, (int) bitmapLevelSelectScreenPos.Y);
        Bitmap.drawBitmap(g,bitmapSelectLevelLabel, (int) bitmapLevelSelectLabelPos.X, (int) bitmapLevelSelectLabelPos.Y);
        for(int i =0;i<LevelInfo.NO_OF_LEVELS;i++)
            levelBlocks[i].drawLevelBlock(g);

        Bitmap.drawBitmap(g,bitmapBackButton, (int) bitmapBackPos.X, (int) bitmapBackPos.Y);
        // The next button is drawn only when a later page exists; its tap area in pointerReleased
        // stays active regardless, but selectNext checks the page count.
        if(currentPage < noOfPages)
            Bitmap.drawBitmap(g,bitmapNextButton, (int) bitmapNextPos.X, (int) bitmapNextPos.Y);

        // Shows text such as "2 / 3", centred horizontally, with its bottom at 95% of the screen
        // height; with a 240 px screen and a 30 px string it starts at x = 105.
        pageNumberFont.drawString((new StringBuffer()).append(currentPage).append(" / ").append(noOfPages).toString(), g, GameManager.screenWidth/2 - pageNumberFont.stringWidth((new StringBuffer()).append(currentPage).append(" / ").append(noOfPages).toString())/2,getScreenHeightPercent(95) - pageNumberFont.stringHeight() );
        Selector.paint(g);
    }

    @Override
    public void keyPressed(int keyID)
    {
        // Needed because KEYNUM_5 and the middle soft key call pointerReleased directly, which
        // would otherwise return at once.
        pointerPressedInsideThisView = true;
        Selector.keyPressed(keyID);

        // The right soft key pages forward, the left one goes back, and KEYNUM_5 or MIDDLESOFT_KEY
        // act as a tap at the selector position.
        if(keyID == Constants.RIGHTSOFT_KEY)
            selectNext();
        else
        if(keyID == Constants.LEFTSOFT_KEY)
            selectBack();
        else
        if((keyID == Constants.KEYNUM_5 || keyID == Constants.MIDDLESOFT_KEY) && Selector.position!= null)
            pointerReleased(keyID, (int) Selector.position.X, (int) Selector.position.Y);
        }

    @Override
    public void keyReleased(int keyID)
    {
        // Key releases reach the selector only once it has a position.
        if(Selector.position!= null)
            Selector.keyReleased(keyID);
   }

    @Override
    public void keyRepeated(int keyID)
    {

    }

    @Override
    public void pointerPressed(int pointerID, int X, int Y)
    {
        pointerPressedInsideThisView = true;
    }

    private void selectNext()
    {
        // Ignored while any scroll is running, so oldX is not overwritten mid-animation and pages
        // cannot be skipped. currentPage changes at once, so the page number updates before the
        // scroll ends.
        if(!moveToNextPage && !moveToPrevPage && currentPage < noOfPages)
        {
            saveLevelBlockPositions();
            currentPage++;
            moveToNextPage = true;
            Game.playClickSound();
        }
    }

    private void selectBack()
    {
        // Same guard as selectNext; on page 1 it leaves to the menu instead of scrolling.
        if(moveToPrevPage || moveToNextPage )
            return;
        if(currentPage == 1)
        {
            Game.changeView(Constants.VIEW_ID_MENU);
        }
        else
        {
            saveLevelBlockPositions();
            moveToPrevPage = true;
            currentPage--;
            Game.playClickSound();
        }
    }

    /**stores the x position of all level blocks*/
    private void saveLevelBlockPositions()
    {
        // Must run before a direction flag is set, because update measures travel against these
        // values.
        for(int i= 0;i<levelBlocks.length;i++)
        {
            oldX[i] = levelBlocks[i].blockPosition.X;
        }
    }

    @Override
    public void pointerReleased(int pointerID, int X, int Y)
    {
        // Hit tests use strict inequalities, so a tap exactly on an edge misses. The back button
        // is tested before the next button, then the blocks; every block is tested against the
        // open-block bitmap size, and locked blocks are skipped.
        if(!pointerPressedInsideThisView)
            return;
        if(isSwiping)
        {
            // The release that ends a swipe is consumed here and the flag cleared.
            isSwiping  = false;
            return;
        }

        if(X > bitmapBackPos.X && Y > bitmapBackPos.Y && X < bitmapBackPos.X + bitmapBackButton.getWidth() && Y < bitmapBackPos.Y + bitmapBackButton.getHeight() )
        {
            selectBack();
        }
        else
        if(X > bitmapNextPos.X && Y > bitmapNextPos.Y && X < bitmapNextPos.X + bitmapNextButton.getWidth() && Y < bitmapNextPos.Y + bitmapNextButton.getHeight() )
        {
           selectNext();
        }
        else
        {
            for (int i =0; i<levelBlocks.length;i++)
            {
                if (X > levelBlocks[i].blockPosition.X && Y > levelBlocks[i].blockPosition.Y && X < levelBlocks[i].blockPosition.X + LevelBlock.bitmapOpenBlock.getWidth() && Y < levelBlocks[i].blockPosition.Y+  LevelBlock.bitmapOpenBlock.getHeight() && ! levelBlocks[i].isLocked)
                {
                    Game.playClickSound();
                    // Only the first unlocked block hit is selected, then the search stops.
                    selectLevel(levelBlocks[i].levelID);
                    return;
                }
            }

        }
    }

    @Override
    public void pointerDragged(int pointerID, int X, int Y)
    {
    }

    /**
     * Unlike onBackKey, which always goes to the menu, this pages back first and reaches the menu
     * only from page 1.
     */
    public void onBackKeY()
    {
        selectBack();
    }

    @Override
    public void onBackKey()
    {
        Game.changeView(Constants.VIEW_ID_MENU);

    }

    /**
     * A left swipe shows the next page and a right swipe the previous one. isSwiping is set for
     * any direction, so the next release is skipped even when the direction matches neither.
     */
    public void handleSwipe(int direction){
        isSwiping = true;
        if(direction == Constants.LEFTSWIPE)
        {
            selectNext();
        }
        else
        if(direction == Constants.RIGHTSWIPE)
        {
            selectBack();
        }
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void deallocate()
    {
        // Each block is freed before the shared LevelBlock bitmaps are released, and gestures are
        // disabled to match the constructor.
        for(int i=0;i<levelBlocks.length;i++)
        {
            levelBlocks[i].deallocate();
        }
        levelBlocks = null;
        LevelBlock.deallocateBitmaps();

        PlatformService.disableGestures();
        bitmapNextButton = null;
        bitmapBackButton = null;
        bitmapLevelSelectBG = null;
        bitmapSelectLevelLabel = null;
        bitmapLevelSelectScreenPos = null;
        bitmapLevelSelectLabelPos = null;
        bitmapBackPos = null;
        bitmapNextPos = null;

        pageNumberFont = null;
    }

    @Override
    public void accelerometerData(double X, double Y, double z, double min, double max)
    {
    }



    private void loadBitmaps(){
        bitmapNextButton = new Bitmap("level select/forward-button.png");
        bitmapBackButton = new Bitmap("level select/back-button.png");
        bitmapLevelSelectBG = new Bitmap("backGround/bgZoomed");
        bitmapSelectLevelLabel = new Bitmap("level select/level_select_text.png");

        pageNumberFont = new GameFont("fonts/commonFonts");
        // Must load before initializeLevelBlocks, which reads LevelBlock.bitmapLockedBlock sizes.
        LevelBlock.loadBitmaps();
    }

    private void initializeBitmapPositions(){

        // Centres the title label at 48% of the width and 10% of the height.
        bitmapLevelSelectLabelPos = new Point(getScreenWidthPercent(48) - bitmapSelectLevelLabel.getWidth()/2  , getScreenHeightPercent(10) - bitmapSelectLevelLabel.getHeight()/2 );
        bitmapLevelSelectScreenPos = new Point(0, 0);
        // Back button sits 4% of the width from the left edge with its bottom at 90% of the
        // height; the next button mirrors it from the right edge.
        bitmapBackPos = new Point(0.04f * GameManager.screenWidth , 0.9f*GameManager.screenHeight - bitmapBackButton.getHeight());
        bitmapNextPos = new Point(GameManager.screenWidth - bitmapNextButton.getWidth() - 0.04f * GameManager.screenWidth, 0.9f*GameManager.screenHeight-bitmapNextButton.getHeight());
        initializeLevelBlocks();
    }
    /**
     * Percentages of the screen: the first block's corner is at 23.5% width and 30.2% height, with
     * gaps of 8% of the width between columns and 4% of the width, not the height, between rows.
     */
    float firstPreOffsetX =  23.5f, firstPreOffsetY = 30.2f;
    float postOffsetX =8, postOffsetY = 4;

    /**
     * Block x = page*screenWidth + first offset + column*(block width + gap), and y is built the
     * same way from rows. On a 240x320 screen with 60x50 blocks the offsets become (56,96) and the
     * gaps (19,9), so page 2, row 2, column 2 lands at (375,155). The method returns once the last
     * level is placed, so the final page may be partly filled.
     */
    private void initializeLevelBlocks(){

        int levelsPerPage  = rows*columns;
        noOfPages = getNoOfPages(LevelInfo.NO_OF_LEVELS,levelsPerPage );
        levelBlocks = new LevelBlock[LevelInfo.NO_OF_LEVELS];
        oldX = new float[levelBlocks.length];
        Point firstPreOffset = new Point(getScreenWidthPercent(firstPreOffsetX),getScreenHeightPercent(firstPreOffsetY));
        Point preOffset = new Point(firstPreOffset.X, firstPreOffset.Y);
        Point postOffset = new Point(getScreenWidthPercent(postOffsetX), getScreenWidthPercent(postOffsetY));


        Point position = new Point();

        byte levelID =1, levelIndex =0,levelStatus ;

        for(int page = 0; page < noOfPages; page++ )
        {
            preOffset.X = firstPreOffset.X + GameManager.screenWidth * page;

            for(int i=0;i<rows;i++)
            {
                for(int j =0;j<columns;j++)
                {
                    levelStatus = LevelInfo.getLevelStatus(levelID);
                    position =  new Point(preOffset.X + j*(LevelBlock.bitmapLockedBlock.getWidth() + postOffset.X),preOffset.Y + i*(LevelBlock.bitmapLockedBlock.getHeight() + postOffset.Y));
                    levelBlocks[levelIndex] =  new LevelBlock(position,levelID,levelStatus);
                    levelIndex++;levelID++;
                    if(levelID > LevelInfo.NO_OF_LEVELS)
                        return;
                }
            }
        }
    }

    /**
     * Ceiling division: 14 levels at 6 per page gives 2 remainder 2, so 3 pages.
     */
    private int getNoOfPages(int noOfLevels, int levelsPerPage){
        if(noOfLevels % levelsPerPage == 0 )
            return noOfLevels/levelsPerPage;
        else
            return (noOfLevels/levelsPerPage) + 1;
    }

    @Override
    public void paint(Graphics g) {
        // Delegates with 1 as the float argument.
        paint(g,1);
    }

    private void selectLevel(int levelID){
        LevelInfo.currentLevelID = levelID;
        LevelInfo.setLevelInfo(levelID);
        // Levels 1 to 3 open the help view first, with its fromGamePlayView flag set; later levels
        // go straight to gameplay.
        if(levelID <= 3)
        {
            HelpView.fromGamePlayView = true;
            Game.changeView(Constants.VIEW_ID_HELP);
        }
        else
            Game.changeView(Constants.VIEW_ID_GAMEPLAY_VIEW);

    }

    /**
     * Both helpers compute in float and cast to int, so fractions are truncated toward zero.
     */
    public static int getScreenWidthPercent(float i)
    {
        return (int) (GameManager.screenWidth * i /100);
    }

    public static int getScreenHeightPercent(float i)
    {
        return (int) (GameManager.screenHeight * i /100.0f);
    }

}
