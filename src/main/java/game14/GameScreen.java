/*
 * Drives the game's main screen. A background thread started by startLoop runs run() as a
 * fixed-rate loop: it updates the topmost overlay or option menu and the current scene, then
 * repaints through onPaint. Platform key and pointer callbacks write shared static flags (keyHeld,
 * keyOnState, keyReleased and the pointer fields), which scenes read during the loop and which
 * clearFlags and its siblings reset. handle() is the listener for dialog widgets and turns command
 * ids into server requests, dialogs or Launcher steps. loadBackground precomputes the parallax
 * layer images and row positions that drawBackground paints, and nearly every method indexes the
 * constants table built by the static initializer.
 */
package game14;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Processes overall game logic
public final class GameScreen extends Screen implements ActionListener, Runnable
{

    /**
     * Set by the constructor, and getInstance creates one lazily if it is missing; the dialog
     * widgets built here use it as their listener.
     */
    public static GameScreen instance;

    /**
     * Screen width and height divided by constants[1]; the constructor and initScenes both
     * recompute them from the canvas.
     */
    public static int centerX, centerY;
    public static TextBanner messageBox;
    /**
     * The dialog on top. While it is non-null it gets every key press before the scene, run
     * updates it instead of optionMenu, and onPaint draws it instead of optionMenu. The show
     * methods set it; clearInputs and several handle cases set it back to null.
     */
    public static Panel activeOverlay;
    public static PageListMenu dialogList;
    public static TextDialog textPanel;
    public static MenuScreen titleScene;
    public static LevelSelectScreen2 menuScreen;
    public static MenuScreen2 loadingScreen;
    /**
     * Created in the static initializer so that onPaint can read optionMenu.active before any
     * scene exists; it is only shown when activeOverlay is null.
     */
    public static PageListMenu optionMenu;
    public static Wrapper wrapper;
    public static FrameRenderer effects;
    /**
     * The scene the loop drives: run calls its reset (unless paused) and handleInput each frame,
     * onPaint paints it, and onKeyPressed forwards keys to it.
     */
    public static MenuScreen3 currentScene;

    /**
     * Set by requestReset and cleared by resetGame, so the reset runs on the loop thread during
     * the next iteration rather than on the caller's thread.
     */
    private boolean pendingReset;
    /**
     * One wrapper reused for every paint; onPaint puts the platform Graphics into it before
     * drawing.
     */
    private ScaledGraphics screenGraphics = new ScaledGraphics();
    /**
     * Per-slot state for the floating page animations: position, and the current frame index into
     * pageImages, with constants[9] marking an idle slot. Allocated only when lightMode is off.
     */
    private int[] animX, animY, animIndex;

    /**
     * Right-shift applied to cameraX for each background layer in drawBackground; a larger shift
     * makes that layer scroll more slowly. Chosen in loadBackground.
     */
    private static int[] shiftTable;
    /**
     * Pixel width of each loaded background layer image, used both as the tiling step and as the
     * modulo for the parallax start offset; 0 where a layer has no image.
     */
    private static int[] hintX;
    private static int[] pendingX;
    private static int[] pendingY;
    /**
     * Two pending-event slots filled by enqueueEvent, where a flag of constants[9] marks a slot as
     * free. Allocated in loadCursorImages, only outside lightMode.
     */
    private static int[] pendingFlags;

    /**
     * Timestamps of the last fast and slow pulses raised in run.
     */
    private static long lastFastTick;
    private static long lastSlowTick;
    /**
     * Used by run to count countdown down once per 1000 ms of wall-clock time.
     */
    public static long currentSecondTick;
    public static long lastSecondTick;
    /**
     * Time of the last pointer press or key press, read by isIdle and by the title-screen idle
     * exit in run. It starts at 0, so isIdle reports idle until the first input.
     */
    private static long lastTouchTime;

    public static boolean lightMode;
    public static boolean hasPointer;
    public static boolean wideScreen;
    public static boolean narrowScreen;
    private static boolean platformMatched;
    public static boolean hasInput;
    public static boolean altControls;
    public static boolean skipIntro;
    /**
     * One-frame pulses. run raises fastTickFlag for a single iteration once 780 ms have passed
     * since the last raise, and slowTickFlag in the same way after 7800 ms; on every other
     * iteration they read false.
     */
    public static boolean fastTickFlag;
    public static boolean slowTickFlag;
    public static boolean flashActive;
    public static boolean isPaused;
    public static boolean running;
    public static boolean optionFlag;
    public static boolean extraFlag;

    /**
     * Pointer state shared with the scenes. The rect hit tests require pointerPressed or
     * pointerDown; pointerStill drops once a drag passes the threshold in onPointerDragged; pressX
     * and pressY hold where the current touch began.
     */
    public static boolean pointerPressed;
    public static boolean pointerDown;
    public static boolean pointerStill;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    /**
     * Ring buffer of recent drag positions written by onPointerDragged; touchIndex is the slot
     * written last.
     */
    private static Vector2[] touchPoints;
    private static int touchIndex;

    /**
     * All three arrays use the same slot for a given key. keyHeld is raised on press and wiped by
     * clearFlags or clearPressedKeys; keyOnState stays raised until the matching release or
     * clearKeyStates; keyReleased is raised on release for some keys and wiped by clearFlags.
     */
    public static boolean[] keyHeld;
    private static boolean[] keyReleased;
    public static boolean[] keyOnState;
    /**
     * Last key code that fell in the ranges tested in onKeyPressed; cleared on any release and
     * whenever an overlay consumes the key.
     */
    public static int lastKey;

    public static int screenWidth, screenHeight;
    public static int cursorWidth, cursorHeight;
    public static int frameTick;
    public static int shakeTimer;
    public static int cooldown;
    /**
     * While it is positive, run decrements it once per second and onPaint draws a framed timer;
     * when it reaches zero, RuntimeState's thread is started.
     */
    public static int countdown;
    public static int extraCounter;
    public static volatile int sharedCounter;

    /**
     * Background style index set by loadBackground. It selects which drawBackground branch runs
     * and indexes the MapStyles tables; it starts at constants[9].
     */
    public static int mapType;

    public static Image[] loadedImages;
    public static Image[] extraImages;
    public static Image icon;
    public static Image cursor;
    private static Image logo;
    private static Image[] cursorImages;
    private static Image[][] pageImages;

    /**
     * Set true by loadBackground only outside lightMode and blank-screen mode; drawBackground
     * paints layers only when it is true.
     */
    private static boolean tilesReady;
    private static Image[] backgroundTiles;
    private static Image backdrop;
    private static Image overlay;
    /**
     * Sky fill colour taken from MapStyles.skyColors and painted behind the layers.
     */
    private static int styleRow;
    /**
     * Position of the overlay image, derived in loadBackground from the view width and rowY5.
     */
    private static int gridX, tileY;
    /**
     * Y of the lowest layer in the first background group. The rowY fields are the other layer
     * rows; loadBackground computes each from image heights and then lowers them all by the same
     * drop.
     */
    private static int baseOffset;
    private static int bottomY;
    private static int rowY1;
    private static int rowY2;
    private static int rowY3;
    private static int rowY4;
    private static int rowY5;
    /**
     * X and Y of each backdrop copy: two copies normally, constants[8] copies for map type
     * constants[1]. scrollBackground moves the x values.
     */
    private static int[] offsetZ;
    private static int[] yOffsets;

    /**
     * Numeric table unpacked from constantData by decodeConstants. Almost every method indexes it,
     * so it must be filled before any other static initialization uses it.
     */
    private static int[] constants;

    private static String sysPropKey;
    private static String sysPropPrefix;
    private static String pathDialogPrefix;
    private static String pathSuffix;
    private static String pathLogo;
    private static String pathPressPrefix;
    private static String recordKey;
    private static String urlPrefix;
    private static String suffixA;
    private static String suffixB;
    private static String pathStripPrefix;
    private static String pathCorner;
    private static String pathBar;
    private static String pathBackdrop;
    private static String pathOverlayA;
    private static String pathSideA;
    private static String pathOverlayB;
    private static String pathSideB;
    private static String timerPrefix;
    private static String unusedPrefix;
    private static String secondaryImageDir;
    private static String primaryImageDir;
    private static String pathCursorPrefix;
    private static String menuTextA;
    private static String menuTextB;
    private static String constantData;

    // Unpacks the numeric constants, four chars per int
    private static void decodeConstants() {
        // Each int takes four consecutive chars, high part first, and trailing chars that do not
        // fill a group of four are ignored. For example, chars 0, 0, 1, 2 give (1 << 8) | 2 = 258,
        // and a 10-char string gives 2 ints.
        String data = constantData;
        int count = data.length() / 4;

        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = ((data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3));
        }

    }

    /**
     * Called through getInstance; reads the canvas size, sets layout flags and loads images. Order
     * matters here: lightMode is switched on from the record store only near the end, after the
     * page, animation and cursor data have already been prepared for the full mode.
     */
    public GameScreen() {

        GameCanvas.instance.setFullScreenMode(constants[0] != 0);
        GameCanvas.instance.setListener(this);
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        centerX = screenWidth / constants[1];
        centerY = screenHeight / constants[1];
        // The platform flag comes from bit 0 of constants[0] when the system property starts with
        // sysPropPrefix, and from bit 0 of constants[2] otherwise; a missing property takes the
        // second path.
        String s = System.getProperty(sysPropKey);
        if (s != null && s.indexOf(sysPropPrefix) == 0) {
            platformMatched = ((constants[0] & 1) != 0);
        } else {
            platformMatched = ((constants[2] & 1) != 0);
        }
        // Only touch-capable canvases get pointer mode. The wide and narrow flags depend on the
        // width thresholds constants[3] and constants[4] and stay unset on other devices.
        if (GameCanvas.instance.hasPointerEvents()) {
            hasPointer = (constants[0] != 0);
            if (screenWidth >= constants[3]) {
                wideScreen = (constants[0] != 0);
            }
            if (screenWidth < constants[4]) {
                narrowScreen = (constants[0] != 0);
            }
        }
        messageBox = new TextBanner();
        // Screens no taller than constants[5] get a different scroll bar width and menu offset.
        if (screenHeight <= constants[5]) {
            FrameRenderer.scrollBarWidth = constants[6];
            MenuScreen3.yOffset = constants[7];
        }
        wrapper = new Wrapper();
        instance = this;
        System.gc();
        effects = new FrameRenderer();
        if (!lightMode) {
            // Page images are stored statically and loaded only once, even if another GameScreen
            // is built. Each name joins the prefix, the row and column numbers with no separator,
            // and the suffix: row 1, column 2 gives the prefix, then "12", then the suffix.
            if (pageImages == null) {
                pageImages = new Image[constants[1]][constants[8]];

                for (int i = constants[2]; i < constants[1]; i++) {
                    for (int j = constants[2]; j < constants[8]; j++) {
                        pageImages[i][j] = loadImage(pathDialogPrefix + i + j + pathSuffix);
                    }
                }
            }
            animX = new int[constants[1]];
            animY = new int[constants[1]];
            animIndex = new int[constants[1]];
            // Both animation slots start idle.
            animIndex[constants[2]] = animIndex[constants[0]] = constants[9];
        }
        loadCursorImages();
        EncodedStrings.setMode(constants[2]);
        TileMap.loadFrames();
        GameScreen.logo = loadImage(pathLogo);
        // Pointer devices load the press images and take the cursor size from the first one.
        // Without a pointer, a stored record equal to constants[0] switches on lightMode for every
        // check made afterwards.
        if (hasPointer) {
            for (int i = constants[2]; i < constants[1]; i++) {
                loadedImages[i] = loadImage(pathPressPrefix + i + pathSuffix);
            }
            GameScreen.cursorWidth = ScaledGraphics.getImageWidth(loadedImages[constants[2]]);
            GameScreen.cursorHeight = ScaledGraphics.getImageHeight(loadedImages[constants[2]]);
            ScaledGraphics.getImageWidth(loadedImages[constants[0]]);
            ScaledGraphics.getImageHeight(loadedImages[constants[0]]);
        } else if (RMS.getInt(recordKey) == constants[0]) {
            lightMode = (constants[0] != 0);
        }
        SpriteSheet2.loadSheets();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SyncVector();
        }
        MenuScreen3.updateYOffset();
        loadingScreen = new MenuScreen2();

    }


    /**
     * Reads the canvas size again instead of reusing the constructor's values, then builds the
     * menu and dialog scenes; handle calls it before showing GameScreen2.
     */
    public static void initScenes() {
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        centerX = screenWidth / constants[1];
        centerY = screenHeight / constants[1];
        titleScene = new MenuScreen();
        menuScreen = new LevelSelectScreen2();
        new MainMenu();
        textPanel = new TextDialog();
        dialogList = new PageListMenu();
    }


    /**
     * While the flash is active, each call lowers cooldown by constants[0], and the flash ends
     * once cooldown goes negative; drawBackground flashes the whole view for as long as
     * flashActive holds.
     */
    public static void tickCooldown() {
        if (flashActive && (cooldown -= constants[0]) < 0) {
            flashActive = (constants[2] != 0);
        }
    }

    /**
     * Each call starts another thread running the same loop over the shared static state.
     */
    public final void startLoop() {
        (new Thread(this)).start();
    }

    /**
     * Stores an event position in the first free pending slot, trying slot constants[2] first, and
     * returns whether it was stored. In lightMode it returns at once; this matters because the
     * pending arrays are never allocated in that mode.
     */
    public static boolean enqueueEvent(int x, int y) {
        if (lightMode) {
            return (constants[2] != 0);
        }
        int i = (pendingFlags[constants[2]] == constants[9]) ? constants[2] : constants[0];
        if (pendingFlags[i] == constants[9]) {
            pendingFlags[i] = constants[2];
            pendingX[i] = x;
            pendingY[i] = y;
            return (constants[0] != 0);
        }
        return (constants[2] != 0);
    }

    public final boolean queueTouch(int slot, int x, int y) {
        if (lightMode) {
            return (constants[2] != 0);
        }
        // Picks the slot opposite the one given: constants[0] maps to index constants[2], and
        // anything else maps to index constants[0]. The animation starts only if that slot is
        // idle, so a touch arriving mid-animation is dropped and false is returned.
        int i = (slot == constants[0]) ? constants[2] : constants[0];
        if (animIndex[i] == constants[9]) {
            animIndex[i] = constants[2];
            animX[i] = x;
            animY[i] = y;
            return (constants[0] != 0);
        }
        return (constants[2] != 0);
    }

    /**
     * Runs the dialog or menu command chosen by commandId, with data as the widget's payload.
     * Cases that return finish here. Cases that break, and any id not listed, fall through to the
     * Launcher checks after the switch, and an id matching none of those opens ToolMenu.
     */
    @Override
    public final void handle(int commandId, Object data) {

        switch (commandId) {


            // Fills the option menu with two entries whose actions are constants[56] and
            // constants[57].
            case 13000712:
                SyncVector items8 = new SyncVector();
                items8.addElement(new Widget(menuTextA, instance, constants[56], null));
                items8.addElement(new Widget(menuTextB, instance, constants[57], null));
                optionMenu.setItems(items8);
                return;
            case 13000713:
                return;
            case 13000714:
                return;


            // Drops any overlay, builds the scenes and shows GameScreen2.
            case 2042002:
                activeOverlay = null;
                initScenes();
                GameScreen2.getInstance().show();
                GameScreen2.getInstance();
                return;

            case 2042001:
                Bootstrap.instance.notifyEmpty();
                return;

            case 2024:
                Bootstrap.instance.sendReport();
                return;

            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                RuntimeState.shutdown();
                return;
            case 9996:
                new ExternalAction().execute();
                return;
            case 10792:
                new ExternalAction().execute();
                return;
            // clearInputs runs before the next screen is shown, so no dialog stays on top of it.
            case 8880:
                clearInputs();
                loadingScreen.show();
                return;
            case 8881:
                Utils.openUrl((String) data);
                activeOverlay = null;
                return;
            case 8882:
                activeOverlay = null;
                return;
            // data is a SyncVector holding a Short at index constants[2] and a String at index
            // constants[0], the order in which showValueDialog packs its args.
            case 8883:
                short s = (Short) ((SyncVector) data).elementAt(constants[2]);
                Utils.showMessage((String) ((SyncVector) data).elementAt(constants[0]), s);
                activeOverlay = null;
                return;
            case 8884:
                clearInputs();
                menuScreen.show();
                return;
            // Asks the platform to destroy the app, then exits the VM.
            case 8885:
                GameMidlet.instance.notifyDestroyed();
                System.exit(constants[9]);
                return;

            // Confirmation dialog whose accept widget carries action constants[58] and whose
            // cancel widget carries constants[52].
            case 8886:
                showWithTwoActions(EncodedStrings.confirmPrompt, new Widget(EncodedStrings.confirmLabel, instance, constants[58], null), new Widget(EncodedStrings.cancelLabel, instance, constants[52], null));
                return;

            // Most server commands follow one pattern: read the payload or a text field, call
            // clearInputs to close the dialog and reset the text input modes, and send one request
            // through ServerSender. The order of clearing and sending varies between cases.
            case 8887:
                clearInputs();
                int i10 = (Integer) data;
                ServerSender.getInstance().sendIntAc(i10);
                return;

            case 8888:
                int i11 = (Integer) data;
                ServerSender.getInstance().sendIntAd(i11);
                clearInputs();
                return;

            case 8889:
                String recipient2 = (String) data;
                clearInputs();
                ServerSender.getInstance().sendStringJ(recipient2);
                return;

            case 8890:
                clearInputs();
                ServerSender.getInstance().sendByteX((Integer) data);
                return;

            case 8891:
                ServerSender.getInstance().sendByteX(constants[2]);
                activeOverlay = null;
                return;


            // Sends the text box content with the current zone. It then breaks instead of
            // returning, so control also passes through the Launcher checks after the switch.
            case 1700:
                ServerSender.getInstance().sendShortStringByte((short) constants[12], textPanel.textBox.getText(), World.currentZone);
                clearInputs();
                break;

            // Sends both dialog fields with flag byte constants[2]; case 16081 sends the same
            // fields with constants[0].
            case 1608:
                ServerSender.getInstance().sendStringPairByte(dialogList.firstField.getText(), dialogList.secondField.getText(), (byte) constants[2]);
                clearInputs();
                return;

            case 16081:
                ServerSender.getInstance().sendStringPairByte(dialogList.firstField.getText(), dialogList.secondField.getText(), (byte) constants[0]);
                clearInputs();
                return;


            case 88813:
                clearInputs();
                Unit2[] loot2 = (Unit2[]) data;
                ServerSender.getInstance().sendUnitsA(loot2);
                return;

            case 88810:
                int i21 = (Integer) data;
                clearInputs();
                ServerSender.getInstance().sendIntU(i21);
                return;

            case 88811:
                clearInputs();
                ServerSender.getInstance().sendSimpleHe();
                return;
            case 88812:
                Unit unit2 = (Unit) data;
                clearInputs();
                ServerSender.getInstance().sendIntY(unit2.teamId);
                return;
            case 88814:
                Unit2[] loot3 = (Unit2[]) data;
                clearInputs();
                ServerSender.getInstance().sendUnitsB(loot3);
                return;
            case 88815:
                World.getInstance();
                World.refreshView();
                return;

            case 88816:
                ServerSender.getInstance().sendStringPair(dialogList.firstField.getText(), dialogList.secondField.getText());
                clearInputs();
                return;

            // Without a sprite, constants[2] takes the place of the sprite id in the request.
            case 88817:
                int direction2;
                if (Unit.getInstance().sprite != null) {
                    direction2 = Unit.getInstance().sprite.info.id;
                    ServerSender.getInstance().sendFourBytes((byte) constants[2], direction2, optionMenu.selectedIndex, constants[2]);
                    return;
                }

                ServerSender.getInstance().sendFourBytes((byte) constants[2], constants[2], optionMenu.selectedIndex, constants[2]);
                return;
            case 88818:
                short type3 = (Short) data;
                ServerSender.getInstance().sendShortAndStringB(type3, textPanel.textBox.getText());
                clearInputs();
                return;

            case 88819:
                short type4 = (Short) data;
                ServerSender.getInstance().sendShortE(type4);
                World.getInstance().closePanel();
                return;

            // data holds the dialogue options, and nothing happens when the unit has no sprite.
            // With at most constants[0] entries, the reply is sent at once with a speech bubble.
            // Otherwise each entry after the first constants[0] becomes a menu item whose action
            // is constants[59] and whose payload is the menu index selected at this moment.
            case 88820:
                String[] options2 = (String[]) data;
                if (Unit.getInstance().sprite == null) return;

                Integer direction3 = new Integer(optionMenu.selectedIndex);
                if (options2.length <= constants[0]) {
                    SpeechBubble.create("", constants[0], Unit.getInstance().sprite);
                    ServerSender.getInstance().sendFourBytes((byte) constants[2], Unit.getInstance().sprite.info.id, direction3.intValue(), constants[2]);
                    return;
                }
                SyncVector optionsList = new SyncVector();
                int i14;
                for (i14 = constants[2]; i14 < options2.length - constants[0]; i14++) {
                    optionsList.addElement(new Widget(options2[i14 + constants[0]], instance, constants[59], direction3));
                }
                optionMenu.setItems(optionsList);
                optionMenu.resetFocus();
                return;

            // Sends both the payload index and the current menu selection, and reads the unit's
            // sprite.
            case 88821:
                int index3 = (Integer) data;
                SpeechBubble.create("", constants[0], Unit.getInstance().sprite);
                ServerSender.getInstance().sendFourBytes((byte) constants[2], Unit.getInstance().sprite.info.id, index3, optionMenu.selectedIndex);
                return;
            case 88822:
                SpeechBubble.create("", constants[0], Unit.getInstance().sprite);
                ServerSender.getInstance().sendFourBytes((byte) constants[2], Unit.getInstance().sprite.info.id, optionMenu.selectedIndex, constants[2]);
                return;
            case 88823:
                showMessage(EncodedStrings.noticeText);
                return;
            case 88824:
                showMessage(EncodedStrings.hintText);
                return;
            case 88825:
                showMessage(EncodedStrings.rulesText);
                return;
            case 88826:
                showMessage(EncodedStrings.guideText);
                return;
            case 88827:
                showMessage(EncodedStrings.tipsText);
                return;
            case 88828:
                showMessage(EncodedStrings.aboutText);
                return;
            // An empty comment sends nothing and leaves the dialog open. Otherwise the text is
            // sent with the integer payload, and a modal wait notice replaces the dialog.
            case 88829:
                String comment = null;
                comment = textPanel.textBox.getText();
                if (comment.equals("")) return;

                ServerSender.getInstance().sendStringAndIntD(comment, ((Integer) data).intValue());
                showModalNotice(EncodedStrings.waitMessage);
                return;
            case 88830:
                int synd2 = (Integer) data;
                clearInputs();
                ServerSender.getInstance().sendIntAq(synd2);
                return;
            case 88831:
                int synd3 = (Integer) data;
                clearInputs();
                ServerSender.getInstance().sendIntRequestAr(synd3);
                return;
            // Empty text breaks out of the switch into the Launcher checks below; non-empty text
            // is sent.
            case 88832:
                String comment2 = textPanel.textBox.getText();
                clearInputs();
                if (comment2.equals("")) break;

                ServerSender.getInstance().sendStringO(comment2);
                return;
            // Only an amount from 0 up to the unit's gold, inclusive, is sent. With 50 gold, "60"
            // shows the not-enough message, while "abc" throws, is caught and sends nothing.
            case 88833:
                String amountStr2 = textPanel.textBox.getText();
                clearInputs();
                if (amountStr2.equals("")) break;


                try {
                    int amount = Integer.parseInt(amountStr2);
                    if (amount <= Unit.getInstance().gold && amount >= 0) {
                        ServerSender.getInstance().sendIntAs(amount);
                    } else {
                        MessageQueue.enqueueWithFont(EncodedStrings.notEnoughMessage, constants[31], BitmapFont.whiteFont);
                    }
                } catch (Exception e2) {
                    return;
                }
                return;
            // Only a positive amount is sent. Zero, negative or non-numeric input is dropped
            // silently, while empty input breaks to the Launcher checks.
            case 88834:
                String amountStr3 = textPanel.textBox.getText();
                clearInputs();
                if (amountStr3.equals("")) break;


                try {
                    int amount = Integer.parseInt(amountStr3);
                    if (amount <= 0) return;
                    ServerSender.getInstance().sendIntAt(amount);
                } catch (Exception e3) {
                    return;
                }
                return;
            // data names the item slot as a string. A count that fails to parse stays 0 and is
            // rejected; the count must be above 0 and below the stack size, so with 5 items a
            // count of 4 is sent and 5 is refused.
            case 88835:
                int itemSlot = Integer.parseInt((String) data);
                int count = 0;
                try { count = Integer.parseInt(textPanel.textBox.getText()); } catch (Exception e1) {}
                activeOverlay = null;
                if (count <= 0 || count >= Unit.getInstance().items[itemSlot].count) {
                    showMessage(EncodedStrings.invalidCountMessage);
                    return;
                }
                ServerSender.getInstance().sendBytePairS(itemSlot, count);
                return;


            // Opens the text dialog with input mode constants[21] and a submit button carrying
            // action constants[60].
            case 88836:
                String topic3 = EncodedStrings.inputTitle;
                textPanel.textBox.setInputMode(constants[21]);
                textPanel.open(topic3, new Widget(EncodedStrings.submitLabel, instance, constants[60], null), constants[0]);
                return;
            // Surrounding spaces are trimmed before parsing, and a non-number sends nothing.
            case 88837:
                String id3 = textPanel.textBox.getText();
                clearInputs();
                try {
                    ServerSender.getInstance().sendIntAw(Integer.parseInt(id3.trim()));
                } catch (Exception e4) {
                    return;
                }
                return;
            // Both fields are trimmed; each must have at least constants[21] characters and parse
            // to at least constants[61]. Each failure shows its own message, and a parse failure
            // is caught and reported as not-a-number.
            case 88838:
                String numStrA2 = dialogList.firstField.getText();
                numStrA2 = numStrA2.trim();
                String numStrB2 = dialogList.secondField.getText();
                numStrB2 = numStrB2.trim();
                clearInputs();
                if (numStrA2.length() < constants[21] || numStrB2.length() < constants[21]) {
                    showMessage(EncodedStrings.tooShortMessage);
                    return;
                }

                try {
                    int firstValue = Integer.parseInt(numStrA2);
                    int secondValue = Integer.parseInt(numStrB2);
                    if (firstValue < constants[61] || secondValue < constants[61]) {
                        showMessage(EncodedStrings.tooSmallMessage);
                    } else {
                        ServerSender.getInstance().sendIntPairT(firstValue, secondValue);
                    }
                } catch (Exception e5) {
                    showMessage(EncodedStrings.notNumberMessage);
                }
                return;

            // Only checks that the text parses. The confirm dialog then carries the text itself as
            // its payload, with action constants[62].
            case 88839:
                String text2 = textPanel.textBox.getText();
                clearInputs();
                try {
                    Integer.parseInt(text2);
                    showConfirm(EncodedStrings.confirmIdPrompt, constants[62], text2, constants[52], null);
                } catch (Exception e5) {
                    MessageQueue.enqueueWithFont(EncodedStrings.invalidNumberMessage, constants[31], BitmapFont.whiteFont);
                }
                return;


            // data is the id as a string; clearInputs runs before parsing, so the dialog closes
            // even when parsing fails.
            case 888391:
                try {

                    clearInputs();
                    int id2 = Integer.parseInt((String) data);
                    ServerSender.getInstance().sendIntAv(id2);
                } catch (Exception e5) {
                    return;
                }
                return;

            case 88840:
                Unit unit4 = (Unit) data;
                clearInputs();
                ServerSender.getInstance().sendIntRequestV(unit4.teamId);
                return;
            case 88841:
                Unit unit5 = (Unit) data;
                clearInputs();
                ServerSender.getInstance().sendIntRequestW(unit5.teamId);
                return;
            case 88842:
                ServerSender.getInstance().sendSimpleHz();
                return;
            // An empty name shows a message instead of being sent.
            case 88843:
                String name = null;
                name = textPanel.textBox.getText();
                clearInputs();
                if (name.equals("")) {
                    showMessage(EncodedStrings.emptyNameMessage);
                    return;
                }
                ServerSender.getInstance().sendStringS(name);
                return;
            case 888181:
                short questId2 = (Short) data;
                String response2 = textPanel.textBox.getText();
                ServerSender.getInstance().sendShortAndString(questId2, response2);
                clearInputs();
                return;


            // Text that is empty or shorter than constants[21] characters is refused before
            // parsing; a non-number shows the not-a-number message.
            case 888361:
                String idStr2 = textPanel.textBox.getText();
                clearInputs();
                if (idStr2.length() < constants[21] || idStr2.equals("")) {
                    showMessage(EncodedStrings.tooShortMessage);
                    return;
                }
                try {
                    int id2 = Integer.parseInt(idStr2);
                    ServerSender.getInstance().sendIntRequestAu(id2);
                } catch (Exception e5) {
                    showMessage(EncodedStrings.notNumberMessage);
                }
                return;


        }

        // Reached only by ids the switch does not handle and by cases that break. Confirm, retry
        // and skip close the dialog first; cancel also clears Bootstrap's pending URL and resets
        // Bootstrap.
        if (commandId == Launcher.confirmCommand) {
            clearInputs();
            Launcher.confirm();
        } else if (commandId == Launcher.retryCommand) {
            clearInputs();
            Launcher.retry();
        } else if (commandId == Launcher.skipCommand) {
            clearInputs();
            Launcher.skip();
        } else if (commandId == Launcher.cancelCommand) {
            activeOverlay = null;
            Bootstrap.pendingUrl = null;
            Bootstrap.reset();
            return;
        } else {
            // Any other id, including those from cases that break, opens the tool menu.
            ToolMenu.show();
        }


    }

    /**
     * Draws the current frame of each active page animation at its world position, skipping idle
     * slots and those that isInView rejects.
     */
    public final void drawSprites(ScaledGraphics graphics) {

        if (!lightMode) {
            for (int i = constants[2]; i < constants[1]; i++) {
                if (animIndex[i] != constants[9] && isInView(animX[i], animY[i]))
                    graphics.drawImage(pageImages[i][animIndex[i]], animX[i], animY[i], constants[13]);
            }
        }
    }


    /**
     * Hit test in world coordinates: the camera offset is added to the pointer's screen position
     * before an inclusive bounds test. With cameraX 100 and pointerX 20, x is 120, which lies
     * inside a rect with left 110 and width 20 (110 to 130). Without the pressed or down flag it
     * fails regardless of position.
     */
    public static boolean isPointInRect(int left, int top, int width, int height) {

        int i = pointerX + World.cameraX;
        int j = World.cameraY + pointerY;
        if (pointerPressed || pointerDown) {
            if (i >= left && i <= left + width && j >= top && j <= top + height) {
                return (constants[0] != 0);
            }
            return (constants[2] != 0);
        }
        return (constants[2] != 0);

    }


    /**
     * Same test as isPointInRect, but offset by the scroller's scroll position instead of the
     * camera.
     */
    public static boolean isCursorInRect(int left, int top, int width, int height, Scroller scroller) {

        int i = pointerX + scroller.scrollX;
        int j = scroller.scrollY + pointerY;

        if (pointerPressed || pointerDown) {
            if (i >= left && i <= left + width && j >= top && j <= top + height) {
                return (constants[0] != 0);
            }
            return (constants[2] != 0);
        }
        return (constants[2] != 0);
    }

    /**
     * Two-button dialog: the primary widget carries action constants[54] with data as payload, and
     * the secondary carries constants[52].
     */
    public final void showDialog(String primary, String secondary, String data, String message) {

        messageBox.layout(message, new Widget(primary, this, constants[54], data), null, new Widget(secondary, this, constants[52], null));
        activeOverlay = messageBox;
    }

    public static void openMainMenu() {

        showModalNotice(EncodedStrings.waitMessage);
    }

    /**
     * Hit test in screen coordinates with inclusive edges; for example, left 10 and width 20
     * accept x from 10 to 30.
     */
    public static boolean isPointerInRect(int left, int top, int width, int height) {

        if (pointerPressed || pointerDown) {
            if (pointerX >= left && pointerX <= left + width && pointerY >= top && pointerY <= top + height) {
                return (constants[0] != 0);
            }
            return (constants[2] != 0);
        }
        return (constants[2] != 0);
    }

    public static void showMessage(String message) {

        messageBox.layout(message, null, new Widget(EncodedStrings.okLabel, instance, constants[52], null), null);
        activeOverlay = messageBox;
    }

    /**
     * True once 800 ms have passed since the last key or pointer press.
     */
    public static boolean isIdle() {

        if (System.currentTimeMillis() - lastTouchTime >= 800L) {
            return (constants[0] != 0);
        }
        return (constants[2] != 0);
    }

    /**
     * Paints the first matching case: the blank-screen setting, display modes constants[0] and
     * constants[1], an active flash, the parallax layers for the current mapType, or else a plain
     * styleRow fill. Layers are drawn only after loadBackground has set tilesReady.
     */
    public static void drawBackground(ScaledGraphics graphics) {

        if (Settings2.blankScreen) {
            graphics.setColor(constants[2]);
            graphics.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
            return;
        }


        if (Settings2.displayMode == constants[0] || Settings2.displayMode == constants[1]) {
            graphics.setColor(constants[2]);
            graphics.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
            return;
        }

        if (flashActive) {
            // The flash alternates between colour constants[16] and colour constants[2], depending
            // on where frameTick falls within a cycle of constants[14] frames.
            if (frameTick % constants[14] > constants[15]) {
                graphics.setColor(constants[16]);
            } else {
                graphics.setColor(constants[2]);
            }
            graphics.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
            return;
        }

        if (tilesReady && !lightMode && backgroundTiles != null) {
            graphics.setColor(styleRow);
            graphics.fillRect(constants[2], constants[2], World.viewWidth, rowY5);

            // This first group uses fixed shifts, steps and moduli instead of shiftTable and
            // hintX.
            if (mapType >= 0 && mapType <= constants[0])


            {
                if (backgroundTiles[constants[2]] != null) {
                    // Parallax start: the camera position is shifted right, wrapped by the tile
                    // period and negated, so tiling begins at or left of x = 0 and the layer moves
                    // more slowly than the camera. Drawing continues until x reaches the view
                    // width.
                    for (int pos = -1 * ((World.cameraX >> constants[0]) % constants[17]); pos < World.viewWidth; pos += 24) {
                        graphics.drawImage(backgroundTiles[constants[2]], pos, baseOffset, constants[2]);
                    }
                }
                if (backgroundTiles[constants[0]] != null) {
                    for (int pos = -1 * ((World.cameraX >> constants[1]) % constants[17]); pos < World.viewWidth; pos += 24) {
                        graphics.drawImage(backgroundTiles[constants[0]], pos, rowY4, constants[2]);
                    }

                }
                if (backgroundTiles[constants[13]] != null) {
                    for (int pos = -1 * ((World.cameraX >> constants[18]) % constants[19]); pos < World.viewWidth; pos += 64) {
                        graphics.drawImage(backgroundTiles[constants[13]], pos, rowY2, constants[2]);

                    }
                }
                if (overlay != null) {
                    graphics.drawImage(overlay, gridX, tileY, constants[13]);
                }
                // This group draws a fixed constants[1] backdrop copies.
                if (backdrop != null) {
                    for (int pos = constants[2]; pos < constants[1]; pos++) {
                        graphics.drawImage(backdrop, offsetZ[pos], yOffsets[pos], constants[13]);
                    }
                }
                if (backgroundTiles[constants[1]] != null) {
                    for (int pos = -1 * ((World.cameraX >> constants[13]) % constants[20]); pos < World.viewWidth; pos += 192) {
                        graphics.drawImage(backgroundTiles[constants[1]], pos, rowY3, constants[2]);
                    }


                    return;
                }
                return;
            }
            // Second group. Layers are painted in the order constants[13], constants[1],
            // constants[0], then constants[2] at bottomY, so later ones cover earlier ones; map
            // type constants[1] shows only the overlay and the backdrop.
            if (mapType >= constants[1] && mapType <= constants[21]) {
                if (overlay != null) {
                    graphics.drawImage(overlay, gridX, tileY, constants[13]);
                }
                if (backdrop != null) {
                    // Iterates over offsetZ.length rather than a fixed count, because
                    // loadBackground gives map type constants[1] a longer position array.
                    for (int pos = constants[2]; pos < offsetZ.length; pos++) {
                        graphics.drawImage(backdrop, offsetZ[pos], yOffsets[pos], constants[13]);
                    }
                }
                if (mapType != constants[1]) {
                    if (backgroundTiles[constants[13]] != null) {
                        // Worked example: cameraX 100, shift 2 and tile width 64 give 25 % 64 =
                        // 25, so tiles land at -25, 39, 103 and onward until x reaches viewWidth.
                        for (int pos = -1 * ((World.cameraX >> shiftTable[constants[13]]) % hintX[constants[13]]); pos < World.viewWidth; pos += hintX[constants[13]]) {
                            graphics.drawImage(backgroundTiles[constants[13]], pos, rowY2, constants[2]);
                        }
                    }
                    if (backgroundTiles[constants[1]] != null) {
                        for (int pos = -1 * ((World.cameraX >> shiftTable[constants[1]]) % hintX[constants[1]]); pos < World.viewWidth; pos += hintX[constants[1]]) {
                            graphics.drawImage(backgroundTiles[constants[1]], pos, rowY3, constants[2]);
                        }
                    }
                    if (backgroundTiles[constants[0]] != null) {
                        for (int pos = -1 * ((World.cameraX >> shiftTable[constants[0]]) % hintX[constants[0]]); pos < World.viewWidth; pos += hintX[constants[0]]) {
                            graphics.drawImage(backgroundTiles[constants[0]], pos, rowY1, constants[2]);
                        }
                    }


                    if (backgroundTiles[constants[2]] != null) {
                        for (int pos = -1 * ((World.cameraX >> shiftTable[constants[2]]) % hintX[constants[2]]); pos < World.viewWidth; pos += hintX[constants[2]])
                            graphics.drawImage(backgroundTiles[constants[2]], pos, bottomY, constants[2]);
                    }
                }
                return;
            }
            // Third group: a full styleRow fill first, then layers whose presence and row depend
            // on mapType and TileMap.animState.
            if (mapType >= constants[15] && mapType <= constants[22]) {
                graphics.setColor(styleRow);
                graphics.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
                int pos;
                // Map type constants[23] skips this layer. Types constants[24] and constants[25]
                // anchor it to the bottom of the view instead of rowY2.
                if (mapType != constants[23] &&
                        backgroundTiles[constants[13]] != null) {
                    for (pos = -1 * ((World.cameraX >> shiftTable[constants[13]]) % hintX[constants[13]]); pos < World.viewWidth; pos += hintX[constants[13]]) {
                        if (mapType != constants[24] && mapType != constants[25]) {
                            graphics.drawImage(backgroundTiles[constants[13]], pos, rowY2, constants[2]);
                        } else {
                            graphics.drawImage(backgroundTiles[constants[13]], pos, World.viewHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[13]]), constants[2]);
                        }
                    }
                }
                // While animState is constants[26], this layer is drawn once at x = viewWidth
                // instead of tiled; on map type constants[27] it is drawn constants[25] lower than
                // rowY3.
                if (mapType != constants[23] && mapType != constants[24] && mapType != constants[25] &&
                        backgroundTiles[constants[1]] != null)
                    if (TileMap.animState == constants[26]) {
                        graphics.drawImage(backgroundTiles[constants[1]], World.viewWidth, rowY3, constants[2]);
                    } else {
                        for (pos = -1 * ((World.cameraX >> shiftTable[constants[1]]) % hintX[constants[1]]); pos < World.viewWidth; pos += hintX[constants[1]]) {
                            if (mapType == constants[27]) {
                                graphics.drawImage(backgroundTiles[constants[1]], pos, rowY3 + constants[25], constants[2]);
                            } else {
                                graphics.drawImage(backgroundTiles[constants[1]], pos, rowY3, constants[2]);
                            }
                        }
                    }
                if (mapType != constants[24] && mapType != constants[25]) {
                    if (backgroundTiles[constants[0]] != null && TileMap.animState != constants[28]) {
                        for (pos = -1 * ((World.cameraX >> shiftTable[constants[0]]) % hintX[constants[0]]); pos < World.viewWidth; pos += hintX[constants[0]]) {
                            graphics.drawImage(backgroundTiles[constants[0]], pos, rowY1, constants[2]);
                        }
                    }
                }
                // In two animation states, a band of colour constants[30] is filled from
                // constants[31] below bottomY down to the view bottom, before the ground layer is
                // drawn over it.
                if (TileMap.animState == constants[26] || TileMap.animState == constants[29]) {
                    graphics.setColor(constants[30]);
                    graphics.fillRect(constants[2], bottomY + constants[31], World.viewWidth, World.viewHeight);
                }
                if (backgroundTiles[constants[2]] != null) {
                    for (pos = -1 * ((World.cameraX >> shiftTable[constants[2]]) % hintX[constants[2]]); pos < World.viewWidth; pos += hintX[constants[2]])
                        graphics.drawImage(backgroundTiles[constants[2]], pos, bottomY, constants[2]);
                }
                if (backdrop != null) {
                    // On map types constants[32] and constants[6], the backdrop copies are raised
                    // by constants[33].
                    if (mapType == constants[32] || mapType == constants[6]) {
                        for (pos = constants[2]; pos < constants[1]; pos++) {
                            graphics.drawImage(backdrop, offsetZ[pos], yOffsets[pos] - constants[33], constants[13]);
                        }
                    } else {
                        for (pos = constants[2]; pos < constants[1]; pos++) {
                            graphics.drawImage(backdrop, offsetZ[pos], yOffsets[pos], constants[13]);
                        }
                    }
                }
            }
        } else {
            graphics.setColor(styleRow);
            graphics.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
        }
    }

    /**
     * Notice with a close button carrying action constants[53]. Unlike showModalNotice, it resets
     * the banner style to constants[2] and leaves modal unchanged.
     */
    public static void showNotice(String msgKey) {

        messageBox.style = constants[2];
        messageBox.layout(msgKey, null, new Widget(EncodedStrings.closeLabel, instance, constants[53], null), null);
        activeOverlay = messageBox;
    }

    /**
     * The game loop. Each iteration updates timers, the top overlay or option menu and the current
     * scene, then handles deferred work (the timed world command, notice expiry, a pending reset,
     * the countdown), repaints and sleeps to hold the frame period. An exception in an iteration
     * is swallowed and followed by a 1000 ms pause; the loop ends only when running is cleared.
     */
    @Override
    public final void run() {

        try {
            Thread.sleep(10L);
        } catch (InterruptedException interruptedException) {
        }

        running = (constants[0] != 0);
        while (running) {
            long currentTime;
            try {
                currentTime = System.currentTimeMillis();

                long elapsed = currentTime - lastFastTick;
                // Raised for one iteration only: on the next pass the !fastTickFlag test sends
                // control to the else branch, which lowers the flag. If another 780 ms have
                // already passed by then, the next pulse comes one frame later.
                if (elapsed >= 780L && !fastTickFlag) {
                    lastFastTick = currentTime;
                    fastTickFlag = (constants[0] != 0);
                } else {
                    fastTickFlag = (constants[2] != 0);
                }

                elapsed = currentTime - lastSlowTick;
                if (elapsed >= 7800L && !slowTickFlag) {
                    lastSlowTick = currentTime;
                    slowTickFlag = (constants[0] != 0);
                } else {
                    slowTickFlag = (constants[2] != 0);
                }

                if (GameScreen.shakeTimer > 0) {
                    GameScreen.shakeTimer -= constants[0];
                }

                // MenuScreen3.baseX counts frames and wraps to constants[2] at constants[10].
                if ((MenuScreen3.baseX += constants[0]) >= GameScreen.constants[10]) {
                    MenuScreen3.baseX = GameScreen.constants[2];
                }

                // frameTick wraps once it exceeds constants[11]; the idle check below runs only at
                // that moment, not on every frame.
                if ((frameTick += constants[0]) > constants[11]) {
                    // quit when the title screen has been left untouched for too long
                    if (System.currentTimeMillis() - lastTouchTime > 20000L &&
                            currentScene == titleScene) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameTick = constants[2];
                }


                if (currentScene != null) {
                    // An overlay keeps the option menu from updating, but the scene below still
                    // gets reset and handleInput on every frame.
                    if (activeOverlay != null) {
                        activeOverlay.update();
                    } else if (optionMenu.active) {
                        optionMenu.updateAnimation();
                        optionMenu.updateInput();
                    }

                    if (!isPaused) {
                        currentScene.reset();
                    }

                    currentScene.handleInput();
                }


                long now = System.currentTimeMillis();
                // One-shot timed command. The flag is cleared before dispatch, so a handler that
                // throws cannot make it fire again next frame; a mode of 0 or below only clears
                // the flag.
                if (GlobalSettings.enabled && now > GlobalSettings.timestamp) {
                    GlobalSettings.enabled = (constants[2] != 0);
                    try {
                        if (GlobalSettings.mode > 0) {
                            World.getInstance().handle(GlobalSettings.mode, null);
                        }
                    } catch (Exception exception) {
                    }
                }

                // Notice.delay counts down by constants[0] per frame, and the notice is cleared on
                // the frame it lands on 0.
                if (Notice.delay > 0 && (Notice.delay -= constants[0]) == 0) {
                    Notice.clear();
                }

                // The reset happens here, between frames, on this thread.
                if (pendingReset) {
                    resetGame();
                }

                ResourceMonitor.checkInterval();
                DeadlineGate.checkDeadline();
                Launcher.flushPending();

                // currentSecondTick is refreshed only while countdown is positive. Example: a
                // countdown of 3 reaches 0 after three one-second steps, and the thread starts on
                // that third step.
                if (GameScreen.countdown > 0 && (GameScreen.currentSecondTick = System.currentTimeMillis()) - GameScreen.lastSecondTick >= 1000L) {
                    GameScreen.lastSecondTick = GameScreen.currentSecondTick;
                    if ((GameScreen.countdown -= constants[0]) == 0) {
                        RuntimeState.startThread();
                    }
                }


                // The repaint is requested and serviced before the elapsed time is taken, so
                // painting counts toward this frame's time.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();


                // Sleeps for what remains of the frame period: Settings2.frameDelay when positive,
                // 35 ms otherwise. With the default, 10 ms of work leaves a 25 ms sleep; a frame
                // that overruns still sleeps 1 ms.
                long t2 = System.currentTimeMillis() - currentTime;
                long frameLimit = Settings2.frameDelay > 0 ? Settings2.frameDelay : 35L;
                long tt = (t2 < frameLimit) ? (frameLimit - t2) : 1L;
                try {
                    if (t2 < frameLimit) {
                        Thread.sleep(tt);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException interruptedException1) {
                }
            } catch (Exception e2) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException interruptedException1) {
                }
            }
        }
    }

    /**
     * The given widget goes in layout's third argument, the slot showMessage also uses for its OK
     * button.
     */
    public static void showWithAction(String topic, Widget primary) {

        messageBox.layout(topic, null, primary, null);
        activeOverlay = messageBox;
    }

    /**
     * Drifts the backdrop copies right at different speeds. Copy i moves by constants[0] only on
     * frames where frameTick is a multiple of (i + constants[1]) shifted left by constants[13], so
     * later copies move less often. A copy that passes the right edge by the image width shifted
     * right by constants[0] restarts the same distance left of 0.
     */
    public static void scrollBackground() {

        if (!lightMode && backdrop != null) {
            for (int i = constants[2]; i < offsetZ.length; i++) {
                if (frameTick % (i + constants[1] << constants[13]) == 0) {
                    offsetZ[i] = offsetZ[i] + constants[0];
                    if (offsetZ[i] > World.viewWidth + (ScaledGraphics.getImageWidth(backdrop) >> constants[0])) {
                        offsetZ[i] = -(ScaledGraphics.getImageWidth(backdrop) >> constants[0]);
                    }
                }
            }
        }
    }

    /**
     * Clears pointerPressed and sets pointerDown from constants[0]. Because the rect tests accept
     * either flag, the release position is what they test until clearFlags or clearPressedKeys
     * resets pointerDown; the menu's pointer index is set to constants[9].
     */
    @Override
    protected final void onPointerReleased(int x, int y) {

        pointerPressed = (constants[2] != 0);
        pointerDown = (constants[0] != 0);
        MenuScreen3.pointerIndex = constants[9];
        pointerX = x;
        pointerY = y;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum
    private static String decodeString(byte[] encoded) {

        // The last two bytes are excluded from the payload and read as a big-endian check value
        // below.
        int i = encoded.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int j = 0; j < i; j++)
            decoded[j] = (byte) ((encoded[j] & 0xFF ^ (j * 13 & 0xFF) ^ (key[(j * 7 + 3) & 0xF] & 0xFF)) - (key[j & 0xF] & 0xFF) & 0xFF);
        // The check value is computed as hash = (hash * 31 + byte) & 0xFFFF over the decoded
        // bytes. Bytes 1 and 2 give 1 and then 33, so the trailer would have to be 0x00, 0x21. A
        // mismatch or a failed UTF-8 conversion returns an empty string.
        int hash = 0;
        for (int j = 0; j < i; j++)
            hash = hash * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        if (hash != ((encoded[i] & 0xFF) << 8 | encoded[i + 1] & 0xFF))
            return "";
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }


    /**
     * After this, drawBackground falls back to a plain fill because backgroundTiles is null, even
     * though tilesReady keeps its value.
     */
    public static void releaseImages() {

        backgroundTiles = null;
        backdrop = null;
        overlay = null;

    }

    /**
     * Prepares the background for the given map type: it picks parallax shifts, loads layer
     * images, and computes the rows and backdrop positions used by drawBackground and
     * scrollBackground. Load failures leave layers null instead of throwing.
     */
    public static void loadBackground(int type) {
        int rowY1Shift = constants[2];
        int rowY3Shift = constants[2];
        int rowY2Shift = constants[2];
        mapType = type;
        selectShifts:
        {
            // Types 5 and 10 give all four layers the same shift constants[0]. Types 4, 6, 9 and
            // 13 first adjust layer rows, then, like the other listed types, get the table
            // constants[0], constants[1], constants[13], constants[18]. Any other type keeps the
            // previous shiftTable.
            switch (type) {
                case 5:
                case 10: {
                    int[] shifts = new int[constants[18]];
                    shifts[constants[2]] = constants[0];
                    shifts[constants[0]] = constants[0];
                    shifts[constants[1]] = constants[0];
                    shifts[constants[13]] = constants[0];
                    shiftTable = shifts;
                    break selectShifts;
                }
                case 4:
                    rowY1Shift = constants[34];
                    rowY3Shift = constants[21];
                    break;
                case 6:
                    rowY1Shift = constants[25];
                    break;
                case 9:
                    rowY1Shift = constants[22];
                    rowY3Shift = constants[14];
                    rowY2Shift = constants[21];
                    break;
                case 13:
                    rowY1Shift = constants[10];
                    break;
                case 2:
                case 3:
                case 7:
                case 8:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                    break;
                default:
                    break selectShifts;
            }
            int[] shifts = new int[constants[18]];
            shifts[constants[2]] = constants[0];
            shifts[constants[0]] = constants[1];
            shifts[constants[1]] = constants[13];
            shifts[constants[13]] = constants[18];
            shiftTable = shifts;
        }
        // In blank-screen mode no images are loaded and every row sits at the view bottom, but the
        // backdrop positions are still filled so that offsetZ and yOffsets exist in this mode too.
        if (Settings2.blankScreen) {
            styleRow = constants[2];
            backgroundTiles = null;
            hintX = new int[constants[18]];
            backdrop = null;
            overlay = null;
            tilesReady = constants[2] != 0;
            rowY5 = World.viewHeight;
            baseOffset = World.viewHeight;
            rowY4 = World.viewHeight;
            rowY3 = World.viewHeight;
            rowY2 = World.viewHeight;
            bottomY = World.viewHeight;
            rowY1 = World.viewHeight;
            gridX = constants[13] * World.viewWidth / constants[18];
            tileY = rowY5 / constants[13];
            int[] xs = new int[constants[1]];
            xs[constants[2]] = World.viewWidth / constants[13];
            xs[constants[0]] = constants[1] * World.viewWidth / constants[13];
            offsetZ = xs;
            int[] ys = new int[constants[1]];
            ys[constants[2]] = rowY5 / constants[1] - constants[23];
            ys[constants[0]] = rowY5 / constants[1] + constants[23];
            yOffsets = ys;
            return;
        }
        // The sky colour and the layer ids come from MapStyles rows indexed by mapType.
        styleRow = MapStyles.skyColors[mapType];
        try {
            if (!lightMode) {
                backgroundTiles = new Image[constants[18]];
                hintX = new int[constants[18]];
                for (int layer = constants[2]; layer < constants[18]; layer++) {
                    try {
                        // A layer id of constants[9] means the layer has no image. The name joins
                        // the prefix, layer number and id; a failed load leaves the slot null and
                        // its width 0.
                        if (MapStyles.layerIds[mapType][layer] != constants[9]) {
                            backgroundTiles[layer] = loadImage(pathStripPrefix + layer + MapStyles.layerIds[mapType][layer] + pathSuffix);
                        }
                    } catch (Exception e) {
                    }
                    if (backgroundTiles[layer] != null) {
                        hintX[layer] = ScaledGraphics.getImageWidth(backgroundTiles[layer]);
                    }
                }
                // Map types constants[14] and constants[25] replace particular layers with fixed
                // images and update their widths to match.
                if (mapType == constants[14]) {
                    backgroundTiles[constants[0]] = loadImage(pathCorner);
                    backgroundTiles[constants[1]] = loadImage(pathCorner);
                    hintX[constants[0]] = ScaledGraphics.getImageWidth(backgroundTiles[constants[0]]);
                    hintX[constants[1]] = ScaledGraphics.getImageWidth(backgroundTiles[constants[1]]);
                }
                if (mapType == constants[25]) {
                    backgroundTiles[constants[13]] = loadImage(pathBar);
                    hintX[constants[13]] = ScaledGraphics.getImageWidth(backgroundTiles[constants[13]]);
                }
                // Map types constants[27] and constants[22] seat the two lowest layers on the
                // screen bottom, and on non-pointer devices raise them by a further fixed margin.
                if (mapType == constants[27]) {
                    if (hasPointer) {
                        rowY1 = (bottomY = screenHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[2]])) - ScaledGraphics.getImageHeight(backgroundTiles[constants[0]]);
                    } else {
                        rowY1 = (bottomY = screenHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[2]]) - constants[26]) - ScaledGraphics.getImageHeight(backgroundTiles[constants[0]]);
                    }
                }
                if (mapType == constants[6] && hasPointer) {
                    rowY1 = (bottomY = screenHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[2]])) - ScaledGraphics.getImageHeight(backgroundTiles[constants[0]]) + constants[12];
                }
                if (mapType == constants[22]) {
                    if (hasPointer) {
                        rowY1 = (bottomY = screenHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[2]])) - ScaledGraphics.getImageHeight(backgroundTiles[constants[0]]) + constants[12];
                    } else {
                        rowY1 = (bottomY = screenHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[2]]) - constants[35]) - ScaledGraphics.getImageHeight(backgroundTiles[constants[0]])
                                + constants[12];
                    }
                }
            }
            // Map types up to constants[0] use the first backdrop and overlay, type constants[1]
            // replaces both, and the later rules may swap the backdrop alone.
            if (mapType >= 0 && mapType <= constants[0]) {
                backdrop = loadImage(pathBackdrop);
                overlay = loadImage(pathOverlayA);
            } else {
                backdrop = null;
                overlay = null;
            }
            if (mapType == constants[1]) {
                backdrop = loadImage(pathSideA);
                overlay = loadImage(pathOverlayB);
            }
            if (mapType == constants[15] || mapType == constants[24] || mapType == constants[25]) {
                if (TileMap.animState == constants[31]) {
                    backdrop = null;
                } else {
                    backdrop = loadImage(pathBackdrop);
                }
            }
            if (type == constants[32] || type == constants[6]) {
                backdrop = loadImage(pathSideB);
            }
        } catch (Exception e) {
        }
        // Outside lightMode, tilesReady ends up true even if some images failed, since
        // drawBackground checks each layer for null.
        tilesReady = constants[2] != 0;
        if (!lightMode) {
            tilesReady = constants[0] != 0;
            // Rows chain upward from the bottom. With viewHeight 320 and layer heights 40, 30 and
            // 50, baseOffset is 280, rowY4 is 250 and rowY3 is 200; rowY2 sits above rowY4 by its
            // own height plus constants[14].
            if (backgroundTiles[constants[2]] != null && backgroundTiles[constants[0]] != null && backgroundTiles[constants[1]] != null) {
                rowY5 = World.viewHeight - (ScaledGraphics.getImageHeight(backgroundTiles[constants[2]]) + ScaledGraphics.getImageHeight(backgroundTiles[constants[0]]) + ScaledGraphics.getImageHeight(backgroundTiles[constants[1]]))
                        + constants[24];
            }
            if (backgroundTiles[constants[2]] != null) {
                baseOffset = World.viewHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[2]]);
            }
            if (backgroundTiles[constants[0]] != null) {
                rowY4 = baseOffset - ScaledGraphics.getImageHeight(backgroundTiles[constants[0]]);
            }
            if (backgroundTiles[constants[1]] != null) {
                rowY3 = rowY4 - ScaledGraphics.getImageHeight(backgroundTiles[constants[1]]);
            }
            if (backgroundTiles[constants[13]] != null) {
                rowY2 = rowY4 - ScaledGraphics.getImageHeight(backgroundTiles[constants[13]]) - constants[14];
            }
            // For the layered map types, the rows are rebuilt upward from bottomY: each is raised
            // by its layer height and nudged by the shift chosen in the switch. rowY5 ends at the
            // top of layer constants[13], except on type constants[1], where it is the screen
            // height.
            if (mapType >= constants[1] && mapType <= constants[32]) {
                int rowTop;
                bottomY = rowTop = World.viewHeight - ScaledGraphics.getImageHeight(backgroundTiles[constants[2]]);
                if (backgroundTiles[constants[0]] != null) {
                    rowTop = rowTop - ScaledGraphics.getImageHeight(backgroundTiles[constants[0]]) + rowY1Shift;
                }
                rowY1 = rowTop;
                if (backgroundTiles[constants[13]] != null) {
                    rowTop = rowTop - ScaledGraphics.getImageHeight(backgroundTiles[constants[13]]) + rowY2Shift;
                }
                rowY2 = rowTop;
                rowY5 = rowTop;
                if (backgroundTiles[constants[1]] != null) {
                    rowY3 = rowY1 - ScaledGraphics.getImageHeight(backgroundTiles[constants[1]]) + rowY3Shift;
                }
                if (mapType == constants[1]) {
                    rowY5 = screenHeight;
                }
            }
        }
        // pushes the layers down so they sit in the lower part of the view
        int drop;
        // Example: if constants[1] * viewHeight / constants[13] comes to 213 and the reference row
        // is 180, every row moves down 33; a reference row of 250 gives a negative drop, which is
        // clamped to 0.
        if (mapType >= constants[1] && mapType <= constants[25]) {
            drop = constants[1] * World.viewHeight / constants[13] - rowY1;
        } else {
            drop = constants[1] * World.viewHeight / constants[13] - rowY4;
        }
        if (drop < 0) {
            drop = constants[2];
        }
        if (TileMap.animState == constants[36] && TileMap.animState == constants[37]) {
            bottomY += drop;
        }
        if (mapType >= constants[1] && mapType <= constants[21]) {
            rowY1 += drop;
        }
        rowY5 += drop;
        baseOffset += drop;
        rowY4 += drop;
        rowY3 += drop;
        rowY2 += drop;
        // Overlay and backdrop positions are fractions of the view, so they depend on rowY5 after
        // the drop.
        gridX = constants[13] * World.viewWidth / constants[18];
        tileY = rowY5 / constants[13];
        offsetZ = new int[constants[1]];
        yOffsets = new int[constants[1]];
        offsetZ[constants[2]] = World.viewWidth / constants[13];
        yOffsets[constants[2]] = rowY5 / constants[1] - constants[23];
        offsetZ[constants[0]] = constants[1] * World.viewWidth / constants[13];
        yOffsets[constants[0]] = rowY5 / constants[1] + constants[23];
        // Map type constants[1] uses constants[8] backdrop copies, each at its own position.
        if (mapType == constants[1]) {
            tileY = rowY5 / constants[8];
            offsetZ = new int[constants[8]];
            yOffsets = new int[constants[8]];
            offsetZ[constants[2]] = World.viewWidth / constants[13];
            yOffsets[constants[2]] = rowY5 / constants[13] - constants[38];
            offsetZ[constants[0]] = constants[13] * World.viewWidth / constants[18];
            yOffsets[constants[0]] = rowY5 / constants[13] + constants[25];
            offsetZ[constants[1]] = World.viewWidth / constants[13] - constants[6];
            yOffsets[constants[1]] = rowY5 / constants[13] + constants[25];
            offsetZ[constants[13]] = World.viewWidth / constants[6];
            yOffsets[constants[13]] = rowY5 / constants[1] + constants[25];
            offsetZ[constants[18]] = constants[1] * World.viewWidth / constants[13] + constants[39];
            yOffsets[constants[18]] = rowY5 / constants[13] + constants[25];
        }
        // Per-type overrides run last, so the drop does not move them: type constants[23] pins the
        // ground rows to World.groundLevel, and types constants[24] and constants[25] pin rowY2 to
        // constants[2].
        if (!lightMode) {
            if (mapType == constants[23]) {
                bottomY = rowY1 = World.groundLevel - constants[40];
            }
            if (mapType == constants[14] && backgroundTiles[constants[13]] != null) {
                rowY2 = rowY3 - ScaledGraphics.getImageHeight(backgroundTiles[constants[13]]);
            }
            if (mapType == constants[24] || mapType == constants[25]) {
                rowY2 = constants[2];
            }
        }
    }

    /**
     * Returns the game to the menu and clears world state. pendingReset is cleared first, so run
     * calls this only once per request. The background is reloaded for TileMap.soundId, and any
     * exception stops the remaining steps without being reported.
     */
    public void resetGame() {
        pendingReset = constants[2] != 0;
        menuScreen.show();
        try {
            Unit.resetAll();
            World.clearObjects();
            World.clearEffects();
            clearInputs();
            Notice.clear();
            World.setLoading(constants[0] != 0);
            World.cameraX = constants[12];
            loadBackground(TileMap.soundId);
            World.actorList.removeAllElements();
            World.mobList.removeAllElements();
            World.dropList.removeAllElements();
            World.effectList.removeAllElements();
            Unit.selected = null;
        } catch (Exception e) {
        }
    }

    /**
     * Paints the scene, the notice, the overlay or option menu, and the HUD in that order, so each
     * later layer covers the earlier ones. The scene is skipped while paused, and any exception
     * ends this paint silently.
     */
    @Override
    protected final void onPaint(Graphics graphics) {
        try {
            screenGraphics.graphics = graphics;
            if (currentScene != null && !isPaused) {
                currentScene.paint(screenGraphics);
                screenGraphics.setClip(constants[2], constants[2], screenWidth, screenHeight);
            }
            // Undoes any translation the scene left behind, so overlays draw in screen
            // coordinates.
            screenGraphics.translate(-screenGraphics.getScaledTranslateX(), -screenGraphics.getScaledTranslateY());
            screenGraphics.setClip(constants[2], constants[2], screenWidth, screenHeight);
            Notice.draw(screenGraphics);
            if (activeOverlay != null) {
                activeOverlay.render(screenGraphics);
            } else if (optionMenu.active) {
                optionMenu.paint(screenGraphics);
            }
            World.drawHud(screenGraphics);
            // The timer frame, spinner and remaining seconds appear only while countdown is
            // positive.
            if (countdown <= 0) {
                return;
            }
            FrameRenderer.drawFrameBorder(constants[46], screenHeight - constants[47], screenWidth - constants[10], constants[48], screenGraphics);
            screenGraphics.drawRegion(GameScreen.logo, constants[2], frameTick % constants[13] << constants[18], constants[22], constants[22],
                    constants[2], centerX, screenHeight - constants[49], constants[13]);
            BitmapFont.defaultFont.drawText(screenGraphics, timerPrefix + countdown + "", centerX, screenHeight - constants[50],
                    constants[1]);
        } catch (Exception e) {
        }
    }

    /**
     * The cursor images and pending-event slots exist only outside lightMode, which is why
     * enqueueEvent checks lightMode before touching them.
     */
    private static void loadCursorImages() {
        if (!lightMode) {
            cursorImages = new Image[constants[13]];
            for (int i = constants[2]; i < constants[13]; i++) {
                cursorImages[i] = loadImage(pathCursorPrefix + i + pathSuffix);
            }
            pendingX = new int[constants[1]];
            pendingY = new int[constants[1]];
            pendingFlags = new int[constants[1]];
            pendingFlags[constants[2]] = pendingFlags[constants[0]] = constants[9];
        }
    }

    /**
     * The frame index cycles through constants[13] frames of the logo strip, and each frame's
     * source y is that index shifted left by constants[18].
     */
    public static void drawSpinner(int x, int y, ScaledGraphics graphics, boolean flag) {
        int frame = frameTick % constants[13];
        graphics.drawRegion(GameScreen.logo, constants[2], frame << constants[18], constants[22], constants[22], constants[2], x, y,
                constants[13]);
    }

    /**
     * A modal banner with no buttons; it stays until activeOverlay is replaced or cleared, for
     * example by clearInputs.
     */
    public static void showBusy(String message) {
        messageBox.style = constants[51];
        messageBox.layout(message, null, null, null);
        activeOverlay = messageBox;
        messageBox.modal = constants[0] != 0;
    }

    /**
     * On each call, an active slot advances one frame and drifts: slot 0 moves left, other slots
     * move right, and both move up. Once the index reaches constants[8], the slot becomes idle.
     */
    public final void updateAnimations() {
        if (!lightMode) {
            for (int i = constants[2]; i < constants[1]; i++) {
                if (animIndex[i] != constants[9]) {
                    animIndex[i] += constants[0];
                    if (animIndex[i] >= constants[8]) {
                        animIndex[i] = constants[9];
                    }
                    if (i == 0) {
                        animX[i] -= constants[0];
                    } else {
                        animX[i] += constants[0];
                    }
                    animY[i] -= constants[0];
                }
            }
        }
    }

    public static void showWaiting() {
        messageBox.style = constants[51];
        messageBox.layout(EncodedStrings.waitMessage, null, null, null);
        activeOverlay = messageBox;
        messageBox.modal = constants[0] != 0;
    }

    /**
     * Builds the link from urlPrefix, the app id, a colon and the version; on the matched
     * platform, one of two suffixes is added depending on altControls.
     */
    public static void openLink(int unused) {
        String s = urlPrefix + GameMidlet.appId + ":" + GameMidlet.appVersion;
        if (platformMatched) {
            if (!altControls) {
                s = s + suffixA;
            } else {
                s = s + suffixB;
            }
        }
        GameMidlet.openLink(s);
    }

    /**
     * The OK button is placed explicitly, at screenWidth / constants[1] minus constants[38] and at
     * screenHeight minus constants[40].
     */
    public static void showOkDialog(String message, int action, Object data) {
        messageBox.layout(message, null, new Widget(EncodedStrings.okLabel, instance, action, null, screenWidth / constants[1] - constants[38], screenHeight - constants[40]), null);
        activeOverlay = messageBox;
    }

    /**
     * A touch becomes a drag once it moves constants[14] or more from the press point on either
     * axis; pointerStill then stays false until the next press.
     */
    @Override
    protected final void onPointerDragged(int x, int y) {
        if (MathUtil.abs(x - pressX) >= constants[14] || MathUtil.abs(y - pressY) >= constants[14]) {
            pointerStill = constants[2] != 0;
            pointerDragged = true;
        }
        pointerX = x;
        pointerY = y;
        // touchIndex advances before each write and wraps to constants[2] after passing
        // constants[13].
        if ((touchIndex += constants[0]) > constants[13]) {
            touchIndex = constants[2];
        }
        touchPoints[touchIndex] = new Vector2(x, y);
    }

    public static void showWithTwoActions(String topic, Widget primary, Widget secondary) {
        messageBox.layout(topic, primary, null, secondary);
        activeOverlay = messageBox;
    }

    /**
     * Inclusive view test with an extra constants[46] margin below the view, so points just under
     * the bottom edge still count; anything to the left, to the right or above fails.
     */
    public static boolean isInView(int x, int y) {
        if (x < World.cameraX) {
            return constants[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return constants[2] != 0;
        }
        if (y < World.cameraY) {
            return constants[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + constants[46]) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    public static void showModalNotice(String message) {
        messageBox.layout(message, null, new Widget(EncodedStrings.closeLabel, instance, constants[52], null), null);
        activeOverlay = messageBox;
        messageBox.modal = constants[0] != 0;
    }

    /**
     * Must run before decodeConstants, which reads the constantData set here.
     */
    private static void initStrings() {
        sysPropKey = decodeString(new byte[]{});
        sysPropPrefix = decodeString(new byte[]{});

        pathDialogPrefix = decodeString(new byte[]{});
        pathSuffix = decodeString(new byte[]{});

        pathLogo = decodeString(new byte[]{});
        pathPressPrefix = decodeString(new byte[]{});

        recordKey = decodeString(new byte[]{-114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12});
        urlPrefix = decodeString(new byte[]{});
        suffixA = decodeString(new byte[]{});
        suffixB = decodeString(new byte[]{});

        pathStripPrefix = decodeString(new byte[]{});
        pathCorner = decodeString(new byte[]{});
        pathBar = decodeString(new byte[]{});
        pathBackdrop = decodeString(new byte[]{});
        pathOverlayA = decodeString(new byte[]{});
        pathSideA = decodeString(new byte[]{});
        pathOverlayB = decodeString(new byte[]{});
        pathSideB = decodeString(new byte[]{});


        timerPrefix = decodeString(new byte[]{});
        unusedPrefix = decodeString(new byte[]{});
        secondaryImageDir = decodeString(new byte[]{});
        primaryImageDir = decodeString(new byte[]{});


        pathCursorPrefix = decodeString(new byte[]{});
        menuTextA = decodeString(new byte[]{});
        menuTextB = decodeString(new byte[]{});

        constantData = decodeString(new byte[]{});
    }

    /**
     * Mirrors onKeyPressed: clears the key's keyOnState slot and, for keys other than the codes -1
     * to -4, -38 and -39, sets keyReleased. Digit keys 49 to 54 and 56 are handled only while the
     * world scene has input and InputOverlay is hidden. Unlike the press side, World.inputLocked
     * is not checked, so a key pressed before the lock is still cleared on release.
     */
    @Override
    protected final void onKeyReleased(int key) {
        lastKey = constants[2];
        // 48 to 57 are the standard MIDP key codes for the digits 0 to 9, 35 is pound and 42 is
        // star; each shares a slot with one negative code.
        switch (key) {
            case -39:
            case -2:
                keyOnState[constants[23]] = constants[2] != 0;
                return;
            case -38:
            case -1:
                keyOnState[constants[1]] = constants[2] != 0;
                return;
            case -22:
            case -7:
                keyOnState[constants[32]] = constants[2] != 0;
                keyReleased[constants[32]] = constants[0] != 0;
                return;
            case -21:
            case -6:
                keyOnState[constants[25]] = constants[2] != 0;
                keyReleased[constants[25]] = constants[0] != 0;
                return;
            case -5:
            case 10:
                keyOnState[constants[8]] = constants[2] != 0;
                keyReleased[constants[8]] = constants[0] != 0;
                return;
            case -4:
                keyOnState[constants[21]] = constants[2] != 0;
                return;
            case -3:
                keyOnState[constants[18]] = constants[2] != 0;
                return;
            case 35:
                keyOnState[constants[24]] = constants[2] != 0;
                keyReleased[constants[24]] = constants[0] != 0;
                return;
            case 42:
                keyOnState[constants[14]] = constants[2] != 0;
                keyReleased[constants[14]] = constants[0] != 0;
                return;
            case 48:
                keyOnState[constants[2]] = constants[2] != 0;
                keyReleased[constants[2]] = constants[0] != 0;
                return;
            case 49:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[0]] = constants[2] != 0;
                    keyReleased[constants[0]] = constants[0] != 0;
                }
                return;
            case 50:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[1]] = constants[2] != 0;
                    keyReleased[constants[1]] = constants[0] != 0;
                }
                return;
            case 51:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[13]] = constants[2] != 0;
                    keyReleased[constants[13]] = constants[0] != 0;
                }
                return;
            case 52:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[18]] = constants[2] != 0;
                    keyReleased[constants[18]] = constants[0] != 0;
                }
                return;
            case 53:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[8]] = constants[2] != 0;
                    keyReleased[constants[8]] = constants[0] != 0;
                }
                break;
            case 54:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[21]] = constants[2] != 0;
                    keyReleased[constants[21]] = constants[0] != 0;
                }
                return;
            case 55:
                keyOnState[constants[15]] = constants[2] != 0;
                keyReleased[constants[15]] = constants[0] != 0;
                return;
            case 56:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[23]] = constants[2] != 0;
                    keyReleased[constants[23]] = constants[0] != 0;
                }
                return;
            case 57:
                keyOnState[constants[34]] = constants[2] != 0;
                keyReleased[constants[34]] = constants[0] != 0;
                return;
            default:
                break;
        }
    }

    public static boolean isTouchInRect(int left, int top, int width, int height) {
        if (!pointerPressed && !pointerDown) {
            return constants[2] != 0;
        }
        if (pointerX >= left && pointerX <= left + width && pointerY >= top && pointerY <= top + height) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * The image path depends on the display mode: secondaryImageDir, primaryImageDir or
     * ScaledGraphics.imagePath. A missing or unreadable image yields null instead of an exception,
     * so callers check for null.
     */
    public static Image loadImage(String name) {
        String path;
        if (Settings2.displayMode == constants[1]) {
            path = secondaryImageDir.concat(String.valueOf(name));
        } else if (Settings2.displayMode == constants[0]) {
            path = primaryImageDir.concat(String.valueOf(name));
        } else {
            path = "" + ScaledGraphics.imagePath + name;
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * The accept widget carries a vector holding the value and then the text, the same order in
     * which handle's case 8883 reads them.
     */
    public final void showValueDialog(String primary, String secondary, short value, String text, String message) {
        SyncVector args;
        (args = new SyncVector()).addElement(value);
        args.addElement(text);
        messageBox.layout(message, new Widget(primary, this, constants[55], args), null, new Widget(secondary, this, constants[52], null));
        activeOverlay = messageBox;
    }

    /**
     * Clears keyHeld for all constants[27] slots and the pointer-down flag, leaving keyOnState and
     * keyReleased unchanged.
     */
    public static void clearPressedKeys() {
        for (int i = constants[2]; i < constants[27]; i++) {
            keyHeld[i] = constants[2] != 0;
        }
        pointerDown = constants[2] != 0;
    }

    /**
     * Clears only keyOnState, the flags that otherwise last until each key is released.
     */
    public static void clearKeyStates() {
        for (int i = constants[2]; i < constants[27]; i++) {
            keyOnState[i] = constants[2] != 0;
        }
    }

    /**
     * Records the press origin for the drag threshold, and the time for isIdle and the idle exit
     * in run.
     */
    @Override
    protected final void onPointerPressed(int x, int y) {
        pointerPressed = constants[0] != 0;
        pointerStill = constants[0] != 0;
        lastTouchTime = System.currentTimeMillis();
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Sets input mode constants[51] on each text field that exists and drops the overlay; the null
     * checks let it run before the dialogs are built.
     */
    public static void clearInputs() {
        if (textPanel != null) {
            textPanel.textBox.setInputMode(constants[51]);
        }
        if (dialogList != null) {
            dialogList.firstField.setInputMode(constants[51]);
            dialogList.secondField.setInputMode(constants[51]);
        }
        activeOverlay = null;
    }

    public static boolean hasSave;
    public static boolean noSession;
    public static boolean hudActive;
    public static boolean hintEnabled;
    public static boolean overlayVisible;
    public static boolean hidden;
    public static boolean ready;
    public static boolean started;
    public static boolean gameStarted;
    public static boolean inputDialogOpen;
    public static boolean keyboardVisible;
    public static boolean drawingDisabled;
    public static boolean fullKeyboard;
    /**
     * Set by onPointerDragged once the drag threshold is passed, and cleared by clearFlags.
     */
    public static boolean pointerDragged;
    public static Object cachedItem;
    public static int screenState;

    /** The input of one frame is used up: the per-frame key and pointer flags clear. */
    public static void clearFlags() {
        if (keyHeld != null) {
            for (int i = 0; i < keyHeld.length; i++) {
                keyHeld[i] = false;
            }
        }
        if (keyReleased != null) {
            for (int i = 0; i < keyReleased.length; i++) {
                keyReleased[i] = false;
            }
        }
        pointerPressed = false;
        pointerDown = false;
        pointerDragged = false;
    }

    /**
     * While paused, run skips the scene's reset and onPaint skips the scene's paint, but overlays,
     * input and timers keep going; requestReset clears the flag.
     */
    public final void pause() {
        isPaused = true;
    }

    public static void setScreenState(int state) {
        screenState = state;
    }

    public static void showConfirm(String message, Widget primary, Widget secondary) {
        showWithTwoActions(message, primary, secondary);
    }

    /**
     * Creates the screen on first use; the constructor also assigns instance itself.
     */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    /**
     * The reset itself happens later on the loop thread, in run.
     */
    public final void requestReset() {
        isPaused = constants[2] != 0;
        pendingReset = constants[0] != 0;
    }

    /**
     * Records the time and remembers lastKey for the listed code ranges. The key then goes to the
     * overlay if there is one, which consumes it; otherwise it goes to the scene and is mapped to
     * a keyOnState and keyHeld slot. A negative code and a digit code share each slot, so -1 and
     * 50 both set slot constants[1].
     */
    @Override
    protected final void onKeyPressed(int key) {
        lastTouchTime = System.currentTimeMillis();
        if (key >= constants[36] && key <= constants[41] || key >= constants[42] && key <= constants[43]
                || key == constants[14] || key == constants[23] || key == constants[32] || key == constants[44]) {
            lastKey = key;
        }
        if (activeOverlay != null) {
            activeOverlay.onKey(key);
            lastKey = constants[2];
            return;
        }
        currentScene.onKey(key);
        switch (key) {
            case -39:
            case -2:
                if (currentScene instanceof World) {
                    Unit.getInstance();
                }
                keyOnState[constants[23]] = constants[0] != 0;
                keyHeld[constants[23]] = constants[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScene instanceof World) {
                    Unit.getInstance();
                }
                keyOnState[constants[1]] = constants[0] != 0;
                keyHeld[constants[1]] = constants[0] != 0;
                return;
            case -22:
            case -7:
                keyOnState[constants[32]] = constants[0] != 0;
                keyHeld[constants[32]] = constants[0] != 0;
                return;
            case -21:
            case -6:
                keyOnState[constants[25]] = constants[0] != 0;
                keyHeld[constants[25]] = constants[0] != 0;
                return;
            // While InputOverlay is visible, the select key goes to it as command constants[45]
            // and no slot is set. Otherwise it also turns auto mode off, unless world input is
            // blocked.
            case -5:
            case 10:
                if (InputOverlay.getInstance().visible) {
                    InputOverlay.getInstance().handle(constants[45], null);
                    return;
                }
                if (currentScene instanceof World) {
                    Unit.getInstance();
                }
                if (!World.isInputBlocked()) {
                    Settings2.setAutoMode(constants[2] != 0);
                }
                keyOnState[constants[8]] = constants[0] != 0;
                keyHeld[constants[8]] = constants[0] != 0;
                return;
            case -4:
                if (currentScene instanceof World) {
                    Unit.getInstance();
                }
                keyOnState[constants[21]] = constants[0] != 0;
                keyHeld[constants[21]] = constants[0] != 0;
                return;
            case -3:
                if (currentScene instanceof World) {
                    Unit.getInstance();
                }
                keyOnState[constants[18]] = constants[0] != 0;
                keyHeld[constants[18]] = constants[0] != 0;
                return;
            case 35:
                keyOnState[constants[24]] = constants[0] != 0;
                keyHeld[constants[24]] = constants[0] != 0;
                return;
            case 42:
                keyOnState[constants[14]] = constants[0] != 0;
                keyHeld[constants[14]] = constants[0] != 0;
                return;
            case 48:
                keyOnState[constants[2]] = constants[0] != 0;
                keyHeld[constants[2]] = constants[0] != 0;
                return;
            case 49:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[0]] = constants[0] != 0;
                    keyHeld[constants[0]] = constants[0] != 0;
                }
                return;
            case 50:
                // Keys 50, 52, 53, 54 and 56 are also ignored while World.inputLocked is set; 49
                // and 51 are not.
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible && !World.inputLocked) {
                    keyOnState[constants[1]] = constants[0] != 0;
                    keyHeld[constants[1]] = constants[0] != 0;
                }
                return;
            case 51:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible) {
                    keyOnState[constants[13]] = constants[0] != 0;
                    keyHeld[constants[13]] = constants[0] != 0;
                }
                return;
            case 52:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible && !World.inputLocked) {
                    keyOnState[constants[18]] = constants[0] != 0;
                    keyHeld[constants[18]] = constants[0] != 0;
                }
                return;
            case 53:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible && !World.inputLocked) {
                    keyOnState[constants[8]] = constants[0] != 0;
                    keyHeld[constants[8]] = constants[0] != 0;
                }
                break;
            case 54:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible && !World.inputLocked) {
                    keyOnState[constants[21]] = constants[0] != 0;
                    keyHeld[constants[21]] = constants[0] != 0;
                }
                return;
            case 55:
                keyOnState[constants[15]] = constants[0] != 0;
                keyHeld[constants[15]] = constants[0] != 0;
                return;
            case 56:
                if (currentScene == World.activeWorld && hasInput && !InputOverlay.getInstance().visible && !World.inputLocked) {
                    keyOnState[constants[23]] = constants[0] != 0;
                    keyHeld[constants[23]] = constants[0] != 0;
                }
                return;
            case 57:
                keyOnState[constants[34]] = constants[0] != 0;
                keyHeld[constants[34]] = constants[0] != 0;
                return;
            default:
                break;
        }
    }

    /**
     * Three widgets: accept and an empty-labelled middle widget share the same action and data,
     * while cancel carries its own.
     */
    public static void showConfirm(String message, int action, Object data, int cancelAction, Object cancelData) {
        unusedPrefix.concat(String.valueOf(cancelAction));
        messageBox.layout(message, new Widget(EncodedStrings.acceptLabel, instance, action, data), new Widget("", instance, action, data),
                new Widget(EncodedStrings.cancelLabel, instance, cancelAction, cancelData));
        activeOverlay = messageBox;
    }


    static {

        // Order matters: the strings first, then the constants decoded from them, then everything
        // below, which indexes constants.
        initStrings();
        decodeConstants();

        lightMode = (constants[2] != 0);
        hasInput = (constants[0] != 0);
        altControls = (constants[0] != 0);
        flashActive = (constants[2] != 0);
        hasPointer = (constants[2] != 0);
        // All three key arrays have constants[27] slots, the count that clearPressedKeys and
        // clearKeyStates loop over.
        keyHeld = new boolean[constants[27]];
        keyReleased = new boolean[constants[27]];
        keyOnState = new boolean[constants[27]];
        // touchPoints has constants[18] slots for the drag ring buffer.
        touchPoints = new Vector2[constants[18]];
        optionMenu = new PageListMenu();
        new SyncVector();
        touchIndex = constants[2];

        loadedImages = new Image[constants[1]];
        // mapType starts at constants[9] until loadBackground sets a real type.
        mapType = constants[9];

        lastTouchTime = 0L;
        new SyncVector();
        skipIntro = (constants[2] != 0);

    }


}
