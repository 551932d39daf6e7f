/*
 * Shows an editable settings form and saves its values through RMS. Static fields hold the live
 * settings: the static initializer sets defaults and reads the stored mode, loadSettings replaces
 * the numeric values from the settings record, and the constructor copies the current values into
 * the form's widgets. When OK is chosen, commandAction parses the widgets back into the statics,
 * writes both records, then acts on the chosen mode. Every command ends by showing
 * GameCanvas2.instance.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm9 extends Form implements CommandListener
{
    private ChoiceGroup modeChoice = null;
    private TextField cellWidthField = null;
    private TextField cellHeightField = null;
    private TextField pageCountField = null;
    private TextField maxTurnsField = null;
    private TextField retryCountField = null;
    private TextField timeLimitField = null;
    private Command okCommand = null;

	/**
	 * Live settings shared with other classes; the form reads them when it is built and rewrites
	 * them when OK is chosen.
	 */
	public static int cellWidth;
	public static int cellHeight;
	public static int soundLevel;
	public static int maxTurns;
	public static int retryCount;
	public static long timeLimit;

	/**
	 * Index of the mode choice, kept within clampMode's range and restored into the choice group
	 * by the constructor.
	 */
	private static int selectedMode;

	public SettingsForm9()
	{
		super(titleText);

  		String optZero = modeOptionZero;
		String optOne  = modeOptionOne;
		String optTwo  = modeOptionTwo;
		String optThree = modeOptionThree;

        // The option array is sized and filled through constantTable entries, so those indices
        // must be distinct and below the array length for every option slot to be filled.
        String[] modeOptions = new String[constantTable[1]];
        modeOptions[constantTable[2]] = optZero;
        modeOptions[constantTable[0]] = optOne;
        modeOptions[constantTable[3]] = optTwo;
        modeOptions[constantTable[4]] = optThree;
        
        modeChoice = new ChoiceGroup(modeLabel, constantTable[0], modeOptions, null);
    	this.append(modeChoice);
    	
    	// Each numeric field starts from the current static value, so values from loadSettings
    	// appear only if it ran before this form was built.
    	cellWidthField = new TextField(cellWidthLabel, String.valueOf(cellWidth), constantTable[5], constantTable[3]);
    	this.append(cellWidthField);
    	
    	cellHeightField = new TextField(cellHeightLabel, String.valueOf(cellHeight), constantTable[5], constantTable[3]);
    	this.append(cellHeightField);
    	
    	pageCountField = new TextField(pageCountLabel, String.valueOf(soundLevel), constantTable[5], constantTable[3]);
    	this.append(pageCountField);
    	
    	maxTurnsField = new TextField(maxTurnsLabel, String.valueOf(maxTurns), constantTable[5], constantTable[3]);
    	this.append(maxTurnsField);
    	
    	retryCountField = new TextField(retryCountLabel, String.valueOf(retryCount), constantTable[5], constantTable[3]);
    	this.append(retryCountField);
    	
    	timeLimitField = new TextField(timeLimitLabel, String.valueOf(timeLimit), constantTable[5], constantTable[3]);
    	this.append(timeLimitField);
    	
        this.append(hintText);

        okCommand = new Command(okText, constantTable[1], constantTable[2]);
        this.addCommand(okCommand);
        this.addCommand(new Command(cancelText, constantTable[6], constantTable[2]));
        this.setCommandListener(this);

        // Restores the last saved mode, so reopening the form shows it.
        modeChoice.setSelectedIndex(selectedMode, constantTable[0] != 0);
	}

	/**
	 * Fields are read in the same order commandAction writes them: five ints, then a long. A
	 * missing record leaves the defaults. A short record stops at the first failed read; for
	 * example, one holding only three ints updates cellWidth, cellHeight and soundLevel and keeps
	 * the rest.
	 */
	static void loadSettings()
	{
		byte[] data = RMS.readRecord(settingsRecordKey);
		if(data != null)
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try
			{
				cellWidth = dis.readInt();
				cellHeight = dis.readInt();
				soundLevel = dis.readInt();
				maxTurns = dis.readInt();
				retryCount = dis.readInt();
				timeLimit = dis.readLong();
				dis.close();
				bais.close();
			}
			catch (Exception e)
			{
				// ignore
			}
		}
	}

    @Override
    public void commandAction(Command command, Displayable displayable)
	{
		if(command == okCommand)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try
			{
				// getSelectedIndex can return -1 when nothing is selected. clampMode maps that and
				// other out-of-range values before the mode is stored, but the branches below test
				// the raw index.
				int index = modeChoice.getSelectedIndex();
				selectedMode = clampMode(index);
				// The mode record is written before any field is parsed. A bad number therefore
				// still keeps the new mode and any statics parsed before it, while the settings
				// record and the mode actions below are skipped.
				RMS.writeRecord(modeRecordKey, selectedMode);

				cellWidth = Integer.parseInt(cellWidthField.getString());
				cellHeight = Integer.parseInt(cellHeightField.getString());
				soundLevel = Integer.parseInt(pageCountField.getString());
				maxTurns = Integer.parseInt(maxTurnsField.getString());
				retryCount = Integer.parseInt(retryCountField.getString());
				timeLimit = Long.parseLong(timeLimitField.getString());

				// The write order must match the read order in loadSettings.
				dos.writeInt(cellWidth);
				dos.writeInt(cellHeight);
				dos.writeInt(soundLevel);
				dos.writeInt(maxTurns);
				dos.writeInt(retryCount);
				dos.writeLong(timeLimit);

				RMS.writeRecord(settingsRecordKey, baos.toByteArray());
				dos.flush();
				baos.flush();

				// Depending on the index, this either sets Settings2.enabled together with the
				// reset-flag record and a notice, opens one of Settings2's pages, or shows the
				// default notice.
				if(index == 0)
				{
					Settings2.enabled = constantTable[0] != 0;
					RMS.writeRecord(resetFlagKey, constantTable[0]);
					Settings2.showNotice(modeMessageOne);
				}
				else if(index == constantTable[4])
				{
					Settings2.enabled = constantTable[2] != 0;
					RMS.writeRecord(resetFlagKey, constantTable[7]);
					Settings2.showNotice(modeMessageTwo);
				}
				else if(index == constantTable[0])
				{
					Settings2.showFirstPage();
				}
				else if(index == constantTable[3])
				{
					Settings2.showSecondPage();
				}
				else
				{
					Settings2.showNotice(modeMessageDefault);
				}
			}
			catch (Exception e)
			{
				// ignore invalid input
			}
		}

		// Runs for every command, including cancel and failed input, so the form always hands the
		// display back to the game canvas.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

	/**
	 * Negative indices and indices above constantTable[4] both map to constantTable[4]; in-range
	 * values pass through unchanged, so -1 becomes constantTable[4].
	 */
	private static int clampMode(int index)
	{
		if(index < 0 || index > constantTable[4])
		{
			return constantTable[4];
		}
		return index;
	}

// AUTO GENERATED
private static int opaqueValue;
private static int[] constantTable;
private static String encodedConstants;
/**
 * Treats the last two bytes as a big-endian 16-bit checksum of the decoded bytes. The checksum
 * multiplies by 31 and adds each byte, modulo 65536; for example, decoded bytes 1 and 2 give
 * 1*31+2 = 33. A mismatch or a failed UTF-8 conversion returns an empty string instead of
 * throwing.
 */
private static String decodeString(byte[] data) {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return "";
	int n = data.length - 2;
	byte[] out = new byte[n];
	byte[] key = {};
	for (int i = 0; i < n; i++) {
		out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
	}
	int check = 0;
	for (int i = 0; i < n; i++) {
		check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
	}
	int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
	if (check != stored) return "";
	try {
		return new String(out, 0, n, "UTF-8");
	} catch (Exception e) {
		return "";
	}
}
private static void initStrings() {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return;
	titleText = decodeString(
		new byte[] {});
	modeLabel = decodeString(
		new byte[] {});
	modeOptionZero = decodeString(
		new byte[] {});
	modeOptionOne = decodeString(
		new byte[] {});
	modeOptionTwo = decodeString(
		new byte[] {});
	modeOptionThree = decodeString(
		new byte[] {});
	cellWidthLabel = decodeString(
		new byte[] {});
	cellHeightLabel = decodeString(
		new byte[] {});
	pageCountLabel = decodeString(
		new byte[] {});
	maxTurnsLabel = decodeString(
		new byte[] {});
	retryCountLabel = decodeString(
		new byte[] {});
	timeLimitLabel = decodeString(
		new byte[] {});
	hintText = decodeString(
		new byte[] {});
	okText = decodeString(
		new byte[] {});
	cancelText = decodeString(
		new byte[] {});
	settingsRecordKey = decodeString(
		new byte[] {});
	modeRecordKey = decodeString(
		new byte[] {});
	resetFlagKey = decodeString(
		new byte[] {});
	modeMessageOne = decodeString(
		new byte[] {});
	modeMessageTwo = decodeString(
		new byte[] {});
	modeMessageDefault = decodeString(
		new byte[] {});
	encodedConstants = decodeString(
		new byte[] {
					66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68 });
}
private static void initConstantTable() {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return;
	String s = encodedConstants;
	// Every four characters pack into one int, high byte first; characters past the last full
	// group are ignored.
	int n = s.length() / 4;
	constantTable = new int[n];
	for (int i = 0; i < n; i++) {
		constantTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}
}
static {
	// initStrings must run first, because initConstantTable parses the string it decodes and the
	// defaults below read the resulting table.
	initStrings();
	initConstantTable();
	cellWidth = constantTable[8];
	cellHeight = constantTable[9];
	soundLevel = constantTable[3];
	maxTurns = constantTable[10];
	retryCount = constantTable[11];
	timeLimit = 80;
	// Clamping keeps the restored mode in the same range that commandAction stores.
	selectedMode = clampMode(RMS.readRecordInt(SettingsForm9.modeRecordKey));
}
private static String titleText;
private static String modeLabel;
private static String modeOptionZero;
private static String modeOptionOne;
private static String modeOptionTwo;
private static String modeOptionThree;
private static String cellWidthLabel;
private static String cellHeightLabel;
private static String pageCountLabel;
private static String maxTurnsLabel;
private static String retryCountLabel;
private static String timeLimitLabel;
private static String hintText;
private static String okText;
private static String cancelText;
private static String settingsRecordKey;
private static String modeRecordKey;
private static String resetFlagKey;
private static String modeMessageOne;
private static String modeMessageTwo;
private static String modeMessageDefault;
// END AUTO
}
