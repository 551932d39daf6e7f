/*
 * Runs a name, password, repeat and email form screen. It builds the text inputs, moves focus
 * between them with keys, taps and the adjust routing, and draws their placeholder labels. It also
 * validates the entries and sends them through MessagePacketSender. Every layout number, mode flag
 * and event id is read from the constants table, which the static initializer unpacks before any
 * instance exists. Two-field and four-field mode is a single flag that refresh, handleClicks,
 * render and adjust all test. The menus and dialogs the screen opens carry MenuItem objects with
 * event ids, and onEvent reacts to those ids.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class GameScreen extends GameScene2 implements ValueListener {
	/**
	 * Row that holds input focus. Key presses wrap it between 0 and constants[21], and
	 * handleClicks turns it into cursorVisible flags.
	 */
	private int selectedIndex;

	private TextInput nameField;
	private TextInput passwordField;
	private TextInput repeatField;
	private TextInput emailField;

	public static Image backgroundImage;
	public static String title;
	public static boolean active;
	/**
	 * Selects four-field mode (repeat and email shown, updated, painted and given keys) over the
	 * two-field name and password mode.
	 */
	private boolean twoPlayers;
	/**
	 * Width shared by all four text inputs: the view width less a margin, clamped in the
	 * constructor.
	 */
	private int scrollX;
	/**
	 * Eased value that refresh moves a fraction of the way toward targetOffset on each frame.
	 */
	private int smoothOffset;
	private int targetOffset;
	/**
	 * Running y position used to stack the fields. The constructor adds constants[22] after each
	 * field, so each row sits one fixed step below the previous one.
	 */
	private int baseY;
	private MenuItem continueCommand;
	private MenuItem okCommand;
	private MenuItem cancelCommand;
	private MenuItem backCommand;
	private int jumpSpeed;
	/**
	 * Current tip split into lines that fit the view. It is drawn only while a dialog is active.
	 */
	private String[] lines;
	/**
	 * Offset for the bounce motion. refresh changes it only while verticalVelocity is
	 * non-negative.
	 */
	private int offsetY10;
	private int verticalVelocity;
	private int horizontalSpeed;
	/**
	 * Index into StringTable.tips. Rotation runs only while it is non-negative, and it wraps back
	 * to constants[1] after the last tip.
	 */
	private int animFrame;
	private boolean optionToggle;
	/**
	 * Text taken from the single-choice input under event 20041 and sent under event 200421. It
	 * starts as an empty string, not null, so its equals checks are always valid.
	 */
	private String pendingName;

	/**
	 * Set by each constructor call, so getInstance returns the most recently built screen.
	 */
	private static GameScreen instance;

	/**
	 * Every numeric literal the screen uses comes from this table, filled once by initConstants.
	 */
	private static int[] constants;

	private static String storageKey;
	private static String registerModeLabel;
	private static String emailHint;
	private static String blankPrefix;
	private static String soundKey;
	private static String emailLabel;
	private static String storeUrl;
	private static String levelCountKey;
	private static String firstButtonLabel;
	private static String secondButtonLabel;
	private static String registerPrompt;
	private static String helpUrl;
	private static String leaveMessage;
	private static String defaultTitle;
	/**
	 * Packed source of the constants table. It must be decoded before initConstants runs.
	 */
	private static String constantsData;

	static {
		// Order matters: initConstants reads constantsData, which initStrings fills, and title
		// needs defaultTitle.
		initStrings();
		initConstants();
		title = defaultTitle;
	}

	public GameScreen() {
		// Several fields receive a first value here and a second one later in the constructor, and
		// the later assignment is the one that holds.
		this.optionToggle = constants[1] != 0;
		this.animFrame = constants[6];
		this.jumpSpeed = constants[2];
		this.verticalVelocity = constants[1];
		this.offsetY10 = constants[7];
		this.horizontalSpeed = constants[4];
		this.pendingName = "";
		instance = this;
		this.twoPlayers = constants[1] != 0;
		// Picks a start level from the clock: milliseconds modulo 9 gives 0 to 8. Two table values
		// are excluded and replaced with constants[10].
		ByteTables.startLevel = (byte) (int) (System.currentTimeMillis() % 9L);
		if (ByteTables.startLevel == constants[8] || ByteTables.startLevel == constants[9]) {
			ByteTables.startLevel = (byte) constants[10];
		}

		World.setSoundOn(constants[4] != 0);
		World.scrollPos = constants[11];
		// Taller views use a different vertical target, chosen against a height threshold.
		if (GameView.viewHeight > constants[12]) {
			this.targetOffset = GameView.centerY - constants[13];
		} else {
			this.targetOffset = GameView.centerY - constants[14];
		}

		this.smoothOffset = constants[0];
		this.scrollX = GameView.viewWidth - constants[15];
		// Clamps the field width into the range [constants[16], constants[17]], so very narrow or
		// very wide views still get a usable width.
		if (this.scrollX < constants[16]) {
			this.scrollX = constants[16];
		}

		if (this.scrollX > constants[17]) {
			this.scrollX = constants[17];
		}

		this.baseY = GameView.centerY - GameScene2.centerX - constants[8];
		// On short views the stacking start is fixed instead of derived from the centre.
		if (GameView.viewHeight <= constants[18]) {
			this.baseY = constants[19];
		}

		this.nameField = new TextInput();
		this.nameField.title = StringTable.nameLabel;
		this.nameField.left = GameView.centerX - constants[19] - constants[20];
		this.nameField.top = this.baseY;
		this.nameField.width = this.scrollX;
		this.nameField.height = GameScene2.centerX + constants[2];
		this.nameField.cursorVisible = constants[4] != 0;
		this.nameField.setInputMode(constants[21]);
		// These static links are shared by every TextInput. They are set once the first field
		// exists and before the others are built.
		TextInput.midlet = GameMidlet.instance;
		TextInput.sharedResources = GameCanvas.instance;
		this.passwordField = new TextInput();
		this.passwordField.title = StringTable.passwordLabel;
		this.passwordField.left = GameView.centerX - constants[19] - constants[20];
		// The compound assignment moves baseY down one row and uses the new value as this field's
		// top, so each later field inherits the step.
		this.passwordField.top = (this.baseY += constants[22]);
		this.passwordField.width = this.scrollX;
		this.passwordField.height = GameScene2.centerX + constants[2];
		this.passwordField.cursorVisible = constants[1] != 0;
		this.passwordField.setInputMode(constants[2]);
		this.repeatField = new TextInput();
		this.repeatField.title = StringTable.repeatLabel;
		this.repeatField.left = GameView.centerX - constants[19] - constants[20];
		this.repeatField.top = (this.baseY += constants[22]);
		this.repeatField.width = this.scrollX;
		this.repeatField.height = GameScene2.centerX + constants[2];
		this.repeatField.cursorVisible = constants[1] != 0;
		this.repeatField.setInputMode(constants[2]);
		this.emailField = new TextInput();
		this.emailField.title = emailHint;
		this.emailField.left = GameView.centerX - constants[19] - constants[20];
		this.emailField.top = (this.baseY += constants[22]);
		this.emailField.width = this.scrollX;
		this.emailField.height = GameScene2.centerX + constants[2];
		this.emailField.cursorVisible = constants[1] != 0;
		this.emailField.setInputMode(constants[21]);
		this.optionToggle = constants[4] != 0;
		// Prefills the name and password fields from the profile. A stored name that starts with
		// blankPrefix counts as empty, so both fields are cleared instead.
		if (ProfileMenuScreen.playerName != null) {
			if (ProfileMenuScreen.playerName.startsWith(blankPrefix)) {
				this.nameField.setText("");
				this.passwordField.setText("");
			} else {
				this.nameField.setText(ProfileMenuScreen.playerName);
				this.passwordField.setText(ProfileMenuScreen.playerCode);
			}
		}

		this.selectedIndex = constants[1];
		this.okCommand = new MenuItem(StringTable.okLabel, this, constants[23], null);
		this.cancelCommand = new MenuItem(StringTable.optionOffLabel, this, constants[24], null);
		this.backCommand = new MenuItem(StringTable.backLabel, this, constants[25], null);
		new MenuItem(StringTable.continueLabel, this,
				constants[26], null);
		// The right command depends on the mode: Continue in two-field mode, Play in four-field
		// mode, each with its own event id.
		if (!this.twoPlayers) {
			this.rightTarget = this.continueCommand = new MenuItem(StringTable.continueLabel, this,
					constants[3], null);
		} else {
			this.rightTarget = this.continueCommand = new MenuItem(StringTable.playLabel, this,
					constants[5], null);
		}

		// On wide views after game over, the OK command takes the top slot and the left slot is
		// left empty. Otherwise OK sits left and focus starts on the name field.
		if (GameView.gameOver && GameView.viewWidth >= constants[27]) {
			this.leftTarget = null;
			this.topTarget = this.okCommand;
		} else {
			this.leftTarget = this.okCommand;
			this.topTarget = this.nameField.textPainter;
		}

	}

	// Decodes a stored string; the last two bytes hold a checksum of the decoded bytes.
	private static String DecodeString(byte[] data) {
		// The final two bytes are excluded from the payload: they hold the expected checksum.
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = "".getBytes();

		for (int i = 0; i < len; ++i) {
			out[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0x0F] & 0xFF))
					- (key[i & 0x0F] & 0xFF));
		}

		// The checksum is a rolling hash, sum = sum*31 + byte, kept to 16 bits. For decoded bytes
		// {1, 2} the sum goes 1, then 33, so hi = 0 and lo = 33.
		int sum = 0;
		for (int i = 0; i < len; ++i) {
			sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		int hi = (sum >> 8) & 0xFF;
		int lo = sum & 0xFF;
		// If either checksum byte differs from the stored pair, the result is an empty string
		// rather than an exception, so callers always get a non-null value.
		if (hi != (data[len] & 0xFF) || lo != (data[len + 1] & 0xFF)) {
			return "";
		}

		// The String constructor that takes a charset name throws a checked exception, and this
		// catch turns it into an empty result as well.
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Unpacks the constant table: every four characters form one int.
	private static void initConstants() {
		String data = constantsData;
		// Integer division drops any trailing one to three characters that do not make a full
		// group.
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; ++i) {
			// The four chars are shifted into big-endian positions and ORed together. The chars 0,
			// 0, 1, 2 give 1<<8 | 2 = 258.
			constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16
					| data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		storageKey = DecodeString(new byte[]{});
		registerModeLabel = DecodeString(new byte[]{});
		emailHint = DecodeString(new byte[]{});
		blankPrefix = DecodeString(new byte[]{});
		soundKey = DecodeString(new byte[]{});
		emailLabel = DecodeString(new byte[]{});
		storeUrl = DecodeString(new byte[]{});
		levelCountKey = DecodeString(new byte[]{51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12});
		firstButtonLabel = DecodeString(new byte[]{});
		secondButtonLabel = DecodeString(new byte[]{});
		registerPrompt = DecodeString(new byte[]{
				-51, 59, 92, 119, 114, 72, 67, 9, -22, -19,
				98, -39, -7, -47, -20, -84, -96, 120, 22, 11,
				67, 89, 21, 125, 33, 0, 50, 108, -22, -39,
				67, 45, 79, 124, -43, 87, -35, 113, -24, -88,
				20, 61, -34, -54, 106, 50, -101, -101, 74, 75,
				-45, -73, 48, -12, -75, -63, 92, 94, -110, -52,
				-110, 111, -26, 58, 118, -29, 11, 16, 48, -120,
				-68, 82, 38, 30, 21, -103, -65, 10, -59, -127,
				20, 104, 34, -89, 78, -39, 85, 97, -93, 110,
				25, -70, -41, 25, 10, 18, 76, 50, -115, 11,
				-128, 99, 38, 106, 32, 10, 2, 95, -42, -59,
				15, 25, 28, 98, -127, -38, 112, -77, -10, -62,
				-106, -74, -2, -66, -108});
		helpUrl = DecodeString(new byte[]{
				55, -84, 26, 38, -66, 63, -113, 21, 76, 107,
				85, 110, -7, -45, 108, 119, -6, 112, -25, -11,
				92, 110, 0, 127, 33, 46, -125, -71, 72, 2,
				73, 86, -120, 48, 112, -58, -120, 88, 63, -73,
				-47, 79, 38, -62, 65, 54, -103, -42, -103, -52,
				-121, 99, -26, -11, -93, -122, 12, -67, 18, 4,
				116, -50, 106});
		leaveMessage = DecodeString(new byte[]{});
		defaultTitle = DecodeString(new byte[]{});
		constantsData = DecodeString(new byte[]{
				74, -39, 75, 85, 5, -81, -29, -17, 32, -67,
				-61, -7, 107, 105, -49, -28, 95, -56, 127, -119,
				107, 56, -114, 1, 127, -115, 19, -37, 52, 100,
				-66, -9, -18, 125, -25, -71, -31, 11, -65, 20,
				-127, -32, -92, 36, -93, -119, 47, 74, -8, 104,
				22, 38, 90, -104, 46, -31, -100, 45, -77, -119,
				103, -39, 95, 26, 10, -64, -58, -42, -128, -40,
				30, -79, -32, -66, -125, -71, 43, 79, -113, 42,
				-97, -54, 63, -122, -80, 120, 12, -20, 48, 77,
				-45, -105, 59, 121, -65, -6, 123, -8, 102, -74,
				-97, 8, -66, 17, 13, -99, 35, 25, 84, 73,
				-17, -125, -6, 56, 86, 102, 25, 27, -99, 33,
				80, 20, -80, -25, -69, -103, 6, 23, -101, -104,
				6, 23, 0, -24, 94, -15, -120, 61, 67, 121,
				62, -23, 79, 106, 26, -92, -10, -58, 112, -59,
				14, -127, -16, -4, -109, -87, 27, -5, 5, 58,
				-81, 56, 100, 108, -96, 72, -2, 59, -64, 93,
				-29, -32, 75, 9, -81, 20, 127, -24, -106, -77,
				-48, 24, -82, 123, 16, -83, 51, 49, 123, 89,
				38, -79, 79, -40, 47, 47, 0, 40, -57, 123,
				96, -3, 0, 68, -7, -87, 15, -89, -38, 123,
				54, 6, 61, 58, -122, -63, -80, 56, -111, 46,
				-37, -7, -58, -119, -17, 120, -124, -8, -106, -120,
				62, -128, 78, 125, -93, -103, -8, 11, 12, 10,
				-65, 118, -99, -26, -112, 46, 66, -95, -48, -113,
				49, -126, 59, 4, -119, -105, 104, 24, -117, -124,
				5, -58, 123, 96});
	}

	@Override
	public final void enter() {
		// Creates the stored id record only once. Later entries find it present and keep the same
		// value.
		if (RMS.read(storageKey) == null) {
			RMS.write(storageKey, ProfileMenuScreen.buildRandomId());
		}

		this.smoothOffset = constants[0];
		this.twoPlayers = constants[1] != 0;
		World.viewHeight = GameView.viewHeight;
		// Coming from the mode that matches constants[2] loads level constants[1]. Any other
		// previous mode loads the level picked at construction.
		if (GameView.previousMode == constants[2]) {
			GameView.loadLevel(constants[1]);
		} else {
			GameView.loadLevel(ByteTables.startLevel);
		}

		super.enter();
		// Clears any screen that was waiting to be shown.
		if (World.pendingScreen != null) {
			World.pendingScreen = null;
		}

		// Only an existing menu is replaced with a fresh ScrollMenu. A null menu stays null.
		if (GameView.menu != null) {
			GameView.menu = new ScrollMenu();
		}

		GameView.soundEnabled = constants[1] != 0;
		this.rightTarget = this.continueCommand = new MenuItem(StringTable.continueLabel, this,
				constants[3], null);
		// Drops everything queued in World, so no work from before this entry runs afterwards.
		World.queue.removeAllElements();
	}

	@Override
	public final void deactivate() {
		super.deactivate();
	}

	@Override
	public final void refresh() {
		// Advances the scroll position and wraps it back to constants[11] once it passes a bound
		// that grows with the view width.
		if ((World.scrollPos += constants[4]) > GameView.viewWidth * constants[21] + constants[11]) {
			World.scrollPos = constants[11];
		}

		// Hidden fields are still updated in two-field mode only for name and password. The repeat
		// and email fields stay frozen until four-field mode.
		this.nameField.update();
		this.passwordField.update();
		if (this.twoPlayers) {
			this.repeatField.update();
			this.emailField.update();
		}

		if (this.targetOffset != this.smoothOffset) {
			// Moves by the gap shifted right by constants[4]. If that entry were 1, a gap of 10
			// would close by 5 on this frame and by 2 on the next.
			this.smoothOffset += this.targetOffset - this.smoothOffset >> constants[4];
		}

		// Picks the left and top commands each frame. After game over there is no left command.
		// Otherwise the mode decides, and in two-field mode the selected row decides too, with the
		// cancel label showing the toggle state.
		if (GameView.gameOver) {
			this.leftTarget = null;
			if (this.twoPlayers) {
				this.topTarget = this.backCommand;
			} else {
				this.topTarget = this.okCommand;
			}
		} else if (this.twoPlayers) {
			this.leftTarget = this.backCommand;
		} else if (this.selectedIndex == constants[2]) {
			this.leftTarget = this.cancelCommand;
			if (this.optionToggle) {
				this.leftTarget.label = StringTable.optionOnLabel;
			} else {
				this.leftTarget.label = StringTable.optionOffLabel;
			}
		} else {
			this.leftTarget = this.okCommand;
		}

		// A step of bounce motion. The sign of horizontalSpeed flips when the velocity reaches
		// zero or below, and again when the offset turns positive. The velocity is also reduced at
		// that second point, so each bounce can differ from the last.
		if (this.verticalVelocity >= 0) {
			this.offsetY10 += this.horizontalSpeed * this.verticalVelocity;
			this.verticalVelocity += this.horizontalSpeed * this.jumpSpeed;
			if (this.verticalVelocity <= 0) {
				this.horizontalSpeed = -this.horizontalSpeed;
			}

			if (this.offsetY10 > 0) {
				this.horizontalSpeed = -this.horizontalSpeed;
				this.verticalVelocity -= constants[2] * this.jumpSpeed;
			}
		}

		// Every constants[11] frames the next tip is chosen and re-wrapped to the view width less
		// constants[28].
		if (this.animFrame >= 0 && GameView.frameCounter % constants[11] == 0) {
			this.animFrame += constants[4];
			if (this.animFrame >= StringTable.tips.length) {
				this.animFrame = constants[1];
			}

			this.lines = BitmapFont.fontNormal.splitText(StringTable.tips[this.animFrame],
					GameView.viewWidth - constants[28]);
		}

	}

	@Override
	public final void handleClicks() {
		// Up and down keys move the selection. Going below 0 wraps to constants[21], and going
		// past constants[21] wraps to constants[1].
		if (GameView.pressedKeys[constants[2]]) {
			this.selectedIndex -= constants[4];
			if (this.selectedIndex < 0) {
				this.selectedIndex = constants[21];
			}
		} else if (GameView.pressedKeys[constants[40]]) {
			this.selectedIndex += constants[4];
			if (this.selectedIndex > constants[21]) {
				this.selectedIndex = constants[1];
			}
		}

		// After a move, the keys are cleared so one press moves only one row. Exactly one field
		// then gets its cursor flag from constants[4], and the top target follows it. adjust uses
		// these flags as keyboard focus.
		if (GameView.pressedKeys[constants[2]] || GameView.pressedKeys[constants[40]]) {
			GameView.clearKeys();
			if (this.selectedIndex == constants[4]) {
				this.nameField.cursorVisible = constants[1] != 0;
				this.passwordField.cursorVisible = constants[4] != 0;
				this.repeatField.cursorVisible = constants[1] != 0;
				this.emailField.cursorVisible = constants[1] != 0;
				this.topTarget = this.passwordField.textPainter;
			} else if (this.selectedIndex == 0) {
				this.nameField.cursorVisible = constants[4] != 0;
				this.passwordField.cursorVisible = constants[1] != 0;
				this.repeatField.cursorVisible = constants[1] != 0;
				this.emailField.cursorVisible = constants[1] != 0;
				this.topTarget = this.nameField.textPainter;
			} else {
				this.nameField.cursorVisible = constants[1] != 0;
				this.passwordField.cursorVisible = constants[1] != 0;
				// Rows beyond name and password get focus only in four-field mode. In two-field
				// mode no field is left with a cursor.
				if (this.twoPlayers) {
					if (this.selectedIndex == constants[2]) {
						this.repeatField.cursorVisible = constants[4] != 0;
						this.emailField.cursorVisible = constants[1] != 0;
						this.topTarget = this.repeatField.textPainter;
					} else if (this.selectedIndex == constants[21]) {
						this.emailField.cursorVisible = constants[4] != 0;
						this.repeatField.cursorVisible = constants[1] != 0;
						this.topTarget = this.emailField.textPainter;
					}
				}
			}
		}

		// Taps are hit-tested in order: name, then password, then the extra rows or the toggle
		// area.
		if (GameView.pointerDown) {
			if (GameView.isTapInRect(this.nameField.left, this.nameField.top,
					this.nameField.width, this.nameField.height)) {
				this.selectedIndex = constants[1];
			} else if (GameView.isTapInRect(this.passwordField.left, this.passwordField.top,
					this.passwordField.width, this.passwordField.height)) {
				this.selectedIndex = constants[4];
			} else {
				if (this.twoPlayers) {
					if (GameView.isTapInRect(this.repeatField.left, this.repeatField.top,
							this.repeatField.width, this.repeatField.height)) {
						this.selectedIndex = constants[2];
					} else if (GameView.isTapInRect(this.emailField.left, this.emailField.top,
							this.emailField.width, this.emailField.height)) {
						this.selectedIndex = constants[21];
					}
				} else if (GameView.isTapInRect(this.nameField.left - constants[19],
						GameView.centerY + constants[28], constants[13], constants[19])) {
					// Flips the toggle: when it is off, it takes bit 0 of constants[4], and when
					// on, bit 0 of constants[1].
					this.optionToggle = !this.optionToggle
							? (constants[4] & 1) != 0
							: (constants[1] & 1) != 0;
				}

				this.selectedIndex = constants[2];
			}
		}

		// The base class handles its own click logic first, then the keys are cleared so the next
		// frame sees no stale presses.
		super.handleClicks();
		GameView.clearKeys();
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		// Clears the whole view before drawing anything else.
		graphics.setColor(constants[1]);
		graphics.fillRect(constants[1], constants[1], GameView.viewWidth, GameView.viewHeight);
		int imageY = this.nameField.top - constants[29];
		// Short views move the image anchor down by 5 pixels.
		if (GameView.viewHeight <= constants[30]) {
			imageY += 5;
		}

		// When no dialog is open, the form is drawn. When one is open, only the rotating tip text
		// is drawn over the cleared view.
		if (GameView.activeDialog == null) {
			// The framed box is taller in four-field mode so it also covers the repeat and email
			// rows.
			if (this.twoPlayers) {
				PanelRenderer.drawFramedBox(GameView.centerX - constants[31],
						this.nameField.top - constants[32], constants[33], constants[34], graphics);
			} else {
				PanelRenderer.drawFramedBox(GameView.centerX - constants[31],
						this.nameField.top - constants[32], constants[33], constants[35], graphics);
			}

			// The background image is skipped on short views and while no image has been loaded.
			if (GameView.viewHeight > constants[18] && backgroundImage != null) {
				graphics.drawImage(backgroundImage, GameView.centerX, imageY - constants[2],
						constants[21]);
			}

			this.nameField.paint(graphics);
			this.passwordField.paint(graphics);
			if (this.twoPlayers) {
				this.repeatField.paint(graphics);
				this.emailField.paint(graphics);
			}

			// Restores a full-view clip before the labels, which are drawn outside the field
			// rectangles.
			graphics.setClip(constants[1], constants[1], GameView.viewWidth, GameView.viewHeight);
			// On wide views an empty field shows its label inside the box, in bold while that
			// field has focus. Narrow views use shorter hints placed to the left instead.
			if (GameView.viewWidth > constants[12]) {
				if (this.nameField.getText().equals("")) {
					if (!this.nameField.cursorVisible) {
						BitmapFont.fontSmall.drawText(graphics, StringTable.nameLabel,
								this.nameField.left + constants[8],
								this.nameField.top + constants[36], constants[1]);
					} else {
						BitmapFont.fontBoldSmall.drawText(graphics, StringTable.nameLabel,
								this.nameField.left + constants[8],
								this.nameField.top + constants[36], constants[1]);
					}
				}

				if (this.passwordField.getText().equals("")) {
					if (!this.passwordField.cursorVisible) {
						BitmapFont.fontSmall.drawText(graphics, StringTable.passwordLabel,
								this.passwordField.left + constants[8],
								this.passwordField.top + constants[36], constants[1]);
					} else {
						BitmapFont.fontBoldSmall.drawText(graphics, StringTable.passwordLabel,
								this.passwordField.left + constants[8],
								this.passwordField.top + constants[36], constants[1]);
					}
				}

				if (this.twoPlayers) {
					if (this.repeatField.getText().equals("")) {
						if (!this.repeatField.cursorVisible) {
							BitmapFont.fontSmall.drawText(graphics, StringTable.repeatPart,
									this.repeatField.left + constants[8],
									this.repeatField.top + constants[36], constants[1]);
							BitmapFont.fontSmall.drawText(graphics, StringTable.passwordLabel,
									this.repeatField.left + constants[37],
									this.repeatField.top + constants[36], constants[1]);
						} else {
							BitmapFont.fontBoldSmall.drawText(graphics, StringTable.repeatPart,
									this.repeatField.left + constants[8],
									this.repeatField.top + constants[36], constants[1]);
							BitmapFont.fontBoldSmall.drawText(graphics, StringTable.passwordLabel,
									this.repeatField.left + constants[37],
									this.repeatField.top + constants[36], constants[1]);
						}
					}

					if (this.emailField.getText().equals("")) {
						if (!this.emailField.cursorVisible) {
							BitmapFont.fontSmall.drawText(graphics, emailLabel,
									this.emailField.left + constants[8],
									this.emailField.top + constants[8], constants[1]);
						} else {
							BitmapFont.fontBoldSmall.drawText(graphics, emailLabel,
									this.emailField.left + constants[8],
									this.emailField.top + constants[8], constants[1]);
						}
					}
				}
			} else {
				if (this.nameField.getText().equals("")) {
					BitmapFont.fontSmall.drawText(graphics, StringTable.nameHint,
							this.nameField.left - constants[22],
							this.nameField.top + constants[36], constants[1]);
				}

				if (this.passwordField.getText().equals("")) {
					BitmapFont.fontSmall.drawText(graphics, StringTable.passwordHint,
							this.passwordField.left - constants[22],
							this.passwordField.top + constants[36], constants[1]);
				}

				// On narrow views in four-field mode, the repeat and email hints are drawn whether
				// or not those fields hold text.
				if (this.twoPlayers) {
					BitmapFont.fontSmall.drawText(graphics, StringTable.repeatHint,
							this.repeatField.left - constants[22],
							this.repeatField.top - constants[4], constants[1]);
					BitmapFont.fontSmall.drawText(graphics, StringTable.passwordHint,
							this.repeatField.left - constants[22],
							this.repeatField.top + constants[38], constants[1]);
					BitmapFont.fontSmall.drawText(graphics, emailLabel,
							this.emailField.left - constants[22],
							this.emailField.top + constants[8], constants[1]);
				}
			}
		} else if (this.lines != null) {
			// Each tip line is drawn outlined, centred on half the view width and spaced
			// constants[39] apart below the box top.
			for (int lineIndex = constants[1]; lineIndex < this.lines.length; ++lineIndex) {
				BitmapFont.fontNormal.drawOutlined(graphics, this.lines[lineIndex],
						GameView.viewWidth / constants[2],
						this.nameField.top - constants[32] + lineIndex * constants[39], constants[2],
						BitmapFont.fontBoldSmall);
			}
		}

		super.render(graphics);
	}

	public static GameScreen getInstance() {
		return instance;
	}

	/**
	 * Re-enters the screen in the mode set by constants[4]. Unlike enter, it does not touch the
	 * stored id or clear World.queue, and its right command uses registerModeLabel.
	 */
	public final void restart(boolean value) {
		this.twoPlayers = constants[4] != 0;
		this.smoothOffset = constants[0];
		World.viewHeight = GameView.viewHeight;
		if (GameView.previousMode == constants[2]) {
			GameView.loadLevel(constants[1]);
		} else {
			GameView.loadLevel(ByteTables.startLevel);
		}

		super.enter();
		if (World.pendingScreen != null) {
			World.pendingScreen = null;
		}

		if (GameView.menu != null) {
			GameView.menu = new ScrollMenu();
		}

		GameView.soundEnabled = constants[1] != 0;
		this.rightTarget = this.continueCommand = new MenuItem(registerModeLabel, this,
				constants[5], null);
	}

	private void finishGame(String name) {
		// Shows the connecting dialog and then the connected dialog around reportScore. It then
		// sends the default packet before the name, password and email strings.
		GameMidlet.message = GameMidlet.recordValues[constants[1]];
		GameView.showDialog(StringTable.connectingMsg);
		GameView.reportScore(constants[21]);
		GameView.showDialog(StringTable.connectedMsg);
		MessagePacketSender.getInstance().sendDefaults();
		MessagePacketSender.getInstance().sendTripleString(name, this.passwordField.getText(),
				this.emailField.getText());
	}

	private static void setSoundEnabled(boolean enabled) {
		GameView.soundEnabled = enabled;
		// Stores the sound choice under soundKey as one of two table values, so the setting
		// outlasts the session.
		RMS.writeInt(soundKey, enabled ? constants[4] : constants[2]);
	}

	@Override
	public final void onEvent(int eventId, Object data) {
		switch (eventId) {
			// Switches to four-field mode, focuses the name field and makes the right command
			// Play.
			case 1002 :
				this.twoPlayers = constants[4] != 0;
				this.repeatField.cursorVisible = constants[1] != 0;
				this.emailField.cursorVisible = constants[1] != 0;
				this.passwordField.cursorVisible = constants[1] != 0;
				this.nameField.cursorVisible = constants[4] != 0;
				this.topTarget = this.nameField.textPainter;
				this.rightTarget = new MenuItem(StringTable.playLabel, this, constants[41], null);
				break;
			case 1003 :
				// A failed platform request is ignored and the screen stays as it is.
				try {
					GameMidlet.instance.platformRequest(storeUrl);
				} catch (Exception e) {
					;
				}
				break;
			case 1004 :
				SyncVector items = new SyncVector();
				// The stored count chooses between the profile and register entries. Neither
				// appears after game over, and the exit entry is added only while this screen is
				// current.
				int levelCount = RMS.readInt(levelCountKey);
				if (!GameView.gameOver) {
					if (levelCount == constants[4]) {
						items.addElement(new MenuItem(StringTable.profileLabel, this,
								constants[42], null));
					} else {
						items.addElement(new MenuItem(StringTable.registerLabel, this,
								constants[43], null));
					}
				}

				items.addElement(new MenuItem(StringTable.helpLabel, this, constants[44], null));
				if (GameView.currentScreen == this) {
					items.addElement(new MenuItem(StringTable.exitLabel, this, constants[45], null));
				}

				GameView.menu.setItems(items);
				break;
			case 1005 :
				GameView.showConfirm(StringTable.confirmTitle, new MenuItem(firstButtonLabel, this,
						constants[46], null), new MenuItem(secondButtonLabel, this,
								constants[47], null));
				break;
			case 1006 :
				GameView.showConfirm(StringTable.leaveTitle, new MenuItem(StringTable.yesLabel, this,
						constants[48], null), new MenuItem(StringTable.noLabel,
								GameView.getInstance(), constants[49], null));
				break;
			case 1009 :
				RMS.clear();
				break;
			case 2000 :
				// The name and code are passed on only when both fields hold text. The keyboard is
				// cleared either way.
				if (!this.nameField.getText().equals("")
						&& !this.passwordField.getText().equals("")) {
					ProfileMenuScreen.pendingName = this.nameField.getText();
					ProfileMenuScreen.pendingCode = this.passwordField.getText();
				}

				GameView.keyboard.clear();
				break;
			case 2001 :
				if (this.optionToggle) {
					this.optionToggle = constants[1] != 0;
				} else {
					this.optionToggle = constants[4] != 0;
				}
				break;
			case 2002 :
				// Validation stops at the first failure, checking in order: empty name, any
				// character TextInput rejects, empty password, empty repeat, length, then
				// mismatch.
				if (this.nameField.getText().equals("")) {
					GameView.showAlert(StringTable.nameRequiredMsg);
				} else {
					char[] chars = this.nameField.getText().toCharArray();

					for (int index = constants[1]; index < chars.length; ++index) {
						if (!TextInput.isInputChar(chars[index])) {
							GameView.showAlert(StringTable.nameInvalidMsg);
							return;
						}
					}

					if (this.passwordField.getText().equals("")) {
						GameView.showAlert(StringTable.passwordRequiredMsg);
					} else if (this.repeatField.getText().equals("")) {
						GameView.showAlert(StringTable.repeatRequiredMsg);
					} else {
						this.repeatField.getText().equals("");
						if (this.nameField.getText().length() < constants[8]) {
							GameView.showAlert(StringTable.passwordShortMsg);
						} else if (!this.passwordField.getText().equals(this.repeatField.getText())) {
							GameView.showAlert(StringTable.passwordMismatchMsg);
						} else if (!this.emailField.getText().equals("")) {
							GameView.confirmDialog.setText(StringTable.playerLabels[constants[1]]
									+ " " + this.nameField.getText() + ", "
									+ StringTable.playerLabels[constants[4]],
									new MenuItem(StringTable.yesLabel, this, constants[50], null), null,
									new MenuItem(StringTable.noLabel, GameView.instance,
											constants[49], null));
							GameView.activeDialog = GameView.confirmDialog;
						} else {
							GameView.showConfirm(registerPrompt, new MenuItem(StringTable.sendLabel,
									this, constants[51], null), new MenuItem(StringTable.noLabel,
											GameView.instance, constants[49], null));
						}
					}
				}
				break;
			case 2003 :
				GameMidlet.openLinkAndExit(helpUrl);
				break;
			case 2004 :
				GameView.singleChoiceInput.show(StringTable.emailPrompt, new MenuItem(
						StringTable.okLabel, this, constants[52], null), constants[1]);
				break;
			case 2005 :
				GameView.showConfirm(leaveMessage, new MenuItem(StringTable.okLabel, this,
						constants[53], null), new MenuItem(StringTable.noLabel,
								GameView.instance, constants[49], null));
				break;
			case 3000 :
				// Events 3000 and 3001 store the two opposite sound settings, and both clear the
				// input fields afterwards.
				setSoundEnabled(constants[1] != 0);
				GameView.clearInputFields();
				break;
			case 3001 :
				setSoundEnabled(constants[4] != 0);
				GameView.clearInputFields();
				break;
			// Events 4000 and 4001 both send the entered name in the same way.
			case 4000 :
				this.finishGame(this.nameField.getText());
				break;
			case 4001 :
				this.finishGame(this.nameField.getText());
				break;
			case 10021 :
				// Returns to two-field mode with focus on the name field and restores the Continue
				// command built earlier.
				this.twoPlayers = constants[1] != 0;
				this.repeatField.cursorVisible = constants[1] != 0;
				this.passwordField.cursorVisible = constants[1] != 0;
				this.nameField.cursorVisible = constants[4] != 0;
				this.topTarget = this.nameField.textPainter;
				this.rightTarget = this.continueCommand;
				break;
			case 10041 :
				// Events 10041 and 10042 store one of two counts under levelCountKey. On the next
				// 1004 menu build, that count chooses between the profile and register entries.
				RMS.writeInt(levelCountKey, constants[1]);
				GameView.showAlertAt(StringTable.updateMessage, constants[54], null);
				break;
			case 10042 :
				RMS.writeInt(levelCountKey, constants[4]);
				GameView.showAlertAt(StringTable.updateMessage, constants[54], null);
				break;
			case 10061 :
				GameView.clearInputFields();
				// Saves the score before the MIDlet is told it is destroyed, since nothing runs
				// after notifyDestroyed.
				ScoreScreen.saveScore(constants[6]);
				GameMidlet.instance.notifyDestroyed();
				break;
			case 20041 :
				// An empty entry gives the name-required alert. Otherwise the send confirmation
				// leads to 200421 or 200422.
				this.pendingName = GameView.singleChoiceInput.option.getText().toString();
				GameView.clearInputFields();
				if (this.pendingName.equals("")) {
					GameView.showAlert(StringTable.nameRequiredMsg);
				} else {
					GameView.showConfirm(StringTable.sendConfirmTitle, new MenuItem(
							StringTable.confirmSendLabel, this, constants[55], null), new MenuItem(
									StringTable.noLabel, this, constants[56], null));
				}
				break;
			case 20051 :
				World.getPanel().refreshPanel();
				break;
			case 20052 :
				GameMidlet.openLinkAndExit(helpUrl);
				break;
			case 200421 :
				// The send uses the copy held in pendingName, not the text field.
				GameView.clearInputFields();
				String name = this.pendingName;
				GameMidlet.message = GameMidlet.recordValues[constants[1]];
				GameView.showDialog(StringTable.connectingMsg);
				GameView.reportScore(constants[4]);
				GameView.showDialog(StringTable.sentTitle);
				MessagePacketSender.getInstance().sendStringB(name);
				break;
			case 200422 :
				GameView.showAlert(
						StringTable.format(StringTable.sendFailedFormat, this.pendingName));
		}

	}

	@Override
	public final void adjust(int keyCode) {
		// Keys go to the first focused field, in the order name, password, repeat, email. The
		// repeat and email fields are reachable only in four-field mode.
		if (this.nameField.cursorVisible) {
			this.nameField.handleKey(keyCode);
		} else if (this.passwordField.cursorVisible) {
			this.passwordField.handleKey(keyCode);
		} else if (this.twoPlayers && this.repeatField.cursorVisible) {
			this.repeatField.handleKey(keyCode);
		} else if (this.twoPlayers && this.emailField.cursorVisible) {
			this.emailField.handleKey(keyCode);
		}

		super.adjust(keyCode);
	}
    /** The automatic step has nothing left to do: the running task ends and the next queued one may start. */
    public static void showMenu() {
        Session.onArrived();
    }
    public static ScrollMenu popup;
    public static boolean showSuffix;
    /** The play time is up (ActionLabel): the running task ends. */
    public static void leave(boolean done) {
        // Without an active task the call does nothing.
        if (Session.activeTask != null) {
            Session.activeTask.finish(done);
        }
    }
    /** False: the game keeps no CountdownItem to use here. */
    public static boolean hasItem(int p0) {
        return false;
    }
    /** None: no list of the game holds a CountdownItem to find. */
    public static CountdownItem getItem(int p0) {
        return null;
    }
    /** False: the hunt's return check (then exitLevel) has no test the game defines. */
    public static boolean isLoaded() {
        return false;
    }
    /** 0: the count the return check reads (see isLoaded). */
    public static int getCount() {
        return 0;
    }
    public static boolean pendingFlag;
}
