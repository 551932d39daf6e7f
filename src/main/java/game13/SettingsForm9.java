/*
 * A singleton settings form edits a static array of integer ids, one numeric text field per slot.
 * The static initializer decodes strings, then the int table, then fills the defaults; this order
 * matters because the array sizes and defaults come from intConstants. loadSettings fills values
 * from an RMS record, and getInstance shows the current values in the fields. Choosing OK calls
 * saveSettings, which parses each field, uses intConstants[7] for bad input and writes every int
 * back. applySelections later reads the same values to place the chosen tiles into world slots and
 * to set the current cells.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm9 extends Form implements CommandListener {
   private static int[] values;
   private static String loadErrorPrefix;
   private static String recordName;
   private static String thirdLabel;
   private static String saveErrorMessage;
   private static String fifthLabel;
   private static String firstLabel;
   private static String savedMessage;
   private static SettingsForm9 instance;
   private static String intTableSource;
   private static int opaqueSeed;
   private static String cancelLabel;
   private final Command saveCommand;
   private final Command cancelCommand;
   private static String okLabel;
   private static int[] intConstants;
   private static String secondLabel;
   /**
    * The field count comes from intConstants[0], which the static block fills before any instance
    * can be constructed.
    */
   private final TextField[] textFields = new TextField[intConstants[0]];
   private static String fourthLabel;
   private final String[] labels;
   private static String fieldSuffix;
   private static String formTitle;

   static {
      initStrings();
      decodeStringTable();
      int[] defaults;
      (defaults = new int[intConstants[0]])[intConstants[1]] = intConstants[7];
      defaults[intConstants[2]] = intConstants[7];
      defaults[intConstants[3]] = intConstants[7];
      defaults[intConstants[4]] = intConstants[7];
      defaults[intConstants[5]] = intConstants[7];
      values = defaults;
   }

   private SettingsForm9() {
      super(formTitle);
      String[] names;
      (names = new String[intConstants[0]])[intConstants[1]] = firstLabel;
      names[intConstants[2]] = secondLabel;
      names[intConstants[3]] = thirdLabel;
      names[intConstants[4]] = fourthLabel;
      names[intConstants[5]] = fifthLabel;
      this.labels = names;
      // MIDP Command(label, type, priority): one command saves, the other only closes the form.
      this.saveCommand = new Command(okLabel, intConstants[5], intConstants[2]);
      this.cancelCommand = new Command(cancelLabel, intConstants[4], intConstants[3]);

      int index;
      for(index = intConstants[1]; index < intConstants[0]; ++index) {
         // Each field is labelled with its name plus fieldSuffix and starts with the slot's
         // current value; its maximum size and input constraints come from the table.
         this.textFields[index] = new TextField(this.labels[index] + fieldSuffix, String.valueOf(values[index]), intConstants[6], intConstants[3]);
         this.append(this.textFields[index]);
      }

      this.addCommand(this.saveCommand);
      this.addCommand(this.cancelCommand);
      // Registering this form as listener routes both commands to commandAction.
      this.setCommandListener(this);
   }

   private static void initStrings() {
      if(opaqueSeed != opaqueSeed) {
      }

      formTitle = decodeString(new byte[]{});
      firstLabel = decodeString(new byte[]{});
      secondLabel = decodeString(new byte[]{});
      thirdLabel = decodeString(new byte[]{});
      fourthLabel = decodeString(new byte[]{});
      fifthLabel = decodeString(new byte[]{});
      okLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      fieldSuffix = decodeString(new byte[]{});
      recordName = decodeString(new byte[]{});
      loadErrorPrefix = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      saveErrorMessage = decodeString(new byte[]{});
      intTableSource = decodeString(new byte[]{});
   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if(opaqueSeed != opaqueSeed) {
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)(((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum == ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            ;
         }
      }

      return "";
   }

   public static SettingsForm9 getInstance() {
      if(opaqueSeed != opaqueSeed) {
      }

      // Created lazily on first use; later calls reuse the same form.
      if(instance == null) {
         instance = new SettingsForm9();
      }

      // Refreshing on every call shows values loaded after the form was built.
      instance.refreshFields();
      return instance;
   }

   public static void loadSettings() {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         byte[] data;
         // With no record, the defaults from the static block stay in place.
         if((data = RMS.load(recordName)) == null) {
            return;
         }

         DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));

         // Ints are read in slot order, matching saveSettings. A short record throws partway
         // through, leaving earlier slots already overwritten, and the error is shown as a
         // message.
         for(int index = intConstants[1]; index < intConstants[0]; ++index) {
            values[index] = input.readInt();
         }

         // Fields are refreshed only when the form already exists; otherwise getInstance refreshes
         // them later.
         if(instance != null) {
            instance.refreshFields();
         }
      } catch (Exception e) {
         Config.showMessage((new StringBuilder(loadErrorPrefix)).append(e.getMessage()).toString());
      }

   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if(opaqueSeed != opaqueSeed) {
      }

      // Only the save command persists; any other command just closes the form.
      if(command == this.saveCommand) {
         this.saveSettings();
      }

      // Both commands end by returning the display to the game canvas.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks the int table from four chars per value.
   private static void decodeStringTable() {
      if(opaqueSeed != opaqueSeed) {
      }

      String source = intTableSource;
      int count = source.length() / 4;
      intConstants = new int[count];

      for(int index = 0; index < count; ++index) {
         intConstants[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   // Parses the fields (invalid entries fall back to the default) and writes them to the record store.
   private void saveSettings() {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         int index = intConstants[1];

         parseLoop:
         while(true) {
            while(true) {
               // Once every field has been parsed, all values are serialized in slot order and
               // stored under recordName.
               if(index >= intConstants[0]) {
                  ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                  DataOutputStream output = new DataOutputStream(buffer);

                  for(index = intConstants[1]; index < intConstants[0]; ++index) {
                     output.writeInt(values[index]);
                  }

                  output.flush();
                  RMS.save(recordName, buffer.toByteArray());
                  Config.showMessage(savedMessage);
                  return;
               }

               try {
                  // The text is trimmed before parsing. A non-numeric entry falls back to the
                  // default instead of aborting the save.
                  values[index] = Integer.parseInt(this.textFields[index].getString().trim());
               } catch (Exception e) {
                  values[index] = intConstants[7];
               }

               ++index;
               continue parseLoop;
            }
         }
      } catch (Exception e) {
         // Stream or record-store failures report saveErrorMessage, but the in-memory values keep
         // the parsed numbers.
         Config.showMessage(saveErrorMessage);
      }
   }

   // Applies each configured id to its slot; slot 0 also becomes the current and next cell.
   public static void applySelections() {
      if(opaqueSeed != opaqueSeed) {
      }

      Unit unit;
      // Nothing is applied unless a Unit exists and its handles are set.
      if((unit = Unit.getInstance()) != null && unit.handles != null) {
         int slot = intConstants[1];

         while(true) {
            while(true) {
               Tile2 selected;
               if(slot >= values.length) {
                  return;
               }

               int id;
               // Slots holding the unset default, or ids with no matching handler, are skipped.
               if((id = values[slot]) == intConstants[7] || (selected = unit.findHandlerById(id)) == null) {
                  ++slot;
               } else {
                  Object[] args;
                  Tile2 current;
                  // An event is posted only when the world slot is empty or holds a different
                  // level id, so repeated calls do not post again for slots that already match.
                  // Its arguments are the tile and the slot number as a string.
                  if((current = World.getSlot(slot)) == null || current.level.id != id) {
                     (args = new Object[intConstants[3]])[intConstants[1]] = selected;
                     args[intConstants[2]] = String.valueOf(slot);
                     World.getInstance().postEvent(intConstants[8], args);
                  }

                  // For slot 0, the unit's and Task2's current and next cells are all set to the
                  // selected tile whenever either current cell is missing or has another id.
                  if(slot == 0 && (unit.currentCell == null || unit.currentCell.level.id != id || Task2.currentCell == null || Task2.currentCell.level.id != id)) {
                     unit.currentCell = selected;
                     unit.nextCell = selected;
                     Task2.currentCell = selected;
                     Task2.nextCell = selected;
                  }

                  ++slot;
               }
            }
         }
      }
   }

   private void refreshFields() {
      if(opaqueSeed != opaqueSeed) {
      }

      // Copies every value into its field, overwriting any unsaved edits.
      for(int index = intConstants[1]; index < intConstants[0]; ++index) {
         this.textFields[index].setString(String.valueOf(values[index]));
      }

   }
}
