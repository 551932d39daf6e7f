package game21;

/**
 * Bot that works through the current task record.
 *
 * <p>On a special tile it either starts the task, fights once the task is
 * complete, or collects while it is not. Elsewhere it walks to the task's
 * node and routes toward the task's target there. When nothing can be done
 * it marks itself for a refresh and returns to its default position.
 */
final public class AutoBot extends BotTask
{
    /** Score as last reported by the server, see {@link #parseScore}. */
    private static int score;

    /**
     * When set, the next status update on the task's node is also shown as a
     * popup; cleared after use.
     */
    public static boolean logged;

    /** Current task record, looked up again on every tick. */
    private ItemRecord task;

    private int state = AutoBot.numTable[0];

    /**
     * When true, {@link #shouldWait()} handles the tick instead of
     * {@link #update()}: it is cleared on a special tile, triggers
     * {@link #retreatHome()} on a blocking tile, and otherwise skips the turn.
     */
    private boolean needsRefresh;

    /** Binds the task's node as goal, or falls back to the defaults. */
    @Override
    public final void prepare()
    {
        task = Unit.findGroupById(AutoBot.numTable[1]);
        // Only an unfinished task on an ordinary tile is bound directly.
        if (!TileMap.isBlockingTile(TileMap.currentNode) && !TileMap.isSpecialTile(TileMap.currentNode)
                && task != null && task.score < task.index)
        {   // Bind the target.
            bindTask();
        }
        else
        {
            needsRefresh = AutoBot.numTable[3] != 0;
            applyDefaults();   // no pre-binding - update() decides intent
        }
    }

    /**
     * Marks the bot for a refresh and resets the goal to the defaults.
     */
    public final void resetFlags()
    {
        needsRefresh = AutoBot.numTable[3] != 0;
        applyDefaults();
    }

    /**
     * Resets the goal to the defaults and moves toward the default state
     * position.
     */
    private void retreatHome()
    {
        applyDefaults();
        travelTo(state, AutoBot.numTable[6], AutoBot.numTable[7], AutoBot.numTable[7]);
    }

    /**
     * Points the goal at the task's node.
     */
    private void bindTask()
    {
        if (task != null)
        {
            goal = task.maxValue;
            goalSlot = AutoBot.numTable[6];
            goalIgnored = TileMap.isSpecialNode(task.maxValue);
        }
    }

    /**
     * Builds the keyword table used by {@link #parseScore}.
     */
    private static void initStrings()
    {
        logged = AutoBot.numTable[1] != 0;
        keywords = new String[AutoBot.numTable[2]];
        keywords[AutoBot.numTable[1]] = keyLabel;
        keywords[AutoBot.numTable[3]] = keyPrefix;
        keywords[AutoBot.numTable[4]] = keyEmpty;
    }

    /**
     * Keeps the current target while its status allows it, otherwise selects
     * the first entry of the local player's target list.
     */
    private void selectTarget()
    {
        if (BotTask.lastFoughtUnit != null && BotTask.lastFoughtUnit.info.status != AutoBot.numTable[4]
                && BotTask.lastFoughtUnit.info.status != AutoBot.numTable[8])
        {
            return;
        }
        final Unit player = Unit.getLocalPlayer();
        for (int i = AutoBot.numTable[1]; i < player.targets.size(); i++)
        {
            TimedEffect entry;
            if ((entry = (TimedEffect) player.targets.elementAt(i)) != null)
            {
                BotTask.lastFoughtUnit = entry;
                player.selectedTarget = entry;
                PacketSender.getInstance().sendTargetId(entry.info.id);
                return;
            }
        }
    }

    /**
     * Returns true when {@link #update()} must not take any action this tick.
     *
     * <p>Only acts while a refresh is pending: a special tile clears it, a
     * blocking tile retreats, anything else skips the turn.
     */
    private boolean shouldWait()
    {
        if (!needsRefresh) return AutoBot.numTable[1] != 0;
        if (TileMap.isSpecialTile(TileMap.currentNode))
        {
            needsRefresh = AutoBot.numTable[1] != 0;
            return AutoBot.numTable[1] != 0;
        }
        if (TileMap.isBlockingTile(TileMap.currentNode))
        {
            retreatHome();
            return AutoBot.numTable[3] != 0;
        }
        BotTask.stopMoving();
        AppHost.sleepQuietly(500L);
        return AutoBot.numTable[3] != 0;
    }

    private static String decodeString(byte[] encoded)
    {
        final int len = encoded.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] key = {};
        for (int idx = 0; idx < len; idx++)
        {
            decoded[idx] = (byte) (((encoded[idx] & 0xFF) ^ (idx * 13 & 0xFF) ^ (key[(idx * 7 + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int k = 0; k < len; k++) sum = (sum * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
        if (sum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) return "";
        try
        {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    private static void initEncodedStrings()
    {
        keyLabel = decodeString(new byte[]{-18, -72, 12, 91, 102, -7, 15, 69, 122, 86, 95, 118, 21, 107, 71, 50, -37, -51, -124, -3, -42, -88, 24, 36, -21, 29, 63, -88, -27, -31, 24, -124, -43, 0, -15, -69, -122, 65, 47, 39, -105, -21, -6, 37, -75, -18, -49, 12, -73, 95, 40, 0, 75, 66, 7, -68, -101, -16, 57, 13, -123, -125, 7, -11, 117, 18, -8, 34, -101, 79, 57, -20, -20, -110, -85, 4, -18, -121, 104, -14, 10, 126, -120, 77, 73, -16, 42, 112, 44});
        keyPrefix = decodeString(new byte[]{106, -115, 29, 14, 1, 15, 4, -113, -6, -117, 66, 5, 111, 78, 34, 111, 16, -123, 11, -10, -59, -87, 24, 34, 98, 108, 25, -13, 76, -32, -32, -111, -43, 0, -97, 104, -22, 87, 47, 39, -109, -21, -47, 16});
        keyEmpty = decodeString(new byte[] {});
        progressSep = decodeString(new byte[] {});
        msgCollect = decodeString(new byte[] {});
        scoreSuffix = decodeString(new byte[] {});
        msgNoFood = decodeString(new byte[] {});
        msgAttack = decodeString(new byte[] {});
        msgLowHp = decodeString(new byte[] {});
        msgFight = decodeString(new byte[] {});
        msgStatus = decodeString(new byte[] {});
        msgStuck = decodeString(new byte[] {});
        logPrefix = decodeString(new byte[] {});
        scorePrefix = decodeString(new byte[]{-107, 102, 76, 89, 102, -39, 0, 85, -69, 46, -89, 113, 21, 57, -105, 10, -39, -51, -128, 31, -16, -20, -86, 27, 42, 105, -105, -5, 101, -20, -50, 63, -60, -37});
        keyTable = decodeString(new byte[] {});
    }

    private void applyDefaults()
    {
        state = AutoBot.numTable[0];
        goal = state;
        goalSlot = AutoBot.numTable[6];
        goalIgnored = AutoBot.numTable[1] != 0;
    }

    /**
     * Resets score, task and goal and reinitializes the base task.
     */
    public final void restore()
    {
        score = AutoBot.numTable[1];
        super.init();
        state = AutoBot.numTable[0];
        task = Unit.findGroupById(AutoBot.numTable[1]);
        needsRefresh = AutoBot.numTable[3] != 0;
        applyDefaults();
    }

    /**
     * Updates {@link #score} from a server line: the marker line sets a
     * preset value and notifies the pacer, a line with the score prefix sets
     * the number that follows it.
     */
    public static void parseScore(final String line)
    {
        if (line.equals(keywords[AutoBot.numTable[1]]))
        {
            score = AutoBot.numTable[5];
            Pacer.notifyBvFlagged();
        } else
        {
            int pos, end;
            if ((pos = line.indexOf(keywords[AutoBot.numTable[3]])) >= 0
                    && (end = line.indexOf(keywords[AutoBot.numTable[4]], pos += keywords[AutoBot.numTable[3]].length())) >= 0)
            {
                final String value = line.substring(pos, end).trim();
                try
                {
                    score = Integer.parseInt(value);
                } catch (NumberFormatException ex)
                {
                }
            }
        }
    }

    /**
     * Status line shown in the UI during the auto-bot phase.
     */
    @Override
    public final String toString()
    {
        return new StringBuilder(scorePrefix).append(score).append(scoreSuffix).toString();
    }

    /**
     * One control step.
     *
     * <p>Evaluated in this order every tick:
     * <ol>
     *   <li>Score above the limit - dismiss.</li>
     *   <li>Finished - end the task.</li>
     *   <li>Pending refresh - see {@link #shouldWait()}.</li>
     *   <li>Completed task away from a special tile - mark for refresh.</li>
     *   <li>Special tile: start the task if there is none, fight if it is
     *       complete, otherwise collect and move to the task's node.</li>
     *   <li>On the task's node: route toward the task's target.</li>
     *   <li>Task elsewhere: move to its node.</li>
     *   <li>No task: mark for refresh and retreat.</li>
     * </ol>
     */
    @Override
    public final void update() {
        // Stop once the score passes the limit.
        if (score > AutoBot.numTable[9])
        {
            Settings2.show(msgStuck);
            Settings2.stopAuto();
            return;
        }
        if (isDone(Unit.getLocalPlayer()))
        {
            BotTask.finish(AutoBot.numTable[1] != 0);
            return;
        }
        task = Unit.findGroupById(AutoBot.numTable[1]);
        // 1. Pending refresh.
        if (shouldWait()) return;

        if (task != null && task.score >= task.index && !TileMap.isSpecialTile(TileMap.currentNode))
        {   // Completed task away from a special tile: refresh on the next tick.
            needsRefresh = AutoBot.numTable[3] != 0;
            return;
        }

        // 2. Special tile: start, fight or collect.
        if (TileMap.isSpecialTile(TileMap.currentNode))
        {
            if (task == null)
            {   // Init the task.
                Settings2.show(new StringBuilder(msgCollect).append(score + AutoBot.numTable[3]).append(scoreSuffix).toString());
                World.performAction(AutoBot.numTable[10], AutoBot.numTable[3], AutoBot.numTable[1]);
                Pacer.resetAndWait();
                task = Unit.findGroupById(AutoBot.numTable[1]);
                return;
            }

            if (task.score >= task.index)
            {
                if (Settings2.getBalance() <= 0)
                {
                    Settings2.show(msgNoFood);
                    return;
                }
                Settings2.show(new StringBuilder(msgAttack).append(score).append(scoreSuffix).toString());
                World.performAction(AutoBot.numTable[10], AutoBot.numTable[3], AutoBot.numTable[4]);
                // Give the server time to respond.
                AppHost.sleepQuietly(1000L);
                if (Settings2.getBalance() < AutoBot.numTable[11])
                {   // Balance too low to go on.
                    Settings2.show(msgLowHp);
                    Settings2.stopAuto();
                    return;
                }
                task = null;
                needsRefresh = AutoBot.numTable[3] != 0;
                applyDefaults();
            }
            else
            {
                Settings2.show(new StringBuilder(msgFight).append(score).append(scoreSuffix).toString());
                World.performAction(AutoBot.numTable[10], AutoBot.numTable[3], AutoBot.numTable[2]);
                bindTask();
                TileMap.selectLevelImages();
                // Wait a bounded time until we have arrived at the task's node.
                for (int i = AutoBot.numTable[1]; task != null && i < AutoBot.numTable[12] && TileMap.currentNode != task.maxValue; i++)
                {
                    AppHost.sleepQuietly(100L);
                }
                // Not there yet: walk.
                if (task != null && TileMap.currentNode != task.maxValue)
                    travelTo(task.maxValue, AutoBot.numTable[6], AutoBot.numTable[7], AutoBot.numTable[7]);
            }
            return;
        }

        // 2.A. On the task's node.
        if (task != null && TileMap.currentNode == task.maxValue)
        {
            if (task.score >= task.index)
            {
                needsRefresh = AutoBot.numTable[3] != 0;
                applyDefaults();
                return;
            }
            // Update the target.
            selectTarget();
            routeTo(task.minValue, AutoBot.numTable[2]);

            if (logged)
            {
                final String text;
                Settings2.show(text = new StringBuilder(msgStatus)
                    .append(score).append(progressSep).append(task.score).append("/").append(task.index).append(" ")
                    .append(Actor.spriteDefs[task.minValue].name).toString());
                TextPopup.showPopup(logPrefix.concat(text), AutoBot.numTable[13], Unit.getLocalPlayer());
                logged = AutoBot.numTable[1] != 0;
            }
            return;
        }
        // 3. Move to the task's node.
        if (task != null)
        {
            bindTask();
            travelTo(task.maxValue, AutoBot.numTable[6], AutoBot.numTable[7], AutoBot.numTable[7]);
            return;
        }
        // 4. No task: mark for refresh and retreat.
        needsRefresh = AutoBot.numTable[3] != 0;
        retreatHome();
    }

    private static String msgCollect;
    private static String scoreSuffix;
    private static String msgNoFood;
    private static String progressSep;
    private static String msgAttack;
    private static String msgLowHp;
    private static String msgFight;
    private static String msgStatus;
    private static String msgStuck;
    private static String logPrefix;
    private static String scorePrefix;
    private static String keyLabel;
    private static String keyPrefix;
    private static String keyEmpty;
    private static String keyTable;
    private static String[] keywords;
    private static int[] numTable;
    private static int opaqueInt;
    static
    {
        initEncodedStrings();
        initIntTable();
        initStrings();
    }

    private static void initIntTable()
    {
        final String table = AutoBot.keyTable;
        final int count = table.length() / 4;
        AutoBot.numTable = new int[count];
        for (int idx = 0; idx < count; idx++)
        {
            AutoBot.numTable[idx] = (table.charAt(idx * 4) << 24) |
                (table.charAt(idx * 4 + 1) << 16) | (table.charAt(idx * 4 + 2) << 8) | table.charAt(idx * 4 + 3);
        }
    }

    /** Attacks the task's kind of character on this node. */
    public void routeTo(int kind, int filter) {
        engage(kind, filter);
    }
}
