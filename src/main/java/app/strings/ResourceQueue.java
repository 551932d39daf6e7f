package app.strings;

public final class ResourceQueue {

    /**
     * Count of valid leading entries in queueIds; slots past it hold stale ids that are ignored.
     */
    private static int queueSize = 0;

    /**
     * Item ids waiting to show up in the player's inventory, kept without duplicates by enqueue;
     * capacity is fixed at constants[1] when the class loads.
     */
    private static int[] queueIds;

    /**
     * ids and names are parallel snapshot arrays filled by fillPending, where index i in both
     * describes the same inventory item; only the first pendingCount entries count.
     */
    private static int[] ids;
    private static String[] names;
    private static int pendingCount = 0;

    /**
     * Throttles the retry pass in updateQueue. REFRESH_INTERVAL is in milliseconds because it is
     * compared with differences of System.currentTimeMillis.
     */
    private static long lastRefreshTime = 0;
    private static final long REFRESH_INTERVAL = 2000;

    /**
     * Volatile so other threads see it at once; processQueue raises it for the length of its loop
     * and lowers it again in a finally block.
     */
    public static volatile boolean busy = false;

    // Decodes the string table and the packed int constants used below.
    private static int unusedGuard=0;private static String fallbackPrefix;private static String constantsData;private static int[] constants;static{initStrings();initConstants();queueIds=new int[constants[1]];ids=new int[constants[1]];names=new String[constants[1]];pendingCount=constants[0];busy=(constants[0]!=0);queueSize=constants[0];lastRefreshTime=0L;}private static void initStrings(){if(unusedGuard!=unusedGuard)unusedGuard=0;fallbackPrefix=decodeString(new byte[]{});constantsData=decodeString(new byte[]{});}private static void initConstants(){if(unusedGuard!=unusedGuard)unusedGuard=0;String d=constantsData;final int n=d.length()/4;constants=new int[n];for(int i=0;i<n;i++)constants[i]=(d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|d.charAt(i*4+3);}private static String decodeString(byte[] ob){if(unusedGuard!=unusedGuard)unusedGuard=0;final int len=ob.length-2;final byte[] out=new byte[len];final byte[] key={};for(int i=0;i<len;i++){final int enc=(ob[i]&0xFF)^((i*13)&0xFF)^(key[(i*7+3)&15]&0xFF);out[i]=(byte)((enc-(key[i&15]&0xFF))&0xFF);}int cs=0;for(int i=0;i<len;i++)cs=(cs*31+(out[i]&0xFF))&0xFFFF;if(cs!=(((ob[len]&0xFF)<<8)|(ob[len+1]&0xFF)))return"";try{return new String(out,0,len,"UTF-8");}catch(Exception e){return"";}}
    /**
     * If slots has no matching entry, requestLoad is tried first. The method then polls until a
     * 7000 ms deadline. Each pass returns as soon as the item is in the inventory or the slot
     * entry is gone; otherwise it records the entry's votes, sends a dismiss for them and waits
     * before checking again. processQueue ignores the result and checks isLoaded itself.
     */
    private static boolean waitForEntry(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        Post entry = findEntry(itemId);
        if (entry == null) {
            requestLoad(itemId);
        }

        long timeout = System.currentTimeMillis() + 7000;

        while (System.currentTimeMillis() < timeout) {
            if (isLoaded(itemId)) return(constants[2]!=0);

            entry = findEntry(itemId);
            if (entry == null) {
                return isLoaded(itemId);
            }

            World.selectedVotes = entry.votes;
            MessageSender.getInstance().sendDismiss(entry.votes);

            WaitNotifyGate.awaitTimeout2s();
        }

        return isLoaded(itemId);
    }

    /**
     * Checks each snapshot id against the current inventory and stops at the first one that is
     * missing.
     */
    public static boolean allLoaded() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        for (int i = constants[0]; i < pendingCount; i++) {
            if (!isLoaded(ids[i])) return(constants[0]!=0);
        }
        return(constants[2]!=0);
    }

    /**
     * A null entry or source never matches. A matching item id counts only when the entry is
     * expanded or its category is 0.
     */
    public static boolean matchesEntry(Post entry, int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (entry == null || entry.source == null) return(constants[0]!=0);
        if (entry.source.itemId != itemId) return(constants[0]!=0);
        if (entry.expanded || entry.category == 0) return(constants[2]!=0);
        return(constants[0]!=0);
    }

    /**
     * enqueue skips duplicates and ignores a full queue, but processQueue still runs over whatever
     * is queued.
     */
    public static void enqueueAndLoad(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        enqueue(itemId);
        processQueue();
    }

    /**
     * With no local player this returns null and busy is left alone. Otherwise ids already in the
     * inventory are dropped. Ids with no match in slots or items2 are dropped too, and the name of
     * the first such id is kept. Any other id is waited on and dropped if it arrived; ids still
     * missing stay queued for updateQueue.
     */
    public static String processQueue() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (Unit.getLocalPlayer() == null) return null;

        busy = (constants[2]!=0);
        String missing = null;

        try {
            // Entries are removed in place, so the index only advances when the entry stays.
            int i=constants[0];
            while(i<queueSize){
                int id = queueIds[i];

                if (isLoaded(id)) {
                    removeAt(i);
                    continue;
                }

                boolean hasInventory = false;
                // items2 is only searched when slots has no match.
                if (findEntry(id) != null) hasInventory = (constants[2]!=0);

                boolean hasItems2 = false;
                if (!hasInventory) {
                    if (findOptionalEntry(id) != null) hasItems2 = (constants[2]!=0);
                }

                if (!hasInventory && !hasItems2) {
                    // Only the first unresolvable item's name is reported; later ones are removed
                    // without a name.
                    if (missing == null) missing = findName(id);
                    removeAt(i);
                    continue;
                }

                // Can block this thread for several seconds per queued item.
                waitForEntry(id);

                if (isLoaded(id)) {
                    removeAt(i);
                    continue;
                }
                i++;
            }
        } finally {
            // Runs even if a call inside the loop throws, so busy is never left raised.
            busy = (constants[0]!=0);
        }

        return missing;
    }

    /**
     * Drops the current queue, then queues every snapshot id and processes them. For example, a
     * queue {7} with snapshot {5, 9} becomes {5, 9}, and 7 is lost.
     */
    public static String reloadAll() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        queueSize = constants[0];
        for(int i=constants[0];i<pendingCount;i++){
            enqueue(ids[i]);
        }
        return processQueue();
    }

    /**
     * Lookup order: snapshot names, then the player's inventory, slots and items2, then
     * fallbackPrefix followed by the decimal id. For example, an unknown id 42 gives
     * fallbackPrefix + "42".
     */
    private static String findName(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        for(int i=constants[0];i<pendingCount;i++){
            if(ids[i]==itemId&&names[i]!=null)return names[i];
        }

        Unit player = Unit.getLocalPlayer();
        if(player!=null){
            String name=findNameIn(player.inventory,itemId);
            if(name==null)name=findNameIn(player.slots,itemId);
            if(name==null)name=findNameIn(player.items2,itemId);
            if(name!=null)return name;
        }

        return fallbackPrefix.concat(String.valueOf(itemId));
    }

    /**
     * Returns the name from the first entry whose source has this item id and a non-null name; a
     * null array or no hit gives null.
     */
    private static String findNameIn(Post[] source,int itemId){
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if(source==null)return null;
        for(int i=constants[0];i<source.length;i++){
            final Post p=source[i];
            if(p!=null&&p.source!=null&&p.source.itemId==itemId&&p.source.name!=null)return p.source.name;
        }
        return null;
    }

    /**
     * Loaded ids are pruned on every call, but the retry pass runs at most once per
     * REFRESH_INTERVAL. For example, after a pass at 10000 ms, a call at 11500 skips the retries
     * and a call at 12000 runs them. The method needs a player with both inventory and slots set.
     */
    public static void updateQueue() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (queueSize == 0) return;

        Unit player = Unit.getLocalPlayer();
        if (player == null || player.inventory == null || player.slots == null) return;

        int i=constants[0];
        while(i<queueSize){
            int id = queueIds[i];
            if (isLoaded(id)) {
                removeAt(i);
                continue;
            }
            i++;
        }

        // Returning before the throttle check means an empty queue does not use up the refresh
        // slot.
        if (queueSize == 0) return;

        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < REFRESH_INTERVAL) return;
        // The timestamp is taken before the retries run, so the interval is measured from the
        // start of the previous pass.
        lastRefreshTime = now;

        // Worked out once per pass from the bottom tile state; requestLoad is only tried when it
        // holds.
        boolean canLoad = TileMap.isBlockedTile(TileMap.bottomState) || TileMap.isSpecialCell(TileMap.bottomState);

        for(i=constants[0];i<queueSize;i++){
            int id = queueIds[i];
            if (isLoaded(id)) continue;

            Post entry = findEntry(id);
            if (entry == null && canLoad) {
                requestLoad(id);
                // Looked up again because requestLoad may have placed a matching entry into slots.
                entry = findEntry(id);
            }

            if (entry != null) {
                World.selectedVotes = entry.votes;
                MessageSender.getInstance().sendDismiss(entry.votes);
                // Each matched id costs a dismiss and a wait, so a pass grows longer with the
                // queue.
                WaitNotifyGate.awaitTimeout2s();
            }
        }
    }

    /**
     * Resets only the count; old values in ids and names remain but are ignored past the count.
     */
    public static void clearPending() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        pendingCount = constants[0];
    }

    public static void clearQueue() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        queueSize = constants[0];
    }

    /**
     * Rebuilds the snapshot from the first constants[1] inventory positions. Empty entries and
     * repeated item ids are skipped, and the loop stops once the arrays are full. For example,
     * inventory ids 3, 3, 8 record 3 and then 8.
     */
    public static void fillPending() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        pendingCount = constants[0];
        Unit player = Unit.getLocalPlayer();
        if (player == null || player.inventory == null) return;

        Post[] inv = player.inventory;
        // Bounds the loop by both the array capacity and the inventory length.
        int invSize=Math.min(constants[1],inv.length);
        for(int i=constants[0];i<invSize;i++){
            Post entry = inv[i];
            if (entry != null && entry.source != null) {
                if (pendingCount< constants[1]) {
                    boolean dup = (constants[0]!=0);
                    for(int j=constants[0];j<pendingCount;j++){
                        if(ids[j]==entry.source.itemId){
                            dup=(constants[2]!=0);
                            break;
                        }
                    }
                    if (!dup) {
                        ids[pendingCount] = entry.source.itemId;
                        names[pendingCount] = entry.source.name;
                        pendingCount+=constants[2];
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Among matching slot entries, returns the one with the highest category. Because the
     * comparison is strict, a tie keeps the earliest slot.
     */
    private static Post findEntry(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        Unit player = Unit.getLocalPlayer();
        if (player == null || player.slots == null) return null;

        Post best = null;
        Post[] slots = player.slots;
        for(int i=constants[0];i<slots.length;i++){
            Post entry = slots[i];
            if (matchesEntry(entry, itemId)) {
                if (best == null || entry.category > best.category) {
                    best = entry;
                }
            }
        }
        return best;
    }

    /**
     * Same selection as findEntry, but over items2.
     */
    private static Post findOptionalEntry(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        Unit player = Unit.getLocalPlayer();
        if (player == null || player.items2 == null) return null;

        Post best = null;
        Post[] items2 = player.items2;
        for(int i=constants[0];i<items2.length;i++){
            Post entry = items2[i];
            if (matchesEntry(entry, itemId)) {
                if (best == null || entry.category > best.category) {
                    best = entry;
                }
            }
        }
        return best;
    }

    /**
     * Acts only when items2 has a match and Settings2.availableCount() is positive. The action is
     * posted twice when Tutorial.needsRepeat holds. If Tutorial is not confirmed, the method stops
     * before sending the mode message and completing the tutorial.
     */
    private static void requestLoad(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        Post optEntry = findOptionalEntry(itemId);
        if (optEntry != null && Settings2.availableCount() > 0) {
            World.postAction(constants[3], constants[0], constants[0]);

            if (Tutorial.needsRepeat()) {
                World.postAction(constants[3], constants[0], constants[0]);
            }

            if (!Tutorial.isConfirmed()) {
                return;
            }

            MessageSender.getInstance().sendMode(optEntry.votes);
            Tutorial.complete();
        }
    }

    /**
     * Shifts later ids down to close the gap, keeping their order, then shrinks queueSize; callers
     * pass an index below queueSize.
     */
    private static void removeAt(int index) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        for(int i=index;i<queueSize-constants[2];i++){
            queueIds[i]=queueIds[i+constants[2]];
        }
        queueSize-=constants[2];
    }

    /**
     * A duplicate id is ignored, and a new id is dropped without notice once the queue holds
     * constants[1] entries.
     */
    private static void enqueue(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        for(int i=constants[0];i<queueSize;i++){
            if(queueIds[i]==itemId)return;
        }
        if(queueSize>=constants[1])return;
        queueIds[queueSize++]=itemId;
    }

    /**
     * An item counts as loaded when any inventory entry's source carries its id. With no player or
     * no inventory, the result is the value derived from constants[0].
     */
    public static boolean isLoaded(int itemId) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        Unit player = Unit.getLocalPlayer();
        if (player == null || player.inventory == null) return(constants[0]!=0);

        Post[] inv = player.inventory;
        for(int i=constants[0];i<inv.length;i++){
            Post entry = inv[i];
            if (entry != null && entry.source != null && entry.source.itemId == itemId) {
                return(constants[2]!=0);
            }
        }
        return(constants[0]!=0);
    }
}
