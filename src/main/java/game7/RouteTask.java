/*
 * Guides the player through the entry returned by Actor.findWidget: it travels to the entry's
 * location, acts there until progress reaches the goal, then uses supplies and falls back to a
 * start position. The static block decodes message strings, packs seed text into an int table,
 * then builds the messages array, in that order because each stage reads the one before.
 * parseCount takes chat text and updates the static targetCount, which step checks against a limit
 * and shows in status messages. step is the per-tick driver: it runs a limit check, the abort
 * check and checkDelay, then branches on whether the map phase is diagonal and whether the player
 * stands on the entry.
 */
package game7;

public final class RouteTask extends BaseTask {

    private static int opaque;
    private static int[] intTable;
    private static String seedText;
    private boolean active;
    
    private static String firstMessage;
    private static String startMessage;
    private static String endMessage;
    private static String[] messages;
    
    private static String waitPrefix;
    private static String noSupplyText;
    private static String supplyUsePrefix;
    private static String lowSuppliesText;
    private static String travelPrefix;
    private static String statusPrefix;
    private static String statusSeparator;
    private static String logPrefix;
    private static String stopText;
    private static String toStringPrefix;
    private static String toStringSuffix;
    private RecordInfo currentEntry;
    private static int targetCount;
	public static boolean debug;

    static {
        initData();
        initIntTable();
        initStrings();
    }
    
    /**
     * Instance initialisers run after the static block, so intTable is already filled here; reload
     * and resetState assign it again.
     */
    private int startPos = intTable[0];
    
    
    /**
     * Uses the same scheme as the other decoder: the trailing two bytes carry a 31-based 16-bit
     * checksum of the decoded payload, and a mismatch or encoding failure returns an empty string.
     */
    private static String decodeString(byte[] data)
    {
        if (opaque != opaque) {
        }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] mask = new byte[] {};

        // Decrypt
        for(int i = 0; i < len; i++)
        {
            buf[i] = (byte)((int)((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (mask[(i * 7 + 3) & 0xF] & 0xFF)) - (mask[i & 0xF] & 0xFF) & 0xFF);
        }

        // Validate checksum (2-byte rolling hash)
        int sum = 0;
        for(int i = 0; i < len; i++)
        {
            sum = sum * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if(sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
        {
            return "";
        }

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    private static void initData() {
        if (opaque != opaque) {
        }
        byte[] data = new byte[] {
            (byte)0xEE,	// [0]
            (byte)0xB8,	// [1]
            0x0C,		// [2]
            0x5B,		// [3]
            0x66,		// [4]
            (byte)0xF9,	// [5]
            0x0F,		// [6]
            0x45,		// [7]
            0x7A,		// [8]
            0x56,		// [9]
            0x5F,		// [10]
            0x76,		// [11]
            0x15,		// [12]
            0x6B,		// [13]
            0x47,		// [14]
            0x32,		// [15]
            (byte)0xDB,	// [16]
            (byte)0xCD,	// [17]
            (byte)0x84, (byte)0xFD, (byte)0xD6, (byte)0xA8, 0x18, 0x24, (byte)0xEB, 0x1D,
            0x3F, (byte)0xA8, (byte)0xE5, (byte)0xE1, 0x18, (byte)0x84, (byte)0xD5, 0x00,
            (byte)0xF1, (byte)0xBB, (byte)0x86, 0x41, 0x2F, 0x27, (byte)0x97, (byte)0xEB,
            (byte)0xFA, 0x25, (byte)0xB5, (byte)0xEE, (byte)0xCF, 0x0C, (byte)0xB7, 0x5F,
            0x28, 0x00, 0x4B, 0x42, 0x07, (byte)0xBC, (byte)0x9B, (byte)0xF0,
            0x39, 0x0D, (byte)0x85, (byte)0x83, 0x07, (byte)0xF5, 0x75, 0x12,
            (byte)0xF8, 0x22, (byte)0x9B, 0x4F, 0x39, (byte)0xEC, (byte)0xEC, (byte)0x92,
            (byte)0xAB, 0x04, (byte)0xEE, (byte)0x87, 0x68, (byte)0xF2, 0x0A, 0x7E,
            (byte)0x88, 0x4D, 0x49, (byte)0xF0, 0x2A, 0x70, 0x2C
        };
        // Stored in messages by initStrings; parseCount compares whole chat messages against it.
        firstMessage = decodeString(data);

        byte[] data2 = new byte[] {
            0x6A,		// [0]
            (byte)0x8D,	// [1]
            0x1D,		// [2]
            0x0E,		// [3]
            0x01,		// [4]
            0x0F,		// [5]
            0x04,		// [6]
            (byte)0x8F,	// [7]
            (byte)0xFA,	// [8]
            (byte)0x8B,	// [9]
            0x42,		// [10]
            0x05,		// [11]
            0x6F,		// [12]
            0x4E,		// [13]
            0x22,		// [14]
            0x6F,		// [15]
            0x10,		// [16]
            (byte)0x85,	// [17]
            0x0B,		// [18]
            (byte)0xF6,	// [19]
            (byte)0xC5,	// [20]
            (byte)0xA9,	// [21]
            0x18, 0x22, 0x62, 0x6C, 0x19, (byte)0xF3, 0x4C, (byte)0xE0,
            (byte)0xE0, (byte)0x91, (byte)0xD5, 0x00, (byte)0x9F, 0x68, (byte)0xEA, 0x57,
            0x2F, 0x27, (byte)0x93, (byte)0xEB, (byte)0xD1, 0x10
        };
        // Marks where a number starts inside chat text parsed by parseCount.
        startMessage = decodeString(data2);

        byte[] data3 = new byte[] {};
        // Marks where that number ends.
        endMessage = decodeString(data3);

        byte[] data4 = new byte[] {};
        stopText = decodeString(data4);

        byte[] data5 = new byte[] {};
        waitPrefix = decodeString(data5);

        byte[] data6 = new byte[] {};
        toStringSuffix = decodeString(data6);

        byte[] data7 = new byte[] {};
        noSupplyText = decodeString(data7);

        byte[] data8 = new byte[] {};
        supplyUsePrefix = decodeString(data8);

        byte[] data9 = new byte[] {};
        lowSuppliesText = decodeString(data9);

        byte[] data10 = new byte[] {};
        travelPrefix = decodeString(data10);

        byte[] data11 = new byte[] {};
        statusPrefix = decodeString(data11);

        byte[] data12 = new byte[] {};
        statusSeparator = decodeString(data12);

        byte[] data13 = new byte[] {};
        logPrefix = decodeString(data13);

        byte[] data14 = new byte[] {
            (byte)0x95,	// [0]
            0x66,		// [1]
            0x4C,		// [2]
            0x59,		// [3]
            0x66,		// [4]
            (byte)0xD9,	// [5]
            0x00,		// [6]
            0x55,		// [7]
            (byte)0xBB,	// [8]
            0x2E,		// [9]
            (byte)0xA7,	// [10]
            0x71,		// [11]
            0x15,		// [12]
            0x39,		// [13]
            (byte)0x97,	// [14]
            0x0A,		// [15]
            (byte)0xD9,	// [16]
            (byte)0xCD,	// [17]
            (byte)0x80,	// [18]
            0x1F,		// [19]
            (byte)0xF0,	// [20]
            (byte)0xEC,	// [21]
            (byte)0xAA,	// [22]
            0x1B,		// [23]
            0x2A,		// [24]
            0x69,		// [25]
            (byte)0x97,	// [26]
            (byte)0xFB,	// [27]
            0x65,		// [28]
            (byte)0xEC,	// [29]
            (byte)0xCE,	// [30]
            0x3F,		// [31]
            (byte)0xC4,	// [32]
            (byte)0xDB	// [33]
        };
        // Opening text of the description built by toString.
        toStringPrefix = decodeString(data14);

        byte[] data15 = new byte[] {};
        // Must be set before initIntTable runs, since the table is built from it.
        seedText = decodeString(data15);
    }
    
    private static void initIntTable() {
        if (opaque != opaque) {
        }
        final String str = seedText;
        final int n = str.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | str.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        debug = intTable[1] != 0;
        // The array is sized by entry 2, and the three messages go at the indexes held in entries
        // 1, 3 and 4, which parseCount reuses; an index outside the size would throw during class
        // initialisation.
        final String[] s = new String[intTable[2]];
        s[intTable[1]] = firstMessage;
        s[intTable[3]] = startMessage;
        s[intTable[4]] = endMessage;
        messages = s;
    }
    
    /**
     * Points the task back at the start position, using entry 6 as the facing and entry 1's flag
     * as the clock.
     */
    protected void resetState() {
        if (opaque != opaque) {
        }
        startPos = intTable[0];
    	tile = startPos;  
    	facing = intTable[6];  
    	clock = intTable[1] != 0;       
    }
    
	/**
	 * Resets the shared count and base state and re-fetches the entry; resetState runs last, so
	 * its start tile, facing and clock are what remain afterwards.
	 */
	public final void reload() {
        if (opaque != opaque) {
        }
		targetCount = intTable[1];
        super.reset();
        startPos = intTable[0];
        currentEntry = Actor.findWidget(intTable[1]);
        
        active = intTable[3] != 0;
        this.resetState();
	}

    public final void activate() {
        if (opaque != opaque) {
        }
        active = intTable[3] != 0;
        resetState();
    }
    
    // Reads the count out of a chat message, or resets it on the matching message
    public static void parseCount(String chatMessage) {
        if (opaque != opaque) {
        }
        // An exact match sets targetCount to entry 5 and wakes waiters through wakeIfFlagB,
        // skipping the number search.
        if(chatMessage.equals(messages[intTable[1]])) {
        	targetCount = intTable[5];
            WaitUtil.wakeIfFlagB();
            return;
        }

        int idx = chatMessage.indexOf(messages[intTable[3]]);
        if(idx < 0) return;

        // The end marker is searched only after the start marker, so with start marker S and end
        // marker E the text "xS 12 Ey" yields "12" after trimming.
        int end = chatMessage.indexOf(messages[intTable[4]], idx + messages[intTable[3]].length());
        if(end < 0) return;
        String num = chatMessage.substring(idx + messages[intTable[3]].length(), end).trim();
        try {
        	targetCount = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            // Text that is not a number leaves targetCount unchanged.
            return;
        }
    }

    /**
     * Returns a flag taken from the table, and step returns early when it is true. When inactive
     * it returns entry 1's flag. On a diagonal phase it also stores that flag in active. On a
     * special tile it moves to the start and returns entry 3's flag. Otherwise it advances the
     * base task, sleeps 500 ms and returns entry 3's flag.
     */
    private boolean checkDelay() {
        if (opaque != opaque) {
        }
		if (!active) {
	        return intTable[1] != 0;
		}

		if (MapRenderer.isDiagonalDir(MapRenderer.animationPhase)) {
			active = intTable[1] != 0;
	        return intTable[1] != 0;
		}

		if (MapRenderer.isSpecialTile(MapRenderer.animationPhase)) {
			moveToStart();
			return intTable[3] != 0;
		}

        BaseTask.advance();
        Session.sleepMs(500);

		return intTable[3] != 0;
	}
	
	private void assignRoute() {
        if (opaque != opaque) {
        }
        // The method does nothing when a target already exists whose canAttack matches neither
        // entry 4 nor entry 8.
        if(BaseTask.currentTarget != null && BaseTask.currentTarget.type.canAttack != intTable[4] && BaseTask.currentTarget.type.canAttack != intTable[8]) {
        	return;
        }

        Actor self = Actor.getLocalPlayer();

        Actor4 target = null;
        // Takes only the first non-null element of the player's walkAnim list, starting at entry
        // 1's index, then sends its server id and stops.
        for(int i = intTable[1]; i < self.walkAnim.size(); i++) {
	        if((target = (Actor4)self.walkAnim.elementAt(i)) != null) {
	        	BaseTask.currentTarget = target;
	        	self.appearance = target;

	        	PacketSender.getInstance().sendShortRequestP(target.type.serverId);

	            break;
	        }
        }
	}

    private void moveToStart() {
        if (opaque != opaque) {
        }
		resetState();
    	// resetState runs first so startPos and the facing match what moveTo is given.
    	moveTo(startPos, intTable[6], intTable[7], intTable[7]);
	}
	
    
    // Points the task at the current entry's location
    private void loadCurrentEntry() {
        if (opaque != opaque) {
        }
        // A null entry leaves tile and facing unchanged; the clock flag comes from isGameKey on
        // the entry's location.
        if(currentEntry != null) {
	        tile = currentEntry.location;
	        facing = intTable[6];
	        clock = MapRenderer.isGameKey(currentEntry.location);
        }
    }
	
    
    @Override
    public final void onStart() {
        if (opaque != opaque) {
        }
        currentEntry = Actor.findWidget(intTable[1]);
        // Falls back to the start on a special or diagonal phase, when there is no entry, or when
        // the entry is already complete; only otherwise does it target the entry.
        if (MapRenderer.isSpecialTile(MapRenderer.animationPhase) || MapRenderer.isDiagonalDir(MapRenderer.animationPhase) || currentEntry == null || currentEntry.progress >= currentEntry.goal) {
            active = intTable[3] != 0;
            this.resetState();
            return;
        }
		loadCurrentEntry();
	}
	

    @Override
    public final String toString()
    {
        if (opaque != opaque) {
        }
        StringBuilder sb = new StringBuilder();
        sb.append(toStringPrefix);
        sb.append(targetCount);
        sb.append(toStringSuffix);
        return sb.toString();
    }

    @Override
    public final void step() {
        if (opaque != opaque) {
        }
    	// Once targetCount exceeds entry 9, every step posts the stop text, dismisses and does
    	// nothing else.
    	if(targetCount > intTable[9]) {
    	    Notifier.post(stopText);
            Notifier.dismiss();
            return;
    	}
    	
    	if (isAborted(Actor.getLocalPlayer())) {
			BaseTask.complete(intTable[1] != 0);
			return;
		}

    	// Re-fetched on every step because its progress changes between ticks.
    	currentEntry = Actor.findWidget(intTable[1]);
    	if (checkDelay()) {
    		return;
    	}

        // A complete entry outside a diagonal phase only sets active here, leaving the next step's
        // checkDelay to act on it.
        if(currentEntry != null && currentEntry.progress >= currentEntry.goal && !MapRenderer.isDiagonalDir(MapRenderer.animationPhase)) {
            active = intTable[3] != 0;
            return;
        }
		
		if (MapRenderer.isDiagonalDir(MapRenderer.animationPhase)) {
			if(currentEntry == null) {
            	// The message shows targetCount plus entry 3; the entry is fetched again after a
            	// brief wait so the next step can use it.
            	Notifier.post(waitPrefix + (targetCount + intTable[3]) + toStringSuffix);
				GameState.interact(intTable[10], intTable[3], intTable[1]);
				WaitUtil.waitBriefly();
				currentEntry = Actor.findWidget(intTable[1]);
			} else if(currentEntry.progress >= currentEntry.goal) {
				// Supplies are used only when the count is above zero; after a one-second wait,
				// falling below entry 11 posts a warning and dismisses. Otherwise the entry is
				// dropped and the task reset.
				if(Notifier.getSupplyCount() <= 0) {
	            	Notifier.post(noSupplyText);
	            	return;
	            }
            	Notifier.post(supplyUsePrefix + targetCount + toStringSuffix);

				GameState.interact(intTable[10], intTable[3], intTable[4]);
				Session.sleepMs(1000);
				
				if(Notifier.getSupplyCount() < intTable[11]) {
	            	Notifier.post(lowSuppliesText);
	            	Notifier.dismiss();
					return;
				}
            	currentEntry = null;
            	active = intTable[3] != 0;
            	resetState();
            	
            	return;
			} else {
            	Notifier.post(travelPrefix + targetCount + toStringSuffix);
				GameState.interact(intTable[10], intTable[3], intTable[2]);

				loadCurrentEntry();
				MapRenderer.loadTileset();
				// Polls every 100 ms, up to entry 12 times, until the phase reaches the entry's
				// location; with 50 polls that is about five seconds, after which moveTo is called
				// if still not there.
				for(int i = intTable[1]; currentEntry != null && i < intTable[12] && MapRenderer.animationPhase != currentEntry.location; i++) {
					Session.sleepMs(100);
				}

				if(currentEntry != null && MapRenderer.animationPhase != currentEntry.location) {
			    	moveTo(currentEntry.location, intTable[6], intTable[7], intTable[7]);
			    	return;
				}
			}
        	
        	return;
        }
        
    	// Standing on an incomplete entry, the step assigns a target and starts the action for the
    	// entry's frame set.
    	if(currentEntry != null && MapRenderer.animationPhase == currentEntry.location) {
    		if (currentEntry.progress >= currentEntry.goal) {
    			active = intTable[3] != 0;
    			resetState();
    			
            	return;
    		}
    		
        	assignRoute();
            startAction(currentEntry.frameSetIndex, intTable[2]);
            if(debug)
            {
                String dbg = statusPrefix + targetCount
                		+ statusSeparator + currentEntry.progress + "/" + currentEntry.goal + " " + Actor3.frameSets[currentEntry.frameSetIndex].label;
                Notifier.post(dbg);
                DialogBubble.show(logPrefix + dbg, intTable[13], Actor.getLocalPlayer());
            	// Sets debug back to the entry-1 flag it was initialised from, so the status is
            	// shown once per trigger.
            	debug = intTable[1] != 0;
            }
    	} else if(currentEntry != null) {
			loadCurrentEntry();
        	
	    	moveTo(currentEntry.location, intTable[6], intTable[7], intTable[7]);
    	} else {
        	active = intTable[3] != 0;
        	moveToStart();
    	}
    }

}
