/*
 * Presents and stores the game settings: grid width and height, speed, volume, delay and a
 * timeout, held in public static fields that other code reads, plus a mode selection. The static
 * initializer decodes text and a table of ints, sets defaults from that table and restores the
 * saved mode index. The constructor then builds a choice group and six numeric fields filled from
 * the statics. The save command parses the fields back into the statics, writes them as one record
 * that loadSettings reads in the same order, and applies the chosen mode through Config.
 */
package game20;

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

public class SettingsForm11 extends Form implements CommandListener {

    private static int opaqueGuard;

    // Decodes an obfuscated string; yields an empty string when the checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes of data are a big-endian checksum and the payload is everything
        // before them, so a 6-byte array yields a 4-byte buffer.
        int from = data.length-2;
        byte[] buffer = new byte[from];
        byte[] key = new byte[] {};
        for (int j = 0; j < from; j++) {
			// Each payload byte is XORed with (j*13)&0xff and one key byte, then has a second key
			// byte subtracted, all modulo 256; masking with 0xf keeps both key indexes in 0..15,
			// e.g. at j=2 the position term is 26 and the key indexes are 1 and 2.
			buffer[j] =  (byte) (((data[j] & 0xff) ^ ((j*13) & 0xff) ^ (key[(j*7+3)&0xf] & 0xff)) - (key[(j&0xf)] & 0xff) & 0xff);
		}
        int sum = 0;
        for (int j = 0; j < from; j++) {
			// Rolling hash over the decoded bytes, cut to 16 bits at each step: bytes 1 then 2
			// give 1, then 1*31+2 = 33.
			sum = (sum*31+(buffer[j] & 0xff)) & 0x0000ffff;
		}
        // On a mismatch the method returns an empty string instead of the decoded bytes, so each
        // value built here is either checksum-matched text or empty.
        if (sum != ((data[from]&0xff) << 8 | (data[from+1]&0xff))) return "";
        try {
            // An encoding failure falls through to the empty-string return below.
            return new String(buffer,0,from, "UTF-8");
        } catch (Exception ex) {}
        return "";
    }

    private static String choiceTextD;

    private static String choiceTextC;

    private static String choiceTextB;

    private static String choiceTextA;

    private static String modeLabel;

    private static String widthLabel;

    private static String heightLabel;

    private static String speedLabel;

    private static String volumeLabel;

    private static String delayLabel;

    private static String timeoutLabel;

    private static String note;

    private static String saveLabel;

    private static String backLabel;

    private static String messageFirst;

    private static String messageSecond;

    private static String title;

    private static String settingsKey;

    private static String modeKey;

    private static String modeFlagKey;

    private static String messageDefault;

    private static String numberText;

    /**
     * Filled by initNumbers; the static initializer reads up to index 11, so numberText must
     * decode to at least 48 chars or class initialization throws.
     */
    private static int[] numbers;

    /**
     * These hold the table defaults until loadSettings or a save replaces them, and they also fill
     * the form's text fields.
     */
    public static int gridWidth;

    public static int gridHeight;

    public static int speedLevel;

    public static int volumeLevel;

    public static int delayLevel;

    /**
     * Stored with writeLong, so it takes eight bytes in the record after the five ints.
     */
    public static long timeoutMs;

    private ChoiceGroup modeChoice;

    private TextField widthField;

    private TextField heightField;

    private TextField speedField;

    private TextField volumeField;

    private TextField delayField;

    private TextField timeoutField;

    private Command saveCommand;

    /**
     * Stored apart from the settings record, under modeKey, and passed through clampMode before it
     * is kept here.
     */
    private static int modeIndex;

    static {
		// initStrings must run first because initNumbers unpacks numberText, and the defaults
		// below index the table it builds.
		initStrings();
		initNumbers();
		gridWidth = numbers[8];
		gridHeight = numbers[9];
		speedLevel = numbers[3];
		volumeLevel = numbers[10];
		delayLevel = numbers[11];
		// The timeout default is a literal, not a table entry.
		timeoutMs = 80;
		// clampMode replaces an out-of-range saved value with numbers[4].
		modeIndex = clampMode(RMS.readInt(modeKey));
    }

    public SettingsForm11() {
        super(title);

		// The array length comes from numbers[1] and the four slots sit at table indexes, so
		// numbers[1] must exceed numbers[0], numbers[2], numbers[3] and numbers[4] or the
		// constructor throws.
		String[] choices = new String[numbers[1]];
		choices[numbers[2]] = choiceTextB;
		choices[numbers[0]] = choiceTextA;
		choices[numbers[3]] = choiceTextC;
		choices[numbers[4]] = choiceTextD;

		modeChoice = new ChoiceGroup(modeLabel, numbers[0], choices,null);
		append(modeChoice);

		// Each field allows numbers[5] characters with numbers[3] as its constraints and starts
		// from the current static value, so reopening the form shows the values last loaded or
		// saved.
		widthField = new TextField(widthLabel, String.valueOf(gridWidth), numbers[5], numbers[3]);
		append(widthField);

		heightField = new TextField(heightLabel, String.valueOf(gridHeight), numbers[5], numbers[3]);
		append(heightField);

		speedField = new TextField(speedLabel, String.valueOf(speedLevel), numbers[5], numbers[3]);
		append(speedField);

		volumeField = new TextField(volumeLabel, String.valueOf(volumeLevel), numbers[5], numbers[3]);
		append(volumeField);

		delayField = new TextField(delayLabel, String.valueOf(delayLevel), numbers[5], numbers[3]);
		append(delayField);

		timeoutField = new TextField(timeoutLabel, String.valueOf(timeoutMs), numbers[5], numbers[3]);
		append(timeoutField);

		append(note);
		// The save command is kept in a field because commandAction recognizes it by identity; the
		// back command is not kept, so it and any other command only switch the display.
		saveCommand = new Command(saveLabel, numbers[1], numbers[2]);
		addCommand(saveCommand);
		addCommand(new Command(backLabel, numbers[6], numbers[2]));
		setCommandListener(this);

		modeChoice.setSelectedIndex(modeIndex, numbers[0] != 0);
    }

    /**
     * Reads the record that commandAction writes, in the same order: five ints, then one long. A
     * missing record leaves every value unchanged, and a read that fails partway keeps the values
     * read before the failure and the old values after it.
     */
    static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] data = RMS.readBytes(settingsKey);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
			try {
				gridWidth = dis.readInt();
				gridHeight = dis.readInt();
				speedLevel = dis.readInt();
				volumeLevel = dis.readInt();
				delayLevel = dis.readInt();
				timeoutMs = dis.readLong();
				dis.close();
				bis.close();
			} catch(Exception ex) { }
        }
    }

    /**
     * Maps any value below 0 or above numbers[4] to numbers[4], so -1 becomes numbers[4].
     */
    private static int clampMode(int mode) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (mode < 0 || mode > numbers[4]) return numbers[4];
        return mode;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Only the save command stores anything; every command ends by showing the game canvas.
        if (command == saveCommand) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
			try {
				int selectedIndex = modeChoice.getSelectedIndex();
				modeIndex = clampMode(selectedIndex);
				// The mode is stored before the fields are parsed, so a bad number further down
				// still leaves the new mode saved but skips the record and the mode handling.
				RMS.writeInt(modeKey, modeIndex);

				// parseInt and parseLong throw on empty or non-numeric text; the catch then skips
				// the rest, while statics parsed before the failure keep their new values.
				gridWidth = Integer.parseInt(widthField.getString());
				gridHeight = Integer.parseInt(heightField.getString());
				speedLevel = Integer.parseInt(speedField.getString());
				volumeLevel = Integer.parseInt(volumeField.getString());
				delayLevel = Integer.parseInt(delayField.getString());
				timeoutMs = Long.parseLong(timeoutField.getString());

				// This order, five ints then a long, must match loadSettings exactly.
				dos.writeInt(gridWidth);
				dos.writeInt(gridHeight);
				dos.writeInt(speedLevel);
				dos.writeInt(volumeLevel);
				dos.writeInt(delayLevel);
				dos.writeLong(timeoutMs);

				RMS.save(settingsKey, bos.toByteArray());
				dos.flush();
				bos.flush();

				// update global state according to selected mode
				if (selectedIndex==0) {
					// The branches test the raw selectedIndex, not the clamped value, in the order
					// 0, numbers[4], numbers[0], numbers[3]; the first match wins and any other
					// index shows messageDefault.
					Config.primaryMode = numbers[0] != 0;
					RMS.writeInt(modeFlagKey, numbers[0]);
					Config.showMessage(messageFirst);
				} else if (selectedIndex==numbers[4]) {
					// Stores numbers[7] under modeFlagKey and sets primaryMode from numbers[2].
					Config.primaryMode = numbers[2] != 0;
					RMS.writeInt(modeFlagKey, numbers[7]);
					Config.showMessage(messageSecond);
				} else if (selectedIndex==numbers[0]) {
					Config.applySecondChoice();
				} else if (selectedIndex==numbers[3]) {
					Config.applyThirdChoice();
				} else {
					Config.showMessage(messageDefault);
				}

			} catch(Exception e) { }
        }
        // Runs for every command, including a save that failed inside the try.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A checksum mismatch leaves a label or key empty; numberText, built last, is the input
        // initNumbers needs.
        title = decodeString(new byte[] {});
        modeLabel = decodeString(new byte[] {});
        choiceTextB = decodeString(new byte[] {});
        choiceTextA = decodeString(new byte[] {});
        choiceTextC = decodeString(new byte[] {});
        choiceTextD = decodeString(new byte[] {});
        widthLabel = decodeString(new byte[] {});
        heightLabel = decodeString(new byte[] {});
        speedLabel = decodeString(new byte[] {});
        volumeLabel = decodeString(new byte[] {});
        delayLabel = decodeString(new byte[] {});
        timeoutLabel = decodeString(new byte[] {});
        note = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        settingsKey = decodeString(new byte[] {});
        modeKey = decodeString(new byte[] {});
        modeFlagKey = decodeString(new byte[] {});
        messageFirst = decodeString(new byte[] {});
        messageSecond = decodeString(new byte[] {});
		messageDefault = decodeString(new byte[] {});
    	// A 53-byte payload followed by the two checksum bytes that decodeString checks.
    	byte[] tmp = new byte[55];
		tmp[0] = 0x42;
		tmp[1] = 0x78;
		tmp[2] = (byte) 0xfc;
		tmp[3] = (byte) 0xa0;
		tmp[4] = 0x07;
		tmp[5] = (byte) 0x87;
		tmp[6] = (byte) 0xb5;
		tmp[7] = 0x3c;
		tmp[8] = (byte) 0x94;
		tmp[9] = (byte) 0xd3;
		tmp[10] = (byte) 0xb7;
		tmp[11] = (byte) 0xb7;
		tmp[12] = (byte) 0xd0;
		tmp[14] = 0x22;
		tmp[15] = (byte) 0xe9;
		tmp[16] = (byte) 0x92;
		tmp[17] = (byte) 0xa8;
		tmp[18] = 0x0c;
		tmp[19] = 0x72;
		tmp[20] = 0x37;
		tmp[21] = (byte) 0xd7;
		tmp[22] = (byte) 0xe5;
		tmp[23] = 0x47;
		tmp[24] = (byte) 0xc4;
		tmp[25] = (byte) 0xe3;
		tmp[26] = 0x67;
		tmp[27] = 0x6c;
		tmp[28] = (byte) 0xe5;
		tmp[29] = 0x11;
		tmp[30] = (byte) 0xd1;
		tmp[31] = 0x76;
		tmp[32] = (byte) 0xa5;
		tmp[33] = (byte) 0x9f;
		tmp[34] = (byte) 0x9b;
		tmp[35] = (byte) 0x8e;
		tmp[36] = (byte) 0xe7;
		tmp[37] = 0x27;
		tmp[38] = 0x15;
		tmp[39] = (byte) 0x8c;
		tmp[40] = (byte) 0xf4;
		tmp[41] = (byte) 0xb3;
		tmp[42] = 0x17;
		tmp[43] = 0x0c;
		tmp[44] = 0x70;
		tmp[45] = (byte) 0xe0;
		tmp[46] = (byte) 0xc2;
		tmp[47] = (byte) 0xeb;
		tmp[48] = 0x32;
		tmp[49] = 0x08;
		tmp[50] = 0x6c;
		tmp[51] = (byte) 0xd2;
		tmp[52] = 0x0f;
		tmp[53] = (byte) 0xa7;
		tmp[54] = (byte) 0xbc;
		numberText = decodeString(tmp);
    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String numberString = numberText;
        int l = numberString.length() >> 2;
        numbers = new int[l];
        for (int i = 0; i < l; i++) {
            int p = i << 2;
            // Packs four chars into one int with the first char in the top byte, e.g. chars
            // 0,0,1,2 give 258; leftover chars beyond a multiple of four are dropped.
            numbers[i] = (numberString.charAt(p) << 24) | (numberString.charAt(p+1) << 16) | (numberString.charAt(p+2) << 8) | numberString.charAt(p+3);
        }
    }
}
