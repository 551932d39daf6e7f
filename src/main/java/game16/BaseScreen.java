/*
 * Base for screens with up to three soft-key labels. handleKey maps device key codes into flags in
 * GameScreen.keyHeld and keyPressed. update reads those flags, or a hit reported by
 * MapScene.isTargetable, to fire the matching Label's action, and it ends by clearing key state
 * through GameScreen.resetKeys and clearPressed. render resets the origin and clip before drawing
 * scroll markers and the edge labels. onKey and paint only forward to handleKey and render, so
 * subclasses override those two.
 */
package game16;

public abstract class BaseScreen {
	/**
	 * primary answers the slot set by codes -5/10, secondary the slot set by -6/-21, and tertiary
	 * the slot set by -7/-22; each of them may be null.
	 */
	Label primary;
	Label secondary;
	Label tertiary;
	private static String encodedIntTable;
	private static int opaque;

    static {
        // initStrings must run first because initIntTable reads the string it sets.
        initStrings();
        initIntTable();
    }

	public void handleKey(int keyCode) {
        if (opaque != opaque) {
        }
		// Each case maps two device codes to one slot and sets its held and pressed flags to the
		// same value; codes not listed are ignored.
		switch (keyCode) {
			case -1:
			case -38:
				GameScreen.keyHeld[intTable[3]] = intTable[2] != 0;
				GameScreen.keyPressed[intTable[3]] = intTable[2] != 0;
				return;
			case -2:
			case -39:
				GameScreen.keyHeld[intTable[1]] = intTable[2] != 0;
				GameScreen.keyPressed[intTable[1]] = intTable[2] != 0;
				return;
			case -5:
			case 10:
				GameScreen.keyHeld[intTable[6]] = intTable[2] != 0;
				GameScreen.keyPressed[intTable[6]] = intTable[2] != 0;
				return;
			case -6:
			case -21:
				GameScreen.keyHeld[intTable[5]] = intTable[2] != 0;
				GameScreen.keyPressed[intTable[5]] = intTable[2] != 0;
				return;
			case -7:
			case -22:
				GameScreen.keyHeld[intTable[4]] = intTable[2] != 0;
				GameScreen.keyPressed[intTable[4]] = intTable[2] != 0;
				return;
			default:
		}
	}

    private static void initStrings() {
        if (opaque != opaque) {
        }
        encodedIntTable = decodeString(new byte[] {});
    }

    public void render(ScaledGraphics g) {
        if (opaque != opaque) {
        }
        // Undoes any translation left over from earlier drawing, so the clip below is in absolute
        // screen coordinates.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(intTable[0], intTable[0], GameScreen.screenWidth, GameScreen.screenHeight);

		// Markers are drawn first, so the labels drawn next appear on top of them.
		FrameRenderer.drawScrollMarkers(g);
		FrameRenderer.drawEdgeItems(g, this.secondary, this.primary, this.tertiary);
	}

	public void update() {
        if (opaque != opaque) {
        }
		// A label fires on its key flag or when MapScene.isTargetable reports it. targetKind is
		// set to intTable[7] both before and after fireAction, so the action runs with that value
		// and leaves it restored whatever it changes.
		if(primary != null && (GameScreen.keyPressed[intTable[6]] || MapScene.isTargetable(primary))) {
			GameScreen.keyPressed[intTable[6]] = intTable[0] != 0;
			GameScreen.redraw = intTable[0] != 0;
			MapScene.targetKind = intTable[7];
			GameScreen.pointerDown = intTable[0] != 0;
			if(primary != null) {
                primary.fireAction();
            }
			MapScene.targetKind = intTable[7];
		}

		// All three checks run in the same pass, so more than one label can fire in a single
		// update.
		if(secondary != null && (GameScreen.keyPressed[intTable[5]] || MapScene.isTargetable(secondary))) {
			GameScreen.keyPressed[intTable[5]] = intTable[0] != 0;
			GameScreen.redraw = intTable[0] != 0;
			MapScene.targetKind = intTable[7];
			GameScreen.pointerDown = intTable[0] != 0;
			if(secondary != null){
                secondary.fireAction();
            }
			MapScene.targetKind = intTable[7];
		}

		if(tertiary != null && (GameScreen.keyPressed[intTable[4]] || MapScene.isTargetable(tertiary))) {
			GameScreen.keyPressed[intTable[4]] = intTable[0] != 0;
			GameScreen.redraw = intTable[0] != 0;
			GameScreen.pointerDown = intTable[0] != 0;
			MapScene.targetKind = intTable[7];
			if(tertiary != null) {
                tertiary.fireAction();
            }
			MapScene.targetKind = intTable[7];
		}

		// Runs on every update, whether or not any label fired.
		GameScreen.resetKeys();
		GameScreen.clearPressed();
	}

	// Reverses the byte obfuscation and checks the trailing 16-bit hash.
	private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
		int length = data.length - 2;
		byte[] result = new byte[length];
		byte[] key = new byte[] {} ;
		
		for(int i = 0; i < length; i++) {
			result[i] = (byte)((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF));
			result[i] = (byte)((result[i] - (key[i & 0xF] & 0xFF)) & 0xFF);
		}
		
		int hash = 0;
		for(int i = 0; i < length; i++) {
			hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		
		// The checksum is stored big-endian in the last two bytes.
		int expectedHash = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);

		if(hash != expectedHash) {
			return "";
		}
		
		try {
			return new String(result, 0, length, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}

	// Packs every four chars of the decoded string into one int.
	private static void initIntTable() {
        if (opaque != opaque) {
        }
		String encoded = encodedIntTable;
        int length = (encoded.length()) / 4;
        intTable = new int[length];
        for (int i = 0; i < length; i++) {
            intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
	}
	private static int[] intTable;
    /**
     * Key events come in here; subclasses change behaviour by overriding handleKey.
     */
    public void onKey(int keyCode) {
        handleKey(keyCode);
    }
    public void paint(ScaledGraphics p0) {
        render(p0);
    }
}
