package game14;

public class ActionHandler extends Task {
    private static String label;
    private static String readyMessage;
    private static String frameKey;
    private static int[] values;
    private static int guard;
    private static String valueSource;

    public ActionHandler() { super.reset(); }

    @Override public String toString() { return label; }

    public boolean isReady(Unit unit) {
        return unit.mode >= values[0] ? (values[1] != 0) : (values[2] != 0);
    }

    @Override protected void onUpdate() {
        Unit unit = Unit.getInstance();
        if (!isReady(unit)) {
            byte direction = World.getActive();
            byte next_direction = World.getNext();
            if (isBlocked(unit)) setPaused(values[2] != 0);
            else
                if (unit.hitbox == null) {
                    if (TileMap.animState != direction) queueAction(direction, values[17], values[3], values[3]);
                    else {
                        World.setCell(next_direction, values[2], values[2]);
                        ServerSender.getInstance().sendThreeBytes(next_direction, values[2], values[3]);
                        ThreadPauser.pauseSettle();
                        defaultFrame = values[3];
                    }
                } else
                    if (unit.hitbox.phase >= unit.hitbox.steps.length - values[1]) {
                        if (TileMap.animState != direction) queueAction(direction, values[17], values[3], values[3]);
                        else {
                            World.setCell(next_direction, values[2], values[2]);
                            ServerSender.getInstance().sendThreeBytes(next_direction, values[2], values[3]);
                            ThreadPauser.pauseSettle();
                            defaultFrame = values[3];
                        }
                    } else dispatch(unit, direction, next_direction);
        } else {
            Settings2.names(readyMessage);
            Settings2.spriteSheet = null;
        }
    }

    public void dispatch(Unit unit, int direction, byte next_direction) {
        if (guard != guard) {
        }
        switch (unit.mode) {

            case 0: {
                SpriteInfo info = AnimatedCell.infos[next_direction];
                for(int i = values[2]; i < info.frames.length; ++i) {
                    if(info.frames[i][values[2]].equals(frameKey)) {
                        World.setCell(next_direction, i, values[2]);
                        ThreadPauser.pauseSettle();
                        break;
                    }
                }
                break;
            }

            case 1:
                if(unit.hitbox.phase == 0) {
                    World.setCell(next_direction, values[2], values[2]);
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                } else if(unit.hitbox.phase == values[1]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[2], values[3]);
                    ThreadPauser.pauseSettle();
                } else if(unit.hitbox.phase == values[4]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                } else if(unit.hitbox.phase == values[5]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[4], values[3]);
                    ThreadPauser.pauseSettle();
                } else if(unit.hitbox.phase == values[6]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[2], values[3]);
                    ThreadPauser.pauseSettle();
                }
                break;
            case 2:
                if(unit.hitbox.phase == 0) {
                    Unit2 item;
                    for(int i = values[2]; i < unit.items.length; ++i) {
                        item = unit.items[i];
                        if(item != null && item.def.kind == values[7]) {
                            ServerSender.getInstance().sendByteO(item.priority);
                            break;
                        }
                    }
                    ThreadPauser.pauseSettle();
                } else if(unit.hitbox.phase == values[1]) {
                    if(TileMap.animState == values[8])
                    { prepare(values[3]); queueAttachment(values[2], values[1]); }
                    else queueAction(values[8], values[3], values[3], values[3]);
                }
                break;
            case 3:
                if(unit.hitbox.phase == 0) {
                    RuntimeState.sleepQuietly(2000L);
                    World.setCell(values[6], values[2], values[2]);
                    ServerSender.getInstance().sendIntsE(values[0], values[2], values[5]);
                    ThreadPauser.pauseSettle();
                } else if(unit.hitbox.phase == values[1]) {
                    Unit2 item;
                    for(int i = values[2]; i < unit.items.length; ++i) {
                        item = unit.items[i];
                        if(item != null && item.def.kind == values[9]) {
                            ServerSender.getInstance().sendByteO(item.priority);
                            break;
                        }
                    }
                    ThreadPauser.pauseSettle();
                } else if(unit.hitbox.phase == values[4]) {
                    if(TileMap.animState == values[9])
                    { prepare(values[3]); queueAttachment(values[1], values[1]); }
                    else queueAction(values[9], values[3], values[3], values[3]);
                } else if(unit.hitbox.phase == values[5]) {
                    if(TileMap.animState == values[9])
                    { prepare(values[3]); queueAttachment(values[4], values[1]); }
                    else queueAction(values[9], values[3], values[3], values[3]);
                }
                break;
            case 4:
                if(unit.hitbox.phase == 0) {
                    if(TileMap.animState == values[10])
                    { prepare(values[3]); queueAttachment(values[3], values[1]); }
                    else queueAction(values[10], values[3], values[3], values[3]);
                } else if(unit.hitbox.phase == values[1]) {
                    if(TileMap.animState == values[10])
                    { prepare(values[11]); queueAttachment(values[5], values[1]); }
                    else queueAction(values[10], values[3], values[3], values[3]);
                } else if(unit.hitbox.phase == values[4]) {
                    if(TileMap.animState == values[9])
                    { prepare(values[12]); queueAttachment(values[6], values[1]); }
                    else queueAction(values[9], values[3], values[3], values[3]);
                }
                break;
            case 5:
                if(unit.hitbox.phase == 0) {
                    if(TileMap.animState == values[13])
                    { prepare(values[3]); queueAttachment(values[5], values[1]); }
                    else queueAction(values[13], values[3], values[3], values[3]);
                } else if(unit.hitbox.phase == values[1]) {
                    if(TileMap.animState == values[13])
                    { prepare(values[14]); queueAttachment(values[15], values[1]); }
                    else queueAction(values[13], values[3], values[3], values[3]);
                }
                break;
            case 6:
                if(unit.hitbox.phase == 0) {
                    if(TileMap.animState == values[16])
                    { prepare(values[3]); queueAttachment(values[3], values[1]); }
                    else queueAction(values[16], values[3], values[3], values[3]);
                    break;

                } else if(unit.hitbox.phase == values[1]) {
                    queueAction(values[4], values[17], values[3], values[3]);
                    RuntimeState.sleepQuietly(500L);
                    break;

                } else if(unit.hitbox.phase == values[4]) {
                    queueAction(values[18], values[17], values[3], values[3]);
                    RuntimeState.sleepQuietly(500L);
                    break;

                } else if(unit.hitbox.phase == values[5]) {
                    queueAction(values[16], values[17], values[3], values[3]);
                    RuntimeState.sleepQuietly(500L);
                    break;

                } else break;
            case 7:
                if(unit.hitbox.phase == 0) {
                    if(TileMap.animState == values[18])
                    { prepare(values[3]); queueAttachment(values[3], values[1]); }
                    else queueAction(values[18], values[3], values[3], values[3]);
                    break;

                } else if(unit.hitbox.phase == values[1]) {
                    queueAction(direction, values[17], values[3], values[3]);
                    World.setCell(next_direction, values[2], values[2]);
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[4]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[2], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[5]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[6]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[19]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[4], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[20]) {
                    World.setCell(next_direction, values[2], values[2]);
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[4], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[21]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[2], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[22]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[4], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[0]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[4], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[23]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[24]) {
                    World.setCell(next_direction, values[2], values[2]);
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[2], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[25]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[26]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[4], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[27]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[4], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else if(unit.hitbox.phase == values[28]) {
                    ServerSender.getInstance().sendThreeBytes(next_direction, values[1], values[3]);
                    ThreadPauser.pauseSettle();
                    break;

                } else break;
            case 8:
                if(unit.hitbox.phase == 0) {
                    if(TileMap.animState == values[16])
                    { prepare(values[3]); queueAttachment(values[3], values[1]); }
                    else queueAction(values[16], values[3], values[3], values[3]);
                } else {
                    queueAction(direction, values[17], values[3], values[3]);
                    World.resetSlot(next_direction);
                    SpriteInfo info = AnimatedCell.infos[next_direction];
                    int i;
                    for(i = values[2]; i < info.frames.length; ++i) {
                        if(info.frames[i][values[2]].equals(frameKey)) {
                            World.setCell(next_direction, i, values[2]);
                            ThreadPauser.pauseSettle();
                            RuntimeState.sleepQuietly(1000L);
                            break;
                        }
                    }
                }
                break;
        }
    }

    static {
        initStrings();
        initConstants();
    }

    // Packs every four characters of the source string into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = valueSource;
        values = new int[s.length() / 4];
        for (int i = 0; i < values.length; ++i) {
            values[i] = (s.charAt(i * 4) << 24)     |
                   (s.charAt(i * 4 + 1) << 16) |
                   (s.charAt(i * 4 + 2) << 8)  |
                   (s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        frameKey = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        readyMessage = decodeString(new byte[]{});
        valueSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] in) {
        if (guard != guard) {
        }
        int len = in.length - 2, checksum = 0;
        byte[] decoded = new byte[len];
        byte[] k = new byte[] { };
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (
                    (in[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 0x0F] & 0xFF) - (k[i & 0x0F] & 0xFF) & 0xFF
            );
        }
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((in[len] & 0xFF) << 8 | in[len + 1] & 0xFF)) return "";
        try { return new String(decoded, 0, len, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

}
