/*
 * Builds the text rows of a sleep overlay from the current task and the current Actor. The rows
 * hold a mode title, name, level and experience percent, the map, the elapsed time, hourly gains,
 * and RAM and CPU figures. buildLines is the entry point and turns any failure into the single
 * fallback row. buildRows records each stage in step, so debugState can report how far the last
 * build got. The last non-null task is kept in lastMode, so the overlay keeps its figures after
 * Settings.activeTask is cleared.
 */
package game19;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
  /**
   * Written only by buildRows; debugState reads it but never updates it.
   */
  private static Task lastMode;

  // Last stage reached while building the overlay, reported by debugState.
  private static String step = "init";

  private SleepOverlayBridge()
  {
  }

  public static String debugState()
  {
    try {
      Actor ch = Actor.getInstance();
      // Chooses the task the same way buildRows does, but does not remember it.
      return "step=" + step + " " + describeState(Settings.activeTask != null ? Settings.activeTask : lastMode, ch);
    }
    catch (Throwable t) {
      return "debugState_err=" + describeError(t);
    }
  }

  public static String[][] buildLines()
  {
    try
    {
      return buildRows();
    } catch (Throwable t) {
    }
    // Reached only after buildRows threw, so a failed build still yields one row.
    return fallbackRows();
  }

  private static String[][] buildRows()
  {
    step = "read_mode";
    Task mode;
    if ((mode = Settings.activeTask) != null) {
      lastMode = mode;
    } else {
      mode = lastMode;
    }

    step = "read_char";
    Actor ch = Actor.getInstance();
    // If either the task or the actor is missing, the build skips straight to the fallback row.
    if ((mode != null) && (ch != null)) {
      Vector rows = new Vector();
      String modeText = null;
      step = "mode_to_string";
      try { modeText = mode.toString();
      }
      catch (Throwable ignored) {
      }
      // A null or empty toString result falls back to a fixed title.
      if ((modeText == null) || (modeText.length() == 0)) {
        modeText = "Auto t\u00e0n s\u00e1t";
      }
      rows.addElement(new String[] { modeText });

      step = "exp";
      // When experience is not positive, lastDrawTime stands in as the current amount.
      long cur = ch.experience > 0L ? ch.experience : ch.lastDrawTime;
      long tot = 1L;
      // tot stays 1 unless the level indexes a positive table entry, so the divisions below never
      // divide by zero.
      if ((World.expTable != null) && (ch.level >= 0) && (ch.level < World.expTable.length) && (World.expTable[ch.level] > 0L)) {
        tot = World.expTable[ch.level];
      }
      // Integer math keeps two decimals: cur 2500 of tot 10000 gives 2500*10000/10000 = 2500, then
      // 25.0 percent.
      float expPct = (float)(cur * 10000L / tot) / 100.0F;
      String expLine = ch.name + " - " + ch.level + " (" + String.format(Locale.US, "", new Object[] { Float.valueOf(expPct) }) + "%)";
      rows.addElement(new String[] { "", expLine });

      step = "map";
      String mapName;
      // An empty or missing map name is replaced by "Map " plus the cell code.
      if (((mapName = TileMap.emptyText) == null) || (mapName.length() == 0)) {
        mapName = "Map " + TileMap.cellCode;
      }
      rows.addElement(new String[] { "Map: ", mapName + " - ", "", String.valueOf(TileMap.directionCode) });
      rows.addElement(new String[] { "", formatLong(ch.totalExp) });
      rows.addElement(new String[0]);

      step = "rate";
      // Elapsed seconds since the task began; 3725 s gives 62 minutes, so hours is 1 and mm is 2.
      long secs = (System.currentTimeMillis() - mode.startedAt) / 1000L;
      String expPerHour = "";
      String levelPerHour = "";
      long mins = secs / 60L;
      long hours = mins / 60L;
      long mm = mins % 60L;
      String timeText = hours > 0L ? hours + "" + mm + "" : mm + "";
      // The rates need at least one elapsed second; until then both hourly texts stay empty.
      if (secs > 0L) {
        // The gain is scaled to one hour: 500 experience over 1800 s gives 500*3600/1800 = 1000.
        long expPh = (ch.totalExp - mode.startExp) * 3600L / secs;
        long lvlPh = (ch.lastInputTime - mode.startCounter) * 3600L / secs;
        // The hourly counter gain is shown as hundredths of a percent of tot, in the same way as
        // the experience percent above.
        long levelValuePct = lvlPh * 10000L / tot;
        float levelPct = (float)levelValuePct / 100.0F;
        expPerHour = formatLong(expPh) + "";
        levelPerHour = String.format(Locale.US, "", new Object[] { Float.valueOf(levelPct) });
      }

      rows.addElement(new String[] { "Time up: ", timeText });
      rows.addElement(new String[] { "", expPerHour });
      rows.addElement(new String[] { "Level: ", levelPerHour });
      rows.addElement(new String[0]);

      step = "";

      String ram = "-";
      // The RAM and CPU lookups can fail independently; a failed one shows a dash and the build
      // goes on.
      try { ram = SystemMonitor.getMemoryText();
      }
      catch (Throwable ignored) {
      }
      step = "";

      String cpu = "-";
      try { cpu = SystemMonitor.getCpuText();
      }
      catch (Throwable ignored) {
      }
      rows.addElement(new String[] { "RAM: ", ram });
      rows.addElement(new String[] { "CPU: ", cpu });

      step = "to_array";
      return toArray(rows);
    }
    return fallbackRows();
  }

  private static String[][] fallbackRows()
  {
    return new String[][] { { "NST - SLEEP" } };
  }

  private static String[][] toArray(Vector rows) {
    // Each row array is placed as it is, so the result has one entry per added row, including the
    // empty ones.
    String[][] out = new String[rows.size()][];
    for (int i = 0; i < rows.size(); i++) {
      out[i] = ((String[])rows.elementAt(i));
    }
    return out;
  }

  private static String formatLong(long value)
  {
    // Any commas in the formatted text are turned into dots.
    return String.format(Locale.US, "", new Object[] { Long.valueOf(value) }).replace(',', '.');
  }

  private static String describeState(Task mode, Actor ch) {
    StringBuffer sb = new StringBuffer();
    sb.append("mode=").append(typeName(mode));
    sb.append(" codeMode=").append(typeName(Settings.activeTask));
    sb.append(" lastMode=").append(typeName(lastMode));
    sb.append("").append(ch == null ? "null" : describeChar(ch));
    sb.append(" mapName=").append(TileMap.emptyText);
    sb.append(" mapID=").append(TileMap.cellCode);
    sb.append(" zoneID=").append(TileMap.directionCode);
    return sb.toString();
  }

  private static String describeChar(Actor ch) {
    try {
      return ch.name + "" + ch.level;
    }
    catch (Throwable t) {
      return "char_err:" + describeError(t);
    }
  }

  private static String typeName(Object obj)
  {
    if (obj == null)
      return "null";
    return obj.getClass().getName();
  }

  private static String describeError(Throwable t) {
    if (t == null) {
      return "null";
    }
    Throwable root = t;
    try {
      // Walks down to the deepest cause, and stops where a throwable names itself as its own
      // cause.
      while ((root.getCause() != null) && (root.getCause() != root))
        root = root.getCause();
    }
    catch (Throwable ignored)
    {
    }
    String msg = root.getMessage();
    return root.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topFrame(root);
  }

  private static String topFrame(Throwable t) {
    try {
      // Reports only the first frame, or a dash when there is no stack.
      StackTraceElement[] stack = t.getStackTrace();
      if ((stack == null) || (stack.length <= 0)) {
        return "-";
      }
      return stack[0].toString();
    } catch (Throwable ignored) {
    }
    return "-";
  }
}
