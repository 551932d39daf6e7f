/*
 * Runs a form that picks a mode and a name source and then collects target names to match against.
 * The form's fields depend on the source choice. With source 0 it builds a set of list fields
 * pre-filled from AppState.nameList, and otherwise it builds a single name field. itemStateChanged
 * rebuilds these fields whenever the source choice changes. On OK, commandAction checks the input,
 * writes the mode, source, target name and name list into AppState, and then saves and applies the
 * settings. A failed check leaves the form on screen.
 */
package game20;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceSelectForm extends Form implements CommandListener, ItemStateListener {
   /**
    * Decoded constants used by position for command settings, array sizes, indexes and text field
    * size and constraints.
    */
   private static int[] numbers;
   private static int guard;
   private static String title;
   private static String okLabel;
   private static String backLabel;
   private static String modeLabel;
   private static String modeOptionFirst;
   private static String modeOptionSecond;
   private static String sourceLabel;
   private static String sourceOptionFirst;
   private static String sourceOptionSecond;
   private static String listFieldPrefix;
   private static String nameFieldLabel;
   private static String noPlayerMessage;
   private static String emptyNameMessage;
   private static String savedMessage;
   private static String numberTable;
   private final Command okCommand;
   private final Command backCommand;
   private final ChoiceGroup modeGroup;
   private final ChoiceGroup sourceGroup;
   private TextField textField;
   private TextField[] listFields;
   /**
    * Set by show and cleared when the form closes; each show builds a fresh form from the current
    * AppState.
    */
   private static SourceSelectForm instance;

   private SourceSelectForm() {
      super(title);
      this.okCommand = new Command(okLabel, numbers[0], numbers[1]);
      this.backCommand = new Command(backLabel, numbers[2], numbers[3]);
      String[] modeOptions = new String[numbers[3]];
      modeOptions[numbers[4]] = modeOptionFirst;
      modeOptions[numbers[1]] = modeOptionSecond;
      this.modeGroup = new ChoiceGroup(modeLabel, numbers[1], modeOptions, null);
      // Index numbers[4] holds the first mode option and numbers[1] the second, matching how the
      // options array was filled.
      this.modeGroup.setSelectedIndex(AppState.firstMode ? numbers[4] : numbers[1], numbers[1] != 0);
      this.append(this.modeGroup);
      String[] sourceOptions = new String[numbers[3]];
      sourceOptions[numbers[4]] = sourceOptionFirst;
      sourceOptions[numbers[1]] = sourceOptionSecond;
      this.sourceGroup = new ChoiceGroup(sourceLabel, numbers[1], sourceOptions, null);
      this.sourceGroup.setSelectedIndex(AppState.sourceMode == 0 ? numbers[4] : numbers[1], numbers[1] != 0);
      this.append(this.sourceGroup);
      // Builds the source-specific fields before the item listener is attached, so this first
      // build triggers no callback.
      this.updateFields(AppState.sourceMode);
      this.addCommand(this.okCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
      this.setItemStateListener(this);
   }

   public static void show() {
      if (guard != guard) {
      }

      instance = new SourceSelectForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(instance);
   }

   static {
      // numberTable comes from initStrings, so that call must run before initNumbers.
      initStrings();
      initNumbers();
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      title = decodeString(new byte[]{});
      okLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      modeLabel = decodeString(new byte[]{});
      modeOptionFirst = decodeString(new byte[]{});
      modeOptionSecond = decodeString(new byte[]{});
      sourceLabel = decodeString(new byte[]{});
      sourceOptionFirst = decodeString(new byte[]{});
      sourceOptionSecond = decodeString(new byte[]{});
      listFieldPrefix = decodeString(new byte[]{});
      nameFieldLabel = decodeString(new byte[]{});
      noPlayerMessage = decodeString(new byte[]{});
      emptyNameMessage = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      numberTable = decodeString(new byte[]{});
   }

   private static void initNumbers() {
      if (guard != guard) {
      }

      // Every four characters of the table pack one int, high byte first.
      String table = numberTable;
      int count = table.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         // Example: chars 0x00, 0x00, 0x00, 0x07 give 7; any trailing characters past a multiple
         // of four are dropped.
         numbers[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16 | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
      }

   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (guard != guard) {
      }

      if (command == this.okCommand) {
         // The first mode option stores the low bit of numbers[1] and any other option stores the
         // low bit of numbers[4].
         AppState.firstMode = this.modeGroup.getSelectedIndex() == 0 ? (numbers[1] & 1) != 0 : (numbers[4] & 1) != 0;
         AppState.sourceMode = this.sourceGroup.getSelectedIndex();
         if (AppState.sourceMode == 0) {
            Actor player;
            // Source 0 takes the target name from the local player, so it stops with a message
            // when no player or no display name exists.
            if ((player = Actor.getLocalPlayer()) == null || player.displayName == null) {
               AppState.showMessage(noPlayerMessage);
               // Returning here skips the display switch, so the form stays open with the user's
               // entries intact.
               return;
            }

            AppState.targetName = player.displayName;
            // The list is rebuilt from scratch, and blank fields are skipped, so entries "a", "",
            // " b " store "a" and "b".
            AppState.nameList.removeAllElements();
            if (this.listFields != null) {
               for(int i = numbers[4]; i < this.listFields.length; ++i) {
                  String name;
                  if ((name = this.listFields[i].getString().trim()).length() > 0) {
                     AppState.nameList.addElement(name);
                  }
               }
            }
         } else {
            if (this.textField == null || this.textField.getString().trim().length() == 0) {
               AppState.showMessage(emptyNameMessage);
               return;
            }

            AppState.targetName = this.textField.getString().trim();
            // A typed name replaces any stored list, leaving it empty.
            AppState.nameList.removeAllElements();
         }

         // Settings are saved first, then applied, and then the result is confirmed to the user.
         AppState.saveSettings();
         AppState.applySettings();
         AppState.showMessage(savedMessage);
      }

      // OK after success and Back both land here, clearing the reference before returning to the
      // canvas.
      instance = null;
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   public void itemStateChanged(Item item) {
      if (guard != guard) {
      }

      if (item == this.sourceGroup) {
         // Rebuilding discards text typed into the fields being removed.
         this.updateFields(this.sourceGroup.getSelectedIndex());
      }

   }

   private void updateFields(int mode) {
      if (guard != guard) {
      }

      // Keep only the two choice groups, then rebuild the input fields.
      while(this.size() > numbers[3]) {
         // Deletes from the end until only the first numbers[3] items remain.
         this.delete(this.size() - numbers[1]);
      }

      this.listFields = null;
      this.textField = null;
      if (mode == 0) {
         this.listFields = new TextField[numbers[5]];

         for(int i = numbers[4]; i < numbers[5]; ++i) {
            // Slots beyond the stored list start empty.
            String value = i < AppState.nameList.size() ? (String)AppState.nameList.elementAt(i) : "";
            this.listFields[i] = new TextField(new StringBuilder(listFieldPrefix).append(i + numbers[1]).append(":").toString(), value, numbers[6], numbers[4]);
            this.append(this.listFields[i]);
         }
      } else {
         // A stored name is offered only when the saved source already matches this mode, so
         // switching from the list view starts blank.
         String name = AppState.targetName != null && AppState.sourceMode == numbers[1] ? AppState.targetName : "";
         this.textField = new TextField(nameFieldLabel, name, numbers[6], numbers[4]);
         this.append(this.textField);
      }

   }

   // The last two bytes hold a checksum; a mismatch yields an empty string.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      // The input needs at least two bytes; the final two hold the checksum.
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         plain[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // 16-bit rolling hash; payload bytes 1, 2 give 1*31+2 = 33.
         checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
      }

      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         // The checksum is compared big-endian; a mismatch yields an empty string.
         return "";
      }

      try {
         return new String(plain, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
}
