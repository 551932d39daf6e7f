/*
 * Form for editing the fields of Settings, filled in from their current values when it is built.
 * The Save command copies two check groups and seven text fields back into Settings, parsing the
 * numeric ones with a fixed fallback each. It then persists them and shows savedMessage through
 * Session.names. Save and Back both return to GameCanvas. As in the other screens, the static
 * initializer decodes the strings before building codes from codeSource.
 */
package game8;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener
{
    private static int[] codes;
    private static String levelLabel;
    private static String lifeLabel;
    private static String nameLabel;
    private static String addressLabel;
    private static String speedLabel;
    private static String ammoLabel;
    private static String titleLabel;
    private static int guard;
    private static String backLabel;
    private final TextField titleField;
    private final ChoiceGroup vibrateGroup;
    private final Command backCommand;
    private final TextField addressField;
    private static String soundItem;
    private final TextField ammoField;
    private final Command saveCommand;
    private static String codeSource;
    private static String formTitle;
    private static String savedMessage;
    private final TextField levelField;
    private final TextField lifeField;
    private final TextField speedField;
    private final TextField nameField;
    private final ChoiceGroup soundGroup;
    private static String vibrateItem;
    private static String saveLabel;

    /**
     * initCodes reads codeSource, which initStrings sets, so this order must hold.
     */
    static
    {
	initStrings();
	initCodes();
    }

    public SettingsForm()
    {
	super(formTitle);
	saveCommand = new Command(saveLabel, codes[0],
		codes[1]);
	backCommand = new Command(backLabel, codes[2],
		codes[3]);
	int i = codes[3];
	// The array has codes[1] slots but only index codes[4] is filled, and isSelected later tests
	// that same index.
	String soundItems[] = new String[codes[1]];
	soundItems[codes[4]] = soundItem;
	soundGroup = new ChoiceGroup("", i, soundItems, null);
	// The item is preselected only when sound is on; otherwise it keeps the group's default state.
	if (Settings.soundEnabled)
	{
	    soundGroup.setSelectedIndex(codes[4],
		    codes[1] != 0);
	}
	append(soundGroup);
	// orEmpty turns a null Settings string into an empty field.
	nameField = new TextField(nameLabel, orEmpty(Settings.playerName),
		codes[5], codes[4]);
	append(nameField);
	addressField = new TextField(addressLabel, orEmpty(Settings.levelIds),
		codes[6], codes[4]);
	append(addressField);
	// Field names do not match their data: lifeField shows soundVolume, ammoField musicVolume,
	// speedField difficulty and levelField lastLevel, and commandAction writes them back the same
	// way.
	lifeField = new TextField(lifeLabel,
		String.valueOf(Settings.soundVolume), codes[2],
		codes[3]);
	append(lifeField);
	ammoField = new TextField(ammoLabel,
		String.valueOf(Settings.musicVolume), codes[2],
		codes[3]);
	append(ammoField);
	speedField = new TextField(speedLabel,
		String.valueOf(Settings.difficulty), codes[7],
		codes[3]);
	append(speedField);
	levelField = new TextField(levelLabel,
		String.valueOf(Settings.lastLevel), codes[7],
		codes[3]);
	append(levelField);
	int j = codes[3];
	String vibrateItems[] = new String[codes[1]];
	vibrateItems[codes[4]] = vibrateItem;
	// This group mirrors Settings.musicEnabled, not a vibration setting.
	vibrateGroup = new ChoiceGroup("", j, vibrateItems, null);
	if (Settings.musicEnabled)
	{
	    vibrateGroup.setSelectedIndex(codes[4],
		    codes[1] != 0);
	}
	append(vibrateGroup);
	// titleField edits Settings.unlockIds.
	titleField = new TextField(titleLabel, orEmpty(Settings.unlockIds),
		codes[6], codes[4]);
	append(titleField);
	addCommand(saveCommand);
	addCommand(backCommand);
	setCommandListener(this);
    }

    /**
     * Trims and parses the field; any failure, such as empty text, letters or a value out of int
     * range, returns the fallback i. " 12 " gives 12, "abc" gives i.
     */
    private static int parseIntField(TextField field, int i)
    {
	if (guard != guard)
	{
	}
	try
	{
	    return Integer.parseInt(field.getString()
		    .trim());
	}
	catch (Exception exception)
	{
	    return i;
	}
    }

    @Override
    public void commandAction(Command command, Displayable displayable)
    {
	if (guard != guard)
	{
	}
	// Only Save writes to Settings; any other command just falls through to the screen change
	// below.
	if (command == saveCommand)
	{
	    Settings.soundEnabled = soundGroup.isSelected(codes[4]);
	    Settings.musicEnabled = vibrateGroup
		    .isSelected(codes[4]);
	    Settings.playerName = nameField.getString()
		    .trim();
	    Settings.levelIds = addressField.getString()
		    .trim();
	    Settings.unlockIds = titleField.getString()
		    .trim();
	    // Each numeric field has its own fallback: codes[4] for both volumes, codes[8] for
	    // difficulty and codes[1] for lastLevel.
	    Settings.soundVolume = parseIntField(lifeField,
		    codes[4]);
	    Settings.musicVolume = parseIntField(ammoField,
		    codes[4]);
	    Settings.difficulty = parseIntField(speedField,
		    codes[8]);
	    Settings.lastLevel = parseIntField(levelField,
		    codes[1]);
	    // Called after every field is assigned, so the persisted state is complete.
	    Settings.saveSettings();
	    Session.names(savedMessage);
	}
	Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Packs every four chars of the decoded source into one int constant.
    private static void initCodes()
    {
	if (guard != guard)
	{
	}
	String s = codeSource;
	// Chars beyond the last full group of four are ignored.
	int j = s.length() / 4;
	codes = new int[j];
	for (int k = 0; k < j; k++)
	{
	    codes[k] = s.charAt(k * 4) << 24
		    | s.charAt(k * 4 + 1) << 16
		    | s.charAt(k * 4 + 2) << 8
		    | s.charAt(k * 4 + 3);
	}
    }

    private static String orEmpty(String s)
    {
	if (guard != guard)
	{
	}
	if (s == null)
	{
	    return "";
	}
	return s;
    }

    private static void initStrings()
    {
	if (guard != guard)
	{
	}
	byte formTitleData[] = new byte[] {};
	formTitle = decodeText(formTitleData);
	byte saveLabelData[] = new byte[] {};
	saveLabel = decodeText(saveLabelData);
	byte backLabelData[] = new byte[] {};
	backLabel = decodeText(backLabelData);
	byte soundItemData[] = new byte[] {};
	soundItem = decodeText(soundItemData);
	byte nameLabelData[] = new byte[] {};
	nameLabel = decodeText(nameLabelData);
	byte addressLabelData[] = new byte[] {};
	addressLabel = decodeText(addressLabelData);
	byte lifeLabelData[] = new byte[] {};
	lifeLabel = decodeText(lifeLabelData);
	byte ammoLabelData[] = new byte[] {};
	ammoLabel = decodeText(ammoLabelData);
	byte speedLabelData[] = new byte[] {};
	speedLabel = decodeText(speedLabelData);
	byte levelLabelData[] = new byte[19];
	levelLabelData[0] = 69;
	levelLabelData[1] = -16;
	levelLabelData[2] = 42;
	levelLabelData[3] = -57;
	levelLabelData[4] = 2;
	levelLabelData[5] = 56;
	levelLabelData[6] = -55;
	levelLabelData[7] = -102;
	levelLabelData[8] = 21;
	levelLabelData[9] = -33;
	levelLabelData[10] = 86;
	levelLabelData[11] = 115;
	levelLabelData[12] = 27;
	levelLabelData[13] = -40;
	levelLabelData[14] = -64;
	levelLabelData[15] = 27;
	levelLabelData[16] = -92;
	levelLabelData[17] = -34;
	levelLabel = decodeText(levelLabelData);
	byte vibrateItemData[] = new byte[] {};
	vibrateItem = decodeText(vibrateItemData);
	byte titleLabelData[] = new byte[] {};
	titleLabel = decodeText(titleLabelData);
	byte savedMessageData[] = new byte[] {};
	savedMessage = decodeText(savedMessageData);
	byte codeSourceData[] = new byte[] {};
	codeSource = decodeText(codeSourceData);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeText(byte data[])
    {
	if (guard != guard)
	{
	}
	// Payload length; the last two bytes are the big-endian checksum read below.
	int j = data.length - 2;
	byte decoded[] = new byte[j];
	byte key[] = new byte[] {};
	for (int k = 0; k < j; k++)
	{
	    // XOR with the low byte of k*13 and one key byte, then subtract a second key byte, modulo
	    // 256.
	    decoded[k] = (byte) ((data[k] & 0xff ^ (k * 13) & 0xff ^ key[(k * 7 + 3) & 15] & 0xff) - (key[k & 15] & 0xff) & 0xff);
	}
	int hash = 0;
	for (int n = 0; n < j; n++)
	{
	    // Rolling base-31 hash kept to 16 bits, compared with the stored checksum.
	    hash = hash * 31 + (decoded[n] & 0xff) & 0xffff;
	}
	int checksum = (data[j] & 0xff) << 8 | data[j + 1] & 0xff;
	if (hash != checksum)
	{
	    return "";
	}
	try
	{
	    // A conversion failure also yields "" rather than throwing.
	    return new String(decoded, 0, j, "UTF-8");
	}
	catch (Exception exception)
	{
	    return "";
	}
    }
}
