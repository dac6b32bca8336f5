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

    private static final int TILE_RUSTY_CAN = 19;
    private static final int TILE_APPLE = 6;
    private static final int TILE_BANANA = 11;
    private static final int TILE_FISH = 15;
    private static final int TILE_BOTTLE = 1;
    private static final int TILE_RUINED_CAN = 24;

    private int[] menuOffsets = new int[]{3, 2, 1};
    private int[][] tileSets = new int[][]{LookupTables.OFFSETS_4, LookupTables.OFFSETS_5, LookupTables.OFFSETS_6};

    private TiledLayer boardLayer;
    private TileMap movesDisplay;
    private TileMap scoreDisplay;

    private SpriteLayer backgroundGroup;
    private SpriteLayer hudGroup;
    private LayerManager layerManager;

    private int[] cursorCell;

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

    private boolean firstRun;
    private boolean boardCleared;

    private int introFrames;
    private int clearDelay;
    private int columns;
    private int cellsCleared;

    /**
     * game stats
     */
    private int score;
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
    private int moveStep;

    private Vector selectedCells;

    private boolean inputEnabled;

    private boolean wasReset;

    /* animation timers and counters */

    private Timer animationTimer;
    private int selectedType;
    private int savedType;
    private int bonusPoints;
    private int accumulated;
    private int[] animFrames;
    private int animIndex;
    private int animFrameCount;
    private int animatedTileIndex;
    private int[] digits;

    private int handIndex;
    private MealScene messageOverlay;
    private ScoreBoard sfx;
    public static int gameOverDelay;
    private BarScene scoreBar;
    private LevelIndicator levelIntro;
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
        board = new int[GameConfig.rows][GameConfig.columns];
        GameConfig.gradientWidth = ImageCache.getInstance().getImage("/pictures/bar/gradient" +
                ".png").getWidth();
    }

    public final void start() {
        if (!initialized) {
            handIndex = 2;
            gameOverDelay = 100;
            firstRun = true;
            this.resetLevel();
            initialized = true;
        }
    }

    private void resetLevel() {
        System.out.println("!!!!!!!!!!!!INIT!!!!!!!!!!");
        if (sfx == null) {
            sfx = new ScoreBoard();
        } else {
            sfx.clearPoints();
        }
        if (messageOverlay != null) {
            messageOverlay.release();
            messageOverlay = null;
        }
        System.out.println("barMenu = " + scoreBar);

        if (scoreBar != null) {
            scoreBar.release();
            scoreBar = null;
        }
        System.out.println("barMenu = " + scoreBar);

        if (scoreBar == null) {
            scoreBar = new BarScene();
        }

        if (score >= 100) {
            score = 0;
            level = 1;
        }
        System.out.println("levelShowIntro = " + levelIntro);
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

        columns = GameConfig.columns;
        moveStep = GameConfig.tileWidth;

        selectedCells = new Vector();

        bonusPoints = 0;
        accumulated = 0;
        digits = Utils.toDigits(0);

        animIndex = 0;

        leftBase = new AnimatedSprite("/pictures/baseLeft.png", ImageCache.getInstance()
                .getImage("/pictures/baseLeft.png").getWidth(), ImageCache.getInstance()
                .getImage("/pictures/baseLeft.png").getHeight());
        topBase = new AnimatedSprite("/pictures/baseTop.png", ImageCache.getInstance()
                .getImage("/pictures/baseTop.png").getWidth(), ImageCache.getInstance().getImage
                ("/pictures/baseTop.png").getHeight());
        topBase.setPosition(leftBase.getWidth(), 0);
        rightBase = new AnimatedSprite("/pictures/baseRight.png", ImageCache.getInstance()
                .getImage("/pictures/baseRight.png").getWidth(), ImageCache.getInstance()
                .getImage("/pictures/baseRight.png").getHeight());
        rightBase.setPosition(leftBase.getWidth() + topBase.getWidth(), 0);
        // tile board
        boardLayer = new TiledLayer(GameConfig.columns, GameConfig.rows, ImageCache.getInstance()
                .getImage("/pictures/objects.png"), GameConfig.tileWidth, GameConfig.tileHeight);
        boardLayer.setPosition(GameConfig.boardX, GameConfig.boardY);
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
        handSprite.setPosition(GameConfig.handOffsetX, GameConfig.handOffsetY);
        this.updateHandFrame();
        handSprite.setFrame(0);

        //-----------------------------------render----------------------------------------
        layerManager = new LayerManager();
        layerManager.append(boardLayer);

        // layer für background
        backgroundGroup = new SpriteLayer();
        backgroundGroup.add(topBase);
        backgroundGroup.add(leftBase);
        backgroundGroup.add(rightBase);

        hudGroup = new SpriteLayer();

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
            handSprite.setPosition(0, -60);
            this.clearBoard();
            introFrames = 30;
            introPlaying = true;
            firstRun = false;
            if (levelIntro == null) {
                levelIntro = new LevelIndicator();
            }
        }
        this.updateCursorCell();
    }

    /**
     * Hin und hersurfen im Hauptmenü
     */
    private void cycleHandSlot(int direction) {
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
        if (selectedCells.size() < 2) {
            handSprite.setSequence(LookupTables.IDLE_SEQUENCE);
        } else {
            handSprite.setSequence(LookupTables.GROUP_0);
        }
    }

    /**
     * Reagiert auf KeyStates und verändert entsprechend die Handposition
     */
    private void handleInput() {
        int keyStates = (CanvasManager.getInstance().getGameCanvas()).getKeyStates();

        if (messageOverlay != null) {
            if ((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
                if (messageOverlay.isFinished()) {
                    if (score >= 100) {
                        GameScreen self = this;
                        active = false;
                        self.animationTimer.cancel();
                        self.scoreDisplay.setPosition(0, -50);
                        self.movesDisplay.setPosition(0, -46);
                        SlotRegistry.getInstance().getSlot(0).setDuration(gameOverDelay);
                        SlotRegistry.getInstance().getSlot(0).start();
                        if (self.messageOverlay != null) {
                            self.messageOverlay.release();
                            self.messageOverlay = null;
                        }
                        ScreenEvent transition = new ScreenEvent(self, "OPENMENU", "gameoverscreen");
                        transition.fire();
                    } else {
                        settling = false;
                        messageOverlay.release();
                        messageOverlay = null;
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
            if (!inputEnabled || settling) {
                return;
            }
            if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                if (!firstRun) {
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
                    if (selectedCells.size() > 1) {
                        this.startAnimationTimer();
                        GameScreen self = this;
                        switch (selectedType) {
                            case TILE_APPLE:
                                self.sfx.addPoints("APPLE", self.bonusPoints);
                                break;
                            case TILE_BANANA:
                                self.sfx.addPoints("BANAN", self.bonusPoints);
                                break;
                            case TILE_BOTTLE:
                                self.sfx.addPoints("BOTTLE", self.bonusPoints);
                                break;
                            case TILE_FISH:
                                self.sfx.addPoints("FISH", self.bonusPoints);
                                break;
                            case TILE_RUINED_CAN:
                                self.sfx.addPoints("RUINED_CAN", self.bonusPoints);
                                break;
                            case TILE_RUSTY_CAN:
                                self.sfx.addPoints("RUSTY_CAN", self.bonusPoints);
                                break;
                        }
                        self.accumulated += self.bonusPoints;
                        self.digits = Utils.toDigits(self.accumulated);
                        Effect.fillRow(self.movesDisplay, self.digits);
                        self.handSprite.setFrame(1);
                        self.animFrames = LookupTables.GROUP_2;
                        self.animIndex = 0;
                        self.animFrameCount = self.animFrames.length;
                        GameScreen other = self;
                        self.scoreBar.fireObjects(self.selectedCells, self.selectedType);

                        for (int i = self.selectedCells.size() - 1; i >= 0; i--) {
                            final int[] pos = ((int[]) self.selectedCells.elementAt(i));
                            self.board[pos[0]][pos[1]] = 0;
                            self.selectedCells.removeElementAt(i);
                        }
                        GameScreen third = other;
                        int tmp2 = -1;
                        int cols = 0;
                        for (int col = 0; col < GameConfig.columns; col++) {
                            int count = 0;
                            for (int row = GameConfig.rows - 1; row > 0; row--) {
                                if (third.board[row - 1][col] != 0) {
                                    if (third.board[row][col] == 0) {
                                        if (row > 0) {
                                            int tmp = 0;
                                            for (tmp = row - 1; (third.board[(tmp + 1)][col]) == 0 && (tmp < GameConfig.rows - 1); ) {
                                                int tmpID = third.board[tmp][col];
                                                third.board[tmp][col] = 0;
                                                third.board[tmp + 1][col] = tmpID;
                                                if (tmp < GameConfig.rows - 2) {
                                                    tmp++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            for (int row = 0; row < third.board.length; row++) {
                                if (third.board[row][col] == 0) {
                                    count++;
                                }
                            }
                            if (count == GameConfig.rows) {
                                if (tmp2 < 0) {
                                    tmp2 = col;
                                }
                                if (col < third.columns) {
                                    cols++;
                                }
                            }
                        }

                        if (tmp2 < third.columns) {
                            third.columns -= cols;
                        }
                        if (cols != 0) {

                            Utils.shiftColumns(third.board, tmp2, cols, third.columns);
                        }
                        for (int row = 0; row < GameConfig.rows; row++) {
                            for (int col = 0; col < GameConfig.columns; col++) {
                                third.boardLayer.setCell(col, row, third.board[row][col]);
                            }
                        }

                        handDx = 0;
                        handDy = 0;
                        this.updateCursorCell();
                        GameScreen fourth = self;
                        int noMovesLeft = 1;
                        fourth.cellsCleared = 0;

                        for (int col = 0; col < GameConfig.rows; col++) {
                            for (int row = 0; row < fourth.columns; row++) {
                                if (fourth.board[col][row] != 0) {
                                    fourth.cellsCleared++;
                                }
                                Vector group = new Vector();
                                fourth.collectGroup(col, row, group);
                                if (group.size() > 1) {
                                    if (fourth.board[col][row] != 0) {
                                        noMovesLeft = 0;
                                    }
                                }
                            }
                        }
                        if (noMovesLeft != 0) {
                            fourth.score += fourth.cellsCleared;
                            fourth.scoreBar.updateGradient(fourth.score);
                            fourth.settling = true;
                            fourth.handSprite.setPosition(0, -60);
                        }
                        this.updateHandFrame();
                    }
                } else {
                    GameScreen self = this;
                    handSprite.setPosition(0, -60);
                    self.firstRun = false;
                    self.introFrames = 30;
                    self.introPlaying = true;
                }
            }
        }
    }

    private void updateCursorCell() {
        GameScreen self = this;
        boolean outOfBounds = false;
        int posPixelsX = self.handSprite.getX() + self.handDx - GameConfig.handOffsetX;
        int posPixelsY = self.handSprite.getY() + self.handDy - GameConfig.handOffsetY;
        int col = posPixelsX / GameConfig.tileWidth;
        int row = posPixelsY / GameConfig.tileHeight;
        self.cursorCell = new int[]{row, col};
        if (posPixelsX < 0 || self.cursorCell[1] > GameConfig.columns - 1) {
            outOfBounds = true;
        }
        if (posPixelsY < 0 || self.cursorCell[0] > GameConfig.rows - 1) {
            outOfBounds = true;
        }
        if (!outOfBounds) {
            self.bonusPoints = 0;
            this.startAnimationTimer();
            this.setSelectedCells(self.savedType);
            self.handSprite.move(self.handDx, self.handDy);
            self.selectedCells.removeAllElements();
            this.collectGroup(self.cursorCell[0], self.cursorCell[1], self.selectedCells);
            GameScreen alias = this;
            alias.selectedType = alias.board[alias.cursorCell[0]][alias.cursorCell[1]];
            alias.savedType = alias.selectedType;
            switch (alias.selectedType) {
                case TILE_APPLE:
                    alias.animFrames = LookupTables.GROUP_12;
                    break;
                case TILE_BANANA:
                    alias.animFrames = LookupTables.GROUP_16;
                    break;
                case TILE_BOTTLE:
                    alias.animFrames = LookupTables.GROUP_7;
                    break;
                case TILE_FISH:
                    alias.animFrames = LookupTables.GROUP_21;
                    break;
                case TILE_RUSTY_CAN:
                    alias.animFrames = LookupTables.GROUP_25;
                    break;
                case TILE_RUINED_CAN:
                    alias.animFrames = LookupTables.PAIRS_28_31;
                    break;
            }
            if (alias.animFrames != null) {
                alias.animFrameCount = alias.animFrames.length;
                this.setSelectedCells(-1);
            }

            if (this.selectedType != 0) {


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
        if (!inputEnabled) return;
        inputEnabled = false;
        animationTimer = new Timer();
        final StartTask task = new StartTask(this);
        animationTimer.schedule(task, 250L, 250L);

    }

    private void setSelectedCells(int v) {
        if (selectedCells.size() > 1) {
            for (int i = 0; i < selectedCells.size(); i++) {
                int[] pos = (int[]) selectedCells.elementAt(i);
                boardLayer.setCell(pos[1], pos[0], v);
            }
        }
    }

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
            if (col >= GameConfig.columns - 1 || !notInVector(row, col + 1, v)
                    || board[row][col] != board[row][col + 1]) {
                break;
            }
            v.addElement(new int[]{row, col + 1});
            col++;
        }
    }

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

    private void clearBoard() {
        for (int row = 0; row < board.length; row++) {
            for (int col = 0; col < board[row].length; col++) {
                this.board[row][col] = 0;
                boardLayer.setCell(col, row, this.board[row][col]);
            }
        }
    }

    public final void release() {
        initialized = false;
        GameScreen self = this;
        if (layerManager != null) {
            self.layerManager.remove(self.boardLayer);
            self.layerManager = null;
        }
        if (self.backgroundGroup != null) {
            self.backgroundGroup.removeAll();
            self.backgroundGroup = null;
        }
        if (self.levelIntro != null) {
            self.levelIntro.release();
            self.levelIntro = null;
        }

        if (self.sfx != null) {
            self.sfx = null;
        }

        if (self.messageOverlay != null) {
            self.messageOverlay.release();
            self.messageOverlay = null;
        }
        if (self.scoreBar != null) {
            self.scoreBar.release();
            self.scoreBar = null;
        }


        if (self.selectedCells != null) {
            self.selectedCells.removeAllElements();
            self.selectedCells = null;
        }


    }

    public final void paint(Graphics g) {


        if (messageOverlay != null) {
            messageOverlay.paint(g);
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

    public final void update() {

        if (messageOverlay != null) {
            System.out.println("tick GEND");
            messageOverlay.update();
            this.handleInput();
        } else {
            if (active) {
                if (clearDelay > 0) {
                    clearDelay--;
                }
                if (introPlaying) {
                    introFrames--;
                    if (introFrames <= 0) {
                        this.resetLevel();
                    }
                } else {
                    this.handleInput();
                    GameScreen alias = this;
                    if (alias.settling && alias.messageOverlay == null) {
                        if (!alias.boardCleared) {
                            for (int row = 0; row < alias.board.length; row++) {
                                for (int col = 0; col < alias.board[row].length; col++) {
                                    if (alias.board[row][col] != 0) {
                                        alias.scoreBar.fireObject(col, row, this.board[row][col]);
                                        alias.boardLayer.setCell(col, row, 0);
                                    }
                                }
                            }
                            alias.boardCleared = true;
                            alias.clearDelay = 60;
                        }
                        if (alias.clearDelay <= 0) {
                            if (alias.scoreBar != null) {
                                if (alias.scoreBar.getObjects().isEmpty()) {
                                    alias.clearBoard();
                                    if (alias.messageOverlay == null) {
                                        alias.selectedCells.removeAllElements();
                                        alias.messageOverlay = new MealScene(alias.sfx);
                                        alias.clearDelay = 40;
                                    }
                                }
                            }
                        }

                    }

                    if (selectedCells.size() > 0) {
                        GameScreen self = this;
                        self.animIndex++;
                        if (self.animIndex > self.animFrameCount - 1) {
                            self.animIndex = 0;
                        }
                        self.boardLayer.setAnimatedTile(self.animatedTileIndex, self.animFrames[self.animIndex]);
                    }

                    handSprite.advance();
                    scoreBar.update();
                }
            }
        }
    }

    static boolean enableInput(GameScreen screen, boolean enabled) {
        screen.inputEnabled = true;
        return true;
    }
}
