/*
 * Keeps the game's settings in static fields, shows them in an editable form, and stores them as
 * one persistent record. The static initializer decodes the labels and the numeric table, then
 * sets the defaults. loadSettings overwrites those defaults from the stored record and builds the
 * single form, which copies the static values into its items. On save, commandAction parses and
 * checks the items, writes them back to the static fields, adjusts a few, serializes them in the
 * same order loadSettings reads them, and returns to the main menu.
 */
package game16;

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
    public static int gold;
    public static int startX;
    public static int startY;
    public static int hp;
    public static int exp;
    public static int seed;
    public static int maxLevel;
    public static short speed;
    public static boolean useDefaults;
    public static boolean flagB;
    public static byte scale;
    public static boolean optionB;
    public static boolean optionC;
    public static boolean optionD;
    public static byte mode;
    public static byte level;
    public static byte volume;
    public static byte choice;
    public static byte flag;
    public static String nameText;
    public static String pathText;
    /**
     * Not shown in the form; set on save from the first id parsed out of pathText, or table entry
     * 14 when there are none, and saved and loaded alongside it.
     */
    private static int pathLength;
    /**
     * Built only by loadSettings, so getInstance returns null until that has run.
     */
    private static SettingsForm3 instance;
    /**
     * Filled by initNumberTable from numbersData; the constructor, commandAction, containsItem and
     * the static defaults all index it, so it must exist before any of them run.
     */
    private static int[] numberTable;

    private static String saveKey;
    private static String title;
    private static String volumeLabel;
    private static String maxLabel;
    private static String modeLabel;
    private static String modeItem0;
    private static String modeItem1;
    private static String startXLabel;
    private static String startYLabel;
    private static String seedLabel;
    private static String nameLabel;
    private static String goldLabel;
    private static String expLabel;
    private static String hpLabel;
    private static String pathLabel;
    private static String speedLabel;
    private static String listLabel;
    private static String listItem0;
    private static String listItem1;
    private static String listItem2;
    private static String listItem3;
    private static String listItem4;
    private static String listItem5;
    private static String levelLabel;
    private static String levelItem0;
    private static String levelItem1;
    private static String levelItem2;
    private static String choiceLabel;
    private static String optionsLabel;
    private static String optionsItem0;
    private static String optionsItem1;
    private static String optionsItem2;
    private static String flagLabel;
    private static String flagItem0;
    private static String flagItem1;
    private static String scaleLabel;
    private static String extraLabel;
    private static String extraItem0;
    private static String okLabel;
    private static String cancelLabel;
    private static String errorTitle;
    private static String rangeErrorY;
    private static String rangeErrorX;
    private static String parseErrorText;
    private static String invalidInputText;
    private static String saveMessage;
    private static String saveErrorText;
    private static String numbersData;

    /**
     * Built first but inserted at table position 10 only after every other item is appended; its
     * text is parsed into volume on save.
     */
    private final TextField volumeFieldUnused;
    private final TextField maxField;
    private final ChoiceGroup modeGroup;
    private final TextField startXField;
    private final TextField startYField;
    private final TextField seedField;
    private final TextField nameField;
    private final TextField goldField;
    private final TextField expField;
    private final TextField hpField;
    private final TextField pathField;
    private final TextField speedField;
    private final ChoiceGroup listGroup;
    private final ChoiceGroup levelGroup;
    private final ChoiceGroup choiceGroup;
    private final ChoiceGroup optionsGroup;
    private final ChoiceGroup flagGroup;
    private final TextField scaleField;
    private final ChoiceGroup extraGroup;
    /**
     * Kept so commandAction can tell the save command apart from the cancel command, which is not
     * stored.
     */
    private final Command saveCommand;

    // Decodes an obfuscated string: the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] bytes) {
      // The last two input bytes hold the checksum, so the output is two bytes shorter and the
      // input needs at least two bytes.
      byte[] decoded = new byte[bytes.length - 2];
      byte[] key = new byte[]{};

      // Each byte is reversed by XOR with idx*13, XOR with one key entry and subtraction of
      // another, with the key indices wrapped to 0..15 by the & 15 mask.
      for(int idx = 0; idx < decoded.length; ++idx) {
         byte val = bytes[idx];
         val ^= (byte)(idx * 13 & 255);
         val ^= (byte)(key[idx * 7 + 3 & 15] & 255);
         val -= (byte)(key[idx & 15] & 255);
         val &= 255;
         decoded[idx] = val;
      }

      int checksum = 0;

      for(int chk = 0; chk < decoded.length; ++chk) {
         // A rolling hash kept to 16 bits; for decoded bytes 0x41, 0x42 it goes 65, then 65*31+66
         // = 2081 = 0x0821, so the stored tail must be 0x08, 0x21.
         checksum = checksum * 31 + (decoded[chk] & 255) & '\uffff';
      }

      int expect = (bytes[decoded.length] & 255) << 8 | (bytes[decoded.length + 1] & 255);
      // A mismatch yields the empty string instead of throwing, and so does a failed UTF-8
      // conversion.
      if (checksum != expect) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

    /**
     * Reads the current static settings, so the defaults or loaded values must already be in
     * place; it is only called from loadSettings.
     */
    private SettingsForm3() {
      super(title);
      this.volumeFieldUnused = new TextField(volumeLabel, String.valueOf(volume), numberTable[2], numberTable[2]);
      this.maxField = new TextField(maxLabel, String.valueOf(maxLevel), numberTable[2], numberTable[2]);
      // Each item array is sized and filled through table entries, so the table must hold matching
      // sizes and distinct indices, and any slot left unfilled stays null.
      String[] modeItems = new String[numberTable[2]];
      modeItems[numberTable[0]] = modeItem0;
      modeItems[numberTable[1]] = modeItem1;
      this.append(this.modeGroup = new ChoiceGroup(modeLabel, numberTable[1], modeItems, null));
      this.append(this.startXField = new TextField(startXLabel, String.valueOf(startX), numberTable[2], numberTable[2]));
      this.append(this.startYField = new TextField(startYLabel, String.valueOf(startY), numberTable[2], numberTable[2]));
      this.append(this.seedField = new TextField(seedLabel, String.valueOf(seed), numberTable[3], numberTable[2]));
      this.append(this.nameField = new TextField(nameLabel, nameText, numberTable[4], numberTable[0]));
      this.append(this.goldField = new TextField(goldLabel, String.valueOf(gold), numberTable[5], numberTable[2]));
      this.append(this.expField = new TextField(expLabel, String.valueOf(exp), numberTable[5], numberTable[2]));
      this.append(this.hpField = new TextField(hpLabel, String.valueOf(hp), numberTable[5], numberTable[2]));
      this.append(this.pathField = new TextField(pathLabel, pathText, numberTable[6], numberTable[0]));
      this.append(this.speedField = new TextField(speedLabel, String.valueOf(speed), numberTable[5], numberTable[2]));
      String[] listItems = new String[numberTable[7]];
      listItems[numberTable[0]] = listItem0;
      listItems[numberTable[1]] = listItem1;
      listItems[numberTable[2]] = listItem2;
      listItems[numberTable[5]] = listItem3;
      listItems[numberTable[8]] = listItem4;
      listItems[numberTable[9]] = listItem5;
      this.append(this.listGroup = new ChoiceGroup(listLabel, numberTable[1], listItems, null));
      String[] levelItems = new String[numberTable[5]];
      levelItems[numberTable[0]] = levelItem0;
      levelItems[numberTable[1]] = levelItem1;
      levelItems[numberTable[2]] = levelItem2;
      this.append(this.levelGroup = new ChoiceGroup(levelLabel, numberTable[1], levelItems, null));
      String[] choiceItems = new String[numberTable[2]];
      // Uses the same two captions as levelGroup, in swapped order.
      choiceItems[numberTable[0]] = levelItem1;
      choiceItems[numberTable[1]] = levelItem0;
      this.append(this.choiceGroup = new ChoiceGroup(choiceLabel, numberTable[1], choiceItems, null));
      String[] optionsItems = new String[numberTable[5]];
      optionsItems[numberTable[0]] = optionsItem0;
      optionsItems[numberTable[1]] = optionsItem1;
      optionsItems[numberTable[2]] = optionsItem2;
      this.append(this.optionsGroup = new ChoiceGroup(optionsLabel, numberTable[2], optionsItems, null));
      String[] flagItems = new String[numberTable[2]];
      flagItems[numberTable[0]] = flagItem0;
      flagItems[numberTable[1]] = flagItem1;
      this.append(this.flagGroup = new ChoiceGroup(flagLabel, numberTable[1], flagItems, null));
      this.append(this.scaleField = new TextField(scaleLabel, String.valueOf(scale), numberTable[1], numberTable[2]));
      String[] extraItems = new String[numberTable[1]];
      extraItems[numberTable[0]] = extraItem0;
      this.extraGroup = new ChoiceGroup(extraLabel, numberTable[2], extraItems, null);
      this.append(this.extraGroup);
      // These insert positions count against the list after all the appends above, so moving an
      // append shifts where these two items land.
      super.insert(numberTable[10], this.volumeFieldUnused);
      super.insert(numberTable[11], this.maxField);
      super.addCommand(this.saveCommand = new Command(okLabel, numberTable[8], numberTable[1]));
      super.addCommand(new Command(cancelLabel, numberTable[5], numberTable[1]));
      super.setCommandListener(this);
      // When useDefaults is set, the index in table entry 0 is selected, otherwise the one in
      // table entry 1; commandAction maps index 0 back to the defaults flag.
      this.modeGroup.setSelectedIndex(useDefaults ? numberTable[0] : numberTable[1], numberTable[1] != 0);
      // The stored bytes are used directly as selection indices, so a loaded value must lie within
      // that group's item count.
      this.listGroup.setSelectedIndex(mode, numberTable[1] != 0);
      this.levelGroup.setSelectedIndex(level, numberTable[1] != 0);
      this.choiceGroup.setSelectedIndex(choice, numberTable[1] != 0);
      this.flagGroup.setSelectedIndex(flag, numberTable[1] != 0);
      // The extra box and the three option boxes are set from their booleans, and commandAction
      // reads them back at the same indices.
      this.extraGroup.setSelectedIndex(numberTable[0], flagB);
      this.optionsGroup.setSelectedIndex(numberTable[0], optionB);
      this.optionsGroup.setSelectedIndex(numberTable[1], optionC);
      this.optionsGroup.setSelectedIndex(numberTable[2], optionD);
   }

    // Checks whether the item is one of the comma-separated entries of nameText.
    public static boolean containsItem(String item) {
      // A null item or null nameText returns the table-0 result, the same as no match.
      if (item != null && nameText != null) {
         String list = nameText.trim();
         if (list.length() == 0) {
            return numberTable[0] != 0;
         }

         // Example: nameText " a, b ,c" with item "b" splits into "a", " b ", "c"; trimming the
         // second gives "b", which matches, so the table-1 result is returned.
         String[] parts = GameEngine.split(list, ",");

         for(int i = numberTable[0]; i < parts.length; ++i) {
            String part = parts[i].trim();
            // Blank parts, such as the gap in "a,,b", are skipped and can never match.
            if (part.length() > 0 && part.equals(item)) {
               return numberTable[1] != 0;
            }
         }

         return numberTable[0] != 0;
      }

      return numberTable[0] != 0;
   }

    private static void initStrings() {
      saveKey = decodeString(new byte[]{});
      title = decodeString(new byte[]{});
      volumeLabel = decodeString(new byte[]{});
      maxLabel = decodeString(new byte[]{});
      modeLabel = decodeString(new byte[]{});
      modeItem0 = decodeString(new byte[]{});
      modeItem1 = decodeString(new byte[]{});
      startXLabel = decodeString(new byte[]{});
      startYLabel = decodeString(new byte[]{});
      seedLabel = decodeString(new byte[]{});
      nameLabel = decodeString(new byte[]{-54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});
      goldLabel = decodeString(new byte[]{});
      expLabel = decodeString(new byte[]{});
      hpLabel = decodeString(new byte[]{});
      pathLabel = decodeString(new byte[]{});
      speedLabel = decodeString(new byte[]{});
      listLabel = decodeString(new byte[]{73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});
      listItem0 = decodeString(new byte[]{});
      listItem1 = decodeString(new byte[]{});
      listItem2 = decodeString(new byte[]{});
      listItem3 = decodeString(new byte[]{});
      listItem4 = decodeString(new byte[]{});
      listItem5 = decodeString(new byte[]{});
      levelLabel = decodeString(new byte[]{});
      levelItem0 = decodeString(new byte[]{});
      levelItem1 = decodeString(new byte[]{});
      levelItem2 = decodeString(new byte[]{});
      choiceLabel = decodeString(new byte[]{});
      optionsLabel = decodeString(new byte[]{});
      optionsItem0 = decodeString(new byte[]{});
      optionsItem1 = decodeString(new byte[]{});
      optionsItem2 = decodeString(new byte[]{});
      flagLabel = decodeString(new byte[]{});
      flagItem0 = decodeString(new byte[]{});
      flagItem1 = decodeString(new byte[]{});
      scaleLabel = decodeString(new byte[]{73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57});
      extraLabel = decodeString(new byte[]{});
      extraItem0 = decodeString(new byte[]{});
      okLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      errorTitle = decodeString(new byte[]{});
      rangeErrorY = decodeString(new byte[]{});
      rangeErrorX = decodeString(new byte[]{});
      parseErrorText = decodeString(new byte[]{});
      invalidInputText = decodeString(new byte[]{});
      saveMessage = decodeString(new byte[]{66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95});
      saveErrorText = decodeString(new byte[]{});
      numbersData = decodeString(new byte[]{});
   }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
      if (command == this.saveCommand) {
         try {
            // Index 0 yields table entry 1 and any other index yields table entry 0; only the low
            // bit decides useDefaults.
            int defaults = this.modeGroup.getSelectedIndex() == 0 ? numberTable[1] : numberTable[0];
            useDefaults = (defaults & 1) != 0;
            // Start coordinates are parsed and range-checked only in this branch; otherwise startX
            // and startY keep their previous values.
            if (defaults != 0) {
               int x = Integer.parseInt(this.startXField.getString());
               int y = Integer.parseInt(this.startYField.getString());
               // Each coordinate must lie between 0 and its table limit, inclusive; out of range
               // shows an alert and returns with nothing stored except useDefaults.
               if (x < 0 || x > numberTable[12]) {
                  Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, rangeErrorX, null, AlertType.ERROR));
                  return;
               }

               if (y < 0 || y > numberTable[13]) {
                  Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, rangeErrorY, null, AlertType.ERROR));
                  return;
               }

               startX = x;
               startY = y;
            }

            // From here on, a non-numeric or out-of-range entry throws NumberFormatException,
            // which the outer handler turns into the save-error alert; fields assigned before it
            // keep their new values.
            seed = Integer.parseInt(this.seedField.getString());
            speed = Short.parseShort(this.speedField.getString());
            mode = (byte)this.listGroup.getSelectedIndex();
            level = (byte)this.levelGroup.getSelectedIndex();
            volume = Byte.parseByte(this.volumeFieldUnused.getString());
            maxLevel = Integer.parseInt(this.maxField.getString());
            nameText = this.nameField.getString().trim();
            gold = Integer.parseInt(this.goldField.getString());
            exp = Integer.parseInt(this.expField.getString());
            hp = Integer.parseInt(this.hpField.getString());
            pathText = this.pathField.getString().trim();

            int[] ids;
            try {
               // A parse failure shows its own alert and returns before the remaining fields are
               // read and before anything is written.
               ids = IdParser.parseIds(pathText);
            } catch (Exception e) {
               Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, parseErrorText, null, AlertType.ERROR));
               return;
            }

            // Example: ids {5, 9} give pathLength 5, and an empty result gives table entry 14.
            pathLength = ids.length > 0 ? ids[numberTable[0]] : numberTable[14];
            // Reached only after the path text has parsed; a parse failure returns before this
            // call.
            TimedWaitGate.releaseAll();
            choice = (byte)this.choiceGroup.getSelectedIndex();
            flag = (byte)this.flagGroup.getSelectedIndex();
            flagB = this.extraGroup.isSelected(numberTable[0]);
            scale = Byte.parseByte(this.scaleField.getString());
            optionB = this.optionsGroup.isSelected(numberTable[0]);
            optionC = this.optionsGroup.isSelected(numberTable[1]);
            optionD = this.optionsGroup.isSelected(numberTable[2]);
            // Everything below, including the write, runs only when Validator accepts gold;
            // otherwise the invalid-input alert is shown and nothing is stored, though the static
            // fields keep the parsed values.
            if (Validator.isValid(gold)) {
               // Scale is capped at table entry 7 before it is saved; values below the cap pass
               // through unchanged.
               if (scale > numberTable[7]) {
                  scale = (byte)numberTable[7];
               }

               // With the extra box checked and a profile present, the profile's enabled flag is
               // set to the table-0 result.
               if (flagB && GameEngine.profile != null) {
                  GameEngine.profile.enabled = numberTable[0] != 0;
               }

               // The zero replacement runs after the validity check, so gold 0 is judged by
               // Validator before it becomes table entry 14.
               if (gold == 0) {
                  gold = numberTable[14];
               }

               // Speed is replaced only when Validator neither knows nor accepts it.
               if (!Validator.isKnown(speed) && !Validator.isValid(speed)) {
                  speed = (short)numberTable[14];
               }

               // The write order must match loadSettings field for field, with optionD and
               // pathText last, because loadSettings accepts records that end before those two.
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               DataOutputStream out = new DataOutputStream(bytes);

               try {
                  out.writeUTF(nameText);
                  out.writeInt(gold);
                  out.writeInt(exp);
                  out.writeInt(hp);
                  out.writeInt(pathLength);
                  out.writeInt(seed);
                  out.writeInt(startX);
                  out.writeInt(startY);
                  out.writeBoolean(useDefaults);
                  out.writeShort(speed);
                  out.writeByte(mode);
                  out.writeByte(level);
                  out.writeByte(volume);
                  out.writeByte(choice);
                  out.writeInt(maxLevel);
                  out.writeByte(flag);
                  out.writeBoolean(flagB);
                  out.writeByte(scale);
                  out.writeBoolean(optionB);
                  out.writeBoolean(optionC);
                  out.writeBoolean(optionD);
                  out.writeUTF(pathText);
                  // The record is stored under saveKey before the counter and the log message; a
                  // failure here skips both and shows the save-error alert.
                  RMS.saveRMS(saveKey, bytes.toByteArray());
                  GameEngine.saveCount = numberTable[14];
                  GameEngine.logMessage(saveMessage);
                  out.flush();
                  bytes.flush();
               } catch (Exception e) {
                  Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, saveErrorText, null, AlertType.ERROR));
                  return;
               } finally {
                  // Close errors are ignored, so they never hide the outcome of the save.
                  try {
                     bytes.close();
                     out.close();
                  } catch (IOException e) {
                  }

               }
            } else {
               Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, invalidInputText, null, AlertType.ERROR));
               return;
            }
         } catch (Exception e) {
            // Catches parse errors from the fields above; the form stays as the source of the
            // values and nothing is written.
            Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, saveErrorText, null, AlertType.ERROR));
            return;
         }
      }

      // Cancel, or a successful save, returns to the previous screen.
      Display.getDisplay(GameMidlet.midlet).setCurrent(MainMenu.screen);
   }

    // Unpacks the number table: every four chars form one big-endian int.
    private static void initNumberTable() {
      String data = numbersData;
      // Trailing characters beyond a multiple of four are ignored; for example, chars 0x0000,
      // 0x0000, 0x0001, 0x0002 give 0x0102 = 258.
      int count = data.length() / 4;
      numberTable = new int[count];

      for(int i = 0; i < count; ++i) {
         numberTable[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }
   }

    public static SettingsForm3 getInstance() {
      return instance;
   }

    public static void loadSettings() {
      // When there is no record, the static defaults stay as they are.
      byte[] data = RMS.loadRMS(saveKey);
      if (data != null) {
         ByteArrayInputStream bytes = new ByteArrayInputStream(data);
         DataInputStream in = new DataInputStream(bytes);

         try {
            nameText = in.readUTF();
            gold = in.readInt();
            exp = in.readInt();
            hp = in.readInt();
            pathLength = in.readInt();
            seed = in.readInt();
            startX = in.readInt();
            startY = in.readInt();
            useDefaults = in.readBoolean();
            speed = in.readShort();
            mode = in.readByte();
            level = in.readByte();
            volume = in.readByte();
            choice = in.readByte();
            maxLevel = in.readInt();
            flag = in.readByte();
            flagB = in.readBoolean();
            scale = in.readByte();
            optionB = in.readBoolean();
            optionC = in.readBoolean();

            // Older saves end before these values.
            try {
               // A record that ends here takes the table-0 result for optionD instead of failing.
               optionD = in.readBoolean();
            } catch (EOFException e) {
               optionD = numberTable[0] != 0;
            }

            try {
               pathText = in.readUTF();
            } catch (EOFException e) {
               // A record without pathText rebuilds it from the loaded pathLength, so 7 becomes
               // "7".
               pathText = String.valueOf(pathLength);
            }
         } catch (Exception e) {
            // Any other read failure, including one that ends before optionC, deletes the record;
            // values read before the failure stay in the fields.
            RMS.deleteRMS(saveKey);
         } finally {
            try {
               in.close();
               bytes.close();
            } catch (IOException e) {
            }

         }
      }

      // Built whether or not a record existed, so the form always starts from the current statics.
      instance = new SettingsForm3();
   }

   static {
      // Strings come first because numbersData is decoded there, and initNumberTable needs it
      // before any default can be taken from the table.
      initStrings();
      initNumberTable();
      useDefaults = numberTable[0] != 0;
      nameText = "";
      gold = numberTable[15];
      exp = numberTable[16];
      hp = numberTable[14];
      pathLength = numberTable[14];
      // Kept as text so the form's path field and the save have a value before any record is
      // loaded.
      pathText = "-1";
      seed = numberTable[17];
      startX = numberTable[14];
      startY = numberTable[14];
      speed = (short)numberTable[14];
      level = (byte)numberTable[0];
      volume = (byte)numberTable[9];
      maxLevel = numberTable[18];
      mode = (byte)numberTable[2];
      choice = (byte)numberTable[1];
      flag = (byte)numberTable[0];
      flagB = numberTable[0] != 0;
      scale = (byte)numberTable[0];
      optionB = numberTable[0] != 0;
      optionC = numberTable[1] != 0;
      optionD = numberTable[0] != 0;
   }
}
