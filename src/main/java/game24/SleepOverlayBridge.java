/*
 * Builds the rows of a status overlay from the active task, the player Unit, map state and system
 * load, plus a one-line debug string. buildLines returns a jagged array in which each row is an
 * array of cells and empty rows act as spacers. A failure anywhere yields the single fallback row
 * instead. The step field records the last stage entered, so debugState can report it, and
 * lastMode keeps the most recent non-null task so the overlay stays filled when Notifier has none.
 */
package game24;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
   /**
    * Only readStatusLines writes this field; debugState just reads it.
    */
   private static BaseTask lastMode;
   /**
    * Set before each section of readStatusLines, so after a failure it still names the stage that
    * was entered last.
    */
   private static String step = "init";

   private SleepOverlayBridge() {
   }

   public static String debugState() {
      try {
         Unit unit = Unit.getInstance();
         // Falls back to lastMode without updating it, unlike readStatusLines.
         BaseTask mode = Notifier.activeTask != null?Notifier.activeTask:lastMode;
         return "step=" + step + " " + describeState(mode, unit);
      } catch (Throwable e) {
         // Failures, including those from Unit.getInstance, are turned into text with the root
         // cause instead of being thrown.
         return "debugState_err=" + describeThrowable(e);
      }
   }

   public static String[][] buildLines() {
      try {
         return readStatusLines();
      } catch (Throwable e) {
         // Any Throwable from reading state, such as a null field on the unit, becomes the one-row
         // fallback.
         return fallbackLines();
      }
   }

   private static String[][] readStatusLines() {
      step = "read_mode";
      BaseTask mode = Notifier.activeTask;
      if(mode != null) {
         lastMode = mode;
      } else {
         mode = lastMode;
      }

      step = "read_char";
      Unit unit = Unit.getInstance();
      if(mode != null && unit != null) {
         Vector lines = new Vector();
         step = "mode_to_string";
         String modeText = null;

         try {
            modeText = mode.toString();
         } catch (Throwable e) {
            modeText = null;
         }

         // The fixed label is used when toString throws, returns null or returns an empty string.
         if(modeText == null || modeText.length() == 0) {
            modeText = "Auto t\u00e0n s\u00e1t";
         }

         lines.addElement(new String[]{modeText});
         step = "exp";
         // Uses expireTime when it is positive, otherwise lastMoveTime, as the amount compared
         // with the level's table value.
         long exp = unit.expireTime > 0L?unit.expireTime:unit.lastMoveTime;
         // The divisor defaults to 1 so that a missing table, an out-of-range level or a
         // non-positive entry never divides by zero.
         long levelExp = 1L;
         if(World.expTable != null && unit.level >= 0 && unit.level < World.expTable.length && World.expTable[unit.level] > 0L) {
            levelExp = World.expTable[unit.level];
         }

         // Percent with two decimals: for exp 2500 and levelExp 10000, 2500*10000/10000 = 2500,
         // then /100 gives 25.0.
         float expPercent = exp * 10000L / levelExp / 100.0F;
         String expLine = unit.name + " - " + unit.level + " (" + String.format(Locale.US, "", Float.valueOf(expPercent)) + "%)";
         lines.addElement(new String[]{"", expLine});
         step = "map";
         String mapName = TileMap.statusText;
         if(mapName == null || mapName.length() == 0) {
            // Without status text, the map is shown by its index, for example "Map 12".
            mapName = "Map " + TileMap.currentIndex;
         }

         lines.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.currentLayer)});
         lines.addElement(new String[]{"", formatLong(unit.gold)});
         // An empty row separates groups of lines.
         lines.addElement(new String[0]);
         step = "rate";
         long elapsedSeconds = (System.currentTimeMillis() - mode.startTime) / 1000L;
         String moneyRate = "";
         String expRate = "";
         long minutes = elapsedSeconds / 60L;
         long hours = minutes / 60L;
         // 7500 seconds give 125 minutes, which split into 2 hours and 5 leftover minutes.
         minutes %= 60L;
         String uptime = hours > 0L?hours + "" + minutes + "":minutes + "";
         // Rates stay empty until at least one whole second has passed, which also keeps the
         // divisions below safe.
         if(elapsedSeconds > 0L) {
            // Gold gained since the task started, scaled to one hour: 600 gold over 1800 s gives
            // 600*3600/1800 = 1200.
            long moneyPerHour = ((long)unit.gold - mode.startMoney) * 3600L / elapsedSeconds;
            // Integer steps come before the final /100: 500 exp in 1800 s gives 1000 per hour,
            // then 1000*10000/10000 = 1000, and /100 gives 10.0 percent of the level value.
            float expPerHour = (unit.experience - mode.startExp) * 3600L / elapsedSeconds * 10000L / levelExp / 100.0F;
            moneyRate = formatLong(moneyPerHour) + "";
            expRate = String.format(Locale.US, "", Float.valueOf(expPerHour));
         }

         lines.addElement(new String[]{"Time up: ", uptime});
         lines.addElement(new String[]{"", moneyRate});
         lines.addElement(new String[]{"Level: ", expRate});
         lines.addElement(new String[0]);
         step = "";
         String memoryText = "-";

         // Each system reading is isolated, so a failure shows a dash without losing the rest of
         // the overlay.
         try {
            memoryText = SystemMonitor.getMemoryText();
         } catch (Throwable e) {
            memoryText = "-";
         }

         step = "";
         String cpuText = "-";

         try {
            cpuText = SystemMonitor.getCpuText();
         } catch (Throwable e) {
            cpuText = "-";
         }

         lines.addElement(new String[]{"RAM: ", memoryText});
         lines.addElement(new String[]{"CPU: ", cpuText});
         step = "to_array";
         return toArray(lines);
      } else {
         return fallbackLines();
      }
   }

   private static String[][] fallbackLines() {
      return new String[][]{{"NST - SLEEP"}};
   }

   /**
    * Copies row references in order; the rows themselves are not cloned.
    */
   private static String[][] toArray(Vector lines) {
      String[][] result = new String[lines.size()][];

      for(int i = 0; i < lines.size(); ++i) {
         result[i] = (String[])lines.elementAt(i);
      }

      return result;
   }

   private static String formatLong(long value) {
      return String.format(Locale.US, "", Long.valueOf(value)).replace(',', '.');
   }

   private static String describeState(BaseTask mode, Unit unit) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("mode=").append(describeClass(mode));
      buffer.append(" codeMode=").append(describeClass(Notifier.currentMode));
      buffer.append(" lastMode=").append(describeClass(lastMode));
      buffer.append("").append(unit == null?"null":describeChar(unit));
      buffer.append(" mapName=").append(TileMap.statusText);
      buffer.append(" mapID=").append(TileMap.currentIndex);
      buffer.append(" zoneID=").append(TileMap.currentLayer);
      return buffer.toString();
   }

   private static String describeChar(Unit unit) {
      try {
         return unit.name + "" + unit.level;
      } catch (Throwable e) {
         return "char_err:" + describeThrowable(e);
      }
   }

   /**
    * Reports the runtime class name, or the text null when there is no object.
    */
   private static String describeClass(Object value) {
      if(value == null) {
         return "null";
      } else {
         return value.getClass().getName();
      }
   }

   // Reports the innermost cause with its message and top stack frame.
   private static String describeThrowable(Throwable error) {
      if(error == null) {
         return "null";
      } else {
         Throwable root = error;

         try {
            // The second check stops at a cause that points to itself.
            while(root.getCause() != null && root.getCause() != root) {
               root = root.getCause();
            }
         } catch (Throwable e) {
            ;
         }

         String message = root.getMessage();
         return root.getClass().getName() + (message != null?":" + message:"") + " top=" + topFrame(root);
      }
   }

   /**
    * Returns the first stack frame, or a dash when there is none or reading it fails.
    */
   private static String topFrame(Throwable error) {
      try {
         StackTraceElement[] stackTrace = error.getStackTrace();
         if(stackTrace != null && stackTrace.length > 0) {
            return stackTrace[0].toString();
         }
      } catch (Throwable e) {
         ;
      }

      return "-";
   }
}
