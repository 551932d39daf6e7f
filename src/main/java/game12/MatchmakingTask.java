/*
 * Runs in the background to form a group. It gathers the local player's tracks of one category,
 * takes a fixed number of them out of the player's object list, records them with the group in
 * World and sends them through NetSender. Too few matching tracks ends the run with a message; any
 * exception, including an interrupted sleep, shows errorText instead. Its constants come from the
 * static block at the end, which decodes text before building constTable.
 */
package game12;

public final class MatchmakingTask implements Runnable {
    private final  Track group;
    private  static int[] constTable;
    private static int opaqueGuard;
    private static String errorText;
    private static String encodedText;
    /**
     * 创建任务
     *
     * @param group 要发送的对象
     */
    MatchmakingTask(final Track group) {
        this.group = group;
    }
    /**
     * 执行匹配任务
     * 收集符合条件的对象，取出其中若干个与 group 一起发送
     */
    @Override
    public void run() {
        try {
            // 收集类别符合的对象
             final SyncVector matchedTracks = new SyncVector();
             final Track[] tracks = Actor.getLocalPlayer().objectList;

            for (int idx = constTable[0]; idx < tracks.length; idx++) {
                // Null slots are skipped, so the object list may contain gaps.
                if (tracks[idx] != null && tracks[idx].template.category == constTable[1]) {
                    matchedTracks.addElement(tracks[idx]);
                }
            }

            if (matchedTracks.size() < constTable[2]) {
                GameView.showMessage(StringConstants.notEnoughTracks);
                return;
            }

            // 从列表尾部依次取出对象，并从对象列表中移除
             Track[] selectedTracks = new Track[constTable[3]];

            for (int idx = constTable[0]; idx < constTable[2]; idx++) {
                // Reads relative to the current end of the shrinking list, so picks come from the
                // tail in reverse order.
                final Track track = (Track) matchedTracks.elementAt(
                        matchedTracks.size() - constTable[4]);
                selectedTracks[idx] = track;
                // Clears the object-list slot at track.index, so that index has to equal the
                // track's position in objectList.
                tracks[track.index] = null;
                matchedTracks.removeElementAt(
                        matchedTracks.size() - constTable[4]);
            }

            // 记录到 World
            World.game = group;
            // World is updated and the tracks are removed before sending, so a failed send still
            // leaves them in this state.
            World.partyTracks = selectedTracks;

            // 发送请求
            NetSender.getInstance().sendGroup(group, selectedTracks);

            // The state is set only after sendGroup returns without throwing.
            group.state = constTable[0];

            if (Actor.getLocalPlayer().followTarget != null) {
                NetSender.getInstance().sendTo(Actor.getLocalPlayer().followTarget.displayName, constTable[0]);
            }

            // 等待2秒
            Thread.sleep(2000L);

        } catch (Exception e) {
           GameView.showMessage(errorText);
        }
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard)
            return;
        final String list = encodedText;
        constTable = new int[list.length() / 4];
        for (int idx = 0; idx < constTable.length; idx++) {
            // Packs four characters per entry, with the first character in the highest byte.
            constTable[idx] = (list.charAt(idx * 4) << 24) |
                              (list.charAt(idx * 4 + 1) << 16) |
                              (list.charAt(idx * 4 + 2) << 8) |
                              (list.charAt(idx * 4 + 3));
        }
    }

    private static String decodeTaskText(byte[] value) {
        byte[] decoded = new byte[value.length - 2];
        byte[] key = new byte[] { };
        for (int j = 0; j < decoded.length; j = j + 1) {
            decoded[j] = (byte) ((value[j] ^ (byte) (j * 13)
                    ^ key[(j * 7 + 3) & 15]) - key[j & 15]);
        }
        int hash = 0;
        for (int k = 0; k < decoded.length; k = k + 1) {
            hash = (hash * 31 + (decoded[k] & 255)) & 65535;
        }
        // The last two bytes hold a big-endian 16-bit checksum of the decoded bytes; a mismatch
        // returns an empty string.
        int expected = (value[value.length - 2] & 255) << 8 | (value[value.length - 1] & 255);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initTaskStrings() {
        if (opaqueGuard != opaqueGuard)
            return;
        errorText = decodeTaskText(new byte[] {});
        encodedText = decodeTaskText(new byte[] {});
    }

    // 先解码字符串，再建立常量表
    static {
        initTaskStrings();
        initConstants();
    }
}
