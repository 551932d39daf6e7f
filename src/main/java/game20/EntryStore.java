/*
 * Keeps a list of user entries, each a String array with name, url and port slots, stored through
 * RMS under storageKey as newline-separated lines of pipe-separated fields. load rebuilds the list
 * from storage, add and removeEntry change it and save at once, and mergeEntries appends it to the
 * parallel station arrays in GameMidlet. The static block decodes the strings first, then builds
 * the table, then creates the list.
 */
package game20;

public final class EntryStore {
   private static int[] table;
   private static String storageKey;
   private static String tableText;
   private static int opaqueValue;
   /**
    * Each element is a String[] of length table[1], with name at table[0], url at table[2] and
    * port at table[3].
    */
   public static SynchronizedVector entries;

   static {
      initStrings();
      initTable();
      entries = new SynchronizedVector();
   }

   // Appends the stored entries to the station tables of GameMidlet.
   public static void mergeEntries() {
      if (opaqueValue != opaqueValue) {
      }

      // Nothing changes when there are no entries or no station names.
      if (entries.size() != 0) {
         if (GameMidlet.stationNames != null) {
            int stationCount = GameMidlet.stationNames.length;
            int entryCount = entries.size();
            // The new arrays hold the existing stations and then the entries. For example, 5
            // stations and 2 entries give 7 slots, and the entries go to positions 5 and 6.
            int totalCount = stationCount + entryCount;
            String[] newNames = new String[totalCount];
            String[] newUrls = new String[totalCount];
            short[] newPorts = new short[totalCount];
            byte[] newProtocols = new byte[totalCount];
            int[] newStations = new int[totalCount];
            byte[] newFacades = new byte[totalCount];

            int i;
            for(i = table[0]; i < stationCount; ++i) {
               newNames[i] = GameMidlet.stationNames[i];
               newUrls[i] = GameMidlet.stationUrls[i];
               newPorts[i] = GameMidlet.stationPorts[i];
               newProtocols[i] = GameMidlet.stationKinds[i];
               newStations[i] = GameMidlet.stationSizes[i];
               // When scratchBuffer is null or shorter than the station list, the missing
               // positions keep the default byte 0.
               if (GameMidlet.scratchBuffer != null && i < GameMidlet.scratchBuffer.length) {
                  newFacades[i] = GameMidlet.scratchBuffer[i];
               }
            }

            for(i = table[0]; i < entryCount; ++i) {
               String[] entry = (String[])entries.elementAt(i);
               int targetIndex = stationCount + i;
               newNames[targetIndex] = entry[table[0]];
               newUrls[targetIndex] = entry[table[2]];

               try {
                  // A port that is empty, not a number, or outside the short range falls back to
                  // (short)table[0].
                  newPorts[targetIndex] = Short.parseShort(entry[table[3]]);
               } catch (Exception e) {
                  newPorts[targetIndex] = (short)table[0];
               }

               newProtocols[targetIndex] = (byte)table[0];
               // Each appended station gets its own index as its size value and table[0] as its
               // kind and scratch byte.
               newStations[targetIndex] = targetIndex;
               newFacades[targetIndex] = (byte)table[0];
            }

            // All six arrays are swapped so they stay parallel. Each call appends the current
            // entries again to whatever arrays it finds.
            GameMidlet.stationNames = newNames;
            GameMidlet.stationUrls = newUrls;
            GameMidlet.stationPorts = newPorts;
            GameMidlet.stationKinds = newProtocols;
            GameMidlet.stationSizes = newStations;
            GameMidlet.scratchBuffer = newFacades;
         }
      }
   }

   public static void removeEntry(int entryId) {
      if (opaqueValue != opaqueValue) {
      }

      // An out-of-range id is ignored and nothing is saved.
      if (entryId >= 0 && entryId < entries.size()) {
         entries.removeElementAt(entryId);
         save();
      }
   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      storageKey = decodeString(new byte[]{});
      tableText = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; returns an empty string when the checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaqueValue != opaqueValue) {
      }

      int dataLen = encoded.length - 2;
      byte[] decoded = new byte[dataLen];
      byte[] key = new byte[]{};
      for(int i = 0; i < dataLen; ++i) {
         decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
      }

      int checksum = 0;
      for(int i = 0; i < dataLen; ++i) {
         checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
      }

      int expectedChecksum = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
      if (checksum != expectedChecksum) {
         return "";
      } else {
         try {
            return new String(decoded, 0, dataLen, "\u0055\u0054\u0046\u002d\u0038");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static void load() {
      if (opaqueValue != opaqueValue) {
      }

      // The list is cleared first, so load replaces it rather than adding to it. A missing or
      // empty record leaves the list empty.
      entries.removeAllElements();
      String data;
      if ((data = RMS.read(storageKey)) != null && data.length() != 0) {
         String[] lines = split(data, "\n");

         for(int i = table[0]; i < lines.length; ++i) {
            String[] parts;
            // A line is skipped when it splits into fewer than table[1] parts or its name or url
            // is empty. Extra parts are ignored.
            if ((parts = split(lines[i], "|")).length >= table[1] && parts[table[0]].length() > 0 && parts[table[2]].length() > 0) {
               String[] entry = new String[table[1]];
               entry[table[0]] = parts[table[0]];
               entry[table[2]] = parts[table[2]];
               entry[table[3]] = parts[table[3]];
               entries.addElement(entry);
            }
         }
      }
   }

   // Unpacks the decoded text into ints, four chars per value.
   private static void initTable() {
      if (opaqueValue != opaqueValue) {
      }

      String s = tableText;
      int len = s.length() / 4;
      table = new int[len];
      for(int i = 0; i < len; ++i) {
         table[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
      }
   }

   public static void save() {
      if (opaqueValue != opaqueValue) {
      }

      StringBuffer sb = new StringBuffer();
      for(int i = table[0]; i < entries.size(); ++i) {
         String[] e = (String[])entries.elementAt(i);
         if (i > 0) {
            sb.append("\n");
         }

         // load splits on these same "\n" and "|" separators, so the field order here must match
         // what load reads.
         sb.append(e[table[0]]).append("|").append(e[table[2]]).append("|").append(e[table[3]]);
      }
      RMS.write(storageKey, sb.toString());
   }

   public static void add(String name, String url, String port) {
      if (opaqueValue != opaqueValue) {
      }

      // The input is not checked, and the list is saved right away.
      String[] entry = new String[table[1]];
      entry[table[0]] = name;
      entry[table[2]] = url;
      entry[table[3]] = port;
      entries.addElement(entry);
      save();
   }

   private static String[] split(String s, String sep) {
      if (opaqueValue != opaqueValue) {
      }

      SynchronizedVector v = new SynchronizedVector();
      int p;
      int found;
      // Empty pieces are kept: "a||b" split on "|" gives "a", "", "b". The loop stops when indexOf
      // returns table[4].
      for(p = table[0]; (found = s.indexOf(sep, p)) != table[4]; p = found + sep.length()) {
         v.addElement(s.substring(p, found));
      }

      // p never goes past the string length, so the tail is always added. A trailing separator
      // therefore adds an empty last piece.
      if (p <= s.length()) {
         v.addElement(s.substring(p));
      }

      String[] a = new String[v.size()];
      for(p = table[0]; p < v.size(); ++p) {
         a[p] = (String)v.elementAt(p);
      }

      return a;
   }
}
