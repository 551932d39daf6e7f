/*
 * Map tile actor: while no attack animation set is chosen, each update picks one from
 * GameState.attackSets by checking the local player's tile column, collision index, sprite and the
 * current grid code against its TileDef code. Drawing then shows either one of three single-sprite
 * forms or a three-part figure with a looping effect and a label. Most numeric values come from
 * constantTable, which the static initializer builds by decoding a byte payload into a string and
 * then packing its chars into ints. resetAllTiles clears every tile's chosen set so that the next
 * update chooses again.
 */
package game7;

public final class AnimatedTile extends Actor {
    // Encoded source of constantTable, four chars per int.
    private static String encodedConstants;
    private static int opaqueInt11;
    /**
     * Filled once by the static initializer; update and draw read their indices, sizes and sprite
     * ids from it rather than from literals.
     */
    private static int[] constantTable;
    public TileDef tileDef;
    /** The character the stall belongs to (MenuBuilder lists stalls by owner). */
    public Actor owner;
    /** The animation shown and the frames of the attack it plays. */
    public int animState;
    /**
     * Null means no set is chosen yet: update keeps retrying until one branch assigns it, and
     * resetAllTiles sets it back to null.
     */
    public SlotTable attackFrames;
    /**
     * Shared lookup that the constructor indexes with its tile argument, so it must be filled
     * before any tile is built.
     */
    public static TileDef[] tileDefs;
    static { initEncodedConstants(); buildConstantTable(); }

    public AnimatedTile(int id, int action, int x, int y, int tile) {
        this.posX = x;
        this.posY = y;
        this.actionState = action;
        // The id argument is not stored; only position, action state and the tile definition are
        // kept.
        this.tileDef = tileDefs[tile];
    }

    @Override
    public final void update() {
        if (opaqueInt11 != opaqueInt11) return;
        // The selection runs only while no set is chosen, so once a set is chosen later updates
        // skip straight to super.update().
        if (this.attackFrames == null) {
            // Builds a lookup keyed by the player's collision index: seven slots get values, and
            // three pairs of them share a value, while all other slots stay 0.
            byte[] layout = new byte[constantTable[2]];
            layout[constantTable[0]] = (byte) constantTable[1];
            layout[constantTable[3]] = (byte) constantTable[4];
            layout[constantTable[5]] = (byte) constantTable[4];
            layout[constantTable[6]] = (byte) constantTable[7];
            layout[constantTable[8]] = (byte) constantTable[7];
            layout[constantTable[9]] = (byte) constantTable[10];
            layout[constantTable[11]] = (byte) constantTable[10];
            
            byte[] targetLayout = layout; 
            // First case: the player's tileX is inside the inclusive range given by entries 4 and
            // 7, and the layout byte at a positive collision index equals this tile's code. The
            // collision index must be below the layout length or the lookup throws.
            if (Actor.getLocalPlayer().tileX >= constantTable[4] && Actor.getLocalPlayer().tileX <= constantTable[7] && Actor.getLocalPlayer().collision.index > 0 && targetLayout[Actor.getLocalPlayer().collision.index] == this.tileDef.code) {
                if (Actor.getLocalPlayer().sprite != null) {
                    // With a sprite, a set is chosen only when sprite.id plus entry 3 equals the
                    // cell count; otherwise attackFrames stays null and the check repeats on the
                    // next update.
                    if (Actor.getLocalPlayer().sprite != null && Actor.getLocalPlayer().sprite.id + constantTable[3] == Actor.getLocalPlayer().sprite.cells.length) {
                        this.attackFrames = GameState.attackSets[constantTable[12]];
                        // Each branch that assigns a set also restarts the effect at entry 0, so
                        // the new set plays from its first slot.
                        this.effectIndex = constantTable[0];
                    }
                } else {
                    this.attackFrames = GameState.attackSets[constantTable[13]];
                    this.effectIndex = constantTable[0];
                }
            } else {
                // Fallback: getTargetPhase is called before getTileIndex, and the grid code that
                // getTileIndex returns replaces the layout lookup in the comparison with this
                // tile's code.
                GameState.getTargetPhase();
                byte actualGridCode = GameState.getTileIndex();
                // Here no sprite with a matching code falls to the else branch below; a sprite
                // with a matching code uses the same sprite.id test as above, and a mismatched
                // code leaves the set unchosen.
                if (Actor.getLocalPlayer().sprite != null || actualGridCode != this.tileDef.code) {
                    if (Actor.getLocalPlayer().sprite != null && actualGridCode == this.tileDef.code) {
                        if (Actor.getLocalPlayer().sprite.id + constantTable[3] == Actor.getLocalPlayer().sprite.cells.length) {
                            this.attackFrames = GameState.attackSets[constantTable[12]];
                        } else {
                            this.attackFrames = GameState.attackSets[constantTable[13]];
                        }
                        this.effectIndex = constantTable[0];
                    }
                } else {
                    this.attackFrames = GameState.attackSets[constantTable[13]];
                    this.effectIndex = constantTable[0];
                }
            }
        }
        super.update();
    }

    @Override
    public final void draw(ScaledGraphics game) {
        if (opaqueInt11 != opaqueInt11) return;
        // Nothing is drawn unless the tile is hovered and its action state differs from entry 14.
        if (this.isHovered() && this.actionState != constantTable[14]) {
            if (this.side != 0) {
                super.draw(game);
            } else if (this.tileDef != null) {
                // Three tile codes draw one fixed sprite each, with the marker sprite above when
                // the local player's movement target is this tile; the first of them also prints
                // MapRenderer.direction above the tile.
                if (this.tileDef.code == constantTable[15]) {
                    if (Actor.getLocalPlayer().movement != null && Actor.getLocalPlayer().movement.equals(this)) {
                        SpriteCache.drawSprite(game, constantTable[16], this.posX, this.posY - this.anchorY2 - constantTable[3], constantTable[0], constantTable[17]);
                    }
                    SpriteCache.drawSprite(game, constantTable[18], this.posX, this.posY, constantTable[0], constantTable[17]);
                    BitmapFont.fontI.drawString(game, String.valueOf(MapRenderer.direction), this.posX, this.posY - constantTable[7] - constantTable[5] - BitmapFont.fontG.getHeight(), constantTable[5]);
                } else if (this.tileDef.code == constantTable[19]) {
                    if (Actor.getLocalPlayer().movement != null && Actor.getLocalPlayer().movement.equals(this)) {
                        SpriteCache.drawSprite(game, constantTable[16], this.posX, this.posY - this.anchorY2 - constantTable[3], constantTable[0], constantTable[17]);
                    }
                    SpriteCache.drawSprite(game, constantTable[20], this.posX, this.posY, constantTable[0], constantTable[17]);
                } else if (this.tileDef.code == constantTable[21]) {
                    if (Actor.getLocalPlayer().movement != null && Actor.getLocalPlayer().movement.equals(this)) {
                        SpriteCache.drawSprite(game, constantTable[16], this.posX, this.posY - this.anchorY2 - constantTable[3], constantTable[0], constantTable[17]);
                    }
                    SpriteCache.drawSprite(game, constantTable[22], this.posX, this.posY, constantTable[0], constantTable[17]);
                } else {
                    // General case: three parts are drawn from partTables. The second drawn part
                    // uses partIndex3 and the third uses partIndex2.
                    SlotTable table1 = GameState.partTables[this.tileDef.partIndex1];
                    SlotTable table2 = GameState.partTables[this.tileDef.partIndex3];
                    SlotTable table3 = GameState.partTables[this.tileDef.partIndex2];
                    // Each part takes its slot and x and y offsets from its row in
                    // frameTable[animState]. When facing does not equal entry 3, the x offsets are
                    // subtracted instead of added, mirroring the figure, and different final draw
                    // arguments are passed.
                    if (this.facing == constantTable[3]) {
                        SpriteCache.drawSprite(game, table1.slots[Actor.frameTable[this.animState][constantTable[0]][constantTable[0]]].image, this.posX + Actor.frameTable[this.animState][constantTable[0]][constantTable[3]] + table1.slots[Actor.frameTable[this.animState][constantTable[0]][constantTable[0]]].offsetX, this.posY - Actor.frameTable[this.animState][constantTable[0]][constantTable[5]] + table1.slots[Actor.frameTable[this.animState][constantTable[0]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
                        SpriteCache.drawSprite(game, table2.slots[Actor.frameTable[this.animState][constantTable[3]][constantTable[0]]].image, this.posX + Actor.frameTable[this.animState][constantTable[3]][constantTable[3]] + table2.slots[Actor.frameTable[this.animState][constantTable[3]][constantTable[0]]].offsetX, this.posY - Actor.frameTable[this.animState][constantTable[3]][constantTable[5]] + table2.slots[Actor.frameTable[this.animState][constantTable[3]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
                        SpriteCache.drawSprite(game, table3.slots[Actor.frameTable[this.animState][constantTable[5]][constantTable[0]]].image, this.posX + Actor.frameTable[this.animState][constantTable[5]][constantTable[3]] + table3.slots[Actor.frameTable[this.animState][constantTable[5]][constantTable[0]]].offsetX, this.posY - Actor.frameTable[this.animState][constantTable[5]][constantTable[5]] + table3.slots[Actor.frameTable[this.animState][constantTable[5]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
                    } else {
                        SpriteCache.drawSprite(game, table1.slots[Actor.frameTable[this.animState][constantTable[0]][constantTable[0]]].image, this.posX - Actor.frameTable[this.animState][constantTable[0]][constantTable[3]] - table1.slots[Actor.frameTable[this.animState][constantTable[0]][constantTable[0]]].offsetX, this.posY - Actor.frameTable[this.animState][constantTable[0]][constantTable[5]] + table1.slots[Actor.frameTable[this.animState][constantTable[0]][constantTable[0]]].offsetY, constantTable[5], constantTable[23]);
                        SpriteCache.drawSprite(game, table2.slots[Actor.frameTable[this.animState][constantTable[3]][constantTable[0]]].image, this.posX - Actor.frameTable[this.animState][constantTable[3]][constantTable[3]] - table2.slots[Actor.frameTable[this.animState][constantTable[3]][constantTable[0]]].offsetX, this.posY - Actor.frameTable[this.animState][constantTable[3]][constantTable[5]] + table2.slots[Actor.frameTable[this.animState][constantTable[3]][constantTable[0]]].offsetY, constantTable[5], constantTable[23]);
                        SpriteCache.drawSprite(game, table3.slots[Actor.frameTable[this.animState][constantTable[5]][constantTable[0]]].image, this.posX - Actor.frameTable[this.animState][constantTable[5]][constantTable[3]] - table3.slots[Actor.frameTable[this.animState][constantTable[5]][constantTable[0]]].offsetX, this.posY - Actor.frameTable[this.animState][constantTable[5]][constantTable[5]] + table3.slots[Actor.frameTable[this.animState][constantTable[5]][constantTable[0]]].offsetY, constantTable[5], constantTable[23]);
                    }
                    // A negative effectIndex suppresses the effect; update sets the index to entry
                    // 0 when it chooses a set.
                    if (this.effectIndex >= 0 && this.attackFrames != null && this.side == 0) {
                        SpriteCache.drawSprite(game, this.attackFrames.slots[this.effectIndex].image, this.posX + this.attackFrames.slots[this.effectIndex].offsetX, this.posY + this.attackFrames.slots[this.effectIndex].offsetY, constantTable[0], constantTable[6]);
                        // The effect advances only on frames where frameCounter is divisible by
                        // entry 5, and it wraps to entry 0 when it reaches the slot count, so it
                        // loops for as long as the tile is drawn.
                        if (MainGameCanvas.frameCounter % constantTable[5] == 0) {
                            this.effectIndex = this.effectIndex + constantTable[3];
                            if (this.effectIndex >= this.attackFrames.slots.length) {
                                this.effectIndex = constantTable[0];
                            }
                        }
                    }
                    // The label sits higher when this tile is the player's movement target,
                    // leaving room for the marker sprite drawn under it.
                    if (Actor.getLocalPlayer().movement != null && Actor.getLocalPlayer().movement.equals(this)) {
                        BitmapFont.fontJ.drawShadowed(game, this.tileDef.imageKey, this.posX, this.posY - this.anchorY2 - BitmapFont.fontG.getHeight() - constantTable[2], constantTable[5], BitmapFont.fontK);
                        SpriteCache.drawSprite(game, constantTable[16], this.posX, this.posY - this.anchorY2 - constantTable[5], constantTable[0], constantTable[17]);
                    } else {
                        BitmapFont.fontJ.drawShadowed(game, this.tileDef.imageKey, this.posX, this.posY - this.anchorY2 - constantTable[6] - BitmapFont.fontG.getHeight(), constantTable[5], BitmapFont.fontK);
                    }
                }
            }
        }
    }

    public static void resetAllTiles() {
        if (opaqueInt11 != opaqueInt11) return;
        // Walks GameState.animatedTiles by index, and every element must be an AnimatedTile or the
        // cast throws.
        for (int t = constantTable[0]; t < GameState.animatedTiles.size(); ++t) {
            AnimatedTile tile;
            (tile = (AnimatedTile)GameState.animatedTiles.elementAt(t)).attackFrames = null;
            // Uses entry 1 rather than the entry 0 that update assigns, and draw shows the effect
            // only while this value is non-negative.
            tile.effectIndex = constantTable[1];
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void buildConstantTable() {
        if (opaqueInt11 != opaqueInt11) return;
        // Reads encodedConstants, so initEncodedConstants must run first; the static block calls
        // them in that order.
        String source = encodedConstants;
        // Trailing chars beyond a multiple of four are dropped.
        int count = source.length() / 4;
        constantTable = new int[count];
        for (int n = 0; n < count; n++) {
            // The first char fills the top byte; for example, the chars 0, 0, 1, 2 pack to 0x0102,
            // which is 258. A char above 0xFF spills into the next char's byte, because the shifts
            // assume byte-sized chars.
            constantTable[n] = source.charAt(n * 4) << 24 | source.charAt(n * 4 + 1) << 16 | source.charAt(n * 4 + 2) << 8
                    | source.charAt(n * 4 + 3);
        }
    }

    // Decodes the payload (last two bytes are a checksum); returns "" if the checksum does not match.
    private static String decodeConstants(byte[] data) {
        if (opaqueInt11 != opaqueInt11) return "";
        // The final two bytes are excluded from the payload, so data must hold at least two bytes
        // or the array allocation throws.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        // 16-byte key placeholder
        byte[] key = new byte[16];
        for (int n = 0; n < length; n++) {
            // Since & binds tighter than ^, each byte is XORed with the low byte of n*13 and with
            // the key byte at (n*7+3)&15, and then the key byte at n&15 is subtracted mod 256. For
            // n=2 those are 26 and key indices 1 and 2.
            plain[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int n = 0; n < length; n++) {
            // Since + binds tighter than &, this is (checksum*31 + byte) mod 65536; for the bytes
            // 65 and 66 it gives 65 and then 65*31+66 = 2081.
            checksum = checksum * 31 + (plain[n] & 0xff) & 0xffff;
        }
        // The stored checksum is read big-endian from the two trailing bytes.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedConstants() {
        if (opaqueInt11 != opaqueInt11) return;
        byte[] data = {
                124, 82, -74, 126, -81, -106, 17, 106,
                12, 113, 105, -60, -94, -85, 56, 18,
                -84, -126, 70, -81, 98, 1, -126, 76,
                -111, 0, -28, -47, 82, 123, 8, -66,
                -36, -14, 22, 100, -78, -15, 114, -105,
                -95, 80, -108, -66, 2, 75, -40, -74,
                12, 34, 38, 48, -62, -95, 34, 121,
                113, -96, 68, 58, 50, 27, -88, -22,
                60, 18, -10, -53, 18, -111, 17, -74,
                -27, -16, 116, 67, -63, -21, 120, 47,
                72, 66, -122, 110, 3, 65, -62, 0,
                -60, -64, 36, 19, -81, -69, 72, -1,
                95, 58, 86, 94, 114, 25, 90, -63
        };
        // Decoding must finish here before buildConstantTable packs the resulting string.
        encodedConstants = decodeConstants(data);
    }
}
