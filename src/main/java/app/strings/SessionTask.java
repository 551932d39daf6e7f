/*
 * A console task that applies a board state once the local player's version stays unchanged. run
 * starts the task and records the version; each later update aborts with mismatchMessage if the
 * version changed, and skips the tick while the task is busy. Otherwise it reads the board height
 * and width from MS2: negative values abort with errorMessage, a height differing from
 * TileMap.bottomState triggers a move, and a matching height sets the board locally, sends it and
 * arms a wait gate. Aborting always clears Console.activeTask.
 */
package app.strings;

public class SessionTask extends Task {
    /**
     * The local player's version captured in run; update compares against it on every tick.
     */
    private int savedVersion;
    private static String mismatchMessage;
    private static String errorMessage;
    private static String displayName;
    private static String tableSource;
    private static int opFlag;

    private static void initStrings() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        mismatchMessage = decodeString(new byte[]{});
        errorMessage = decodeString(new byte[]{});
        displayName = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

    static {
        // initStrings must run before initIntTable, which reads tableSource.
        initStrings();
        initIntTable();
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        byte[] dec;
        int i;
        // The decoded length is two bytes shorter than buf because the checksum sits at the end.
        dec = new byte[(buf).length - 2];
        byte[] k = {};
        i = 0;
        while (i < dec.length) {
            dec[i] = (byte) ((((int) (buf)[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((int) k[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) k[i & 0xF] & 0xFF));
            i++;
        }
        int h = 0;
        i = 0;
        while (i < dec.length) {
            h = ((h * 31 + ((int) dec[i] & 0xFF)) & 0xFFFF);
            i++;
        }
        int stored = (((int) buf[buf.length - 2] & 0xFF) << 8) | ((int) buf[buf.length - 1] & 0xFF);
        if (h != stored) {
            return "";
        }
        try {
            return new String(dec, 0, dec.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int[] tableValues;

    // Packs every four chars of tableSource into one int.
    private static void initIntTable() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        String s = tableSource;
        // Each group of four chars becomes one int, the first char in the top byte.
        tableValues = new int[s.length() / 4];
        for (int i = 0; i < tableValues.length; i++) {
            tableValues[i] = (((int) s.charAt(i * 4)) << 24)
                    | (((int) s.charAt(i * 4 + 1)) << 16)
                    | (((int) s.charAt(i * 4 + 2)) << 8)
                    | ((int) s.charAt(i * 4 + 3));
        }
    }
    
    public void run() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        super.begin();
        // The version is captured after begin, so changes made before this point are not treated
        // as a mismatch.
        savedVersion = Unit.getLocalPlayer().version;
    }

    @Override
    public String toString() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        // The task appears under displayName wherever it is shown as text.
        return displayName;
    }

    @Override
    protected void update() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        if (Unit.getLocalPlayer().version != savedVersion) {
            Console.showMessage(mismatchMessage);
            Console.activeTask = null;
            return;
        }
        if (isBusy()) {
            // The busy flag is set from tableValues[0], and this tick does no further work.
            setBusy(tableValues[0] != 0);
            return;
        }
        byte boardHeight = MS2.getBoardHeight();
        byte boardWidth = MS2.getBoardWidth();
        // A negative height or width counts as unavailable and aborts with errorMessage.
        if (boardHeight >= 0 && boardWidth >= 0) {
            if (TileMap.bottomState != boardHeight) {
                // After the move, update returns and runs again on later ticks until bottomState
                // matches the height.
                moveTo(boardHeight, tableValues[1], tableValues[2], tableValues[2]);
                return;
            }
            // The board is set locally before it is sent, then the wait gate is armed; there is no
            // return to the console here, so later ticks repeat the same checks.
            MS2.setBoard(boardWidth, tableValues[0], tableValues[0]);
            MessageSender.getInstance().sendBoard(boardWidth, tableValues[0], tableValues[2]);
            WaitGate.waitTwoSecondsArmed();
            return;
        }
        Console.showMessage(errorMessage);
        Console.activeTask = null;
    }
}
