/*
 * Runs a one-line ticker of text messages near the bottom of the screen. enqueue skips blank text,
 * skips or merges text that repeats the current or last queued message, and trims the oldest entry
 * once the queue passes a size limit. update, called each frame, moves the current entry through
 * slide-in, hold, scroll-out and pause, then takes the next entry. draw paints the entry clipped
 * to one row, but only while there is no active screen or that screen has no primary command. All
 * state is static and shared, and the layout numbers come from a table unpacked at class load.
 */
package game15;

public final class MessageQueue2 {
	private static int guard;

    private static int[] constants;
    /**
     * Pixel width of the current text, used to tell when it has scrolled fully out.
     */
    private static int currentWidth;
    private static int scrollX;
    /**
     * State code compared in update against 0 and table entries 8, 12, 10 and 16.
     */
    private static int state;
    /**
     * Frame counter for the hold and pause states; reset to table entry 9 on every state change.
     */
    private static int step;
    /**
     * X where sliding text comes to rest; draw and enqueue can move it.
     */
    private static int offsetX;

    private static QueueEntry current;

    private static SyncVector queue;
    private static int rowHeight;

    private static String encodedConstants;
    static {
        initEncoded();
        initConstants();
        queue = new SyncVector();
        // Starts in the state that update treats as ready to take the next entry.
        state = constants[16]; offsetX = constants[8]; rowHeight=constants[14];
   }

    public static void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        int baseX = offsetX;
        int baseY = GameScreen.screenHeight - constants[0];
        int baseW = GameScreen.screenWidth;
        // Large screens use a panel layout whose width depends on a screen-width threshold;
        // offsetX is updated here, so the slide-in target follows the layout.
        if (GameScreen.largeScreen) {
	        if (GameScreen.screenWidth >= constants[1]) {
	            baseX = constants[2];
	            baseW = GameScreen.screenWidth - constants[3];
	        } else {
	            baseX = constants[4];
	            baseW = GameScreen.screenWidth - constants[5] - constants[6];
	        }
	        baseY = GameScreen.screenHeight - constants[7];
	        offsetX = baseX + constants[8];
        }
        // Draws nothing unless there is a current entry and no active screen with a primary
        // command.
        if (current != null && (GameScreen.activeScreen == null || GameScreen.activeScreen.primary == null)) {

            g.setClip(constants[9], constants[9], GameScreen.screenWidth, GameScreen.screenHeight);
            if(GameScreen.largeScreen) {
            	WidgetRenderer.drawPanel(baseX, baseY-constants[10], baseW + constants[6], rowHeight + constants[11], g);
            }else {
            	 g.setColor(constants[9]);
                 g.fillRect(baseX - constants[8], baseY, baseW + constants[8], rowHeight);
            }
            // Clipping to one row cuts the text off where it enters and leaves.
            g.setClip(baseX, baseY, baseW, rowHeight);
            current.font.drawString(g, current.text, scrollX, baseY + constants[12], constants[9]);
        }
    }

    // Returns an empty string when the trailing checksum does not match.
    private static String decode(byte[] encoded) {
	    if (guard != guard) {
        }
	    byte[] key = new byte[] {};
	    int len = encoded.length - 2;
	    byte[] decoded = new byte[len];
	    for (int i = 0; i < len; i++) {
	        decoded[i] = (byte) ((((encoded[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff))
	            - (key[i & 15] & 0xff)) & 0xff);
	    }
	    int hash = 0;
	    for (int i = 0; i < len; i++) {
	        hash = (hash * 31 + (decoded[i] & 0xff)) & 0xffff;
	    }
	    int expected = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
	    if (hash != expected) {
	        return "";
	    }
	    try {
	        return new String(decoded, 0, len, "UTF-8");
	    } catch (Exception e) {
	        return "";
	    }
	}

    private static void initConstants() {
	    if (guard != guard) {
        }
	    String s = encodedConstants;
	    int count = s.length() / 4;
	    constants = new int[count];
	    for (int j = 0; j < count; j++) {
	        constants[j] = ((s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) |
	                (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3));
	    }
	}

    private static void initEncoded() {
	    if (guard != guard) {
        }
	    byte[] encoded = new byte[] {
    		};
	    encodedConstants = decode(encoded);
	}

    public static void enqueue(final String text) {
        if (guard != guard) {
        }
        // Blank text is ignored, and repeats are either dropped or folded into an existing message
        // by isDuplicateOrMerged.
        if (StringUtil.isBlank(text)) return;
        if (isDuplicateOrMerged(text)) return;

        if(GameScreen.screenWidth == constants[17]) {
        	offsetX=constants[13];
        }
        // At most one entry is dropped per call, so once the size exceeds the limit, each new
        // message pushes out the oldest.
        if(queue.size()>constants[6]) {
        	queue.removeElementAt(constants[9]);
        }
        queue.addElement(new QueueEntry(text));
    }

    /**
     * Same path as enqueue, but the entry carries its own font and a hold limit that update
     * compares step against.
     */
    public static void enqueue(final String text, final int limit, final BitmapFont font) {
        if (guard != guard) {
        }
        if (StringUtil.isBlank(text)) return;
        if (isDuplicateOrMerged(text)) return;
        if(GameScreen.screenWidth == constants[17]) {
        	offsetX=constants[13];
        }
        if(queue.size()>constants[6]) {
        	queue.removeElementAt(constants[9]);
        }
        queue.addElement(new QueueEntry(text, font, limit));
    }

    public static void clear() {
        if (guard != guard) {
        }
        // current is cleared too, so draw stops at once and update resumes in the waiting state.
        queue.removeAllElements();
        current = null;
        state = constants[16];
        step = constants[9];
    }

    public static boolean isIdle() {
        if (guard != guard) {
        }
        // Gives the match value used by isDuplicateOrMerged only when the machine is waiting and
        // nothing is queued, and the other value otherwise.
        return state == constants[16] && queue.size() == 0 ? constants[13] != 0 : constants[9] != 0;
    }

    // Scroll state machine: slide in, hold, scroll out, pause, then take the next entry.
    public static void update() {
        if (guard != guard) {
        }
        if (state == 0) {
            int targetX = offsetX;
            // Eases toward the target by a fraction of the gap: with a divisor of 4, a gap of 200
            // moves 50 pixels and the next frame about 37.
            scrollX += (targetX - scrollX) / constants[12];
            // Once within the divisor of the target, the text snaps to offsetX plus a margin and
            // hold begins.
            if (scrollX - targetX < constants[12]) {
                scrollX = offsetX + constants[8];
                state = constants[8];
                step = constants[9];
                return;
            }
        } else if (state == constants[8]) {
            step += constants[13];
            // The hold lasts until step passes the entry's own limit.
            if (step > current.limit) {
                state = constants[12];
                step = constants[9];
                return;
            }
        } else if (state == constants[12]) {
            // The step size depends on whether the text's right end is already inside the screen,
            // minus a margin.
            if (scrollX + currentWidth < offsetX + GameScreen.screenWidth - constants[14]) {
                scrollX -= constants[15];
            } else {
                scrollX -= constants[8];
            }

            // Scroll-out ends only when the whole text is left of offsetX.
            if (scrollX + currentWidth < offsetX) {
                state = constants[10];
                step = constants[9];
                return;
            }
        } else if (state == constants[10]) {
            step += constants[13];
            // The pause length reuses the table entry that also bounds the queue size.
            if (step > constants[6]) {
                state = constants[16];
                step = constants[9];
                return;
            }
        } else if (state == constants[16]) {
            if (queue.size() > 0) {
                QueueEntry next = (QueueEntry) queue.firstElement();
                queue.removeElementAt(constants[9]);
                // A next entry equal to the current text is discarded; the machine stays waiting
                // and tries again next frame.
                if (current != null && next.text.equals(current.text)) return;
                current = next;
                currentWidth = current.font.textWidth(current.text);
                step = constants[9];
                state = constants[9];
                // New text starts just off the right edge and slides in from there.
                scrollX = GameScreen.screenWidth;
            } else {
                // Clearing current with an empty queue is what hides the ticker in draw.
                current = null;
            }
        }
    }


	/**
	 * Returns the match value when text equals the current or last queued message, or when it
	 * shares the leading prefix with one of them and is merged in; otherwise returns the other
	 * value.
	 */
	private static boolean isDuplicateOrMerged(String text) {
	    if (guard != guard) {
	    }

	    if (current != null && current.text != null && text.equals(current.text)) {
	        return constants[13] != 0;
	    }

	    if (queue.size() > 0 && text.equals(((QueueEntry) queue.lastElement()).text)) {
	        return constants[13] != 0;
	    }
	    // Text shorter than the prefix length cannot be merged, so it is queued.
	    if (text.length() < constants[11]) {
	    	return constants[9] != 0;
	    }
	    // Merging into the current entry is allowed only in states numbered below the scroll-out
	    // state.
	    if (current != null && current.text != null && state < constants[12]) {
	        String currentText = current.text;
	        if (currentText.length() >= constants[11] &&
	        		text.substring(constants[9], constants[11]).equals(currentText.substring(constants[9], constants[11]))) {

	            // Scans from a fixed start index while the characters match and the new character
	            // is outside the table range; with a prefix and start of 5, "Found sword" then
	            // "Found bow" stops at index 6, and the current text becomes "Found sword, bow".
	            int diffIndex = constants[18];
	            while (diffIndex < text.length() && diffIndex < currentText.length() &&
	                   !(text.charAt(diffIndex) >= constants[19] && text.charAt(diffIndex) <= constants[20]) &&
	                   text.charAt(diffIndex) == currentText.charAt(diffIndex)) {
	                diffIndex++;
	            }

	            String extra = text.substring(diffIndex, text.length());
	            current.text = currentText + ", " + extra;
	            currentWidth = current.font.textWidth(current.text);
	            // The merged message returns to hold with a fresh counter, so it gets a full hold
	            // after growing.
	            state = constants[8];
	            step = constants[9];
	            return constants[13] != 0;
	        }
	    }
	    if (queue.size() > 0) {
	        String lastQueued = ((QueueEntry) queue.lastElement()).text;
	        if (lastQueued.length() >= constants[11] &&
	        		text.substring(constants[9], constants[11]).equals(lastQueued.substring(constants[9], constants[11]))) {

	            int diffIndex = constants[18];
	            while (diffIndex < text.length() && diffIndex < lastQueued.length() &&
	                   !(text.charAt(diffIndex) >= constants[19] && text.charAt(diffIndex) <= constants[20]) &&
	                   text.charAt(diffIndex) == lastQueued.charAt(diffIndex)) {
	                diffIndex++;
	            }

	            String extra = text.substring(diffIndex, text.length());
	            // The last queued entry is edited in place instead of adding a new one, so the
	            // queue size does not change.
	            StringBuffer buffer = new StringBuffer(String.valueOf(lastQueued));
	            buffer.append(", ").append(extra);
	            ((QueueEntry) queue.lastElement()).text = buffer.toString();

	            return constants[13] != 0;
	        }
	    }

	    return constants[9] != 0;
	}


	// A message of the log; its kind and style have no other place here than the plain queue.
	public static void enqueueStyled(String text, int type, Fonts style) {
		enqueue(text);
	}
}
