/*
 * Draws and animates a board unit whose look comes from a shared SpriteInfo table, with its
 * numeric constants read by index from an int table built once in the static initializer. The
 * constructor picks a SpriteInfo from spriteInfos. While no effect is set, update chooses one from
 * Board.frames, using the local player's position, physics and animation state or a byte read from
 * Board. render draws either one fixed frame for three special type codes, or three layered parts
 * plus the effect and a name label. resetAnimations clears every board sprite's effect so that
 * update chooses again.
 */
package game4;

/**
 * A unit drawn from a SpriteInfo: its three parts, an effect animation
 * and its name label.
 */
public final class Sprite4 extends Unit
{
    /**
     * May be null when the chosen spriteInfos entry is null; render then draws nothing past the
     * faction check.
     */
    public SpriteInfo spriteInfo;

    /**
     * Filled by initDecodedKeys from encodedStrings; update, render and resetAnimations read every
     * numeric constant from it by index.
     */
    private static int[] decodedKeys;
    /**
     * Must be populated before any Sprite4 is constructed, because the constructor indexes it
     * directly with imgSelect.
     */
    public static SpriteInfo[] spriteInfos;

    private static String encodedStrings;
    private static int opaqueCounter = 0;
    /**
     * initEncodedStrings must run first because initDecodedKeys unpacks the string it stores; in
     * the other order packed would be null and length() would throw.
     */
    static
    {
        initEncodedStrings();
        initDecodedKeys();
    }

    /**
     * Creates a Sprite for the combatant.
     * @param dir - unused
     * @param animId - action state of the unit
     * @param x - position x
     * @param y - position y
     * @param imgSelect - index into spriteInfos
     */
    public Sprite4(int dir, int animId, int x, int y, int imgSelect)
    {
        super();
        posX = x;
        posY = y;
        actionState = animId;
        // An imgSelect outside spriteInfos throws ArrayIndexOutOfBoundsException; dir is never
        // read.
        spriteInfo = spriteInfos[imgSelect];
    }

    /**
     * Picks the effect animation when none is set, based on the local
     * player and the sprite's type code, then updates the unit.
     */
    @Override
    public final void update()
    {

        // Runs only while no effect is set, so once an animation is chosen none of these checks
        // run until resetAnimations clears it.
        if (currentAnim == null)
        {
            // Lookup table from the local player's physics.index to a type code, rebuilt on every
            // call; an index at or beyond its length throws.
            byte[] bossTypes = new byte[decodedKeys[2]];
            bossTypes[decodedKeys[0]] = (byte)decodedKeys[1];
            bossTypes[decodedKeys[3]] = (byte)decodedKeys[4];
            bossTypes[decodedKeys[5]] = (byte)decodedKeys[4];
            bossTypes[decodedKeys[6]] = (byte)decodedKeys[7];
            bossTypes[decodedKeys[8]] = (byte)decodedKeys[7];
            bossTypes[decodedKeys[9]] = (byte)decodedKeys[10];
            bossTypes[decodedKeys[11]] = (byte)decodedKeys[10];
            byte[] bossTypess = bossTypes;
            // The table is consulted only when the player's tileX lies between two constants and
            // physics.index is positive, so index 0 is never looked up.
            if (Unit.getLocalPlayer().tileX >= decodedKeys[4] &&
                Unit.getLocalPlayer().tileX <= decodedKeys[7] &&
                Unit.getLocalPlayer().physics.index > 0 &&
                bossTypess[Unit.getLocalPlayer().physics.index] == spriteInfo.typeCode)
            {
                if (Unit.getLocalPlayer().animations != null)
                {
                    if (Unit.getLocalPlayer().animations != null)
                    {
                        // With animations present, the effect is chosen only when the player's
                        // animation index plus a step equals its frame count; otherwise
                        // currentAnim stays null and the test repeats on the next update.
                        if (Unit.getLocalPlayer().animations.index+decodedKeys[3] ==
                            Unit.getLocalPlayer().animations.frames.length)
                        {
                            currentAnim = Board.frames[decodedKeys[12]];
                            frameCounter = decodedKeys[0];
                        }
                    }
                }
                else
                {
                    currentAnim = Board.frames[decodedKeys[13]];
                    frameCounter = decodedKeys[0];
                }
            }
            else
            {
                // The packet is refreshed before each readByte, and this read happens on every
                // update while no effect is chosen and the table test fails.
                Board.refreshPacket();
                byte bossNumber = Board.readByte();
                if (Unit.getLocalPlayer().animations == null && bossNumber == spriteInfo.typeCode)
                {
                    currentAnim = Board.frames[decodedKeys[13]];
                    frameCounter = decodedKeys[0];
                }
                else if (Unit.getLocalPlayer().animations != null && bossNumber == spriteInfo.typeCode)
                {
                    // Unlike the branch above, a failed index test still sets an effect, the other
                    // frame set, so once the byte matches this path always chooses one.
                    if (Unit.getLocalPlayer().animations.index+decodedKeys[3] ==
                        Unit.getLocalPlayer().animations.frames.length)
                    {
                        currentAnim = Board.frames[decodedKeys[12]];
                    }
                    else
                        currentAnim = Board.frames[decodedKeys[13]];
                    frameCounter = decodedKeys[0];
                }
            }
        }
        // Unit's own update runs on every call, whether or not an effect was chosen.
        super.update();
    }

    /**
     * Draws the unit's parts, its effect animation and its name label.
     */
    @Override
    public final void render(ScaledGraphics g)
    {
        // Nothing is drawn off screen or in one excluded action state.
        if (this.isOnScreen() && actionState != decodedKeys[14])
        {
            // Units with a non-zero faction use Unit's rendering and skip the parts, effect and
            // label.
            if (faction != 0)
            {
                super.render(g);
                return;
            }
            if (spriteInfo == null)
                return;

            // Three type codes draw one fixed frame instead of parts and return before the effect
            // and label; only the first also prints TileMap.musicTrack above its frame.
            if (spriteInfo.typeCode == decodedKeys[15])
            {
                // The marker frame, lifted by fallThreshold, appears only when this is the local
                // player's selected sprite.
                if (Unit.getLocalPlayer().sprite != null &&
                    Unit.getLocalPlayer().sprite.equals(this))
                {
                    SpriteCache.drawFrame(g, decodedKeys[16], posX, posY-fallThreshold-decodedKeys[3], decodedKeys[0], decodedKeys[17]);
                }
                SpriteCache.drawFrame(g, decodedKeys[18], posX, posY, decodedKeys[0], decodedKeys[17]);
                BitmapFont.timerFont.drawText(g, String.valueOf(TileMap.musicTrack),
                    posX, posY-decodedKeys[7]-decodedKeys[5]-BitmapFont.digitFont.getLineHeight(), decodedKeys[5]);
                return;
            }
            if (spriteInfo.typeCode == decodedKeys[19])
            {
                if (Unit.getLocalPlayer().sprite != null &&
                    Unit.getLocalPlayer().sprite.equals(this))
                {
                    SpriteCache.drawFrame(g, decodedKeys[16], posX, posY-fallThreshold-decodedKeys[3], decodedKeys[0], decodedKeys[17]);
                }
                SpriteCache.drawFrame(g, decodedKeys[20], posX, posY, decodedKeys[0], decodedKeys[17]);
                return;
            }
            if (spriteInfo.typeCode == decodedKeys[21])
            {
                if (Unit.getLocalPlayer().sprite != null &&
                    Unit.getLocalPlayer().sprite.equals(this))
                {
                    SpriteCache.drawFrame(g, decodedKeys[16], posX, posY-fallThreshold-decodedKeys[3], decodedKeys[0], decodedKeys[17]);
                }
                SpriteCache.drawFrame(g, decodedKeys[22], posX, posY, decodedKeys[0], decodedKeys[17]);
                return;
            }



            // Each part comes from Board.parts at an index stored in spriteInfo; the unit's
            // frameTable row for the current frame gives, for each part, the tile to draw and its
            // x and y offsets, and the same three constants select both the part row and those
            // columns.
            TileMap2 im = Board.parts[spriteInfo.firstPartIndex];
            TileMap2 im1 = Board.parts[spriteInfo.secondPartIndex];
            TileMap2 im2 = Board.parts[spriteInfo.thirdPartIndex];

            // In one facing direction the frame-table and tile x offsets are added to posX;
            // otherwise both are subtracted, mirroring the layout, and drawFrame gets different
            // last two arguments. In both cases the frame-table y offset is subtracted and the
            // tile offsetY added.
            if (facingDir == decodedKeys[3])
            {
                SpriteCache.drawFrame(g, im.tile[frameTable[frame][decodedKeys[0]][decodedKeys[0]]].id, posX + frameTable[frame][decodedKeys[0]][decodedKeys[3]]+
                    im.tile[frameTable[frame][decodedKeys[0]][decodedKeys[0]]].offsetX, posY-frameTable[frame][decodedKeys[0]][decodedKeys[5]]+
                    im.tile[frameTable[frame][decodedKeys[0]][decodedKeys[0]]].offsetY, decodedKeys[0], decodedKeys[0]);
                SpriteCache.drawFrame(g, im1.tile[frameTable[frame][decodedKeys[3]][decodedKeys[0]]].id, posX + frameTable[frame][decodedKeys[3]][decodedKeys[3]]+
                    im1.tile[frameTable[frame][decodedKeys[3]][decodedKeys[0]]].offsetX,
                    posY-frameTable[frame][decodedKeys[3]][decodedKeys[5]]+im1.tile[frameTable[frame][decodedKeys[3]][decodedKeys[0]]].offsetY, decodedKeys[0], decodedKeys[0]);
                SpriteCache.drawFrame(g, im2.tile[frameTable[frame][decodedKeys[5]][decodedKeys[0]]].id, posX + frameTable[frame][decodedKeys[5]][decodedKeys[3]]+
                    im2.tile[frameTable[frame][decodedKeys[5]][decodedKeys[0]]].offsetX,
                    posY-frameTable[frame][decodedKeys[5]][decodedKeys[5]]+im2.tile[frameTable[frame][decodedKeys[5]][decodedKeys[0]]].offsetY, decodedKeys[0], decodedKeys[0]);
            }
            else
            {
                SpriteCache.drawFrame(g, im.tile[frameTable[frame][decodedKeys[0]][decodedKeys[0]]].id, posX -
                    frameTable[frame][decodedKeys[0]][decodedKeys[3]]-im.tile[frameTable[frame][decodedKeys[0]][decodedKeys[0]]].offsetX, posY-frameTable[frame][decodedKeys[0]][decodedKeys[5]]+
                    im.tile[frameTable[frame][decodedKeys[0]][decodedKeys[0]]].offsetY, decodedKeys[5], decodedKeys[23]);
                SpriteCache.drawFrame(g, im1.tile[frameTable[frame][decodedKeys[3]][decodedKeys[0]]].id, posX -
                    frameTable[frame][decodedKeys[3]][decodedKeys[3]]-im1.tile[frameTable[frame][decodedKeys[3]][decodedKeys[0]]].offsetX,
                    posY-frameTable[frame][decodedKeys[3]][decodedKeys[5]]+im1.tile[frameTable[frame][decodedKeys[3]][decodedKeys[0]]].offsetY, decodedKeys[5], decodedKeys[23]);
                SpriteCache.drawFrame(g, im2.tile[frameTable[frame][decodedKeys[5]][decodedKeys[0]]].id, posX -
                    frameTable[frame][decodedKeys[5]][decodedKeys[3]]-im2.tile[frameTable[frame][decodedKeys[5]][decodedKeys[0]]].offsetX,
                    posY-frameTable[frame][decodedKeys[5]][decodedKeys[5]]+im2.tile[frameTable[frame][decodedKeys[5]][decodedKeys[0]]].offsetY, decodedKeys[5], decodedKeys[23]);
            }



            // frameCounter doubles as the effect's cell index, so a negative value hides the
            // effect even when currentAnim is set.
            if (frameCounter >= 0 && currentAnim != null && faction == 0)
            {
                SpriteCache.drawFrame(g, currentAnim.cells[frameCounter].frame,
                    posX + currentAnim.cells[frameCounter].offsetX,
                    posY + currentAnim.cells[frameCounter].offsetY, decodedKeys[0], decodedKeys[6]);
                // The effect advances one step only on GameScreen frames divisible by a constant,
                // running slower than the screen, and wraps to the first cell once it passes the
                // last.
                if (GameScreen.frameCounter %decodedKeys[5] == 0)
                {
                    frameCounter = frameCounter + decodedKeys[3];
                    if (frameCounter >= currentAnim.cells.length)
                    {
                        frameCounter = decodedKeys[0];
                    }
                }
            }

            // The selected sprite's label sits at a different height from the others' and gets the
            // marker frame drawn near it.
            if (Unit.getLocalPlayer().sprite != null &&
                Unit.getLocalPlayer().sprite.equals(this))
            {
                BitmapFont.lifeFont.drawText(g, spriteInfo.imageKey, posX,
                    posY-fallThreshold-BitmapFont.digitFont.getLineHeight()-decodedKeys[2], decodedKeys[5], BitmapFont.levelFont);
                SpriteCache.drawFrame(g, decodedKeys[16],
                    posX, posY - fallThreshold - decodedKeys[5], decodedKeys[0], decodedKeys[17]);
            }
            else
            {
                BitmapFont.lifeFont.drawText(g, spriteInfo.imageKey, posX,
                    posY-fallThreshold-decodedKeys[6]-BitmapFont.digitFont.getLineHeight(), decodedKeys[5], BitmapFont.levelFont);
            }
        }
    }

    /**
     * Clears the effect animation of every sprite on the board.
     */
    public static void resetAnimations()
    {
        // Every element of Board.sprites is cast to Sprite4, so any other type there throws
        // ClassCastException.
        for (int i = decodedKeys[0]; i < Board.sprites.size(); i++)
        {
            Sprite4 s = (Sprite4) Board.sprites.elementAt(i);
            // With currentAnim null, each sprite's next update chooses its effect again.
            s.currentAnim = null;
            s.frameCounter = decodedKeys[1];
        }
    }

    private static void initDecodedKeys()
    {
        String packed = encodedStrings;
        // Each int takes four chars, high to low: chars with codes 0, 0, 1, 2 give 258. Chars left
        // over past a multiple of four are dropped, and a char above 255 would overlap its
        // neighbour's bits.
        int count = packed.length() / 4;
        decodedKeys = new int[count];
        for (int i = 0; i < count; i++)
        {
            decodedKeys[i] = (packed.charAt(i*4) << 24) |
                             (packed.charAt(i*4+1) << 16) |
                             (packed.charAt(i*4+2) << 8) |
                              packed.charAt(i*4+3);
        }
    }

    /**
     * The last two bytes of d hold a big-endian 16-bit checksum and the rest are decoded byte by
     * byte. The result is returned as UTF-8, or as an empty string when the checksum or the
     * conversion fails. Input shorter than two bytes makes len negative, so new byte[len] throws.
     */
    private static String decodeString(byte[] d)
    {
        int len = d.length - 2;
        byte[] r = new byte[len];
        byte[] k = {0, 48, -100, 124, 31, -116, -100, 111, 37, -39, 111, -116, 81, 0, 2, 121};
        for (int i = 0; i < len; i++)
        {
            // Each byte is XORed with i*13 and with the key byte at (i*7+3) mod 16, then the key
            // byte at i mod 16 is subtracted modulo 256.
            int a = d[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = ((k[(i * 7 + 3) & 0x0F]) & 0xFF);
            int e = k[i & 0x0F] & 0xFF;
            r[i] = (byte)(((a ^ b ^ c) - e) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling hash: multiply by 31, add the decoded byte and keep the low 16 bits, to
            // match the stored checksum.
            chk = (chk * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        int expect = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (chk != expect)
            return "";
        try
        {
            return new String(r, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
             return"";
        }
    }

    private static void initEncodedStrings()
    {
        byte[] d = {124,82,-74,126,-81,-106,17,106,12,113,105,-60,-94,-85,56,18,-84,-126,70,-81,98,1,-126,76,-111,0,-28,-47,82,123,8,-66,-36,-14,22,100,-78,-15,114,-105,-95,80,-108,-66,2,75,-40,-74,12,34,38,48,-62,-95,34,121,113,-96,68,58,50,27,-88,-22,60,18,-10,-53,18,-111,17,-74,-27,-16,116,67,-63,-21,120,47,72,66,-122,110,3,65,-62,0,-60,-64,36,19,-81,-69,72,-1,95,58,86,94,114,25,90,-63};
        encodedStrings = decodeString(d);
    }
}
