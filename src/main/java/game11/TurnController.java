/*
 * Drives a scripted sequence for the current Actor, branching on actor.phase and then on
 * actor.effectLayer.step. Each tick, onTick first checks for completion via checkState. It then
 * either ends the task, runs a fallback when there is no effect layer or the step list is nearly
 * used up, or hands the current row and column to process. Most steps in process follow one of two
 * patterns. The first sends a server command for the column and then waits. The second checks
 * whether TileMap.animState already equals a target, calling setMode and attach if so, and
 * requesting that state otherwise so that a later tick retries the step. Every constant comes from
 * the numbers table, which the static initializer unpacks from a decoded string, so any index used
 * here must stay below that table's length.
 */
package game11;

public class TurnController extends Task
{
    private static String displayName;
    private static String finishedText;
    private static String targetSpriteName;
    private static int[] numbers;
    private static int opaqueValue;
    private static String packedNumbers;

    /**
     * The new task starts from the state that reset establishes.
     */
    public TurnController() {
        super.reset();
    }

    /**
     * The result is chosen by whether the actor's phase has reached numbers[0]. It is then read
     * from the table as numbers[1] != 0 or numbers[2] != 0. onTick treats true as the end of the
     * whole sequence.
     */
    public boolean checkState(final Actor e) {
        if (opaqueValue != opaqueValue) {
        }
        return (e.phase >= TurnController.numbers[0]) ? (TurnController.numbers[1] != 0) : (TurnController.numbers[2] != 0);
    }

    /**
     * In process, n is a row that phases 7 and 8 pass to request. b is a column used for setTile,
     * for the three-byte commands and as the index into AnimatedTile.tileInfos. Each call handles
     * at most one step and returns. A step that no branch matches falls to break and does nothing.
     */
    public void process(final Actor actor, final int n, final byte b) {
        if (opaqueValue != opaqueValue) {
        }
        // The case labels are the literal phases 0 to 8, and any other phase is ignored.
        switch (actor.phase) {
            case 1: {
                // Phase 1 sends one three-byte command for column b per step, varying only the
                // second byte, and waits after each. Step 0 also sets the tile before sending.
                if (actor.effectLayer.step == 0) {
                    Level2.setTile(b, TurnController.numbers[2], TurnController.numbers[2]);
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[1]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[2], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[4]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[5]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[4], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[6]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[2], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                break;
            }
            case 2: {
                if (actor.effectLayer.step == 0) {
                    // The scan starts at index numbers[2] and stops at the first non-null Post
                    // whose info.kind equals numbers[7]. It sends that post's posX as text. If
                    // nothing matches, nothing is sent, but the wait still happens.
                    for (int i = TurnController.numbers[2]; i < actor.groups.length; ++i) {
                        final Post post = actor.groups[i];
                        if (post != null && post.info.kind == TurnController.numbers[7]) {
                            ServerCommands.getInstance().sendFlag(String.valueOf(post.posX));
                            break;
                        }
                    }
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[1]) {
                    // If TileMap is already in the target state, setMode and attach run. Otherwise
                    // the state is requested and the step is left unchanged, so the same branch
                    // runs again on a later tick.
                    if (TileMap.animState == TurnController.numbers[8]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[2], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[8], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                break;
            }
            case 3: {
                if (actor.effectLayer.step == 0) {
                    // The 2000 ms pause comes before the tile selection and the unit action, so
                    // both are issued only after it.
                    GameRuntime.sleepFor(2000L);
                    Level2.setTile(TurnController.numbers[6], TurnController.numbers[2], TurnController.numbers[2]);
                    ServerCommands.getInstance().sendUnitAction(TurnController.numbers[0], TurnController.numbers[2], TurnController.numbers[5]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[1]) {
                    // This is the same first-match scan as in phase 2, but it looks for kind
                    // numbers[9].
                    for (int j = TurnController.numbers[2]; j < actor.groups.length; ++j) {
                        final Post post = actor.groups[j];
                        if (post != null && post.info.kind == TurnController.numbers[9]) {
                            ServerCommands.getInstance().sendFlag(String.valueOf(post.posX));
                            break;
                        }
                    }
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                // Both remaining phase-3 steps wait for state numbers[9]. They differ only in the
                // first argument passed to attach.
                if (actor.effectLayer.step == TurnController.numbers[4]) {
                    if (TileMap.animState == TurnController.numbers[9]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[1], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[9], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[5]) {
                    if (TileMap.animState == TurnController.numbers[9]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[4], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[9], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                break;
            }
            case 4: {
                if (actor.effectLayer.step == 0) {
                    // Phase 4 uses state numbers[10] for its first two steps and numbers[9] for
                    // its third. Each step passes a different mode and attach value.
                    if (TileMap.animState == TurnController.numbers[10]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[3], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[10], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[1]) {
                    if (TileMap.animState == TurnController.numbers[10]) {
                        this.setMode(TurnController.numbers[11]);
                        this.attach(TurnController.numbers[5], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[10], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[4]) {
                    if (TileMap.animState == TurnController.numbers[9]) {
                        this.setMode(TurnController.numbers[12]);
                        this.attach(TurnController.numbers[6], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[9], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                break;
            }
            case 5: {
                if (actor.effectLayer.step == 0) {
                    // Phase 5 waits for state numbers[13] in both of its steps.
                    if (TileMap.animState == TurnController.numbers[13]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[5], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[13], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[1]) {
                    if (TileMap.animState == TurnController.numbers[13]) {
                        this.setMode(TurnController.numbers[14]);
                        this.attach(TurnController.numbers[15], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[13], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                break;
            }
            case 6: {
                if (actor.effectLayer.step == 0) {
                    if (TileMap.animState == TurnController.numbers[16]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[3], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[16], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[1]) {
                    // These phase-6 steps issue a request each without checking animState and
                    // pause 500 ms after it. They rely on the step advancing elsewhere between
                    // ticks.
                    this.request(TurnController.numbers[4], TurnController.numbers[17], TurnController.numbers[3], TurnController.numbers[3]);
                    GameRuntime.sleepFor(500L);
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[4]) {
                    this.request(TurnController.numbers[18], TurnController.numbers[17], TurnController.numbers[3], TurnController.numbers[3]);
                    GameRuntime.sleepFor(500L);
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[5]) {
                    this.request(TurnController.numbers[16], TurnController.numbers[17], TurnController.numbers[3], TurnController.numbers[3]);
                    GameRuntime.sleepFor(500L);
                    return;
                }
                break;
            }
            case 7: {
                if (actor.effectLayer.step == 0) {
                    if (TileMap.animState == TurnController.numbers[18]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[3], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[18], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[1]) {
                    // In phase 7, the first step after the state check requests row n and selects
                    // column b in the same tick, then sends the first command.
                    this.request(n, TurnController.numbers[17], TurnController.numbers[3], TurnController.numbers[3]);
                    Level2.setTile(b, TurnController.numbers[2], TurnController.numbers[2]);
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[4]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[2], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[5]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[6]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                // The remaining phase-7 steps each send one three-byte command for column b, with
                // the second byte drawn from numbers[1], numbers[2] or numbers[4]. Steps
                // numbers[20] and numbers[24] also set the tile first.
                if (actor.effectLayer.step == TurnController.numbers[19]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[4], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[20]) {
                    Level2.setTile(b, TurnController.numbers[2], TurnController.numbers[2]);
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[4], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[21]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[2], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[22]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[4], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                // This step value is the same table entry that checkState uses as its phase
                // threshold.
                if (actor.effectLayer.step == TurnController.numbers[0]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[4], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[23]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[24]) {
                    Level2.setTile(b, TurnController.numbers[2], TurnController.numbers[2]);
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[2], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[25]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[26]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[4], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[27]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[4], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                if (actor.effectLayer.step == TurnController.numbers[28]) {
                    ServerCommands.getInstance().sendThreeBytes(b, TurnController.numbers[1], TurnController.numbers[3]);
                    WaitHelper.waitTwoSecondsFlagged();
                    return;
                }
                break;
            }
            case 8: {
                if (actor.effectLayer.step == 0) {
                    if (TileMap.animState == TurnController.numbers[16]) {
                        this.setMode(TurnController.numbers[3]);
                        this.attach(TurnController.numbers[3], TurnController.numbers[1]);
                    }
                    else {
                        this.request(TurnController.numbers[16], TurnController.numbers[3], TurnController.numbers[3], TurnController.numbers[3]);
                    }
                    return;
                }
                // Every phase-8 step other than 0 requests row n and resets column b. It then
                // looks for the sprite entry whose element at numbers[2] equals targetSpriteName.
                // On the first match it sets that tile, waits and pauses 1000 ms. With no match,
                // the call ends without setting any tile.
                this.request(n, TurnController.numbers[17], TurnController.numbers[3], TurnController.numbers[3]);
                Level2.reset(b);
                final TileInfo tileInfo = AnimatedTile.tileInfos[b];
                for (int k = TurnController.numbers[2]; k < tileInfo.spriteNames.length; ++k) {
                    if (tileInfo.spriteNames[k][TurnController.numbers[2]].equals(TurnController.targetSpriteName)) {
                        Level2.setTile(b, k, TurnController.numbers[2]);
                        WaitHelper.waitTwoSecondsFlagged();
                        GameRuntime.sleepFor(1000L);
                        return;
                    }
                }
                break;
            }
            case 0: {
                // Phase 0 runs the same sprite search as phase 8 but without the request or the
                // reset. It returns whether or not a match is found.
                final TileInfo tileInfo3 = AnimatedTile.tileInfos[b];
                for (int l = TurnController.numbers[2]; l < tileInfo3.spriteNames.length; ++l) {
                    if (tileInfo3.spriteNames[l][TurnController.numbers[2]].equals(TurnController.targetSpriteName)) {
                        Level2.setTile(b, l, TurnController.numbers[2]);
                        WaitHelper.waitTwoSecondsFlagged();
                        return;
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    // Decodes a protected string; yields empty text when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        final int length = data.length - 2;
        final byte[] plain = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // As in StatusLabel, the hash is kept to 16 bits and compared with the last two data
            // bytes read big-endian.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    @Override
    protected void onTick() {
        if (opaqueValue != opaqueValue) {
        }
        final Actor instance = Actor.getInstance();
        // On completion, finishedText is passed to Settings2.names and Settings2.spriteSheet is
        // cleared. The method then returns before the row and column are even read.
        if (this.checkState(instance)) {
            Settings2.names(TurnController.finishedText);
            Settings2.spriteSheet = null;
            return;
        }
        // The row and column are read once per tick. The same values feed the fallback branches
        // and process.
        final byte currentRow = Level2.currentRow();
        final byte currentCol = Level2.currentCol();
        if (this.canContinue(instance)) {
            // If the actor can continue, the task is marked done with the flag numbers[2] != 0 and
            // nothing else runs.
            this.setDone(TurnController.numbers[2] != 0);
        }
        else if (instance.effectLayer == null) {
            // With no effect layer, the current row is requested until TileMap.animState reaches
            // it. After that the column is selected and a command is sent, and defaultFrame is set
            // to numbers[3].
            if (TileMap.animState != currentRow) {
                this.request(currentRow, TurnController.numbers[17], TurnController.numbers[3], TurnController.numbers[3]);
            }
            else {
                Level2.setTile(currentCol, TurnController.numbers[2], TurnController.numbers[2]);
                ServerCommands.getInstance().sendThreeBytes(currentCol, TurnController.numbers[2], TurnController.numbers[3]);
                WaitHelper.waitTwoSecondsFlagged();
                super.defaultFrame = TurnController.numbers[3];
            }
        }
        else if (instance.effectLayer.step >= instance.effectLayer.stepList.length - TurnController.numbers[1]) {
            if (TileMap.animState != currentRow) {
                this.request(currentRow, TurnController.numbers[17], TurnController.numbers[3], TurnController.numbers[3]);
            }
            else {
                Level2.setTile(currentCol, TurnController.numbers[2], TurnController.numbers[2]);
                ServerCommands.getInstance().sendThreeBytes(currentCol, TurnController.numbers[2], TurnController.numbers[3]);
                WaitHelper.waitTwoSecondsFlagged();
                super.defaultFrame = TurnController.numbers[3];
            }
        }
        else {
            // Only a step below that limit reaches process, so process never sees a null
            // effectLayer.
            this.process(instance, currentRow, currentCol);
        }
    }

    @Override
    public String toString() {
        if (opaqueValue != opaqueValue) {
        }
        // The name shown for this task is decoded once, in the static initializer.
        return TurnController.displayName;
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
        if (opaqueValue != opaqueValue) {
        }
        final String packed = packedNumbers;
        // As in StatusLabel, trailing chars that do not fill a group of four are dropped.
        final int count = packed.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            numbers[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        targetSpriteName = decode(new byte[]{});
        finishedText = decode(new byte[]{});
        displayName = decode(new byte[]{});
        // packedNumbers is assigned here, and initNumbers reads it afterwards.
        packedNumbers = decode(new byte[]{});
    }

    static {
        // The strings must be decoded before initNumbers runs, because that method unpacks
        // packedNumbers.
        initStrings();
        initNumbers();
    }
}
