/*
 * Plays backgammon against the phone on one full-screen canvas. A game-loop thread in run advances
 * the splash screen, the dice roll and the sliding computer checker; paint draws the screen that
 * mode selects; keyPressed drives the menus and the player's moves. The board lives in static
 * arrays (pointCounts, barCounts, bornOffCounts, diceValues, remainingDice, possibleMoves) that
 * the loop and the key handler share, and they are public for the ComputerMoveTask thread that
 * startComputerMove launches. On the player's turn computePlayerDestinations fills possibleMoves
 * for the highlighted checker and the confirm key applies the chosen destination;
 * computeDestinations and computeMoveAnim serve the computer's side, and run applies each computer
 * move once its animation (playMode 3) reaches the target. Sound and vibration settings and five
 * high scores persist in two record stores that the constructor reads.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Main game canvas: splash screen, menus, board rendering, key handling and
 * the player's side of a backgammon game against the phone.
 *
 * <p>All drawing happens in a 320x240 design space centered on the screen.
 * Positive counts in {@link #pointCounts} are the player's checkers,
 * negative counts the computer's.</p>
 */
public final class BackgammonCanvas extends Canvas implements AdListener, Runnable, CommandListener {
    /**
     * Size of the fixed design space; paint and drawBoard place everything in these coordinates,
     * and the clip is reset to this rectangle after each partial draw.
     */
    private static int designWidth;
    private static int designHeight;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Where the design space begins on the screen: half the spare width and height, negative when
     * the screen is smaller. For example, a 240-wide screen gives (240 - 320) >> 1 = -40. paint
     * translates by these values and sizeChanged recomputes them.
     */
    private static int offsetX;
    private static int offsetY;
    /**
     * Frame counter reused by every mode. The splash swaps images at 50 and leaves after 100; a
     * dice roll spins until 50 and shows its faces until 100; the menus cycle it modulo 6. run
     * masks it to 0-1023 after each frame, so drawBoard's blink test frameTick % 16 / 8 keeps
     * alternating.
     */
    private static int frameTick;
    /**
     * Counts shown frames; on every 500th, run requests a fresh ad and restarts the count at 1.
     */
    private static int adTicks;
    private Thread gameThread;
    private GameMIDlet midlet;
    private Sprite soundOnBtn;
    private Sprite soundOffBtn;
    private Sprite vibrateOnBtn;
    private Sprite vibrateOffBtn;
    /**
     * Screen state read by run, paint and keyPressed: 4 is the splash, 3 the menus, 0 the game
     * board, and 1 the result banner drawn over the board.
     */
    private byte mode;
    /**
     * True when the last roll was a pair. Four moves of diceValues[0] are then played, and a
     * move's distance divided by that die tells how many of them it used.
     */
    private boolean doubleRoll;
    /**
     * Advance widths for three bitmap fonts, one entry per character from code 33 up, indexed by
     * char - 33; drawText reads row 1 only.
     */
    private static byte[][] glyphWidths = {{6, 4, 8, 6, 12, 8, 2, 4, 4, 6, 8, 3, 4, 2, 5, 7, 6, 7, 7, 7, 7, 7, 7, 7, 7, 2, 4, 7,
            7, 7, 6, 11, 8, 7, 7, 8, 7, 6, 8, 8, 4, 5, 7, 6, 9, 8, 9, 7, 9, 7, 7, 8, 8, 8, 12, 7, 8, 7, 4, 5, 4, 8, 8,
            3, 6, 7, 6, 7, 7, 5, 7, 7, 2, 4, 6, 2, 10, 7, 7, 7, 7, 4, 5, 5, 7, 6, 10, 6, 6, 5, 6, 2, 6, 8},
            {3, 5, 9, 7, 10, 8, 4, 5, 5, 7, 9, 4, 5, 3, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 3, 4, 8, 8, 8, 6, 10, 9, 7, 8,
            8, 6, 7, 8, 8, 5, 6, 8, 7, 9, 8, 10, 8, 9, 8, 7, 9, 7, 8, 11, 7, 9, 7, 5, 6, 5, 8, 8, 4, 6, 6, 5, 6, 6, 5,
            6, 6, 3, 5, 7, 3, 11, 7, 7, 7, 7, 5, 6, 6, 7, 6, 10, 7, 6, 6, 7, 3, 7, 8, 0, 0},
            {3, 4, 9, 10, 9, 11, 3, 5, 5, 10, 9, 3, 8, 3, 9, 10, 5, 10, 10, 10, 10, 10, 10, 10, 10, 3, 3, 6, 8, 6, 10,
            10, 10, 10, 10, 10, 10, 10, 10, 10, 3, 10, 10, 10, 11, 9, 10, 10, 10, 10, 10, 11, 10, 10, 11, 11, 11, 10}};
    /**
     * drawText reads index 2 as the width of a column of glyph cells in the font image and index 3
     * as the height of one cell and of a text line.
     */
    private byte[] fontMetrics = {12, 14, 11, 13, 11, 9, 0, 0};
    private Image diceFacesImg;
    private Image introBoardImg;
    private Image menuImg;
    private Image pressImg;
    private Image missImg;
    private Image lostImg;
    private Image wonImg;
    private Image upArrowImg;
    private Image downArrowImg;
    private Image helpIconImg;
    private Image backImg;
    private Image optiImg;
    private Image aboutTextImg;
    private Image aboutLogoImg;
    private Image versionImg;
    private Image logo01Img;
    private Image titleImg;
    private Image[] fontImages;
    private Image[] coinImages;
    private Image boardImg;
    private Image arrowImg;
    private Image diceSpinImg;
    private Image nextWaveLogoImg;
    private Image splashImg;
    /**
     * Index 0-23 is a board point. The player moves toward 0 (destination = point - die) and bears
     * off from points 0-5; the computer moves toward 23 and bears off from 18-23. A value of 1 or
     * -1 is a blot that the other side may hit.
     */
    public static int[] pointCounts;
    /**
     * Destinations for the checker being moved. Index 0 holds the source point and the later
     * entries the candidates, padded with -10 for the player and 100 for the computer. Player
     * values -1 to -9 mean bearing off, as do computer values of 24 and up. When the player has a
     * checker on the bar, the array holds only entry points, with no source.
     */
    public static int[] possibleMoves;
    /**
     * The two dice of the current roll. A die is negated when used, so a positive value is still
     * playable and 0 means nothing has been rolled yet.
     */
    public static int[] diceValues;
    /**
     * Faces drawn as the dice still to play. There are four slots so a pair shows four dice; -1
     * hides a slot.
     */
    public static int[] remainingDice;
    /**
     * Value of the doubling cube. It is 1 at the start, doubles with each accepted double, is
     * capped at 32 by the offer checks, and multiplies the round score in addScore.
     */
    private static int stake;
    /**
     * hitCounts[0] counts computer checkers hit by the player, hitCounts[1] player checkers hit by
     * the computer. Both feed the win bonus.
     */
    private static int[] hitCounts;
    /**
     * Point whose top checker the player has highlighted, or -1 for none and while a checker waits
     * on the bar. After a move it follows the checker to its destination.
     */
    private static int selectedPoint;
    /**
     * Index into possibleMoves of the destination the player has highlighted; reset to 0 after
     * each move.
     */
    private static int selectedDest;
    /**
     * One step of undo for the player's last move. undoFrom is 24 when the checker came from the
     * bar, undoTo is negative after a bear-off, and undoHit is 1 when the move hit a computer
     * blot. All three return to -1 once the undo is used.
     */
    private static int undoFrom;
    private static int undoTo;
    private static int undoHit;
    /**
     * Frames since the spinning dice last changed picture; run resets it at 2, so the spin
     * advances every second frame.
     */
    private static int slideSteps;
    private Random rng;
    private Sprite newGameBtn;
    private Sprite optionBtn;
    private Sprite helpBtn;
    private Sprite aboutBtn;
    private Sprite continueBtn;
    private Sprite exitBtn;
    /**
     * Stage of the current turn: 0 waits for a roll, 1 lets the player pick a checker, 2 a
     * destination, and 3 shows a computer checker sliding to its target.
     */
    public static int playMode;
    /**
     * Which menu screen is open while mode is 3: 0 main, 1 options, 2 rules, 3 about, 4 exiting.
     */
    private static int menuSection;
    /**
     * Last scroll key on the rules screen, 1 for down and 2 for up. paint hides the arrow in that
     * direction for one frame and then clears the value.
     */
    private static int scrollDir;
    /**
     * Moves still to play this turn: 2 after a plain roll, 4 after a pair, 0 once the turn is
     * over.
     */
    public static int movesLeft;
    /**
     * True while the player is to move. canMoveOutside and allInHomeBoard choose which side's home
     * board to test by this flag, so it must match the side whose destinations are computed.
     */
    public static boolean myTurn;
    /**
     * Set by computeDestinations when the aiLevel rule has picked the move now held in
     * possibleMoves[1].
     */
    public static boolean forceMove;
    /**
     * While true, the board shows the cube dialog, Up and Down switch menuIndex between its two
     * answers, and the confirm key answers it before anything else.
     */
    private static boolean doubleOffered;
    /**
     * The open double offer: the question, YES / NO for the player's offer and ACCEPT / CONCEDE
     * for the computer's.
     */
    private static String[] doubleTexts;
    /**
     * Tells run that the finishing animation was a computer checker coming in from the bar, not a
     * move from moveSource.
     */
    public static boolean enteringFromBar;
    /**
     * Shows the Continue entry (menuIndex 0) on the main menu. The back key sets it when leaving a
     * running game; it is cleared when a finished round returns to the menu.
     */
    private static boolean continueEnabled;
    public static int[] barCounts;
    /**
     * Picture of the spinning dice, counted down from 7 and wrapped, and set to 0 when the values
     * are drawn.
     */
    private static int diceFrame;
    /**
     * Dice roll state: 0 idle, 1 the dice slide and spin, 2 the roll is ready for run to hand to
     * the side that rolled.
     */
    private static int phase;
    /**
     * Checkers borne off: index 0 for the computer, index 1 for the player; 15 ends the round.
     */
    public static int[] bornOffCounts;
    /**
     * Offsets of the two dice from their resting place. A roll starts them at (-49, 98) and (49,
     * 98), and each of frames 1-49 moves them 1 inward and 2 up, so after 49 frames both sit at
     * (0, 0).
     */
    private static int[] diceOffX;
    private static int[] diceOffY;
    /**
     * Pixel start of the computer checker's slide; targetX and targetY hold its end.
     */
    public static int movingX;
    public static int movingY;
    public static int targetX;
    public static int targetY;
    /**
     * Source point of the computer's current move. The distance possibleMoves[1] - moveSource tells
     * run which die it used.
     */
    public static int moveSource;
    /**
     * Length in pixels of the slide. animStep is how far it has got, and animX and animY are the
     * position drawn.
     */
    public static int animSteps;
    public static int animStep;
    public static int animX;
    public static int animY;
    /**
     * Direction of the slide in degrees, as angleBetween returns it, with y growing downward.
     */
    public static int animAngle;
    /**
     * Chooses which preference rule, 0 to 4, computeDestinations applies to the computer's moves.
     */
    public static int aiLevel;
    /**
     * Focused entry of the open menu. It also holds the answer chosen in the cube dialog (0 the
     * first line, 1 the second) and the scroll position of the rules text.
     */
    private static int menuIndex = 1;
    /**
     * On the result screen, 1 focuses the banner, which starts a new game on confirm, and 0
     * focuses the ad.
     */
    private static int resultFocused = 0;
    /**
     * Where the cube sits: 294 while the player may still offer a double, and 0 after the player's
     * offer is accepted. It also places the stake number: y 39 for 0, and 294 - 71 = 223 for 294.
     */
    private static int cubeY;
    /**
     * Rules shown on the rules screen, wrapped by paint each frame; a newline forces a line break.
     */
    private String rulesText = "\n Rules of the game :\nYou play the game against your mobile.\n\n1. You must move your 15 balls from point 1 to 24 in a horse-shoe shape.\n\n2. Begin from the opposite side of the board in a counter clockwise direction from your opponent.\n\n3. The player who starts the game must roll both the dice and play by moving one or two balls.\n\n4. If one of your opponent's balls obstructs your move (called a blot) you can knock the ball down and place it on the 'bar' between the boards.\n\n 5. If there are two or more obstructing balls you cannot blot or move forward.\n\n6. To re-enter a blot a player must roll the dice and use any one number to place it on an open point. Miss a turn if no points are open.\n\n7. If on the roll of the dice the same numbers appears on both the dice, i.e. 4:4 and so on (called a double \u2013 4:4, 4:4 ) you can move 1 ball 4 times 4, 2 balls 2 times 8 or in any combination.\n\n 8. When all your balls are on your home board, i.e. on points 19 - 24 you can start bearing off by rolling the dice and moving the balls off the board.\n\n9. At the end of the game one player should have removed all his balls from the board.\n\nHow to play:\n\n1. Press '5' or 'Fire' key to roll the dice and place the ball.\n\n2. Use 'Left' & 'Right' key to move ball in left or right direction.\n\n3. Press '7' to undo a move.\n\n4. To reselect(if you want to change your move), 1st press '5' or 'Fire' key and then select a new ball using  'Left' or 'Right' key.";
    /**
     * Message over the board: 0 is the press prompt before the first roll, 5 the missed-turn
     * image, and -1 none.
     */
    public static int textIndex;
    /**
     * Top five names and scores, highest first, kept in records 1 to 5 of the BACKG store.
     */
    private String[] highScoreNames = {null, null, null, null, null};
    private int[] highScores = {0, 0, 0, 0, 0};
    /**
     * Points won or lost in this round. When the result screen is left with back, a value above
     * the fifth high score asks for a name.
     */
    private int pendingScore;
    /**
     * Stake-weighted counts of rounds won by each side; paint shows the won banner only while the
     * player's count is higher.
     */
    private int playerRoundScore;
    private int oppRoundScore;
    /**
     * Holds the hit-sound player, created on its first use and restarted afterwards.
     */
    private Player[] musicPlayers;
    private static boolean soundOn;
    private static boolean vibrateOn;
    /**
     * While true, drawBoard covers the board with the intro picture; the press that starts the
     * first roll clears it.
     */
    private static boolean introShown;
    private RecordStore recordStore;
    private TextBox nameBox;
    private Command okCommand;
    private AdView adView;
    private Sprite adSprite;
    private String[] moreAppsUrls = {"http://store.example/content/100001", "http://store.example/content/100002",
            "http://store.example/content/100003"};
    private boolean adHidden;
    /**
     * Board layout in design pixels. pointSpacing is the largest gap between stacked checkers and
     * pointWidth the distance between points. leftBarX and rightBarX are the x of the first column
     * in each half, and bottomY and topY the base of the bottom and top stacks.
     */
    int pointSpacing = 15;
    int pointWidth = 17;
    int leftBarX = 138;
    int rightBarX = 20;
    int bottomY = 220;
    int topY = 18;
    /**
     * Sine of 0 to 90 degrees, one entry per degree, scaled so 90 gives 16384; callers shift
     * products right by 14 to undo the scale.
     */
    private static short[] sinTable;
    /**
     * For each whole degree from 0 to 45, the ratio of the shorter to the longer side, times 1024,
     * at which that angle is reached; angleBetween walks it to find an angle.
     */
    private static short[] atanTable;
    /**
     * Character advance widths of the rules font, indexed by char - 33; paint reads row 1.
     */
    private static byte[][] fontWidths;
    /**
     * Index 2 is the column width and index 3 the cell height of the rules font image; lines of
     * rules text are index 3 plus 2 pixels apart.
     */
    private byte[] fontLayout = {18, 20, 18, 20};

    /**
     * Creates the game canvas, centers the 320x240 design space, loads the
     * splash images, the high scores and the sound/vibration settings, and
     * starts the ad setup.
     *
     * @param midlet the parent {@link GameMIDlet} instance
     */
    public BackgammonCanvas(GameMIDlet midlet) {
        // Full-screen mode comes first so that getWidth and getHeight below report the whole
        // screen.
        setFullScreenMode(true);
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        designWidth = 320;
        designHeight = 240;
        // For example, a 240x320 screen gives offsetX -40 and offsetY 40, so the design space
        // overhangs left and right and has bands above and below.
        offsetX = screenWidth - designWidth >> 1;
        offsetY = screenHeight - designHeight >> 1;
        try {
            fontImages = new Image[3];
            fontImages[0] = Image.createImage("/res/font1.png");
            fontImages[1] = Image.createImage("/res/font00.png");
            fontImages[2] = Image.createImage("/res/font3.png");
            nextWaveLogoImg = Image.createImage("/res/nextwavelogo.png");
            missImg = Image.createImage("/res/miss.png");
            lostImg = Image.createImage("/res/lost.png");
            pressImg = Image.createImage("/res/press.png");
            wonImg = Image.createImage("/res/won.png");
            splashImg = Image.createImage("/res/splash1.png");
            menuImg = Image.createImage("/res/menu.png");
            // Fills the high-score arrays from the BACKG store before any round can change them.
            loadHighScores();
            musicPlayers = new Player[1];
            introShown = true;
            try {
                // Record 1 of the settings store holds the sound and vibration flags as written by
                // DataOutputStream.writeBoolean. On the first start both default to on and the
                // record is created. Any store failure is ignored, and the flags keep whatever was
                // read before it.
                RecordStore store = RecordStore.openRecordStore("settings", true);
                if (store.getNumRecords() == 0) {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(60);
                    DataOutputStream dataStream = new DataOutputStream(byteStream);
                    soundOn = true;
                    vibrateOn = true;
                    dataStream.writeBoolean(soundOn);
                    dataStream.writeBoolean(vibrateOn);
                    dataStream.flush();
                    dataStream.close();
                    byte[] bytes = byteStream.toByteArray();
                    byteStream.close();
                    store.addRecord(bytes, 0, bytes.length);
                } else {
                    byte[] record = store.getRecord(1);
                    DataInputStream input = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
                    soundOn = input.readBoolean();
                    vibrateOn = input.readBoolean();
                    input.close();
                }
                store.closeRecordStore();
            } catch (Exception e) {
            }
            frameTick = 0;
            animSteps = 0;
            // The game loop starts on the splash screen, mode 4.
            mode = 4;
            playerRoundScore = 0;
            oppRoundScore = 0;
            pendingScore = 0;
        } catch (IOException e) {
            // A failed image load skips the rest of this block, settings included, and only prints
            // the trace.
            e.printStackTrace();
        }

        // Starts the ad library's setup with the application settings; ads themselves are
        // requested later by loadAd.
        Hashtable settings = new Hashtable();
        settings.put("appId", "YOUR_APP_ID");
        new AdBootstrap(midlet, settings);
    }

    /**
     * Requests a new ad, which arrives through onAdReceived. positionAd first keeps any current ad
     * sprite where the current screen shows it.
     */
    private void loadAd() {
        positionAd();
        adView = new AdView(this);
        adView.requestAd();
    }

    /**
     * Called when an ad arrives; builds the ad sprite and its highlighted frame.
     */
    public final void onAdReceived(Object source) {
        System.out.println("==========vservAdReceived==========");
        // Only the canvas's own ad view is handled.
        if (source == adView) {
            if (((AdView) source).getType().equals("image")) {
                Image adImage = (Image) ((AdView) source).getContent();
                // The sprite is built once, from the first image ad, centered horizontally one
                // pixel below the top.
                if (adSprite == null) {
                    adSprite = new Sprite(getWidth() - adImage.getWidth() >> 1, 1, adImage, null);
                }

                // Frame 1 is frame 0 with a red border; paint switches to it when the ad has
                // focus.
                Image highlighted = Image.createImage(adSprite.width, adSprite.height);
                Graphics g = highlighted.getGraphics();
                g.drawImage(adSprite.frames[0], 0, 0, 20);
                g.setColor(16711680);
                g.drawRect(0, 0, adSprite.width - 1, adSprite.height - 1);
                adSprite.frames[1] = highlighted;
                adHidden = false;
            } else if (((AdView) source).getType().equals("text")) {
                ((AdView) source).getContent();
            }
        }
        positionAd();
    }

    /**
     * Called when no ad could be fetched.
     */
    public final void onAdFailed() {
        System.out.println("==========vservAdFailed==========");
    }

    /**
     * Keeps the ad centered at the top on the main, options and about menus and on the result
     * screen; on other screens it is left where it was.
     */
    private void positionAd() {
        if (adSprite != null) {
            if (mode == 3 && (menuSection == 0 || menuSection == 1 || menuSection == 3)) {
                adSprite.setPosition(getWidth() - adSprite.width >> 1, 1);
                return;
            }

            if (mode == 1) {
                adSprite.setPosition(getWidth() - adSprite.width >> 1, 1);
            }
        }
    }

    /**
     * Opens the ad only once the view reports it ready; errors are printed and the game goes on.
     */
    private void showAd() {
        try {
            if (adView != null && adView.ready) {
                adView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the board graphics and creates the board arrays and menu buttons. It must run before
     * resetGame, which fills those arrays, and each new game calls it again, replacing them.
     */
    private void loadGameImages() {
        try {
            coinImages = new Image[5];
            coinImages[0] = Image.createImage("/res/coin1.png");
            coinImages[1] = Image.createImage("/res/coin2.png");
            coinImages[2] = Image.createImage("/res/scoin.png");
            coinImages[3] = Image.createImage("/res/coin3.png");
            coinImages[4] = Image.createImage("/res/coin4.png");
            boardImg = Image.createImage("/res/board.png");
            arrowImg = Image.createImage("/res/arrow.png");
            diceSpinImg = Image.createImage("/res/dice.png");
            Image.createImage("/res/box.png");
            versionImg = Image.createImage("/res/Version .png");
            logo01Img = Image.createImage("/res/01.png");
            optiImg = Image.createImage("/res/opti.png");
            aboutLogoImg = Image.createImage("/res/abutlogo.png");
            backImg = Image.createImage("/res/Back.png");
            titleImg = Image.createImage("/res/stratagammon.png");
            aboutTextImg = Image.createImage("/res/abut .png");
            helpIconImg = Image.createImage("/res/helpsym.png");
            upArrowImg = Image.createImage("/res/Layer .png");
            downArrowImg = Image.createImage("/res/Layer7.png");
            introBoardImg = Image.createImage("/res/planob.png");
            diceFacesImg = Image.createImage("/res/diceanimation1.png");
            pointCounts = new int[24];
            diceValues = new int[2];
            remainingDice = new int[4];
            barCounts = new int[2];
            diceOffX = new int[2];
            diceOffY = new int[2];
            bornOffCounts = new int[2];
            hitCounts = new int[2];
            // Menu buttons stack 25 pixels apart from y 86, in menuIndex order from Continue (0)
            // to Exit (5).
            continueBtn = new Sprite(153, 86, "/res/continue1.png", "/res/continue0.png");
            newGameBtn = new Sprite(146, continueBtn.y + 25, "/res/new1.png", "/res/new0.png");
            optionBtn = new Sprite(157, newGameBtn.y + 25, "/res/option1.png", "/res/option0.png");
            helpBtn = new Sprite(179, optionBtn.y + 25, "/res/help1.png", "/res/help0.png");
            aboutBtn = new Sprite(168, helpBtn.y + 25, "/res/about1.png", "/res/about0.png");
            exitBtn = new Sprite(180, aboutBtn.y + 25, "/res/exit1.png", "/res/exit0.png");
            // The on and off variants of each option share one position, so paint can draw
            // whichever matches the flag.
            soundOnBtn = new Sprite(160, 107, "/res/soundon0.png", "/res/soundon1.png");
            soundOffBtn = new Sprite(160, 107, "/res/soundoff0.png", "/res/soundoff1.png");
            vibrateOnBtn = new Sprite(150, soundOnBtn.y + 32, "/res/vibrateon0.png", "/res/vibrateon1.png");
            vibrateOffBtn = new Sprite(150, soundOnBtn.y + 32, "/res/vibrateoff0.png", "/res/vibrateoff1.png");
        } catch (IOException e) {
            System.out.println("Exception on Loading Font Image");
        }
    }

    /**
     * Sets up a new game: it clears the board, dice, bars and counters, places the starting
     * checkers, and waits for the first roll with the player to move.
     */
    private void resetGame() {
        // The random source is made once and kept across games.
        if (rng == null) {
            rng = new Random();
        }

        frameTick = 0;
        pendingScore = 0;
        selectedPoint = -1;
        movesLeft = 0;

        for (int i = 0; i < pointCounts.length; i++) {
            pointCounts[i] = 0;
        }

        diceValues[0] = 0;
        diceValues[1] = 0;
        barCounts[0] = 0;
        barCounts[1] = 0;
        bornOffCounts[0] = 0;
        bornOffCounts[1] = 0;
        hitCounts[0] = 0;
        hitCounts[1] = 0;
        myTurn = true;
        textIndex = 0;
        stake = 1;
        // The cube starts on the player's side at stake 1, so the player may offer the first
        // double.
        cubeY = 294;
        // The dice start below their resting place, where each roll begins its slide.
        diceOffX[0] = -49;
        diceOffY[0] = 98;
        diceOffX[1] = 49;
        diceOffY[1] = 98;
        remainingDice[0] = -1;
        remainingDice[1] = -1;
        remainingDice[2] = -1;
        remainingDice[3] = -1;
        // Start position, 15 checkers a side: the player has 2 on 23, 5 on 12, 3 on 7 and 5 on 5.
        // The computer mirrors it on 0, 11, 16 and 18, since point p faces 23 - p.
        pointCounts[0] = -2;
        pointCounts[5] = 5;
        pointCounts[7] = 3;
        pointCounts[11] = -5;
        pointCounts[12] = 5;
        pointCounts[16] = -3;
        pointCounts[18] = -5;
        pointCounts[23] = 2;
        mode = 0;
        playMode = 0;
        introShown = true;
        phase = 0;
    }

    /**
     * Game loop: advances the dice roll, the computer's move animation and
     * the splash screen, then repaints at about one frame per 30 ms.
     */
    public final void run() {
        Thread current = Thread.currentThread();

        // The loop ends once gameThread refers to another thread or to null.
        while (gameThread == current) {
            try {
                long startTime = System.currentTimeMillis();
                // Frames only run while the canvas is on screen, so the game pauses while the name
                // box or another display is current.
                if (isShown()) {
                    System.out.println("MODE:" + mode);
                    System.out.println("PLAY_MODE:" + playMode);
                    System.out.println("MemuMOde:" + menuSection);
                    System.out.println("textIndex" + textIndex);
                    System.out.println("MenuIndex" + menuIndex);
                    // The 30 ms frame floor means a new ad is requested no sooner than every 15
                    // seconds.
                    if (++adTicks % 500 == 0) {
                        loadAd();
                        adTicks = 1;
                    }

                    switch (mode) {
                        case 0:
                            frameTick++;
                            // A roll animates while the turn waits for dice (playMode 0) and no
                            // message is up. Both the start prompt and the missed-turn message
                            // hold it until a key press sets textIndex to -1.
                            if (playMode == 0 && frameTick >= 0 && textIndex < 0) {
                                if (phase == 1) {
                                    // dice slide in and spin before the values are drawn
                                    if (frameTick > 0 && frameTick < 50) {
                                        textIndex = -1;
                                        // The picture changes every second frame, counting 7, 6,
                                        // ... 0 and back to 7.
                                        if (++slideSteps == 2) {
                                            diceFrame = diceFrame - 1 < 0 ? 7 : diceFrame - 1;
                                            slideSteps = 0;
                                        }

                                        diceOffX[0]++;
                                        diceOffY[0] -= 2;
                                        diceOffX[1]--;
                                        diceOffY[1] -= 2;
                                        break;
                                    }

                                    // At frame 50 the spin stops and both values are drawn; 1 +
                                    // |n| % 6 gives 1 to 6.
                                    if (frameTick == 50) {
                                        diceFrame = 0;
                                        diceValues[0] = 1 + Math.abs(rng.nextInt()) % 6;
                                        diceValues[1] = 1 + Math.abs(rng.nextInt()) % 6;
                                        break;
                                    }
                                    // From frame 51 to 100 the faces stay on screen; after that,
                                    // phase 2 hands the roll over.
                                    if (frameTick > 100) {
                                        phase = 2;
                                    }
                                    break;
                                }

                                // Loads the roll into the dice to play. For example, 3 and 3 gives
                                // four 3s and movesLeft 4, while 2 and 5 gives 2, 5, -1, -1 and
                                // movesLeft 2.
                                if (phase == 2) {
                                    if (diceValues[0] == diceValues[1]) {
                                        remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = diceValues[0];
                                        doubleRoll = true;
                                        movesLeft = 4;
                                    } else {
                                        remainingDice[0] = diceValues[0];
                                        remainingDice[1] = diceValues[1];
                                        remainingDice[2] = -1;
                                        remainingDice[3] = -1;
                                        movesLeft = 2;
                                        doubleRoll = false;
                                    }

                                    if (myTurn) {
                                        // Starting from 23, selectAdjacentPoint picks a checker to
                                        // highlight. It yields -1 only when a player checker is on
                                        // the bar, and then that checker must enter first.
                                        selectedPoint = 23;
                                        selectAdjacentPoint(true);
                                        if (selectedPoint == -1) {
                                            if (hasLegalMove()) {
                                                // With a checker on the bar and an open entry point,
                                                // computePlayerDestinations lists the entry points
                                                // and returns 2, so the turn goes straight to
                                                // choosing a destination.
                                                playMode = computePlayerDestinations(selectedPoint);
                                            } else {
                                                // No entry point is open, so the roll is lost: the
                                                // dice are cleared, the turn passes to the computer,
                                                // and the missed-turn image shows.
                                                playMode = 0;
                                                diceValues[0] = 0;
                                                diceValues[1] = 0;
                                                selectedPoint = -1;
                                                myTurn = false;
                                                textIndex = 5;
                                                frameTick = -5;
                                                remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = -1;
                                                movesLeft = 0;
                                            }
                                        } else {
                                            // A checker is highlighted; the player confirms it or
                                            // moves the highlight.
                                            playMode = 1;
                                        }
                                    } else {
                                        // The same roll animation serves both sides; myTurn
                                        // decides who uses the result.
                                        // playMode 1, as between two computer moves, keeps a
                                        // press from rolling again.
                                        playMode = 1;
                                        startComputerMove();
                                    }

                                    // The roll has been handed over, so the next roll needs a new
                                    // start through phase 1.
                                    phase = 0;
                                }
                                break;
                            }

                            if (playMode == 3) {
                                if (animStep < animSteps) {
                                    // The checker advances 3 pixels a frame along animAngle.
                                    // sinLookup(90 - angle) is the cosine and >> 14 undoes the
                                    // table scale; for example, angle 0 and animStep 30 put animX
                                    // at movingX + 30.
                                    animStep = Math.min(animStep + 3, animSteps);
                                    animX = movingX + (animStep * sinLookup(90 - animAngle) >> 14);
                                    animY = movingY + (animStep * sinLookup(animAngle) >> 14);
                                    break;
                                }

                                // The checker has arrived, and only now is the move applied to the
                                // board.
                                playHitSound();

                                // A computer checker entering from the bar. The entry point is
                                // die - 1, so a 4 enters on point 3.
                                if (enteringFromBar) {
                                    if (doubleRoll) {
                                        movesLeft--;
                                        // A player blot on the entry point is sent to the player's
                                        // bar first, so the decrement after it leaves exactly one
                                        // computer checker, -1.
                                        if (pointCounts[diceValues[0] - 1] == 1) {
                                            pointCounts[diceValues[0] - 1]--;
                                            barCounts[1]++;
                                            hitCounts[1]++;
                                            vibrate();
                                        }

                                        pointCounts[diceValues[0] - 1]--;
                                        if (movesLeft == 0) {
                                            // Once the fourth move of the pair is spent, both dice
                                            // are marked used.
                                            diceValues[0] = -diceValues[0];
                                            diceValues[1] = -diceValues[1];
                                            remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = -1;
                                        }
                                    } else {
                                        movesLeft--;
                                        if (pointCounts[possibleMoves[1]] == 1) {
                                            pointCounts[possibleMoves[1]]--;
                                            barCounts[1]++;
                                            hitCounts[1]++;
                                            vibrate();
                                        }

                                        pointCounts[possibleMoves[1]]--;
                                        // Which die was used follows from the entry point, since
                                        // die d enters on d - 1; for example, entering on point 4
                                        // spends a 5.
                                        if (diceValues[0] - 1 == possibleMoves[1]) {
                                            diceValues[0] = -diceValues[0];
                                            remainingDice[0] = -1;
                                        } else if (diceValues[1] - 1 == possibleMoves[1]) {
                                            diceValues[1] = -diceValues[1];
                                            remainingDice[1] = -1;
                                        }
                                    }

                                    playMode = 1;
                                    enteringFromBar = false;
                                    break;
                                }

                                // A regular move from moveSource: the distance tells which die or
                                // dice were used. For doubles, distance / die moves are spent,
                                // e.g. 9 / 3 = 3.
                                if (doubleRoll) {
                                    int steps = (possibleMoves[1] - moveSource) / diceValues[0];
                                    if ((movesLeft -= steps) == 0) {
                                        diceValues[0] = -diceValues[0];
                                        diceValues[1] = -diceValues[1];
                                        remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = -1;
                                    }
                                } else if (possibleMoves[1] - moveSource == diceValues[0]) {
                                    // A plain roll spends the die whose value equals the distance,
                                    // or both dice when the distance equals their sum.
                                    remainingDice[0] = -1;
                                    diceValues[0] = -diceValues[0];
                                    movesLeft--;
                                } else if (possibleMoves[1] - moveSource == diceValues[1]) {
                                    remainingDice[1] = -1;
                                    diceValues[1] = -diceValues[1];
                                    movesLeft--;
                                } else if (possibleMoves[1] - moveSource == diceValues[0] + diceValues[1]) {
                                    movesLeft = 0;
                                    // Both dice by one checker: it passes over moveSource + die,
                                    // and a player blot there is hit on the way.
                                    if (pointCounts[moveSource + diceValues[0]] == 1) {
                                        pointCounts[moveSource + diceValues[0]]--;
                                        barCounts[1]++;
                                        hitCounts[1]++;
                                        vibrate();
                                    } else if (pointCounts[moveSource + diceValues[1]] == 1) {
                                        pointCounts[moveSource + diceValues[1]]--;
                                        barCounts[1]++;
                                        hitCounts[1]++;
                                        vibrate();
                                    }

                                    diceValues[0] = -diceValues[0];
                                    diceValues[1] = -diceValues[1];
                                    remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = -1;
                                }

                                // Destinations of 24 and beyond are bear-offs into the computer's
                                // tray.
                                if (possibleMoves[1] >= 24) {
                                    bornOffCounts[0]++;
                                } else {
                                    // A player blot on the destination goes to the player's bar,
                                    // and then the computer's checker takes the point as -1.
                                    if (pointCounts[possibleMoves[1]] == 1) {
                                        pointCounts[possibleMoves[1]]--;
                                        barCounts[1]++;
                                        hitCounts[1]++;
                                        vibrate();
                                    }

                                    pointCounts[possibleMoves[1]]--;
                                }

                                playMode = 1;
                                // The computer's fifteenth checker off ends the round as a loss
                                // for the player, scored by addScore(false, 0).
                                if (bornOffCounts[0] == 15) {
                                    frameTick = 0;
                                    addScore(false, 0);
                                    if (adSprite == null) {
                                        resultFocused = 1;
                                    }

                                    mode = 1;
                                }
                            }
                            break;

                        case 1:
                            // Without an ad, the banner is the only thing the result screen can
                            // focus.
                            if (adSprite == null) {
                                resultFocused = 1;
                            }
                            break;

                        case 3:
                            // The menu screens keep frameTick cycling from 0 to 5.
                            frameTick = (frameTick + 1) % 6;
                            break;

                        case 4:
                            // Splash: at frame 50 the logo is replaced by the second splash
                            // picture. After frame 100 the game graphics load, a game is set up
                            // behind the menu, the main menu opens, and the first ad is requested.
                            if (++frameTick == 50) {
                                nextWaveLogoImg = null;
                                nextWaveLogoImg = Image.createImage("/res/splash.png");
                                break;
                            }
                            if (frameTick > 100) {
                                loadGameImages();
                                resetGame();
                                mode = 3;
                                frameTick = 0;
                                loadAd();
                            }
                            break;

                        default:
                            break;
                    }

                    repaint();
                    // The mask keeps frameTick in 0-1023, and a negative value wraps high; for
                    // example, -4 becomes 1020.
                    frameTick &= 0x3ff;
                    long elapsed = System.currentTimeMillis() - startTime;
                    // Sleeps out the rest of a 30 ms frame, for example 18 ms after a 12 ms frame;
                    // a slower frame goes on at once.
                    if (elapsed < 30L) {
                        Thread.sleep(30L - elapsed);
                    }
                } else {
                    // While hidden the loop waits a frame; without the pause a busy loop may never
                    // see the canvas shown, since showNotify starts it before it is current.
                    Thread.sleep(30L);
                }
            } catch (Exception e) {
                // Any error in a frame is printed and the loop carries on with the next frame.
                System.out.println("Exception At run Method : " + e);
            }
        }
    }

    /**
     * Clears the whole screen to black, then draws the current screen in design coordinates
     * clipped to 320x240. The ad is drawn last, with the clip widened to the canvas size.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.translate(offsetX, offsetY);
        graphics.setClip(0, 0, designWidth, designHeight);
        switch (mode) {
            case 0:
                drawBoard(graphics);
                break;

            case 1:
                drawBoard(graphics);
                // Won or lost is judged from the stake-weighted rounds each side has won so far,
                // not from this round alone.
                if (playerRoundScore > oppRoundScore) {
                    // A focused won banner gets a two-pixel red frame.
                    if (resultFocused == 1) {
                        graphics.setColor(16711680);
                        graphics.drawRect(55, 78, wonImg.getWidth() + 4, wonImg.getHeight() + 4);
                        graphics.drawRect(56, 79, wonImg.getWidth() + 2, wonImg.getHeight() + 2);
                    }

                    graphics.drawImage(wonImg, 57, 80, 20);
                    break;
                }
                // A focused lost banner gets a one-pixel red frame.
                if (resultFocused == 1) {
                    graphics.setColor(16711680);
                    graphics.drawRect(56, 79, lostImg.getWidth() + 2, lostImg.getHeight() + 2);
                }

                graphics.drawImage(lostImg, 57, 80, 20);
                break;

            case 3:
                switch (menuSection) {
                    case 0:
                        graphics.drawImage(nextWaveLogoImg, 0, 0, 20);
                        graphics.drawImage(titleImg, getWidth() - titleImg.getWidth() >> 1, 46, 20);
                        graphics.drawImage(logo01Img, 2, 55, 20);
                        if (continueEnabled) {
                            continueBtn.draw(graphics);
                        }
                        newGameBtn.draw(graphics);
                        optionBtn.draw(graphics);
                        helpBtn.draw(graphics);
                        aboutBtn.draw(graphics);
                        exitBtn.draw(graphics);
                        // The focused button is drawn again in state 1 and set back to 0, so a
                        // button's state is 1 only during that draw.
                        switch (menuIndex) {
                            case 0:
                                if (continueEnabled && continueBtn.state == 0) {
                                    continueBtn.state = 1;
                                    continueBtn.draw(graphics);
                                    continueBtn.state = 0;
                                }
                                break;

                            case 1:
                                if (newGameBtn.state == 0) {
                                    newGameBtn.state = 1;
                                    newGameBtn.draw(graphics);
                                    newGameBtn.state = 0;
                                }
                                break;

                            case 2:
                                if (optionBtn.state == 0) {
                                    optionBtn.state = 1;
                                    optionBtn.draw(graphics);
                                    optionBtn.state = 0;
                                }
                                break;

                            case 3:
                                if (helpBtn.state == 0) {
                                    helpBtn.state = 1;
                                    helpBtn.draw(graphics);
                                    helpBtn.state = 0;
                                }
                                break;

                            case 4:
                                if (aboutBtn.state == 0) {
                                    aboutBtn.state = 1;
                                    aboutBtn.draw(graphics);
                                    aboutBtn.state = 0;
                                }
                                break;

                            case 5:
                                if (exitBtn.state == 0) {
                                    exitBtn.state = 1;
                                    exitBtn.draw(graphics);
                                    exitBtn.state = 0;
                                }
                                break;

                            default:
                                break;
                        }
                        break;
                    case 1:
                        graphics.drawImage(nextWaveLogoImg, 0, 0, 20);
                        graphics.drawImage(logo01Img, 2, 55, 20);
                        graphics.drawImage(optiImg, 164, 65, 20);
                        graphics.drawImage(backImg, 257, 215, 20);
                        if (soundOn) {
                            soundOnBtn.draw(graphics);
                        } else {
                            soundOffBtn.draw(graphics);
                        }

                        if (vibrateOn) {
                            vibrateOnBtn.draw(graphics);
                        } else {
                            vibrateOffBtn.draw(graphics);
                        }

                        // Only the button variant matching the current flag is highlighted.
                        if (menuIndex == 0) {
                            if (soundOn) {
                                if (soundOnBtn.state == 0) {
                                    soundOnBtn.state = 1;
                                    soundOnBtn.draw(graphics);
                                    soundOnBtn.state = 0;
                                }
                            } else if (soundOffBtn.state == 0) {
                                soundOffBtn.state = 1;
                                soundOffBtn.draw(graphics);
                                soundOffBtn.state = 0;
                            }
                            break;
                        }
                        if (menuIndex == 1) {
                            if (vibrateOn) {
                                if (vibrateOnBtn.state == 0) {
                                    vibrateOnBtn.state = 1;
                                    vibrateOnBtn.draw(graphics);
                                    vibrateOnBtn.state = 0;
                                }
                            } else if (vibrateOffBtn.state == 0) {
                                vibrateOffBtn.state = 1;
                                vibrateOffBtn.draw(graphics);
                                vibrateOffBtn.state = 0;
                            }
                        }
                        break;
                    case 2: {
                        graphics.drawImage(nextWaveLogoImg, 0, 0, 20);
                        graphics.drawImage(backImg, 257, 215, 20);
                        graphics.drawImage(helpIconImg, 10, 5, 20);
                        graphics.setClip(1, 33, 316, 184);
                        // word-wrapped rules text, scrolled by menuIndex
                        char[] chars = rulesText.toCharArray();
                        // Each scroll step lifts the text 70 pixels; for example, menuIndex 2 puts
                        // the first line at 32 - 140 = -108, above the clip.
                        int lineY = 32 - menuIndex * 70;
                        int lineEnd = 0;
                        int clipX = graphics.getClipX();
                        int clipY = graphics.getClipY();
                        int clipWidth = graphics.getClipWidth();
                        int clipHeight = graphics.getClipHeight();
                        int splitWord = 0;

                        // Each pass lays out one line. Characters add to the current word, and a
                        // space or any character outside the font commits the word to lineWidth
                        // and marks lineEnd there, counting 3 pixels for the space that starts the
                        // next word. The scan stops at a newline, at the end of the text, or once
                        // the line plus the pending word passes 280 pixels, so the line breaks at
                        // the last committed space.
                        for (int start = 0; start < chars.length; start++) {
                            int lineWidth = 0;
                            int wordWidth = 0;
                            int pos = start;
                            int lineStart = start;
                            while (lineWidth + wordWidth <= 280) {
                                if (pos == chars.length || chars[pos] == '\n') {
                                    lineEnd = pos;
                                    break;
                                }

                                if (chars[pos] != ' ' && chars[pos] != '\u00a0') {
                                    if (chars[pos] > ' ' && chars[pos] <= '\u007f') {
                                        wordWidth += fontWidths[1][chars[pos] - 33];
                                        // A single word wider than 280 pixels is cut where it
                                        // overflows; splitWord makes the next line start at that
                                        // character instead of skipping it.
                                        if (lineWidth == 0 && wordWidth > 280) {
                                            lineEnd = pos;
                                            splitWord = 1;
                                            break;
                                        }
                                    } else {
                                        lineWidth += wordWidth;
                                        lineEnd = pos;
                                        wordWidth = 3;
                                    }
                                } else {
                                    lineWidth += wordWidth;
                                    lineEnd = pos;
                                    wordWidth = 3;
                                }
                                pos++;
                            }

                            int drawX = 20;
                            for (int k = lineStart; k < lineEnd; k++) {
                                // Glyphs sit in the font image in columns of 16: glyph & 0xf is
                                // the row and glyph >> 4 the column. For example, 'A' is glyph 32,
                                // column 2, row 0, so the image is drawn 36 pixels to the left and
                                // its cell lands at drawX.
                                int glyph = chars[k] - 33;
                                if (chars[k] > ' ' && chars[k] != '\u00a0') {
                                    if (chars[k] <= '\u007f') {
                                        // clipRect narrows the rules clip to one glyph cell, and
                                        // the clip is restored after every character.
                                        graphics.clipRect(drawX, lineY, fontWidths[1][glyph] + 1, fontLayout[3]);
                                        graphics.drawImage(fontImages[1], drawX - (glyph >> 4) * fontLayout[2],
                                                lineY - (glyph & 0xf) * fontLayout[3], 20);
                                        drawX += fontWidths[1][glyph];
                                    } else {
                                        // typographic quotes are drawn as a plain apostrophe
                                        if (chars[k] == '\u2019' || chars[k] == '\u2018' || chars[k] == '\u201b') {
                                            chars[k] = '\'';
                                            int quoteGlyph = chars[k] - 33;
                                            graphics.clipRect(drawX, lineY, fontWidths[1][quoteGlyph] + 1, fontLayout[3]);
                                            graphics.drawImage(fontImages[1], drawX - (quoteGlyph >> 4) * fontLayout[2],
                                                    lineY - (quoteGlyph & 0xf) * fontLayout[3], 20);
                                        }

                                        drawX += 3;
                                    }
                                } else {
                                    drawX += 3;
                                }

                                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                            }

                            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                            // Lines are 22 pixels apart, and layout stops once the next line would
                            // begin below the clip.
                            if ((lineY += fontLayout[3] + 2) > clipY + clipHeight) {
                                break;
                            }

                            // Without a split, start lands on lineEnd and the loop's start++ skips
                            // the space or newline there. With a split, start is one character
                            // back, so the cut character begins the next line.
                            start = lineEnd - (splitWord == 1 ? 1 : 0);
                            splitWord = 0;
                        }

                        graphics.setClip(0, 0, designWidth, designHeight);
                        // The up arrow shows once the text is scrolled and the down arrow until
                        // menuIndex passes 15; each hides for one frame after its key was pressed.
                        if (menuIndex > 0) {
                            graphics.setColor(5723991);
                            graphics.fillRect(114, 310, 17, 10);
                            if (scrollDir != 2) {
                                graphics.drawImage(upArrowImg, 143, 4, 20);
                            }

                            if (scrollDir == 2) {
                                scrollDir = 0;
                            }
                        }

                        if (menuIndex <= 15) {
                            graphics.setColor(5723991);
                            graphics.fillRect(114, 299, 17, 10);
                            if (scrollDir != 1) {
                                graphics.drawImage(downArrowImg, 143, 219, 20);
                            }

                            if (scrollDir == 1) {
                                scrollDir = 0;
                            }
                        }
                        break;
                    }

                    case 3:
                        graphics.drawImage(nextWaveLogoImg, 0, 0, 20);
                        graphics.drawImage(logo01Img, 2, 55, 20);
                        graphics.drawImage(aboutLogoImg, 130, 103, 20);
                        graphics.drawImage(versionImg, 160, 57, 20);
                        graphics.drawImage(aboutTextImg, 173, 25, 20);
                        graphics.drawImage(backImg, 257, 215, 20);
                        break;

                    default:
                        break;
                }
                break;

            case 4:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, designWidth, designHeight);
                // Anchor 3 centers the logo on the design center, and anchor 36 pins the splash
                // picture's bottom-left corner to the bottom-left of the design space.
                graphics.drawImage(nextWaveLogoImg, designWidth >> 1, designHeight >> 1, 3);
                if (frameTick >= 50) {
                    graphics.drawImage(splashImg, 0, designHeight, 36);
                }
                break;

            default:
                break;
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
        // The ad shows on every screen except the splash, the game board and the rules text.
        if (adSprite != null && mode != 4 && mode != 0 && (mode != 3 || menuSection != 2)) {
            adSprite.draw(graphics);
            // It takes its highlighted frame when menuIndex is 6, on the about screen, on options
            // entry 2, or on the result screen with focus 0.
            if (menuIndex == 6 || menuSection == 3 || menuIndex == 2 && menuSection == 1 || mode == 1 && resultFocused == 0 && adSprite.state == 0) {
                adSprite.state = 1;
                adSprite.draw(graphics);
                adSprite.state = 0;
            }
        }
    }

    /**
     * Maps keys to the current screen; during the splash every key is ignored.
     */
    public final void keyPressed(int keyCode) {
        if (mode == 4) {
            return;
        }
        switch (keyCode) {
            case -7:
                // Right soft (back) key.
                switch (mode) {
                    // Leaving a game keeps it: Continue appears on the main menu with the focus,
                    // and the board state stays as it was.
                    case 0:
                        menuSection = 0;
                        mode = 3;
                        frameTick = 0;
                        continueEnabled = true;
                        menuIndex = 0;
                        return;

                    case 1:
                        mode = 3;
                        menuSection = 0;
                        continueEnabled = false;
                        // The round is over, so New Game (entry 1) gets the focus, not the hidden
                        // Continue.
                        menuIndex = 1;
                        frameTick = 110;
                        // A score that beats the fifth asks for the player's name.
                        if (pendingScore > highScores[4]) {
                            // The name box replaces the canvas; commandAction stores the score and
                            // brings the canvas back.
                            nameBox = new TextBox("Your name", "", 12, TextField.ANY);
                            nameBox.addCommand(okCommand = new Command("OK", Command.OK, 1));
                            nameBox.setCommandListener(this);
                            Display.getDisplay(midlet).setCurrent(nameBox);
                        }
                        break;

                    case 3:
                        // From any sub-menu, back returns to the main menu with New Game focused.
                        if (menuSection != 0) {
                            menuSection = 0;
                            menuIndex = 1;
                            return;
                        }
                        break;

                    default:
                        break;
                }
                return;

            case -6: // Left soft key
            case -5: // Center game key
            // The game actions FIRE, RIGHT, LEFT, DOWN and UP are matched as key codes too.
            case FIRE:
            case KEY_NUM5:
            case 71: // Letter G
            case 103: // Letter g
                // Accept / confirm action
                switch (mode) {
                    case 0:
                        // The cube dialog takes the confirm key first. On the player's own offer
                        // (cube at 294), YES doubles the stake and moves the cube to 0, and NO
                        // just closes the dialog. On the computer's offer, ACCEPT doubles the
                        // stake, moves the cube back to 294 and starts the next roll, which goes
                        // to the computer because the player's turn has ended. CONCEDE shows the
                        // result screen with the computer's tray set to 15.
                        if (doubleOffered) {
                            if (cubeY == 294) {
                                if (menuIndex == 0 && stake < 32) {
                                    stake <<= 1;
                                    cubeY = cubeY == 0 ? 294 : 0;
                                }
                            } else if (menuIndex == 0) {
                                System.out.println("fsdfsfs" + menuIndex);
                                stake <<= 1;
                                cubeY = cubeY == 0 ? 294 : 0;
                                frameTick = 0;
                                phase = 1;
                                diceOffX[0] = -49;
                                diceOffY[0] = 98;
                                diceOffX[1] = 49;
                                diceOffY[1] = 98;
                            } else {
                                bornOffCounts[0] = 15;
                                mode = 1;
                                frameTick = 0;
                            }

                            doubleOffered = false;
                            return;
                        }

                        // Confirming the missed-turn message clears it and falls through to
                        // playMode 0 below, so the same press starts the next roll.
                        if (textIndex == 5) {
                            frameTick = 0;
                            phase = 0;
                            textIndex = -1;
                        }

                        switch (playMode) {
                            case 0:
                                // A press starts a roll only when none is running.
                                if (phase == 0) {
                                    introShown = false;
                                    textIndex = -1;
                                    frameTick = 0;
                                    phase = 1;
                                    diceOffX[0] = -49;
                                    diceOffY[0] = 98;
                                    diceOffX[1] = 49;
                                    diceOffY[1] = 98;
                                    System.out.println("fsdfsfs" + menuIndex);
                                }
                                return;

                            case 1:
                                // Confirming a highlighted checker asks for its destinations, and
                                // the return value becomes playMode. A result of 2 moves on to
                                // picking a destination, and 1 keeps the checker choice when this
                                // checker cannot move. With no legal move anywhere, the roll is
                                // forfeited and the missed-turn image shows.
                                if (myTurn) {
                                    if (hasLegalMove()) {
                                        playMode = computePlayerDestinations(selectedPoint);
                                    } else {
                                        playMode = 0;
                                        diceValues[0] = 0;
                                        diceValues[1] = 0;
                                        selectedPoint = -1;
                                        myTurn = false;
                                        textIndex = 5;
                                        frameTick = -5;
                                    }
                                } else {
                                    // On the computer's turn, a press starts its next move on a
                                    // new thread.
                                    startComputerMove();
                                }
                                return;

                            case 2:
                                // With the player's bar empty, the move starts from selectedPoint;
                                // otherwise it is an entry from the bar.
                                if (barCounts[1] == 0) {
                                    if (possibleMoves[selectedDest] < 0) {
                                        // bearing off
                                        if (doubleRoll) {
                                            // For a pair, the distance counts the moves used; for
                                            // example, bearing off from point 5 to -1 with 3s uses
                                            // 6 / 3 = 2 moves.
                                            int steps = (selectedPoint - possibleMoves[selectedDest]) / diceValues[0];
                                            movesLeft -= steps;
                                            bornOffCounts[1]++;
                                            pointCounts[selectedPoint]--;
                                            if (movesLeft == 0) {
                                                diceValues[0] = -diceValues[0];
                                                diceValues[1] = -diceValues[1];
                                            }
                                            playHitSound();
                                        } else {
                                            // The distance to the destination picks the die to
                                            // spend; for example, bearing off from point 2 to -1
                                            // gives 3, which matches a 3.
                                            if (selectedPoint - possibleMoves[selectedDest] == diceValues[0]) {
                                                remainingDice[0] = -1;
                                                diceValues[0] = -diceValues[0];
                                                movesLeft--;
                                                playHitSound();
                                            } else if (selectedPoint - possibleMoves[selectedDest] == diceValues[1]) {
                                                remainingDice[1] = -1;
                                                diceValues[1] = -diceValues[1];
                                                movesLeft--;
                                                playHitSound();
                                            } else if (selectedPoint - possibleMoves[selectedDest] == diceValues[0] + diceValues[1]) {
                                                movesLeft = 0;
                                                remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = -1;
                                                diceValues[0] = -diceValues[0];
                                                diceValues[1] = -diceValues[1];
                                                playHitSound();
                                            }

                                            bornOffCounts[1]++;
                                            pointCounts[selectedPoint]--;
                                        }

                                        // Records the move for undo. The highlight then restarts
                                        // from point 0, since the moved checker has left the
                                        // board.
                                        undoFrom = selectedPoint;
                                        undoTo = possibleMoves[selectedDest];
                                        undoHit = 0;
                                        selectedPoint = 0;
                                        selectAdjacentPoint(false);
                                        if (bornOffCounts[1] == 15) {
                                            frameTick = 0;
                                            // The bonus is 100 for each computer checker not yet
                                            // borne off, plus 100 per computer checker hit, minus
                                            // 100 per hit taken. For example, 12 left, 2 hits made
                                            // and 1 taken give 1200 + 200 - 100 = 1300.
                                            addScore(true, (15 - bornOffCounts[0]) * 100 + hitCounts[0] * 100 - hitCounts[1] * 100);
                                            mode = 1;
                                        }
                                    } else {
                                        if (doubleRoll) {
                                            // A pair spends distance / die moves; for example, 13
                                            // to 7 with 3s spends 2.
                                            if ((movesLeft -= (selectedPoint - possibleMoves[selectedDest]) / diceValues[0]) == 0) {
                                                diceValues[0] = -diceValues[0];
                                                diceValues[1] = -diceValues[1];
                                            }

                                            undoFrom = selectedPoint;
                                            undoTo = possibleMoves[selectedDest];
                                            playHitSound();
                                        } else if (diceValues[0] > 0 && selectedPoint - possibleMoves[selectedDest] == diceValues[0]) {
                                            // A die must still be positive to match, because a
                                            // spent die is negated.
                                            playHitSound();
                                            remainingDice[0] = -1;
                                            diceValues[0] = -diceValues[0];
                                            movesLeft--;
                                            undoFrom = selectedPoint;
                                            undoTo = possibleMoves[selectedDest];
                                        } else if (diceValues[1] > 0 && selectedPoint - possibleMoves[selectedDest] == diceValues[1]) {
                                            playHitSound();
                                            remainingDice[1] = -1;
                                            diceValues[1] = -diceValues[1];
                                            movesLeft--;
                                            undoFrom = selectedPoint;
                                            undoTo = possibleMoves[selectedDest];
                                        } else if (selectedPoint - possibleMoves[selectedDest] == diceValues[0] + diceValues[1]) {
                                            playHitSound();
                                            movesLeft = 0;
                                            diceValues[0] = -diceValues[0];
                                            diceValues[1] = -diceValues[1];
                                            undoFrom = selectedPoint;
                                            undoTo = possibleMoves[selectedDest];
                                        }

                                        // The checker leaves its point. A computer blot (-1) at
                                        // the destination is sent to the computer's bar before the
                                        // player's checker is added, leaving +1 there.
                                        pointCounts[selectedPoint]--;
                                        undoHit = 0;
                                        if (pointCounts[possibleMoves[selectedDest]] == -1) {
                                            pointCounts[possibleMoves[selectedDest]]++;
                                            barCounts[0]++;
                                            hitCounts[0]++;
                                            vibrate();
                                            undoHit = 1;
                                        }

                                        pointCounts[possibleMoves[selectedDest]]++;
                                        // The highlight follows the moved checker so the next move
                                        // can continue with it.
                                        selectedPoint = possibleMoves[selectedDest];
                                    }
                                } else {
                                    // entering from the bar
                                    if (doubleRoll) {
                                        // Entry from the bar: a pair spends one move per entry.
                                        // For a plain roll the entry point is 24 - die, so a 4
                                        // enters on point 20, and 24 minus the point tells which
                                        // die was used.
                                        if (--movesLeft == 0) {
                                            diceValues[0] = -diceValues[0];
                                            diceValues[1] = -diceValues[1];
                                        }
                                        playHitSound();
                                    } else if (24 - possibleMoves[selectedDest] == diceValues[0]) {
                                        diceValues[0] = -diceValues[0];
                                        remainingDice[0] = -1;
                                        movesLeft--;
                                        playHitSound();
                                    } else if (24 - possibleMoves[selectedDest] == diceValues[1]) {
                                        diceValues[1] = -diceValues[1];
                                        remainingDice[1] = -1;
                                        movesLeft--;
                                        playHitSound();
                                    }

                                    // A source of 24 tells undo to put the checker back on the
                                    // bar.
                                    undoFrom = 24;
                                    undoTo = possibleMoves[selectedDest];
                                    undoHit = 0;
                                    barCounts[1]--;
                                    if (pointCounts[possibleMoves[selectedDest]] == -1) {
                                        pointCounts[possibleMoves[selectedDest]]++;
                                        barCounts[0]++;
                                        hitCounts[0]++;
                                        vibrate();
                                        undoHit = 1;
                                    }

                                    pointCounts[possibleMoves[selectedDest]]++;
                                    // While more checkers wait on the bar the highlight stays off,
                                    // since each must enter first.
                                    if (barCounts[1] == 0) {
                                        selectedPoint = possibleMoves[selectedDest];
                                    }
                                }

                                selectedDest = 0;
                                // If moves remain and one can be played, play returns to picking a
                                // checker, or straight to entry points when the bar still holds a
                                // checker.
                                if (movesLeft != 0 && hasLegalMove()) {
                                    playMode = 1;
                                    System.out.println("1. srcPlace : " + selectedPoint);
                                    if (barCounts[1] > 0) {
                                        playMode = computePlayerDestinations(selectedPoint);
                                    }
                                    System.out.println("2. playMode: " + playMode);
                                    System.out.println("3. srcPlace : " + selectedPoint);
                                    return;
                                }

                                // The turn ends: the player's dice are cleared and the computer's
                                // turn begins.
                                playMode = 0;
                                selectedPoint = -1;
                                remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = -1;
                                myTurn = false;
                                // The computer offers a double only when the stake is 2 with the
                                // cube at 0, it has no checker on points 0-5, and the player has
                                // borne off none and hit none. Otherwise the computer's roll
                                // starts at once.
                                int canDouble = 0;
                                if (stake == 2 && cubeY == 0) {
                                    canDouble = 1;

                                    for (int i = 0; i < 6; i++) {
                                        if (pointCounts[i] < 0) {
                                            canDouble = 0;
                                            break;
                                        }
                                    }
                                }

                                if (canDouble != 0 && bornOffCounts[1] == 0 && hitCounts[0] == 0) {
                                    doubleOffered = true;
                                } else {
                                    frameTick = 0;
                                    phase = 1;
                                    diceOffX[0] = -49;
                                    diceOffY[0] = 98;
                                    diceOffX[1] = 49;
                                    diceOffY[1] = 98;
                                }

                                // Dice left unplayed mean the player had no further legal move.
                                // The rest of the roll is dropped and the missed-turn image shows,
                                // which also holds the computer's roll until a key is pressed.
                                if (movesLeft != 0) {
                                    diceValues[0] = 0;
                                    diceValues[1] = 0;
                                    remainingDice[0] = remainingDice[1] = remainingDice[2] = remainingDice[3] = -1;
                                    movesLeft = 0;
                                    textIndex = 5;
                                    frameTick = -5;
                                    System.out.println("3 txt index : " + textIndex);
                                }

                                myTurn = false;
                                playMode = 0;
                                return;

                            default:
                                return;
                        }

                    case 1:
                        // resultFocused 1 starts a fresh game; 0 opens the ad.
                        if (resultFocused == 1) {
                            // A new game reloads the graphics and board arrays, resets the board,
                            // and zeroes both round totals and the pending score.
                            loadGameImages();
                            resetGame();
                            oppRoundScore = 0;
                            playerRoundScore = 0;
                            pendingScore = 0;
                            mode = 0;
                            return;
                        }
                        if (resultFocused == 0 && adSprite != null) {
                            showAd();
                            return;
                        }
                        return;

                    case 2:
                        return;

                    case 3:
                        if (menuSection == 0) {
                            switch (menuIndex) {
                                case 0:
                                    // Continue puts the dice at rest, and frameTick 49 lets a roll
                                    // that was cut off mid-spin show its values on the next frame.
                                    mode = 0;
                                    diceOffX[0] = 0;
                                    diceOffY[0] = 0;
                                    diceOffX[1] = 0;
                                    diceOffY[1] = 0;
                                    frameTick = 49;
                                    break;
                                case 1:
                                    // New Game keeps mode 0 as set by resetGame and clears the
                                    // round totals.
                                    loadGameImages();
                                    resetGame();
                                    oppRoundScore = 0;
                                    playerRoundScore = 0;
                                    pendingScore = 0;
                                    break;
                                case 2:
                                    menuSection = 1;
                                    menuIndex = 0;
                                    break;
                                case 3:
                                    menuSection = 2;
                                    menuIndex = 0;
                                    break;
                                case 4:
                                    menuSection = 3;
                                    menuIndex = 0;
                                    break;
                                case 5:
                                    menuSection = 4;
                                    // Exit marks the menu as exiting; the check below then also
                                    // calls destroyApp.
                                    midlet.exit();
                                    break;
                                case 6:
                                    showAd();
                                    break;
                                default:
                                    break;
                            }
                        } else if (menuSection == 1) {
                            // Options: entries 0 and 1 toggle sound and vibration, and entry 2
                            // opens the ad; the flags are saved after any of them.
                            if (menuIndex == 0) {
                                soundOn = !soundOn;
                            } else if (menuIndex == 1) {
                                vibrateOn = !vibrateOn;
                            } else if (menuIndex == 2 && adSprite != null) {
                                showAd();
                            }
                            // Record 1 of "settings" gets both flags, as writeBoolean writes them,
                            // so the next start reads them back.
                            try {
                                RecordStore store = RecordStore.openRecordStore("settings", true);
                                byte[] bytes = {(byte) (soundOn ? 1 : 0), (byte) (vibrateOn ? 1 : 0)};
                                store.setRecord(1, bytes, 0, bytes.length);
                                store.closeRecordStore();
                            } catch (Exception e) {
                            }
                        } else if (menuSection == 3) {
                            showAd();
                        }
                        // menuSection 4 is set only by Exit.
                        if (menuSection == 4) {
                            midlet.destroyApp(false);
                            return;
                        }
                        if (continueEnabled && menuSection == 4) {
                            midlet.destroyApp(false);
                        }
                        return;

                    default:
                        return;
                }

            case -4: // Right key
            case RIGHT:
            case KEY_NUM6:
                switch (mode) {
                    case 0:
                        if (myTurn) {
                            // Right moves the highlight to the neighbouring checker, or to the
                            // next destination; an empty highlight starts from point 23.
                            if (playMode == 1) {
                                if (selectedPoint == -1) {
                                    selectedPoint = 23;
                                }

                                selectAdjacentPoint(false);
                                return;
                            }

                            if (playMode == 2) {
                                selectAdjacentDest(false);
                                return;
                            }
                        }
                        return;
                    case 2:
                        menuIndex = 1 - menuIndex;
                        return;
                    case 3:
                        if (menuSection == 3) {
                            menuIndex += menuIndex + 1 < 8 ? 1 : 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }

            case -3: // Left key
            case LEFT:
            case KEY_NUM4:
                switch (mode) {
                    case 0:
                        if (myTurn) {
                            if (playMode == 1) {
                                if (selectedPoint == -1) {
                                    selectedPoint = 23;
                                }

                                selectAdjacentPoint(true);
                                return;
                            }

                            if (playMode == 2) {
                                selectAdjacentDest(true);
                            }
                        }
                        return;
                    default:
                        return;
                }

            case -2: // Down key
            case DOWN:
            case KEY_NUM8:
                switch (mode) {
                    case 0:
                        // In the cube dialog, Up and Down swap between the two answers.
                        if (doubleOffered) {
                            menuIndex = 1 - menuIndex;
                        }

                        if (myTurn) {
                            if (playMode == 1) {
                                if (selectedPoint == -1) {
                                    selectedPoint = 23;
                                }

                                // Down jumps from the top row (points 12-23) to a checker on the
                                // bottom row, and Down in destination choice does the same for
                                // destinations.
                                selectNearestPoint(false);
                                return;
                            }

                            if (playMode == 2) {
                                selectOtherSideDest(false);
                                return;
                            }
                        }
                        return;
                    case 1:
                        // On the result screen, Up and Down move the focus between banner and ad;
                        // without an ad it stays on the banner.
                        if (resultFocused == 1 && adSprite != null) {
                            resultFocused = 0;
                            return;
                        }
                        resultFocused = 1;
                        return;
                    case 3:
                        if (menuSection == 0) {
                            // With Continue shown, the main menu wraps through 0 to 5, or 0 to 6
                            // when the ad is an entry. Without Continue, entry 0 is skipped, so
                            // Down from the last entry returns to New Game (1).
                            if (continueEnabled) {
                                menuIndex = (menuIndex + 1) % (adSprite != null ? 7 : 6);
                                return;
                            }
                            if (++menuIndex == (adSprite != null ? 7 : 6)) {
                                menuIndex = 1;
                            }
                            return;
                        }
                        // Options wrap through sound and vibration, plus the ad as entry 2 when
                        // one is loaded.
                        if (menuSection == 1) {
                            if (menuIndex < (adSprite != null ? 2 : 1)) {
                                menuIndex++;
                                return;
                            }
                            menuIndex = 0;
                            return;
                        }
                        // The rules screen scrolls down to at most menuIndex 16.
                        if (menuSection == 2) {
                            scrollDir = 1;
                            if (menuIndex <= 15) {
                                menuIndex++;
                            }
                        }
                        return;
                    default:
                        return;
                }

            case -1: // Up key
            case UP:
            case KEY_NUM2:
                switch (mode) {
                    case 0:
                        if (doubleOffered) {
                            menuIndex = 1 - menuIndex;
                        }

                        if (myTurn) {
                            if (playMode == 1) {
                                if (selectedPoint == -1) {
                                    selectedPoint = 23;
                                }
                                selectNearestPoint(true);
                                return;
                            }

                            if (playMode == 2) {
                                selectOtherSideDest(true);
                                return;
                            }
                        }
                        return;
                    case 1:
                        if (resultFocused == 1 && adSprite != null) {
                            resultFocused = 0;
                            return;
                        }
                        resultFocused = 1;
                        return;
                    case 3:
                        if (menuSection == 0) {
                            if (continueEnabled) {
                                // Adding one less than the entry count, modulo that count, steps
                                // back one with wrap-around; for example, 0 goes to 5 with six
                                // entries.
                                menuIndex = (menuIndex + (adSprite != null ? 6 : 5)) % (adSprite != null ? 7 : 6);
                                return;
                            }
                            // Without Continue, Up from New Game wraps to the last entry.
                            if (--menuIndex == 0) {
                                menuIndex = adSprite != null ? 6 : 5;
                            }
                            return;
                        }
                        if (menuSection == 1) {
                            if (menuIndex > 0) {
                                menuIndex--;
                                return;
                            }
                            menuIndex = adSprite != null ? 2 : 1;
                            return;
                        }
                        if (menuSection == 2) {
                            scrollDir = 2;
                            if (menuIndex > 0) {
                                menuIndex--;
                            }
                        }
                        return;
                    default:
                        return;
                }

            case 32:
            case KEY_POUND:
                return;
            case KEY_STAR:
                return;
            case KEY_NUM0:
                return;
            case KEY_NUM1:
                return;

            case KEY_NUM3:
            case 89: // Letter Y
            case 121: // Letter y
                // offer the doubling cube
                if (myTurn && textIndex == 0 && stake < 32 && cubeY == 294) {
                    doubleOffered = true;
                    return;
                }
                return;

            case KEY_NUM7:
            case 86: // Letter V
            case 118: // Letter v
                // undo the last move
                if (playMode == 1 && myTurn && undoFrom != -1 && movesLeft == 1) {
                    // The checker goes back to the bar or to its source point.
                    if (undoFrom == 24) {
                        barCounts[1]++;
                    } else {
                        pointCounts[undoFrom]++;
                    }

                    // Takes the checker back off its target, or out of the tray after a bear-off.
                    // After a hit, the second decrement restores the computer's -1 blot, and that
                    // checker leaves the computer's bar.
                    if (undoTo < 0) {
                        bornOffCounts[1]--;
                    } else {
                        pointCounts[undoTo]--;
                    }
                    if (undoHit == 1) {
                        pointCounts[undoTo]--;
                        barCounts[0]--;
                        hitCounts[0]--;
                    }

                    // The player's moves run downward, so undoTo - undoFrom is minus the distance
                    // and matches the spent, negated die. For example, 13 to 10 with a 3 gives -3
                    // = diceValues[0], and negating it again makes the die playable.
                    if (doubleRoll) {
                        movesLeft += (undoFrom - undoTo) / diceValues[0];
                    } else if (undoTo - undoFrom == diceValues[0]) {
                        diceValues[0] = -diceValues[0];
                        remainingDice[0] = diceValues[0];
                        movesLeft++;
                    } else if (undoTo - undoFrom == diceValues[1]) {
                        diceValues[1] = -diceValues[1];
                        remainingDice[1] = diceValues[1];
                        movesLeft++;
                    } else if (undoTo - undoFrom == diceValues[0] + diceValues[1]) {
                        diceValues[0] = -diceValues[0];
                        diceValues[1] = -diceValues[1];
                        remainingDice[0] = diceValues[0];
                        remainingDice[1] = diceValues[1];
                        movesLeft++;
                    }
                    // The highlight returns to the checker's source.
                    selectedPoint = undoFrom;
                    undoFrom = -1;
                    undoTo = -1;
                    undoHit = -1;
                    return;
                }
                return;

            case KEY_NUM9:
                return;

            default:
                return;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Re-centers the design space when the screen size changes.
     */
    public final void sizeChanged(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        offsetX = width - designWidth >> 1;
        offsetY = height - designHeight >> 1;
    }

    /**
     * Draws the board, trays, cube value, checkers, dice, bars, the sliding computer checker, and
     * any message or dialog, in that order, so later items cover earlier ones.
     */
    private void drawBoard(Graphics graphics) {
        graphics.setColor(10728088);
        graphics.fillRect(8, 25, 160, 160);
        graphics.setColor(0);
        graphics.drawImage(boardImg, 0, 0, 20);

        // Trays stack 15 checkers per column, 13 pixels apart: the computer's from x 263 and the
        // player's from x 292.
        for (int i = 0; i < bornOffCounts[0]; i++) {
            int x = 263 + i / 15 * 11;
            int y = 29 + i % 15 * 13;
            graphics.drawImage(coinImages[3], x, y, 20);
        }

        for (int i = 0; i < bornOffCounts[1]; i++) {
            int x = 292 + i / 15 * 14;
            int y = 29 + i % 15 * 13;
            graphics.drawImage(coinImages[4], x, y, 20);
        }

        // The stake number sits at y 39 when the cube is at 0 and at y 223 when it is at 294.
        if (cubeY < designWidth / 2) {
            drawText(stake + "", graphics, 117, cubeY + 39, 1, 20, 1);
        } else {
            drawText(stake + "", graphics, 117, cubeY - 75 + 4, 1, 20, 1);
        }

        // Each pass draws one point from each quarter: 5 - i and 18 + i in the half at leftBarX,
        // and 11 - i and 12 + i in the half at rightBarX. So points 5 and 18 are at x 138, and
        // points 0 and 23 at x 138 + 5 * 17 = 223.
        for (int i = 0; i < 6; i++) {
            graphics.setColor(0);
            if (playMode == 2) {
                // highlight the possible destinations
                graphics.setColor(65280);

                for (int m = 0; m < possibleMoves.length; m++) {
                    // Bear-off destinations (-1 to -9) frame the player's tray instead of a point;
                    // the selected one blinks, shown 8 frames out of 16.
                    if (possibleMoves[m] < 0 && possibleMoves[m] > -10) {
                        graphics.setColor(16375325);
                        if (selectedDest == m) {
                            if (frameTick % 16 / 8 == 0) {
                                graphics.drawRect(290, 28, 17, 194);
                            }
                        } else {
                            graphics.drawRect(290, 28, 17, 194);
                        }
                    } else if (possibleMoves[m] == 5 - i) {
                        // The arrow image is clipped to a 12-pixel strip over the point. The
                        // selected destination shows the strip at offset 0 and blinks; the others
                        // show the strip 24 pixels in.
                        graphics.setClip(leftBarX + (5 - possibleMoves[m]) * pointWidth, 0, 12, designHeight);
                        if (selectedDest == m) {
                            if (frameTick % 16 / 8 == 0) {
                                graphics.drawImage(arrowImg, leftBarX + (5 - possibleMoves[m]) * pointWidth, 135, 20);
                            }
                        } else {
                            graphics.drawImage(arrowImg, leftBarX + (5 - possibleMoves[m]) * pointWidth - 24, 135, 20);
                        }
                    } else if (possibleMoves[m] == 11 - i) {
                        graphics.setClip(rightBarX + (11 - possibleMoves[m]) * pointWidth, 0, 12, designHeight);
                        if (selectedDest == m) {
                            if (frameTick % 16 / 8 == 0) {
                                graphics.drawImage(arrowImg, rightBarX + (11 - possibleMoves[m]) * pointWidth, 135, 20);
                            }
                        } else {
                            graphics.drawImage(arrowImg, rightBarX + (11 - possibleMoves[m]) * pointWidth - 24, 135, 20);
                        }
                    } else if (possibleMoves[m] == i + 12) {
                        // Top-row arrows hang from y 105 with the bottom-left anchor, offset 12
                        // and 36 pixels in.
                        graphics.setClip(rightBarX + (possibleMoves[m] - 12) * pointWidth, 0, 12, designHeight);
                        if (selectedDest == m) {
                            if (frameTick % 16 / 8 == 0) {
                                graphics.drawImage(arrowImg, rightBarX + (possibleMoves[m] - 12) * pointWidth - 12, 105, 36);
                            }
                        } else {
                            graphics.drawImage(arrowImg, rightBarX + (possibleMoves[m] - 12) * pointWidth - 36, 105, 36);
                        }
                    } else if (possibleMoves[m] == i + 18) {
                        graphics.setClip(leftBarX + (possibleMoves[m] - 18) * pointWidth, 0, 12, designHeight);
                        if (selectedDest == m) {
                            if (frameTick % 16 / 8 == 0) {
                                graphics.drawImage(arrowImg, leftBarX + (possibleMoves[m] - 18) * pointWidth - 12, 105, 36);
                            }
                        } else {
                            graphics.drawImage(arrowImg, leftBarX + (possibleMoves[m] - 18) * pointWidth - 36, 105, 36);
                        }
                    }
                }

                graphics.setClip(0, 0, designWidth, designHeight);
            }

            if (pointCounts[5 - i] != 0) {
                int count = Math.abs(pointCounts[5 - i]);
                // Stacks squeeze to fit 65 pixels: up to 4 checkers sit 15 apart, 5 sit 13 apart,
                // and 13 sit 5 apart.
                int spacing = Math.min(65 / count, pointSpacing);
                graphics.setColor(pointCounts[5 - i] < 0 ? 16711680 : 16777215);

                for (int c = 0; c < count; c++) {
                    graphics.drawImage(coinImages[pointCounts[5 - i] < 0 ? 0 : 1], leftBarX + i * pointWidth, bottomY - spacing * c, 36);
                    // The highlight ring goes on the top checker of the selected point's stack.
                    if (5 - i == selectedPoint && count == c + 1) {
                        graphics.drawImage(coinImages[2], leftBarX - 2 + i * pointWidth, bottomY + 1 - spacing * c, 36);
                    }
                }
            }

            // Top-row stacks grow down from topY with a top-left anchor, mirroring the bottom
            // rows.
            if (pointCounts[i + 18] != 0) {
                int count = Math.abs(pointCounts[i + 18]);
                int spacing = Math.min(65 / count, pointSpacing);
                graphics.setColor(pointCounts[i + 18] < 0 ? 16711680 : 16777215);

                for (int c = 0; c < count; c++) {
                    graphics.drawImage(coinImages[pointCounts[i + 18] < 0 ? 0 : 1], leftBarX + i * pointWidth, topY + spacing * c, 20);
                    if (i + 18 == selectedPoint && count - 1 == c) {
                        graphics.drawImage(coinImages[2], leftBarX - 2 + i * pointWidth, topY - 2 + spacing * c, 20);
                    }
                }
            }

            if (pointCounts[11 - i] != 0) {
                int count = Math.abs(pointCounts[11 - i]);
                int spacing = Math.min(65 / count, pointSpacing);
                graphics.setColor(pointCounts[11 - i] < 0 ? 16711680 : 16777215);

                for (int c = 0; c < count; c++) {
                    graphics.drawImage(coinImages[pointCounts[11 - i] < 0 ? 0 : 1], rightBarX + i * pointWidth, bottomY - spacing * c, 36);
                    if (11 - i == selectedPoint && count == c + 1) {
                        graphics.drawImage(coinImages[2], rightBarX - 2 + i * pointWidth, bottomY + 1 - spacing * c, 36);
                    }
                }
            }

            if (pointCounts[i + 12] != 0) {
                int count = Math.abs(pointCounts[i + 12]);
                int spacing = Math.min(65 / count, pointSpacing);
                graphics.setColor(pointCounts[i + 12] < 0 ? 16711680 : 16777215);

                for (int c = 0; c < count; c++) {
                    graphics.drawImage(coinImages[pointCounts[i + 12] < 0 ? 0 : 1], rightBarX + i * pointWidth, topY + spacing * c, 20);
                    if (i + 12 == selectedPoint && count - 1 == c) {
                        graphics.drawImage(coinImages[2], rightBarX - 2 + i * pointWidth, topY - 2 + spacing * c, 20);
                    }
                }
            }
        }

        // Dice still to play are drawn 25 pixels apart. For a pair the loop stops after movesLeft
        // dice, so two remaining 4s show two dice.
        if (mode != 1 && textIndex != 5) {
            for (int i = 0; i < 4; i++) {
                if (remainingDice[i] != -1) {
                    graphics.setClip(40 + i * 25 + diceOffX[0], 120 + diceOffY[0], 28, 33);
                    // The faces image is a strip of 33-pixel cells, so face n is shifted (n - 1) *
                    // 33 to the left under the clip.
                    graphics.drawImage(diceFacesImg, 40 + i * 25 + diceOffX[0] - (remainingDice[i] - 1) * 33, 120 + diceOffY[0], 20);
                    graphics.setClip(0, 0, designWidth, designHeight);
                }
                if (doubleRoll && movesLeft == i + 1) {
                    i = 4;
                }

                graphics.setClip(0, 0, designWidth, designHeight);
            }

            // During a roll the spinning pictures show, and from frame 50 the rolled faces are
            // drawn over them.
            if (playMode == 0 && phase != 0) {
                graphics.setClip(40 + diceOffX[0], 120 + diceOffY[0], 33, 28);
                graphics.drawImage(diceSpinImg, 40 - diceFrame % 3 * 33 + diceOffX[0], 120 + diceOffY[0], 20);
                graphics.setClip(65 + diceOffX[1], 120 + diceOffY[1], 33, 28);
                graphics.drawImage(diceSpinImg, 65 - (diceFrame + (frameTick < 50 ? 5 : 0)) % 8 * 33 + diceOffX[1], 120 + diceOffY[1], 20);
                graphics.setClip(0, 0, designWidth, designHeight);
                graphics.setColor(0);
                if (frameTick >= 50) {
                    graphics.setClip(40 + diceOffX[0], 120 + diceOffY[0], 27, 32);
                    graphics.drawImage(diceFacesImg, 40 + diceOffX[0] - (diceValues[0] - 1) * 33, 120 + diceOffY[0], 20);
                    graphics.setClip(65 + diceOffX[0], 120 + diceOffY[0], 27, 32);
                    graphics.drawImage(diceFacesImg, 65 + diceOffX[0] - (diceValues[1] - 1) * 33, 120 + diceOffY[0], 20);
                }

                graphics.setClip(0, 0, designWidth, designHeight);
            }
        }

        // Hit computer checkers stack down from y 140 in the middle, and the player's stack up
        // from y 110; the ring marks the player's bar while entering.
        for (int i = 0; i < barCounts[0]; i++) {
            graphics.drawImage(coinImages[0], 119, 140 + i * pointSpacing, 20);
        }

        for (int i = 0; i < barCounts[1]; i++) {
            graphics.drawImage(coinImages[1], 119, 110 - i * pointSpacing, 20);
        }

        if (playMode == 2 && barCounts[1] > 0) {
            graphics.drawImage(coinImages[2], 117, 108, 20);
        }

        if (playMode == 3) {
            graphics.drawImage(coinImages[0], animX, animY, 20);
        }

        // The intro picture takes precedence over any message. The missed-turn image shows for
        // textIndex 5, and the press prompt for any other message outside the result screen.
        if (introShown) {
            graphics.drawImage(introBoardImg, 59, 77, 20);
        } else if (textIndex >= 0) {
            if (textIndex == 5 && menuSection != 1) {
                graphics.drawImage(missImg, 50, 80, 20);
            } else if (mode != 1) {
                graphics.drawImage(pressImg, 75, 100, 20);
            }
        }
        graphics.drawImage(menuImg, 262, 225, 20);
        if (doubleOffered) {
            // The player's offer (cube at 294) asks and offers YES / NO; the computer's offers
            // ACCEPT / CONCEDE. The choice that menuIndex selects is framed.
            int first = cubeY == 294 ? 4 : 6;
            graphics.setColor(0);
            graphics.fillRect(40, 60, 200, 90);
            graphics.setColor(16777215);
            if (cubeY == 294) {
                graphics.drawString(doubleTexts[0], 50, 66, 20);
                graphics.drawString(doubleTexts[stake == 1 ? 2 : 3], 50, 84, 20);
            }
            // The answer lines are 20 pixels apart, so menuIndex 0 or 1 moves the red frame to the
            // first or second.
            graphics.drawString(doubleTexts[first], 60, 106, 20);
            graphics.drawString(doubleTexts[first + 1], 60, 126, 20);
            graphics.setColor(16711680);
            graphics.drawRect(55, 104 + menuIndex * 20, 170, 18);
        }
    }

    /**
     * Plays the hit sound when sound is on. The player is created from the MIDI resource on first
     * use and restarted later, and any media error is only printed.
     */
    private void playHitSound() {
        try {
            if (!soundOn) {
                return;
            }
            if (musicPlayers[0] != null) {
                musicPlayers[0].start();
                return;
            }
            InputStream stream = getClass().getResourceAsStream("/res/hit.mid");
            musicPlayers[0] = Manager.createPlayer(stream, "audio/midi");
            musicPlayers[0].start();
        } catch (Exception e) {
            System.out.println("Exception at playMusic");
        }
    }

    /**
     * Leaves a running game for the main menu when the canvas is hidden.
     */
    protected final void hideNotify() {
        // Going through keyPressed(-7) keeps the game and enables Continue on the menu.
        if (mode == 0) {
            keyPressed(-7);
        }
    }

    /**
     * Starts the game loop thread the first time the canvas is shown.
     */
    protected final void showNotify() {
        // Later shows reuse the running thread, which keeps looping and waits a frame at a time
        // while the canvas is hidden.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    /**
     * Moves the highlight between the bottom row (points 0-11) and the top row (12-23). The
     * player's occupied points are listed in ascending order, at most 15 since the player has 15
     * checkers. Up picks the first top-row point after the current one in that list, and down the
     * last bottom-row point before it. A checker on the player's bar clears the highlight instead.
     */
    private static void selectNearestPoint(boolean toTop) {
        if (barCounts[1] == 0) {
            int[] points = new int[15];
            int count = 0;
            int index = 0;
            for (int p = 0; p < 24; p++) {
                if (pointCounts[p] > 0) {
                    if (selectedPoint == p) {
                        index = count;
                    }
                    points[count++] = p;
                }
            }

            if (toTop) {
                if (points[index] < 12) {
                    for (; index < 15 && points[index] < 12; index++) {
                    }
                    if (index < 15 && points[index] > 11) {
                        selectedPoint = points[index];
                        return;
                    }
                }
            } else if (points[index] > 11) {
                for (; index > 0 && points[index] > 11; index--) {
                }
                if (index >= 0 && points[index] < 12) {
                    selectedPoint = points[index];
                }
            }
            return;
        }

        selectedPoint = -1;
    }

    /**
     * Moves the highlight to the neighbouring occupied point on the same row, never crossing rows.
     * Bottom-row points are drawn with higher numbers further left and top-row points with higher
     * numbers further right, so left means a higher index on the bottom and a lower one on the
     * top. At the end of a row the highlight stays put, and a checker on the bar clears it.
     */
    private static void selectAdjacentPoint(boolean left) {
        if (barCounts[1] == 0) {
            int[] points = new int[15];
            int count = 0;
            int index = 0;
            for (int p = 0; p < 24; p++) {
                if (pointCounts[p] > 0) {
                    if (selectedPoint == p) {
                        index = count;
                    }
                    points[count++] = p;
                }
            }

            if (left) {
                if (points[index] > 11) {
                    if (index - 1 >= 0 && points[index - 1] > 11) {
                        index--;
                    }
                } else if (points[index] < 12 && index + 1 < count && points[index + 1] < 12) {
                    index++;
                }
            } else if (points[index] < 12) {
                if (index - 1 >= 0 && points[index - 1] < 12) {
                    index--;
                }
            } else if (points[index] > 11 && index + 1 < count && points[index + 1] > 11) {
                index++;
            }

            selectedPoint = points[index];
            return;
        }

        selectedPoint = -1;
    }

    /**
     * Steps the highlighted destination one entry along possibleMoves, whose entries run from the
     * source outward; the -10 padding marks where the list ends.
     */
    private static void selectAdjacentDest(boolean left) {
        System.out.println("destplace " + selectedDest);
        for (int i = 0; i < possibleMoves.length; i++) {
            System.out.println("possblePlaces" + possibleMoves[i]);
        }
        if (left) {
            if (possibleMoves[selectedDest] < 12) {
                if (selectedDest - 1 >= 0 && selectedDest < 15 && possibleMoves[selectedDest - 1] < 12) {
                    selectedDest--;
                    return;
                }
            } else if (possibleMoves[selectedDest] > 11 && selectedDest + 1 < possibleMoves.length && possibleMoves[selectedDest + 1] > 11) {
                selectedDest++;
                return;
            }
        } else if (possibleMoves[selectedDest] > 11) {
            if (selectedDest - 1 >= 0 && possibleMoves[selectedDest - 1] != -10) {
                selectedDest--;
                return;
            }
        } else if (possibleMoves[selectedDest] < 12 && selectedDest + 1 < possibleMoves.length && possibleMoves[selectedDest + 1] != -10) {
            selectedDest++;
        }
    }

    /**
     * Jumps the destination highlight to an entry on the other row: up searches back toward the
     * source for a top-row entry, and down searches forward for a bottom-row one.
     */
    private static void selectOtherSideDest(boolean toTop) {
        int index = selectedDest;
        int length = possibleMoves.length;
        if (toTop) {
            if (possibleMoves[index] < 12) {
                for (; index > 0 && possibleMoves[index] < 12; index--) {
                }
                if (index >= 0 && possibleMoves[index] > 11) {
                    selectedDest = index;
                    return;
                }
            }
        } else if (possibleMoves[index] > 11) {
            for (; index < length && possibleMoves[index] > 11; index++) {
            }
            if (index < length && possibleMoves[index] < 12 && possibleMoves[index] >= 0) {
                selectedDest = index;
            }
        }
    }

    /**
     * Tells whether the player can move at all. It calls computePlayerDestinations on each point
     * holding a player checker, which overwrites possibleMoves, so callers recompute for the
     * selected point afterwards. With a checker on the bar, only the entry points 24 - die of
     * unspent dice count; a point is open when it holds at most one computer checker (>= -1).
     */
    private boolean hasLegalMove() {
        if (barCounts[1] == 0) {
            for (int i = 23; i >= 0; i--) {
                if (pointCounts[i] > 0 && computePlayerDestinations(i) == 2) {
                    return true;
                }
            }
        } else if (diceValues[0] > 0 && pointCounts[24 - diceValues[0]] >= -1 || diceValues[1] > 0 && pointCounts[24 - diceValues[1]] >= -1) {
            return true;
        }
        return false;
    }

    /**
     * Fills {@link #possibleMoves} with the player's destinations from the given
     * point (or from the bar); returns 2 if there is at least one, else 1.
     */
    private int computePlayerDestinations(int point) {
        // Bearing off is allowed only once every player checker is on points 0-5.
        boolean bearingOff = allInHomeBoard();
        int[] dice = new int[2];
        // dice holds the smaller value first. A spent die is negative, so it sorts as the smaller,
        // and dice[0] <= 0 means only dice[1] is left.
        dice[0] = diceValues[1] < diceValues[0] ? diceValues[1] : diceValues[0];
        dice[1] = diceValues[1] < diceValues[0] ? diceValues[0] : diceValues[1];
        // With a checker on the bar only entries count; if none is open, the search below runs
        // from point as usual.
        if (barCounts[1] != 0) {
            if (diceValues[0] == diceValues[1]) {
                if (pointCounts[24 - diceValues[0]] >= -1) {
                    possibleMoves = new int[]{24 - diceValues[0]};
                    return 2;
                }
            } else {
                if (diceValues[0] > 0 && diceValues[1] > 0 && pointCounts[24 - diceValues[0]] >= -1 && pointCounts[24 - diceValues[1]] >= -1) {
                    possibleMoves = new int[2];
                    if (diceValues[0] < diceValues[1]) {
                        possibleMoves[0] = 24 - diceValues[0];
                        possibleMoves[1] = 24 - diceValues[1];
                    } else {
                        possibleMoves[0] = 24 - diceValues[1];
                        possibleMoves[1] = 24 - diceValues[0];
                    }
                    return 2;
                }
                if (diceValues[0] > 0 && pointCounts[24 - diceValues[0]] >= -1) {
                    possibleMoves = new int[]{24 - diceValues[0]};
                    return 2;
                }
                if (diceValues[1] > 0 && pointCounts[24 - diceValues[1]] >= -1) {
                    possibleMoves = new int[]{24 - diceValues[1]};
                    return 2;
                }
            }
        }
        // Five slots fit the source plus up to four moves of a pair.
        possibleMoves = new int[5];
        possibleMoves[0] = point;
        int count = 1;
        if (dice[0] != dice[1]) {
            // One die is spent, so only the other can move this checker.
            if (dice[0] <= 0) {
                int target = point - dice[1];
                // A bear-off needs an exact throw to -1, or a larger throw when no player checker
                // sits on a higher home point. For example, a 6 from point 2 reaches -4 and is
                // allowed only if points 3 to 5 are empty.
                if (bearingOff && (target == -1 || target < -1 && canMoveOutside(point))) {
                    possibleMoves[1] = target;
                    count++;
                } else if (target >= 0 && pointCounts[target] >= -1) {
                    // A point is open when it holds no more than one computer checker; a single
                    // one is hit.
                    possibleMoves[1] = target;
                    count++;
                }
            } else if (dice[1] <= 0) {
                int target = point - dice[0];
                if (bearingOff && (target == -1 || target < -1 && canMoveOutside(point))) {
                    possibleMoves[1] = target;
                    count++;
                } else if (target >= 0 && pointCounts[target] >= -1) {
                    possibleMoves[1] = target;
                    count++;
                }
            } else {
                int first = point - dice[0];
                int second = point - dice[1];
                if (bearingOff && (first == -1 || first < -1 && canMoveOutside(point))) {
                    possibleMoves[1] = first;
                    count++;
                } else if (first >= 0 && pointCounts[first] >= -1) {
                    possibleMoves[1] = first;
                    count++;
                }
                if (bearingOff && first >= 0 && (second == -1 || second < -1 && canMoveOutside(point))) {
                    possibleMoves[count] = second;
                    count++;
                } else if (second >= 0 && pointCounts[second] >= -1) {
                    possibleMoves[count] = second;
                    count++;
                }
                // both dice used by the same checker
                int both = first - dice[1];
                // The combined move goes via the small die's point when that point and the end are
                // open, and otherwise via the large die's point. For example, from 13 with 2 and 5
                // it reaches 6 via 11 or via 8. A combined bear-off is tried through whichever
                // intermediate point is open.
                if (first < 0 || pointCounts[first] < -1 || both < 0 || pointCounts[both] < -1) {
                    if (first >= 0 && second >= 0 && pointCounts[first] >= -1 && both < 0 && bearingOff) {
                        if (both == -1 || both < -1 && canMoveOutside(point)) {
                            possibleMoves[count] = both;
                            count++;
                        }
                    } else {
                        both = second - dice[0];
                        if (second >= 0 && pointCounts[second] >= -1 && both >= 0 && pointCounts[both] >= -1
                                || first >= 0 && second >= 0 && pointCounts[second] >= -1 && both < 0 && bearingOff && (both == -1 || both < -1 && canMoveOutside(point))) {
                            possibleMoves[count] = both;
                            count++;
                        }
                    }
                } else {
                    possibleMoves[count] = both;
                    count++;
                }
            }
        } else {
            // A pair moves one checker up to movesLeft times, stopping at the first blocked point;
            // for example, 3s from 20 with four moves give 17, 14, 11 and 8.
            int target = point;
            for (int step = 0; step < movesLeft; step++) {
                if ((target -= dice[0]) >= 0 && pointCounts[target] >= -1) {
                    possibleMoves[count] = target;
                    count++;
                } else {
                    if (!bearingOff) {
                        break;
                    }
                    // Reaching off the board ends the walk; a throw past -1 counts only on the
                    // first step.
                    if (target == -1 || target < -1 && step == 0 && canMoveOutside(point)) {
                        possibleMoves[count] = target;
                        count++;
                        break;
                    }
                }
            }
        }
        // Unused slots get -10, which the destination pickers and drawBoard pass over.
        for (int i = count; i < 5; i++) {
            possibleMoves[i] = -10;
        }
        // Only the source means no move: 1 keeps playMode at checker choice, and 2 opens
        // destination choice.
        if (count == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Runs the computer's move on its own thread so the game loop keeps animating and drawing.
     */
    private void startComputerMove() {
        new Thread(new ComputerMoveTask(this)).start();
    }

    /**
     * Allows bearing off with a die larger than needed. The moving side must have no checker
     * further from home within its home board: points above point up to 5 for the player, and
     * points from 18 up to below point for the computer.
     */
    private static boolean canMoveOutside(int point) {
        if (myTurn) {
            for (int i = point + 1; i < 6; i++) {
                if (pointCounts[i] > 0) {
                    return false;
                }
            }
        } else {
            for (int i = 18; i < point; i++) {
                if (pointCounts[i] < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fills {@link #possibleMoves} with the computer's destinations from the
     * given point and sets {@link #forceMove} according to {@link #aiLevel};
     * returns 2 if there is at least one destination, else 1.
     */
    public final int computeDestinations(int point) {
        // Mirrors the player's search for the computer, moving toward 23. A point is open when it
        // holds at most one player checker (<= 1), bear-offs reach 24 or beyond, and unused slots
        // are 100.
        boolean bearingOff = allInHomeBoard();
        int[] dice = new int[2];
        dice[0] = diceValues[1] < diceValues[0] ? diceValues[1] : diceValues[0];
        dice[1] = diceValues[1] < diceValues[0] ? diceValues[0] : diceValues[1];
        possibleMoves = new int[5];
        possibleMoves[0] = point;
        int count = 1;
        if (dice[0] != dice[1]) {
            if (dice[0] <= 0) {
                int target = point + dice[1];
                if (bearingOff && (target == 24 || target > 24 && canMoveOutside(point))) {
                    possibleMoves[1] = target;
                    count++;
                } else if (target < 24 && pointCounts[target] <= 1) {
                    possibleMoves[1] = target;
                    count++;
                }
            } else if (dice[1] <= 0) {
                int target = point + dice[0];
                if (bearingOff && (target == 24 || target > 24 && canMoveOutside(point))) {
                    possibleMoves[1] = target;
                    count++;
                } else if (target < 24 && pointCounts[target] <= 1) {
                    possibleMoves[1] = target;
                    count++;
                }
            } else {
                int first = point + dice[0];
                int second = point + dice[1];
                if (bearingOff && (first == 24 || first > 24 && canMoveOutside(point))) {
                    possibleMoves[1] = first;
                    count++;
                } else if (first < 24 && pointCounts[first] <= 1) {
                    possibleMoves[1] = first;
                    count++;
                }
                if (bearingOff && first < 24 && (second == 24 || second > 24 && canMoveOutside(point))) {
                    possibleMoves[count] = second;
                    count++;
                } else if (second < 24 && pointCounts[second] <= 1) {
                    possibleMoves[count] = second;
                    count++;
                }
                // both dice used by the same checker
                int both = first + dice[1];
                if (first >= 24 || pointCounts[first] > 1 || both >= 24 || pointCounts[both] > 1) {
                    if (first < 24 && second < 24 && pointCounts[first] <= 1 && both >= 24 && bearingOff) {
                        if (both == 24 || both > 24 && canMoveOutside(point)) {
                            possibleMoves[count] = both;
                            count++;
                        }
                    } else {
                        both = second + dice[0];
                        if (second < 24 && pointCounts[second] <= 1 && both < 24 && pointCounts[both] <= 1 || first < 24 && second < 24 && pointCounts[second] <= 1
                                && both >= 24 && bearingOff && (both == 24 || both > 24 && canMoveOutside(point))) {
                            possibleMoves[count] = both;
                            count++;
                        }
                    }
                } else {
                    possibleMoves[count] = both;
                    count++;
                }
            }
        } else {
            int target = point;
            for (int step = 0; step < movesLeft; step++) {
                if ((target += dice[0]) < 24 && pointCounts[target] <= 1) {
                    possibleMoves[count] = target;
                    count++;
                } else {
                    if (!bearingOff) {
                        break;
                    }
                    if (target == 24 || target > 24 && step == 0 && canMoveOutside(point)) {
                        possibleMoves[count] = target;
                        if (count < possibleMoves.length) {
                            count++;
                        }
                        break;
                    }
                }
            }
        }
        for (int i = count; i < possibleMoves.length; i++) {
            possibleMoves[i] = 100;
        }
        // The preference rules apply only before bearing off and while the sides can still meet,
        // that is, while the computer's lowest checker below point 18 is below the player's
        // highest checker.
        int firstCompPoint = 0;
        int lastPlayerPoint = 23;
        for (int i = 0; i < 18; i++) {
            if (pointCounts[i] < 0) {
                firstCompPoint = i;
                break;
            }
        }
        for (int i = 23; i > 0; i--) {
            if (pointCounts[i] > 0) {
                lastPlayerPoint = i;
                break;
            }
        }
        forceMove = false;
        if (!bearingOff && firstCompPoint < lastPlayerPoint) {
            // Each rule checks destinations 1 to 3 that lie below 23, moves the first match into
            // possibleMoves[1], and sets forceMove.
            switch (aiLevel) {
                case 0:
                    // On a pair, level 0 first takes a move from a point holding at least two
                    // computer checkers. Otherwise it looks for a destination holding one computer
                    // checker, as long as the source holds one or at least three, which keeps made
                    // two-checker points intact.
                    if (doubleRoll) {
                        if (possibleMoves[1] < 23 && pointCounts[possibleMoves[0]] <= -2) {
                            forceMove = true;
                        } else if (possibleMoves[2] < 23 && pointCounts[possibleMoves[0]] <= -2) {
                            possibleMoves[1] = possibleMoves[2];
                            forceMove = true;
                        } else if (possibleMoves[3] < 23 && pointCounts[possibleMoves[0]] <= -2) {
                            possibleMoves[1] = possibleMoves[3];
                            forceMove = true;
                        }
                    }

                    if (!forceMove) {
                        if (possibleMoves[1] < 23 && pointCounts[possibleMoves[1]] == -1 && (pointCounts[possibleMoves[0]] == -1 || pointCounts[possibleMoves[0]] < -2)) {
                            forceMove = true;
                        } else if (possibleMoves[2] < 23 && pointCounts[possibleMoves[2]] == -1 && (pointCounts[possibleMoves[0]] == -1 || pointCounts[possibleMoves[0]] < -2)) {
                            possibleMoves[1] = possibleMoves[2];
                            forceMove = true;
                        } else if (possibleMoves[3] < 23 && pointCounts[possibleMoves[3]] == -1 && (pointCounts[possibleMoves[0]] == -1 || pointCounts[possibleMoves[0]] < -2)) {
                            possibleMoves[1] = possibleMoves[3];
                            forceMove = true;
                        }
                    }
                    break;
                // Level 1 accepts any destination that already holds computer checkers, with the
                // same source condition as level 0.
                case 1:
                    if (possibleMoves[1] < 23 && pointCounts[possibleMoves[1]] < 0 && (pointCounts[possibleMoves[0]] == -1 || pointCounts[possibleMoves[0]] < -2)) {
                        forceMove = true;
                    } else if (possibleMoves[2] < 23 && pointCounts[possibleMoves[2]] < 0 && (pointCounts[possibleMoves[0]] == -1 || pointCounts[possibleMoves[0]] < -2)) {
                        possibleMoves[1] = possibleMoves[2];
                        forceMove = true;
                    } else if (possibleMoves[3] < 23 && pointCounts[possibleMoves[3]] < 0 && (pointCounts[possibleMoves[0]] == -1 || pointCounts[possibleMoves[0]] < -2)) {
                        possibleMoves[1] = possibleMoves[3];
                        forceMove = true;
                    }
                    break;
                case 2:
                    // Level 2 picks a destination holding a player blot, so the move hits.
                    if (possibleMoves[1] < 23 && pointCounts[possibleMoves[1]] == 1) {
                        forceMove = true;
                    } else if (possibleMoves[2] < 23 && pointCounts[possibleMoves[2]] == 1) {
                        possibleMoves[1] = possibleMoves[2];
                        forceMove = true;
                    } else if (possibleMoves[3] < 23 && pointCounts[possibleMoves[3]] == 1) {
                        possibleMoves[1] = possibleMoves[3];
                        forceMove = true;
                    }
                    break;
                case 3:
                    // Level 3 moves a lone computer checker.
                    if (possibleMoves[1] < 23 && pointCounts[possibleMoves[0]] == -1) {
                        forceMove = true;
                    } else if (possibleMoves[2] < 23 && pointCounts[possibleMoves[0]] == -1) {
                        possibleMoves[1] = possibleMoves[2];
                        forceMove = true;
                    } else if (possibleMoves[3] < 23 && pointCounts[possibleMoves[0]] == -1) {
                        possibleMoves[1] = possibleMoves[3];
                        forceMove = true;
                    }
                    break;
                case 4:
                    // Level 4 moves from a point with four or fewer computer checkers.
                    if (possibleMoves[1] < 23 && pointCounts[possibleMoves[0]] >= -4) {
                        forceMove = true;
                    } else if (possibleMoves[2] < 23 && pointCounts[possibleMoves[0]] >= -4) {
                        possibleMoves[1] = possibleMoves[2];
                        forceMove = true;
                    } else if (possibleMoves[3] < 23 && pointCounts[possibleMoves[0]] >= -4) {
                        possibleMoves[1] = possibleMoves[3];
                        forceMove = true;
                    }
                    break;
                default:
                    break;
            }
        }

        // Same return rule as the player's version: 1 for no destination, 2 otherwise.
        if (count == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Returns whether the side to move has all its checkers in its home board.
     */
    public static boolean allInHomeBoard() {
        // The player's home board is points 0-5 and the computer's is points 18-23.
        if (myTurn) {
            for (int i = 6; i < 24; i++) {
                if (pointCounts[i] > 0) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < 18; i++) {
                if (pointCounts[i] < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets up the animation of the computer's checker from the given point to
     * {@code possibleMoves[1]}.
     */
    public final void computeMoveAnim(int point) {
        try {
            // The start is the top of the source stack, using the same spacing rule as drawBoard.
            int count = Math.abs(pointCounts[point]);
            int spacing = Math.min(65 / count, pointSpacing);
            if (point < 6) {
                movingX = leftBarX + (5 - point) * pointWidth;
                movingY = bottomY - spacing * count;
            } else if (point < 12) {
                movingX = rightBarX + (11 - point) * pointWidth;
                movingY = bottomY - spacing * count;
            } else if (point < 18) {
                movingX = rightBarX + (point - 12) * pointWidth;
                movingY = topY + spacing * count;
            } else if (point < 24) {
                movingX = leftBarX + (point - 18) * pointWidth;
                movingY = topY + spacing * count;
            }

            // A bear-off flies to the computer's tray, 12 pixels lower for each checker already
            // there.
            if (possibleMoves[1] >= 24) {
                targetX = 255;
                targetY = 29 + bornOffCounts[0] * 12;
            } else {
                // The target is the slot above the destination stack, but a player blot will be
                // replaced, so it counts as slot 1. For example, a bottom-row point with two
                // computer checkers gives 3 slots, spacing min(65 / 3, 15) = 15, and targetY = 220
                // - 45 = 175.
                int targetCount = pointCounts[possibleMoves[1]] == 1 ? 1 : Math.abs(pointCounts[possibleMoves[1]]) + 1;
                int targetSpacing = Math.min(65 / targetCount, pointSpacing);
                if (possibleMoves[1] < 6) {
                    targetX = leftBarX + (5 - possibleMoves[1]) * pointWidth;
                    targetY = bottomY - targetSpacing * targetCount;
                } else if (possibleMoves[1] < 12) {
                    targetX = rightBarX + (11 - possibleMoves[1]) * pointWidth;
                    targetY = bottomY - targetSpacing * targetCount;
                } else if (possibleMoves[1] < 18) {
                    targetX = rightBarX + (possibleMoves[1] - 12) * pointWidth;
                    targetY = topY + targetSpacing * targetCount;
                } else if (possibleMoves[1] < 24) {
                    targetX = leftBarX + (possibleMoves[1] - 18) * pointWidth;
                    targetY = topY + targetSpacing * targetCount;
                }
            }

            animX = movingX;
            animY = movingY;
            // angleBetween and computeStep turn the two points into the direction and length that
            // run steps along.
            animAngle = angleBetween(movingX, movingY, targetX, targetY);
            animSteps = computeStep(movingX, movingY, targetX, targetY, animAngle);
            animStep = 0;
        } catch (Exception e) {
            // An error leaves the previous animation values in place.
            e.printStackTrace();
        }
    }

    /**
     * Reads five (score, name) records from the BACKG store into the arrays, record id n going to
     * slot n - 1. On first start it creates five records of 0 and "None".
     */
    private void loadHighScores() {
        try {
            recordStore = RecordStore.openRecordStore("BACKG", true);
            if (recordStore.getNumRecords() == 0) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream(60);
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                dataStream.writeInt(0);
                dataStream.writeUTF("None");
                dataStream.flush();
                dataStream.close();
                byte[] bytes = byteStream.toByteArray();
                byteStream.close();

                for (int i = 0; i < 5; i++) {
                    highScores[i] = 0;
                    highScoreNames[i] = "None";
                    recordStore.addRecord(bytes, 0, bytes.length);
                }
            } else {
                // Ids are read from the last one issued down to 1.
                for (int id = recordStore.getNextRecordID() - 1; id > 0; id--) {
                    byte[] record = recordStore.getRecord(id);
                    DataInputStream input = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
                    highScores[id - 1] = input.readInt();
                    highScoreNames[id - 1] = input.readUTF();
                    input.close();
                }
            }

            recordStore.closeRecordStore();
        } catch (Exception e) {
            // A store error leaves the arrays as they were.
            System.out.println(" ERROR  :" + e);
        }
    }

    /**
     * Returns the angle in degrees (0-359) from (x1, y1) to (x2, y2), using the
     * fixed-point arctangent table.
     */
    public static int angleBetween(int x1, int y1, int x2, int y2) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // ratio is the shorter side over the longer one, times 1024, so the search runs within
        // 0-45 degrees.
        int ratio = dx >= dy ? (dy << 10) / dx : (dx << 10) / dy;
        int angle;
        switch (ratio) {
            // Ratio 0 is a purely horizontal or vertical line, giving angle 0 before the
            // adjustments below.
            case 0:
                angle = ratio;
                break;
            case 1024:
                angle = 45;
                break;
            default:
                // The breakpoints are atanTable entries 10, 19, 28 and 37, so the walk starts a
                // few entries below the answer. For example, ratio 512 starts at 19 and walks to
                // 27, the first entry (522) that is not below 512.
                if (ratio < 181) {
                    angle = 1;
                } else if (ratio < 353) {
                    angle = 10;
                } else if (ratio < 544) {
                    angle = 19;
                } else if (ratio < 772) {
                    angle = 28;
                } else {
                    angle = 37;
                }
                for (; ratio > atanTable[angle]; angle++) {
                }
                break;
        }

        // When dy is the longer side, the found angle is measured from the vertical, so it is
        // taken from 90. A leftward target then mirrors it to 180 - a and an upward one to 360 -
        // a; for example, 27 left and up becomes 207, since y grows downward.
        int result = dx >= dy ? angle : 90 - angle;
        if (x2 < x1) {
            result = 180 - result;
        }
        if (y2 < y1) {
            result = 360 - result;
        }
        return result;
    }

    /**
     * Returns the length of the path from (x1, y1) to (x2, y2) along the given angle.
     */
    public final int computeStep(int x1, int y1, int x2, int y2, int angle) {
        // Divides by whichever of cosine and sine is larger, so the length is measured along the
        // axis that changes most. Within 45 degrees of horizontal (quadrant 0 or 2) it is |dx| /
        // cos, otherwise |dy| / sin, both scaled by 2^14. For example, angle 90 and dy 60 give (60
        // << 14) / 16384 = 60.
        int quadrant = (angle + 45) % 360 / 90;
        if (quadrant != 0 && quadrant != 2) {
            return Math.abs((y2 - y1 << 14) / sinLookup(angle));
        }
        return Math.abs((x2 - x1 << 14) / sinLookup(90 - angle));
    }

    /**
     * Folds any angle into the 0-90 table using the sine's symmetries. For example, 207 gives
     * -sinTable[27], and -30 becomes 330, giving -sinTable[30].
     */
    private static int sinLookup(int angle) {
        if (angle < 0) {
            angle = angle % 360 + 360;
        } else if (angle > 360) {
            angle %= 360;
        }

        if (angle <= 90) {
            return sinTable[angle];
        }
        if (angle <= 180) {
            return sinTable[180 - angle];
        }
        if (angle <= 270) {
            return -sinTable[angle - 180];
        }
        return -sinTable[360 - angle];
    }

    /**
     * Vibrates for 300 ms on a hit when vibration is on.
     */
    private void vibrate() {
        if (vibrateOn) {
            Display.getDisplay(midlet).vibrate(300);
        }
    }

    /**
     * Handles the name box. With a non-empty name, the pending score replaces the fifth entry and
     * bubbles up past each lower score; for example, 900, 700, 500, 300, 100 plus 600 gives 900,
     * 700, 600, 500, 300. All five records are then rewritten. Any command then clears the round
     * totals and returns to the menu on this canvas.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand && nameBox.getString() != null && nameBox.getString().length() > 0) {
            String name = nameBox.getString();
            if (pendingScore > highScores[4]) {
                highScores[4] = pendingScore;
                highScoreNames[4] = name;

                // The loop stops at the first score that is not lower, since the list above it is
                // already in order.
                for (int i = 4; i > 0; i--) {
                    if (highScores[i] > highScores[i - 1]) {
                        highScores[i] = highScores[i - 1];
                        highScoreNames[i] = highScoreNames[i - 1];
                        highScores[i - 1] = pendingScore;
                        highScoreNames[i - 1] = name;
                    } else {
                        i = 0;
                    }
                }
            }

            try {
                recordStore = RecordStore.openRecordStore("BACKG", true);
                // Records 1 to 5 receive slots 0 to 4 in the format loadHighScores reads.
                for (int id = 1; id < 6; id++) {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(60);
                    DataOutputStream dataStream = new DataOutputStream(byteStream);
                    dataStream.writeInt(highScores[id - 1]);
                    dataStream.writeUTF(highScoreNames[id - 1]);
                    dataStream.flush();
                    dataStream.close();
                    byte[] bytes = byteStream.toByteArray();
                    byteStream.close();
                    recordStore.setRecord(id, bytes, 0, bytes.length);
                }
            } catch (Exception e) {
            }
        }
        oppRoundScore = 0;
        playerRoundScore = 0;
        pendingScore = 0;
        mode = 3;
        Display.getDisplay(midlet).setCurrent(this);
    }

    /**
     * Draws the text centered around x = 127 with the bitmap font, one line
     * per row starting at y.
     */
    private void drawText(String text, Graphics graphics, int x, int y, int fontIndex, int width, int anchor) {
        // Breaks lines at 20 pixels and centers each in the 20-pixel box from x 117; for example,
        // an 8-pixel line starts at 117 + 6 = 123.
        char[] chars = text.toCharArray();
        int lineEnd = 0;
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();

        // start = lineEnd followed by start++ skips the space or newline that ended the line.
        for (int start = 0; start < chars.length; start = lineEnd, start++) {
            int lineWidth = 0;
            int pos = start;
            int wordWidth = 0;
            int lineStart = start;
            // Character widths are summed per word. A space commits the word and adds 3 pixels for
            // itself, and the end of the text commits the last word.
            while (lineWidth + wordWidth < 20) {
                if (pos == chars.length || chars[pos] == '\n') {
                    lineWidth += wordWidth;
                    lineEnd = pos;
                    break;
                }

                if (chars[pos] == ' ') {
                    lineWidth += wordWidth;
                    lineEnd = pos;
                    wordWidth = 3;
                } else if (chars[pos] > ' ' && chars[pos] <= '}') {
                    wordWidth += glyphWidths[1][chars[pos] - 33];
                }
                pos++;
            }

            int drawX = 117 + (20 - lineWidth >> 1);
            for (int k = lineStart; k < lineEnd; k++) {
                int glyph = chars[k] - 33;
                // Spaces and control characters advance 3 pixels, and characters past '}' are
                // skipped.
                if (chars[k] <= ' ') {
                    drawX += 3;
                } else if (chars[k] <= '}') {
                    // Uses the same cell lookup as the rules text: 16 glyphs per column,
                    // fontMetrics[2] wide and fontMetrics[3] high.
                    graphics.clipRect(drawX, y, glyphWidths[1][glyph], fontMetrics[3]);
                    graphics.drawImage(fontImages[1], drawX - (glyph >> 4) * fontMetrics[2], y - (glyph & 0xf) * fontMetrics[3], 20);
                    drawX += glyphWidths[1][glyph];
                }

                graphics.setClip(0, 0, designWidth, designHeight);
            }

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            y += fontMetrics[3] + 2;
        }

        graphics.setClip(0, 0, designWidth, designHeight);
    }

    /**
     * Adds the round result: a win counts triple if the loser still has
     * checkers on the bar or in the winner's home board, double if the loser
     * bore off none.
     */
    private void addScore(boolean playerWon, int bonus) {
        if (playerWon) {
            // The player wins a backgammon when a computer checker is on its bar or on points 0-5.
            int backgammon = barCounts[0] != 0 ? 1 : 0;
            for (int i = 0; i < 6; i++) {
                if (pointCounts[i] < 0) {
                    backgammon = 1;
                    break;
                }
            }

            if (backgammon != 0) {
                playerRoundScore += stake * 3;
                // The player's points are the bonus plus a base of 1500, 1000 or 500, times the
                // stake and the 3, 2 or 1 multiplier. For example, a win where the computer bore
                // off none, at stake 2 with bonus 1300, adds 4 to the round count and (1300 +
                // 1000) * 2 << 1 = 9200 points.
                pendingScore += (bonus + 1500) * stake * 3;
                return;
            }
            if (bornOffCounts[0] == 0) {
                playerRoundScore += stake << 1;
                pendingScore += (bonus + 1000) * stake << 1;
                return;
            }
            playerRoundScore += stake;
            pendingScore += (bonus + 500) * stake;
            return;
        }

        // A loss subtracts a fixed 1500, 1000 or 500 regardless of the stake; a triple loss means
        // a player checker is on the bar or on points 18-23.
        int backgammon = barCounts[1] != 0 ? 1 : 0;
        for (int i = 18; i < 24; i++) {
            if (pointCounts[i] > 0) {
                backgammon = 1;
                break;
            }
        }

        if (backgammon != 0) {
            oppRoundScore += stake * 3;
            pendingScore -= 1500;
            return;
        }
        if (bornOffCounts[1] == 0) {
            oppRoundScore += stake << 1;
            pendingScore -= 1000;
            return;
        }
        oppRoundScore += stake;
        pendingScore -= 500;
    }

    static {
        String[] helpLines = {"1.\tHere you play against your mobile.",
                "2.\tYou must move your 15 checkers from point 24 to point 1 in a horse-shoe shape.",
                "3.\tBegin from the opposite side of the board in a counter - clockwise direction from your opponent.",
                "4.\tThe player who starts the game must roll both the dice and make his move by moving one or two checkers.",
                "5. If one of your opponent's checker is present at the point where you move, (called a blot), you can hit the checker and place on the 'bar' in between the boards",
                "6. If there are two or more coins you cannot move there.",
                "7. To re-enter a blot its owner must roll the dice and use any one number to place it on an open point. Miss a turn if no points are open.",
                "8. If on the roll of the dice the same numbers appear, 6:6, 4:4 and so on, (called a double) you can move one checker four times, two checkers two times each or in any combination.",
                "9. When you collect all your checkers on your home board, i.e., on points 1 -6, you can start bearing off by rolling the dice and moving the checkers off the board.",
                "10. 'Doubling' - The doubling cube which has numbers 2, 4, 8, 16, 32 and, 64 on it, is placed midway between the two players outside the board with the number 64 facing up. If you find yourself in an advantageous position to win the game, you can 'double' the stakes.",
                "11. If your opponent does not accept the offer he concedes the game and pays one point.",
                "12. If your opponent accepts the offer he gets custody of the doubling die and the stakes become double of what was decided earlier.",
                "13. At Game's end, One player should have removed all his checkers from the board.",
                "14. If the loser has not borne off any of his checkers, he loses twice the value of the doubling cube."};
        String[] statusTexts = {"PRESS 5", "YOUR TURN", "YOU WON", "YOU LOST", "PLAY AGAIN ?", "NO LEGAL MOVES"};
        // Cube dialog lines: 0 is the question, 2 or 3 the word after it for a first double or a
        // redouble, 4 and 5 the player's answers, and 6 and 7 the answers to the computer's offer.
        doubleTexts = new String[]{"DO YOU WANT TO OFFER ", "", "DOUBLES?", "REDOUBLES?", "YES", "NO", "ACCEPT",
                "CONCEDE THE GAME"};
        // The start prompt is up until the first roll.
        textIndex = 0;
        // 91 entries, one for each degree from 0 to 90.
        sinTable = new short[]{0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240,
                4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682,
                8923, 9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982,
                12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 14466,
                14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964,
                16026, 16083, 16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384};
        // 46 entries, one for each degree from 0 to 45, ending at 1024 for 45 degrees.
        atanTable = new short[]{0, 18, 36, 54, 72, 90, 108, 126, 144, 162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353,
                373, 393, 414, 435, 456, 477, 499, 522, 544, 568, 591, 615, 640, 665, 691, 717, 744, 772, 800, 829, 859,
                890, 922, 955, 989, 1024};
        fontWidths = new byte[][]{{3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9,
                10, 10, 9, 18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18,
                12, 13, 11, 5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14,
                9, 10, 9, 7, 3, 7, 11, 0, 0},
                {3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9, 10, 10, 9,
                18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18, 12, 13, 11,
                5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14, 9, 10, 9, 7,
                3, 7, 11, 0, 0}};
    }
}
