/*
 * Keeps an in-memory list of score records, each a string of the form name:score or a bare name,
 * and persists it through RMS under storeName. The static block decodes the texts, unpacks
 * scoreNumbers and then loads the stored list; setScore, removeRecord and clearRecords each write
 * the list back at once through save. The stored form is an int count followed by that many
 * modified-UTF-8 strings, written with DataOutputStream and read back with DataInputStream.
 * Lookups scan the list in order and stop at the first match.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class HighScores {
   private static String scoreText;
   private static int[] scoreNumbers;
   private static int scoreGuard;
   /**
    * Entries are Strings in insertion order; setScore appends, so the list is not sorted by score.
    */
   private static SyncVector records;
   private static String storeName;

   public static void removeRecord(String name) {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      for(int index = scoreNumbers[0]; index < records.size(); ++index) {
         String record = (String)records.elementAt(index);
         // Matching needs the colon, so name ann matches ann:42 but not anna:7; only the first
         // match is removed.
         if(record.startsWith(name + ":") || record.equals(name)) {
            records.removeElementAt(index);
            save();
            return;
         }
      }

   }

   private static String decodeScoreText(byte[] data) {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      // the last two bytes hold a checksum of the decoded text
      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initScoreNumbers() {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      String text = scoreText;
      scoreNumbers = new int[text.length() / 4];

      for(int index = 0; index < scoreNumbers.length; ++index) {
         scoreNumbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   public static SyncVector listRecords() {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      SyncVector list = new SyncVector();

      for(int index = scoreNumbers[0]; index < records.size(); ++index) {
         String record = (String)records.elementAt(index);
         int separator = record.indexOf(":");
         String name;
         if(separator >= 0) {
            // The display name is the text before the first colon, or the whole record when there
            // is none.
            name = record.substring(scoreNumbers[0], separator);
         } else {
            name = record;
         }

         // Entries are numbered by list position plus scoreNumbers[1].
         list.addElement(index + scoreNumbers[1] + ". " + name);
      }

      return list;
   }

   private static void initScoreText() {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      storeName = decodeScoreText(new byte[]{});
      scoreText = decodeScoreText(new byte[]{});
   }

   static {
      initScoreText();
      initScoreNumbers();
      records = new SyncVector();
      records.removeAllElements();

      try {
         byte[] stored;
         // A null result leaves the list empty; any read error is swallowed, keeping the records
         // read so far.
         if((stored = RMS.load(storeName)) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(stored);
            DataInputStream input = new DataInputStream(byteStream);
            int total = input.readInt();

            for(int index = scoreNumbers[0]; index < total; ++index) {
               records.addElement(input.readUTF());
            }

            input.close();
            byteStream.close();
         }
      } catch (Exception e) {
         ;
      }

   }

   private static void save() {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(byteStream);

      try {
         // The count goes first so the loader knows how many strings to read.
         output.writeInt(records.size());

         for(int index = scoreNumbers[0]; index < records.size(); ++index) {
            output.writeUTF((String)records.elementAt(index));
         }

         output.flush();
         byteStream.flush();
         byte[] bytes = byteStream.toByteArray();
         // Write errors are ignored, so after a failure the in-memory list can differ from
         // storage.
         RMS.save(storeName, bytes);
      } catch (Exception e) {
         ;
      }

   }

   public static void setScore(String name, int score) {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      // Dropping any existing record first keeps one entry per name; this path can write storage
      // twice.
      removeRecord(name);
      records.addElement(name + ":" + score);
      save();
   }

   public static int getScore(String name) {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      for(int index = scoreNumbers[0]; index < records.size(); ++index) {
         String record = (String)records.elementAt(index);
         if(record.startsWith(name + ":")) {
            int separator = record.indexOf(":");
            // The score is parsed from the text that starts scoreNumbers[1] characters after the
            // first colon; a record with too little after the colon is skipped and the scan goes
            // on.
            if(separator >= 0 && separator < record.length() - scoreNumbers[1]) {
               try {
                  return Integer.parseInt(record.substring(separator + scoreNumbers[1]));
               } catch (Exception e) {
                  // An unparseable score returns the same default as a name that is not found.
                  return scoreNumbers[2];
               }
            }
         }
      }

      return scoreNumbers[2];
   }

   public static void clearRecords() {
      if(scoreGuard != scoreGuard) {
         scoreGuard = scoreGuard;
      }

      records.removeAllElements();
      // Saving right away also stores the empty list, so the clear survives a restart.
      save();
   }
}
