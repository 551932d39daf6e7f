/*
 * Drives a one-line scrolling message ticker, with all state held in static fields. Callers feed
 * text through enqueue, which drops repeats, folds messages sharing a prefix into one, and keeps
 * the queue bounded. Each frame, update advances a small state machine over the shared current
 * entry, scrollX, phaseTicks and state: slide in from the right edge, pause for the entry's time,
 * scroll left, pause again, then take the next queued entry. render only draws current at scrollX,
 * so it relies on update having run. reset clears the queue and returns to the next-message phase.
 */
package game22;

public final class MessageTicker {
	private static HistoryEntry current;
	private static SyncVector queue;
	private static int textWidth;
	private static int marginX, scrollX;
	// ticker phase: slide in, pause, scroll, pause, next message
	private static int state;
	public static int baseY;
	
	private static int constants[];
	private static int phaseTicks;
	private static String encodedConstants ;
	
	private static void initConstants(){		
		final String decodeString = encodedConstants ;
		int[] c = new int[decodeString.length()/4];
		constants = c;
		for(int i = 0 ; i < c.length ; i ++){
			c[i] = (decodeString.charAt(i*4)  << 24) | (decodeString.charAt(i*4+1) << 16) |
			(decodeString.charAt(i*4+2) << 8) | (decodeString.charAt(i*4+3) );
		}
	}
	static {
		initEncodedConstants();
		initConstants();
		queue = new SyncVector();
		state = constants[5];
		marginX = constants[8];
		baseY = constants[15];
	}

	public static void enqueue(final String msg, final int displayTime, final BitmapFont font) {
		// Messages for which Navigator.isDisabled returns true are dropped before any duplicate
		// check.
		if ( Navigator.isDisabled(msg) )
			return;
		
		String prev = msg;
		// The flag starts from constants[0], and each branch that finds a repeat or performs a
		// merge sets it from constants[9]. A new entry is queued only when it keeps its starting
		// value.
		boolean dupe = constants[0] != 0;
		if ( current != null && current.text != null && msg.equals( current.text ) )
			dupe = constants[9] != 0;
		else if ( queue.size() > 0 && msg.equals( ((HistoryEntry) queue.lastElement()).text ) )
			dupe = constants[9] != 0;
		else  if (  msg.length() >= constants[4]  ){		
			// merge with the message on screen when both share the same prefix
			if (  current != null && current.text != null && state < constants[7] && current.text.length() >= constants[4]
					&& (  msg.substring( constants[0], constants[4] ).equals( current.text.substring( constants[0], constants[4] )  ) ) ) {
				// find index where they diverge
				int diff = constants[13];
				// The scan starts at constants[13] and stops at the first differing character. For
				// example, with current text "Gold 5" and message "Gold 7", and a scan from 0, it
				// stops at index 5 and the text becomes "Gold 5, 7".
				while (   diff < msg.length() && diff < current.text.length() && msg.charAt( diff ) == current.text.charAt( diff ) )
					++diff;
				final String nextLoc = msg.substring( diff, msg.length() );
				current.text += ", " + nextLoc;
				// The longer text needs a new width and a restarted pause, so the state and the
				// tick count are set back to the pause phase.
				textWidth = current.style.getStringWidth( current.text );
				state = constants[8];
				phaseTicks = constants[0];
				dupe = constants[9] != 0;
			}	
			else{
			
			// merge with the last queued message
			if (  queue.size() > 0 && (  prev = ((HistoryEntry) queue.lastElement()).text ).length() >= constants[4] && (  msg.substring( constants[0], constants[4] ).equals( prev.substring( constants[0], constants[4] )  ) ) ) {
				// find index where they diverge
				int diff = constants[13];
				while (   diff < msg.length() && diff < prev.length() && msg.charAt( diff ) == prev.charAt( diff ) )
					++diff;
				final String nextLoc = msg.substring( diff, msg.length() );
				((HistoryEntry) queue.lastElement()).text = prev + ", " + nextLoc;
				
				dupe = constants[9] != 0;
			}
			}
		}
		
		if ( !dupe ) {
			if ( GameCanvas.screenWidth == constants[14] )
				marginX = constants[9];
			
			// Once the queue holds more than constants[3] entries, the oldest one is dropped
			// before the new entry is added.
			if ( queue.size() > constants[3] )
				queue.removeElementAt( constants[0] );
			
			queue.addElement( new HistoryEntry(msg,font,displayTime) );
		
		}
	}

	public static void render(final ScaledGraphics gfx) {
		int xPos;
		final int width =( xPos = GameCanvas.screenWidth );
		if ( current != null ) {
			// The clip is widened to the full screen for the background: a panel without a
			// pointer, otherwise a filled rect down to baseY.
			gfx.setClip( constants[0], constants[0], GameCanvas.screenWidth, GameCanvas.screenHeight );
			if ( !GameCanvas.hasPointer )
				WidgetRenderer.drawPanel( constants[1], constants[2], xPos + constants[3], baseY + constants[4], gfx );
			else {				
				gfx.setColor( constants[0] );
				gfx.fillRect( constants[0], constants[0], width, baseY );			
			}
			
			// Narrowing the clip keeps the scrolling text inside the band from the top down to
			// baseY plus constants[5].
			gfx.setClip( constants[0], constants[0], width, baseY + constants[5] );
			
			current.style.drawString( gfx, current.text, scrollX, constants[5], constants[0] );
		}
	}

	public static void reset() {
		
		queue.removeAllElements();
		current = null;

		// Returning to the next-message phase lets the next update pull afresh from the now empty
		// queue.
		state = constants[5];
		phaseTicks = constants[0];
	}

	private static void initEncodedConstants() {
		encodedConstants = decodeString(new byte[] { });
	}

	private static String decodeString(final byte[] string) {
		
		final int count = string.length - 2;
		final byte[] sawp = new byte[count];
		final byte key[] = new byte[]{};
		for (int j = 0; j < count; j++) {
			sawp[j] = (byte) ((((string[j] & 255)
					^ (((j * 13) & 255)
							^ (key[(((j * 7) + 3) & 15)] & 255)))
					- (key[(j & 15)] & 255)) & 255);
		}
		int cs = 0;
		for (int j = 0; j < count; j++) {
			cs = ((cs * 31) + (sawp[j] & 255)) & 65535;
		}
		if (cs != (((string[count] & 255) << 8) | (string[(count + 1)] & 255))) {
			return "";
		}
		try {
			return new String(sawp, 0, count, "UTF-8");
		} catch (final Exception ex) {
			return "";
		}
	}

	public static void update() {
		
		if ( GameCanvas.hasPointer ) {
			// With a pointer, baseY is set on every frame. It is set back to constants[0] when the
			// queue runs dry.
			baseY = constants[6];
			
		}
		if ( state == 0 ) {
			// in
			if ( ( scrollX += ( ( marginX - scrollX ) / constants[7] ) ) - marginX < constants[7] ) {
				scrollX = marginX + constants[8];
				state = constants[8];
				phaseTicks = constants[0];
			}
		} else if ( state == constants[8] ) {
			// pause
			if ( ( phaseTicks += constants[9] ) > current.time ) {
				state = constants[7];
				phaseTicks = constants[0];
			}
		} else if ( state == constants[7] ) {
			// scroll
			if ( ( scrollX + textWidth ) < ( marginX + GameCanvas.screenWidth - constants[10] ) )
				scrollX -= constants[11];
			else
				scrollX -= constants[8];
			// Once the whole text is left of marginX, the second pause starts. It waits on
			// constants[3], not on the entry's time.
			if (  ( scrollX + textWidth ) < marginX ) {
				state = constants[12];
				phaseTicks = constants[0];
			}
		} else if ( state == constants[12] ) {
			// pause
			if ( ( phaseTicks += constants[9] ) > constants[3] ) {
				state = constants[5];
				phaseTicks = constants[0];
			}
		} else if ( state == constants[5] ) {
			// next message
			if ( queue.size() > 0 ) {
				final HistoryEntry next = (HistoryEntry) queue.firstElement();
				queue.removeElementAt( constants[0] );
				// An entry equal to the current text is discarded unshown, and the state stays
				// put, so the next frame takes the following entry.
				if ( current == null || !next.text.equals( current.text ) ) {
					current = next;
					textWidth = current.style.getStringWidth(  current.text );
					phaseTicks = constants[0];
					state = constants[0];
					
					// Starting at the right screen edge is what the slide-in phase moves from.
					scrollX = GameCanvas.screenWidth;
				}
			} else {
				current = null;
				if ( GameCanvas.hasPointer )
					baseY = constants[0];
			}
		}
	}
}
