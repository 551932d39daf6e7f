/*
 * Builds rows of text for an overlay from the current or last remembered Navigator mode, the Unit
 * instance, Board.expTable, TileMap fields and SystemMonitor readings. buildLines never lets a
 * Throwable escape and falls back to a single fixed row. buildRows writes its current step into
 * stage as it goes, so a later debugState call can report where the last build stopped, together
 * with the class names of the modes involved. lastMode is shared state: only buildRows updates it,
 * and both buildRows and debugState read it.
 */
package game10;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
   /**
    * Holds the last non-null Navigator.currentMode that buildRows saw; it stands in when the
    * current mode is null.
    */
   private static BaseTask lastMode;
   /**
    * Keeps the name of the last step buildRows entered, so after a throw it still names the
    * failing step.
    */
   private static String stage = "init";

   private SleepOverlayBridge() {
   }

   /**
    * Describes the current mode, or lastMode when there is none; any Throwable becomes a one-line
    * error description.
    */
   public static String debugState() {
      try {
         Unit unit = Unit.getInstance();
         return new StringBuilder("step=").append(stage).append(" ").append(describeState(Navigator.currentMode != null ? Navigator.currentMode : lastMode, unit)).toString();
      } catch (Throwable e) {
         return new StringBuilder("debugState_err=").append(describeError(e)).toString();
      }
   }

   /**
    * Catches Throwable, Errors included, so the caller always gets rows.
    */
   public static String[][] buildLines() {
      try {
         return buildRows();
      } catch (Throwable e) {
         return fallbackRows();
      }
   }

   private static String[][] buildRows() {
      stage = "read_mode";
      BaseTask mode = Navigator.currentMode;
      // Remembering a non-null mode lets the overlay keep working through moments when the
      // navigator has no mode.
      if (mode != null) {
         lastMode = mode;
      } else {
         mode = lastMode;
      }

      stage = "read_char";
      Unit unit = Unit.getInstance();
      // Without both a mode and a unit there is nothing to show, so the fixed fallback row is
      // returned.
      if (mode != null && unit != null) {
         Vector rows = new Vector();
         String modeName = null;
         stage = "mode_to_string";

         try {
            modeName = mode.toString();
         } catch (Throwable e) {
         }

         // A toString that throws, returns null or returns empty falls back to the fixed name.
         if (modeName == null || modeName.length() == 0) {
            modeName = "Auto t\u00e0n s\u00e1t";
         }

         rows.addElement(new String[]{modeName});
         stage = "exp";
         // expireTime is used when positive; otherwise lastDamageTime feeds the percentage.
         long exp = unit.expireTime > 0L ? unit.expireTime : unit.lastDamageTime;
         // Defaults to 1 so the divisions below never divide by zero when the table is missing,
         // the level is out of range or the entry is not positive.
         long required = 1L;
         if (Board.expTable != null && unit.level >= 0 && unit.level < Board.expTable.length && Board.expTable[unit.level] > 0L) {
            required = Board.expTable[unit.level];
         }

         // The integer division keeps two decimals: exp 1 and required 3 give 10000/3 = 3333, then
         // 33.33.
         float percent = exp * 10000L / required / 100.0F;
         rows.addElement(new String[]{"", unit.name + " - " + unit.level + " (" + String.format(Locale.US, "", percent) + "%)"});
         stage = "map";
         String mapName = TileMap.playerName;
         if (mapName == null || mapName.length() == 0) {
            mapName = new StringBuilder("Map ").append(TileMap.animPhase).toString();
         }

         rows.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.rotation)});
         rows.addElement(new String[]{"", formatNumber((long)unit.gold)});
         rows.addElement(new String[0]);
         stage = "rate";
         long elapsed = (System.currentTimeMillis() - mode.startTime) / 1000L;
         String goldRate = "";
         String expRate = "";
         // For 7500 elapsed seconds: minutes 125, hours 2, restMinutes 5.
         long minutes = elapsed / 60L;
         long hours = minutes / 60L;
         long restMinutes = minutes % 60L;
         String upTime = hours > 0L ? hours + "" + restMinutes + "" : restMinutes + "";
         // Rates are computed only after at least one second has passed, which avoids division by
         // zero; until then they stay empty.
         if (elapsed > 0L) {
            // Gold gained since the mode started, scaled to one hour: 500 gold in 1800 s gives
            // 1000.
            long goldPerHour = ((long)unit.gold - mode.startGold) * 3600L / elapsed;
            // Gain per hour as a percentage of required: 100 gained in 3600 s with required 1000
            // gives 100, then 1000, then 10.0.
            float expPerHour = (unit.createdTime - mode.startExp) * 3600L / elapsed * 10000L / required / 100.0F;
            goldRate = formatNumber(goldPerHour) + "";
            expRate = String.format(Locale.US, "", expPerHour);
         }

         rows.addElement(new String[]{"Time up: ", upTime});
         rows.addElement(new String[]{"", goldRate});
         rows.addElement(new String[]{"Level: ", expRate});
         rows.addElement(new String[0]);
         stage = "";
         String memory = "-";

         // A reading that fails leaves "-" in its row rather than aborting the build.
         try {
            memory = SystemMonitor.getMemoryInfo();
         } catch (Throwable e) {
         }

         stage = "";
         String cpu = "-";

         try {
            cpu = SystemMonitor.getCpuInfo();
         } catch (Throwable e) {
         }

         rows.addElement(new String[]{"RAM: ", memory});
         rows.addElement(new String[]{"CPU: ", cpu});
         stage = "to_array";
         return toArray(rows);
      }

      return fallbackRows();
   }

   private static String[][] fallbackRows() {
      return new String[][]{{"NST - SLEEP"}};
   }

   /**
    * Every element must be a String[], or the cast throws and buildLines falls back.
    */
   private static String[][] toArray(Vector rows) {
      String[][] result = new String[rows.size()][];

      for(int i = 0; i < rows.size(); ++i) {
         result[i] = (String[])rows.elementAt(i);
      }

      return result;
   }

   /**
    * The text is formatted with Locale.US, then each comma in the result becomes a dot.
    */
   private static String formatNumber(long value) {
      return String.format(Locale.US, "", value).replace(',', '.');
   }

   /**
    * Reports the given mode, the live mode and lastMode separately, so a stale lastMode can be
    * spotted.
    */
   private static String describeState(BaseTask mode, Unit unit) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("mode=").append(typeName(mode));
      buffer.append(" codeMode=").append(typeName(Navigator.currentMode));
      buffer.append(" lastMode=").append(typeName(lastMode));
      buffer.append("").append(unit == null ? "null" : describeCharacter(unit));
      buffer.append(" mapName=").append(TileMap.playerName);
      buffer.append(" mapID=").append(TileMap.animPhase);
      buffer.append(" zoneID=").append(TileMap.rotation);
      return buffer.toString();
   }

   private static String describeCharacter(Unit unit) {
      try {
         return unit.name + "" + unit.level;
      } catch (Throwable e) {
         return new StringBuilder("char_err:").append(describeError(e)).toString();
      }
   }

   private static String typeName(Object value) {
      if (value == null) {
         return "null";
      }

      return value.getClass().getName();
   }

   /**
    * Walks the cause chain to its root, stopping at a self-referencing cause; the output is the
    * class name, then ":message" if present, then the top stack frame.
    */
   private static String describeError(Throwable error) {
      if (error == null) {
         return "null";
      }

      Throwable root = error;

      try {
         while(root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
         }
      } catch (Throwable e) {
      }

      String message = root.getMessage();
      return root.getClass().getName() + (message != null ? ":".concat(String.valueOf(message)) : "") + " top=" + topFrame(root);
   }

   private static String topFrame(Throwable error) {
      try {
         StackTraceElement[] stackTrace = error.getStackTrace();
         // A missing or empty trace, or a failure to read it, yields "-".
         if (stackTrace == null || stackTrace.length <= 0) {
            return "-";
         }

         return stackTrace[0].toString();
      } catch (Throwable e) {
         return "-";
      }
   }
}
