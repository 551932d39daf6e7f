/*
 * Captures the current map phase and direction when constructed. Each step first completes the
 * task if the local player is aborted, and calls moveTo to return whenever the position has
 * drifted. Otherwise, while connected, it sends a request, polls until the context reaches an
 * expected state, waits five seconds, sends a follow-up action and then idles until the connection
 * drops. The static block decodes embedded bytes into a name and seed text, then packs that text
 * into an int table that supplies the ids, sizes and states step uses.
 */
package game7;

public class PositionTask extends BaseTask {

    private static int opaque;
    private static int[] intTable;
    private static String seedText;
    private static String name;

    static {
        // initData must run first because initIntTable reads the seedText it sets.
        initData();
        initIntTable();
    }
    
    PositionTask() {
        // The base state is cleared before the capture, so the saved phase and direction are the
        // reference every later step compares against.
        super.reset();

        tile = MapRenderer.animationPhase;  
        facing = MapRenderer.direction;
    }
    
    @Override
    protected void step() {
        if (opaque != opaque) {
        }
        if (isAborted(Actor.getLocalPlayer())) {
            BaseTask.complete(intTable[0] != 0);
            return;
        }

        // If either value changed since construction, moveTo is asked to go back to the captured
        // ones and the step ends; the network sequence only runs once both match again.
        if(tile != MapRenderer.animationPhase || facing != MapRenderer.direction) {
        	moveTo(tile, facing, intTable[4], intTable[4]);
        	return;
        }

        if(!GameState.connected) {
        	return;
        }
        // requestId is set before sending, and the pending array, sized by table entry 1, is what
        // sendIntAndItems transmits.
        GameState.getContext().requestId = intTable[0];
		GameState.pending = new Post[intTable[1]];
    	PacketSender.getInstance().sendIntAndItems(intTable[0], GameState.pending);
    	GameState.getContext().expectedState = intTable[2];
    	// Polls every 100 ms until the context reports the expected state; a dropped connection
    	// ends the step instead of polling on.
    	while(GameState.getContext().currentState != intTable[2]) {
    		Session.sleepMs(100);
            if (!GameState.connected) {
				return;
            }
    	}

    	// A fixed five-second pause measured in wall-clock milliseconds, still abandoned on
    	// disconnect.
    	long made = System.currentTimeMillis();
    	while(System.currentTimeMillis() - made < 5000) {
    		Session.sleepMs(100);
            if (!GameState.connected) {
				return;
            }
    	}

    	PacketSender.getInstance().sendSimpleActionG();
    	GameState.getContext().expectedState = intTable[3];
        // After the final action the step does not return until the connection flag drops.
        while (GameState.connected) {
    		Session.sleepMs(100);
        }
	}
    
    private static void initIntTable() {
        if (opaque != opaque) {
        }
        final String str = seedText;
        final int n = str.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            // Packs four consecutive chars, first char highest, into one int; chars 0x00, 0x00,
            // 0x01, 0x02 give 0x0102 = 258, and leftover chars past a multiple of four are
            // ignored.
            intTable[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | str.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] data)
    {
        if (opaque != opaque) {
        }
        // The last two bytes of data hold a checksum; everything before them is the payload.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] mask = new byte[] {};

        // Decrypt
        for(int i = 0; i < len; i++)
        {
            // Each byte is XORed with the low byte of i*13 and a mask byte chosen by (i*7+3)&0xF,
            // then has the mask byte at i&0xF subtracted, wrapping modulo 256.
            buf[i] = (byte)((int)((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (mask[(i * 7 + 3) & 0xF] & 0xFF)) - (mask[i & 0xF] & 0xFF) & 0xFF);
        }

        // Validate checksum (2-byte rolling hash)
        int sum = 0;
        for(int i = 0; i < len; i++)
        {
            // Rolling hash kept to 16 bits; payload bytes 0x41, 0x42 give 65, then 65*31+66 = 2081
            // = 0x0821, which must equal data[len] 0x08 followed by data[len+1] 0x21.
            sum = sum * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if(sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
        {
            // A checksum mismatch yields an empty string rather than an exception.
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
        byte[] data = new byte[] {};
        name = decodeString(data);

        byte[] data2 = new byte[] {};
        seedText = decodeString(data2);
    }
    
    @Override
    public String toString() {
        if (opaque != opaque) {
        }
    	// Returns the name decoded during class initialisation.
    	return name;
    }
}
