/*
 * Holds one record's data (a timestamp, a state code, a slot, an ItemDef reference and an optional
 * SyncVector of LevelLabel entries) and answers questions about it. The static block must decode
 * strings before building intTable, because initIntTable reads intTableSource, and every method
 * and the enabled field initializer read intTable. Most predicates compare state or
 * terrain.sizeClass with table entries and return a boolean taken from entry 1 or entry 0. The two
 * format methods turn timestamp into text. copy clones the record with new LevelLabel objects, and
 * copyAdjusted builds on copy to move the clone to another slot and shift its label levels.
 */
package game15;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class MessageItem {
   public long timestamp;
   /**
    * Runs before the constructor body and reads the table that the static block has already built.
    */
   public boolean enabled = intTable[0] != 0;
   public int rank;
   private int extraCode;
   public boolean selected;
   public int total;
   public int state;
   private int extraFlags;
   /**
    * Holds LevelLabel objects and may be null; then every scanning method below skips its loop and
    * returns its fallback.
    */
   public SyncVector items;
   public int weight;
   public boolean active;
   public int slot;
   public int score;
   public long endTime;
   public int id;
   public int index;
   public int group;
   public int priority;
   public long lastSeen;
   /**
    * Must be non-null before any terrain or slot method is called, since those dereference it
    * without a check.
    */
   public ItemDef terrain;
   private static String intTableSource;
   public Image icon;
   private static int opaqueCounter;
   public int level;
   public boolean visible;
   public int count;
   public int lane;
   public long startTime;
   public Layer owner;
   private static String timeZoneId;
   private static int[] intTable;
   public boolean hidden;

   static {
      // Order matters: initIntTable reads intTableSource, which initStrings sets.
      initStrings();
      initIntTable();
   }

   /**
    * startTime, endTime and lastSeen start at zero; active, visible and rank come from the first
    * table entry.
    */
   public MessageItem() {
      this.active = intTable[0] != 0;
      this.startTime = 0L;
      this.endTime = 0L;
      this.visible = intTable[0] != 0;
      this.rank = intTable[0];
      this.lastSeen = 0L;
   }

   public final boolean isSpecialState() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Returns the entry-1 flag at once when isStateGroup matches. Otherwise it returns the same
      // flag when state matches entry 11, 12, 34 or 28, and the entry-0 flag when none of these
      // match.
      return this.isStateGroup()?intTable[1] != 0:(!this.isStateEleven() && !this.isStateTwelve() && !this.isStateThirtyFour() && !this.isStateTwentyEight()?intTable[0] != 0:intTable[1] != 0);
   }

   public final boolean isSlotMatch() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Compares the band value that getSlot derives from terrain.slot with the stored slot field,
      // so the two can disagree once slot is set directly or by copyAdjusted.
      return this.getSlot() == this.slot?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean isStateThirtyFour() {
      if(opaqueCounter != opaqueCounter) {
      }

      return this.state == intTable[34]?intTable[1] != 0:intTable[0] != 0;
   }

   public final String formatDate() {
      if(opaqueCounter != opaqueCounter) {
      }

      // A zero or negative timestamp counts as unset and skips the calendar work.
      if(this.timestamp <= 0L) {
         return EncodedStrings.noTimeLabel;
      } else {
         Calendar calendar;
         (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
         calendar.setTime(new Date(this.timestamp));
         int hourPart = calendar.get(intTable[8]);
         int minutePart = calendar.get(intTable[9]);
         int dayPart = calendar.get(intTable[25]);
         // Entry 1 is added to this field's value before it is printed.
         int monthPart = calendar.get(intTable[29]) + intTable[1];
         int yearPart = calendar.get(intTable[1]);
         // Builds day/month/year, a space, then hour and minute joined with no separator and
         // followed by an apostrophe.
         return dayPart + "/" + monthPart + "/" + yearPart + " " + hourPart + "" + minutePart + "\'";
      }
   }

   public final String formatElapsed() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Age is computed before the validity check. A timestamp in the future gives a negative age,
      // which fails every threshold and ends in the empty string.
      long age = System.currentTimeMillis() - this.timestamp;

      if(this.timestamp <= 0L) {
         return EncodedStrings.noTimeLabel;
      } else if(age / 1000L >= 2592000L) {
         return age / 1000L / 2592000L + " " + EncodedStrings.monthsLabel;
      } else if(age / 1000L >= 604800L) {
         return age / 1000L / 604800L + " " + EncodedStrings.weeksLabel;
      } else if(age / 1000L >= 86400L) {
         return age / 1000L / 86400L + " " + EncodedStrings.daysLabel;
      } else if(age / 1000L >= 3600L) {
         return age / 1000L / 3600L + " " + EncodedStrings.hoursLabel;
      } else {
         // Ages under a minute yield an empty string rather than a label.
         return age / 1000L >= 60L?age / 1000L / 60L + " " + EncodedStrings.minutesLabel:"";
      }
   }

   public final void resetTimestampIfInvalid() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Clears the timestamp when terrain.sizeClass lies outside the isTerrainInRange bounds;
      // after that, both format methods return the no-time label.
      if(!this.isTerrainInRange()) {
         this.timestamp = 0L;
      }

   }

   public final boolean hasFlagItem() {
      if(opaqueCounter != opaqueCounter) {
      }

      if(this.items != null) {
         // Returns on the first label whose type equals entry 40; a null list falls through to the
         // entry-0 flag.
         for(int i = intTable[0]; i < this.items.size(); ++i) {
            LevelLabel label = (LevelLabel)this.items.elementAt(i);
            if(label.info.type == intTable[40]) {
               return intTable[1] != 0;
            }
         }
      }

      return intTable[0] != 0;
   }

   public final boolean isHighlighted() {
      if(opaqueCounter != opaqueCounter) {
      }

      // A state equal to entry 25, 23, 30 or 31 gives the entry-1 flag.
      return this.state == intTable[25] || this.state == intTable[23] || this.state == intTable[30] || this.state == intTable[31]?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean isTerrainInSet() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Uses the same test shape as isHighlighted, but on terrain.sizeClass against entries 23,
      // 25, 3 and 5.
      return this.terrain.sizeClass == intTable[23] || this.terrain.sizeClass == intTable[25] || this.terrain.sizeClass == intTable[3] || this.terrain.sizeClass == intTable[5]?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean isStateTwelve() {
      if(opaqueCounter != opaqueCounter) {
      }

      return this.state == intTable[12]?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean isStateGroup() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Matches when state equals any of 18 listed entries. The condition is written as
      // all-not-equal, so the entry-0 flag is returned only when none of them match.
      return this.state != intTable[15] && this.state != intTable[16] && this.state != intTable[17] && this.state != intTable[18] && this.state != intTable[19] && this.state != intTable[20] && this.state != intTable[21] && this.state != intTable[32] && this.state != intTable[33] && this.state != intTable[26] && this.state != intTable[22] && this.state != intTable[13] && this.state != intTable[14] && this.state != intTable[6] && this.state != intTable[29] && this.state != intTable[2] && this.state != intTable[4] && this.state != intTable[28]?intTable[0] != 0:intTable[1] != 0;
   }

   public final int getSlot() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Maps terrain.slot into bands. Above 0 and below entry 15 gives entry 30; from entry 15 up
      // to entry 35 gives entry 4; then up to entry 36 gives entry 9; then up to entry 37 gives
      // entry 11. Anything else, including zero, negative values and values at or past entry 37,
      // gives entry 22. Each lower bound is inclusive and each upper bound exclusive.
      return this.terrain.slot > 0 && this.terrain.slot < intTable[15]?intTable[30]:(this.terrain.slot >= intTable[15] && this.terrain.slot < intTable[35]?intTable[4]:(this.terrain.slot >= intTable[35] && this.terrain.slot < intTable[36]?intTable[9]:(this.terrain.slot >= intTable[36] && this.terrain.slot < intTable[37]?intTable[11]:intTable[22])));
   }

   public final int countItemsOfType(int category) {
      if(opaqueCounter != opaqueCounter) {
      }

      // Counts by info.category, not info.type as the other scans do; a null list returns the
      // starting value from entry 0.
      int matches = intTable[0];
      if(this.items != null) {
         for(int i = intTable[0]; i < this.items.size(); ++i) {
            if(((LevelLabel)this.items.elementAt(i)).info.category == category) {
               ++matches;
            }
         }
      }

      return matches;
   }

   // Unpacks four chars of the source string into each table entry.
   private static void initIntTable() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Characters beyond the last full group of four are dropped by the integer division.
      // Example: characters with codes 0, 0, 1, 2 combine to (1 << 8) | 2 = 258.
      String source = intTableSource;
      int length = source.length() / 4;
      intTable = new int[length];

      for(int i = 0; i < length; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   public final MessageItem copyAdjusted(int newSlot) {
      if(opaqueCounter != opaqueCounter) {
      }

      MessageItem result;
      (result = this.copy()).selected = intTable[1] != 0;
      // newSlot now holds the difference to the current slot
      if((newSlot = newSlot - result.slot) == 0) {
         return result;
      } else {
         // Adding the difference back sets slot to the requested value.
         result.slot = newSlot + result.slot;
         if(result.items != null) {
            // Each label's level moves by the slot difference times a factor picked by its
            // info.type group. These are the copy's own LevelLabel objects, so the source record's
            // levels stay unchanged. Example: a difference of 2 and a type equal to entry 4 add 2
            // times entry 7.
            for(int i = intTable[0]; i < result.items.size(); ++i) {
               LevelLabel label;
               // Types equal to entry 2 or 3 use factor entry 12; entries 4 to 6 use entry 7;
               // entries 7 to 15 use entry 25; entries 16 to 21 use entry 24; entry 22 uses entry
               // 23; any other type is left as is. The groups are tested in this order, so the
               // first match wins.
               if((label = (LevelLabel)result.items.elementAt(i)).info.type != intTable[2] && label.info.type != intTable[3]) {
                  if(label.info.type != intTable[4] && label.info.type != intTable[5] && label.info.type != intTable[6]) {
                     if(label.info.type != intTable[7] && label.info.type != intTable[8] && label.info.type != intTable[9] && label.info.type != intTable[10] && label.info.type != intTable[11] && label.info.type != intTable[12] && label.info.type != intTable[13] && label.info.type != intTable[14] && label.info.type != intTable[15]) {
                        if(label.info.type != intTable[16] && label.info.type != intTable[17] && label.info.type != intTable[18] && label.info.type != intTable[19] && label.info.type != intTable[20] && label.info.type != intTable[21]) {
                           if(label.info.type == intTable[22]) {
                              label.level += newSlot * intTable[23];
                           }
                        } else {
                           label.level += newSlot * intTable[24];
                        }
                     } else {
                        label.level += newSlot * intTable[25];
                     }
                  } else {
                     label.level += newSlot * intTable[7];
                  }
               } else {
                  label.level += newSlot * intTable[12];
               }
            }
         }

         return result;
      }
   }

   public final boolean isTerrainInRange() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Both bounds, entries 26 and 27, are inclusive.
      return intTable[26] <= this.terrain.sizeClass && this.terrain.sizeClass <= intTable[27]?intTable[1] != 0:intTable[0] != 0;
   }

   private static void initStrings() {
      if(opaqueCounter != opaqueCounter) {
      }

      timeZoneId = decodeString(new byte[]{});
      intTableSource = decodeString(new byte[]{});
   }

   public final boolean isTerrainInLowRange() {
      if(opaqueCounter != opaqueCounter) {
      }

      // The range runs from 0 to entry 12, both ends inclusive.
      return this.terrain.sizeClass >= 0 && this.terrain.sizeClass <= intTable[12]?intTable[1] != 0:intTable[0] != 0;
   }

   // Returns an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if(opaqueCounter != opaqueCounter) {
      }

      // The final two bytes hold the big-endian checksum and are excluded from the payload.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         // Each byte is XORed with the low eight bits of i * 13 and with a key byte at index (i *
         // 7 + 3) & 15. Then a key byte at index i & 15 is subtracted, wrapping modulo 256; the
         // masks keep key indices within 0 to 15.
         decoded[i] = (byte)((encoded[i] & 255 ^ 255 & i * 13 ^ 255 & key[(i * 7 + 3 & 15)]) - (255 & key[(i & 15)]) & 255);
      }

      int checksum = 0;

      for(i = 0; i < length; ++i) {
         // This is a rolling hash: multiply by 31, add the byte and keep the low 16 bits so it
         // fits the two-byte trailer. Example: bytes 1 then 2 give 1, then 31 + 2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            // A failed UTF-8 conversion also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final boolean isStateEleven() {
      if(opaqueCounter != opaqueCounter) {
      }

      return this.state == intTable[11]?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean hasItemOfType(int type) {
      if(opaqueCounter != opaqueCounter) {
      }

      if(this.items != null) {
         for(int i = intTable[0]; i < this.items.size(); ++i) {
            LevelLabel label = (LevelLabel)this.items.elementAt(i);
            // Works like hasFlagItem but with the type supplied by the caller, and stops at the
            // first match.
            if(label.info.type == type) {
               return intTable[1] != 0;
            }
         }
      }

      return intTable[0] != 0;
   }

   public final boolean isTerrainKindPair() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Tests state, not terrain, against entries 3 and 5.
      return this.state != intTable[3] && this.state != intTable[5]?intTable[0] != 0:intTable[1] != 0;
   }

   public final int getItemValue() {
      if(opaqueCounter != opaqueCounter) {
      }

      if(this.items != null) {
         for(int i = intTable[0]; i < this.items.size(); ++i) {
            // Only the first label with type entry 38 counts; when there is none, or the list is
            // null, entry 39 is returned as the default.
            if(((LevelLabel)this.items.elementAt(i)).info.type == intTable[38]) {
               return ((LevelLabel)this.items.elementAt(i)).level;
            }
         }
      }

      return intTable[39];
   }

   public final boolean isTerrainOne() {
      if(opaqueCounter != opaqueCounter) {
      }

      return this.terrain.sizeClass == intTable[1]?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean isStateTwentyEight() {
      if(opaqueCounter != opaqueCounter) {
      }

      return this.state == intTable[28]?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean isTerrainTwentyEight() {
      if(opaqueCounter != opaqueCounter) {
      }

      return this.terrain.sizeClass == intTable[28]?intTable[1] != 0:intTable[0] != 0;
   }

   public final boolean isTerrainSpecial() {
      if(opaqueCounter != opaqueCounter) {
      }

      // A sizeClass of zero, or equal to entry 29, 30, 2 or 4, gives the entry-1 flag.
      return this.terrain.sizeClass != 0 && this.terrain.sizeClass != intTable[29] && this.terrain.sizeClass != intTable[30] && this.terrain.sizeClass != intTable[2] && this.terrain.sizeClass != intTable[4]?intTable[0] != 0:intTable[1] != 0;
   }

   public final MessageItem copy() {
      if(opaqueCounter != opaqueCounter) {
      }

      MessageItem result;
      (result = new MessageItem()).terrain = this.terrain;
      if(this.items != null) {
         result.items = new SyncVector();

         for(int i = intTable[0]; i < this.items.size(); ++i) {
            LevelLabel label;
            (label = new LevelLabel()).info = ((LevelLabel)this.items.elementAt(i)).info;
            label.level = ((LevelLabel)this.items.elementAt(i)).level;
            result.items.addElement(label);
         }
      }

      // Fields not copied here (enabled, rank, active, visible, startTime, endTime, lastSeen,
      // index, level, icon, owner, category) keep their constructor or default values.
      result.id = this.id;
      result.extraCode = this.extraCode;
      result.priority = this.priority;
      result.weight = this.weight;
      result.timestamp = this.timestamp;
      result.selected = this.selected;
      result.group = this.group;
      result.slot = this.slot;
      result.total = this.total;
      result.count = this.count;
      result.lane = this.lane;
      result.extraFlags = this.extraFlags;
      result.score = this.score;
      result.state = this.state;
      result.hidden = this.hidden;
      return result;
   }

	public int category;
	public static int primaryValue;
	public static int secondaryValue;
}
