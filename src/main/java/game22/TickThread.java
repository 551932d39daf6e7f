/*
 * Runnable that, while the current scene is a SpriteTable, sends the owner's parentId through
 * NetworkSender, sleeping timeLimit after each send. It stops after owner.depth sends, when
 * Config.getActiveCount() is no longer positive, or on interruption. Its counter start comes from
 * constants, which are decoded the same way as in Monster.
 */
package game22;

public class TickThread implements Runnable {

    /**
     * Starts at 0, so the first pass of the loop sends at once.
     */
    private long lastTickTime;
    private Message owner;
    private static String bTexto = null;
    private static int bytecode;
    private static int[] constants;

    TickThread(Message owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        // Counts the sends; the loop ends once it reaches owner.depth.
        int count = constants[0];

        // An InterruptedException from the sleep ends the thread quietly.
        try {
            while (GameCanvas.currentScene instanceof SpriteTable) {
                if (System.currentTimeMillis() - this.lastTickTime >= NetworkSender.timeLimit) {
                    NetworkSender.getInstance().sendByteO(this.owner.parentId);
                    Thread.sleep(NetworkSender.timeLimit);
                    this.lastTickTime = System.currentTimeMillis();
                    count++;
                    if (count >= this.owner.depth) {
                        break;
                    }
                }

                // The loop continues only while the active count is positive, so a pass that sends
                // nothing still ends when that count drops to zero.
                if (Config.getActiveCount() > 0) {
                    continue;
                }
                break;
            }
        } catch (InterruptedException e) {
        }
    }

    // Packs every four chars of the decoded text into one int constant.
    private static void initConstants() {

        String text;
        int count = (text = bTexto).length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] =
                text.charAt(i * 4) << 24
                    | text.charAt(i * 4 + 1) << 16
                    | text.charAt(i * 4 + 2) << 8
                    | text.charAt(i * 4 + 3);
        }
    }

    // Decodes the byte data; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] data) {

        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++) {
            out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (out[i] & 255) & 65535;
        }

        int stored = (data[len] & 255) << 8 | data[len + 1] & 255;
        if (checksum != stored) {
            return "";
        } else {
            try {
                return new String(out, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initEncodedText() {

        // Four payload bytes and two checksum bytes, giving at most one packed constant.
        byte[] data = new byte[]{-97, 123, -84, 2, 0, 0};
        bTexto = decodeText(data);
    }

    static {
        initEncodedText();
        initConstants();
    }
}
