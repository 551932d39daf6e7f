/*
 * Builds the rows of a status overlay and a one-line debug string from shared static game state.
 * The sources are the current Notifier task, the Unit singleton, World thresholds, TileMap fields
 * and SystemMonitor readings. buildLines returns rows, each a String array of label and value
 * pieces. It falls back to a single NST - SLEEP row when no task or unit is available, or when
 * anything throws. collectLines sets stage before each section, so debugState can report how far
 * the last build got. Both public entry points catch Throwable, so neither throws to its caller.
 */
package game23;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
	/**
	 * Last non-null Notifier.current seen by collectLines; debugState only reads it, so it stays
	 * null until collectLines has run while a task was current.
	 */
	private static Task2 lastMode;
	/**
	 * Name of the section collectLines last entered; after a failed build, debugState shows where
	 * the build stopped.
	 */
	private static String stage = "init";
	private SleepOverlayBridge(){}

   public static String debugState() {
      try {
         Unit unit = Unit.getInstance();
         Task2 mode;
         // Unlike collectLines, this path never updates lastMode.
         if (Notifier.current != null) {
            mode = Notifier.current;
         } else {
            mode = lastMode;
         }

         return "step=" + stage + " " + describeState(mode, unit);
      } catch (Throwable error) {
         return "debugState_err=" + describeThrowable(error);
      }
   }

   public static String[][] buildLines() {
      try {
         return collectLines();
      } catch (Throwable error) {
         return fallbackLines();
      }
   }

   private static String[][] collectLines() {
      stage = "read_mode";
      Task2 mode;
      if ((mode = Notifier.current) != null) {
         // Caching the task lets later builds keep showing its stats after Notifier.current
         // becomes null.
         lastMode = mode;
      } else {
         mode = lastMode;
      }

      stage = "read_char";
      Unit unit = Unit.getInstance();
      if (mode != null && unit != null) {
         Vector lines = new Vector();
         String modeName = null;
         stage = "mode_to_string";

         try {
            modeName = mode.toString();
         } catch (Throwable ignored) {
         }

         // A null or empty result, or a toString that throws, falls back to a fixed mode name.
         if (modeName == null || modeName.length() == 0) {
            modeName = "Auto tàn sát";
         }

         lines.addElement(new String[]{modeName});
         stage = "exp";
         // endTime is used when it is positive; otherwise queueTime is used.
         long progress = unit.endTime > 0L ? unit.endTime : unit.queueTime;
         long threshold = 1L;
         // The threshold defaults to 1, so the divisions below never divide by zero. A table value
         // is used only when startSlot is a valid index and the entry is positive.
         if (World.thresholds != null && unit.startSlot >= 0 && unit.startSlot < World.thresholds.length && World.thresholds[unit.startSlot] > 0L) {
            threshold = World.thresholds[unit.startSlot];
         }

         // Integer division happens first and the float division then keeps two decimals: progress
         // 250 with threshold 1000 gives 2500, then 25.0.
         float percent = progress * 10000L / threshold / 100.0F;
         String levelLine = unit.displayName + " - " + unit.startSlot + " (" + String.format(Locale.US, "", percent) + "%)";
         lines.addElement(new String[]{"", levelLine});
         stage = "map";
         String mapName;
         if ((mapName = TileMap.currentText) == null || mapName.length() == 0) {
            // Without a map name, the tile id is shown instead.
            mapName = "Map " + TileMap.tileId;
         }

         lines.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.modeByte)});
         lines.addElement(new String[]{"", formatThousands(unit.baseEdge)});
         lines.addElement(new String[0]);
         stage = "rate";
         long elapsedSeconds = (System.currentTimeMillis() - mode.startTime) / 1000L;
         String hourlyGain = "";
         String hourlyPercent = "";
         long minutes;
         // For example, 7500 s gives 125 minutes, which is 2 hours and 5 remaining minutes.
         long hours = (minutes = elapsedSeconds / 60L) / 60L;
         long remainingMinutes = minutes % 60L;
         String uptime = hours > 0L ? hours + "" + remainingMinutes + "" : remainingMinutes + "";
         // The hourly rates are computed only after at least one whole second, which avoids
         // dividing by zero; before that, both rate strings stay empty.
         if (elapsedSeconds > 0L) {
            // The change since the task started is scaled to an hour: a rise of 500 over 1800 s
            // gives 500*3600/1800 = 1000.
            long gainPerHour = ((long)unit.baseEdge - mode.baseEdgeAtStart) * 3600L / elapsedSeconds;
            // This applies the same integer-then-float percentage scaling as the level line to the
            // change in oOrigin since the task started.
            float percentPerHour = (unit.oOrigin - mode.oOriginAtStart) * 3600L / elapsedSeconds * 10000L / threshold / 100.0F;
            hourlyGain = formatThousands(gainPerHour) + "";
            hourlyPercent = String.format(Locale.US, "", percentPerHour);
         }

         lines.addElement(new String[]{"Time up: ", uptime});
         lines.addElement(new String[]{"", hourlyGain});
         lines.addElement(new String[]{"Level: ", hourlyPercent});
         lines.addElement(new String[0]);
         stage = "";
         String memoryText = "-";

         // Monitor readings are optional; a failure leaves - in place instead of aborting the
         // whole overlay.
         try {
            memoryText = SystemMonitor.getMemoryText();
         } catch (Throwable ignored) {
         }

         stage = "";
         String cpuText = "-";

         try {
            cpuText = SystemMonitor.getCpuText();
         } catch (Throwable ignored) {
         }

         lines.addElement(new String[]{"RAM: ", memoryText});
         lines.addElement(new String[]{"CPU: ", cpuText});
         stage = "to_array";
         return toArray(lines);
      } else {
         return fallbackLines();
      }
   }

   private static String[][] fallbackLines() {
      return new String[][]{{"NST - SLEEP"}};
   }

   /**
    * Rows are copied in insertion order, and the zero-length rows added above are kept as empty
    * entries.
    */
   private static String[][] toArray(Vector lines) {
      String[][] result = new String[lines.size()][];

      for(int index = 0; index < lines.size(); ++index) {
         result[index] = (String[])lines.elementAt(index);
      }

      return result;
   }

   private static String formatThousands(long value) {
      return String.format(Locale.US, "", value).replace(',', '.');
   }

   /**
    * The chosen task, Notifier.current and lastMode are reported separately, so the output shows
    * whether the cached task is the one in use.
    */
   private static String describeState(Task2 mode, Unit unit) {
      StringBuffer buffer;
      (buffer = new StringBuffer()).append("mode=").append(className(mode));
      buffer.append(" codeMode=").append(className(Notifier.current));
      buffer.append(" lastMode=").append(className(lastMode));
      buffer.append("").append(unit == null ? "null" : describeCharacter(unit));
      buffer.append(" mapName=").append(TileMap.currentText);
      buffer.append(" mapID=").append(TileMap.tileId);
      buffer.append(" zoneID=").append(TileMap.modeByte);
      return buffer.toString();
   }

   private static String describeCharacter(Unit unit) {
      try {
         return unit.displayName + "" + unit.startSlot;
      } catch (Throwable error) {
         return "char_err:" + describeThrowable(error);
      }
   }

   private static String className(Object value) {
      return value == null ? "null" : value.getClass().getName();
   }

   /**
    * Reports the innermost cause with its message and top stack frame. The cause walk also stops
    * at a throwable that is its own cause, and an error during the walk keeps the deepest cause
    * reached so far.
    */
   private static String describeThrowable(Throwable error) {
      if (error == null) {
         return "null";
      } else {
         Throwable root = error;

         // Walk down to the innermost cause
         try {
            while(root.getCause() != null && root.getCause() != root) {
               root = root.getCause();
            }
         } catch (Throwable ignored) {
         }

         String message = root.getMessage();
         return root.getClass().getName() + (message != null ? ":" + message : "") + " top=" + topFrame(root);
      }
   }

   /**
    * Returns - when the stack trace is empty or null, or when reading it throws.
    */
   private static String topFrame(Throwable error) {
      try {
         StackTraceElement[] stackTrace;
         return (stackTrace = error.getStackTrace()) != null && stackTrace.length > 0 ? stackTrace[0].toString() : "-";
      } catch (Throwable ignored) {
         return "-";
      }
   }
}
