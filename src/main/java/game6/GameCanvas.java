/*
 * A full-screen game canvas holds almost all of its state in static fields that screens, dialogs
 * and input handlers read and write directly. The static initializer decodes text fields and
 * unpacks an integer table, and every numeric setting in the class is read from that table. The
 * constructor then sizes the screen and loads images, and initScreens must follow it to create the
 * menus and input boxes. startLoop runs run() on its own thread: each tick advances timers,
 * updates the active dialog and the current screen, then repaints and sleeps to a target frame
 * time. Key and pointer callbacks only record state for screens to poll, onEvent turns button
 * action codes into network requests or dialogs, and loadLayout computes the parallax rows that
 * paintBackground draws.
 */
package game6;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main game canvas: runs the game loop, dispatches key, pointer and menu events,
// and draws the scrolling background layers.
public final class GameCanvas extends BaseCanvas implements Callback, Runnable {

	/**
	 * When set, digit keys 1 to 6 and 8 are latched on the world screen while chat is closed; the
	 * key handlers test it case by case.
	 */
	public static boolean demoMode;
	private static String panelOverlayPath;
	public static boolean exitOnBack;
	private static boolean useBackdrop;
	/**
	 * Width of each loaded background layer image, filled by loadLayout. paintBackground uses it
	 * as the scroll period and the step between repeated tiles.
	 */
	private static int[] tileSteps;
	private static int[] touchX;
	private static String edgeImagePath;
	private static String resourceImagePrefix;
	private static String menuLabelA;
	private static Image[] tileImages;
	/**
	 * Holds the code of the last press that fell in the accepted ranges; a dialog press or any key
	 * release resets it to table entry 2.
	 */
	public static int lastKeyCode;
	public static TextBox2 inputFieldA;
	private static String platformPrefix;
	/**
	 * Set when a key goes down, and cleared only by clearPressedKeys, clearKeyPressed or
	 * clearKeys, so screens can react to one press at a time.
	 */
	public static boolean[] keyPressedOnce;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Counts loop ticks and wraps past table entry 11. The shake flash, cloud drift and spinner
	 * frame are all derived from it by modulo.
	 */
	public static int frameTicks;
	public static boolean pointerDown;
	public static MainMenu mainMenu;
	private static int sunY;
	public static boolean optionFlag;
	public static int cooldownTicks;
	private static boolean softKeyMode;
	public static int pointerY;
	/**
	 * Right-shift applied to World.cameraX for each background layer. A shift of n moves that
	 * layer at 1/2^n of the camera speed.
	 */
	private static int[] layerShifts;
	/**
	 * Set on release for the mapped keys; unlike keyLatched, the direction keys do not set it.
	 */
	private static boolean[] keyReleased;
	public static TextEntryScreen textEntryScreen;
	private static String countdownPrefix;
	public static boolean narrowScreen;
	public static boolean slowTickFlag;
	private static String imageSuffix;
	/**
	 * Time of the last blink pulse, compared against 780 ms in run().
	 */
	private static long lastTickMs;
	private static Image[] ringImages;
	/**
	 * Set by requestReset so that resetGame runs on the loop thread and not on the thread that
	 * asked for it.
	 */
	private boolean needsReset;
	/**
	 * Animation frames for the effect slots, indexed [slot][frame]. It is static and built once,
	 * even if the constructor runs again.
	 */
	private static Image[][] tileGrid;
	public static int buttonHeight;
	private static int[] touchUsed;
	private static String ringImagePath;
	public static boolean shaking;
	public static ScrollingLabel dialogMenu;
	private static String hudImagePrefix;
	private ScaledGraphics renderer = new ScaledGraphics();
	private static String bottomImagePath;
	/**
	 * Position of each effect slot. The matching effectFrame entry holds the current frame, or the
	 * value of table entry 9, which marks a free slot.
	 */
	private int[] effectX;
	/**
	 * Integer table unpacked by initConstants; indices into it stand in for every numeric setting
	 * and flag value in this class.
	 */
	private static int[] constants;
	public static boolean lowMemory;
	public static int auxValue;
	private static int[] cloudX;
	public static int centerX;
	public static MainMenuScreen2 mainMenuCommand;
	public static Image extraImage;
	public static int backgroundId;
	private static String tileImagePrefix;
	private static String iconImagePrefix;
	public static boolean blinkOn;
	public static int buttonWidth;
	public static volatile int frameCounter;
	private static String platformPropertyKey;
	private static int groundRowY;
	public static boolean reducedMode;
	private static String overlayImagePath;
	public static long timerNow;
	private static int frontRowY;
	public static boolean extraFlag;
	public static boolean wideScreen;
	/**
	 * While non-null, this dialog receives key presses and updates instead of the screen
	 * underneath, and it is painted above the screen.
	 */
	public static Widget activeDialog;
	public static long timerStart;
	public static Image[] hudImages;
	public static boolean running;
	private static String sceneImagePrefix;
	private static String spinnerImagePath;
	private static String versionPrefix;
	public static boolean pointerEnabled;
	private static int midRowY;
	public static int messageTimer;
	private static String labelPrefix;
	public static Wrapper cacheScreen;
	private static String panelImagePath;
	public static boolean isTap;
	/**
	 * Time of the last pointer press or key press. canAcceptTap and the idle exit in run() measure
	 * elapsed time from it.
	 */
	private static long lastPointerMs;
	private static int skyBottom;
	public static boolean pointerReleased;
	public static Image[] extraImages;
	private static Image cloudImage;
	private static String versionSuffixOff;
	private static int[] cloudY;
	private int[] effectFrame;
	private static int sunX;
	private static int nearRowY;
	public static boolean[] keyLatched;
	private static String jarImagePrefix;
	public static int pressY;
	private static Image spinnerImage;
	public static Image badgeImage;
	/**
	 * Ring index into touchHistoryArr, advanced by onPointerDragged.
	 */
	private static int touchHistoryIndex;
	private static int[] touchY;
	/**
	 * Screen that run() updates and ticks and paintCanvas paints; onKeyPressed dereferences it
	 * without a null check.
	 */
	public static MenuScreen currentScreen;
	private static int backgroundColor;
	public static int pointerX;
	private static String constantsEncoded;
	private static String bgImagePath;
	public static boolean paused;
	private static int farRowY;
	public static MainMenuScreen mainMenuScreen;
	public static int pressX;
	private static int hillRowY;
	public static ChoiceBox inputFieldB;
	public static GameCanvas instance;
	public static MenuChrome menuChrome;
	public static int shakeTicks;
	private static String versionSuffixOn;
	private static String rmsKey;
	public static int centerY;
	private static long tickStartMs;
	private static String menuLabelB;
	/**
	 * Ring of recent drag positions, written by onPointerDragged.
	 */
	private static Coord[] touchHistoryArr;
	private static Image sunImage;
	private int[] effectY;

	static {
		// initStrings must come first, because constantsEncoded is set there and initConstants
		// unpacks it; every later line in this block reads the table.
		initStrings();
		initConstants();
		reducedMode = constants[2] != 0;
		demoMode = constants[0] != 0;
		lowMemory = constants[0] != 0;
		shaking = constants[2] != 0;
		pointerEnabled = constants[2] != 0;
		// The three key-state arrays share one length, table entry 27, which clearPressedKeys and
		// clearHeldKeys also use as their loop bound.
		keyPressedOnce = new boolean[constants[27]];
		keyReleased = new boolean[constants[27]];
		keyLatched = new boolean[constants[27]];
		touchHistoryArr = new Coord[constants[18]];
		textEntryScreen = new TextEntryScreen();
		new SyncedList();
		touchHistoryIndex = constants[2];
		hudImages = new Image[constants[1]];
		backgroundId = constants[9];
		lastPointerMs = 0L;
		new SyncedList();
		exitOnBack = constants[2] != 0;
	}

	/**
	 * GameCanvas2.instance must already exist, since it provides full-screen mode, the screen size
	 * and pointer support.
	 */
	public GameCanvas() {
		GameCanvas2.instance.setFullScreenMode(constants[0] != 0);
		GameCanvas2.instance.setScreen(this);
		screenWidth = GameCanvas2.instance.getColumnCount();
		screenHeight = GameCanvas2.instance.getRowCount();
		// The center is derived by dividing the size by table entry 1; initScreens repeats the
		// same calculation.
		centerX = screenWidth / constants[1];
		centerY = screenHeight / constants[1];
		// Detect the platform from the system properties
		String s = null;
		// The soft-key mode depends on whether a system property starts with the decoded prefix
		// (indexOf equals 0), choosing the low bit of table entry 0 or of entry 2.
		s = System.getProperty(platformPropertyKey);
		if (s != null && s.indexOf(platformPrefix) == 0) {
			softKeyMode = (constants[0] & 1) != 0;
		} else {
			softKeyMode = (constants[2] & 1) != 0;
		}
		// Wide and narrow screen flags are set only on pointer devices, against the width limits
		// in table entries 3 and 4.
		if (GameCanvas2.instance.hasPointerEvents()) {
			pointerEnabled = constants[0] != 0;
			if (screenWidth >= constants[3]) {
				wideScreen = constants[0] != 0;
			}
			if (screenWidth < constants[4]) {
				narrowScreen = constants[0] != 0;
			}
		}
		dialogMenu = new ScrollingLabel();
		// Screens no taller than table entry 5 get the smaller row heights from entries 6 and 7
		// for both menu types.
		if (screenHeight <= constants[5]) {
			MenuChrome.rowHeight = constants[6];
			MenuScreen.rowHeight = constants[7];
		}
		cacheScreen = new Wrapper();
		instance = this;
		System.gc();
		menuChrome = new MenuChrome();
		if (!reducedMode) {
			// Each effect frame file name is prefix, slot index, frame index and suffix joined;
			// slot 1, frame 3 gives the prefix followed by "13" and the suffix.
			if (tileGrid == null) {
				tileGrid = new Image[constants[1]][constants[8]];
				for (int i = constants[2]; i < constants[1]; i++) {
					for (int j = constants[2]; j < constants[8]; j++) {
						tileGrid[i][j] = loadImage(
								(new StringBuilder(tileImagePrefix)).append(i).append(j).append(imageSuffix).toString());
					}
				}
			}
			effectX = new int[constants[1]];
			effectY = new int[constants[1]];
			effectFrame = new int[constants[1]];
			// Both slots start as free so that the first queueEvent call for either type succeeds.
			effectFrame[constants[2]] = effectFrame[constants[0]] = constants[9];
		}
		// Allocates the touch-slot arrays that queueTouch writes to, unless reducedMode is set.
		initImages();
		StringTable.load(constants[2]);
		TileMap.init();
		spinnerImage = loadImage(spinnerImagePath);
		// HUD button images load only on pointer devices, and buttonWidth and buttonHeight are
		// taken from the first of them.
		if (pointerEnabled) {
			for (int i = constants[2]; i < constants[1]; i++) {
				hudImages[i] = loadImage((new StringBuilder(hudImagePrefix)).append(i).append(imageSuffix).toString());
			}
			buttonWidth = ScaledGraphics.imageWidth(hudImages[constants[2]]);
			buttonHeight = ScaledGraphics.imageHeight(hudImages[constants[2]]);
			ScaledGraphics.imageWidth(hudImages[constants[0]]);
			ScaledGraphics.imageHeight(hudImages[constants[0]]);
		} else if (RMS.readInt(rmsKey) == constants[0]) {
			reducedMode = constants[0] != 0;
		}
		SpriteSheet.loadResources();
		if (GameCanvas2.instance.hasPointerEvents()) {
			new SyncedList();
		}
		MenuScreen.loadResources();
		mainMenuCommand = new MainMenuScreen2();
	}

	/**
	 * Re-reads the screen size before building the menus and input boxes. clearSelections
	 * null-checks the input boxes because they exist only after this call.
	 */
	public static void initScreens() {
		screenWidth = GameCanvas2.instance.getColumnCount();
		screenHeight = GameCanvas2.instance.getRowCount();
		centerX = screenWidth / constants[1];
		centerY = screenHeight / constants[1];
		mainMenuScreen = new MainMenuScreen();
		mainMenu = new MainMenu();
		new WorldSelectScreen();
		inputFieldA = new TextBox2();
		inputFieldB = new ChoiceBox();
	}

	// Counts down the screen flash
	public static void updateShake() {
		// Subtracts table entry 0 from shakeTicks on each call while shaking, and ends the shake
		// once the count goes below zero.
		if (shaking && (shakeTicks -= constants[0]) < 0) {
			shaking = constants[2] != 0;
		}
	}

	/**
	 * Every call starts a new thread running run(), and all such threads would share the same
	 * static state.
	 */
	public final void startLoop() {
		new Thread(this).start();
	}

	/**
	 * Two touch slots: slot 0 is taken if it is free, otherwise slot 1. If the chosen slot is busy
	 * the call fails. In reducedMode the arrays are never allocated, which is why that case
	 * returns early.
	 */
	public static boolean queueTouch(int x, int y) {
		if (reducedMode) {
			return constants[2] != 0;
		}
		int i = touchUsed[constants[2]] == constants[9] ? constants[2] : constants[0];
		if (touchUsed[i] != constants[9]) {
			return constants[2] != 0;
		}
		touchUsed[i] = constants[2];
		touchX[i] = x;
		touchY[i] = y;
		return constants[0] != 0;
	}

	/**
	 * A type equal to table entry 0 uses effect slot 0; any other type uses slot 1. The call fails
	 * if that slot is still animating, and otherwise starts it at the frame in table entry 2.
	 */
	public final boolean queueEvent(int type, int x, int y) {
		if (reducedMode) {
			return constants[2] != 0;
		}
		int i = type == constants[0] ? constants[2] : constants[0];
		if (effectFrame[i] != constants[9]) {
			return constants[2] != 0;
		}
		effectFrame[i] = constants[2];
		effectX[i] = x;
		effectY[i] = y;
		return constants[0] != 0;
	}

	// Handles the actions of menu buttons and dialogs
	@Override
	public final void onEvent(int event, Object callbackPtr) {
		switch (event) {
		// Same request as 16081, but with the last byte taken from table entry 2 instead of entry
		// 0.
		case 1608:
			PacketSender.getInstance().sendCredentials(inputFieldB.firstOption.getText(), inputFieldB.secondOption.getText(),
					(byte) constants[2]);
			clearSelections();
			return;
		case 1700:
			// This case ends in break, not return, so it also reaches the AuthFlow and restart
			// comparisons after the switch.
			PacketSender.getInstance().sendMessage((short) constants[12], inputFieldA.label.getText(), World.chatTarget);
			clearSelections();
			break;
		case 2024:
			GameLoader.instance.sendStats();
			return;
		case 8880:
			clearSelections();
			mainMenuCommand.show();
			return;
		case 8881:
			Helpers.openUrl((String) callbackPtr);
			activeDialog = null;
			return;
		case 8882:
			activeDialog = null;
			return;
		// callbackPtr is the list built by showScreen.
		case 8883: {
			short shortValue = (Short) ((SyncedList) callbackPtr).elementAt(constants[2]);
			Helpers.sendPrompt((String) ((SyncedList) callbackPtr).elementAt(constants[2]), shortValue);
			activeDialog = null;
			return;
		}
		case 8884:
			clearSelections();
			mainMenu.open();
			return;
		case 8885:
			// Notifies the MIDlet of its destruction and then calls System.exit as well.
			GameMidlet.instance.notifyDestroyed();
			System.exit(constants[9]);
			return;
		case 8886:
			// Opens an exit confirmation. The confirm button carries the action in table entry 58,
			// and the cancel button carries entry 52, the code that the close and cancel buttons
			// in this class use.
			showChoice(StringTable.exitPrompt, new Button(StringTable.confirmLabel, instance, constants[58], null),
					new Button(StringTable.cancelLabel, instance, constants[52], null));
			return;
		case 8887: {
			clearSelections();
			int optionId = (Integer) callbackPtr;
			PacketSender.getInstance().selectOption(optionId);
			return;
		}
		case 8888: {
			int optionId = (Integer) callbackPtr;
			PacketSender.getInstance().confirmOption(optionId);
			clearSelections();
			return;
		}
		case 8889: {
			String s6 = (String) callbackPtr;
			clearSelections();
			PacketSender.getInstance().sendCommand(s6);
			return;
		}
		case 8890:
			clearSelections();
			PacketSender.getInstance().answerPrompt((Integer) callbackPtr);
			return;
		case 8891:
			PacketSender.getInstance().answerPrompt(constants[2]);
			activeDialog = null;
			return;
		case 8898:
			GameMidlet.instance.notifyDestroyed();
			return;
		case 8899:
			GameEngine.reset();
			return;
		case 9996:
			new GameScreen2().show();
			return;
		case 10792:
			new GameScreen2().show();
			return;
		case 16081:
			PacketSender.getInstance().sendCredentials(inputFieldB.firstOption.getText(), inputFieldB.secondOption.getText(),
					(byte) constants[0]);
			clearSelections();
			return;
		case 88810: {
			int itemId = (Integer) callbackPtr;
			clearSelections();
			PacketSender.getInstance().chooseItem(itemId);
			return;
		}
		case 88811:
			clearSelections();
			PacketSender.getInstance().requestList();
			return;
		case 88812: {
			Unit unit = (Unit) callbackPtr;
			clearSelections();
			PacketSender.getInstance().viewUnit(unit.unitId);
			return;
		}
		case 88813: {
			clearSelections();
			Unit2[] aunit = (Unit2[]) callbackPtr;
			PacketSender.getInstance().sendUnits(aunit);
			return;
		}
		case 88814: {
			Unit2[] aunit1 = (Unit2[]) callbackPtr;
			clearSelections();
			PacketSender.getInstance().releaseUnits(aunit1);
			return;
		}
		case 88815:
			World.getInstance();
			World.openPanel();
			return;
		case 88816:
			PacketSender.getInstance().sendAccount(inputFieldB.firstOption.getText(), inputFieldB.secondOption.getText());
			clearSelections();
			return;
		case 88817:
			// The action targets the player's current target id when there is one, and otherwise
			// id table entry 2.
			if (Unit.getPlayer().target != null) {
				PacketSender.getInstance().sendAction((byte) constants[2], Unit.getPlayer().target.info.id,
						textEntryScreen.selectedIndex, constants[2]);
				return;
			}
			PacketSender.getInstance().sendAction((byte) constants[2], constants[2], textEntryScreen.selectedIndex,
					constants[2]);
			return;
		case 88818: {
			short shortValue = (Short) callbackPtr;
			PacketSender.getInstance().sendItemText(shortValue, inputFieldA.label.getText());
			clearSelections();
			return;
		}
		case 88819: {
			short shortValue2 = (Short) callbackPtr;
			PacketSender.getInstance().removeItem(shortValue2);
			clearSelections();
			return;
		}
		case 88820: {
			// The branch returns when there is no target. A short spellInfo array sends the action
			// at once; a longer one opens a menu with one button per element past the first
			// entry-0 positions, each carrying the selected index.
			String[] spellInfo = (String[]) callbackPtr;
			if (Unit.getPlayer().target == null) {
				return;
			}
			Integer spellCostInt = new Integer(textEntryScreen.selectedIndex);
			if (spellInfo.length <= constants[0]) {
				SpeechBubble.show("", constants[0], Unit.getPlayer().target);
				PacketSender.getInstance().sendAction((byte) constants[2], Unit.getPlayer().target.info.id,
						spellCostInt.intValue(), constants[2]);
				return;
			}
			SyncedList menuItems = new SyncedList();
			for (int i = constants[2]; i < spellInfo.length - constants[0]; i++) {
				menuItems.addElement(new Button(spellInfo[i + constants[0]], instance, constants[59], spellCostInt));
			}
			textEntryScreen.setItems(menuItems);
			textEntryScreen.open();
			return;
		}
		case 88821: {
			int spellId = (Integer) callbackPtr;
			SpeechBubble.show("", constants[0], Unit.getPlayer().target);
			PacketSender.getInstance().sendAction((byte) constants[2], Unit.getPlayer().target.info.id, spellId,
					textEntryScreen.selectedIndex);
			return;
		}
		case 88822:
			SpeechBubble.show("", constants[0], Unit.getPlayer().target);
			PacketSender.getInstance().sendAction((byte) constants[2], Unit.getPlayer().target.info.id,
					textEntryScreen.selectedIndex, constants[2]);
			return;
		case 88823:
			showAlert(StringTable.infoText);
			return;
		case 88824:
			showAlert(StringTable.noticeText);
			return;
		case 88825:
			showAlert(StringTable.hintText);
			return;
		case 88826:
			showAlert(StringTable.warningText);
			return;
		case 88827:
			showAlert(StringTable.tipText);
			return;
		case 88828:
			showAlert(StringTable.statusText);
			return;
		case 88829: {
			String spellCount;
			// Empty text stops here without sending. Otherwise the request is sent and a blocking
			// wait notice stays open until another dialog or clearSelections replaces it.
			if ((spellCount = inputFieldA.label.getText()).equals("")) {
				return;
			}
			PacketSender.getInstance().sendTextAmount(spellCount, ((Integer) callbackPtr).intValue());
			showNotice(StringTable.pleaseWaitText);
			return;
		}
		case 88830: {
			int skillId = (Integer) callbackPtr;
			clearSelections();
			PacketSender.getInstance().requestSkill(skillId);
			return;
		}
		case 88831: {
			int itemId = (Integer) callbackPtr;
			clearSelections();
			PacketSender.getInstance().requestItem(itemId);
			return;
		}
		// The text is read before clearSelections resets the input mode; empty text falls through
		// to the checks after the switch.
		case 88832: {
			String amount = inputFieldA.label.getText();
			clearSelections();
			if (!amount.equals("")) {
				PacketSender.getInstance().sendName(amount);
				return;
			}
			break;
		}
		case 88833: {
			String input = inputFieldA.label.getText();
			clearSelections();
			if (!input.equals("")) {
				try {
					int i = Integer.parseInt(input);
					// Accepts 0 to the player's gold inclusive. With 50 gold, "60" or "-5" log the
					// invalid-amount message, and "abc" throws and is dropped silently.
					if (Unit.getPlayer().gold >= i && i >= 0) {
						PacketSender.getInstance().sendGoldAmount(i);
						return;
					}
					Playlist.logEvent(StringTable.invalidAmountText, constants[31], BitmapFont.fontJ);
					return;
				} catch (Exception exception) {
					return;
				}
			}
			break;
		}
		case 88834: {
			String input = inputFieldA.label.getText();
			clearSelections();
			if (!input.equals("")) {
				try {
					int i;
					// Zero and negative quantities are dropped silently, and so is unparsable
					// text, through the catch.
					if ((i = Integer.parseInt(input)) <= 0) {
						return;
					}
					PacketSender.getInstance().sendQuantity(i);
					return;
				} catch (Exception exception) {
					return;
				}
			}
			break;
		}
		case 88835: {
			// The skill id is parsed outside the try, so a bad id throws out of onEvent. The level
			// defaults to 0 when it cannot be parsed.
			int spellId1 = Integer.parseInt((String) callbackPtr);
			int directionSelection = 0;
			try { directionSelection = Integer.parseInt(inputFieldA.label.getText()); } catch (Exception e1) {}
			activeDialog = null;
			// The level must lie strictly between 0 and maxLevel. With maxLevel 5, levels 1 to 4
			// are sent and 5 shows the invalid-level alert.
			if (directionSelection > 0 && directionSelection < Unit.getPlayer().skills[spellId1].maxLevel) {
				PacketSender.getInstance().upgradeSkill(spellId1, directionSelection);
				return;
			}
			showAlert(StringTable.invalidLevelText);
			return;
		}
		case 88836:
			// Sets input mode table entry 21 on the text box before showing the code prompt, whose
			// send button carries action entry 60.
			inputFieldA.label.setInputMode(constants[21]);
			inputFieldA.show(StringTable.enterCodeText, new Button(StringTable.sendLabel, instance, constants[60], null),
					constants[0]);
			return;
		case 88837: {
			String s1 = inputFieldA.label.getText();
			clearSelections();
			try {
				PacketSender.getInstance().sendConversion(Integer.parseInt(s1.trim()));
				return;
			} catch (Exception e) {
				return;
			}
		}
		case 88838: {
			String sp = inputFieldB.firstOption.getText().trim();
			String sc = inputFieldB.secondOption.getText().trim();
			clearSelections();
			// Both trimmed fields must be at least table entry 21 characters long, and both
			// numbers at least entry 61. Each failure shows its own alert: too short, too low or
			// unparsable.
			if (sp.length() >= constants[21] && sc.length() >= constants[21]) {
				try {
					int sampleProb = Integer.parseInt(sp);
					int sampleCount = Integer.parseInt(sc);
					if (sampleProb >= constants[61] && sampleCount >= constants[61]) {
						PacketSender.getInstance().sendValuePair(sampleProb, sampleCount);
						return;
					}
					showAlert(StringTable.valueTooLowText);
					return;
				} catch (Exception exception) {
					showAlert(StringTable.invalidInputText);
					return;
				}
			}
			showAlert(StringTable.inputTooShortText);
			return;
		}
		case 88839: {
			String convField = inputFieldA.label.getText();
			clearSelections();
			try {
				// The text is only checked to be a number here. It is passed on as a String param
				// to action entry 62 for the confirmation.
				Integer.parseInt(convField);
				showQuestion(StringTable.confirmTransferText, constants[62], convField, constants[52], null);
				return;
			} catch (Exception exception) {
				Playlist.logEvent(StringTable.invalidNumberText, constants[31], BitmapFont.fontJ);
				return;
			}
		}
		case 88840: {
			Unit itemCount = (Unit) callbackPtr;
			clearSelections();
			PacketSender.getInstance().selectUnit(itemCount.unitId);
			return;
		}
		case 88841: {
			Unit unit1 = (Unit) callbackPtr;
			clearSelections();
			PacketSender.getInstance().dismissUnit(unit1.unitId);
			return;
		}
		case 88842:
			PacketSender.getInstance().requestRefresh();
			return;
		case 88843: {
			String exchangeCount = inputFieldA.label.getText();
			clearSelections();
			if (exchangeCount.equals("")) {
				showAlert(StringTable.emptyInputText);
				return;
			}
			PacketSender.getInstance().sendExchange(exchangeCount);
			return;
		}
		case 888181: {
			short shortValue3 = (Short) callbackPtr;
			PacketSender.getInstance().sendItemNote(shortValue3, inputFieldA.label.getText());
			clearSelections();
			return;
		}
		case 888361: {
			String input = inputFieldA.label.getText();
			clearSelections();
			// Text that is too short, including empty text, gets the too-short alert; text that
			// fails to parse gets the invalid-input alert.
			if (input.length() >= constants[21] && !input.equals("")) {
				try {
					PacketSender.getInstance().sendCode(Integer.parseInt(input));
					return;
				} catch (Exception exception) {
					showAlert(StringTable.invalidInputText);
					return;
				}
			}
			showAlert(StringTable.inputTooShortText);
			return;
		}
		case 888391:
			try {
				clearSelections();
				int value = Integer.parseInt((String) callbackPtr);
				PacketSender.getInstance().sendChoice(value);
				return;
			} catch (Exception exception1) {
				return;
			}
		case 2042001:
			GameLoader.instance.postRequest();
			return;
		// Closes the dialog, rebuilds the screens through initScreens and then shows the game
		// screen.
		case 2042002:
			activeDialog = null;
			initScreens();
			GameScreen.getInstance().show();
			GameScreen.getInstance();
			return;
		case 13000712: {
			SyncedList menuItems1;
			(menuItems1 = new SyncedList()).addElement(new Button(menuLabelA, instance, constants[56], null));
			menuItems1.addElement(new Button(menuLabelB, instance, constants[57], null));
			textEntryScreen.setItems(menuItems1);
			return;
		}
		case 13000713:
			return;
		case 13000714:
			return;
		default:
			break;
		}
		// These codes are compared after the switch because they are read from fields, not written
		// as literals; cases that break instead of returning also reach these comparisons.
		if (event == AuthFlow.codeError) {
			clearSelections();
			AuthFlow.queueSend();
			return;
		}
		if (event == AuthFlow.codeWarn) {
			clearSelections();
			AuthFlow.reset();
			return;
		}
		if (event == AuthFlow.codeInfo) {
			clearSelections();
			AuthFlow.stopSession();
			return;
		}
		if (event == Constants.restartCode) {
			activeDialog = null;
			GameLoader.launchUrl = null;
			GameLoader.restart();
			return;
		}
	}

	/**
	 * Draws only busy effect slots that isInsideView accepts, using the frame
	 * tileGrid[slot][effectFrame[slot]].
	 */
	public final void paintEffects(ScaledGraphics g) {
		if (!reducedMode) {
			for (int i = constants[2]; i < constants[1]; i++) {
				if (effectFrame[i] != constants[9] && isInsideView(effectX[i], effectY[i])) {
					g.drawImage(tileGrid[i][effectFrame[i]], effectX[i], effectY[i], constants[13]);
				}
			}
		}
	}

	// Hit test in world coordinates
	public static boolean isPointerInWorld(int x, int y, int width, int height) {
		// Converts the screen pointer to world coordinates by adding the camera offset, then tests
		// with inclusive edges. With cameraX 100 and pointerX 20 the world x is 120, which hits a
		// box at x 110 with width 10.
		int i = pointerX + World.cameraX;
		int j = World.cameraY + pointerY;
		// No hit is reported unless the pointer is down or was released since the last
		// clearPressedKeys.
		if (!pointerDown && !pointerReleased) {
			return constants[2] != 0;
		}
		if (i >= x && i <= x + width && j >= y && j <= y + height) {
			return constants[0] != 0;
		}
		return constants[2] != 0;
	}

	// Hit test relative to a scrolled panel
	public static boolean isPointerInPanel(int x, int y, int width, int height, ScrollController scrollPanel) {
		// Same test as isPointerInWorld, with the panel scroll offset in place of the camera.
		int i = pointerX + scrollPanel.scrollX;
		int j = scrollPanel.scrollY + pointerY;
		if (!pointerDown && !pointerReleased) {
			return constants[2] != 0;
		}
		if (i >= x && i <= x + width && j >= y && j <= y + height) {
			return constants[0] != 0;
		}
		return constants[2] != 0;
	}

	public final void showConfirm(String okLabel, String cancelLabel, String value, String text) {
		// The value reaches onEvent as callbackPtr of action table entry 54 when the first button
		// is chosen.
		dialogMenu.setContent(text, new Button(okLabel, this, constants[54], value), null,
				new Button(cancelLabel, this, constants[52], null));
		activeDialog = dialogMenu;
	}

	// Unpacks the int table, four chars per value
	private static void initConstants() {
		// Packs four chars big-endian into one int, so the chars 0, 0, 1 and 0x2C give 300. The
		// chars are shifted without masking, so each is expected to be at most 0xFF, and trailing
		// chars beyond a multiple of four are ignored.
		String s = constantsEncoded;
		int count = s.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	public static void showWaitMessage() {
		showNotice(StringTable.pleaseWaitText);
	}

	/**
	 * Screen-space test with inclusive edges, gated on the pointer being down or just released;
	 * isPointerIn performs the same test.
	 */
	public static boolean isPointerOver(int x, int y, int width, int height) {
		if (!pointerDown && !pointerReleased) {
			return constants[2] != 0;
		}
		if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
			return constants[0] != 0;
		}
		return constants[2] != 0;
	}

	public static void showAlert(String text) {
		// The close button carries action table entry 52 and sits in the middle slot of the
		// dialog.
		dialogMenu.setContent(text, null, new Button(StringTable.closeLabel, instance, constants[52], null), null);
		activeDialog = dialogMenu;
	}

	public static boolean canAcceptTap() {
		// Refuses a tap within 800 ms of the last pointer or key press.
		if (System.currentTimeMillis() - lastPointerMs >= 800L) {
			return constants[0] != 0;
		}
		return constants[2] != 0;
	}

	public static void paintBackground(ScaledGraphics g) {
		// Simple mode and the two platforms in table entries 0 and 1 get a flat fill of color
		// table entry 2 and no layers.
		if (Settings.simpleMode) {
			g.setColor(constants[2]);
			g.fillRect(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
			return;
		}
		if (Settings.platform != constants[0] && Settings.platform != constants[1]) {
			if (shaking) {
				// While shaking, the fill alternates colors as frameTicks cycles through table
				// entry 14, using color entry 16 whenever the remainder exceeds entry 15.
				if (frameTicks % constants[14] > constants[15]) {
					g.setColor(constants[16]);
				} else {
					g.setColor(constants[2]);
				}
				g.fillRect(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
				return;
			}
			// Layers are drawn only with the backdrop on, reducedMode off and images loaded;
			// otherwise the screen is filled with backgroundColor.
			if (useBackdrop && !reducedMode && tileImages != null) {
				g.setColor(backgroundColor);
				g.fillRect(constants[2], constants[2], GameCanvas.screenWidth, skyBottom);
				if (backgroundId >= 0 && backgroundId <= constants[0]) {
					if (tileImages[constants[2]] != null) {
						// Each layer's first tile starts at minus the shifted camera offset modulo
						// its period, so repeated tiles cover the width while scrolling slower
						// than the camera.
						for (int k = -((World.cameraX >> constants[0]) % constants[17]); k < GameCanvas.screenWidth; k += 24) {
							g.drawImage(tileImages[constants[2]], k, nearRowY, constants[2]);
						}
					}
					if (tileImages[constants[0]] != null) {
						for (int k = -((World.cameraX >> constants[1]) % constants[17]); k < GameCanvas.screenWidth; k += 24) {
							g.drawImage(tileImages[constants[0]], k, midRowY, constants[2]);
						}
					}
					if (tileImages[constants[13]] != null) {
						for (int k = -((World.cameraX >> constants[18]) % constants[19]); k < GameCanvas.screenWidth; k += 64) {
							g.drawImage(tileImages[constants[13]], k, hillRowY, constants[2]);
						}
					}
					// In this group the sun and clouds are drawn after the hills and before the
					// far layer, so the far layer covers them.
					if (sunImage != null) {
						g.drawImage(sunImage, sunX, sunY, constants[13]);
					}
					if (cloudImage != null) {
						for (int i = constants[2]; i < constants[1]; i++) {
							g.drawImage(cloudImage, cloudX[i], cloudY[i], constants[13]);
						}
					}
					if (tileImages[constants[1]] != null) {
						for (int k = -((World.cameraX >> constants[13]) % constants[20]); k < GameCanvas.screenWidth; k += 192) {
							g.drawImage(tileImages[constants[1]], k, farRowY, constants[2]);
						}
						return;
					}
				} else if (backgroundId >= constants[1] && backgroundId <= constants[21]) {
					// Here the sky objects go first and the layers follow from back to front:
					// hills, far, front, ground. Id table entry 1 stops after the sky objects.
					if (sunImage != null) {
						g.drawImage(sunImage, sunX, sunY, constants[13]);
					}
					if (cloudImage != null) {
						for (int i = constants[2]; i < cloudX.length; i++) {
							g.drawImage(cloudImage, cloudX[i], cloudY[i], constants[13]);
						}
					}
					if (backgroundId != constants[1]) {
						if (tileImages[constants[13]] != null) {
							// With cameraX 300, shift 2 and a 64-pixel period: 300 >> 2 is 75, 75
							// % 64 is 11, so the tiles are drawn at -11, 53, 117 and onward until
							// past the screen width.
							for (int k = -((World.cameraX >> layerShifts[constants[13]]) % tileSteps[constants[13]]); k < GameCanvas.screenWidth; k += tileSteps[constants[13]]) {
								g.drawImage(tileImages[constants[13]], k, hillRowY, constants[2]);
							}
						}
						if (tileImages[constants[1]] != null) {
							for (int k = -((World.cameraX >> layerShifts[constants[1]]) % tileSteps[constants[1]]); k < GameCanvas.screenWidth; k += tileSteps[constants[1]]) {
								g.drawImage(tileImages[constants[1]], k, farRowY, constants[2]);
							}
						}
						if (tileImages[constants[0]] != null) {
							for (int k = -((World.cameraX >> layerShifts[constants[0]]) % tileSteps[constants[0]]); k < GameCanvas.screenWidth; k += tileSteps[constants[0]]) {
								g.drawImage(tileImages[constants[0]], k, frontRowY, constants[2]);
							}
						}
						if (tileImages[constants[2]] != null) {
							for (int k = -((World.cameraX >> layerShifts[constants[2]]) % tileSteps[constants[2]]); k < GameCanvas.screenWidth; k += tileSteps[constants[2]]) {
								g.drawImage(tileImages[constants[2]], k, groundRowY, constants[2]);
							}
							return;
						}
					}
				} else if (backgroundId >= constants[15] && backgroundId <= constants[22]) {
					g.setColor(backgroundColor);
					g.fillRect(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
					if (backgroundId != constants[23] && tileImages[constants[13]] != null) {
						for (int k = -((World.cameraX >> layerShifts[constants[13]]) % tileSteps[constants[13]]); k < GameCanvas.screenWidth; k += tileSteps[constants[13]]) {
							if (backgroundId != constants[24] && backgroundId != constants[25]) {
								g.drawImage(tileImages[constants[13]], k, hillRowY, constants[2]);
							} else {
								// For two ids the hill layer is anchored to the bottom edge of the
								// screen instead of hillRowY.
								g.drawImage(tileImages[constants[13]], k,
										GameCanvas.screenHeight - ScaledGraphics.imageHeight(tileImages[constants[13]]), constants[2]);
							}
						}
					}
					if (backgroundId != constants[23] && backgroundId != constants[24] && backgroundId != constants[25]
							&& tileImages[constants[1]] != null) {
						if (TileMap.currentCell == constants[26]) {
							g.drawImage(tileImages[constants[1]], GameCanvas.screenWidth, farRowY, constants[2]);
						} else {
							for (int k = -((World.cameraX >> layerShifts[constants[1]]) % tileSteps[constants[1]]); k < GameCanvas.screenWidth; k += tileSteps[constants[1]]) {
								if (backgroundId == constants[27]) {
									g.drawImage(tileImages[constants[1]], k, farRowY + constants[25], constants[2]);
								} else {
									g.drawImage(tileImages[constants[1]], k, farRowY, constants[2]);
								}
							}
						}
					}
					if (backgroundId != constants[24] && backgroundId != constants[25] && tileImages[constants[0]] != null
							&& TileMap.currentCell != constants[28]) {
						for (int k = -((World.cameraX >> layerShifts[constants[0]]) % tileSteps[constants[0]]); k < GameCanvas.screenWidth; k += tileSteps[constants[0]]) {
							g.drawImage(tileImages[constants[0]], k, frontRowY, constants[2]);
						}
					}
					// For two map cells the area below the ground row, offset by table entry 31,
					// is filled with color entry 30.
					if (TileMap.currentCell == constants[26] || TileMap.currentCell == constants[29]) {
						g.setColor(constants[30]);
						g.fillRect(constants[2], groundRowY + constants[31], GameCanvas.screenWidth, GameCanvas.screenHeight);
					}
					if (tileImages[constants[2]] != null) {
						for (int k = -((World.cameraX >> layerShifts[constants[2]]) % tileSteps[constants[2]]); k < GameCanvas.screenWidth; k += tileSteps[constants[2]]) {
							g.drawImage(tileImages[constants[2]], k, groundRowY, constants[2]);
						}
					}
					if (cloudImage != null) {
						// Two ids draw the clouds raised by table entry 33.
						if (backgroundId != constants[32] && backgroundId != constants[6]) {
							for (int i = constants[2]; i < constants[1]; i++) {
								g.drawImage(cloudImage, cloudX[i], cloudY[i], constants[13]);
							}
							return;
						}
						for (int i = constants[2]; i < constants[1]; i++) {
							g.drawImage(cloudImage, cloudX[i], cloudY[i] - constants[33], constants[13]);
						}
						return;
					}
				}
				return;
			}
			g.setColor(backgroundColor);
			g.fillRect(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
			return;
		}
		g.setColor(constants[2]);
		g.fillRect(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public static void showResultNotice(String text) {
		// Sets the dialog mode to table entry 2 before filling it; the OK button carries action
		// entry 53.
		dialogMenu.mode = constants[2];
		dialogMenu.setContent(text, null, new Button(StringTable.okLabel, instance, constants[53], null), null);
		activeDialog = dialogMenu;
	}

	@Override
	public final void run() {
		try {
			// Waits 10 ms before the first tick.
			Thread.sleep(10L);
		} catch (InterruptedException interruptedexception) {
		}
		running = constants[0] != 0;
		while (running) {
			try {
				long l;
				// blinkOn is true for a single tick: the tick after it was set, the else branch
				// clears it. This gives a one-tick pulse about every 780 ms.
				if ((l = System.currentTimeMillis()) - lastTickMs >= 780L && !blinkOn) {
					lastTickMs = l;
					blinkOn = constants[0] != 0;
				} else {
					blinkOn = constants[2] != 0;
				}
				// slowTickFlag pulses for one tick the same way, about every 7800 ms.
				if (l - tickStartMs >= 7800L && !slowTickFlag) {
					tickStartMs = l;
					slowTickFlag = constants[0] != 0;
				} else {
					slowTickFlag = constants[2] != 0;
				}
				if (cooldownTicks > 0) {
					cooldownTicks -= constants[0];
				}
				if ((MenuScreen.animFrame += constants[0]) >= constants[10]) {
					MenuScreen.animFrame = constants[2];
				}
				// The idle exit is checked only when frameTicks wraps, not on every tick.
				if ((frameTicks += constants[0]) > constants[11]) {
					// Quit when left idle on the main menu
					if (System.currentTimeMillis() - lastPointerMs > 20000L && currentScreen == mainMenuScreen) {
						GameMidlet.instance.notifyDestroyed();
					}
					frameTicks = constants[2];
				}
				if (currentScreen != null) {
					// A dialog takes priority over the text-entry menu. The screen's update is
					// skipped while paused, but its tick still runs.
					if (activeDialog != null) {
						activeDialog.update();
					} else if (textEntryScreen.visible) {
						textEntryScreen.update();
						textEntryScreen.scroll();
					}
					if (!paused) {
						currentScreen.update();
					}
					currentScreen.tick();
				}
				long now = System.currentTimeMillis();
				if (Settings2.pending && now > Settings2.dueTime) {
					// pending is cleared before dispatch, so an event that throws is not retried.
					Settings2.pending = constants[2] != 0;
					try {
						if (Settings2.eventId > 0) {
							World.getInstance().onEvent(Settings2.eventId, null);
						}
					} catch (Exception anyExc) {
					}
				}
				// The subtitle is cleared on the tick where the counter reaches exactly zero.
				if (SubtitleState.timer > 0 && (SubtitleState.timer -= constants[0]) == 0) {
					SubtitleState.clear();
				}
				if (needsReset) {
					resetGame();
				}
				MemoryMonitor.checkIdleTimeout();
				ActivationGate.update();
				AuthFlow.flushPending();
				// messageTimer counts whole seconds from timerStart. If timerStart is stale when
				// the timer is set, the first decrement comes on the next tick.
				if (messageTimer > 0 && (timerNow = System.currentTimeMillis()) - timerStart >= 1000L) {
					timerStart = timerNow;
					if ((messageTimer -= constants[0]) == 0) {
						GameEngine.onTimerExpired();
					}
				}
				GameCanvas2.instance.repaint();
				// serviceRepaints waits for the paint, so the elapsed time below includes drawing.
				GameCanvas2.instance.serviceRepaints();
				long elapsed = System.currentTimeMillis() - l;
				long target = Settings.frameDelay > 0 ? Settings.frameDelay : 35L;
				// A positive Settings.frameDelay overrides 35 ms. With a 35 ms target, a 12 ms
				// frame sleeps 23 ms and a 40 ms frame sleeps 1 ms.
				long delay = elapsed < target ? target - elapsed : 1L;
				try {
					if (elapsed < target) {
						Thread.sleep(delay);
						continue;
					}
					Thread.sleep(1L);
				} catch (InterruptedException ignored) {
				}
			} catch (Exception ignored) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ignored2) {
				}
			}
		}
	}

	public static void showMessage(String text) {
		showMessage(text, null);
	}

	public static void showMessage(String text, Button button) {
		// A null button, as passed by showMessage(text), leaves the dialog without buttons.
		dialogMenu.setContent(text, null, button, null);
		activeDialog = dialogMenu;
	}

	// Drifts the clouds across the sky
	public static void updateClouds() {
		if (!reducedMode && cloudImage != null) {
			for (int i = constants[2]; i < cloudX.length; i++) {
				// Since + binds tighter than <<, cloud i moves once every (i + entry 1) << entry
				// 13 ticks, so clouds with higher indices drift more slowly.
				if (frameTicks % (i + constants[1] << constants[13]) == 0) {
					cloudX[i] += constants[0];
					// A cloud past the right edge by its shifted width reappears the same distance
					// beyond the left edge.
					if (cloudX[i] > GameCanvas.screenWidth + (ScaledGraphics.imageWidth(cloudImage) >> constants[0])) {
						cloudX[i] = -(ScaledGraphics.imageWidth(cloudImage) >> constants[0]);
					}
				}
			}
		}
	}

	@Override
	protected final void onPointerReleased(int x, int y) {
		// The last position is kept with pointerReleased set, so hit tests on the release frame
		// still report the spot where the finger lifted.
		pointerDown = constants[2] != 0;
		pointerReleased = constants[0] != 0;
		MenuScreen.pressedIndex = constants[9];
		pointerX = x;
		pointerY = y;
	}

	/**
	 * Each output byte combines the input byte, an index-based term and two key bytes.
	 */
	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2; // the last two bytes hold the checksum
		byte[] result = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			result[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		// The check is a rolling hash, h = h * 31 + byte kept to 16 bits, compared against the
		// trailing two bytes. A mismatch or a decoding failure returns an empty string instead of
		// throwing.
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = checksum * 31 + (result[i] & 0xff) & 0xffff;
		}
		if (checksum != ((encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(result, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void releaseBackground() {
		// paintBackground falls back to a flat fill while tileImages is null, until loadLayout
		// reloads the images.
		tileImages = null;
		cloudImage = null;
		sunImage = null;
	}

	// Loads the background layers of the given scene and lays out their rows
	public static void loadLayout(int id) {
		int layoutScaleTop = constants[2];
		int layoutScaleBottom = constants[2];
		int layoutScaleExtra = constants[2];
		backgroundId = id;
		layout: {
			switch (id) {
			case 5:
			// Ids 5 and 10 give all four layers the same shift, so they scroll together; break
			// layout skips the graded shifts below.
			case 10: {
				int[] shifts = new int[constants[18]];
				shifts[constants[2]] = constants[0];
				shifts[constants[0]] = constants[0];
				shifts[constants[1]] = constants[0];
				shifts[constants[13]] = constants[0];
				layerShifts = shifts;
				break layout;
			}
			case 4:
				layoutScaleTop = constants[34];
				layoutScaleBottom = constants[21];
				break;
			case 6:
				layoutScaleTop = constants[25];
				break;
			case 9:
				layoutScaleTop = constants[22];
				layoutScaleBottom = constants[14];
				layoutScaleExtra = constants[21];
				break;
			case 13:
				layoutScaleTop = constants[10];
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
				// Ids not listed keep the layerShifts from the previous call.
				break layout;
			}
			int[] shifts = new int[constants[18]];
			shifts[constants[2]] = constants[0];
			shifts[constants[0]] = constants[1];
			shifts[constants[1]] = constants[13];
			shifts[constants[13]] = constants[18];
			layerShifts = shifts;
		}
		// Simple mode places every row at the screen bottom and drops the images, but still sets
		// sun and cloud positions for the drawing code.
		if (Settings.simpleMode) {
			backgroundColor = constants[2];
			tileImages = null;
			tileSteps = new int[constants[18]];
			cloudImage = null;
			sunImage = null;
			useBackdrop = constants[2] != 0;
			skyBottom = GameCanvas.screenHeight;
			nearRowY = GameCanvas.screenHeight;
			midRowY = GameCanvas.screenHeight;
			farRowY = GameCanvas.screenHeight;
			hillRowY = GameCanvas.screenHeight;
			groundRowY = GameCanvas.screenHeight;
			frontRowY = GameCanvas.screenHeight;
			sunX = constants[13] * GameCanvas.screenWidth / constants[18];
			sunY = skyBottom / constants[13];
			int[] xs = new int[constants[1]];
			xs[constants[2]] = GameCanvas.screenWidth / constants[13];
			xs[constants[0]] = constants[1] * GameCanvas.screenWidth / constants[13];
			cloudX = xs;
			int[] ys = new int[constants[1]];
			ys[constants[2]] = skyBottom / constants[1] - constants[23];
			ys[constants[0]] = skyBottom / constants[1] + constants[23];
			cloudY = ys;
			return;
		}
		// This lookup is outside the try, so the id must be a valid index into
		// ColorTable.backgroundColors.
		backgroundColor = ColorTable.backgroundColors[backgroundId];
		try {
			if (!reducedMode) {
				tileImages = new Image[constants[18]];
				tileSteps = new int[constants[18]];
				for (int k = constants[2]; k < constants[18]; k++) {
					try {
						// Layer entries equal to table entry 9 are skipped. Otherwise the file
						// name joins prefix, layer index and layer id, so layer 2 with id 7 gives
						// the prefix followed by "27" and the suffix.
						if (ColorTable.layerIds[backgroundId][k] != constants[9]) {
							tileImages[k] = loadImage((new StringBuilder(sceneImagePrefix)).append(k)
									.append(ColorTable.layerIds[backgroundId][k]).append(imageSuffix).toString());
						}
					} catch (Exception exception) {
					}
					// A failed load leaves that layer null with a step of 0, and paintBackground
					// skips null layers.
					if (tileImages[k] != null) {
						tileSteps[k] = ScaledGraphics.imageWidth(tileImages[k]);
					}
				}
				if (backgroundId == constants[14]) {
					tileImages[constants[0]] = loadImage(edgeImagePath);
					tileImages[constants[1]] = loadImage(edgeImagePath);
					tileSteps[constants[0]] = ScaledGraphics.imageWidth(tileImages[constants[0]]);
					tileSteps[constants[1]] = ScaledGraphics.imageWidth(tileImages[constants[1]]);
				}
				if (backgroundId == constants[25]) {
					tileImages[constants[13]] = loadImage(bottomImagePath);
					tileSteps[constants[13]] = ScaledGraphics.imageWidth(tileImages[constants[13]]);
				}
				if (backgroundId == constants[27]) {
					if (pointerEnabled) {
						// Chained assignment: the ground row sits at the bottom and the front row
						// stands one front-image height above it. Without a pointer, both rise by
						// table entry 26.
						frontRowY = (groundRowY = screenHeight - ScaledGraphics.imageHeight(tileImages[constants[2]]))
								- ScaledGraphics.imageHeight(tileImages[constants[0]]);
					} else {
						frontRowY = (groundRowY = screenHeight - ScaledGraphics.imageHeight(tileImages[constants[2]])
								- constants[26]) - ScaledGraphics.imageHeight(tileImages[constants[0]]);
					}
				}
				if (backgroundId == constants[6] && pointerEnabled) {
					frontRowY = (groundRowY = screenHeight - ScaledGraphics.imageHeight(tileImages[constants[2]]))
							- ScaledGraphics.imageHeight(tileImages[constants[0]]) + constants[12];
				}
				if (backgroundId == constants[22]) {
					if (pointerEnabled) {
						frontRowY = (groundRowY = screenHeight - ScaledGraphics.imageHeight(tileImages[constants[2]]))
								- ScaledGraphics.imageHeight(tileImages[constants[0]]) + constants[12];
					} else {
						frontRowY = (groundRowY = screenHeight - ScaledGraphics.imageHeight(tileImages[constants[2]])
								- constants[35]) - ScaledGraphics.imageHeight(tileImages[constants[0]]) + constants[12];
					}
				}
			}
			// The sun and cloud images depend on the id; later checks overwrite earlier ones, so
			// the last matching rule wins.
			if (backgroundId >= 0 && backgroundId <= constants[0]) {
				cloudImage = loadImage(bgImagePath);
				sunImage = loadImage(overlayImagePath);
			} else {
				cloudImage = null;
				sunImage = null;
			}
			if (backgroundId == constants[1]) {
				cloudImage = loadImage(panelImagePath);
				sunImage = loadImage(panelOverlayPath);
			}
			if (backgroundId == constants[15] || backgroundId == constants[24] || backgroundId == constants[25]) {
				if (TileMap.currentCell == constants[31]) {
					cloudImage = null;
				} else {
					cloudImage = loadImage(bgImagePath);
				}
			}
			if (id == constants[32] || id == constants[6]) {
				cloudImage = loadImage(ringImagePath);
			}
		} catch (Exception exception) {
		}
		// The backdrop is enabled only when reducedMode is off.
		useBackdrop = constants[2] != 0;
		if (!reducedMode) {
			useBackdrop = constants[0] != 0;
			if (tileImages[constants[2]] != null && tileImages[constants[0]] != null && tileImages[constants[1]] != null) {
				skyBottom = GameCanvas.screenHeight - (ScaledGraphics.imageHeight(tileImages[constants[2]])
						+ ScaledGraphics.imageHeight(tileImages[constants[0]])
						+ ScaledGraphics.imageHeight(tileImages[constants[1]])) + constants[24];
			}
			if (tileImages[constants[2]] != null) {
				// Rows stack upward. With a 320-pixel screen, a 40-pixel near layer puts nearRowY
				// at 280, a 30-pixel mid layer puts midRowY at 250, and a 50-pixel far layer puts
				// farRowY at 200.
				nearRowY = GameCanvas.screenHeight - ScaledGraphics.imageHeight(tileImages[constants[2]]);
			}
			if (tileImages[constants[0]] != null) {
				midRowY = nearRowY - ScaledGraphics.imageHeight(tileImages[constants[0]]);
			}
			if (tileImages[constants[1]] != null) {
				farRowY = midRowY - ScaledGraphics.imageHeight(tileImages[constants[1]]);
			}
			if (tileImages[constants[13]] != null) {
				hillRowY = midRowY - ScaledGraphics.imageHeight(tileImages[constants[13]]) - constants[14];
			}
			if (backgroundId >= constants[1] && backgroundId <= constants[32]) {
				int rowY;
				// In this id range the rows stack again from the ground up, with per-id offsets
				// from the switch; the hill row also becomes skyBottom.
				groundRowY = rowY = GameCanvas.screenHeight - ScaledGraphics.imageHeight(tileImages[constants[2]]);
				if (tileImages[constants[0]] != null) {
					rowY = rowY - ScaledGraphics.imageHeight(tileImages[constants[0]]) + layoutScaleTop;
				}
				frontRowY = rowY;
				if (tileImages[constants[13]] != null) {
					rowY = rowY - ScaledGraphics.imageHeight(tileImages[constants[13]]) + layoutScaleExtra;
				}
				hillRowY = rowY;
				skyBottom = rowY;
				if (tileImages[constants[1]] != null) {
					farRowY = frontRowY - ScaledGraphics.imageHeight(tileImages[constants[1]]) + layoutScaleBottom;
				}
				if (backgroundId == constants[1]) {
					skyBottom = screenHeight;
				}
			}
		}
		// Push the rows down so the front layer sits at two thirds of the view
		int k;
		if (backgroundId >= constants[1] && backgroundId <= constants[25]) {
			k = constants[1] * GameCanvas.screenHeight / constants[13] - frontRowY;
		} else {
			k = constants[1] * GameCanvas.screenHeight / constants[13] - midRowY;
		}
		// k is never negative, so rows are only moved down. If the target row is 200 and frontRowY
		// is 170, every row below moves down 30.
		if (k < 0) {
			k = constants[2];
		}
		if (TileMap.currentCell == constants[36] && TileMap.currentCell == constants[37]) {
			groundRowY += k;
		}
		if (backgroundId >= constants[1] && backgroundId <= constants[21]) {
			frontRowY += k;
		}
		skyBottom += k;
		nearRowY += k;
		midRowY += k;
		farRowY += k;
		hillRowY += k;
		// The sun and cloud positions are computed after the shift, so they follow the moved
		// skyBottom.
		sunX = constants[13] * GameCanvas.screenWidth / constants[18];
		sunY = skyBottom / constants[13];
		cloudX = new int[constants[1]];
		cloudY = new int[constants[1]];
		cloudX[constants[2]] = GameCanvas.screenWidth / constants[13];
		cloudY[constants[2]] = skyBottom / constants[1] - constants[23];
		cloudX[constants[0]] = constants[1] * GameCanvas.screenWidth / constants[13];
		cloudY[constants[0]] = skyBottom / constants[1] + constants[23];
		// Id table entry 1 replaces the two clouds with an array of table entry 8 positions.
		if (backgroundId == constants[1]) {
			sunY = skyBottom / constants[8];
			cloudX = new int[constants[8]];
			cloudY = new int[constants[8]];
			cloudX[constants[2]] = GameCanvas.screenWidth / constants[13];
			cloudY[constants[2]] = skyBottom / constants[13] - constants[38];
			cloudX[constants[0]] = constants[13] * GameCanvas.screenWidth / constants[18];
			cloudY[constants[0]] = skyBottom / constants[13] + constants[25];
			cloudX[constants[1]] = GameCanvas.screenWidth / constants[13] - constants[6];
			cloudY[constants[1]] = skyBottom / constants[13] + constants[25];
			cloudX[constants[13]] = GameCanvas.screenWidth / constants[6];
			cloudY[constants[13]] = skyBottom / constants[1] + constants[25];
			cloudX[constants[18]] = constants[1] * GameCanvas.screenWidth / constants[13] + constants[39];
			cloudY[constants[18]] = skyBottom / constants[13] + constants[25];
		}
		if (!reducedMode) {
			// These overrides run after the shift, so the rows they set are not moved by k.
			if (backgroundId == constants[23]) {
				groundRowY = frontRowY = World.groundY - constants[40];
			}
			if (backgroundId == constants[14] && tileImages[constants[13]] != null) {
				hillRowY = farRowY - ScaledGraphics.imageHeight(tileImages[constants[13]]);
			}
			if (backgroundId == constants[24] || backgroundId == constants[25]) {
				hillRowY = constants[2];
			}
		}
	}

	public void resetGame() {
		// The flag is cleared first, so a failure further down does not repeat the reset on every
		// tick.
		needsReset = constants[2] != 0;
		mainMenu.open();
		// Any exception ends the clearing early and silently, which can leave part of the world
		// state in place.
		try {
			Unit.resetAll();
			World.clearEntities();
			World.clearEffects();
			clearSelections();
			SubtitleState.clear();
			World.setActive(constants[0] != 0);
			World.cameraX = constants[12];
			loadLayout(TileMap.sizeCode);
			World.units.removeAllElements();
			World.items.removeAllElements();
			World.effects.removeAllElements();
			World.markers.removeAllElements();
			Unit.selected = null;
			return;
		} catch (Exception exception) {
			return;
		}
	}

	@Override
	protected final void paintCanvas(Graphics graphics) {
		try {
			// The wrapper receives the new Graphics every frame before anything is drawn.
			renderer.graphics = graphics;
			if (currentScreen != null && !paused) {
				currentScreen.paint(renderer);
				renderer.setClip(constants[2], constants[2], screenWidth, screenHeight);
			}
			// Translation and clip are reset after the screen paints, so the overlays below draw
			// in screen coordinates whatever the screen left set.
			renderer.translate(-renderer.getTranslateX(), -renderer.getTranslateY());
			renderer.setClip(constants[2], constants[2], screenWidth, screenHeight);
			SubtitleState.paint(renderer);
			// Overlays go above the screen in this order: subtitles, then the dialog or the
			// text-entry menu, the world overlay, and the countdown box while messageTimer is
			// positive.
			if (activeDialog != null) {
				activeDialog.paint(renderer);
			} else if (textEntryScreen.visible) {
				textEntryScreen.paint(renderer);
			}
			World.paintOverlay(renderer);
			if (messageTimer <= 0) {
				return;
			}
			// Countdown box with spinner
			MenuChrome.drawPanel(constants[46], screenHeight - constants[47], screenWidth - constants[10], constants[48],
					renderer);
			// The spinner frame is frameTicks modulo table entry 13, shifted by entry 18 to get
			// the source y in the image strip.
			renderer.drawRegion(spinnerImage, constants[2], frameTicks % constants[13] << constants[18], constants[22],
					constants[22], constants[2], centerX, screenHeight - constants[49], constants[13]);
			BitmapFont.fontO.drawText(renderer,
					new StringBuilder(countdownPrefix).append(messageTimer).append("").toString(), centerX,
					screenHeight - constants[50], constants[1]);
			return;
		} catch (Exception e) {
			return;
		}
	}

	private static void initImages() {
		if (!reducedMode) {
			ringImages = new Image[constants[13]];
			for (int i = constants[2]; i < constants[13]; i++) {
				ringImages[i] = loadImage((new StringBuilder(iconImagePrefix)).append(i).append(imageSuffix).toString());
			}
			touchX = new int[constants[1]];
			touchY = new int[constants[1]];
			touchUsed = new int[constants[1]];
			// Both touch slots start free, marked by table entry 9, so queueTouch can claim them.
			touchUsed[constants[2]] = touchUsed[constants[0]] = constants[9];
		}
	}

	public static void drawSpinner(int x, int y, ScaledGraphics g, boolean flag) {
		int frame = frameTicks % constants[13];
		g.drawRegion(spinnerImage, constants[2], frame << constants[18], constants[22], constants[22], constants[2], x, y,
				constants[13]);
	}

	public static void showProgress(String text) {
		// Shows a blocking dialog with text only and no buttons; clearSelections, closeDialog or
		// another dialog must replace it.
		dialogMenu.mode = constants[51];
		dialogMenu.setContent(text, null, null, null);
		activeDialog = dialogMenu;
		dialogMenu.blocking = constants[0] != 0;
	}

	// Advances the effect animations
	public final void updateEffects() {
		if (!reducedMode) {
			for (int i = constants[2]; i < constants[1]; i++) {
				// A frame count reaching table entry 8, the frame dimension of tileGrid, frees the
				// slot, so paintEffects never indexes past the frames. Slot 0 drifts left, slot 1
				// drifts right, and both rise.
				if (effectFrame[i] != constants[9]) {
					effectFrame[i] += constants[0];
					if (effectFrame[i] >= constants[8]) {
						effectFrame[i] = constants[9];
					}
					if (i == 0) {
						effectX[i] -= constants[0];
					} else {
						effectX[i] += constants[0];
					}
					effectY[i] -= constants[0];
				}
			}
		}
	}

	public static void showWaitBlocking() {
		dialogMenu.mode = constants[51];
		dialogMenu.setContent(StringTable.pleaseWaitText, null, null, null);
		activeDialog = dialogMenu;
		dialogMenu.blocking = constants[0] != 0;
	}

	public static void sendVersion(int i) {
		// The version text is prefix, versionName, ":" and versionCode; a suffix chosen by
		// lowMemory is appended only in soft-key mode.
		String s = (new StringBuilder(versionPrefix)).append(GameMidlet.versionName).append(":")
				.append(GameMidlet.versionCode).toString();
		if (softKeyMode) {
			if (!lowMemory) {
				s = s + versionSuffixOff;
			} else {
				s = s + versionSuffixOn;
			}
		}
		Session4.getInstance().setVersionInfo(s);
	}

	public static void showActionAlert(String text, int action, Object param) {
		// The close button is placed explicitly relative to the screen center and the bottom edge.
		dialogMenu.setContent(text, null, new Button(StringTable.closeLabel, instance, action, null,
				screenWidth / constants[1] - constants[38], screenHeight - constants[40]), null);
		activeDialog = dialogMenu;
	}

	@Override
	protected final void onPointerDragged(int x, int y) {
		// Moving at least table entry 14 pixels on either axis from the press point cancels the
		// tap for the rest of the press, even if the pointer comes back.
		if (MathUtil.abs(x - pressX) >= constants[14] || MathUtil.abs(y - pressY) >= constants[14]) {
			isTap = constants[2] != 0;
		}
		pointerX = x;
		pointerY = y;
		// The index wraps past table entry 13 and advances before the write.
		if ((touchHistoryIndex += constants[0]) > constants[13]) {
			touchHistoryIndex = constants[2];
		}
		touchHistoryArr[touchHistoryIndex] = new Coord(x, y);
	}

	public static void showChoice(String text, Button left, Button right) {
		dialogMenu.setContent(text, left, null, right);
		activeDialog = dialogMenu;
	}

	public static boolean isInsideView(int x, int y) {
		// x must lie within the camera width, inclusive. y may extend table entry 46 pixels below
		// the bottom edge, which lets objects partly below the view still count.
		if (x < World.cameraX) {
			return constants[2] != 0;
		}
		if (x > World.cameraX + GameCanvas.screenWidth) {
			return constants[2] != 0;
		}
		if (y < World.cameraY) {
			return constants[2] != 0;
		}
		if (y <= World.cameraY + GameCanvas.screenHeight + constants[46]) {
			return constants[0] != 0;
		}
		return constants[2] != 0;
	}

	public static void showNotice(String text) {
		dialogMenu.setContent(text, null, new Button(StringTable.okLabel, instance, constants[52], null), null);
		activeDialog = dialogMenu;
		// Unlike showAlert, this notice is blocking.
		dialogMenu.blocking = constants[0] != 0;
	}

	private static void initStrings() {
		platformPropertyKey = decodeString(new byte[]{});
		platformPrefix = decodeString(new byte[]{});
		tileImagePrefix = decodeString(new byte[]{});
		imageSuffix = decodeString(new byte[]{});
		spinnerImagePath = decodeString(new byte[]{});
		hudImagePrefix = decodeString(new byte[]{});
		byte[] bs = new byte[12];
		bs[0] = -114;
		bs[1] = 51;
		bs[2] = 10;
		bs[3] = 1;
		bs[4] = -118;
		bs[5] = -72;
		bs[6] = -6;
		bs[7] = 108;
		bs[8] = 14;
		bs[9] = -122;
		bs[11] = -12;
		rmsKey = decodeString(bs);
		versionPrefix = decodeString(new byte[]{});
		versionSuffixOff = decodeString(new byte[]{});
		versionSuffixOn = decodeString(new byte[]{});
		sceneImagePrefix = decodeString(new byte[]{});
		edgeImagePath = decodeString(new byte[]{});
		bottomImagePath = decodeString(new byte[]{});
		bgImagePath = decodeString(new byte[]{});
		overlayImagePath = decodeString(new byte[]{});
		panelImagePath = decodeString(new byte[]{});
		panelOverlayPath = decodeString(new byte[]{});
		ringImagePath = decodeString(new byte[]{});
		countdownPrefix = decodeString(new byte[]{});
		labelPrefix = decodeString(new byte[]{});
		jarImagePrefix = decodeString(new byte[]{});
		resourceImagePrefix = decodeString(new byte[]{});
		iconImagePrefix = decodeString(new byte[]{});
		menuLabelA = decodeString(new byte[]{});
		menuLabelB = decodeString(new byte[]{});
		// constantsEncoded is the only field here that the static block depends on before
		// initConstants.
		constantsEncoded = decodeString(new byte[]{});
	}

	@Override
	protected final void onKeyReleased(int keyCode) {
		// Any key release resets lastKeyCode.
		lastKeyCode = constants[2];
		switch (keyCode) {
		// Pairs of codes share one slot. The digit codes 50, 52, 53, 54 and 56 map to the same
		// table indices as the direction and fire keys, so those digits act as aliases for them.
		case -39:
		case -2:
			// Releasing a direction key clears the latch but does not set keyReleased.
			keyLatched[constants[23]] = constants[2] != 0;
			return;
		case -38:
		case -1:
			keyLatched[constants[1]] = constants[2] != 0;
			return;
		case -22:
		case -7:
			keyLatched[constants[32]] = constants[2] != 0;
			keyReleased[constants[32]] = constants[0] != 0;
			return;
		case -21:
		case -6:
			keyLatched[constants[25]] = constants[2] != 0;
			keyReleased[constants[25]] = constants[0] != 0;
			return;
		case -5:
		case 10:
			keyLatched[constants[8]] = constants[2] != 0;
			keyReleased[constants[8]] = constants[0] != 0;
			return;
		case -4:
			keyLatched[constants[21]] = constants[2] != 0;
			return;
		case -3:
			keyLatched[constants[18]] = constants[2] != 0;
			return;
		// Codes 35, 42 and 48 to 57 are the ASCII '#', '*' and '0' to '9'. Digits 1 to 6 and 8 are
		// handled only on the world screen, in demoMode, with chat closed.
		case 35:
			keyLatched[constants[24]] = constants[2] != 0;
			keyReleased[constants[24]] = constants[0] != 0;
			return;
		case 42:
			keyLatched[constants[14]] = constants[2] != 0;
			keyReleased[constants[14]] = constants[0] != 0;
			return;
		case 48:
			keyLatched[constants[2]] = constants[2] != 0;
			keyReleased[constants[2]] = constants[0] != 0;
			return;
		case 49:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[0]] = constants[2] != 0;
				keyReleased[constants[0]] = constants[0] != 0;
			}
			return;
		case 50:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[1]] = constants[2] != 0;
				keyReleased[constants[1]] = constants[0] != 0;
			}
			return;
		case 51:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[13]] = constants[2] != 0;
				keyReleased[constants[13]] = constants[0] != 0;
			}
			return;
		case 52:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[18]] = constants[2] != 0;
				keyReleased[constants[18]] = constants[0] != 0;
			}
			return;
		case 53:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[8]] = constants[2] != 0;
				keyReleased[constants[8]] = constants[0] != 0;
			}
			break;
		case 54:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[21]] = constants[2] != 0;
				keyReleased[constants[21]] = constants[0] != 0;
			}
			return;
		case 55:
			keyLatched[constants[15]] = constants[2] != 0;
			keyReleased[constants[15]] = constants[0] != 0;
			return;
		case 56:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[23]] = constants[2] != 0;
				keyReleased[constants[23]] = constants[0] != 0;
			}
			return;
		case 57:
			keyLatched[constants[34]] = constants[2] != 0;
			keyReleased[constants[34]] = constants[0] != 0;
			return;
		default:
			break;
		}
	}

	public static boolean isPointerIn(int x, int y, int width, int height) {
		if (!pointerDown && !pointerReleased) {
			return constants[2] != 0;
		}
		// Same inclusive screen-space test as isPointerOver.
		if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
			return constants[0] != 0;
		}
		return constants[2] != 0;
	}

	public static Image loadImage(String name) {
		String s;
		// The path prefix depends on the platform. A missing or unreadable image returns null
		// rather than throwing, so callers must handle null.
		if (Settings.platform == constants[1]) {
			s = jarImagePrefix.concat(String.valueOf(name));
		} else if (Settings.platform == constants[0]) {
			s = resourceImagePrefix.concat(String.valueOf(name));
		} else {
			s = (new StringBuilder("")).append(ScaledGraphics.imagePath).append(name).toString();
		}
		Image sprite = null;
		try {
			sprite = Image.createImage(s);
		} catch (Exception exc) {
		}
		return sprite;
	}

	public final void showScreen(String softKeyLabel, String softKeyLabelB, short state, String listTitle,
			String screenTitle) {
		SyncedList param;
		(param = new SyncedList()).addElement(state);
		param.addElement(listTitle);
		dialogMenu.setContent(screenTitle, new Button(softKeyLabel, this, constants[55], param), null,
				new Button(softKeyLabelB, this, constants[52], null));
		activeDialog = dialogMenu;
	}

	public static void clearPressedKeys() {
		// Also clears pointerReleased, which ends the release window of the pointer hit tests.
		for (int i = constants[2]; i < constants[27]; i++) {
			keyPressedOnce[i] = constants[2] != 0;
		}
		pointerReleased = constants[2] != 0;
	}

	public static void clearHeldKeys() {
		for (int i = constants[2]; i < constants[27]; i++) {
			keyLatched[i] = constants[2] != 0;
		}
	}

	@Override
	protected final void onPointerPressed(int x, int y) {
		pointerDown = constants[0] != 0;
		isTap = constants[0] != 0;
		lastPointerMs = System.currentTimeMillis();
		pressX = x;
		pressY = y;
		pointerX = x;
		pointerY = y;
	}

	public static void clearSelections() {
		if (inputFieldA != null) {
			// The input boxes are null until initScreens runs, hence the checks; every box is set
			// back to input mode table entry 51.
			inputFieldA.label.setInputMode(constants[51]);
		}
		if (inputFieldB != null) {
			inputFieldB.firstOption.setInputMode(constants[51]);
			inputFieldB.secondOption.setInputMode(constants[51]);
		}
		activeDialog = null;
	}

	public static GameCanvas getInstance() {
		// The constructor also stores instance, so this creates the canvas only on first use.
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	public final void requestReset() {
		// Unpauses at once but defers the reset itself to the next loop tick.
		paused = constants[2] != 0;
		needsReset = constants[0] != 0;
	}

	@Override
	protected final void onKeyPressed(int keyCode) {
		// Key presses count as activity for the idle exit and for canAcceptTap.
		lastPointerMs = System.currentTimeMillis();
		if (keyCode >= constants[36] && keyCode <= constants[41] || keyCode >= constants[42] && keyCode <= constants[43]
				|| keyCode == constants[14] || keyCode == constants[23] || keyCode == constants[32]
				|| keyCode == constants[44]) {
			lastKeyCode = keyCode;
		}
		// While a dialog is open it takes the key and lastKeyCode is reset; the screen and the
		// latches do not see the press.
		if (activeDialog != null) {
			activeDialog.keyPressed(keyCode);
			lastKeyCode = constants[2];
			return;
		}
		currentScreen.keyPressed(keyCode);
		switch (keyCode) {
		case -39:
		case -2:
			if (currentScreen instanceof World) {
				Unit.getPlayer();
			}
			keyLatched[constants[23]] = constants[0] != 0;
			keyPressedOnce[constants[23]] = constants[0] != 0;
			return;
		case -38:
		case -1:
			if (currentScreen instanceof World) {
				Unit.getPlayer();
			}
			keyLatched[constants[1]] = constants[0] != 0;
			keyPressedOnce[constants[1]] = constants[0] != 0;
			return;
		case -22:
		case -7:
			keyLatched[constants[32]] = constants[0] != 0;
			keyPressedOnce[constants[32]] = constants[0] != 0;
			return;
		case -21:
		case -6:
			keyLatched[constants[25]] = constants[0] != 0;
			keyPressedOnce[constants[25]] = constants[0] != 0;
			return;
		// With chat open, fire goes to the chat panel and is not latched. Otherwise it turns auto
		// mode off when the world is not busy, then latches.
		case -5:
		case 10:
			if (ChatPanel.getInstance().active) {
				ChatPanel.getInstance().onEvent(constants[45], null);
				return;
			}
			if (currentScreen instanceof World) {
				Unit.getPlayer();
			}
			if (!World.isBusy()) {
				Settings.setAutoMode(constants[2] != 0);
			}
			keyLatched[constants[8]] = constants[0] != 0;
			keyPressedOnce[constants[8]] = constants[0] != 0;
			return;
		case -4:
			if (currentScreen instanceof World) {
				Unit.getPlayer();
			}
			keyLatched[constants[21]] = constants[0] != 0;
			keyPressedOnce[constants[21]] = constants[0] != 0;
			return;
		case -3:
			if (currentScreen instanceof World) {
				Unit.getPlayer();
			}
			keyLatched[constants[18]] = constants[0] != 0;
			keyPressedOnce[constants[18]] = constants[0] != 0;
			return;
		case 35:
			keyLatched[constants[24]] = constants[0] != 0;
			keyPressedOnce[constants[24]] = constants[0] != 0;
			return;
		case 42:
			keyLatched[constants[14]] = constants[0] != 0;
			keyPressedOnce[constants[14]] = constants[0] != 0;
			return;
		case 48:
			keyLatched[constants[2]] = constants[0] != 0;
			keyPressedOnce[constants[2]] = constants[0] != 0;
			return;
		case 49:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[0]] = constants[0] != 0;
				keyPressedOnce[constants[0]] = constants[0] != 0;
			}
			return;
		case 50:
			// Digits 2, 4, 5, 6 and 8 are also refused while World.inputLocked is set; the release
			// handler does not check that flag.
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active && !World.inputLocked) {
				keyLatched[constants[1]] = constants[0] != 0;
				keyPressedOnce[constants[1]] = constants[0] != 0;
			}
			return;
		case 51:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active) {
				keyLatched[constants[13]] = constants[0] != 0;
				keyPressedOnce[constants[13]] = constants[0] != 0;
			}
			return;
		case 52:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active && !World.inputLocked) {
				keyLatched[constants[18]] = constants[0] != 0;
				keyPressedOnce[constants[18]] = constants[0] != 0;
			}
			return;
		case 53:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active && !World.inputLocked) {
				keyLatched[constants[8]] = constants[0] != 0;
				keyPressedOnce[constants[8]] = constants[0] != 0;
			}
			break;
		case 54:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active && !World.inputLocked) {
				keyLatched[constants[21]] = constants[0] != 0;
				keyPressedOnce[constants[21]] = constants[0] != 0;
			}
			return;
		case 55:
			keyLatched[constants[15]] = constants[0] != 0;
			keyPressedOnce[constants[15]] = constants[0] != 0;
			return;
		case 56:
			if (currentScreen == World.screen && demoMode && !ChatPanel.getInstance().active && !World.inputLocked) {
				keyLatched[constants[23]] = constants[0] != 0;
				keyPressedOnce[constants[23]] = constants[0] != 0;
			}
			return;
		case 57:
			keyLatched[constants[34]] = constants[0] != 0;
			keyPressedOnce[constants[34]] = constants[0] != 0;
			return;
		default:
			break;
		}
	}

	public static void showQuestion(String text, int action, Object param, int cancelAction, Object cancelParam) {
		labelPrefix.concat(String.valueOf(cancelAction));
		// Three buttons: accept on the left, a blank middle button with the same action and param,
		// and cancel on the right.
		dialogMenu.setContent(text, new Button(StringTable.acceptLabel, instance, action, param),
				new Button("", instance, action, param), new Button(StringTable.cancelLabel, instance, cancelAction, cancelParam));
		activeDialog = dialogMenu;
	}

    public static ScrollMenu dialogBox;
    // first part of the server address (hidden with the other texts)
    private static String connectPrefix;
    public static boolean dragged;
    public static int frameLimit;
    public static int frameTime;
    public static boolean fullScreen;
    public static int iconWidth;
    public static long lastUpdate;
    public static int layoutMode;
    public static int pressYRaw;
    public static boolean showOverlay;
    public static int statusBarWidth;
    public static boolean touchScreen;
    public static void clearKeyPressed() {
        // Null-safe, and bounded by the array length rather than the table count.
        for (int i = 0; keyPressedOnce != null && i < keyPressedOnce.length; i++) {
            keyPressedOnce[i] = false;
        }
    }
    public static void clearKeys() {
        for (int i = 0; keyLatched != null && i < keyLatched.length; i++) {
            keyLatched[i] = false;
        }
        for (int i = 0; keyPressedOnce != null && i < keyPressedOnce.length; i++) {
            keyPressedOnce[i] = false;
        }
    }
    public static void closeDialog() {
        activeDialog = null;
    }
    public static void drawBackground(ScaledGraphics g) {
        paintBackground(g);
    }
    public static void drawStatus(int x, int y, ScaledGraphics g, boolean flag) {
        drawSpinner(x, y, g, flag);
    }
    public void pauseGame() {
        paused = true;
    }
    // Whether the press began inside the rectangle (x, y, w, h).
    public static boolean pointerInArea(int x, int y, int w, int h) {
        // Tests the press origin, so a press that began inside still counts after the pointer
        // drags out; it does not check that the pointer is down.
        return pressX >= x && pressX <= x + w && pressY >= y && pressY <= y + h;
    }
    // Whether the pointer is inside the rectangle (x, y, w, h).
    public static boolean pointerInScreen(int x, int y, int w, int h) {
        // Unlike isPointerIn, this ignores whether the pointer is down or released.
        return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }
    // Builds the address of the chosen world (host and port set by the world selection) and
    // connects to it; the tag tells which screen asked for it.
    public static void setLoadingStep(int tag) {
        AppState.getInstance().connect(connectPrefix + GameMidlet.host + ":" + GameMidlet.port);
    }
    public static void showHelp(String text) {
        showAlert(text);
    }
    public static void showMainMenu() {
        // Switches the screen directly; run() compares currentScreen with mainMenuScreen for the
        // idle exit, so that exit then applies.
        currentScreen = mainMenuScreen;
    }
    public static void showPrompt(String text, Button button) {
        showMessage(text, button);
    }
    public static void showText(String text) {
        showNotice(text);
    }
    public static void showVersion(int tag) {
        sendVersion(tag);
    }
}
