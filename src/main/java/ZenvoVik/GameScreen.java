/*
 * Runs a tile-collapse food game screen: a 10 by 10 board of random food tiles is shown through a
 * TiledLayer, a hand cursor moves one cell at a time, and firing on a group of two or more equal
 * adjacent tiles clears it, lets column contents fall, closes up empty columns and scores the
 * group. update() drives each tick: it counts down the level intro and then calls resetLevel to
 * build the board, polls keys through handleInput, animates the selected group, and, once no group
 * is left, sends the remaining tiles to the score bar and opens a MealScene. While a MealScene
 * exists, paint and update hand over to it, and fire either starts the next level or, once score
 * reaches 100, fires the transition to the game-over screen. startAnimationTimer locks input until
 * an InputEnableTask runs after 250 ms, which limits each move or collection to one per lock.
 */
package ZenvoVik;

import com.rennolix.efw.manager.Screen;
import com.rennolix.efw.manager.ScreenEvent;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

import unnamed.AnimatedSprite;
import unnamed.BarScene;
import unnamed.CanvasManager;
import unnamed.Effect;
import unnamed.GameConfig;
import unnamed.ImageCache;
import unnamed.LookupTables;
import unnamed.RandomUtil;
import unnamed.ScoreBoard;
import unnamed.SlotRegistry;
import unnamed.SpriteLayer;
import unnamed.TileMap;
import unnamed.Utils;
import unnamed.Viewport;

public final class GameScreen extends Screen {

    /**
     * Tile indices in objects.png that pick the ScoreBoard label and the animation frames; a board
     * value of 0 is treated everywhere as an empty cell.
     */
    private static final int TILE_RUSTY_CAN = 19;
    private static final int TILE_APPLE = 6;
    private static final int TILE_BANANA = 11;
    private static final int TILE_FISH = 15;
    private static final int TILE_BOTTLE = 1;
    private static final int TILE_RUINED_CAN = 24;

    /**
     * Base tile of each of the three menu rows; the highlighted row gets its base plus 3.
     */
    private int[] menuOffsets = new int[]{3, 2, 1};
    /**
     * Food pools chosen by handIndex; start sets handIndex to 2, so boards are filled from
     * FOODS_6.
     */
    private int[][] tileSets = new int[][]{LookupTables.FOODS_4, LookupTables.FOODS_5, LookupTables.FOODS_6};

    private TiledLayer boardLayer;
    private TileMap movesDisplay;
    private TileMap scoreDisplay;

    private SpriteLayer backgroundGroup;
    private SpriteLayer hudGroup;
    private LayerManager layerManager;

    /**
     * {row, col} under the hand, recomputed by updateCursorCell on every call, even when the move
     * is rejected.
     */
    private int[] cursorCell;

    /**
     * Cleared when the game-over transition fires; while false and no MealScene exists, paint and
     * update do nothing.
     */
    public static boolean active;
    private static boolean busy;

    /**
     * Level beendet, keine Züge mehr möglich
     */
    private boolean settling;

    /**
     * Intro-Level werden angezeigt
     */
    private boolean introPlaying;

    /**
     * In resetLevel a true value empties the board, hides the hand and queues the intro instead of
     * letting play begin, and is then set false so the next resetLevel yields a playable board.
     */
    private boolean firstRun;
    /**
     * Set once the remaining tiles have been sent to the score bar, so that happens only once per
     * settling phase; resetLevel clears it.
     */
    private boolean boardCleared;

    /**
     * Ticks left before the intro ends and resetLevel rebuilds the board; always set to 30.
     */
    private int introFrames;
    /**
     * Tick countdown: 60 after the leftover tiles are sent to the bar, 40 after the MealScene is
     * created.
     */
    private int clearDelay;
    /**
     * Width of the part of the board that still holds tiles; starts at GameConfig.columns and
     * shrinks by the number of columns emptied, and the move check scans only col < columns.
     */
    private int columns;
    /**
     * Non-empty cells counted after a collection; when no move is left they are added to score,
     * e.g. 7 tiles left gives score + 7.
     */
    private int cellsLeft;

    /**
     * game stats
     */
    private int score;
    /**
     * Raised by one after each finished meal while score is below 100; reset to 1 together with
     * score once resetLevel sees score at 100 or more.
     */
    private int level = 1;

    /**
     * data for board & sprites
     */
    private int[][] board;
    private AnimatedSprite handSprite;
    private AnimatedSprite topBase;
    private AnimatedSprite leftBase;
    private AnimatedSprite rightBase;

    /**
     * UI
     */
    private int handDx;
    private int handDy;
    /**
     * Set to tileWidth and used for both horizontal and vertical moves.
     */
    private int moveStep;

    /**
     * Group under the cursor as int[]{row, col} entries, filled by collectGroup.
     */
    private Vector selectedCells;

    /**
     * False from startAnimationTimer until enableInput runs; movement and collection are ignored
     * meanwhile.
     */
    private boolean inputEnabled;

    private boolean wasReset;

    /* animation timers and counters */

    private Timer animationTimer;
    /**
     * Board value under the cursor at the last accepted move.
     */
    private int selectedType;
    /**
     * Type of the previous selection, used to repaint that group with its real tile before a new
     * group is selected.
     */
    private int savedType;
    /**
     * Points for the current group: size * size * 10 for two or more cells, else 0.
     */
    private int bonusPoints;
    /**
     * Running sum of collected bonusPoints, shown in movesDisplay.
     */
    private int accumulated;
    /**
     * Frame list cycled into the animated tile; animIndex wraps at animFrameCount.
     */
    private int[] animFrames;
    private int animIndex;
    private int animFrameCount;
    /**
     * Index returned by createAnimatedTile; cells set to it show the current animation frame.
     */
    private int animatedTileIndex;
    private int[] digits;

    /**
     * Selects both the food pool in tileSets and the highlighted menu row.
     */
    private int handIndex;
    private MealScene mealScene;
    private ScoreBoard scoreBoard;
    /**
     * The man's weight in kg; the game-over page stays as many ticks
     */
    public static int weight;
    private BarScene scoreBar;
    private LevelIndicator levelIntro;
    /**
     * Guards start so the screen is built once; release clears it so the next start rebuilds.
     */
    private boolean initialized;

    /**
     * Initialisierung
     **/

    public GameScreen() {
        // Menü Positionen

        GameConfig.handPositions = new int[][]{{83, 56}, {83, 66}, {83, 76}};
        GameConfig.handOffsetX = 11;
        GameConfig.handOffsetY = 8;
        GameConfig.boardX = 10;
        GameConfig.boardY = 10;
        GameConfig.tileWidth = 11;
        GameConfig.tileHeight = 11;
        GameConfig.columns = 10;
        GameConfig.rows = 10;
        GameConfig.maxMoves = 50;
        // Rows first, columns second, matching the [row][col] indexing used throughout.
        board = new int[GameConfig.rows][GameConfig.columns];
        GameConfig.gradientWidth = ImageCache.getInstance().getImage("/pictures/bar/gradient" +
                ".png").getWidth();
    }

    public final void start() {
        // Builds only once per release; firstRun makes this first resetLevel show the intro over
        // an empty board, and the board is filled when the intro ends.
        if (!initialized) {
            handIndex = 2;
            weight = 100;
            firstRun = true;
            this.resetLevel();
            initialized = true;
        }
    }

    /**
     * Rebuilds all per-level state, sprites and layers. It runs from start and again each time the
     * intro countdown reaches zero, so a new level always gets a fresh board, fresh HUD and full
     * width.
     */
    private void resetLevel() {
        System.out.println("!!!!!!!!!!!!INIT!!!!!!!!!!");
        // The ScoreBoard survives between levels, but its points are cleared each time.
        if (scoreBoard == null) {
            scoreBoard = new ScoreBoard();
        } else {
            scoreBoard.clearPoints();
        }
        if (mealScene != null) {
            mealScene.release();
            mealScene = null;
        }
        System.out.println("barMenu = " + scoreBar);

        if (scoreBar != null) {
            scoreBar.release();
            scoreBar = null;
        }
        System.out.println("barMenu = " + scoreBar);

        // After the release above scoreBar is always null here, so every level gets a new
        // BarScene.
        if (scoreBar == null) {
            scoreBar = new BarScene();
        }

        // Score carries over from level to level and is reset together with level only once it has
        // reached 100.
        if (score >= 100) {
            score = 0;
            level = 1;
        }
        System.out.println("levelShowIntro = " + levelIntro);
        // The level indicator is dropped when play starts, so it shows only during the intro
        // unless the firstRun branch below creates a new one.
        if (levelIntro != null) {
            levelIntro.release();
            levelIntro = null;
        }
        System.out.println("levelShowIntro = " + levelIntro);

        boardCleared = false;
        introPlaying = false;
        wasReset = false;
        settling = false;

        busy = false;
        active = true;
        inputEnabled = true;

        // Restores the full board width that collections had shrunk.
        columns = GameConfig.columns;
        moveStep = GameConfig.tileWidth;

        selectedCells = new Vector();

        bonusPoints = 0;
        accumulated = 0;
        // Both HUD digit rows start by showing 0.
        digits = Utils.toDigits(0);

        animIndex = 0;

        leftBase = new AnimatedSprite("/pictures/baseLeft.png", ImageCache.getInstance()
                .getImage("/pictures/baseLeft.png").getWidth(), ImageCache.getInstance()
                .getImage("/pictures/baseLeft.png").getHeight());
        topBase = new AnimatedSprite("/pictures/baseTop.png", ImageCache.getInstance()
                .getImage("/pictures/baseTop.png").getWidth(), ImageCache.getInstance().getImage
                ("/pictures/baseTop.png").getHeight());
        // The three base sprites sit side by side on row 0: top starts at leftBase's width, right
        // at leftBase plus topBase widths.
        topBase.setPosition(leftBase.getWidth(), 0);
        rightBase = new AnimatedSprite("/pictures/baseRight.png", ImageCache.getInstance()
                .getImage("/pictures/baseRight.png").getWidth(), ImageCache.getInstance()
                .getImage("/pictures/baseRight.png").getHeight());
        rightBase.setPosition(leftBase.getWidth() + topBase.getWidth(), 0);
        // tile board
        boardLayer = new TiledLayer(GameConfig.columns, GameConfig.rows, ImageCache.getInstance()
                .getImage("/pictures/objects.png"), GameConfig.tileWidth, GameConfig.tileHeight);
        boardLayer.setPosition(GameConfig.boardX, GameConfig.boardY);
        // Starts the animated tile on static tile 10; in MIDP the first animated tile created on a
        // layer gets index -1.
        animatedTileIndex = boardLayer.createAnimatedTile(10);

        // initialize spiel

        for (int row = 0; row < board.length; row++) {
            for (int col = 0; col < board[row].length; col++) {
                board[row][col] = RandomUtil.pick(tileSets[handIndex]);
                boardLayer.setCell(col, row, board[row][col]);
            }
        }
        /* Balken vor hand*/
        scoreBar.updateGradient(score);

        // Hand

        handSprite = new AnimatedSprite("/pictures/hand.png", ImageCache.getInstance().getImage
                ("/pictures/hand.png").getWidth() / 3, ImageCache.getInstance().getImage("/pictures" +
                "/hand.png").getHeight());
        // At the offset position, updateCursorCell maps the hand to cell (0, 0): (11 - 11) / 11 =
        // 0 and (8 - 8) / 11 = 0.
        handSprite.setPosition(GameConfig.handOffsetX, GameConfig.handOffsetY);
        // selectedCells is still empty here, so this sets the idle sequence.
        this.updateHandFrame();
        handSprite.setFrame(0);

        //-----------------------------------render----------------------------------------
        layerManager = new LayerManager();
        // Only the board lives in the LayerManager; background, bar, HUD and hand are painted
        // separately by paint.
        layerManager.append(boardLayer);

        // layer für background
        backgroundGroup = new SpriteLayer();
        backgroundGroup.add(topBase);
        backgroundGroup.add(leftBase);
        backgroundGroup.add(rightBase);

        hudGroup = new SpriteLayer();

        // numbers.png is split into ten equal-width digit cells; five columns give room for up to
        // five digits.
        scoreDisplay = new TileMap(5, 1, "/pictures/numbers.png", ImageCache.getInstance()
                .getImage("/pictures/numbers.png").getWidth() / 10, ImageCache.getInstance()
                .getImage("/pictures/numbers.png").getHeight());
        hudGroup.add(scoreDisplay);

        movesDisplay = new TileMap(5, 1, "/pictures/numbers.png", ImageCache.getInstance().getImage
                ("/pictures/numbers.png").getWidth() / 10, ImageCache.getInstance().getImage
                ("/pictures/numbers.png").getHeight());
        hudGroup.add(movesDisplay);

        // render texts
        scoreDisplay.setPosition(21, 142);
        movesDisplay.setPosition(64, 142);
        Effect.fillRow(scoreDisplay, digits);
        Effect.fillRow(movesDisplay, digits);

        if (firstRun) {
            // Moves the hand off-screen at y = -60 and starts a 30-tick intro over an empty board.
            handSprite.setPosition(0, -60);
            this.clearBoard();
            introFrames = 30;
            introPlaying = true;
            firstRun = false;
            if (levelIntro == null) {
                levelIntro = new LevelIndicator();
            }
        }
        // Computes the cursor cell and the first selection for the new board.
        this.updateCursorCell();
    }

    /**
     * Hin und hersurfen im Hauptmenü
     */
    private void cycleHandSlot(int direction) {
        // Direction 0 steps forward and wraps 2 to 0, direction 1 steps back and wraps 0 to 2, any
        // other value goes to 0.
        switch (direction) {
            case 0:
                handIndex = handIndex + 1 > menuOffsets.length - 1 ? 0 : handIndex + 1;
                break;

            case 1:
                handIndex = handIndex - 1 < 0 ? menuOffsets.length - 1 : handIndex - 1;
                break;

            default:
                handIndex = 0;
                break;
        }
        int slot = handIndex;
        TileMap tm = null;
        for (int i = 0; i < menuOffsets.length; i++) {
            if (i == slot) {
                tm.setCell(0, i, menuOffsets[i] + 3);/* + 3 means activated state */
            } else {
                tm.setCell(0, i, menuOffsets[i]); /* normal state */
            }
            handSprite.setPosition(GameConfig.handPositions[slot][0], GameConfig.handPositions[slot][1]);
        }
    }

    private void updateHandFrame() {
        // A single tile cannot be collected, so only groups of two or more get the group sequence.
        if (selectedCells.size() < 2) {
            handSprite.setSequence(LookupTables.IDLE_SEQUENCE);
        } else {
            handSprite.setSequence(LookupTables.GROUP_SEQUENCE);
        }
    }

    /**
     * Reagiert auf KeyStates und verändert entsprechend die Handposition
     */
    private void handleInput() {
        // getKeyStates reports keys pressed since the previous call as well as those held now.
        int keyStates = CanvasManager.getInstance().getGameCanvas().getKeyStates();

        // During a meal scene only fire counts, and only after the scene reports it is finished.
        if (mealScene != null) {
            if ((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
                if (mealScene.isFinished()) {
                    // Score of 100 or more ends the game: the timer stops, both digit rows move
                    // off-screen, slot 0 runs for weight ticks and the game-over screen is opened.
                    if (score >= 100) {
                        active = false;
                        animationTimer.cancel();
                        scoreDisplay.setPosition(0, -50);
                        movesDisplay.setPosition(0, -46);
                        SlotRegistry.getInstance().getSlot(0).setDuration(weight);
                        SlotRegistry.getInstance().getSlot(0).start();
                        if (mealScene != null) {
                            mealScene.release();
                            mealScene = null;
                        }
                        ScreenEvent transition = new ScreenEvent(this, "OPENMENU", "gameoverscreen");
                        transition.fire();
                    } else {
                        // Otherwise the next level starts: the 30-tick intro plays and resetLevel
                        // then builds the new board.
                        settling = false;
                        mealScene.release();
                        mealScene = null;
                        level++;
                        digits = Utils.toDigits(level);
                        if (levelIntro == null) {
                            levelIntro = new LevelIndicator();
                        }
                        introFrames = 30;
                        introPlaying = true;
                    }
                }
            }
        } else {
            // Movement and collection need input unlocked and the board not settling.
            if (!inputEnabled || settling) {
                return;
            }
            // The else-if chain takes one direction per tick with left first; fire is checked on
            // its own, so a move and a collection can happen in the same tick.
            if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                if (!firstRun) {
                    // Moves one tile; updateCursorCell applies it only when the target cell lies
                    // on the board.
                    handDx = -moveStep;
                    handDy = 0;
                    this.updateCursorCell();
                }
            } else {
                if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
                    if (!firstRun) {
                        handDx = moveStep;
                        handDy = 0;
                        this.updateCursorCell();
                    }
                } else {
                    if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
                        if (!firstRun) {
                            handDx = 0;
                            handDy = -moveStep;
                            this.updateCursorCell();
                        } else {
                            this.cycleHandSlot(1);
                            this.startAnimationTimer();
                        }
                    } else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
                        if (!firstRun) {
                            handDx = 0;
                            handDy = moveStep;
                            this.updateCursorCell();
                        } else {
                            this.cycleHandSlot(0);
                            this.startAnimationTimer();
                        }
                    }
                }
            }
            if ((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
                if (!firstRun) {
                    // Only a group of two or more can be collected.
                    if (selectedCells.size() > 1) {
                        this.startAnimationTimer();
                        // Records the points under a label for the tile type; a type not listed
                        // adds nothing to the ScoreBoard.
                        switch (selectedType) {
                            case TILE_APPLE:
                                scoreBoard.addPoints("APPLE", bonusPoints);
                                break;
                            case TILE_BANANA:
                                scoreBoard.addPoints("BANAN", bonusPoints);
                                break;
                            case TILE_BOTTLE:
                                scoreBoard.addPoints("BOTTLE", bonusPoints);
                                break;
                            case TILE_FISH:
                                scoreBoard.addPoints("FISH", bonusPoints);
                                break;
                            case TILE_RUINED_CAN:
                                scoreBoard.addPoints("RUINED_CAN", bonusPoints);
                                break;
                            case TILE_RUSTY_CAN:
                                scoreBoard.addPoints("RUSTY_CAN", bonusPoints);
                                break;
                        }
                        accumulated += bonusPoints;
                        digits = Utils.toDigits(accumulated);
                        Effect.fillRow(movesDisplay, digits);
                        handSprite.setFrame(1);
                        animFrames = LookupTables.COLLECT_FRAMES;
                        animIndex = 0;
                        animFrameCount = animFrames.length;
                        // The bar gets the group before its cells are zeroed below.
                        scoreBar.fireObjects(selectedCells, selectedType);

                        // Walks backwards so removeElementAt never shifts an unread entry; this
                        // leaves selectedCells empty.
                        for (int i = selectedCells.size() - 1; i >= 0; i--) {
                            final int[] pos = ((int[]) selectedCells.elementAt(i));
                            board[pos[0]][pos[1]] = 0;
                            selectedCells.removeElementAt(i);
                        }
                        // Gravity pass per column, bottom to top: a tile above an empty cell falls
                        // one row at a time while the cell below is empty. Example: rows 7, 8, 9
                        // holding 6, 0, 0 become 0, 0, 6, because fallRow stops at rows - 2 and
                        // the loop ends once row 9 is filled.
                        int firstEmpty = -1;
                        int emptyColumns = 0;
                        for (int col = 0; col < GameConfig.columns; col++) {
                            int emptyCells = 0;
                            for (int row = GameConfig.rows - 1; row > 0; row--) {
                                if (board[row - 1][col] != 0) {
                                    if (board[row][col] == 0) {
                                        if (row > 0) {
                                            int fallRow = 0;
                                            for (fallRow = row - 1; (board[(fallRow + 1)][col]) == 0 && (fallRow < GameConfig.rows - 1); ) {
                                                int tile = board[fallRow][col];
                                                board[fallRow][col] = 0;
                                                board[fallRow + 1][col] = tile;
                                                if (fallRow < GameConfig.rows - 2) {
                                                    fallRow++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A column whose every cell is 0 counts as fully empty.
                            for (int row = 0; row < board.length; row++) {
                                if (board[row][col] == 0) {
                                    emptyCells++;
                                }
                            }
                            // firstEmpty records the leftmost fully empty column; emptyColumns
                            // counts the empty ones that are still inside the current width.
                            if (emptyCells == GameConfig.rows) {
                                if (firstEmpty < 0) {
                                    firstEmpty = col;
                                }
                                if (col < columns) {
                                    emptyColumns++;
                                }
                            }
                        }

                        // Shrinks the playable width and hands the leftmost empty index, the count
                        // and the new width to Utils.shiftColumns.
                        if (firstEmpty < columns) {
                            columns -= emptyColumns;
                        }
                        if (emptyColumns != 0) {

                            Utils.shiftColumns(board, firstEmpty, emptyColumns, columns);
                        }
                        // Copies the whole model to the layer, which also replaces the animated
                        // tile on the old selection.
                        for (int row = 0; row < GameConfig.rows; row++) {
                            for (int col = 0; col < GameConfig.columns; col++) {
                                boardLayer.setCell(col, row, board[row][col]);
                            }
                        }

                        // Zero offsets make updateCursorCell reselect the group at the same cell
                        // after the board has collapsed.
                        handDx = 0;
                        handDy = 0;
                        this.updateCursorCell();
                        // Stays 1 unless some non-empty cell in the playable width belongs to a
                        // group of two or more; collectGroup on an empty cell leaves the group
                        // empty.
                        int noMovesLeft = 1;
                        cellsLeft = 0;

                        for (int row = 0; row < GameConfig.rows; row++) {
                            for (int col = 0; col < columns; col++) {
                                if (board[row][col] != 0) {
                                    cellsLeft++;
                                }
                                Vector group = new Vector();
                                collectGroup(row, col, group);
                                if (group.size() > 1) {
                                    if (board[row][col] != 0) {
                                        noMovesLeft = 0;
                                    }
                                }
                            }
                        }
                        // No move left: the remaining tiles are added to score, the bar is
                        // updated, settling starts and the hand is hidden.
                        if (noMovesLeft != 0) {
                            score += cellsLeft;
                            scoreBar.updateGradient(score);
                            settling = true;
                            handSprite.setPosition(0, -60);
                        }
                        this.updateHandFrame();
                    }
                } else {
                    // In firstRun fire hides the hand and starts the intro.
                    handSprite.setPosition(0, -60);
                    firstRun = false;
                    introFrames = 30;
                    introPlaying = true;
                }
            }
        }
    }

    /**
     * Maps the hand's target pixel position to a cell. Example: hand at (11, 8) with handDx 11
     * gives x 11 and col 1, row 0.
     */
    private void updateCursorCell() {
        boolean outOfBounds = false;
        int posPixelsX = handSprite.getX() + handDx - GameConfig.handOffsetX;
        int posPixelsY = handSprite.getY() + handDy - GameConfig.handOffsetY;
        int col = posPixelsX / GameConfig.tileWidth;
        int row = posPixelsY / GameConfig.tileHeight;
        cursorCell = new int[]{row, col};
        // Negative pixels are checked before relying on the division, since it rounds toward zero:
        // x = -5 gives col 0 yet lies off the board.
        if (posPixelsX < 0 || cursorCell[1] > GameConfig.columns - 1) {
            outOfBounds = true;
        }
        if (posPixelsY < 0 || cursorCell[0] > GameConfig.rows - 1) {
            outOfBounds = true;
        }
        // Only an in-bounds move locks input, restores the previous group's real tiles from
        // savedType, moves the hand and collects the new group.
        if (!outOfBounds) {
            bonusPoints = 0;
            this.startAnimationTimer();
            this.setSelectedTiles(savedType);
            handSprite.move(handDx, handDy);
            selectedCells.removeAllElements();
            this.collectGroup(cursorCell[0], cursorCell[1], selectedCells);
            selectedType = board[cursorCell[0]][cursorCell[1]];
            savedType = selectedType;
            switch (selectedType) {
                case TILE_APPLE:
                    animFrames = LookupTables.APPLE_FRAMES;
                    break;
                case TILE_BANANA:
                    animFrames = LookupTables.BANANA_FRAMES;
                    break;
                case TILE_BOTTLE:
                    animFrames = LookupTables.BOTTLE_FRAMES;
                    break;
                case TILE_FISH:
                    animFrames = LookupTables.FISH_FRAMES;
                    break;
                case TILE_RUSTY_CAN:
                    animFrames = LookupTables.RUSTY_CAN_FRAMES;
                    break;
                case TILE_RUINED_CAN:
                    animFrames = LookupTables.RUINED_CAN_FRAMES;
                    break;
            }
            // Puts the animated tile (-1) on the group's cells; setSelectedTiles does nothing for
            // a single cell.
            if (animFrames != null) {
                animFrameCount = animFrames.length;
                this.setSelectedTiles(-1);
            }

            if (this.selectedType != 0) {


                // Example: a 3-cell group gives 3 * 10 * 3 = 90 points; a single cell gives 0.
                bonusPoints = this.selectedCells.size() * 10 * this.selectedCells.size();
                if (this.selectedCells.size() == 1) {
                    bonusPoints = 0;
                }
                digits = Utils.toDigits(bonusPoints);
                Effect.fillRow(scoreDisplay, digits);
            }
            this.updateHandFrame();
        }
    }

    private void startAnimationTimer() {
        // Does nothing while input is already locked; otherwise locks it and schedules an
        // InputEnableTask after 250 ms, repeating every 250 ms.
        if (!inputEnabled) return;
        inputEnabled = false;
        animationTimer = new Timer();
        final InputEnableTask task = new InputEnableTask(this);
        animationTimer.schedule(task, 250L, 250L);

    }

    private void setSelectedTiles(int tile) {
        // Writes the tile to every group cell only for groups of two or more, swapping to the
        // layer's (col, row) order.
        if (selectedCells.size() > 1) {
            for (int i = 0; i < selectedCells.size(); i++) {
                int[] pos = (int[]) selectedCells.elementAt(i);
                boardLayer.setCell(pos[1], pos[0], tile);
            }
        }
    }

    /**
     * Flood fill of equal tiles from (row, col) into v. It seeds v with the start cell when v is
     * empty, recurses up, down and left, and walks right inside the loop by advancing col.
     * Example: equal tiles at (0, 0) and (0, 1) from (0, 0) add (0, 0), then (0, 1); at (0, 1)
     * left is already in v and the right tile differs, so the loop ends with two entries. An empty
     * start cell adds nothing.
     */
    private void collectGroup(int row, int col, Vector v) {
        while (board[row][col] != 0) {
            if (v.size() == 0) {
                v.addElement(new int[]{row, col});
            }
            if (row > 0) {
                if (notInVector(row - 1, col, v)) {
                    if (board[row][col] == board[row - 1][col]) {
                        v.addElement(new int[]{row - 1, col});
                        this.collectGroup(row - 1, col, v);
                    }
                }
            }
            if (row < GameConfig.rows - 1) {
                if (notInVector(row + 1, col, v)) {
                    if (board[row][col] == board[row + 1][col]) {
                        v.addElement(new int[]{row + 1, col});
                        this.collectGroup(row + 1, col, v);
                    }
                }
            }
            if (col > 0) {
                if (notInVector(row, col - 1, v)) {
                    if (board[row][col] == board[row][col - 1]) {
                        v.addElement(new int[]{row, col - 1});
                        this.collectGroup(row, col - 1, v);
                    }
                }
            }
            // Stops walking right at the last board column, at an already visited cell or at a
            // different tile.
            if (col >= GameConfig.columns - 1 || !notInVector(row, col + 1, v)
                    || board[row][col] != board[row][col + 1]) {
                break;
            }
            v.addElement(new int[]{row, col + 1});
            col++;
        }
    }

    /**
     * Linear search of v for {row, col}; returns true when absent.
     */
    private static boolean notInVector(int row, int col, Vector v) {
        boolean notIn = true;
        for (int i = 0; i < v.size(); i++) {
            int[] pos = (int[]) v.elementAt(i);
            if (pos[0] == row && pos[1] == col) {
                notIn = false;
                break;
            }
        }
        return notIn;
    }

    /**
     * Zeroes both the model and the layer, leaving the screen blank.
     */
    private void clearBoard() {
        for (int row = 0; row < board.length; row++) {
            for (int col = 0; col < board[row].length; col++) {
                this.board[row][col] = 0;
                boardLayer.setCell(col, row, this.board[row][col]);
            }
        }
    }

    /**
     * Drops the level objects and clears initialized so the next start builds everything anew.
     */
    public final void release() {
        initialized = false;
        if (layerManager != null) {
            layerManager.remove(boardLayer);
            layerManager = null;
        }
        if (backgroundGroup != null) {
            backgroundGroup.removeAll();
            backgroundGroup = null;
        }
        if (levelIntro != null) {
            levelIntro.release();
            levelIntro = null;
        }

        if (scoreBoard != null) {
            scoreBoard = null;
        }

        if (mealScene != null) {
            mealScene.release();
            mealScene = null;
        }
        if (scoreBar != null) {
            scoreBar.release();
            scoreBar = null;
        }


        if (selectedCells != null) {
            selectedCells.removeAllElements();
            selectedCells = null;
        }


    }

    /**
     * A meal scene replaces the whole picture; otherwise the paint order fixes the stacking: fill,
     * base sprites, board, bar, HUD digits, hand and finally the level indicator on top.
     */
    public final void paint(Graphics g) {


        if (mealScene != null) {
            mealScene.paint(g);
        } else {

            if (active) {
                g.setColor(0xFFD199);
                g.fillRect(0, 0, Viewport.getInstance().getScreenWidth(), Viewport.getInstance()
                        .getScreenHeight());

                backgroundGroup.paint(g, 0, 0);
                layerManager.paint(g, 0, 0);

                if (scoreBar != null) {
                    scoreBar.paint(g);
                }
                hudGroup.paint(g, 0, 0);


                handSprite.paint(g);

                if (levelIntro != null) {
                    levelIntro.paint(g, level);
                }
            }
        }

    }

    /**
     * Per tick: the meal scene runs with input, or the intro counts down, or play goes on with
     * input, settling and animations.
     */
    public final void update() {

        if (mealScene != null) {
            System.out.println("tick GEND");
            mealScene.update();
            this.handleInput();
        } else {
            if (active) {
                if (clearDelay > 0) {
                    clearDelay--;
                }
                if (introPlaying) {
                    introFrames--;
                    // When the intro ends, resetLevel builds the board, which also clears
                    // introPlaying.
                    if (introFrames <= 0) {
                        this.resetLevel();
                    }
                } else {
                    this.handleInput();
                    // Settling: on the first tick every remaining tile is sent to the bar and
                    // blanked on the layer; after 60 ticks, once the bar's object list is empty,
                    // the board is cleared and a MealScene opens with the ScoreBoard.
                    if (settling && mealScene == null) {
                        if (!boardCleared) {
                            for (int row = 0; row < board.length; row++) {
                                for (int col = 0; col < board[row].length; col++) {
                                    if (board[row][col] != 0) {
                                        scoreBar.fireObject(col, row, this.board[row][col]);
                                        boardLayer.setCell(col, row, 0);
                                    }
                                }
                            }
                            boardCleared = true;
                            clearDelay = 60;
                        }
                        if (clearDelay <= 0) {
                            if (scoreBar != null) {
                                if (scoreBar.getObjects().isEmpty()) {
                                    clearBoard();
                                    if (mealScene == null) {
                                        selectedCells.removeAllElements();
                                        mealScene = new MealScene(scoreBoard);
                                        clearDelay = 40;
                                    }
                                }
                            }
                        }

                    }

                    // Steps the selection animation one frame per tick, wrapping to 0 at
                    // animFrameCount.
                    if (selectedCells.size() > 0) {
                        animIndex++;
                        if (animIndex > animFrameCount - 1) {
                            animIndex = 0;
                        }
                        boardLayer.setAnimatedTile(animatedTileIndex, animFrames[animIndex]);
                    }

                    // Hand and bar advance on every play tick, including during settling.
                    handSprite.advance();
                    scoreBar.update();
                }
            }
        }
    }

    /**
     * Static so code outside the instance, given the screen, can unlock it; it sets inputEnabled
     * to true and returns true.
     */
    static boolean enableInput(GameScreen screen, boolean enabled) {
        screen.inputEnabled = true;
        return true;
    }
}
