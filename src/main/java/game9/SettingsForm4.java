/*
 * Holds the game's settings as static fields, gives them defaults in the static initializer,
 * restores them from a binary RMS record in loadSettings and lets the user edit them in one form.
 * The static initializer decodes every text with decodeString, unpacks NUMBERS from one of those
 * texts, and only then derives the defaults from NUMBERS. loadSettings must run before getInstance
 * can return a form, since it builds the form at its end from the values just read. On the save
 * command, commandAction validates and parses the widgets into the static fields. It then writes
 * them with DataOutputStream in the same order loadSettings reads them and stores the bytes under
 * SETTINGS_RECORD_KEY.
 */
package game9;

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

/**
 * Form for editing the game settings. The settings are kept in static fields
 * and stored in the Record Management System (RMS).
 */
public final class SettingsForm4 extends Form implements CommandListener
{
	/**
	 * Set once by initStrings during class initialization; a text that fails its check comes out
	 * empty.
	 */
	private static String SETTINGS_RECORD_KEY;
	private static String MENU_TITLE;
	private static String VOLUME_LABEL;
	private static String SEED_LABEL;
	private static String AUTO_LABEL;
	private static String AUTO_FIRST_OPTION;
	private static String AUTO_SECOND_OPTION;
	private static String START_X_LABEL;
	private static String START_Y_LABEL;
	private static String DELAY_LABEL;
	private static String NAMES_LABEL;
	private static String LIVES_LABEL;
	private static String SPEED_LABEL;
	private static String MAX_LEVEL_LABEL;
	private static String ROUTE_LABEL;
	private static String STEP_LABEL;
	private static String SKIN_LABEL;
	private static String SKIN_FIRST_OPTION;
	private static String SKIN_SECOND_OPTION;
	private static String SKIN_THIRD_OPTION;
	private static String SKIN_FOURTH_OPTION;
	private static String SKIN_FIFTH_OPTION;
	private static String SKIN_SIXTH_OPTION;
	private static String MODE_LABEL;
	private static String MODE_FIRST_OPTION;
	private static String MODE_SECOND_OPTION;
	private static String MODE_THIRD_OPTION;
	private static String HINT_LABEL;
	private static String OPTIONS_LABEL;
	private static String OPTION_ONE_LABEL;
	private static String OPTION_TWO_LABEL;
	private static String OPTION_THREE_LABEL;
	private static String CONTROL_LABEL;
	private static String CONTROL_FIRST_OPTION;
	private static String CONTROL_SECOND_OPTION;
	private static String DIFFICULTY_LABEL;
	private static String VIBRATION_LABEL;
	private static String VIBRATION_OPTION;
	private static String SAVE_LABEL;
	private static String CLOSE_LABEL;
	private static String ERROR_TITLE;
	private static String START_Y_ERROR;
	private static String START_X_ERROR;
	private static String ROUTE_ERROR;
	private static String LIVES_ERROR;
	private static String CONSOLE_MESSAGE;
	private static String SAVE_ERROR;
	private static String NUMBER_POOL_DATA;

	//Integer constants unpacked from NUMBER_POOL_DATA.
	private static int[] NUMBERS;

	/**
	 * Live settings read by the rest of the game: defaults come from the static block,
	 * loadSettings replaces them from the record, and commandAction replaces them from the form.
	 */
	public static boolean  autoMode;
	public static String   names;
	public static int      lives;
	public static int      speed;
	public static int      maxLevel;
	private static int     startLevel;		//First id of the route.
	public static String   route;
	public static int      delay;
	public static int      startX;
	public static int      startY;
	public static short    step;
	public static byte     mode;
	public static byte     volume;
	public static int      seed;
	public static byte     skin;
	public static byte     hint;
	public static byte     control;
	public static boolean  vibrationEnabled;
	public static byte     difficulty;
	public static boolean  optionOne;
	public static boolean  optionTwo;
	public static boolean  optionThree;
	/**
	 * Null until loadSettings runs; each loadSettings call replaces it with a new form.
	 */
	private static SettingsForm4 instance;

	/**
	 * Widgets are filled only in the constructor, so they show what the static fields held when
	 * loadSettings last built the form.
	 */
	private final ChoiceGroup  autoChoiceGroup;
	private final TextField    startXField;
	private final TextField    startYField;
	private final TextField    delayField;
	private final TextField    namesField;		//Comma-separated list of names.
	private final TextField    livesField;
	private final TextField    volumeField;
	private final TextField    speedField;
	private final ChoiceGroup  skinChoiceGroup;
	private final ChoiceGroup  modeChoiceGroup;
	private final ChoiceGroup  hintChoiceGroup;
	private final ChoiceGroup  controlChoiceGroup;
	private final TextField    maxLevelField;
	private final TextField    stepField;
	private final TextField    seedField;
	private final TextField    routeField;
	private final ChoiceGroup  optionsChoiceGroup;
	private final ChoiceGroup  vibrationChoiceGroup;	//Not appended to the form.
	private final TextField    difficultyField;
	private final Command      saveCommand;

	static
	{
		// Order matters: NUMBER_POOL_DATA is decoded inside initStrings, and every default below
		// reads NUMBERS.
		initStrings();
		initNumberPool();
		autoMode = NUMBERS[0] != 0;
		names = "";
		lives = NUMBERS[15];
		speed = NUMBERS[16];
		maxLevel = NUMBERS[14];
		startLevel = NUMBERS[14];
		route = "-1";
		delay = NUMBERS[17];
		startX = NUMBERS[14];
		startY = NUMBERS[14];
		step = (short) NUMBERS[14];
		mode = (byte) NUMBERS[0];
		volume = (byte) NUMBERS[9];
		seed = NUMBERS[18];
		skin = (byte) NUMBERS[2];
		hint = (byte) NUMBERS[1];
		control = (byte) NUMBERS[0];
		vibrationEnabled = NUMBERS[0] != 0;
		difficulty = (byte) NUMBERS[0];
		optionOne = NUMBERS[0] != 0;
		optionTwo = NUMBERS[1] != 0;
		optionThree = NUMBERS[0] != 0;
	}

	private SettingsForm4()
	{
		super(MENU_TITLE);
		// Volume and seed fields are built first but placed only after all appends, by insert at
		// NUMBERS[10] and NUMBERS[11].
		volumeField = new TextField(VOLUME_LABEL, String.valueOf(volume), NUMBERS[2], NUMBERS[2]);
		seedField = new TextField(SEED_LABEL, String.valueOf(seed), NUMBERS[2], NUMBERS[2]);

		autoChoiceGroup = new ChoiceGroup(AUTO_LABEL, NUMBERS[1], new String[] {AUTO_FIRST_OPTION, AUTO_SECOND_OPTION}, null);
		append(autoChoiceGroup);

		startXField = new TextField(START_X_LABEL, String.valueOf(startX), NUMBERS[2], NUMBERS[2]);
		append(startXField);
		startYField = new TextField(START_Y_LABEL, String.valueOf(startY), NUMBERS[2], NUMBERS[2]);
		append(startYField);
		delayField = new TextField(DELAY_LABEL, String.valueOf(delay), NUMBERS[3], NUMBERS[2]);
		append(delayField);
		namesField = new TextField(NAMES_LABEL, names, NUMBERS[4], NUMBERS[0]);
		append(namesField);
		livesField = new TextField(LIVES_LABEL, String.valueOf(lives), NUMBERS[5], NUMBERS[2]);
		append(livesField);
		speedField = new TextField(SPEED_LABEL, String.valueOf(speed), NUMBERS[5], NUMBERS[2]);
		append(speedField);
		maxLevelField = new TextField(MAX_LEVEL_LABEL, String.valueOf(maxLevel), NUMBERS[5], NUMBERS[2]);
		append(maxLevelField);
		routeField = new TextField(ROUTE_LABEL, route, NUMBERS[6], NUMBERS[0]);
		append(routeField);
		stepField = new TextField(STEP_LABEL, String.valueOf(step), NUMBERS[5], NUMBERS[2]);
		append(stepField);

		// Six skin texts fill an array of NUMBERS[7] slots at indices taken from NUMBERS, and the
		// saved skin byte is later used directly as the selection index into this list.
		String[] skinOptions = new String[NUMBERS[7]];
		skinOptions[NUMBERS[0]] = SKIN_FIRST_OPTION;
		skinOptions[NUMBERS[1]] = SKIN_SECOND_OPTION;
		skinOptions[NUMBERS[2]] = SKIN_THIRD_OPTION;
		skinOptions[NUMBERS[5]] = SKIN_FOURTH_OPTION;
		skinOptions[NUMBERS[8]] = SKIN_FIFTH_OPTION;
		skinOptions[NUMBERS[9]] = SKIN_SIXTH_OPTION;
		skinChoiceGroup = new ChoiceGroup(SKIN_LABEL, NUMBERS[1], skinOptions, null);
		append(skinChoiceGroup);

		String[] modeOptions = new String[NUMBERS[5]];
		modeOptions[NUMBERS[0]] = MODE_FIRST_OPTION;
		modeOptions[NUMBERS[1]] = MODE_SECOND_OPTION;
		modeOptions[NUMBERS[2]] = MODE_THIRD_OPTION;
		modeChoiceGroup = new ChoiceGroup(MODE_LABEL, NUMBERS[1], modeOptions, null);
		append(modeChoiceGroup);

		// The hint group reuses the mode texts in swapped order, with the second mode text first.
		String[] hintOptions = new String[NUMBERS[2]];
		hintOptions[NUMBERS[0]] = MODE_SECOND_OPTION;
		hintOptions[NUMBERS[1]] = MODE_FIRST_OPTION;
		hintChoiceGroup = new ChoiceGroup(HINT_LABEL, NUMBERS[1], hintOptions, null);
		append(hintChoiceGroup);

		String[] optionLabels = new String[NUMBERS[5]];
		optionLabels[NUMBERS[0]] = OPTION_ONE_LABEL;
		optionLabels[NUMBERS[1]] = OPTION_TWO_LABEL;
		optionLabels[NUMBERS[2]] = OPTION_THREE_LABEL;
		optionsChoiceGroup = new ChoiceGroup(OPTIONS_LABEL, NUMBERS[2], optionLabels, null);
		append(optionsChoiceGroup);

		String[] controlOptions = new String[NUMBERS[2]];
		controlOptions[NUMBERS[0]] = CONTROL_FIRST_OPTION;
		controlOptions[NUMBERS[1]] = CONTROL_SECOND_OPTION;
		controlChoiceGroup = new ChoiceGroup(CONTROL_LABEL, NUMBERS[1], controlOptions, null);
		append(controlChoiceGroup);

		difficultyField = new TextField(DIFFICULTY_LABEL, String.valueOf(difficulty), NUMBERS[1], NUMBERS[2]);
		append(difficultyField);

		String[] vibrationOptions = new String[NUMBERS[1]];
		vibrationOptions[NUMBERS[0]] = VIBRATION_OPTION;
		vibrationChoiceGroup = new ChoiceGroup(VIBRATION_LABEL, NUMBERS[2], vibrationOptions, null);
		// The vibration group is appended last among the widgets built here, before the two
		// inserts.
		append(vibrationChoiceGroup);

		// Inserted after every append so the indices count the full item list; volume goes in
		// first, so seed's index already counts the volume field.
		super.insert(NUMBERS[10], volumeField);
		super.insert(NUMBERS[11], seedField);

		super.addCommand(saveCommand = new Command(SAVE_LABEL, NUMBERS[8], NUMBERS[1]));

		// The close command is not kept in a field; any command other than saveCommand skips
		// saving and goes straight back to the game canvas.
		super.addCommand(new Command(CLOSE_LABEL, NUMBERS[5], NUMBERS[1]));

		super.setCommandListener(this);

		// Selections are applied once all items exist; skin, mode, hint and control are used as
		// indices, so a value outside its group's option count makes setSelectedIndex throw
		// IndexOutOfBoundsException.
		autoChoiceGroup.setSelectedIndex(autoMode ? NUMBERS[0] : NUMBERS[1], NUMBERS[1] != 0);
		skinChoiceGroup.setSelectedIndex(skin, NUMBERS[1] != 0);
		modeChoiceGroup.setSelectedIndex(mode, NUMBERS[1] != 0);
		hintChoiceGroup.setSelectedIndex(hint, NUMBERS[1] != 0);
		controlChoiceGroup.setSelectedIndex(control, NUMBERS[1] != 0);
		vibrationChoiceGroup.setSelectedIndex(NUMBERS[0], vibrationEnabled);
		optionsChoiceGroup.setSelectedIndex(NUMBERS[0], optionOne);
		optionsChoiceGroup.setSelectedIndex(NUMBERS[1], optionTwo);
		optionsChoiceGroup.setSelectedIndex(NUMBERS[2], optionThree);
	}

	/**
	 * Exact, case-sensitive match of name as given against the comma-separated list, with the list
	 * and each entry trimmed; names " a, b ,c" and name "b" give entries a, b and c and match on
	 * the second. A match returns NUMBERS[1] != 0, while a null argument, a null or blank list, or
	 * no match returns NUMBERS[0] != 0.
	 */
	public static boolean containsName(String name)
	{
		if (name != null && names != null)
		{
			String trimmedNames = names.trim();
			if (trimmedNames.length() == 0)
			{
				return NUMBERS[0] != 0;
			}

			String[] namesArray = Console.split(trimmedNames, ",");
			for (int i = NUMBERS[0]; i < namesArray.length; i++)
			{
				String entry = namesArray[i].trim();
				if (entry.length() > 0 && entry.equals(name))
				{
					return NUMBERS[1] != 0;
				}
			}
			return NUMBERS[0] != 0;
		}
		return NUMBERS[0] != 0;
	}

	//Unpacks four characters per integer.
	private static void initNumberPool()
	{
		String data = NUMBER_POOL_DATA;
		// Characters are taken high first, so chars 0, 0, 1, 44 give 1 * 256 + 44 = 300;
		// characters beyond a multiple of four are dropped, so a length of 10 gives two entries.
		int count = data.length() / 4;
		NUMBERS = new int[count];
		for (int i = 0; i < count; i++)
		{
			NUMBERS[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
					| data.charAt(i * 4 + 3);
		}
	}

	@Override
	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == saveCommand)
		{
			try
			{
				// Auto selection index 0 maps to NUMBERS[1] and any other to NUMBERS[0]; autoMode
				// takes the low bit, and the start position is read and checked only when the
				// result is non-zero.
				int result = (autoChoiceGroup.getSelectedIndex() == 0) ? NUMBERS[1] : NUMBERS[0];
				autoMode = (result & 1) != 0;

				if (result != 0)
				{
					// A non-number here throws NumberFormatException, which the outer catch shows
					// as SAVE_ERROR.
					int newStartX = Integer.parseInt(startXField.getString());
					int newStartY = Integer.parseInt(startYField.getString());

					// X must lie in 0..NUMBERS[12] and Y in 0..NUMBERS[13], both inclusive; a
					// failure returns with autoMode already updated but startX and startY
					// unchanged and nothing saved.
					if (newStartX < 0 || newStartX > NUMBERS[12])
					{
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(ERROR_TITLE, START_X_ERROR, null, AlertType.ERROR));
						return;
					}

					if (newStartY < 0 || newStartY > NUMBERS[13])
					{
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(ERROR_TITLE, START_Y_ERROR, null, AlertType.ERROR));
						return;
					}

					startX = newStartX;
					startY = newStartY;
				}

				// From here each field is assigned as soon as it parses, so a later parse failure
				// or error return leaves the earlier static fields changed while the record keeps
				// its old values.
				delay = Integer.parseInt(delayField.getString());
				step = Short.parseShort(stepField.getString());
				skin = (byte) skinChoiceGroup.getSelectedIndex();
				mode = (byte) modeChoiceGroup.getSelectedIndex();

				volume = Byte.parseByte(volumeField.getString());

				seed = Integer.parseInt(seedField.getString());

				names = namesField.getString().trim();
				lives = Integer.parseInt(livesField.getString());
				speed = Integer.parseInt(speedField.getString());
				maxLevel = Integer.parseInt(maxLevelField.getString());
				route = routeField.getString().trim();

				int[] parsedNumbers;
				try
				{
					// Only the route parse has its own catch, so a bad route shows ROUTE_ERROR
					// instead of SAVE_ERROR.
					parsedNumbers = ResumeState.parseIds(route);
				}
				catch (Exception e)
				{
					Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(ERROR_TITLE, ROUTE_ERROR, null, AlertType.ERROR));
					return;
				}
				// The first parsed id becomes startLevel, so if parseIds returns {5, 7} startLevel
				// is 5; an empty result gives NUMBERS[14].
				startLevel = parsedNumbers.length > 0 ? parsedNumbers[NUMBERS[0]] : NUMBERS[14];

				// Runs once the route is accepted and before the lives check, so it also runs when
				// that check later rejects the save.
				WaitGate.signalAllAndReset();

				hint = (byte) hintChoiceGroup.getSelectedIndex();
				control = (byte) controlChoiceGroup.getSelectedIndex();
				vibrationEnabled = vibrationChoiceGroup.isSelected(NUMBERS[0]);
				difficulty = Byte.parseByte(difficultyField.getString());
				optionOne = optionsChoiceGroup.isSelected(NUMBERS[0]);
				optionTwo = optionsChoiceGroup.isSelected(NUMBERS[1]);
				optionThree = optionsChoiceGroup.isSelected(NUMBERS[2]);

				// Lives gate the whole save; after the gate, difficulty is capped from above at
				// NUMBERS[7], lives of 0 become NUMBERS[14], and a step neither allowed nor valid
				// falls back to NUMBERS[14].
				if (TileMap.isValid(lives))
				{
					if (difficulty > NUMBERS[7])
					{
						difficulty = (byte) NUMBERS[7];
					}

					// With vibration selected, the console's active flag is set from NUMBERS[0],
					// but only when a console exists.
					if (vibrationEnabled && Console.instance != null)
					{
						Console.instance.active = NUMBERS[0] != 0;
					}

					if (lives == 0)
					{
						lives = NUMBERS[14];
					}
					if (!TileMap.isAllowed(step) && !TileMap.isValid(step))
					{
						step = (short) NUMBERS[14];
					}

					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(byteOut);
					try
					{
						// Write order and types must match loadSettings field for field, and
						// optionThree and route stay last so records that end before them still
						// load. writeUTF throws UTFDataFormatException when names or route encode
						// to more than 65535 bytes, and the catch below turns that into
						// SAVE_ERROR.
						dataOut.writeUTF(names);
						dataOut.writeInt(lives);
						dataOut.writeInt(speed);
						dataOut.writeInt(maxLevel);
						dataOut.writeInt(startLevel);
						dataOut.writeInt(delay);
						dataOut.writeInt(startX);
						dataOut.writeInt(startY);
						dataOut.writeBoolean(autoMode);
						dataOut.writeShort(step);
						dataOut.writeByte(skin);
						dataOut.writeByte(mode);
						dataOut.writeByte(volume);
						dataOut.writeByte(hint);
						dataOut.writeInt(seed);
						dataOut.writeByte(control);
						dataOut.writeBoolean(vibrationEnabled);
						dataOut.writeByte(difficulty);
						dataOut.writeBoolean(optionOne);
						dataOut.writeBoolean(optionTwo);
						dataOut.writeBoolean(optionThree);
						dataOut.writeUTF(route);

						RMS.saveRMS(SETTINGS_RECORD_KEY, byteOut.toByteArray());

						// The confirmation is printed only after saveRMS returned without
						// throwing.
						Console.messageTimer = NUMBERS[14];
						Console.print(CONSOLE_MESSAGE);

						dataOut.flush();
						byteOut.flush();
					}
					catch (Exception e)
					{
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(ERROR_TITLE, SAVE_ERROR, null, AlertType.ERROR));
						return;
					}
					finally
					{
						// Close failures are ignored, since by this point the record is saved or
						// the error alert is already set.
						try
						{
							byteOut.close();
							dataOut.close();
						}
						catch (IOException e)
						{
							//Ignore
						}
					}
				}
				else
				{
					// Rejected lives show LIVES_ERROR, and nothing is written.
					Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(ERROR_TITLE, LIVES_ERROR, null, AlertType.ERROR));
					return;
				}
			}
			catch (Exception e)
			{
				// Catches the NumberFormatException from any field parse as well as other
				// unexpected failures.
				Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(ERROR_TITLE, SAVE_ERROR, null, AlertType.ERROR));
				return;
			}
		}

		// Reached after a successful save and for every command other than save.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	//Decodes an encoded string; returns an empty string when the checksum does not match.
	private static String decodeString(byte[] encoded)
	{
		// The last two bytes hold a big-endian 16-bit checksum and the rest is the payload. Each
		// payload byte is unmixed by its position i: XOR with (i * 13) & 0xFF and a key byte, then
		// subtraction of another key byte, all modulo 256.
		int size = encoded.length - 2;
		byte[] decodedBytes = new byte[size];
		byte[] key = {};

		for (int i = 0; i < size; i++)
		{
			decodedBytes[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}

		// Rolling hash of the decoded bytes, kept to 16 bits, so bytes 65 and 66 give 65 and then
		// 65 * 31 + 66 = 2081.
		int checksum = 0;
		for (int i = 0; i < size; i++)
		{
			checksum = (checksum * 31 + (decodedBytes[i] & 0xFF)) & 0xFFFF;
		}

		int encodedChecksum = ((encoded[size] & 0xFF) << 8) | (encoded[size + 1] & 0xFF);
		if (checksum != encodedChecksum)
		{
			return "";
		}

		try
		{
			// Decodes the payload as UTF-8; an encoding failure also yields an empty string.
			return new String(decodedBytes, 0, size, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private static void initStrings()
	{
		// Each text is decoded once here, and NUMBER_POOL_DATA comes last because it feeds
		// initNumberPool.
		SETTINGS_RECORD_KEY = decodeString(new byte[] {});
		MENU_TITLE = decodeString(new byte[] {});
		VOLUME_LABEL = decodeString(new byte[] {});
		SEED_LABEL = decodeString(new byte[] {});
		AUTO_LABEL = decodeString(new byte[] {});
		AUTO_FIRST_OPTION = decodeString(new byte[] {});
		AUTO_SECOND_OPTION = decodeString(new byte[] {});
		START_X_LABEL = decodeString(new byte[] {});
		START_Y_LABEL = decodeString(new byte[] {});
		DELAY_LABEL = decodeString(new byte[] {});
		NAMES_LABEL = decodeString(new byte[] {-54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});
		LIVES_LABEL = decodeString(new byte[] {});
		SPEED_LABEL = decodeString(new byte[] {});
		MAX_LEVEL_LABEL = decodeString(new byte[] {});
		ROUTE_LABEL = decodeString(new byte[] {});
		STEP_LABEL = decodeString(new byte[] {});
		SKIN_LABEL = decodeString(new byte[] {73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});
		SKIN_FIRST_OPTION = decodeString(new byte[] {});
		SKIN_SECOND_OPTION = decodeString(new byte[] {});
		SKIN_THIRD_OPTION = decodeString(new byte[] {});
		SKIN_FOURTH_OPTION = decodeString(new byte[] {});
		SKIN_FIFTH_OPTION = decodeString(new byte[] {});
		SKIN_SIXTH_OPTION = decodeString(new byte[] {});
		MODE_LABEL = decodeString(new byte[] {});
		MODE_FIRST_OPTION = decodeString(new byte[] {});
		MODE_SECOND_OPTION = decodeString(new byte[] {});
		MODE_THIRD_OPTION = decodeString(new byte[] {});
		HINT_LABEL = decodeString(new byte[] {});
		OPTIONS_LABEL = decodeString(new byte[] {});
		OPTION_ONE_LABEL = decodeString(new byte[] {});
		OPTION_TWO_LABEL = decodeString(new byte[] {});
		OPTION_THREE_LABEL = decodeString(new byte[] {});
		CONTROL_LABEL = decodeString(new byte[] {});
		CONTROL_FIRST_OPTION = decodeString(new byte[] {});
		CONTROL_SECOND_OPTION = decodeString(new byte[] {});
		DIFFICULTY_LABEL = decodeString(new byte[] {73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57});
		VIBRATION_LABEL = decodeString(new byte[] {});
		VIBRATION_OPTION = decodeString(new byte[] {});
		SAVE_LABEL = decodeString(new byte[] {});
		CLOSE_LABEL = decodeString(new byte[] {});
		ERROR_TITLE = decodeString(new byte[] {});
		START_Y_ERROR = decodeString(new byte[] {});
		START_X_ERROR = decodeString(new byte[] {});
		ROUTE_ERROR = decodeString(new byte[] {});
		LIVES_ERROR = decodeString(new byte[] {});
		CONSOLE_MESSAGE = decodeString(new byte[] {66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95});
		SAVE_ERROR = decodeString(new byte[] {});
		NUMBER_POOL_DATA = decodeString(new byte[] {});
	}

	/**
	 * Does not create the form, so loadSettings must have run first.
	 */
	public static SettingsForm4 getInstance()
	{
		return instance;
	}

	public static void loadSettings()
	{
		// Without a stored record the static defaults stay, and the form is built from them.
		byte[] data = RMS.loadRMS(SETTINGS_RECORD_KEY);

		if (data != null)
		{
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(byteIn);
			try
			{
				// Reads in exactly the write order used by commandAction.
				names = dataIn.readUTF();
				lives = dataIn.readInt();
				speed = dataIn.readInt();
				maxLevel = dataIn.readInt();
				startLevel = dataIn.readInt();
				delay = dataIn.readInt();
				startX = dataIn.readInt();
				startY = dataIn.readInt();
				autoMode = dataIn.readBoolean();
				step = dataIn.readShort();
				skin = dataIn.readByte();
				mode = dataIn.readByte();
				volume = dataIn.readByte();
				hint = dataIn.readByte();
				seed = dataIn.readInt();
				control = dataIn.readByte();
				vibrationEnabled = dataIn.readBoolean();
				difficulty = dataIn.readByte();
				optionOne = dataIn.readBoolean();
				optionTwo = dataIn.readBoolean();
				try
				{
					// A record that ends before optionThree keeps the default here and then also
					// reaches end of file on route below, so route comes from startLevel.
					optionThree = dataIn.readBoolean();
				}
				catch (EOFException eofException)
				{
					//Records without this field fall back to the default.
					optionThree = NUMBERS[0] != 0;
				}
				try
				{
					route = dataIn.readUTF();
				}
				catch (EOFException eofException)
				{
					// Missing route text is rebuilt from startLevel, so a startLevel of 12 gives
					// "12".
					route = String.valueOf(startLevel);
				}
			}
			catch (Exception e)
			{
				// Any other read failure deletes the record, but fields read before the failure
				// keep their loaded values.
				RMS.deleteRMS(SETTINGS_RECORD_KEY);
			}
			finally
			{
				try
				{
					dataIn.close();
					byteIn.close();
				}
				catch (IOException e)
				{
					//Ignore
				}
			}
		}

		// Built after loading, so the widgets show the loaded values; each call replaces any
		// earlier form with a fresh one.
		instance = new SettingsForm4();
	}

}
