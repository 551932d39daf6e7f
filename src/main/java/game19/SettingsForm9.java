/*
 * Shows a settings form that edits six numeric game parameters and a mode choice, and stores them
 * through RMS. The static initializer seeds the parameters from a packed int table, and
 * loadSettings may then overwrite them from a stored record. The constructor fills the form from
 * whatever the statics hold at that moment. On save, commandAction parses the fields, writes the
 * mode and the six values to RMS and applies mode effects through Settings. For save and back
 * alike, it then returns the display to GameCanvas.instance.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm9 extends Form implements CommandListener {
   private static int opaqueGuard = 0;
   /**
    * Shared game parameters, set from table defaults at class load, from RMS by loadSettings and
    * from the form on save.
    */
   public static int boardCols;
   public static int boardRows;
   public static int difficultyLevel;
   public static int maxMoves;
   public static int timeLimit;
   public static long timeoutMillis;
   private static String settingsRecordKey;
   private static String modeRecordKey;
   private static String flagRecordKey;
   private static String firstMessage;
   private static String altMessage;
   private static String otherModeMessage;
   private ChoiceGroup modeChoice;
   private TextField widthField;
   private TextField heightField;
   private TextField difficultyField;
   private TextField maxMovesField;
   private TextField timeLimitField;
   private TextField timeoutField;
   private Command saveCommand;
   /**
    * Persisted under modeRecordKey; every assignment goes through clampMode.
    */
   private static int selectedMode;
   /**
    * Int table unpacked from encodedDefaults; its entries serve as array sizes, indices, item
    * types, command types and mode numbers throughout the class.
    */
   private static int[] settingDefaults;
   private static String formTitle;
   private static String modeChoiceLabel;
   private static String modeChoiceItem0;
   private static String modeChoiceItem2;
   private static String modeChoiceItem3;
   private static String modeChoiceItem4;
   private static String widthLabel;
   private static String heightLabel;
   private static String difficultyLabel;
   private static String maxMovesLabel;
   private static String timeLimitLabel;
   private static String timeoutLabel;
   private static String footerText;
   private static String saveCommandLabel;
   private static String backCommandLabel;
   private static String encodedDefaults;

   public SettingsForm9() {
      super(formTitle);
      // The list's size and the slot for each label both come from table entries, so item order
      // follows those entries and not the field names.
      String[] modeItems = new String[settingDefaults[1]];
      modeItems[settingDefaults[2]] = modeChoiceItem2;
      modeItems[settingDefaults[0]] = modeChoiceItem0;
      modeItems[settingDefaults[3]] = modeChoiceItem3;
      modeItems[settingDefaults[4]] = modeChoiceItem4;
      // ChoiceGroup's second argument is the choice type, here settingDefaults[0].
      this.append(
         this.modeChoice = new ChoiceGroup(
            modeChoiceLabel,
            settingDefaults[0],
            modeItems,
            null
         )
      );
      // Each field starts out with the current static value as text; maximum size and input
      // constraints come from entries [5] and [3] for all six fields.
      this.append(this.widthField = new TextField(widthLabel, String.valueOf(boardCols), settingDefaults[5], settingDefaults[3]));
      this.append(this.heightField = new TextField(heightLabel, String.valueOf(boardRows), settingDefaults[5], settingDefaults[3]));
      this.append(this.difficultyField = new TextField(difficultyLabel, String.valueOf(difficultyLevel), settingDefaults[5], settingDefaults[3]));
      this.append(this.maxMovesField = new TextField(maxMovesLabel, String.valueOf(maxMoves), settingDefaults[5], settingDefaults[3]));
      this.append(this.timeLimitField = new TextField(timeLimitLabel, String.valueOf(timeLimit), settingDefaults[5], settingDefaults[3]));
      this.append(this.timeoutField = new TextField(timeoutLabel, String.valueOf(timeoutMillis), settingDefaults[5], settingDefaults[3]));
      this.append(footerText);
      // Save and back take their types from entries [1] and [6] and share the priority in entry
      // [2].
      this.addCommand(this.saveCommand = new Command(saveCommandLabel, settingDefaults[1], settingDefaults[2]));
      this.addCommand(new Command(backCommandLabel, settingDefaults[6], settingDefaults[2]));
      this.setCommandListener(this);
      // Re-selects the last stored mode, with the select flag given by entry [0] as a boolean.
      this.modeChoice.setSelectedIndex(selectedMode, settingDefaults[0] != 0);
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      int n = data.length - 2;
      byte[] out = new byte[n];
      byte[] key = new byte[]{};

      for (int i = 0; i < n; i++) {
         out[i] = (byte)(((data[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int check = 0;

      for (int i = 0; i < n; i++) {
         check = (check * 31 + (out[i] & 255)) & 0xFFFF;
      }

      if (check != ((data[n] & 255) << 8 | data[n + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, n, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static int clampMode(int mode) {
      if (opaqueGuard != opaqueGuard) {
      }
      // Any mode outside 0..settingDefaults[4] becomes settingDefaults[4], not 0; for example,
      // with that entry at 4, both -1 and 9 map to 4 while 3 stays 3.
      return mode >= 0 && mode <= settingDefaults[4] ? mode : settingDefaults[4];
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }
      // The labels, record keys and messages are all made here, before the constructor or any RMS
      // access reads them.
      formTitle = decodeString(new byte[]{});
      modeChoiceLabel = decodeString(new byte[]{});
      modeChoiceItem2 = decodeString(new byte[]{});
      modeChoiceItem0 = decodeString(new byte[]{});
      modeChoiceItem3 = decodeString(new byte[]{});
      modeChoiceItem4 = decodeString(new byte[]{});
      widthLabel = decodeString(new byte[]{});
      heightLabel = decodeString(new byte[]{});
      difficultyLabel = decodeString(new byte[]{});
      maxMovesLabel = decodeString(new byte[]{});
      timeLimitLabel = decodeString(new byte[]{});
      timeoutLabel = decodeString(new byte[]{});
      footerText = decodeString(new byte[]{});
      saveCommandLabel = decodeString(new byte[]{});
      backCommandLabel = decodeString(new byte[]{});
      settingsRecordKey = decodeString(new byte[]{});
      modeRecordKey = decodeString(new byte[]{});
      flagRecordKey = decodeString(new byte[]{});
      firstMessage = decodeString(new byte[]{});
      altMessage = decodeString(new byte[]{});
      otherModeMessage = decodeString(new byte[]{});
      encodedDefaults = decodeString(
         new byte[]{
            (byte)66,
            (byte)120,
            (byte)-4,
            (byte)-96,
            (byte)7,
            (byte)-121,
            (byte)-75,
            (byte)60,
            (byte)-108,
            (byte)-45,
            (byte)-73,
            (byte)-73,
            (byte)-48,
            (byte)0,
            (byte)34,
            (byte)-23,
            (byte)-110,
            (byte)-88,
            (byte)12,
            (byte)114,
            (byte)55,
            (byte)-41,
            (byte)-27,
            (byte)71,
            (byte)-60,
            (byte)-29,
            (byte)103,
            (byte)108,
            (byte)-27,
            (byte)17,
            (byte)-47,
            (byte)118,
            (byte)-91,
            (byte)-97,
            (byte)-101,
            (byte)-114,
            (byte)-25,
            (byte)39,
            (byte)21,
            (byte)-116,
            (byte)-12,
            (byte)-77,
            (byte)23,
            (byte)12,
            (byte)112,
            (byte)-32,
            (byte)-62,
            (byte)-21,
            (byte)50,
            (byte)8,
            (byte)108,
            (byte)-46,
            (byte)15,
            (byte)-89,
            (byte)-68
         }
      );
   }

   /**
    * Reads the record that commandAction writes: five ints and then one long, in the same order.
    * If no record exists, the current values stay. A short or unreadable record stops at the
    * failing read, and fields already assigned keep their new values.
    */
   static void loadSettings() {
      if (opaqueGuard != opaqueGuard) {
      }
      byte[] bytes = RMS.readBytes(settingsRecordKey);
      if (bytes != null) {
         ByteArrayInputStream bs = new ByteArrayInputStream(bytes);
         DataInputStream ds = new DataInputStream(bs);

         try {
            boardCols = ds.readInt();
            boardRows = ds.readInt();
            difficultyLevel = ds.readInt();
            maxMoves = ds.readInt();
            timeLimit = ds.readInt();
            timeoutMillis = ds.readLong();
            ds.close();
            bs.close();
         } catch (Exception e) {
         }
      }
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (opaqueGuard != opaqueGuard) {
      }
      if (command == this.saveCommand) {
         OutputStream os = new ByteArrayOutputStream();
         DataOutputStream ds = new DataOutputStream(os);

         try {
            // The mode is stored before any field is parsed. If a later parse fails, the exception
            // is swallowed: statics assigned before it keep their new values, the settings record
            // is not rewritten and the display still switches.
            int newMode = this.modeChoice.getSelectedIndex();
            selectedMode = clampMode(newMode);
            RMS.writeInt(modeRecordKey, selectedMode);
            boardCols = Integer.parseInt(this.widthField.getString());
            boardRows = Integer.parseInt(this.heightField.getString());
            difficultyLevel = Integer.parseInt(this.difficultyField.getString());
            maxMoves = Integer.parseInt(this.maxMovesField.getString());
            timeLimit = Integer.parseInt(this.timeLimitField.getString());
            timeoutMillis = Long.parseLong(this.timeoutField.getString());
            ds.writeInt(boardCols);
            ds.writeInt(boardRows);
            ds.writeInt(difficultyLevel);
            ds.writeInt(maxMoves);
            ds.writeInt(timeLimit);
            ds.writeLong(timeoutMillis);
            // DataOutputStream writes straight into the byte buffer, so the array already holds
            // all 28 bytes (five 4-byte ints and one 8-byte long).
            byte[] recordData = ((ByteArrayOutputStream)os).toByteArray();
            RMS.writeBytes(settingsRecordKey, recordData);
            ds.flush();
            os.flush();
            // Branches test the raw selection, not the clamped one: first 0, then entries [4], [0]
            // and [3]. If two of these are equal, the earlier test wins; any other index shows
            // otherModeMessage.
            if (newMode == 0) {
               // Settings.enabled follows entry [0], and the same entry is stored under
               // flagRecordKey.
               Settings.enabled = settingDefaults[0] != 0;
               RMS.writeInt(flagRecordKey, settingDefaults[0]);
               Settings.showNotice(firstMessage);
            } else {
               if (newMode == settingDefaults[4]) {
                  // Here enabled follows entry [2] while the stored flag comes from entry [7].
                  Settings.enabled = settingDefaults[2] != 0;
                  RMS.writeInt(flagRecordKey, settingDefaults[7]);
                  Settings.showNotice(altMessage);
               } else {
                  if (newMode == settingDefaults[0]) {
                     Settings.applyFirstMode();
                  } else {
                     if (newMode == settingDefaults[3]) {
                        Settings.applySecondMode();
                     } else {
                        Settings.showNotice(otherModeMessage);
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

      // Runs for every command, so back returns to the game canvas without saving anything.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks the decoded string into ints, four chars per value.
   private static void initDefaults() {
      if (opaqueGuard != opaqueGuard) {
      }
      // Same packing as the table of any length: a string shorter than four chars gives an empty
      // array.
      int count = encodedDefaults.length() / 4;
      settingDefaults = new int[count];

      for (int i = 0; i < count; i++) {
         settingDefaults[i] = encodedDefaults.charAt(i * 4) << 24
            | encodedDefaults.charAt(i * 4 + 1) << 16
            | encodedDefaults.charAt(i * 4 + 2) << 8
            | encodedDefaults.charAt(i * 4 + 3);
      }
   }

   static {
      initStrings();
      initDefaults();
      // Each parameter default comes from the table except the timeout, which is the fixed literal
      // 80.
      boardCols = settingDefaults[8];
      boardRows = settingDefaults[9];
      difficultyLevel = settingDefaults[3];
      maxMoves = settingDefaults[10];
      timeLimit = settingDefaults[11];
      timeoutMillis = 80L;
      // The stored mode is read at class load and clamped, so an out-of-range value becomes
      // settingDefaults[4].
      selectedMode = clampMode(RMS.readInt(modeRecordKey));
   }
    public static int huntCell;
    public static int restCell;
    public static int spotDirection;
    public static int spotX;
    public static int spotY;
}
