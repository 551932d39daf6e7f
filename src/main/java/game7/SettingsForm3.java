/*
 * Keeps a set of game settings in public static fields, lets the user edit them on a form, and
 * stores them as one binary record in the record store. The static initializer first decodes the
 * text labels and the integer table `counts`, then sets defaults from that table; every field
 * size, option index and default depends on this order. `loadSettings` reads the stored record
 * over the defaults and only then builds the single form, so `getInstance` returns null until it
 * has run. On Save, `commandAction` parses and checks the inputs, updates the statics that other
 * classes read, and writes them back in the same field order that `loadSettings` reads.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {
	/** The spot (map and zone), the delay and the sound switch the waiting tasks read. */
	public static int width;
	public static int height;
	public static int delay;
	public static boolean soundOn;
	public static byte selectedButton;
	private static String errorTitle;
	private static String constantsData;
	private static String scrollbarLabel;
	private final TextField screeninputField;
	private static String itemListError;
	private static String cancelLabel;
	public static byte orderMode;
	public static int offscreenHeight;
	private static String sixthOrderOption;
	private static String saveError;
	public static boolean invertCursor;
	/**
	 * Integer table filled by `initConstants`; option array sizes, selection indexes, text field
	 * sizes, command types and defaults are all read from it, so it must be filled before any
	 * other static default or form is built.
	 */
	private static int[] counts;
	public static byte viewMode;
	private final ChoiceGroup minWidthGroup;
	private static String sortLabel;
	public static byte sortMode;
	private static String invalidIdError;
	private final TextField sfl2Field;
	private final ChoiceGroup highlightGroup;
	private final TextField offscreenHeightField;
	private static String secondSortOption;
	private final ChoiceGroup optionsGroup;
	private static String showitemsError;
	private final TextField selectedButtonField;
	private static String screeninputLabel;
	private static String mainIdLabel;
	private static String secondHighlightOption;
	private static String thirdOrderOption;
	private static String firstSortOption;
	private static String secondViewModeOption;
	private static String formTitle;
	private static String offscreenHeightLabel;
	/**
	 * Set only at the end of `loadSettings`; each call there replaces it with a new form.
	 */
	private static SettingsForm3 instance;
	private static String invertCursorOption;
	private static String activeIndexLabel;
	private static String thirdSortOption;
	private final TextField colsField;
	private static String saveLabel;
	private final Command saveCommand;
	private static String decryptedName;
	private static String linebox1Label;
	public static int mainId;
	private final TextField showitemsField;
	private static String firstViewModeOption;
	private final TextField chunkHeightField;
	private static String showitemsLabel;
	private static String selectedButtonLabel;
	private final TextField selectedItemNameField;
	private static String minWidthLabel;
	private static String sfl2Label;
	public static int sfl2;
	private static String firstHighlightOption;
	private static int seed;
	/**
	 * Field initializers run before the constructor body, so this field is built first; it is
	 * placed by `insert` near the end of the constructor rather than by `append`.
	 */
	private final TextField activeIndexField = new TextField(SettingsForm3.activeIndexLabel,
			String.valueOf(SettingsForm3.activeIndex), SettingsForm3.counts[2], SettingsForm3.counts[2]);
	public static short chunkHeight;
	private static String firstOrderOption;
	private static String optionsLabel;
	private static String colsLabel;
	public static int screeninput;
	public static int showitems;
	private static String fourthOrderOption;
	private final TextField mainIdField;
	private static String showArrowsOption;
	private static String offscreenHeightError;
	private static String pairedColorsLabel;
	public static boolean highlightFlag;
	private static String highlightLabel;
	public static byte activeIndex;
	public static boolean mouseDown;
	private final TextField linebox1Field;
	/**
	 * Comma-separated names that `isListed` matches against; trimmed when saved.
	 */
	public static String nameList;
	private final ChoiceGroup orderGroup;
	public static boolean showArrows;
	public static int linebox1;
	private static String savedMessage;
	public static boolean showScrollbar;
	private static String fifthOrderOption;
	private static String showScrollbarOption;
	private static String selectedItemNameLabel;
	public static int pairedColors;
	public static byte minVisibleWidth;
	/**
	 * Not edited directly: it is the first id parsed from `selectedItemName`, and `loadSettings`
	 * uses it to rebuild `selectedItemName` from an older record that lacks that string.
	 */
	private static int linebox2;
	public static String selectedItemName;
	private final ChoiceGroup scrollbarGroup;
	private static String orderLabel;
	private final ChoiceGroup viewModeGroup;
	private final TextField pairedColorsField;
	private static String viewModeLabel;
	private static String secondOrderOption;
	private final ChoiceGroup sortGroup;
	private static String mouseDownOption;
	private static String chunkHeightLabel;

	static {
		// `initStrings` must come first because `initConstants` parses `constantsData`, which
		// `initStrings` decodes; all defaults below index `counts`, so they must follow both
		// calls.
		initStrings();
		initConstants();
		highlightFlag = counts[0] != 0;
		nameList = "";
		mainId = counts[15];
		pairedColors = counts[16];
		screeninput = counts[14];
		linebox2 = counts[14];
		selectedItemName = "-1";
		linebox1 = counts[17];
		showitems = counts[14];
		offscreenHeight = counts[14];
		chunkHeight = (short) counts[14];
		sortMode = (byte) counts[0];
		activeIndex = (byte) counts[9];
		sfl2 = counts[18];
		orderMode = (byte) counts[2];
		minVisibleWidth = (byte) counts[1];
		viewMode = (byte) counts[0];
		showScrollbar = counts[0] != 0;
		selectedButton = (byte) counts[0];
		invertCursor = counts[0] != 0;
		mouseDown = counts[1] != 0;
		showArrows = counts[0] != 0;
	}

	/**
	 * Only `loadSettings` calls this, after the statics hold the loaded values, so every item
	 * starts from the current settings.
	 */
	private SettingsForm3() {
		super(formTitle);
		// Created here but not appended; it is placed later by `insert` at position `counts[11]`.
		sfl2Field = new TextField(sfl2Label, String.valueOf(sfl2), counts[2], counts[2]);
		String highlightTitle = highlightLabel;
		int highlightType = counts[1];
		String[] highlightOptions = new String[counts[2]];
		highlightOptions[counts[0]] = firstHighlightOption;
		highlightOptions[counts[1]] = secondHighlightOption;
		append(highlightGroup = new ChoiceGroup(highlightTitle, highlightType, highlightOptions, null));
		append(showitemsField = new TextField(showitemsLabel, String.valueOf(showitems), counts[2], counts[2]));
		append(offscreenHeightField = new TextField(offscreenHeightLabel, String.valueOf(offscreenHeight),
				counts[2], counts[2]));
		append(linebox1Field = new TextField(linebox1Label, String.valueOf(linebox1), counts[3], counts[2]));
		append(colsField = new TextField(colsLabel, nameList, counts[4], counts[0]));
		append(mainIdField = new TextField(mainIdLabel, String.valueOf(mainId), counts[5], counts[2]));
		append(pairedColorsField = new TextField(pairedColorsLabel, String.valueOf(pairedColors), counts[5],
				counts[2]));
		append(screeninputField = new TextField(screeninputLabel, String.valueOf(screeninput), counts[5],
				counts[2]));
		append(selectedItemNameField = new TextField(selectedItemNameLabel, selectedItemName, counts[6],
				counts[0]));
		append(chunkHeightField = new TextField(chunkHeightLabel, String.valueOf(chunkHeight), counts[5],
				counts[2]));
		String orderTitle = orderLabel;
		int orderType = counts[1];
		String[] orderOptions = new String[counts[7]];
		orderOptions[counts[0]] = firstOrderOption;
		orderOptions[counts[1]] = secondOrderOption;
		orderOptions[counts[2]] = thirdOrderOption;
		orderOptions[counts[5]] = fourthOrderOption;
		orderOptions[counts[8]] = fifthOrderOption;
		orderOptions[counts[9]] = sixthOrderOption;
		append(orderGroup = new ChoiceGroup(orderTitle, orderType, orderOptions, null));
		String sortTitle = sortLabel;
		int sortType = counts[1];
		String[] sortOptions = new String[counts[5]];
		sortOptions[counts[0]] = firstSortOption;
		sortOptions[counts[1]] = secondSortOption;
		sortOptions[counts[2]] = thirdSortOption;
		append(sortGroup = new ChoiceGroup(sortTitle, sortType, sortOptions, null));
		String minWidthTitle = minWidthLabel;
		int minWidthType = counts[1];
		String[] minWidthOptions = new String[counts[2]];
		// The minimum-width choices reuse the first two sort labels in swapped order.
		minWidthOptions[counts[0]] = secondSortOption;
		minWidthOptions[counts[1]] = firstSortOption;
		append(minWidthGroup = new ChoiceGroup(minWidthTitle, minWidthType, minWidthOptions, null));
		String optionsTitle = optionsLabel;
		int optionsType = counts[2];
		String[] optionNames = new String[counts[5]];
		optionNames[counts[0]] = invertCursorOption;
		optionNames[counts[1]] = mouseDownOption;
		optionNames[counts[2]] = showArrowsOption;
		append(optionsGroup = new ChoiceGroup(optionsTitle, optionsType, optionNames, null));
		String viewModeTitle = viewModeLabel;
		int viewModeType = counts[1];
		String[] viewModeOptions = new String[counts[2]];
		viewModeOptions[counts[0]] = firstViewModeOption;
		viewModeOptions[counts[1]] = secondViewModeOption;
		append(viewModeGroup = new ChoiceGroup(viewModeTitle, viewModeType, viewModeOptions, null));
		append(selectedButtonField = new TextField(selectedButtonLabel, String.valueOf(selectedButton), counts[1],
				counts[2]));
		String scrollbarTitle = scrollbarLabel;
		int scrollbarType = counts[2];
		String[] scrollbarOptions = new String[counts[1]];
		scrollbarOptions[counts[0]] = showScrollbarOption;
		append(scrollbarGroup = new ChoiceGroup(scrollbarTitle, scrollbarType, scrollbarOptions, null));
		// Runs after every `append`, so the positions count against the full item list; the second
		// insert's position already includes the item added by the first.
		super.insert(counts[10], activeIndexField);
		super.insert(counts[11], sfl2Field);
		super.addCommand(saveCommand = new Command(saveLabel, counts[8], counts[1]));
		super.addCommand(new Command(cancelLabel, counts[5], counts[1]));
		super.setCommandListener(this);
		// The two highlight choices map onto the boolean in the same order that `commandAction`
		// reads them back, through the `mode` value.
		highlightGroup.setSelectedIndex(highlightFlag ? counts[0] : counts[1], counts[1] != 0);
		orderGroup.setSelectedIndex(orderMode, counts[1] != 0);
		sortGroup.setSelectedIndex(sortMode, counts[1] != 0);
		minWidthGroup.setSelectedIndex(minVisibleWidth, counts[1] != 0);
		viewModeGroup.setSelectedIndex(viewMode, counts[1] != 0);
		// Multiple-choice groups are set one index at a time, each index carrying its own boolean.
		scrollbarGroup.setSelectedIndex(counts[0], showScrollbar);
		optionsGroup.setSelectedIndex(counts[0], invertCursor);
		optionsGroup.setSelectedIndex(counts[1], mouseDown);
		optionsGroup.setSelectedIndex(counts[2], showArrows);
	}

	/**
	 * A match with a trimmed, non-empty entry returns the `counts[1]` result; null input, a blank
	 * list or no match return the `counts[0]` result. For example, with `nameList` " a, b " and
	 * `thisName` "b", the entries are split at commas by `GameUtils.split`, and "b" matches after
	 * trimming.
	 */
	public static boolean isListed(String thisName) {
		if (seed != seed) {
		}
		if (thisName != null && nameList != null) {
			String trimmed;
			if ((trimmed = nameList.trim()).length() == 0) {
				return counts[0] != 0;
			}
			String[] names = GameUtils.split(trimmed, ",");
			for (int i = counts[0]; i < names.length; i++) {
				String current;
				if ((current = names[i].trim()).length() > 0 && current.equals(thisName)) {
					return counts[1] != 0;
				}
			}
			return counts[0] != 0;
		}
		return counts[0] != 0;
	}

	// Each constant is packed into four consecutive chars of the source string.
	private static void initConstants() {
		if (seed != seed) {
		}
		String buf = constantsData;
		// The count is the length divided by four, so up to three trailing chars are ignored; a
		// length of 10 yields two constants. As a worked case, chars (0, 1, 0, 2) give 1<<16 | 2 =
		// 65538.
		int count = buf.length() / 4;
		counts = new int[count];
		for (int i = 0; i < count; i++) {
			counts[i] = buf.charAt(i * 4) << 24 | buf.charAt(i * 4 + 1) << 16 | buf.charAt(i * 4 + 2) << 8
					| buf.charAt(i * 4 + 3);
		}
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (seed != seed) {
		}
		if (command == saveCommand) {
			try {
				// The selected highlight index picks one of two table constants; its low bit sets
				// `highlightFlag`, and a nonzero mode is the only case in which the two range
				// checks run and the two values are stored.
				int mode = highlightGroup.getSelectedIndex() == 0 ? counts[1] : counts[0];
				highlightFlag = (mode & 1) != 0;
				if (mode != 0) {
					int first = Integer.parseInt(showitemsField.getString());
					int second = Integer.parseInt(offscreenHeightField.getString());
					// Each value must lie in 0..counts[12] and 0..counts[13] respectively; a value
					// outside that range shows an error alert and returns, so the screen switch at
					// the end is skipped.
					if (first < 0 || first > counts[12]) {
						Display.getDisplay(GameMidlet.instance)
								.setCurrent(new Alert(errorTitle, showitemsError, null, AlertType.ERROR));
						return;
					}
					if (second < 0 || second > counts[13]) {
						Display.getDisplay(GameMidlet.instance)
								.setCurrent(new Alert(errorTitle, offscreenHeightError, null, AlertType.ERROR));
						return;
					}
					showitems = first;
					offscreenHeight = second;
				}
				// A malformed number here or below throws `NumberFormatException`, which the outer
				// catch turns into the save-error alert.
				linebox1 = Integer.parseInt(linebox1Field.getString());
				chunkHeight = Short.parseShort(chunkHeightField.getString());
				orderMode = (byte) orderGroup.getSelectedIndex();
				sortMode = (byte) sortGroup.getSelectedIndex();
				// `Byte.parseByte` accepts only -128..127; anything else also ends in the
				// save-error alert.
				activeIndex = Byte.parseByte(activeIndexField.getString());
				sfl2 = Integer.parseInt(sfl2Field.getString());
				nameList = colsField.getString().trim();
				mainId = Integer.parseInt(mainIdField.getString());
				pairedColors = Integer.parseInt(pairedColorsField.getString());
				screeninput = Integer.parseInt(screeninputField.getString());
				selectedItemName = selectedItemNameField.getString().trim();
				int[] ids;
				try {
					// A parse failure gets its own alert and return, so it never reaches the
					// generic save-error path.
					ids = IdList.parse(selectedItemName);
				} catch (Exception exception) {
					Display.getDisplay(GameMidlet.instance)
							.setCurrent(new Alert(errorTitle, itemListError, null, AlertType.ERROR));
					return;
				}
				// An empty id list falls back to `counts[14]` instead of reading index
				// `counts[0]`.
				linebox2 = ids.length > 0 ? ids[counts[0]] : counts[14];
				// Runs after `linebox2` is updated, so the exits menu sees the new first id.
				Gate.updateExitsMenu();
				minVisibleWidth = (byte) minWidthGroup.getSelectedIndex();
				viewMode = (byte) viewModeGroup.getSelectedIndex();
				showScrollbar = scrollbarGroup.isSelected(counts[0]);
				selectedButton = Byte.parseByte(selectedButtonField.getString());
				invertCursor = optionsGroup.isSelected(counts[0]);
				mouseDown = optionsGroup.isSelected(counts[1]);
				showArrows = optionsGroup.isSelected(counts[2]);
				// A record is written only when `MapRenderer.isDiagonalDir` accepts `mainId`;
				// otherwise the else branch shows the invalid-id alert and nothing is stored.
				if (MapRenderer.isDiagonalDir(mainId)) {
					// Caps the button value at `counts[7]` before it is stored.
					if (selectedButton > counts[7]) {
						selectedButton = (byte) counts[7];
					}
					// Runs only when the scrollbar option is on and a current notifier exists; the
					// null check avoids touching a missing notifier.
					if (showScrollbar && Notifier.current != null) {
						Notifier.current.active = counts[0] != 0;
					}
					if (mainId == 0) {
						mainId = counts[14];
					}
					// A `chunkHeight` that passes neither tile check is reset to the `counts[14]`
					// default before saving.
					if (!MapRenderer.isSpecialTile(chunkHeight) && !MapRenderer.isDiagonalDir(chunkHeight)) {
						chunkHeight = (short) counts[14];
					}
					// The write order must match the read order in `loadSettings` exactly. Only
					// the last two fields, `showArrows` and `selectedItemName`, may be missing
					// when read back, so new fields belong at the end.
					ByteArrayOutputStream bas = new ByteArrayOutputStream();
					DataOutputStream strm = new DataOutputStream(bas);
					try {
						strm.writeUTF(nameList);
						strm.writeInt(mainId);
						strm.writeInt(pairedColors);
						strm.writeInt(screeninput);
						strm.writeInt(linebox2);
						strm.writeInt(linebox1);
						strm.writeInt(showitems);
						strm.writeInt(offscreenHeight);
						strm.writeBoolean(highlightFlag);
						strm.writeShort(chunkHeight);
						strm.writeByte(orderMode);
						strm.writeByte(sortMode);
						strm.writeByte(activeIndex);
						strm.writeByte(minVisibleWidth);
						strm.writeInt(sfl2);
						strm.writeByte(viewMode);
						strm.writeBoolean(showScrollbar);
						strm.writeByte(selectedButton);
						strm.writeBoolean(invertCursor);
						strm.writeBoolean(mouseDown);
						strm.writeBoolean(showArrows);
						strm.writeUTF(selectedItemName);
						// `DataOutputStream` writes straight into the byte stream without
						// buffering, so `toByteArray` already holds every field here, before the
						// flush calls below.
						RMS.saveRMS(decryptedName, bas.toByteArray());
						// These notifier updates run only after `saveRMS` returns without an
						// exception; a failure skips them and shows the save-error alert.
						Notifier.collectibleMapper = counts[14];
						Notifier.names(savedMessage);
						strm.flush();
						bas.flush();
					} catch (Exception exception) {
						Display.getDisplay(GameMidlet.instance)
								.setCurrent(new Alert(errorTitle, saveError, null, AlertType.ERROR));
						return;
					} finally {
						// Closing byte-array streams cannot lose data; any `IOException` from
						// close is ignored.
						try {
							bas.close();
							strm.close();
						} catch (IOException iOException) {
						}
					}
				} else {
					Display.getDisplay(GameMidlet.instance)
							.setCurrent(new Alert(errorTitle, invalidIdError, null, AlertType.ERROR));
					return;
				}
			} catch (Exception exception) {
				Display.getDisplay(GameMidlet.instance)
						.setCurrent(new Alert(errorTitle, saveError, null, AlertType.ERROR));
				return;
			}
		}
		// Reached after a successful save or after any non-Save command; each error path returns
		// before this point, leaving its alert shown.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
	}

	// The last two input bytes hold a 16-bit checksum of the decoded text.
	private static String decodeString(byte[] input) {
		if (seed != seed) {
		}
		int dataLen = input.length - 2;
		byte[] data = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < dataLen; i++) {
			data[i] = (byte) ((input[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		int computedChk = 0;
		for (int i = 0; i < dataLen; i++) {
			computedChk = computedChk * 31 + (data[i] & 0xff) & 0xffff;
		}
		if (computedChk != ((input[dataLen] & 0xff) << 8 | input[dataLen + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(data, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Decodes every label, option text, message, the record-store name and the `constantsData`
	 * text that `initConstants` parses.
	 */
	private static void initStrings() {
		if (seed != seed) {
		}
		decryptedName = decodeString(new byte[]{});
		formTitle = decodeString(new byte[]{});
		activeIndexLabel = decodeString(new byte[]{});
		sfl2Label = decodeString(new byte[]{});
		highlightLabel = decodeString(new byte[]{});
		firstHighlightOption = decodeString(new byte[]{});
		secondHighlightOption = decodeString(new byte[]{});
		showitemsLabel = decodeString(new byte[]{});
		offscreenHeightLabel = decodeString(new byte[]{});
		linebox1Label = decodeString(new byte[]{});
		// Slots that are never assigned keep Java's default of zero.
		byte[] bs = new byte[31];
		bs[0] = -54;
		bs[1] = -79;
		bs[2] = 39;
		bs[3] = 66;
		bs[4] = 39;
		bs[5] = 9;
		bs[6] = -83;
		bs[7] = 56;
		bs[8] = 7;
		bs[9] = -29;
		bs[10] = -90;
		bs[11] = 125;
		bs[12] = -81;
		bs[13] = -50;
		bs[14] = -66;
		bs[15] = -26;
		bs[16] = -7;
		bs[17] = 60;
		bs[18] = 80;
		bs[19] = -1;
		bs[20] = 116;
		bs[21] = 88;
		bs[22] = 62;
		bs[23] = 75;
		bs[24] = 31;
		bs[25] = -98;
		bs[26] = -32;
		bs[28] = 95;
		bs[29] = 94;
		bs[30] = -4;
		colsLabel = decodeString(bs);
		mainIdLabel = decodeString(new byte[]{});
		pairedColorsLabel = decodeString(new byte[]{});
		screeninputLabel = decodeString(new byte[]{});
		selectedItemNameLabel = decodeString(new byte[]{});
		chunkHeightLabel = decodeString(new byte[]{});
		byte[] bs1 = new byte[17];
		bs1[0] = 73;
		bs1[1] = -98;
		bs1[2] = -76;
		bs1[3] = -2;
		bs1[4] = -74;
		bs1[5] = -11;
		bs1[6] = 82;
		bs1[7] = 47;
		bs1[8] = 79;
		bs1[9] = 6;
		bs1[10] = 88;
		bs1[11] = -73;
		bs1[13] = 89;
		bs1[14] = 90;
		bs1[15] = -82;
		bs1[16] = -117;
		orderLabel = decodeString(bs1);
		firstOrderOption = decodeString(new byte[]{});
		secondOrderOption = decodeString(new byte[]{});
		thirdOrderOption = decodeString(new byte[]{});
		fourthOrderOption = decodeString(new byte[]{});
		fifthOrderOption = decodeString(new byte[]{});
		sixthOrderOption = decodeString(new byte[]{});
		sortLabel = decodeString(new byte[]{});
		firstSortOption = decodeString(new byte[]{});
		secondSortOption = decodeString(new byte[]{});
		thirdSortOption = decodeString(new byte[]{});
		minWidthLabel = decodeString(new byte[]{});
		optionsLabel = decodeString(new byte[]{});
		invertCursorOption = decodeString(new byte[]{});
		mouseDownOption = decodeString(new byte[]{});
		showArrowsOption = decodeString(new byte[]{});
		viewModeLabel = decodeString(new byte[]{});
		firstViewModeOption = decodeString(new byte[]{});
		secondViewModeOption = decodeString(new byte[]{});
		byte[] bs2 = new byte[26];
		bs2[0] = 73;
		bs2[1] = -98;
		bs2[2] = -76;
		bs2[3] = -2;
		bs2[4] = -74;
		bs2[5] = 12;
		bs2[6] = 110;
		bs2[7] = 50;
		bs2[8] = 7;
		bs2[9] = -94;
		bs2[10] = 125;
		bs2[11] = -73;
		bs2[13] = 83;
		bs2[14] = -123;
		bs2[15] = 58;
		bs2[16] = 70;
		bs2[17] = 65;
		bs2[18] = 80;
		bs2[19] = -68;
		bs2[20] = 33;
		bs2[21] = -99;
		bs2[22] = -57;
		bs2[23] = 28;
		bs2[24] = -99;
		bs2[25] = -57;
		selectedButtonLabel = decodeString(bs2);
		scrollbarLabel = decodeString(new byte[]{});
		showScrollbarOption = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		cancelLabel = decodeString(new byte[]{});
		errorTitle = decodeString(new byte[]{});
		offscreenHeightError = decodeString(new byte[]{});
		showitemsError = decodeString(new byte[]{});
		itemListError = decodeString(new byte[]{});
		invalidIdError = decodeString(new byte[]{});
		byte[] bs3 = new byte[34];
		bs3[0] = 66;
		bs3[1] = 79;
		bs3[2] = 120;
		bs3[3] = -8;
		bs3[4] = -74;
		bs3[5] = 3;
		bs3[7] = -20;
		bs3[8] = 4;
		bs3[9] = -94;
		bs3[10] = -81;
		bs3[11] = 7;
		bs3[12] = -18;
		bs3[13] = 96;
		bs3[14] = -46;
		bs3[15] = 41;
		bs3[16] = 70;
		bs3[17] = 29;
		bs3[18] = 98;
		bs3[19] = -1;
		bs3[20] = 106;
		bs3[21] = 88;
		bs3[22] = 80;
		bs3[23] = -100;
		bs3[24] = 81;
		bs3[25] = 90;
		bs3[26] = 27;
		bs3[27] = -23;
		bs3[28] = -8;
		bs3[29] = -86;
		bs3[30] = -75;
		bs3[31] = 106;
		bs3[32] = -18;
		bs3[33] = 95;
		savedMessage = decodeString(bs3);
		saveError = decodeString(new byte[]{});
		constantsData = decodeString(new byte[]{});
	}

	/**
	 * Returns null until `loadSettings` has built the form.
	 */
	public static SettingsForm3 getInstance() {
		if (seed != seed) {
		}
		return instance;
	}

	/**
	 * With no stored record, the static defaults stay and only the form is built. With a record,
	 * fields are read in the order `commandAction` writes them.
	 */
	public static void loadSettings() {
		if (seed != seed) {
		}
		byte[] data;
		if ((data = RMS.loadRMS(decryptedName)) != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				nameList = dis.readUTF();
				mainId = dis.readInt();
				pairedColors = dis.readInt();
				screeninput = dis.readInt();
				linebox2 = dis.readInt();
				linebox1 = dis.readInt();
				showitems = dis.readInt();
				offscreenHeight = dis.readInt();
				highlightFlag = dis.readBoolean();
				chunkHeight = dis.readShort();
				orderMode = dis.readByte();
				sortMode = dis.readByte();
				activeIndex = dis.readByte();
				minVisibleWidth = dis.readByte();
				sfl2 = dis.readInt();
				viewMode = dis.readByte();
				showScrollbar = dis.readBoolean();
				selectedButton = dis.readByte();
				invertCursor = dis.readBoolean();
				mouseDown = dis.readBoolean();
				// Records without this trailing boolean end early; the resulting EOF falls back to
				// the `counts[0]` default instead of failing the whole load.
				try {
					showArrows = dis.readBoolean();
				} catch (EOFException eofe) {
					showArrows = counts[0] != 0;
				}
				try {
					selectedItemName = dis.readUTF();
				} catch (EOFException eofe) {
					// Without the stored string, the item list is rebuilt from the single id in
					// `linebox2`.
					selectedItemName = String.valueOf(linebox2);
				}
			} catch (Exception ex) {
				// Any earlier read failure, including EOF before the optional tail, deletes the
				// stored record. Fields already read keep their loaded values, and the rest keep
				// their defaults.
				RMS.deleteRMS(decryptedName);
			} finally {
				try {
					dis.close();
					bais.close();
				} catch (IOException ioe) {
				}
			}
		}
		// Built after loading so that the form's fields show the loaded values.
		instance = new SettingsForm3();
	}
}
