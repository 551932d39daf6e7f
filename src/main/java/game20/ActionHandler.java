package game20;

public class ActionHandler extends Agent {

    private int state;

    private static int[] slotTypes, slotKinds, slotMoves, slotTargets, slotFirst, slotCosts, slotSecond;
    private static String encodedTable, emptyLabel, clearedLabel, idleLabel;
    private static String stateName1, stateName2, stateName3, stateName4, stateName5, stateName6, defaultStateName;

    private static int guardValue, numberTable[];

    static {
        initStringConstants();
        initNumberTable();
        slotTypes = new int[numberTable[18]];
        slotTypes[numberTable[0]] = numberTable[0];
        slotTypes[numberTable[4]] = numberTable[4];
        slotTypes[numberTable[16]] = numberTable[4];
        slotTypes[numberTable[19]] = numberTable[47];
        slotTypes[numberTable[2]] = numberTable[47];
        slotTypes[numberTable[9]] = numberTable[11];
        slotTypes[numberTable[15]] = numberTable[11];
        slotKinds = new int[numberTable[18]];
        slotKinds[numberTable[0]] = numberTable[0];
        slotKinds[numberTable[4]] = numberTable[5];
        slotKinds[numberTable[16]] = numberTable[5];
        slotKinds[numberTable[19]] = numberTable[12];
        slotKinds[numberTable[2]] = numberTable[12];
        slotKinds[numberTable[9]] = numberTable[48];
        slotKinds[numberTable[15]] = numberTable[48];
        slotMoves = new int[numberTable[18]];
        slotMoves[numberTable[0]] = numberTable[0];
        slotMoves[numberTable[4]] = numberTable[0];
        slotMoves[numberTable[16]] = numberTable[4];
        slotMoves[numberTable[19]] = numberTable[0];
        slotMoves[numberTable[2]] = numberTable[4];
        slotMoves[numberTable[9]] = numberTable[0];
        slotMoves[numberTable[15]] = numberTable[4];
        slotTargets = new int[numberTable[18]];
        slotTargets[numberTable[0]] = numberTable[0];
        slotTargets[numberTable[4]] = numberTable[21];
        slotTargets[numberTable[16]] = numberTable[22];
        slotTargets[numberTable[19]] = numberTable[23];
        slotTargets[numberTable[2]] = numberTable[24];
        slotTargets[numberTable[9]] = numberTable[25];
        slotTargets[numberTable[15]] = numberTable[26];
        slotFirst = new int[numberTable[18]];
        slotFirst[numberTable[0]] = numberTable[7];
        slotFirst[numberTable[4]] = numberTable[41];
        slotFirst[numberTable[16]] = numberTable[49];
        slotFirst[numberTable[19]] = numberTable[50];
        slotFirst[numberTable[2]] = numberTable[51];
        slotFirst[numberTable[9]] = numberTable[52];
        slotFirst[numberTable[15]] = numberTable[53];
        slotCosts = new int[numberTable[18]];
        slotCosts[numberTable[0]] = numberTable[7];
        slotCosts[numberTable[4]] = numberTable[54];
        slotCosts[numberTable[16]] = numberTable[37];
        slotCosts[numberTable[19]] = numberTable[55];
        slotCosts[numberTable[2]] = numberTable[56];
        slotCosts[numberTable[9]] = numberTable[57];
        slotCosts[numberTable[15]] = numberTable[58];
        slotSecond = new int[numberTable[18]];
        slotSecond[numberTable[0]] = numberTable[7];
        slotSecond[numberTable[4]] = numberTable[59];
        slotSecond[numberTable[16]] = numberTable[60];
        slotSecond[numberTable[19]] = numberTable[61];
        slotSecond[numberTable[2]] = numberTable[62];
        slotSecond[numberTable[9]] = numberTable[63];
        slotSecond[numberTable[15]] = numberTable[64];
    }

    public ActionHandler() {
        super.reset();
        state = numberTable[0];
    }

    public ActionHandler(int setValue) {
        super.reset();
        state = setValue;
    }

    private static void initStringConstants() {
        if (guardValue != guardValue) {
        }
        byte[] enc;
        enc = new byte[]{};
        emptyLabel = decodeString179(enc);
        enc = new byte[]{};
        clearedLabel = decodeString179(enc);
        enc = new byte[]{};
        idleLabel = decodeString179(enc);
        enc = new byte[]{};
        stateName1 = decodeString179(enc);
        enc = new byte[]{};
        stateName2 = decodeString179(enc);
        enc = new byte[]{};
        stateName3 = decodeString179(enc);
        enc = new byte[]{};
        stateName4 = decodeString179(enc);
        enc = new byte[]{};
        stateName5 = decodeString179(enc);
        enc = new byte[]{};
        stateName6 = decodeString179(enc);
        enc = new byte[]{};
        defaultStateName = decodeString179(enc);
        enc = new byte[]{'Q', -120, 's', 'U', -66, '`', -32, -29, '0', -4, -25, -16, -67, 'w', -25, -39, -127, 'X', -125, -122, -114, '0', -80, -126, '`', -52, '7', '\u0018', '\u000E', -26, '\n', -37, '2', -17, -98, -12, '\u0013', -125, '=', '\u0018', -107, -37, -126, 

                '\u0016', '\u001D', -105, '\u0007', 'u', '!', -8, -29, '\u0013', '.', -112, '\u0010', -116, -128, 'l', -105, -118, '-', -57, 'w', '*', '\u0011', -56, '3', -4, -2, -96, ' ', '7', -16, '<', -89, -78, 

                -3, '7', -89, '<', 'A', -104, 'C', -68, -50, 'p', -16, -60, ' ', '\f', -9, -95, '\u000F', 'g', -105, -38, '\u001F', 'h', -109, 'u', '`', 0, -128, -103, 'u', -36, '\u0007', '\u0014', -88, 'W', -57, -86, 'X', '8', -93, 

                -91, -105, -48, 'P', -87, -122, -6, 'W', 'D', 'm', '\u001B', '7', 'z', -47, -115, -13, -43, '>', '\u0018', '`', 'y', -80, 'N', 'g', 't', '=', '/', 'g', 

                'J', '\u0001', 'a', '\u0003', '\u0005', '\u0001', 'd', '0', '\t', -27, '\u000F', 'I', -92, -51, '\'', -118, -86, 'q', -88, 'S', -25, -34, '@', 

                -64, -56, -48, '\u001C', -57, -9, -99, '\u0017', -121, -73, '5', 'x', 'c', 'e', -122, '\u0010', -112, -23, -59, 'A', 

                '\u0017', '\u0004', -83, -122, -9, -70, -111, '$', -77, -107, '~', -13, -96, -71, 'p', -108, '\'', '4', '}', '\u007F', 

                '\'', -118, -63, 'c', -61, -59, 'N', '!', 'p', 'I', -96, 'F', 'w', 'd', '\r', '\"', '\u0017', 

                'Z', '1', '\\', '\u0013', -11, '\u001E', '-', 0, '\u0019', -112, -123, -121, -108, -35, '\n', 'G', '*', 

                'a', '\u0004', '#', '%', -18, -27, -48, ')', -64, -62, -41, -60, -19, -19, -73, -6, 'Q', -37, 

                's', 'U', -66, -92, -32, -7, '0', '\u0001', -25, -12, -67, -71, -25, -54, -127, -9, '\u001B', '\'', };
        encodedTable = decodeString179(enc);
    }

    @Override
    public void handleAction(Actor actor, int x, byte y) {

        if (guardValue != guardValue) {
        }

        if (actor.actionType < numberTable[5]) {
            super.handleAction(actor, (byte) x, y);
            return;
        }
        switch (actor.actionType) {
            case 9:
                if (actor.dataSet.index != 0) {
                    if (TileMap2.cameraOffset == numberTable[6]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[6], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                if (state == 0) {
                    Config.showMessage(emptyLabel);
                    Config.selected = null;
                    break;
                }

                if (TileMap2.cameraOffset != slotTypes[state]) {
                    moveTo(slotTypes[state], numberTable[8], numberTable[7], numberTable[7]);
                    break;
                }

                World.setPhase(numberTable[9], numberTable[4], numberTable[0]);

                for (int q = numberTable[0]; q < actor.groundItems.length; q++) {
                    final Piece item;
                    if ((item = actor.groundItems[q]) != null) {
                        if (item.info.typeId == numberTable[10]
                                || item.info.typeId == numberTable[11]) {
                            PacketSender.getInstance().sendByteO(item.speed);
                        }
                    }
                }
                AppController.sleepQuietly(1000);
                final Piece slotPiece;
                if ((slotPiece = actor.slots[numberTable[4]]) != null) {
                    PacketSender.getInstance().sendByteK(slotPiece.info.typeId);
                    Sleeper.waitAndCheck2s();
                }

                World.setPhase(slotKinds[state], numberTable[4], slotMoves[state]);

                do {
                    AppController.sleepQuietly(1000);
                } while (Config.pieceAt(slotTargets[state]) == null);

                final Piece firstPiece;
                if ((firstPiece = Config.pieceAt(slotFirst[state])) != null) {
                    PacketSender.getInstance().sendByteO(firstPiece.speed);
                }

                final Piece targetPiece;
                if ((targetPiece = Config.pieceAt(slotTargets[state])) != null) {
                    PacketSender.getInstance().sendByteO(targetPiece.speed);
                }

                AppController.sleepQuietly(1000);

                World.setPhase(numberTable[2], numberTable[0], numberTable[0]);

                for (int q = numberTable[0]; q < actor.groundItems.length; q++) {
                    final Piece p;
                    if ((p = actor.groundItems[q]) != null) {
                        if (p.info.typeId < numberTable[12]
                                || p.info.typeId == numberTable[13]
                                || p.info.typeId == numberTable[3]
                                || p.info.category == numberTable[14]) {
                            PacketSender.getInstance().sendByteQ(p.speed, p.speed);
                        }
                    }
                }

                Sleeper.waitAndCheck7s();
                break;

            case 10:
                if (actor.effectSprites.index == 0) {

                    if (TileMap2.cameraOffset == numberTable[6]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[9], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[6], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                if (actor.effectSprites.index == numberTable[4]) {

                    if (TileMap2.cameraOffset == numberTable[2]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[15], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[2], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                if (actor.effectSprites.index == numberTable[16]) {

                    if (TileMap2.cameraOffset == numberTable[17]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[18], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[17], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                break;
            case 11:
                if (actor.effectSprites.index == 0) {

                    if (TileMap2.cameraOffset == numberTable[6]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[6], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                if (actor.effectSprites.index == numberTable[4]) {
                    for (int q = numberTable[0]; q < World.playerList.size(); q++) {
                        final Actor p;
                        if ((p = (Actor) World.playerList.elementAt(q)) != null) {
                            PacketSender.getInstance().sendStringF(p.displayName);
                        }
                    }
                }

                break;
            case 12:
                if (actor.effectSprites.index == 0) {

                    if (TileMap2.cameraOffset == numberTable[19]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[19], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                boolean isPlayerTarget = numberTable[0] != 0;
                int targetCode = numberTable[7];
                Piece movedPiece = null;

                if (actor.effectSprites.index == numberTable[4]) {
                    isPlayerTarget = numberTable[4] != 0;
                    int arr[] = new int[numberTable[18]];
                    arr[numberTable[0]] = numberTable[20];
                    arr[numberTable[4]] = numberTable[21];
                    arr[numberTable[16]] = numberTable[22];
                    arr[numberTable[19]] = numberTable[23];
                    arr[numberTable[2]] = numberTable[24];
                    arr[numberTable[9]] = numberTable[25];
                    arr[numberTable[15]] = numberTable[26];
                    targetCode = arr[actor.dataSet.index];
                    if ((movedPiece = actor.slots[numberTable[4]]) == null) {
                        isPlayerTarget = numberTable[0] != 0;
                        movedPiece = Config.pieceAt(targetCode);
                    }
                } else if (actor.effectSprites.index == numberTable[16]) {
                    isPlayerTarget = numberTable[4] != 0;
                    targetCode = numberTable[27];
                    if ((movedPiece = actor.slots[numberTable[5]]) == null) {
                        isPlayerTarget = numberTable[0] != 0;
                        movedPiece = Config.pieceAt(numberTable[27]);
                    }
                } else if (actor.effectSprites.index == numberTable[19]) {
                    isPlayerTarget = numberTable[4] != 0;
                    targetCode = (actor.classIndex == numberTable[4] ? numberTable[28] : numberTable[29]);
                    if ((movedPiece = actor.slots[numberTable[30]]) == null) {
                        isPlayerTarget = numberTable[0] != 0;
                        movedPiece = Config.pieceAt(targetCode);
                    }
                }

                if (movedPiece == null) {
                    if (TileMap2.cameraOffset == numberTable[2]) {
                        waitFor(targetCode);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[2], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                int pW = numberTable[0];
                int pH = numberTable[0];
                if (movedPiece.isUnmodifiable()) {
                    pW = (byte) (World.unitWidths[movedPiece.expectedCode] / numberTable[16]);
                    pH = World.unitXOffsets[movedPiece.expectedCode];
                } else if (movedPiece.hasSpecialType()) {
                    pW = (byte) (World.unitHeights[movedPiece.expectedCode] / numberTable[16]);
                    pH = World.unitYOffsets[movedPiece.expectedCode];
                } else if (movedPiece.isTypeOne()) {
                    pW = (byte) (World.unitDepths[movedPiece.expectedCode] / numberTable[16]);
                    pH = World.unitZOffsets[movedPiece.expectedCode];
                }

                if (pW << numberTable[4] > countLoadedUnits()
                        || pH << numberTable[4] > actor.energy) {
                    if (TileMap2.cameraOffset == numberTable[17]) {
                        waitFor(numberTable[4]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[17], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                if (TileMap2.cameraOffset != numberTable[10]) {
                    moveTo(numberTable[10], numberTable[8], numberTable[7], numberTable[7]);
                    break;
                }

                if (isPlayerTarget) {
                    PacketSender.getInstance().sendByteK(movedPiece.info.typeId);
                    Sleeper.waitAndCheck2s();
                }

                final int startCode = movedPiece.expectedCode;
                World.setPhase(numberTable[15], numberTable[0], numberTable[0]);
                Sleeper.waitAndCheck2s();

                World.focusedPiece = movedPiece;
                int l = numberTable[0];
                int index;
                Piece stockPiece;
                // Feed stock pieces to the focused piece until it advances or the attempts run out
                while (l < numberTable[16] && movedPiece.expectedCode == startCode) {
                    index = numberTable[0];
                    int totalW = numberTable[0];
                    World.pendingPlayers = new Piece[numberTable[31]];
                    for (int q = numberTable[0]; q < actor.groundItems.length; q++) {
                        if (totalW >= pW) {
                            break;
                        }
                        if ((stockPiece = actor.groundItems[q]) != null
                                && stockPiece.info.typeId == numberTable[1]
                                && stockPiece.info.category <= numberTable[19]) {
                            actor.groundItems[q] = null;
                            World.pendingPlayers[index++] = stockPiece;
                            totalW += World.unitWidths[stockPiece.info.category];
                        }
                    }

                    do {
                        AppController.sleepQuietly(1000);
                        PacketSender.getInstance().sendPlayersFlag(World.focusedPiece, World.pendingPlayers, numberTable[0] != 0);
                        Sleeper.waitAndCheck2s();
                    } while (World.pendingPlayers[numberTable[0]] != null);
                    l++;
                }
                World.focusedPiece = null;

                PacketSender.getInstance().sendByteO(movedPiece.speed);

                if (movedPiece.expectedCode <= startCode) {
                    break;
                }
                Sleeper.pauseFlagged2s();
                break;

            case 13:
                if (actor.effectSprites.index == 0) {

                    if (TileMap2.cameraOffset == numberTable[2]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[2], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }

                int useCode;
                if (actor.effectSprites.index == numberTable[4]) {
                    useCode = numberTable[32];
                } else if (actor.effectSprites.index == numberTable[16]) {
                    useCode = numberTable[0];
                } else {
                    useCode = numberTable[33];
                }
                if (TileMap2.cameraOffset != useCode) {

                    if (TileMap2.cameraOffset != x) {
                        moveTo(x, numberTable[8], numberTable[7], numberTable[7]);
                        break;
                    }
                    if (World.waitCounter < numberTable[12] && actor.energy >= numberTable[34] * (numberTable[12] - World.waitCounter)) {
                        World.setPhase(numberTable[19], numberTable[0], numberTable[0]);
                        PacketSender.getInstance().sendStringE(numberTable[18], numberTable[4], numberTable[12] - World.waitCounter);
                        Sleeper.pause2s();
                    } else {
                        World.setPhase(y, numberTable[0], numberTable[0]);
                        PacketSender.getInstance().sendIntPair(y, numberTable[0]);
                        TileMap2.pause();
                    }
                    break;
                }
                if (actor.health < (actor.maxHealth / numberTable[16]) && actor.health > 0) {
                    actor.useItemById(numberTable[13]);
                }
                if (actor.energyCur < (actor.frameIndex / numberTable[16]) && actor.health > 0) {
                    actor.useItemById(numberTable[3]);
                }

                final Actor player;
                if (World.playerList.size() > 0
                        && (player = (Actor) World.playerList.elementAt(numberTable[0])) != null) {
                    final Sprite3 b = AbstractTask.bounds;
                    if (TrigMath.abs(actor.tileX - player.tileX) > b.height
                            || TrigMath.abs(actor.tileY - player.tileY) > b.width) {
                        if (actor.effectSprites.index == numberTable[16]) {
                            if (!Actor.isInRange(player)) {
                                Actor.walkTo(numberTable[35], numberTable[36]);

                                AppController.sleepQuietly(500);
                                GameCanvas.instance.listener.onKeyDown(numberTable[7]);
                                AppController.sleepQuietly(250);
                                GameCanvas.instance.listener.onKeyUp(numberTable[7]);
                                AppController.sleepQuietly(500);
                                return;
                            }
                            Actor.walkTo(player.tileX < TileMap2.pixelWidth
                                    ? player.tileX : TileMap2.pixelWidth - numberTable[37], player.tileY);
                        } else {
                            Actor.walkTo(player.tileX < TileMap2.pixelWidth
                                    ? player.tileX : TileMap2.pixelWidth - numberTable[37], player.tileY);
                        }
                    }
                    AbstractTask.candidates.removeAllElements();
                    AbstractTask.chosen.removeAllElements();
                    AbstractTask.chosen.addElement(player);
                    PacketSender.getInstance().sendTwoListsWithMode(AbstractTask.candidates, AbstractTask.chosen, numberTable[4]);
                    if (System.currentTimeMillis() - b.startTime >= b.duration) {
                        b.startTime = System.currentTimeMillis();
                        b.blinking = numberTable[4] != 0;
                    }
                }
                break;

            case 14:
                Piece costPiece;
                if (actor.hitCount >= numberTable[38]) {
                    if ((costPiece = Config.pieceAt(slotCosts[actor.dataSet.index])) != null) {
                        Config.showMessage(clearedLabel);
                        PacketSender.getInstance().sendByteO(costPiece.speed);
                        AppController.sleepQuietly(1000);
                    }
                }
                if (actor.effectSprites.index == 0) {

                    if (TileMap2.cameraOffset == numberTable[39]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[39], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }
                if (actor.effectSprites.index == numberTable[4]) {

                    if (TileMap2.cameraOffset == numberTable[39]) {
                        if (Config.itemCount() > numberTable[4]) {
                            if (AppController.containsId(numberTable[40])) {
                                waitFor(numberTable[40]);
                                break;
                            }
                            faceDirection(TileMap2.direction);
                        } else {
                            Config.showMessage(idleLabel);
                            Config.selected = null;
                        }
                    }
                    moveTo(numberTable[39], super.fallback, numberTable[7], numberTable[7]);
                    break;
                }
                if (actor.effectSprites.index == numberTable[16]) {

                    if (TileMap2.cameraOffset == numberTable[41]) {
                        applyResult(numberTable[38], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                        waitFor(numberTable[42]);
                    } else {
                        moveTo(numberTable[41], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }
                break;

            case 15:
                if (actor.effectSprites.index == 0) {

                    if (TileMap2.cameraOffset == numberTable[43]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[43], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }
                if (TileMap2.cameraOffset != x) {
                    moveTo(x, numberTable[8], numberTable[7], numberTable[7]);
                    break;
                }
                World.setPhase(y, numberTable[0], numberTable[0]);
                Sleeper.pauseFlagged2s();
                AbstractTask.clearSelection();
                break;

            case 16:
                Piece secondPiece;
                if (actor.hitCount >= numberTable[44]
                        && (secondPiece = Config.pieceAt(slotSecond[actor.dataSet.index])) != null) {
                    Config.showMessage(clearedLabel);
                    PacketSender.getInstance().sendByteO(secondPiece.speed);
                    AppController.sleepQuietly(1000);
                }
                if (actor.effectSprites.index == 0) {

                    if (TileMap2.cameraOffset == numberTable[43]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[7], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[43], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }
                if (actor.effectSprites.index == numberTable[4]) {

                    if (TileMap2.cameraOffset == numberTable[43]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[14], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[43], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }
                if (actor.effectSprites.index == numberTable[16]) {

                    if (TileMap2.cameraOffset == numberTable[45]) {
                        waitFor(numberTable[7]);
                        applyResult(numberTable[46], computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                    } else {
                        moveTo(numberTable[45], numberTable[7], numberTable[7], numberTable[7]);
                    }
                    break;
                }
                break;
        }
    }

    private static int countLoadedUnits() {
        if (guardValue != guardValue) {
        }
        final Piece[] items = Actor.getLocalPlayer().groundItems;
        int loaded = numberTable[0];
        for (int q = numberTable[0]; q < items.length; q++) {
            final Piece piece;
            if ((piece = items[q]) != null) {
                if (piece.info.typeId == numberTable[1]) {
                    if (piece.info.category <= numberTable[2]) {
                        loaded += World.unitWidths[piece.info.category];
                    }
                }
            }
        }
        return loaded;
    }

    @Override
    public String toString() {

        if (guardValue != guardValue) {
        }

        switch (state) {
            case 1: {
                return stateName1;
            }
            case 2: {
                return stateName2;
            }
            case 3: {
                return stateName3;
            }
            case 4: {
                return stateName4;
            }
            case 5: {
                return stateName5;
            }
            case 6: {
                return stateName6;
            }
            default: {
                return defaultStateName;
            }
        }
    }

    @Override
    public boolean isActive(Actor actor) {

        if (guardValue != guardValue) {
        }

        if (actor.actionType >= numberTable[3]) {
            return numberTable[4] != 0;
        }
        return numberTable[0] != 0;
    }

    // Packs every four characters of the decoded table into one int
    private static void initNumberTable() {
        if (guardValue != guardValue) {
        }
        final String tr = encodedTable;
        final int count = tr.length() / 4;
        numberTable = new int[count];
        for (int index = 0; index < count; index++) {
            numberTable[index] = tr.charAt(index * 4) << 24
                    | tr.charAt(index * 4 + 1) << 16
                    | tr.charAt(index * 4 + 2) << 8
                    | tr.charAt(index * 4 + 3);
        }
    }

    // Decodes the data; the last two bytes hold a checksum, and a mismatch yields an empty string
    private static String decodeString179(byte[] data) {
        if (guardValue != guardValue) {
        }
        final int len = data.length - 2;
        final byte[] raw = new byte[len];
        final byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            raw[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (raw[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /** Turns the next action towards the given direction. */
    private void faceDirection(int direction) {
        targetDirection = direction;
    }
}
