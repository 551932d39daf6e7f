/*
 * A form for choosing where names come from: a flag choice, a source choice, then either several
 * line fields or one custom text field. When the source choice changes, itemStateChanged calls
 * updateFields to swap the trailing fields. On OK, source 0 needs a current Creature with a name
 * and copies the non-blank lines into Settings2.names. Any other source needs non-blank custom
 * text and clears the names. Valid input is saved and applied. A failed check shows a message and
 * leaves the form open.
 */
package game8;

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
   private static SourceSelectForm instance;
   private final ChoiceGroup flagGroup;
   private final ChoiceGroup sourceGroup;
   private final Command okCommand;
   private final Command backCommand;
   private TextField[] lineFields;
   private TextField customField;
   private static String title;
   private static String okLabel;
   private static String backLabel;
   private static String flagGroupLabel;
   private static String flagOffLabel;
   private static String flagOnLabel;
   private static String sourceGroupLabel;
   private static String sourceOffLabel;
   private static String sourceOnLabel;
   private static String lineLabelPrefix;
   private static String customLabel;
   private static String noLevelMessage;
   private static String emptyCustomMessage;
   private static String appliedMessage;
   private static String numberTableData;
   private static int[] numberTable;
   private static int guard;

   public static void show() {
      if (guard != guard) {
      }

      // A new form is built on every call, so all fields reload from the current Settings2 state.
      instance = new SourceSelectForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(instance);
   }

   private SourceSelectForm() {
      super(title);
      this.okCommand = new Command(okLabel, numberTable[0], numberTable[1]);
      this.backCommand = new Command(backLabel, numberTable[2], numberTable[3]);
      String[] flagOptions = new String[numberTable[3]];
      flagOptions[numberTable[4]] = flagOffLabel;
      flagOptions[numberTable[1]] = flagOnLabel;
      this.flagGroup = new ChoiceGroup(flagGroupLabel, numberTable[1], flagOptions, null);
      // The flag choice maps true to index numberTable[4] and false to index numberTable[1];
      // commandAction converts the selected index back through the low bit of those entries.
      this.flagGroup.setSelectedIndex(Settings2.flagEnabled ? numberTable[4] : numberTable[1], numberTable[1] != 0);
      this.append(this.flagGroup);
      String[] sourceOptions = new String[numberTable[3]];
      sourceOptions[numberTable[4]] = sourceOffLabel;
      sourceOptions[numberTable[1]] = sourceOnLabel;
      this.sourceGroup = new ChoiceGroup(sourceGroupLabel, numberTable[1], sourceOptions, null);
      // A source type of 0 selects the first option and any other value selects the second.
      this.sourceGroup.setSelectedIndex(Settings2.sourceType == 0 ? numberTable[4] : numberTable[1], numberTable[1] != 0);
      this.append(this.sourceGroup);
      // The mode-dependent fields are appended after the two choice groups, which updateFields
      // keeps in place.
      this.updateFields(Settings2.sourceType);
      this.addCommand(this.okCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
      this.setItemStateListener(this);
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum;
      for(int i = checksum = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         String result;
         try {
            result = new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }

         return result;
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      title = decodeString(new byte[]{});
      okLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      flagGroupLabel = decodeString(new byte[]{});
      flagOffLabel = decodeString(new byte[]{});
      flagOnLabel = decodeString(new byte[]{});
      sourceGroupLabel = decodeString(new byte[]{});
      sourceOffLabel = decodeString(new byte[]{});
      sourceOnLabel = decodeString(new byte[]{});
      lineLabelPrefix = decodeString(new byte[]{});
      customLabel = decodeString(new byte[]{});
      noLevelMessage = decodeString(new byte[]{});
      emptyCustomMessage = decodeString(new byte[]{});
      appliedMessage = decodeString(new byte[]{});
      numberTableData = decodeString(new byte[]{});
   }

   // Builds the int table from the decoded string, four chars per value.
   private static void initNumberTable() {
      if (guard != guard) {
      }

      String data = numberTableData;
      int count = data.length() / 4;
      int[] table = numberTable = new int[count];

      for(int i = 0; i < count; ++i) {
         table[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   static {
      initStrings();
      initNumberTable();
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (guard != guard) {
      }

      if (command == this.okCommand) {
         Settings2.flagEnabled = this.flagGroup.getSelectedIndex() == 0 ? (numberTable[1] & 1) != 0 : (numberTable[4] & 1) != 0;
         Settings2.sourceType = this.sourceGroup.getSelectedIndex();
         String line;
         if (Settings2.sourceType == 0) {
            Creature player;
            // On this early return, instance stays set and the form remains shown so the user can
            // go back.
            if ((player = Creature.getInstance()) == null || player.name == null) {
               Session.showMessage(noLevelMessage);
               return;
            }

            // In line mode the custom name comes from the current player, not from any field.
            Settings2.customName = player.name;
            Settings2.names.removeAllElements();
            // Only non-blank trimmed lines are kept, so gaps close up: lines "a", "", "b" become
            // names [a, b].
            if (this.lineFields != null) {
               for(int i = numberTable[4]; i < this.lineFields.length; ++i) {
                  if ((line = this.lineFields[i].getString().trim()).length() > 0) {
                     Settings2.names.addElement(line);
                  }
               }
            }
         } else {
            if (this.customField == null || this.customField.getString().trim().length() == 0) {
               Session.showMessage(emptyCustomMessage);
               return;
            }

            Settings2.customName = this.customField.getString().trim();
            Settings2.names.removeAllElements();
         }

         // Settings are saved before being applied, and the confirmation appears only after both
         // steps.
         Settings2.saveSettings();
         Settings2.applyChanges();
         Session.showMessage(appliedMessage);
      }

      // Reached on Back and on a successful OK, so a later show() always starts a fresh form.
      instance = null;
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   public void itemStateChanged(Item item) {
      if (guard != guard) {
      }

      // Rebuilding the fields discards any unsaved text typed into the fields being replaced.
      if (item == this.sourceGroup) {
         this.updateFields(this.sourceGroup.getSelectedIndex());
      }
   }

   private void updateFields(int mode) {
      if (guard != guard) {
      }

      // Items are removed from the end until numberTable[3] remain, which keeps the leading choice
      // groups.
      while(this.size() > numberTable[3]) {
         this.delete(this.size() - numberTable[1]);
      }

      this.lineFields = null;
      this.customField = null;
      if (mode == 0) {
         // Line fields are prefilled from Settings2.names by position and left blank past its end;
         // each label is the prefix plus the index offset by numberTable[1].
         this.lineFields = new TextField[numberTable[5]];

         for(int i = numberTable[4]; i < numberTable[5]; ++i) {
            String value = i < Settings2.names.size() ? (String)Settings2.names.elementAt(i) : "";
            this.lineFields[i] = new TextField(lineLabelPrefix + (i + numberTable[1]) + ":", value, numberTable[6], numberTable[4]);
            this.append(this.lineFields[i]);
         }
      } else {
         // The custom text is prefilled only when the stored source type equals numberTable[1];
         // otherwise the field starts blank.
         String text = (Settings2.customName == null || Settings2.sourceType != numberTable[1]) ? "" : Settings2.customName;
         this.customField = new TextField(customLabel, text, numberTable[6], numberTable[4]);
         this.append(this.customField);
      }

   }
}
