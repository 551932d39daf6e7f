/*
 * Presents an editable settings form, keeps the chosen values in static fields shared with the
 * rest of the game, and persists them through RMS as a fixed binary record. Class loading first
 * decodes all the labels and then unpacks an integer table from one decoded string. The table
 * supplies array sizes, indices and widget arguments, so the strings must be ready before the
 * table, and both before any form is built. The constructor fills the widgets from the static
 * fields, Save copies the widgets back into them and writes the record, and loadSettings reads the
 * same layout back into them.
 */
package game17;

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

public class SettingsForm7 extends Form implements CommandListener {
    private static int opaqueFlag;
    private static String flagsOption2;
    private static String speedOption3;
    private static String speedLabel;
    public static boolean vibrateEnabled;

    private static String encodedConstants;
    private static String colorOption2;
    /**
     * Integers unpacked by initConstants; every array size, index and widget argument the form
     * uses is read from here.
     */
    private static int[] constantTable;
    private static String difficultyOption2;
    private static String flagsOption1;
    private static String colorLabel;
    private static String saveLabel;
    private static String recordStoreName;
    private static String difficultyLabel;
    private static String colorOption1;
    private static String speedOption1;
    private static String valueLabel;
    private static String levelLabel;
    private static String difficultyOption1;
    private static boolean soundEnabled;
    private static String speedOption2;
    private static String levelOption2;
    private static String backLabel;
    private static String flagsLabel;

    public static int colorIndex;
    public static int levelIndex;

    public static int difficultyIndex;

    /**
     * Built in the constructor and read back only when Save is chosen, so the static fields change
     * only on save.
     */
    private ChoiceGroup colorGroup,speedGroup, levelGroup, difficultyGroup, flagsGroup;

    private static String savedMessage;
    private static String formTitle;
    public static int rateValue;
    private TextField valueField_;
    private static String levelOption1;
    private static String speedOption4;
    /**
     * Kept so commandAction can recognise Save by identity; the back command is not stored.
     */
    private Command saveCommand;
    public static int speedIndex;

    static {
        // initStrings must run first because initConstants reads encodedConstants, and the
        // defaults below index the table, so all three steps depend on this order.
        initStrings();
        initConstants();
        // These are defaults only; a later loadSettings call replaces them with the stored values.
        rateValue = constantTable[7];
        vibrateEnabled = constantTable[2]!=0;
        soundEnabled = constantTable[2]!=0;
        
    }

    public SettingsForm7() {
        super(formTitle);
        // Each group's option array takes its length and slot positions from the table, so the
        // option order depends on those values.
        String[] a = new String[constantTable[1]];
        a[constantTable[2]] = colorOption2;
        a[constantTable[0]] = colorOption1;
        // The second ChoiceGroup argument is the choice type from the table; the flags group below
        // uses a different entry than the other groups.
        append(colorGroup = new ChoiceGroup(colorLabel, constantTable[0], a, null));

        a = new String[constantTable[3]];
        a[constantTable[2]] = speedOption1;
        a[constantTable[0]] = speedOption2;
        a[constantTable[1]] = speedOption3;
        a[constantTable[4]] = speedOption4;
        append(speedGroup = new ChoiceGroup(speedLabel, constantTable[0], a, null));

        a = new String[constantTable[1]];
        a[constantTable[2]] = levelOption2;
        a[constantTable[0]] = levelOption1;
        append(levelGroup = new ChoiceGroup(levelLabel, constantTable[0], a, null));

        a = new String[constantTable[1]];
        a[constantTable[2]] = difficultyOption2;
        a[constantTable[0]] = difficultyOption1;
        append(difficultyGroup = new ChoiceGroup(difficultyLabel, constantTable[0], a, null));

        a = new String[constantTable[1]];
        a[constantTable[2]] = flagsOption2;
        a[constantTable[0]] = flagsOption1;
        append(flagsGroup = new ChoiceGroup(flagsLabel, constantTable[1], a, null));

        
        // The field starts with the current rateValue; its maximum size and input constraints come
        // from the table.
        append(valueField_ = new TextField(valueLabel,
                String.valueOf(rateValue),
                constantTable[5],
                constantTable[1]));
        // The Command arguments are label, command type and priority, all taken from the table
        // apart from the label.
        addCommand(saveCommand = new Command(saveLabel, constantTable[3], constantTable[2]));
        addCommand(new Command(backLabel, constantTable[6], constantTable[2]));
        setCommandListener(this);

        // Restores the saved selections; colorIndex is restored last, after the flags.
        speedGroup.setSelectedIndex(speedIndex, constantTable[0]!=0);
        levelGroup.setSelectedIndex(levelIndex, constantTable[0]!=0);
        difficultyGroup.setSelectedIndex(difficultyIndex, constantTable[0]!=0);

        // The flags group holds two independent entries whose selected state mirrors soundEnabled
        // and vibrateEnabled.
        flagsGroup.setSelectedIndex(constantTable[2], soundEnabled);
        flagsGroup.setSelectedIndex(constantTable[0], vibrateEnabled);
        colorGroup.setSelectedIndex(colorIndex, constantTable[0]!=0);

    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Save overwrites the static fields, serialises them and stores them; any other command
        // only leaves the form.
        if (c == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream DataStream = new DataOutputStream(baos);
            try {
                speedIndex = speedGroup.getSelectedIndex();
                levelIndex = levelGroup.getSelectedIndex();
                difficultyIndex = difficultyGroup.getSelectedIndex();

                // A non-numeric entry throws here, after the speed, level and difficulty fields
                // were already updated; the catch then skips the remaining fields, the save and
                // the message.
                rateValue = Integer.parseInt(valueField_.getString());
                soundEnabled = flagsGroup.isSelected(constantTable[2]);
                vibrateEnabled = flagsGroup.isSelected(constantTable[0]);
                colorIndex = colorGroup.getSelectedIndex();

                // The record is 22 bytes: four ints (16 bytes), two booleans (2 bytes) and one
                // more int (4 bytes). loadSettings must read them in exactly this order.
                DataStream.writeInt(speedIndex);
                DataStream.writeInt(levelIndex);
                DataStream.writeInt(difficultyIndex);
                DataStream.writeInt(rateValue);
                DataStream.writeBoolean(soundEnabled);
                DataStream.writeBoolean(vibrateEnabled);
                DataStream.writeInt(colorIndex);
                byte[] data = baos.toByteArray();
                RMS.save(recordStoreName, data);
                DataStream.flush();
                baos.flush();
                // Reached only when every step above succeeded, so the message confirms a
                // completed save.
                Settings2.showMessage(savedMessage);
            } catch (Exception e) {
            }
        }
        // Runs for every command, including a failed save, returning the display to the game
        // canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }


    private static String decodeString(byte[] a) {
        int opaquePredicate = opaqueFlag ^369;
        if ((opaquePredicate) != opaqueFlag) {
          opaquePredicate = opaqueFlag;
        };
    // The last two bytes of the input hold a checksum, and only the bytes before them are payload.
    int len_ = a.length - 2;
    byte[] r = new byte[len_];
    byte[] salt = new byte[] {};
    for (int i = 0; i < len_; i++) {
      // Each payload byte is XORed with (i*13)&0xFF and one salt byte, then another salt byte is
      // subtracted, all kept to 8 bits.
      r[i] = (byte) (((a[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (salt[(i * 7 + 3) & 0xF] & 0xFF)) - (salt[i & 0xF] & 0xFF) & 0xFF);
    }
    int c = 0;
    for (int i = 0; i < len_; i++) {
      // This is a 16-bit rolling hash. For example, payload bytes 1 and 2 give c = 1 and then
      // 1*31+2 = 33.
      c = (c * 31 + (r[i] & 0xFF)) & 0xFFFF;
    }
    // The stored checksum is big-endian, and a mismatch yields an empty string instead of an
    // exception.
    if (c != ((a[len_] & 0xFF) << 8 | (a[len_ + 1] & 0xFF)))
      return "";
    try {
      return new String(r, 0, len_, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

    /**
     * When RMS.load returns null, every static field keeps its current value.
     */
    static void loadSettings() {
        int opaquePredicate = opaqueFlag ^369;
        if ((opaquePredicate) != opaqueFlag) {
          opaquePredicate = opaqueFlag;
        };
        byte[] a;
        if ((a = RMS.load(recordStoreName)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(a);
            DataInputStream DataStream = new DataInputStream(bais);
            try {
                // The reads mirror the write order in commandAction. A short record throws
                // EOFException, so the fields read before it keep their new values and the rest
                // stay unchanged.
                speedIndex = DataStream.readInt();
                levelIndex = DataStream.readInt();                
                difficultyIndex = DataStream.readInt();

                rateValue= DataStream.readInt();
                soundEnabled   = DataStream.readBoolean();
                vibrateEnabled   = DataStream.readBoolean();
                colorIndex = DataStream.readInt();
                DataStream.close();
                bais.close();
            } catch (Exception e) {
            }
        } 
    }

    /**
     * Every string field is filled through decodeString, so a failed checksum leaves that field as
     * an empty string.
     */
    private static void initStrings() {
        int opaquePredicate = opaqueFlag ^369;
        if ((opaquePredicate) != opaqueFlag) {
          opaquePredicate = opaqueFlag;
        };
    formTitle = decodeString(new byte[] {});
  
    colorLabel = decodeString(new byte[] {});
    colorOption2 = decodeString(new byte[] {});
    colorOption1 = decodeString(new byte[] {});
    speedLabel = decodeString(new byte[] {});
    speedOption1 = decodeString(new byte[] {});
    speedOption2 = decodeString(new byte[] {});
    speedOption3 = decodeString(new byte[] { (byte) 0x18, (byte) 0xC0, (byte) 0xE5, (byte) 0xAF, 0x30, (byte) 0x96, (byte) 0xD1, (byte) 0xB1, (byte) 0xAC, 0x3D, 0x78, (byte) 0xFC, 0x17,
            (byte) 0xF7, 0x66, 0x52, (byte) 0x86, (byte) 0x99, (byte) 0xC3, (byte) 0xEC, (byte) 0xD8, (byte) 0xA8, (byte) 0x89, (byte) 0xDD, 0, (byte) 0xDC,
            (byte) 0xB6 });
    speedOption4 = decodeString(new byte[] {});
    levelLabel = decodeString(new byte[] {});
    levelOption2 = decodeString(new byte[] {});
    levelOption1 = decodeString(new byte[] {});
    difficultyLabel = decodeString(new byte[] {});
    difficultyOption2 = decodeString(new byte[] {});
    difficultyOption1 = decodeString(new byte[] {});
    flagsLabel = decodeString(new byte[] {});
    flagsOption2 = decodeString(new byte[] {});
    flagsOption1 = decodeString(new byte[] {});
    valueLabel = decodeString(
            new byte[] { 0x10, 0x49, 0x32, 0x4A, (byte) 0xE8, (byte) 0xEB, (byte) 0xD9, (byte) 0xC5, 0x5A, 0x38, 0x3B, 0x4E,
                    (byte) 0xD6, (byte) 0xD8, (byte) 0x8A, (byte) 0xF6, (byte) 0xE8, 0x10, 0x15, 0x7F, 0, (byte) 0xBE, 0x6B, (byte) 0xB2,
                    0x5B, 0x1A, (byte) 0xEB, (byte) 0x95, 0x3A, 0x32, 0x17, 0x1C, (byte) 0xC4, 0x5E, (byte) 0x87, (byte) 0xBF });
    saveLabel = decodeString(new byte[] {});
    backLabel = decodeString(new byte[] {});
    recordStoreName = decodeString(new byte[] {});
    savedMessage = decodeString(new byte[] {});

    // initConstants parses this string, so it must be assigned before that method runs.
    encodedConstants = decodeString(new byte[] {});
  }

    private static void initConstants() {
        int opaquePredicate = opaqueFlag ^369;
        if ((opaquePredicate) != opaqueFlag) {
          opaquePredicate = opaqueFlag;
        };
        String e = encodedConstants;
        // Each four characters form one int, and any trailing characters beyond a multiple of four
        // are ignored.
        constantTable = new int[e.length() / 4];
        for (int i = 0; i < constantTable.length; i++) {
          // The characters are packed high to low. For example, the characters 0, 0, 1, 2 give
          // (1<<8)|2 = 258.
          constantTable[i] = (((int) e.charAt(i * 4)) << 24)
              | (((int) e.charAt(i * 4 + 1)) << 16)
              | (((int) e.charAt(i * 4 + 2)) << 8)
              | ((int) e.charAt(i * 4 + 3));
        }
  }
}
