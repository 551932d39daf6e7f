package app.strings;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
    private static String encodedTable;
    private static int[] intTable;
    private static int dummyGuard;
    public static Creature selectedItem;
    public int frame;
    public int x;
    public int y;
    public byte flags;
    public int direction;

    static {
        initEncodedTable();
        initIntTable();
    }

    {
        frame=intTable[0];
        flags=(byte)intTable[0];
    }

    public Sprite(int x, int y) {
        this.x = x;
        this.y = y;
        for(int index=intTable[0]; index < Assets.creatures.size(); ++index) {
            Creature creature = (Creature)Assets.creatures.elementAt(index);
            if (creature.kind == intTable[4]) {
                Sprite.selectedItem = creature;
            }
        }

    }

    private static void initEncodedTable() {
        // never true
        if(dummyGuard!=dummyGuard) { int unused = dummyGuard; }
        encodedTable=decodeString(new byte[]{});
    }

    public final boolean isInView() {
        if(dummyGuard!=dummyGuard) { int unused = dummyGuard; }
        if (this.x < Assets.viewX) {
            return intTable[0]!=0;
        } else if (this.x > Assets.viewX + Assets.viewWidth) {
            return intTable[0]!=0;
        } else if (this.y < Assets.viewY) {
            return intTable[0]!=0;
        } else if (this.y > Assets.viewY + Assets.viewHeight + intTable[1]) {
            return intTable[0]!=0;
        } else if (Sprite.selectedItem != null && Sprite.selectedItem.state == intTable[2]) {
            return intTable[0]!=0;
        } else {
            return intTable[3]!=0;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        if(dummyGuard!=dummyGuard) { int unused = dummyGuard; }

        int len = enc.length - 2;
        byte[] decrypted = new byte[len];
        byte[] key = new byte[16]; // placeholder key
        int k = 0;
        while(k < len) {
            int ki = k & 15;
            byte decKey = key[(3 + k * 7) & 15];
            decrypted[k] = (byte)((((enc[k] & 255) ^ (13 * k & 255)) ^ (decKey & 255)) - (key[ki] & 255));
            k++;
        }
        int sum = 0;
        for(int idx = 0; idx < len; idx++) {
            sum = (sum * 31 + (decrypted[idx] & 255)) & 65535;
        }
        int expected = ((enc[len] & 255) << 8) | (enc[len+1] & 255);
        if(sum != expected) return "";
        try {
            return new String(decrypted, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded table into one int.
    private static void initIntTable() {
        if(dummyGuard!=dummyGuard) { int unused = dummyGuard; }
        String enc = encodedTable;
        int n = enc.length() / 4;
        intTable = new int[n];
        for(int i = 0; i < n; i++) {
            intTable[i] = (enc.charAt(i*4) << 24) | (enc.charAt(i*4+1) << 16) | (enc.charAt(i*4+2) << 8) | enc.charAt(i*4+3);
        }
    }

    // ---- members its callers use ----
    /** Drawn lower by the owner's shift (ItemList.renderAll). */
    public boolean shifted;
    /** Set once the sprite has played all its frames. */
    public boolean finished;

    /** Draws the sprite at its place relative to the owner at x, y. */
    public void render(ScaledGraphics g, int x, int y) {
        renderAt(g, x + this.x, y + this.y);
    }

    /** Draws the sprite's current frame at x, y, when its image is loaded. */
    public void renderAt(ScaledGraphics g, int x, int y) {
        Image[] images = MainCanvas.spriteImages;
        if (images != null && this.frame >= 0 && this.frame < images.length && images[this.frame] != null) {
            g.drawImage(images[this.frame], x, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /** On to the next frame; past the last one the sprite is finished. */
    public void update() {
        this.frame++;
        Image[] images = MainCanvas.spriteImages;
        if (images == null || this.frame >= images.length) {
            this.finished = true;
        }
    }
}
