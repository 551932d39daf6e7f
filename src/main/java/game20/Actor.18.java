package game20;

/**
 * A SpriteLayer that resolves its sprite id and label offsets from facing3, the mapId of one of
 * its cells, and its action and dirty state. It also draws an accessory animation. Most values
 * come from indexes into the shared constants table rather than literals.
 */
public class Actor extends SpriteLayer {

    /**
     * Shared by every Actor. This file reads indexes up to 249, so the array needs at least 250
     * entries.
     */
    private static int[] constants;
    private static int guard;
    public static int globalCounter;

    public int maxHealth2;
    public String label;
    /**
     * Compared with constants[15] to choose the zoneE table ahead of the dirty flag.
     */
    public int actionState;
    /**
     * resolveSprite reads cells[constants[4]].info.mapId on every path. That element and its info
     * must be non-null before it runs.
     */
    public Piece[] cells;
    public Piece[] weapons;
    /**
     * baseOffsetY and labelStep are written only by resolveSprite in this file. Between calls they
     * hold the pair chosen for the last facing, map and state.
     */
    private int baseOffsetY;
    private int labelStep;
    private int headOffsetX;
    /**
     * resolveSprite uses this three ways: as an index into GfxTables.cellGrids, as a
     * decimal-string key into the zone tables, and as the switch selector. A value with no case
     * falls to the default case.
     */
    public short facing3;
    public short currentPose;
    /**
     * Passed to loadSpotAnim by drawAccessory. A slot that yields null draws nothing.
     */
    public short accessorySlot;
    private short animIndexX;
    /**
     * Index into the CellGrid's cells, used only when a table entry and a grid for the facing both
     * exist. It must lie within that array.
     */
    private byte byteMode;
    /**
     * Chooses between zoneF (false) and zoneG (true), but only when actionState differs from
     * constants[15].
     */
    private boolean dirty;
    /**
     * Assigned only after a byte cast, so it stays within -128..127.
     */
    private int animPhase2;
    public AnimatedSprite stats;

    // Picks the sprite id for the current facing and map, and sets the label offsets to match.
    private int resolveSprite() {
        // Every path below assigns this again before the return. The starting value equals the
        // sprite id the zoneE and zoneG defaults use.
        int finalSpriteId = constants[54];
        if (guard != guard) {
            int unusedCopy = guard;
        }
        // Both offsets are reset before any branch runs. If a fallback case's mapId chain matches
        // none of its four ids, the offsets keep this value rather than what the previous call
        // left behind.
        this.labelStep = this.baseOffsetY = constants[0];
        // Fetched once and consulted only when a TileMap entry is found; the hard-coded switches
        // ignore it. facing3 must be a non-negative index inside GfxTables.cellGrids, or this line
        // throws before any branch is chosen.
        CellGrid posEntry = GfxTables.cellGrids[this.facing3];
        // This test outranks the dirty flag. When actionState equals constants[15], the zoneE
        // table is used and dirty is never read in this call.
        if (this.actionState == constants[15]) {
            // The keys are the decimal text of facing3, so a facing of 29 looks up "29". An entry
            // stored under another spelling, such as "029", is never found.
            TileMap flags = (TileMap) TileMap.zoneE.lookup(String.valueOf(this.facing3));
            TileMap flagsSub;
            // The && short-circuits, so the child lookup runs only when a zoneE entry exists for
            // the facing. Both entries must be found for the table path; otherwise the switch
            // below decides. The element cells[constants[4]] and its info must be non-null,
            // because mapId is read here.
            if (flags != null
             && (flagsSub = (TileMap) flags.children.lookup(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
                // In the table path the offsets come from the child entry keyed by mapId. The
                // sprite id comes from posEntry, or failing that from the parent entry's rank. A
                // parent entry with a usable rank is needed whenever no CellGrid exists for the
                // facing.
                this.labelStep = flagsSub.originX;
                this.baseOffsetY = flagsSub.originY;
                if (posEntry != null) {
                    // In the table path, a CellGrid for the facing wins over the parent entry's
                    // rank. byteMode must be a valid index into posEntry.cells, or this line
                    // throws.
                    finalSpriteId = posEntry.cells[this.byteMode].code;
                } else {
                    // Only reached when GfxTables.cellGrids holds null for this facing.
                    finalSpriteId = flags.rank;
                }
            } else {
                // Hard-coded fallback keyed by facing3, a short widened to int for the switch.
                // Each case tests the mapId of cells[constants[4]] against constants[46], [77],
                // [58] and [47], in that order. constants[46] and constants[77] receive the same
                // pair in every case. The sprite id set after the chain depends only on the
                // facing, never on mapId.
                switch(this.facing3) {
                    // Cases 1 and 3 share all offsets and differ only in sprite id. Case 1 also
                    // shares sprite id constants[54] with the default case, but their offsets
                    // differ.
                    case 1:
                        // The chain is ordered. If two of these constants held the same value,
                        // only the earlier branch could ever apply for that mapId.
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        // Set whichever mapId matched, including none.
                        finalSpriteId = constants[54];
                        break;
                    // Same offsets as case 1.
                    case 3:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[198];
                        break;
                    // Cases 5, 7, 10, 18, 20 and 22 set identical offsets for every mapId and
                    // differ only in sprite id. Each case carries its own copy, so editing one
                    // changes that facing only.
                    case 5:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[43];
                        break;
                    // Same offsets as case 5.
                    case 7:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[200];
                        break;
                    // Same offsets as case 5.
                    case 10:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[201];
                        break;
                    // Same offsets as case 5.
                    case 18:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[202];
                        break;
                    // Same offsets as case 5.
                    case 20:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[203];
                        break;
                    // Same offsets as case 5.
                    case 22:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[204];
                        break;
                    // Cases 29 and 32 share offsets. For mapId constants[58], both offsets take
                    // constants[72].
                    case 29:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[206];
                        break;
                    // Same offsets as case 29.
                    case 32:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[207];
                        break;
                    // Cases 34, 36, 38 and 42 share offsets. Their constants[46] and constants[77]
                    // pair matches the default case, but their constants[58] and constants[47]
                    // pairs differ from it.
                    case 34:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[208];
                        break;
                    // Same offsets as case 34.
                    case 36:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[209];
                        break;
                    // Same offsets as case 34.
                    case 38:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[210];
                        break;
                    // Same offsets as case 34.
                    case 42:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[211];
                        break;
                    case 94:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[212];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[213];
                        break;
                    case 141:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[214];
                        break;
                    case 154:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[215];
                            this.baseOffsetY = constants[72];
                        }
                        finalSpriteId = constants[216];
                        break;
                    case 156:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[217];
                        break;
                    // Cases 157, 173, 180 and 183 share offsets. They match case 1 except for
                    // mapId constants[47], where baseOffsetY is constants[140] instead of
                    // constants[197].
                    case 157:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[218];
                        break;
                    // Same offsets as case 157.
                    case 173:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[219];
                        break;
                    // Same offsets as case 157.
                    case 180:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[220];
                        break;
                    // Same offsets as case 157.
                    case 183:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[221];
                        break;
                    // Cases 186 and 189 share offsets. They are the only cases in this switch that
                    // put constants[73] or constants[74] into baseOffsetY.
                    case 186:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[223];
                        break;
                    // Same offsets as case 186.
                    case 189:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[224];
                        break;
                    // Cases 197, 199 and 206 share offsets and differ only in sprite id.
                    case 197:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[225];
                        break;
                    // Same offsets as case 197.
                    case 199:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[226];
                        break;
                    // Same offsets as case 197.
                    case 206:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[227];
                        break;
                    // Any facing without a case lands here. A new facing value uses these offsets
                    // and sprite id constants[54] until a case or a zoneE entry is added for it.
                    default:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[140];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[54];
                }
            }
        } else if (!this.dirty) {
            // Reached only when actionState differs from constants[15] and dirty is false. The
            // lookup has the same shape as the zoneE branch but uses zoneF, and its fallback
            // switch has values of its own.
            TileMap entry;
            TileMap subEntry;
            // The same short-circuit rule applies. Both the facing entry and its mapId child must
            // exist, otherwise the switch below applies.
            if ((entry = (TileMap) TileMap.zoneF.lookup(String.valueOf(this.facing3))) != null 
             && (subEntry = (TileMap) entry.children.lookup(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
                this.labelStep = subEntry.originX;
                this.baseOffsetY = subEntry.originY;
                // As in the zoneE branch, posEntry wins over the parent entry's rank, and byteMode
                // must index inside posEntry.cells.
                if (posEntry != null) {
                    finalSpriteId = posEntry.cells[this.byteMode].code;
                } else {
                    finalSpriteId = entry.rank;
                }
            } else {
                // Fallback for the non-dirty state. Its offsets and sprite ids are separate from
                // the zoneE and zoneG switches, so edits made there do not carry over here.
                switch(this.facing3) {
                    // Case 1 gives exactly the same offsets and sprite id (constants[21]) as the
                    // default case at the end of this switch. In this state, facing 1 resolves
                    // like an unlisted facing.
                    case 1:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[21];
                        break;
                    // Case 3 is the only case in this switch that uses constants[72] as
                    // baseOffsetY, for mapIds constants[46], constants[77] and constants[47].
                    case 3:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[72];
                        }
                        finalSpriteId = constants[31];
                        break;
                    // Cases 5, 7, 10, 18, 20 and 22 share offsets here. Case 22 takes its sprite
                    // id from constants[106], outside the run of indexes its neighbours use.
                    case 5:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[40];
                        break;
                    // Same offsets as case 5.
                    case 7:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[228];
                        break;
                    // Same offsets as case 5.
                    case 10:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[229];
                        break;
                    // Same offsets as case 5.
                    case 18:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[230];
                        break;
                    // Same offsets as case 5.
                    case 20:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[231];
                        break;
                    // Same offsets as case 5.
                    case 22:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[106];
                        break;
                    // Cases 29 and 32 match case 5 except for mapId constants[58], where labelStep
                    // is constants[0] instead of constants[10].
                    case 29:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[232];
                        break;
                    // Same offsets as case 29.
                    case 32:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[233];
                        break;
                    // Cases 34, 36, 38, 42 and 94 share offsets. They differ from case 29 only in
                    // the constants[47] pair, whose labelStep is constants[74].
                    case 34:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[234];
                        break;
                    // Same offsets as case 34.
                    case 36:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[235];
                        break;
                    // Same offsets as case 34.
                    case 38:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[236];
                        break;
                    // Same offsets as case 34.
                    case 42:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[237];
                        break;
                    // Same offsets as case 34, although it sits apart from them in the switch.
                    case 94:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[238];
                        break;
                    case 141:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[140];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[239];
                        break;
                    case 154:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[3];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[240];
                        break;
                    case 156:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[13];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        }
                        finalSpriteId = constants[241];
                        break;
                    // Cases 157, 173, 180 and 183 share offsets. They match case 5 except that
                    // mapIds constants[46] and constants[77] get baseOffsetY constants[10] instead
                    // of constants[73].
                    case 157:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[242];
                        break;
                    // Same offsets as case 157.
                    case 173:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[243];
                        break;
                    // Same offsets as case 157.
                    case 180:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[244];
                        break;
                    // Same offsets as case 157.
                    case 183:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[245];
                        break;
                    // Cases 186 and 189 share offsets.
                    case 186:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[246];
                        break;
                    // Identical to case 186 in every offset and in the sprite id constants[246],
                    // so facings 186 and 189 resolve the same way in this state.
                    case 189:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[246];
                        break;
                    // Cases 197 and 199 share offsets.
                    case 197:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[247];
                        break;
                    case 199:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[248];
                        break;
                    // Matches case 197 except for mapId constants[47], where labelStep is
                    // constants[199] instead of constants[74].
                    case 206:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[249];
                        break;
                    // Same offsets and sprite id as case 1 of this switch.
                    default:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[21];
                }
            }
        } else {
            // Reached only when actionState differs from constants[15] and dirty is true. Only the
            // first table differs from the zoneE branch: zoneG is tried instead of zoneE. The
            // fallback switch below resolves to the same net offsets and sprite ids as the zoneE
            // switch for every facing.
            TileMap entry;
            TileMap subEntry;
            // Keys follow the same rule as the other tables: facing3 and mapId as decimal text.
            if ((entry = (TileMap) TileMap.zoneG.lookup(String.valueOf(this.facing3))) != null 
             && (subEntry = (TileMap) entry.children.lookup(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
                this.labelStep = subEntry.originX;
                this.baseOffsetY = subEntry.originY;
                // posEntry again takes precedence over the parent entry's rank.
                if (posEntry != null) {
                    finalSpriteId = posEntry.cells[this.byteMode].code;
                } else {
                    finalSpriteId = entry.rank;
                }
            } else {
                // The net values here match the zoneE switch case for case. A value that should
                // hold in both states has to be changed in both switches.
                switch(this.facing3) {
                    case 1:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[54];
                        break;
                    case 3:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[198];
                        break;
                    // As in the zoneE switch, cases 5 through 22 share offsets and differ only in
                    // sprite id.
                    case 5:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[43];
                        break;
                    case 7:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[200];
                        break;
                    case 10:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[201];
                        break;
                    case 18:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[202];
                        break;
                    case 20:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[203];
                        break;
                    case 22:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[204];
                        break;
                    // Cases 29 and 32 share offsets, matching the zoneE switch.
                    case 29:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[206];
                        break;
                    case 32:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[207];
                        break;
                    // Cases 34, 36, 38 and 42 share offsets, matching the zoneE switch.
                    case 34:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[208];
                        break;
                    case 36:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[209];
                        break;
                    case 38:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[210];
                        break;
                    case 42:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[211];
                        break;
                    case 94:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[212];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[213];
                        break;
                    case 141:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[214];
                        break;
                    case 154:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[215];
                            this.baseOffsetY = constants[72];
                        }
                        finalSpriteId = constants[216];
                        break;
                    case 156:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[217];
                        break;
                    // Cases 157, 173, 180 and 183 share offsets, matching the zoneE switch.
                    case 157:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[218];
                        break;
                    case 173:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[219];
                        break;
                    case 180:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[220];
                        break;
                    case 183:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[221];
                        break;
                    // Cases 186 and 189 share offsets, matching the zoneE switch.
                    case 186:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[223];
                        break;
                    case 189:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[224];
                        break;
                    // Cases 197, 199 and 206 share offsets, matching the zoneE switch.
                    case 197:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[225];
                        break;
                    case 199:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[226];
                        break;
                    case 206:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[227];
                        break;
                    // Same offsets and sprite id as the zoneE default, so an unlisted facing
                    // resolves identically in both states.
                    default:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[140];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[54];
                }
            }
        }
        // Besides the returned id, labelStep and baseOffsetY stay set on this object. They reflect
        // the facing, map and state at the time of the last call.
        return finalSpriteId;
    }

	/**
	 * Draws the animation for accessorySlot at (x, y). Its phase advances only on frames where
	 * MainCanvas.frameCounter is a multiple of constants[17].
	 */
	public final void drawAccessory(ScaledGraphics graphics, int x, int y, int facing) {
        if (guard != guard) {
            int unusedCopy = guard;
        }
        Animation animation;
		// A null animation skips both the phase update and the draw. animPhase2 then stays where
		// it was until an animation is returned again.
		if ((animation = this.loadSpotAnim(this.accessorySlot, constants[0] != 0)) != null) {
			// The counter is static on MainCanvas, so every actor advances its phase on the same
			// frames. constants[17] must be non-zero, or the modulo throws ArithmeticException.
			if(MainCanvas.frameCounter % constants[17] == 0) {
				int stepCount;
				// Integer division. With a divisor of 4, 10 frames give 2 steps and 3 frames give
				// 0.
				if ((stepCount = animation.frameList.size() / constants[41]) == 0) {
					// Replaces a zero step count so the modulo below never divides by zero.
					// constants[3] must itself be non-zero.
					stepCount = constants[3];
				}

				// Adds constants[3] to the phase and wraps by stepCount, so a non-negative phase
				// stays in 0..stepCount-1. For instance, with stepCount 2 and an increment of 1
				// the phase runs 0, 1, 0. A phase left over from a longer animation is pulled back
				// into range by the same modulo on the next step: 5 becomes 0 under those numbers.
				// The byte cast keeps the result in -128..127, so results of 128 or more come back
				// negative.
				this.animPhase2 = (byte)((this.animPhase2 + constants[3]) % stepCount);
			}

			// Runs on every call, not only on frames where the phase advanced. animPhase2 is not
			// passed to this call.
			animation.draw(graphics, x, y, this.offsetX(facing), constants[0]);
		}
	}
}
