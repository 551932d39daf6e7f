/*
 * Keeps a list of user-added entries and stores it in RMS as one string under storeKey. Each entry
 * is a String array holding a name, a value and a code at slots taken from intConstants.
 * loadEntries rebuilds the list from the stored text, split into lines and then into
 * pipe-separated fields, and addEntry and removeEntry change the list and rewrite the store at
 * once through saveEntries. mergeEntries appends the entries after GameMidlet's own arrays and
 * publishes the combined arrays for the game menu. The static block decodes strings before it
 * unpacks intConstants, since every slot index and split's loop bound come from that table.
 */
package game15;

public final class EntryStore {
   private static String constantsData;
   /**
    * Every element is a String[] record; the methods below cast elements to that type.
    */
   public static SyncVector entries;
   private static int[] intConstants;
   private static String storeKey;
   private static int opaqueFlag;

   static {
      initStrings();
      initConstants();
      entries = new SyncVector();
   }

   // Hands the game menu's lists the session's games followed by the stored entries.
   public static void mergeEntries() {
      if (opaqueFlag != opaqueFlag) {
      }

      // Nothing is merged when there are no entries or GameMidlet.names is null, and the published
      // arrays then keep their previous contents.
      if (entries.size() != 0) {
         if (GameMidlet.names != null) {
            int baseCount = GameMidlet.names.length;
            int extraCount = entries.size();
            // Six parallel arrays sized for both lists, e.g. 4 session games and 2 entries give 6
            // slots, with the entries at 4 and 5.
            String[] names = new String[baseCount + extraCount];
            String[] values = new String[baseCount + extraCount];
            short[] codes = new short[baseCount + extraCount];
            byte[] types = new byte[baseCount + extraCount];
            int[] ids = new int[baseCount + extraCount];
            byte[] flags = new byte[baseCount + extraCount];
            int index = intConstants[0];

            while(true) {
               if (index < baseCount) {
                  names[index] = GameMidlet.names[index];
                  values[index] = GameMidlet.values[index];
                  codes[index] = GameMidlet.codes[index];
                  types[index] = GameMidlet.types[index];
                  ids[index] = GameMidlet.ids[index];
                  // GameMidlet.flags may be null or shorter than names; any flag it lacks keeps
                  // the array default of 0.
                  if (GameMidlet.flags != null && index < GameMidlet.flags.length) {
                     flags[index] = GameMidlet.flags[index];
                  }

                  ++index;
                  continue;
               }

               index = intConstants[0];

               while(true) {
                  if (index < extraCount) {
                     String[] record = (String[])entries.elementAt(index);
                     names[baseCount + index] = record[intConstants[0]];
                     values[baseCount + index] = record[intConstants[2]];

                     try {
                        // A code that is null or not a valid short throws, and that entry gets the
                        // table's base value instead of the merge stopping.
                        codes[baseCount + index] = Short.parseShort(record[intConstants[3]]);
                     } catch (Exception e) {
                        codes[baseCount + index] = (short)intConstants[0];
                     }

                     types[baseCount + index] = (byte)intConstants[0];
                     // A stored entry's id is its position in the merged list.
                     ids[baseCount + index] = baseCount + index;
                     flags[baseCount + index] = (byte)intConstants[0];
                     ++index;
                     continue;
                  }

                  // The merge reads names, values, codes, types and ids but writes the game*
                  // fields, so a second call starts from the same base; only flags is both read
                  // and replaced.
                  GameMidlet.gameNames = names;
                  GameMidlet.gameAddresses = values;
                  GameMidlet.gameSlots = codes;
                  GameMidlet.gamePaths = types;
                  GameMidlet.gameIndexes = ids;
                  GameMidlet.flags = flags;
                  return;
               }
            }
         }
      }
   }

   public static void removeEntry(int index) {
      if (opaqueFlag != opaqueFlag) {
      }

      // An out-of-range index is ignored and nothing is saved; a removal shifts later entries down
      // one place and is saved at once.
      if (index >= 0 && index < entries.size()) {
         entries.removeElementAt(index);
         saveEntries();
      }
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      storeKey = decodeString(new byte[]{});
      constantsData = decodeString(new byte[]{});
   }

   // Decodes an embedded string; the last two bytes hold a checksum, and "" is returned when it does not match.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static void loadEntries() {
      if (opaqueFlag != opaqueFlag) {
      }

      // Clearing first means a missing or empty store leaves an empty list rather than old
      // entries.
      entries.removeAllElements();
      String stored;
      if ((stored = RMS.loadString(storeKey)) != null) {
         if (stored.length() == 0) {
            return;
         }

         String[] lines = split(stored, "\n");

         for(int i = intConstants[0]; i < lines.length; ++i) {
            String[] fields;
            // A line is kept only if it has at least as many fields as a record holds and a
            // non-empty name and value, so blank or short lines are skipped; fields after the code
            // are ignored.
            if ((fields = split(lines[i], "|")).length >= intConstants[1] && fields[intConstants[0]].length() > 0 && fields[intConstants[2]].length() > 0) {
               String[] record = new String[intConstants[1]];
               record[intConstants[0]] = fields[intConstants[0]];
               record[intConstants[2]] = fields[intConstants[2]];
               record[intConstants[3]] = fields[intConstants[3]];
               entries.addElement(record);
            }
         }
      }

   }

   // Unpacks four chars of constantsData into each int.
   private static void initConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String packed = constantsData;
      int count = packed.length() / 4;
      intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         intConstants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   public static void saveEntries() {
      if (opaqueFlag != opaqueFlag) {
      }

      StringBuffer buffer = new StringBuffer();

      // Records are joined by newline with no trailing one, and fields by a pipe, the shape
      // loadEntries splits; fields must not contain either separator or they will not read back
      // the same.
      for(int i = intConstants[0]; i < entries.size(); ++i) {
         String[] record = (String[])entries.elementAt(i);
         if (i > 0) {
            buffer.append("\n");
         }

         // A null field is written as the text null, since StringBuffer.append does that for a
         // null String.
         buffer.append(record[intConstants[0]]).append("|").append(record[intConstants[2]]).append("|").append(record[intConstants[3]]);
      }

      RMS.saveString(storeKey, buffer.toString());
   }

   public static void addEntry(String name, String value, String code) {
      if (opaqueFlag != opaqueFlag) {
      }

      // Built in the layout loadEntries produces, then saved straight away so the store matches
      // the list.
      String[] record = new String[intConstants[1]];
      record[intConstants[0]] = name;
      record[intConstants[2]] = value;
      record[intConstants[3]] = code;
      entries.addElement(record);
      saveEntries();
   }

   private static String[] split(String text, String separator) {
      if (opaqueFlag != opaqueFlag) {
      }

      SyncVector parts = new SyncVector();
      int start;
      int found;
      // Each match adds the text from start up to it, and start then moves past the separator, so
      // two adjacent separators give an empty piece.
      for(start = intConstants[0]; (found = text.indexOf(separator, start)) != intConstants[4]; start = found + separator.length()) {
         parts.addElement(text.substring(start, found));
      }

      // The text after the last match is added even when it is empty.
      if (start <= text.length()) {
         parts.addElement(text.substring(start));
      }

      String[] result = new String[parts.size()];

      for(int i = intConstants[0]; i < parts.size(); ++i) {
         result[i] = (String)parts.elementAt(i);
      }

      return result;
   }
}
