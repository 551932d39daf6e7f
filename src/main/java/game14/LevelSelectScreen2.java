/*
 * Runs a start menu where the player picks a level, logs in with saved or pending credentials or
 * goes on as a guest, and sees an optional alarm clock. Static setup decodes the string keys,
 * unpacks the integer table and loads the saved name and password from RMS. show() lays out the
 * menu, builds the shared widgets once, picks a guest or logged-in label set, restores the last
 * level and stores a seed if none exists. paint(), handleInput() and reset() draw, move and fire
 * the selection and update the alarm and scroll state, while handle() receives widget actions.
 * Level changes write into the parallel GameMidlet arrays and are stored in RMS by both index and
 * name.
 */
package game14;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Menu widgets and the level-list widgets built in handle both send their action ids back here
 * through the Handler interface.
 */
public final class LevelSelectScreen2 extends MenuScreen3 implements Handler {
	/**
	 * Last applied level; restoreSelection also uses it to hold the raw index read from RMS before
	 * checking its range.
	 */
	private static int levelIndex;
	public static String password;
	/**
	 * Pending credentials wait here until action 1003 or 10001 copies them into userName and
	 * password, writes them to RMS and clears them back to "".
	 */
	public static String pendingPassword;
	public static String userName;
	public static String pendingUserName;
	/**
	 * Focused row; it indexes both labels and the matching menuGroups array, so all three must
	 * keep the same length.
	 */
	private int selectedIndex;
	private static boolean busy;
	/**
	 * The four menu widgets are static and built only on the first show, so later instances reuse
	 * them together with their first labels.
	 */
	private static Widget menuFirst;
	private static Widget menuSecond;
	private static Widget menuThird;
	private static Widget menuFourth;
	private int menuX;
	private int menuY;
	private int itemWidth;
	private int itemHeight;
	private static String[] labels;
	/**
	 * Widget for the focused row, refreshed by reset and fired by the select key in handleInput.
	 */
	private static Widget selectedItem;
	/**
	 * Two layouts: slot 0 for the guest label set, slot 1 for the logged-in set, whose first entry
	 * is menuFourth.
	 */
	private static Widget[][] menuGroups;
	private static int guard;
	/**
	 * Integer table unpacked from constantData; almost every index, size, color and key code in
	 * this class comes from it.
	 */
	private static int[] constants;
	private static String lastLevelKey;
	private static String savedIndexKey;
	private static String initFlagKey;
	private static String titleKey;
	private static String backCommandKey;
	private static String seedKey;
	private static String guestPrefix;
	private static String timeZoneId;
	private static String alarmLabelPrefix;
	private static String timeLabelPrefix;
	private static String failureTitle;
	private static String backLabel;
	private static String userNameKey;
	private static String passwordKey;
	private static String constantData;

	static {
		// initStrings must run first because it fills constantData, which initConstants42 reads;
		// the table must exist before busy is set below.
		initStrings();
		initConstants42();
		// A name or password missing from RMS comes back as null and is replaced with "" further
		// down, so later equals calls never see null.
		userName = RMS.readString(userNameKey);
		password = RMS.readString(passwordKey);
		pendingUserName = "";
		pendingPassword = "";
		busy = constants[1] != 0;
		menuFirst = null;
		menuSecond = null;
		menuFourth = null;
		menuThird = null;
		selectedItem = null;
		menuGroups = null;
		if (userName == null) {
			userName = "";
		}

		if (password == null) {
			password = "";
		}
	}

	/**
	 * Builds the seed by appending the decimal text of one Trig.randomRange result per loop pass;
	 * show stores it once under seedKey.
	 */
	public static String generateSeed() {
		// opaque guard, never true
		if (guard != guard) {
		}

		String seed = "";

		// The number of pieces is constants[31] minus constants[1]; when the start is not below
		// the end the result is "".
		for (int i = constants[1]; i < constants[31]; ++i) {
			String digit = Integer.toString(Trig.randomRange(constants[1], constants[35]));
			seed = seed + digit;
		}

		return seed;
	}

	public static boolean isGuest() {
		if (guard != guard) {
		}

		// A name that starts with guestPrefix or is empty counts as guest and yields the
		// constants[2] flag; a null name falls to the other branch.
		if (userName != null && (userName.startsWith(guestPrefix) || userName.equals(""))) {
			return constants[2] != 0;
		} else {
			return constants[1] != 0;
		}
	}

	public static void restoreSelection() {
		if (guard != guard) {
		}

		// Matching by name first keeps the right level even if the order of levelNames changes
		// between runs.
		String lastLevel = RMS.readString(lastLevelKey);
		int index = constants[0];
		if (lastLevel != null && !lastLevel.isEmpty()) {
			for (int i = constants[1]; i < GameMidlet.levelNames.length; ++i) {
				if (GameMidlet.levelNames[i].equals(lastLevel)) {
					index = i;
					break;
				}
			}
		}

		// fall back to the stored index when the saved name is unknown
		if (index < 0) {
			levelIndex = RMS.readInt(savedIndexKey);
			// Only indexes from 0 up to the last valid position (length minus constants[2]) are
			// accepted; anything else falls back to constants[1].
			if (levelIndex >= 0 && levelIndex <= GameMidlet.levelNames.length - constants[2]) {
				index = levelIndex;
			} else {
				index = constants[1];
			}
		}

		applyLevel(index);
	}

	/**
	 * Adds a leading "0" when the value is below constants[15], so clock and alarm parts keep a
	 * fixed width.
	 */
	private static String padTwo(int value) {
		if (guard != guard) {
		}

		return value < constants[15] ? "0" + String.valueOf(value) : String.valueOf(value);
	}

	/**
	 * Stores the level name after applyLevel has stored the index, so restoreSelection can find
	 * the level by either key.
	 */
	public static void chooseLevel(int index) {
		if (guard != guard) {
		}

		applyLevel(index);
		RMS.writeString(lastLevelKey, GameMidlet.levelNames[levelIndex]);
	}

	/**
	 * index must be valid for levelPaths, levelIds, levelFlags and selections, which are read at
	 * the same position; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	private static void applyLevel(int index) {
		if (guard != guard) {
		}

		// A live server connection is closed before the level changes, so no session stays open on
		// the previous level.
		if (SocketClient.getInstance().isConnected()) {
			SocketClient.getInstance().shutdown();
		}

		levelIndex = index;
		RMS.writeInt(savedIndexKey, levelIndex);
		GameMidlet.currentLevelPath = GameMidlet.levelPaths[levelIndex];
		GameMidlet.currentLevelId = GameMidlet.levelIds[levelIndex];
		GameMidlet.currentLevelFlag = GameMidlet.levelFlags[levelIndex];
		EncodedStrings.setMode(constants[1]);
		// dialogList may not exist yet, so the list cursor is synced only when it does.
		if (GameScreen.dialogList != null) {
			GameScreen.dialogList.selectedIndex = GameMidlet.selections[levelIndex];
		}

	}

	/**
	 * show later sets selectedIndex to constants[1], so this starting value only lasts until the
	 * first show.
	 */
	public LevelSelectScreen2() {
		selectedIndex = constants[0];
	}

	@Override
	public final void show() {
		if (guard != guard) {
		}

		// A negative stored value is replaced with constants[1], so the flag exists from then on.
		if (RMS.readInt(initFlagKey) < 0) {
			RMS.writeInt(initFlagKey, constants[1]);
		}

		World.viewHeight = GameScreen.screenHeight;
		if (GameScreen.mapType == constants[3]) {
			GameScreen.loadBackground(constants[1]);
		} else {
			GameScreen.loadBackground(TileMap.soundId);
		}

		super.show();
		if (World.pendingMessage != null) {
			World.pendingMessage = null;
		}

		// Picks a pseudo-random value from the clock: 1234567 ms gives 1234567 % 9 = 1; two values
		// from the table are then swapped for constants[6].
		TileMap.soundId = (byte) ((int) (System.currentTimeMillis() % 9L));
		if (TileMap.soundId == constants[4] || TileMap.soundId == constants[5]) {
			TileMap.soundId = (byte) constants[6];
		}

		World.setSoundEnabled(constants[2] != 0);
		World.scrollOffset = constants[7];
		itemWidth = constants[8];
		itemHeight = constants[9];
		// Smaller row sizes are used on screens whose width equals constants[10] or whose height
		// is at most constants[11].
		if (GameScreen.screenWidth == constants[10] || GameScreen.screenHeight <= constants[11]) {
			itemWidth = constants[12];
			itemHeight = constants[13];
		}

		// Screen and item size are each divided by constants[3] before subtracting, so the result
		// can differ by one from dividing their difference.
		menuX = GameScreen.screenWidth / constants[3] - itemWidth / constants[3];
		menuY = GameScreen.screenHeight / constants[3] - itemHeight / constants[3];
		if (GameScreen.screenHeight <= constants[14]) {
			menuY -= constants[15];
		}

		// The back and title widgets are rebuilt on every show, unlike the static menu widgets
		// below.
		bottomItem = new Widget(titleKey, GameScreen.instance, constants[16], (SyncVector) null);
		leftItem = new Widget(backCommandKey, this, constants[17], (SyncVector) null);
		topItem = null;
		selectedIndex = constants[1];
		if (GameScreen.noSession && GameScreen.screenWidth >= constants[18]) {
			bottomItem.posX = GameScreen.screenWidth / constants[3] + constants[19];
		}

		// Labels are empty when there is no session; the text shown comes from labels in paint,
		// not from these widgets.
		if (menuFirst == null) {
			menuFirst = new Widget(GameScreen.noSession ? "" : EncodedStrings.startLabel, this, constants[20],
					(SyncVector) null);
			menuSecond = new Widget(GameScreen.noSession ? "" : EncodedStrings.startLabel, this, constants[21],
					(SyncVector) null);
			menuThird = new Widget(GameScreen.noSession ? "" : EncodedStrings.startLabel, this, constants[22],
					(SyncVector) null);
			menuFourth = new Widget(GameScreen.noSession ? "" : EncodedStrings.startLabel, this, constants[23],
					(SyncVector) null);
			// Group 0 holds first, second and third; group 1 puts menuFourth in front of the same
			// three, so widget i of each group lines up with row i of the label set chosen below.
			Widget[][] groups = new Widget[constants[3]][];
			int groupIndex = constants[1];
			Widget[] group = new Widget[constants[24]];
			group[constants[1]] = menuFirst;
			group[constants[2]] = menuSecond;
			group[constants[3]] = menuThird;
			groups[groupIndex] = group;
			groupIndex = constants[2];
			group = new Widget[constants[6]];
			group[constants[1]] = menuFourth;
			group[constants[2]] = menuFirst;
			group[constants[3]] = menuSecond;
			group[constants[24]] = menuThird;
			groups[groupIndex] = group;
			menuGroups = groups;
		}

		// Reads as (saved name present) OR (pending name present), so a pending login also gets
		// the four-row layout.
		if (userName != null && !userName.equals("") || !pendingUserName.equals("")) {
			String[] loggedInLabels = new String[constants[6]];
			loggedInLabels[constants[1]] = EncodedStrings.userLabel;
			loggedInLabels[constants[2]] = EncodedStrings.playLabel;
			loggedInLabels[constants[3]] = EncodedStrings.accountLabel;
			loggedInLabels[constants[24]] = EncodedStrings.levelLabel;
			labels = loggedInLabels;
		} else {
			String[] guestLabels = new String[constants[24]];
			guestLabels[constants[1]] = EncodedStrings.playLabel;
			guestLabels[constants[2]] = EncodedStrings.accountLabel;
			guestLabels[constants[3]] = EncodedStrings.levelLabel;
			labels = guestLabels;
		}

		// restoreSelection also writes savedIndexKey, which paint reads to show the level name.
		restoreSelection();
		// The seed is created only when none is stored, so it stays the same across launches.
		if (RMS.readString(seedKey) == null) {
			RMS.writeString(seedKey, generateSeed());
		}

	}

	@Override
	public final void paint(ScaledGraphics graphics) {
		if (guard != guard) {
		}

		// Clears the whole screen before the icon and rows are drawn.
		graphics.setColor(constants[1]);
		graphics.fillRect(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
		if (MenuScreen.icon != null) {
			graphics.drawImage(MenuScreen.icon,
					GameScreen.centerX - MenuScreen.icon.getWidth() / constants[3],
					menuY + constants[15] - MenuScreen.icon.getHeight() / constants[3], constants[1]);
		}

		// With a session, a list cursor equal to constants[0] is moved to constants[1] before rows
		// are drawn.
		if (!GameScreen.noSession && GameScreen.dialogList.selectedIndex == constants[0]) {
			GameScreen.dialogList.selectedIndex = constants[1];
		}

		// Rows are spaced constants[26] apart from baseY; handleInput uses the same spacing to
		// turn a touch position into a row.
		int baseY = menuY + constants[25];

		int row;
		for (row = constants[1]; row < labels.length; ++row) {
			graphics.setColor(FrameRenderer.highlightColor);
			graphics.fillRect(menuX + constants[15], baseY + row * constants[26],
					itemWidth - constants[27], constants[28]);
			FrameRenderer.drawFrameBorder(menuX + constants[15],
					baseY + row * constants[26], itemWidth - constants[27],
					constants[28], graphics);
			// The focused row is painted a second time in darkColor over the normal row.
			if (row == selectedIndex) {
				graphics.setColor(FrameRenderer.darkColor);
				graphics.fillRect(menuX + constants[15],
						baseY + row * constants[26], itemWidth - constants[27],
						constants[28]);
				FrameRenderer.drawFrameBorder(menuX + constants[15],
						baseY + row * constants[26], itemWidth - constants[27],
						constants[28], graphics);
			}

			if (row < labels.length) {
				// In the guest set the level label sits at slot constants[3], so only that row
				// gets the current level name appended.
				if (userName.equals("") && pendingUserName.equals("")) {
					if (row == constants[3]) {
						// The index comes from RMS rather than levelIndex; a stored value outside
						// levelNames would throw here.
						String levelName = GameMidlet.levelNames[RMS
								.readInt(savedIndexKey)];
						BitmapFont.plainFont.drawText(graphics, labels[row] + levelName,
								menuX + itemWidth / constants[3],
								baseY + row * constants[26] + constants[29],
								constants[3]);
					} else {
						BitmapFont.plainFont.drawText(graphics, labels[row],
								menuX + itemWidth / constants[3],
								baseY + row * constants[26] + constants[29],
								constants[3]);
					}
				} else if (row == 0) {
					// The first logged-in row shows ": name" using the pending name if there is
					// one, otherwise the saved name, and nothing for names starting with
					// guestPrefix.
					BitmapFont.plainFont.drawText(
							graphics,
							labels[row]
									+ (!pendingUserName.equals("") ? ": "
											+ pendingUserName
											: (userName.startsWith(guestPrefix) ? ""
													: ": " + userName)),
							menuX + itemWidth / constants[3],
							baseY + row * constants[26] + constants[29],
							constants[3]);
				} else if (row == constants[24]) {
					String levelName = GameMidlet.levelNames[RMS
							.readInt(savedIndexKey)];
					BitmapFont.plainFont.drawText(graphics, labels[row] + levelName,
							menuX + itemWidth / constants[3],
							baseY + row * constants[26] + constants[29],
							constants[3]);
				} else {
					BitmapFont.plainFont.drawText(graphics, labels[row], menuX
							+ itemWidth / constants[3], baseY + row
							* constants[26] + constants[29], constants[3]);
				}
			}
		}

		// Arrows are hidden while an overlay is open so they do not draw over it.
		if (GameScreen.activeOverlay == null) {
			FrameRenderer.drawSelectionArrows(graphics, leftItem, topItem,
					bottomItem);
		}

		// The clock is drawn only while the alarm is active and set to a non-negative hour, and no
		// overlay is shown.
		if (Settings2.clockEnabled && Settings2.alarmActive
				&& Settings2.alarmHour >= 0
				&& GameScreen.activeOverlay == null) {
			Calendar calendar;
			(calendar = Calendar.getInstance()).setTimeZone(TimeZone
					.getTimeZone(timeZoneId));
			String alarmText = padTwo(Settings2.alarmHour) + ":"
					+ padTwo(Settings2.alarmMinute);
			// The time shown is built from three calendar fields chosen by constants[30], [31] and
			// [32], each padded to two places.
			String clockText = padTwo(calendar.get(constants[30])) + ":"
					+ padTwo(calendar.get(constants[31])) + ":"
					+ padTwo(calendar.get(constants[32]));
			BitmapFont.whiteFont.drawTextWithShadow(graphics,
					alarmLabelPrefix.concat(String.valueOf(alarmText)), constants[4],
					constants[4], constants[1],
					BitmapFont.blackFont);
			BitmapFont.whiteFont.drawTextWithShadow(graphics,
					timeLabelPrefix.concat(String.valueOf(clockText)), constants[4],
					constants[33], constants[1],
					BitmapFont.blackFont);
		}

		// The base class paints last, so its content is drawn over this menu.
		super.paint(graphics);
	}

	/**
	 * Sets screen state constants[4] only when the socket is not connected, then always returns to
	 * the main menu.
	 */
	private void dismissDialog() {
		if (guard != guard) {
		}

		if (!SocketClient.getInstance().connected) {
			GameScreen.setScreenState(constants[4]);
		}

		GameScreen.openMainMenu();
	}

	/**
	 * Level-list ids start at constants[36], so they cannot collide with the fixed action ids in
	 * the switch.
	 */
	@Override
	public final void handle(int action, Object source) {
		if (guard != guard) {
		}

		// actions from constants[36] upward pick a level from the list
		if (action >= constants[36]) {
			if (SocketClient.getInstance().isConnected()) {
				SocketClient.getInstance().shutdown();
			}

			// Reverses the id built in case 1002: id 36-offset plus 2 gives level 2. Unlike
			// applyLevel this path leaves levelIndex and the EncodedStrings mode unchanged.
			int chosen = action - constants[36];
			GameScreen.dialogList.wrapEnabled = constants[1] != 0;
			GameMidlet.currentLevelPath = GameMidlet.levelPaths[chosen];
			GameMidlet.currentLevelId = GameMidlet.levelIds[chosen];
			GameMidlet.currentLevelFlag = GameMidlet.levelFlags[chosen];
			RMS.writeInt(savedIndexKey, chosen);
			RMS.writeString(lastLevelKey, GameMidlet.levelNames[chosen]);
			GameScreen.dialogList.selectedIndex = chosen;
		} else {
			switch (action) {
				// A guest with a saved name is warned first; its user button comes back as
				// constants[37], cancel goes to GameScreen.instance.
				case 1000 :
					if (isGuest() && !userName.equals("")) {
						GameScreen.showWithTwoActions(
								EncodedStrings.guestWarning,
								new Widget(EncodedStrings.userLabel, this,
										constants[37], (SyncVector) null),
								new Widget(EncodedStrings.cancelLabel,
										GameScreen.instance,
										constants[38], (SyncVector) null));
					} else {
						dismissDialog();
						// The fixed name "-1" is sent with failureTitle as the password field.
						ServerSender.getInstance().sendLoginInfo("-1",
								failureTitle, GameMidlet.appVersion);
					}

					return;
				// Warns a guest with a saved name and no pending login; otherwise opens the title
				// scene directly.
				case 1001 :
					if (isGuest() && !userName.equals("")
							&& pendingUserName.equals("")) {
						GameScreen.showWithTwoActions(
								EncodedStrings.guestWarning,
								new Widget(EncodedStrings.confirmLabel, this,
										constants[39], (SyncVector) null),
								new Widget(EncodedStrings.cancelLabel,
										GameScreen.instance,
										constants[38], (SyncVector) null));
					} else {
						GameScreen.titleScene.show();
					}

					return;
				case 1002 :
					LevelSelectScreen2 handler = this;
					SyncVector items = new SyncVector();

					// Each level becomes one widget whose id is its index plus constants[36],
					// followed by a back widget with id constants[40].
					for (int index = constants[1]; index < GameMidlet.levelNames.length; ++index) {
						items.addElement(new Widget(GameMidlet.levelNames[index], handler, index + constants[36], (SyncVector) null));
					}

					items.addElement(new Widget(backLabel, handler, constants[40],
							(SyncVector) null));
					GameScreen.dialogList.setItems(items);
					// The list cursor is preset from selections only when a stored index other
					// than constants[0] exists and a session is active.
					if (RMS.readInt(savedIndexKey) != constants[0]
							&& !GameScreen.noSession) {
						GameScreen.dialogList.selectedIndex = GameMidlet.selections[RMS
								.readInt(savedIndexKey)];
					}

					return;
				// With no pending login the saved credentials are sent; otherwise the pending pair
				// replaces them, is written to RMS and then sent.
				case 1003 :
					dismissDialog();
					if (pendingUserName.equals("")) {
						ServerSender.getInstance().sendLoginInfo(userName,
								password, GameMidlet.appVersion);
					} else {
						userName = pendingUserName;
						password = pendingPassword;
						pendingUserName = "";
						pendingPassword = "";
						RMS.writeString(userNameKey, userName);
						RMS.writeString(passwordKey, password);
						ServerSender.getInstance().sendLoginInfo(userName,
								password, GameMidlet.appVersion);
					}

					return;
				case 2006 :
					PageEditor.getInstance().showList();
					return;
				case 2007 :
					EntryListForm.getInstance().onReturn();
					return;
				// Sends the "-1" login first; a pending pair is then promoted and saved but not
				// sent in this call.
				case 10001 :
					dismissDialog();
					ServerSender.getInstance().sendLoginInfo("-1", failureTitle,
							GameMidlet.appVersion);
					if (pendingUserName.equals("")) {
						return;
					}

					userName = pendingUserName;
					password = pendingPassword;
					pendingUserName = "";
					pendingPassword = "";
					RMS.writeString(userNameKey, userName);
					RMS.writeString(passwordKey, password);
					return;
				// Clears the overlay before the title scene shows so it is not painted on top.
				case 10004 :
					GameScreen.activeOverlay = null;
					GameScreen.titleScene.show();
					return;
				default :
					return;
			}
		}
	}

	/**
	 * Up keys are checked before down keys, so holding both moves up only.
	 */
	@Override
	public final void handleInput() {
		if (guard != guard) {
		}

		if (GameScreen.keyHeld[constants[3]]
				|| GameScreen.keyHeld[constants[6]]) {
			selectedIndex -= constants[2];
			// Moving up from row 0 wraps to the last label; moving down past the last wraps to
			// constants[1].
			if (selectedIndex < 0) {
				selectedIndex = labels.length - constants[2];
			}
		} else if (GameScreen.keyHeld[constants[29]]
				|| GameScreen.keyHeld[constants[5]]) {
			selectedIndex += constants[2];
			if (selectedIndex > labels.length - constants[2]) {
				selectedIndex = constants[1];
			}
		}

		// While the pointer is down inside the menu box, the row's widget fires on every call, not
		// only on the press.
		if (GameScreen.pointerDown
				&& GameScreen.isPointerInRect(menuX + constants[15], menuY
						+ constants[34], itemWidth - constants[15],
						constants[8])) {
			if (GameScreen.pointerPressed) {
				// Divides the touch offset by the row spacing used in paint, so a touch two row
				// heights below the top selects row 2.
				selectedIndex = (GameScreen.pointerY - (menuY + constants[34]))
						/ constants[26];
			}

			// Computed rows can fall outside the group, so the range check keeps them from firing
			// anything.
			if (userName.equals("") && pendingUserName.equals("")) {
				if (selectedIndex >= 0
						&& selectedIndex < menuGroups[constants[1]].length) {
					menuGroups[constants[1]][selectedIndex].fire();
				}
			} else if (selectedIndex >= 0
					&& selectedIndex < menuGroups[constants[2]].length) {
				menuGroups[constants[2]][selectedIndex].fire();
			}
		}

		// The select key is cleared after firing so one press triggers the widget only once.
		if (GameScreen.keyHeld[constants[4]] && selectedItem != null) {
			selectedItem.fire();
			GameScreen.keyHeld[constants[4]] = constants[1] != 0;
		}

		super.handleInput();
		GameScreen.clearFlags();
	}

	@Override
	public final void reset() {
		if (guard != guard) {
		}

		Ticker.update();
		// The alarm runs only while the clock is on, an hour is set and alarm data exists;
		// otherwise an active flag is turned off.
		if (Settings2.clockEnabled && Settings2.alarmHour >= 0
				&& Settings2.alarmData != null) {
			// On first activation the alarm slot is computed once from the alarm hour and minute.
			if (!Settings2.alarmActive) {
				Settings2.alarmActive = constants[2] != 0;
				Settings2.storedHour = Settings2.computeSlot(
						Settings2.alarmHour, Settings2.alarmMinute);
			}

			Calendar calendar;
			(calendar = Calendar.getInstance()).setTimeZone(TimeZone
					.getTimeZone(timeZoneId));
			int current = calendar.get(constants[4]);
			int hour = calendar.get(constants[30]);
			int minute = calendar.get(constants[31]);
			// Fires once the time reaches the alarm: with alarm 7:30, 7:45 passes and 6:50 does
			// not. Storing the constants[4] field value stops it firing again until that field
			// changes.
			if (Settings2.storedHour != current
					&& (hour > Settings2.alarmHour || hour == Settings2.alarmHour
							&& minute >= Settings2.alarmMinute)) {
				Settings2.storedHour = current;
				Settings2.alarmActive = constants[1] != 0;
				RuntimeState.suspended = constants[1] != 0;
				RuntimeState.shutdownRequested = constants[1] != 0;
				RuntimeState.startThread();
			}
		} else if (Settings2.alarmActive) {
			Settings2.alarmActive = constants[1] != 0;
		}

		// busy follows the countdown: set while it is positive, cleared once it reaches zero.
		if (GameScreen.countdown > 0) {
			busy = constants[2] != 0;
			int remaining = GameScreen.countdown;
			long now = System.currentTimeMillis();
		} else if (busy) {
			busy = constants[1] != 0;
		}

		// An out-of-range row leaves the previous selectedItem in place.
		if (userName.equals("") && pendingUserName.equals("")) {
			if (selectedIndex >= 0
					&& selectedIndex < menuGroups[constants[1]].length) {
				selectedItem = menuGroups[constants[1]][selectedIndex];
			}
		} else if (selectedIndex >= 0
				&& selectedIndex < menuGroups[constants[2]].length) {
			selectedItem = menuGroups[constants[2]][selectedIndex];
		}

		// The scroll offset grows by constants[2] per call and returns to constants[7] after
		// passing screenWidth times constants[24] plus constants[7].
		World.scrollOffset += constants[2];
		if (World.scrollOffset > GameScreen.screenWidth * constants[24]
				+ constants[7]) {
			World.scrollOffset = constants[7];
		}

		super.reset();
	}

	// unpacks four chars of constantData into each int
	private static void initConstants42() {
		if (guard != guard) {
		}

		String data = constantData;
		// Integer division drops any trailing characters that do not fill a group of four.
		int count = data.length() / 4;
		constants = new int[count];

		for (int i = 0; i < count; ++i) {
			// Big-endian packing: characters 0, 0, 1, 2 give 1 << 8 | 2 = 258.
			constants[i] = data.charAt(i * 4) << 24
					| data.charAt(i * 4 + 1) << 16
					| data.charAt(i * 4 + 2) << 8
					| data.charAt(i * 4 + 3);
		}

	}

	private static void initStrings() {
		if (guard != guard) {
		}

		lastLevelKey = decodeString(
				new byte[]{});
		savedIndexKey = decodeString(
				new byte[]{});
		initFlagKey = decodeString(
				new byte[]{});
		titleKey = decodeString(
				new byte[]{});
		backCommandKey = decodeString(
				new byte[]{});
		seedKey = decodeString(
				new byte[]{});
		guestPrefix = decodeString(new byte[]{});
		timeZoneId = decodeString(new byte[]{});
		alarmLabelPrefix = decodeString(new byte[]{});
		timeLabelPrefix = decodeString(new byte[]{});
		failureTitle = decodeString(new byte[]{
				58, 16, 106, -51, 47, 0, 51});
		backLabel = decodeString(
				new byte[]{});
		userNameKey = decodeString(new byte[]{});
		passwordKey = decodeString(new byte[]{});
		// Decoded last, and consumed by initConstants42 right after this method returns.
		constantData = decodeString(new byte[]{
				-56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106,
				-86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6,
				35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5, -21, -90, -25,
				-71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74,
				-53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69,
				86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55,
				49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26, -32, -125,
				60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64,
				-119, 35, 105, 0});
	}

	// decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields ""
	private static String decodeString(byte[] data) {
		if (guard != guard) {
		}

		// The last two bytes are the checksum, so only the bytes before them are decoded.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[0];

		for (int i = 0; i < length; ++i) {
			// Each byte is XORed with its position times 13 and a key byte, then a second key byte
			// is subtracted, all kept within 0..255.
			decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 0xFF
					^ key[i * 7 + 3 & 0xF] & 255) - (key[i & 0xF] & 255) & 255);
		}

		int hash = 0;

		for (int i = 0; i < length; ++i) {
			// Rolling hash kept to 16 bits: bytes 1, 2 give 1, then 1 * 31 + 2 = 33.
			hash = hash * 31 + (decoded[i] & 255) & 65535;
		}

		// Reads the stored checksum big-endian, so 33 would be stored as 0 then 33.
		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if (hash != expected) {
			return "";
		} else {
			try {
				// Decoded bytes are read as UTF-8; an encoding failure also returns "".
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
