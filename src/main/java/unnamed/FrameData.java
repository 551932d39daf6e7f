/*
 * Picks frame coordinates for a message: its kind chooses which pair of Game's per-phase tables
 * supplies frameX and frameY, and rowIndex is read from Game.phaseRowIndex for every kind. The
 * static initializer must fill constantTable first, because the fallback branch reads it.
 */
package unnamed;

public final class FrameData
{
    int rowIndex;
    int frameX;
    int frameY;

    public FrameData(Message msg)
    {
        // Kinds are tested in this order, so a message that satisfies several predicates takes the
        // first matching pair; msg.phase must index every table used here or the lookup throws.
        if (msg.isUnknownKind())
        {
            frameX = Game.unknownKindFrameX[msg.phase];
            frameY = Game.unknownKindFrameY[msg.phase];
        }
        else if (msg.isPrimaryKind())
        {
            frameX = Game.primaryKindFrameX[msg.phase];
            frameY = Game.primaryKindFrameY[msg.phase];
        }
        else if (msg.isFirstKind())
        {
            frameX = Game.firstKindFrameX[msg.phase];
            frameY = Game.firstKindFrameY[msg.phase];
        }
        else
        {
            // Any other kind gets the same table value for both coordinates.
            frameX = constantTable[0];
            frameY = constantTable[0];
        }
        rowIndex = Game.phaseRowIndex[msg.phase];
    }


// AUTO GENERATED
private static int opaqueValue;
private static int[] constantTable;
private static String encodedConstants;
private static String decodeString(byte[] data) {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return "";
	int n = data.length - 2;
	byte[] out = new byte[n];
	byte[] key = {};
	for (int i = 0; i < n; i++) {
		out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
	}
	int check = 0;
	for (int i = 0; i < n; i++) {
		check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
	}
	int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
	if (check != stored) return "";
	try {
		return new String(out, 0, n, "UTF-8");
	} catch (Exception e) {
		return "";
	}
}
private static void initStrings() {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return;
	encodedConstants = decodeString(
		new byte[] {
					-114, -70, 69, 8, 0, 0 });
}
private static void initConstantTable() {
	if (0 != opaqueValue && opaqueValue != opaqueValue) return;
	String s = encodedConstants;
	// Every four characters become one int, high byte first; characters past the last full group
	// of four are dropped.
	int n = s.length() / 4;
	constantTable = new int[n];
	for (int i = 0; i < n; i++) {
		constantTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}
}
static {
	initStrings();
	initConstantTable();
}
// END AUTO
}
