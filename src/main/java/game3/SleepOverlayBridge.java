/*
 * Builds the text rows of a sleep-mode status overlay from the current Selection mode, the player
 * Creature, TileMap and SystemStats, plus a one-line diagnostic string. collectRows sets stepName
 * before each stage, so debugState can report how far row building got. lastMode keeps the last
 * non-null mode, so the overlay still has one after Settings2.mode clears. buildLines and
 * debugState catch every Throwable and fall back to a fixed one-row table or an error description.
 */
package game3;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
   /**
    * Name of the stage collectRows most recently entered; starts as "init" from the static block.
    */
   private static String stepName;
   private static Selection lastMode;

   private SleepOverlayBridge() {
   }

   public static String debugState() {
      try {
         Creature ch = Creature.getInstance();
         // Falls back to the cached mode when Settings2.mode is null, the same choice collectRows
         // makes.
         Selection mode = Settings2.mode != null ? Settings2.mode : lastMode;
         return new StringBuilder("step=").append(stepName).append(" ").append(describeState(mode, ch)).toString();
      } catch (Throwable e) {
         return new StringBuilder("debugState_err=").append(describeThrowable(e)).toString();
      }
   }

   public static String[][] buildLines() {
      try {
         return collectRows();
      } catch (Throwable e) {
         return fallbackRows();
      }
   }

   private static String[][] collectRows() {
      stepName = "read_mode";
      Selection mode;
      if ((mode = Settings2.mode) != null) {
         lastMode = mode;
      } else {
         mode = lastMode;
      }

      stepName = "read_char";
      Creature ch = Creature.getInstance();
      // Without a mode or a character there is nothing to measure, so the fixed one-row table is
      // returned.
      if (mode == null || ch == null) {
         return fallbackRows();
      } else {
         Vector rows = new Vector();
         String modeStr = null;
         stepName = "mode_to_string";

         try {
            modeStr = mode.toString();
         } catch (Throwable e) {
         }

         if (modeStr == null || modeStr.length() == 0) {
            // Fallback title used when toString throws or returns null or empty.
            modeStr = "Auto t\u00e0n s\u00e1t";
         }

         rows.addElement(new String[]{modeStr});
         stepName = "exp";
         // Uses elapsedTime while it is positive, otherwise timestamp.
         long exp = ch.elapsedTime > 0L ? ch.elapsedTime : ch.timestamp;
         long levelExp = 1L;
         // levelExp stays 1 unless the requirements table has a positive entry for this level,
         // which keeps the divisions below off zero.
         if (World.levelRequirements != null && ch.level >= 0 && ch.level < World.levelRequirements.length && World.levelRequirements[ch.level] > 0L) {
            levelExp = World.levelRequirements[ch.level];
         }

         // Percent with two decimals through integer math: exp 2500 and levelExp 10000 give
         // 2500*10000/10000 = 2500, and 2500/100 = 25.0.
         float expPct = (float)(exp * 10000L / levelExp) / 100.0F;
         String levelInfo = ch.name
            + " - "
            + ch.level
            + " ("
            + String.format(Locale.US, "", expPct)
            + "%)";
         rows.addElement(new String[]{"", levelInfo});
         stepName = "map";
         String mapName;
         if ((mapName = TileMap.statusText) == null || mapName.length() == 0) {
            mapName = new StringBuilder("Map ").append(TileMap.animFlag).toString();
         }

         rows.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.difficulty)});
         long score = ch.totalScore;
         rows.addElement(new String[]{"", formatLong(score)});
         // Empty rows act as separators between groups.
         rows.addElement(new String[0]);
         stepName = "rate";
         long elapsedSec = (System.currentTimeMillis() - mode.startTime) / 1000L;
         String expPerHour = "";
         String lvPerHour = "";
         // Example: 5000 s gives 83 minutes in total, which splits into 1 hour and 23 minutes.
         long totalMin = elapsedSec / 60L;
         long hours = totalMin / 60L;
         long minutes = totalMin % 60L;
         String timeUp = hours > 0L ? hours + "" + minutes + "" : minutes + "";
         // Rates need at least one elapsed second; otherwise both rate strings stay empty.
         if (elapsedSec > 0L) {
            long deltaScore = (long) ch.totalScore - mode.startScore;
            // Score per hour: a gain of 500 over 1800 s gives 500*3600/1800 = 1000.
            long scorePerHour = deltaScore * 3600L / elapsedSec;
            long deltaExp = ch.spawnMillisO - mode.startElapsed;
            // Hourly gain as a percent of the level: a gain of 100 over 360 s is 1000 per hour,
            // and with levelExp 10000 that is 1000*10000/10000/100 = 10.0.
            float expPerSecPct = (float)(deltaExp * 3600L / elapsedSec * 10000L / levelExp) / 100.0F;
            expPerHour = formatLong(scorePerHour) + "";
            lvPerHour = String.format(Locale.US, "", expPerSecPct);
         }

         rows.addElement(new String[]{"Time up: ", timeUp});
         rows.addElement(new String[]{"", expPerHour});
         rows.addElement(new String[]{"Level: ", lvPerHour});
         rows.addElement(new String[0]);
         stepName = "";
         String ram = "-";
         // A stats failure leaves "-" in place rather than aborting the overlay; the CPU read
         // below works the same way.
         try {
            ram = SystemStats.getMemoryText();
         } catch (Throwable e) {
         }

         stepName = "";
         String cpu = "-";
         try {
            cpu = SystemStats.getCpuText();
         } catch (Throwable e) {
         }

         rows.addElement(new String[]{"RAM: ", ram});
         rows.addElement(new String[]{"CPU: ", cpu});
         stepName = "to_array";
         return toRowArray(rows);
      }
   }

   private static String[][] fallbackRows() {
      return new String[][]{{"NST - SLEEP"}};
   }

   private static String[][] toRowArray(Vector rows) {
      // Copies rows in insertion order; each row keeps its own length of 0, 1, 2 or 4 cells.
      String[][] out = new String[rows.size()][];

      for (int i = 0; i < rows.size(); i++) {
         out[i] = (String[])rows.elementAt(i);
      }

      return out;
   }

   private static String formatLong(long value) {
      // Any commas in the formatted text become dots.
      return String.format(Locale.US, "", value).replace(',', '.');
   }

   private static String describeState(Selection mode, Creature ch) {
      StringBuffer buffer;
      (buffer = new StringBuffer()).append("mode=").append(className(mode));
      buffer.append(" codeMode=").append(className(Settings2.mode));
      buffer.append(" lastMode=").append(className(lastMode));
      String chText = ch == null ? "null" : describeChar(ch);
      buffer.append("").append(chText);
      buffer.append(" mapName=").append(TileMap.statusText);
      buffer.append(" mapID=").append(TileMap.animFlag);
      buffer.append(" zoneID=").append(TileMap.difficulty);
      return buffer.toString();
   }

   private static String describeChar(Creature ch) {
      try {
         return ch.name + "" + ch.level;
      } catch (Throwable e) {
         return new StringBuilder("char_err:").append(describeThrowable(e)).toString();
      }
   }

   private static String className(Object obj) {
      return obj == null ? "null" : obj.getClass().getName();
   }

   private static String describeThrowable(Throwable t) {
      if (t == null) {
         return "null";
      } else {
         Throwable cur = t;

         // Walk to the root cause.
         try {
            // Stops when a throwable names itself as its cause.
            while (cur.getCause() != null && cur.getCause() != cur) {
               cur = cur.getCause();
            }
         } catch (Throwable e) {
         }

         String msg = cur.getMessage();
         // Result reads class:message top=frame, with the message part left out when it is null.
         return cur.getClass().getName() + (msg != null ? ":".concat(String.valueOf(msg)) : "") + " top=" + topFrame(cur);
      }
   }

   private static String topFrame(Throwable t) {
      try {
         StackTraceElement[] trace;
         // Returns "-" when the trace is missing or empty, or when reading it throws.
         if ((trace = t.getStackTrace()) != null && trace.length > 0) {
            return trace[0].toString();
         }
      } catch (Throwable e) {
      }

      return "-";
   }

   static {
      stepName = "init";
   }
}
