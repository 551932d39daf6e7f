/*
 * Walks to a fixed tile, then repeats a round: send the unit list, wait up to 10 seconds for
 * readiness, pause 2 seconds, start the game and wait up to 10 seconds for it to end. Progress is
 * kept in the instance field state, and done is raised or cleared as the steps change. scan moves
 * close to one found object, then sends the x position of each of the actor's groups that passes
 * the ID filter.
 */
package game11;

public class ScanTask extends Task {
    private static String CYCLE_MESSAGE;
    private static String DESCRIPTION;
    private static String CONSTANTS_DATA;

    private final int startX;
    private final int startY;
    /**
     * Declared volatile, so a write here is visible to other threads that read it.
     */
    public volatile boolean done = constants[0] != 0;
    private int state = constants[0]; // 0 - идём к точке, 1 - основной цикл, 2 - сканируем
    private int retries = constants[0];

    private static int[] constants;

    /**
     * Each int takes four chars, shifted by 24, 16, 8 and 0; leftover chars past a multiple of
     * four are dropped.
     */
    private static void initConstants() {
        // Каждые четыре символа строки дают одно число
        String s = CONSTANTS_DATA;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        // CONSTANTS_DATA is set by initStrings, so this order is required.
        initStrings();
        initConstants();
    }

    public ScanTask(int x, int y) {
        super.init();
        this.startX = x;
        this.startY = y;
        // The inherited target coordinates are set to the start tile.
        this.targetX = x;
        this.targetY = y;
    }

    @Override
    protected void tick() {
        if (shouldAbort(Actor.getInstance())) {
            setFinished(constants[0] != 0);
            return;
        }

        switch (state) {
            case 0:
                approachStart();
                break;
            case 1:
                runCycle();
                break;
            case 2:
                scan();
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return DESCRIPTION;
    }

    private void approachStart() {
        if (TileMap.animState == startX && TileMap.mode == startY) {
            state = constants[2];
        } else {
            navigate(startX, startY, constants[1], constants[1]);
        }
    }

    private void runCycle() {
        // Leaving the start tile sends the task back to the approach step.
        if (TileMap.animState != startX || TileMap.mode != startY) {
            state = constants[0];
        } else {
            // An inactive game makes this tick return, and the round is tried again on the next
            // tick.
            if (!Game.active) return;
            Game.state().phase = constants[0];
            // A fresh array of constants[3] slots is created and passed to sendIntUnits.
            Game.epochCounter = new Post[constants[3]];
            // Отправить список юнитов
            ServerCommands.getInstance().sendIntUnits(constants[0], Game.epochCounter);

            Game.state().stage = constants[2];
            // Ждём готовности не дольше 10 секунд
            long th = System.currentTimeMillis();
            while (Game.state().ready != constants[2]) {
                GameRuntime.sleepFor(100L);
                if (!Game.active) return;
                // On timeout the method returns without changing state, so the next tick repeats
                // the round from the start.
                if (System.currentTimeMillis() - th > 10000L) {
                    return;
                }
            }

            // Пауза 2 секунды
            long delst = System.currentTimeMillis();
            while (System.currentTimeMillis() - delst < 2000L) {
                GameRuntime.sleepFor(100L);
                if (!Game.active) return;
            }

            ServerCommands.getInstance().sendStartGame();
            Game.state().stage = constants[4];
            long thh = System.currentTimeMillis();
            // Polls every 100 ms until Game.active turns false or 10 seconds pass.
            while (Game.active) {
                GameRuntime.sleepFor(100L);
                if (System.currentTimeMillis() - thh > 10000L) {
                    break;
                }
            }
            // A game still running after the wait counts as no completed round.
            if (Game.active) {
                return;
            }

            retries += constants[2];
            // With retries at 3 the message is CYCLE_MESSAGE followed by "3)".
            Bot.log(new StringBuilder(CYCLE_MESSAGE).append(retries).append(")").toString());

            // Only when Settings.muted is set does the task mark itself done and leave the cycle,
            // moving to state constants[4].
            if (Settings.muted) {
                done = constants[2] != 0;
                state = constants[4];
            }
        }
    }

    private void scan() {
        // Away from the start tile, done is cleared and the task walks back.
        if (TileMap.animState != startX || TileMap.mode != startY) {
            done = constants[0] != 0;
            state = constants[0];
        } else {
            if (TileMap.isSpecialTile(TileMap.animState) || TileMap.isRouteNode(TileMap.animState)) {
                // Подходим к объекту, если он слишком далеко
                if (Game.find(constants[5]) != null &&
                        (Math.abs(Game.find(constants[5]).posX - Actor.getInstance().posX) > constants[6] ||
                                Math.abs(Game.find(constants[5]).posY - Actor.getInstance().posY) > constants[6])
                )
                    {
                    // Game.find is called again for each coordinate; the method returns so the
                    // closer look happens on a later tick.
                    Actor.scrollTo(Game.find(constants[5]).posX, Game.find(constants[5]).posY);
                        return;
                }

                Game.state().setStep(constants[7]);

                int[] ids = Settings.getSecondaryIds();
                // Groups are sent only when Bot.count() is positive; null slots are skipped.
                if (Bot.count() > 0) {
                    Post[] us = Actor.getInstance().groups;
                    for (int i = constants[0]; i < us.length; i++) {
                        Post u = us[i];
                        if (u != null) {
                            // An empty ID list lets every group through; each send is followed by
                            // a 10 ms pause.
                            if (ids.length == 0 || contains(u.info.itemId, ids)) {
                                ServerCommands.getInstance().sendFooter(String.valueOf(u.posX));
                                GameRuntime.sleepFor(10L);
                            }
                        }
                    }
                }

                // One second passes after the sends before the step is reset.
                GameRuntime.sleepFor(1000L);

                done = constants[0] != 0;
                state = constants[2];
            } else {
                done = constants[0] != 0;
                state = constants[2];
            }
        }
    }

    private static void initStrings() {
        CYCLE_MESSAGE = decodeString(new byte[]{});
        DESCRIPTION = decodeString(new byte[]{});
        CONSTANTS_DATA = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] d) {
        int len = d.length - 2;
        byte[] data = new byte[len];
        byte[] ck = new byte[]{};

        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ((((d[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (ck[(i * 7 + 3) & 0xF] & 0xFF)) - (ck[i & 0xF] & 0xFF));
        }

        // Последние два байта - контрольная сумма
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expectedCs = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (cs != expectedCs) {
            return "";
        }
        try {
            return new String(data, 0, data.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static boolean contains(int i, int[] is) {
        // Linear search returning true on the first equal entry and false if none match, including
        // for an empty array.
        for (int k = constants[0]; k < is.length; k++) {
            if (is[k] == i) return constants[2] != 0;
        }
        return constants[0] != 0;
    }

}
