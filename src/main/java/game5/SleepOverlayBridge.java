/*
 * Builds the rows of text for a status overlay from global game state: the current selection, the
 * Unit singleton, TileMap fields and memory and CPU readings. buildLines is the entry point; it
 * returns a one-row fallback when collectLines throws or finds no mode or unit. The static field
 * at records the stage collectLines last began, and lastMode keeps the latest non-null
 * Game.selection, so debugState can report where a build stopped and which mode was seen. Each row
 * is a String array of fragments, and some rows are empty arrays.
 */
package game5;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {

	private static Selection lastMode;
	/**
	 * Overwritten with a stage name before each stage, so after a throw it names the last stage
	 * begun.
	 */
	private static String at = "init";

	private SleepOverlayBridge() {
	}

	/**
	 * Any Throwable, including one from describeState, is returned as "debugState_err=" text
	 * instead of being thrown.
	 */
	public static String debugState() {
		try {
			Unit o = Unit.getInstance();
			Selection mode = Game.selection != null ? Game.selection : lastMode;
			return "step=" + at + " " + describeState( mode, o );
		} 		catch( Throwable t ) {
			return "debugState_err=" + describeError( t );
		}
	}
	public static String[][] buildLines() {
		try {
			return collectLines();
		} catch( Throwable t ) {
			return fallbackLines();
		}
	}
	private static String[][] collectLines() {
		at = "read_mode";
		Selection mode = Game.selection;
		// A non-null selection is remembered, so later calls made while Game.selection is null
		// still use the last one seen.
		if( mode != null ) {
			lastMode = mode;
		} else {
			mode = lastMode;
		}
		at = "read_char";
		Unit o = Unit.getInstance();
		if( mode == null || o == null ) {
			return fallbackLines();
		}
		Vector lines = new Vector();
		at = "mode_to_string";
		String modeName = null;
		try {
			modeName = mode.toString();
		} catch( Throwable ignored ) {
		}
		if( modeName == null || modeName.length() == 0 ) {
			modeName = "Auto t\u00e0n s\u00e1t";
		}
		lines.addElement( new String[]{ modeName } );
		at = "exp";
		long expNow = o.expGained > 0L ? o.expGained : o.expBase;
		// expNext stays 1 when the table is missing, the level is out of range or the entry is not
		// positive, so the divisions below never divide by zero.
		long expNext = 1L;
		if( World.expTable != null
		        && o.levelIndex >= 0
		        && o.levelIndex < World.expTable.length
		        && World.expTable[o.levelIndex] > 0L ) {
			expNext = World.expTable[o.levelIndex];
		}
		// The percentage keeps two decimals through long arithmetic: expNow 1234 and expNext 5000
		// give 1234*10000/5000 = 2468, then 24.68.
		float expPct = expNow * 10000L / expNext / 100.0F;
		String expLine = o.displayName + " - " + o.levelIndex
		                 + " (" + String.format( Locale.US, "", Float.valueOf( expPct ) ) + "%)";
		lines.addElement( new String[]{ "", expLine } );
		at = "map";
		String mapName = TileMap.statusText;
		if( mapName == null || mapName.length() == 0 ) {
			mapName = "Map " + TileMap.currentNode;
		}
		lines.addElement( new String[]{ "Map: ", mapName + " - ", "", String.valueOf( TileMap.musicId ) } );
		lines.addElement( new String[]{ "", formatNumber( o.points ) } );
		lines.addElement( new String[0] );
		at = "rate";
		// Elapsed time since mode.startTime is split into whole units: 3725 s gives 62 minutes, so
		// 1 hour and 2 minutes.
		long seconds = ( System.currentTimeMillis() - mode.startTime ) / 1000L;
		String perHour = "";
		String gainPct = "";
		long totalMinutes = seconds / 60L;
		long hours = totalMinutes / 60L;
		long minutes = totalMinutes % 60L;
		String timeUp = hours > 0L ? hours + "" + minutes + "" : minutes + "";
		// The rates are computed only after at least one second has passed; before that, perHour
		// and gainPct stay empty.
		if( seconds > 0L ) {
			// Points gained since the baseline mode.x are scaled to one hour: 500 points over 1800
			// s gives 500*3600/1800 = 1000.
			long gainedPoints = (long)o.points - mode.x;
			perHour = formatNumber( gainedPoints * 3600L / seconds ) + "";
			long gainedExp = o.currentExp - mode.startExp;
			float perHourPct = gainedExp * 3600L / seconds * 10000L / expNext / 100.0F;
			gainPct = String.format( Locale.US, "", Float.valueOf( perHourPct ) );
		}
		lines.addElement( new String[]{ "Time up: ", timeUp } );
		lines.addElement( new String[]{ "", perHour } );
		lines.addElement( new String[]{ "Level: ", gainPct } );
		lines.addElement( new String[0] );
		at = "";
		String ram = "-";
		// RAM and CPU are read in separate guards, so a failed reading leaves "-" without losing
		// the other rows.
		try {
			ram = MemoryMonitor.getMemoryText();
		} 		catch( Throwable ignored ) {
		}
		String cpu = "-";
		at = "";
		try {
			cpu = MemoryMonitor.getCpuText();
		} 		catch( Throwable ignored ) {
		}
		lines.addElement( new String[]{ "RAM: ", ram } );
		lines.addElement( new String[]{ "CPU: ", cpu } );
		at = "to_array";
		return toArray( lines );
	}
	private static String[][] fallbackLines() {
		return new String[][]{ { "NST - SLEEP" } };
	}

	private static String[][] toArray( Vector lines ) {
		String[][] out = new String[lines.size()][];
		for( int i = 0; i < lines.size(); i++ ) {
			out[i] = (String[])lines.elementAt( i );
		}
		return out;
	}

	private static String formatNumber( long value ) {
		// Commas in the formatted text are replaced with dots.
		return String.format( Locale.US, "", Long.valueOf( value ) ).replace( ',', '.' );
	}

	private static String describeState( Selection mode, Unit o ) {
		StringBuffer buffer = new StringBuffer();
		buffer.append( "mode=" ).append( className( mode ) );
		buffer.append( " codeMode=" ).append( className( Game.selection ) );
		buffer.append( " lastMode=" ).append( className( lastMode ) );
		buffer.append( "" ).append( o == null ? "null" : describeCharacter( o ) );
		buffer.append( " mapName=" ).append( TileMap.statusText );
		buffer.append( " mapID=" ).append( TileMap.currentNode );
		buffer.append( " zoneID=" ).append( TileMap.musicId );
		return buffer.toString();
	}

	private static String describeCharacter( Unit o ) {
		try {
			return o.displayName + "" + o.levelIndex;
		} 		catch( Throwable t ) {
			return "char_err:" + describeError( t );
		}
	}

	private static String className( Object value ) {
		if( value == null ) {
			return "null";
		}
		return value.getClass().getName();
	}

	private static String describeError( Throwable t ) {
		if( t == null ) {
			return "null";
		}
		Throwable root = t;
		try {
			// Follows the cause chain to its last cause and stops when a throwable is its own
			// cause; a failure during the walk keeps the deepest cause reached.
			while( root.getCause() != null && root.getCause() != root ) {
				root = root.getCause();
			}
		} 		catch( Throwable ignored ) {
		}
		String message = root.getMessage();
		return root.getClass().getName()
		       + ( message != null ? ":" + message : "" )
		       + " top=" + topFrame( root );
	}

	/**
	 * Returns "-" when the trace is null, empty or can't be read; otherwise it returns the first
	 * frame.
	 */
	private static String topFrame( Throwable t ) {
		try {
			StackTraceElement[] stack = t.getStackTrace();
			if( stack == null || stack.length <= 0 ) {
				return "-";
			}
			return stack[0].toString();
		} 		catch( Throwable ignored ) {
			return "-";
		}
	}
}
