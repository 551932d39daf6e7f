package game13;

/**
 * Task that hands inventory items over to a named unit.
 *
 * <h3>Behaviour</h3>
 * <ul>
 *   <li>Walks next to the named unit and interacts with it.</li>
 *   <li>Once the exchange window is open, selects up to a fixed number of
 *       items of the given type (or of any type) and sends them.</li>
 * </ul>
 */
public class ItemUseTask
extends Task2
{
    // ── Task parameters ───────────────────────────────────────────────
    private String itemName;   // name of the unit to hand items to
    private int    slotType;   // item type; numbers[0] means any type

    // ── Execution state ───────────────────────────────────────────────
    private long nextRetryTime = 0L;   // set after a completed hand-over

    // ── Encoded numeric constants (initNumbers) ───────────────────────
    private static String numberSource;      // source for initNumbers()
    private static int[]  numbers;
    
    // ── Encoded string constants (initStrings) ────────────────────────
    private static String labelWithSlot;     // toString prefix with item type
    private static String labelPlain;        // toString prefix for any type
    private static String msgRetry;          // exchange closed early
    private static String msgTimeout;        // exchange still open after 15 s
    private static String msgError;          // no matching item
    private static String msgDone;           // items handed over
    
    private long lastUseTime;      // last time an interaction was sent

    static {
        initStrings();
        initNumbers();
    }

    // ----------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------

    /**
     * Create a task that hands over items of one type.
     */
	public ItemUseTask(String name, int position) {
		super.initState();
		itemName = name;
		slotType = position;
	}

    /**
     * Create a task that hands over items of any type.
     */
    public ItemUseTask(String name) {
		super.initState();
		itemName = name;
		slotType = numbers[0];
    }

    @Override
    public String toString() {
		if(slotType == numbers[0] ) {
			return labelPlain + itemName;
		} else {
			return labelWithSlot + slotType + "/" + itemName;
		}
    }

    // ----------------------------------------------------------------
    // Helpers
    // ----------------------------------------------------------------

    /**
     * Check whether the character holds any item that is not selected.
     */
    private boolean hasUsableItems() {
        Message[] slots = Unit.getPlayer().activeSlots;
        for (int i = numbers[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].selected) {
                return numbers[2] != 0;
            }
        }
        return numbers[1] != 0;
    }

    /**
     * Pick up to {@code count} unselected items of the given type.
     *
     * @param count  Maximum number of items to pick.
     * @param type   Item type, or {@code numbers[0]} for any type.
     * @return the picked items; unused entries stay {@code null}.
     */
    public Message[] selectItems(int count, int type) {
        Message[] available = Unit.getPlayer().activeSlots;
        Message[] selected = new Message[numbers[3]];
        int selIdx = numbers[1];
        for (int i = numbers[1]; i < available.length; i++) {
            if (available[i] == null || available[i].selected) continue;
            if (count <= 0) continue;
            if (type == numbers[0] || available[i].info.typeCode == type) {
                selected[selIdx++] = available[i];
                count--;
            }
        }
        return selected;
    }

    /**
     * Count the non-null entries of an item array.
     */
    private int countItems(Message[] selected) {
        int count = numbers[1];
        if (selected == null) return numbers[1];
        
        for (int i = numbers[1]; i < selected.length; i++){
            if (selected[i] == null) continue;
            count++;
        }
        
        return count;
    }
    
    /**
     * Check whether the target is a camp and a specific item type was given.
     */
    private boolean isTargetActive() {
        if (target instanceof Camp)  {
            return (slotType != numbers[0]) ? (numbers[2] != 0) : (numbers[1] != 0);
        }
        return numbers[1] != 0;
    }
    
    /**
     * Record the result of the hand-over in the shared settings.
     *
     * @param success    Whether the items were handed over.
     * @param message    Result message.
     * @param itemsUsed  Number of items that were sent.
     */
    private void recordResult(boolean success,
                                   String message, int itemsUsed) {
        if (!isTargetActive()) {
            return;
        }
        Settings.phaseA = slotType;
        Settings.timerB      = itemsUsed;
        if (success) {
            Settings.timerC = numbers[1];
        } else {
            Settings.timerC += numbers[2];
            if (Settings.phaseB > 0) Settings.phaseB -= numbers[2];
        }
    }

    /**
     * Record a failure, optionally refresh the view, and clear the pending task.
     */
    private void stopWithMessage(String message, int itemsUsed,
                                   boolean refresh) {
        recordResult(numbers[1] != 0, message, itemsUsed);
        if (refresh && World.running) {
            World.getMainController().refreshView();
        }
        Config.pendingTask = null;
    }

    /**
     * Count the character's unselected items.
     */
    private int countInventoryItems() {
        Message[] slots = Unit.getPlayer().activeSlots;
        int total = numbers[1];
        for (int i = numbers[1]; i < slots.length; i++) {
            if (slots[i] == null || slots[i].selected) continue;
            total++;
        }
        return total;
    }

    /**
     * Count the unselected items of one type; stackable items count by amount.
     */
    private int countItemsOfType(int type) {
        Message[] slots = Unit.getPlayer().activeSlots;
        int total = numbers[1];
        for (int i = numbers[1]; i < slots.length; i++) {
            Message item;
            if ((item = slots[i]) != null && !item.selected && item.info.typeCode == type) {
                if (item.info.stackable) {
                    total += item.amount;
                } else {
                    total++;
                }
            }
        }
        return total;
    }

    // ----------------------------------------------------------------
    // Main execution loop
    // ----------------------------------------------------------------

    @Override
    protected void execute() {
        boolean attachedToCampTarget = isTargetActive();
        int maxItems = (slotType == numbers[0])
                         ? (hasUsableItems() ? 1 : 0)
                         : (countItemsOfType(slotType) > 0 ? numbers[2] : numbers[1]);
        
        if (isFinished(Unit.getPlayer()))  { finish(numbers[1] != 0); return; }
        
        if (maxItems != 0) {  
            Message[] selectedItems = new Message[numbers[3]];
            Unit targetObj;           
            
            if ((targetObj = Session.findByName(itemName)) != null) {
                if (Math.abs(targetObj.posX - Unit.getPlayer().posX  ) <= numbers[4] && Math.abs(targetObj.posY - Unit.getPlayer().posY) <= numbers[4])  {
                    // Rate limit: min 500 ms between interactions
                    if (System.currentTimeMillis() - lastUseTime >= 500L &&  (nextRetryTime == 0L || System.currentTimeMillis() - nextRetryTime >= 0L)) {
                        PacketSender.getInstance().sendIntS(targetObj.typeId);
                        lastUseTime = System.currentTimeMillis();
                    }
                } else {
                    Unit.moveCameraTo(targetObj.posX, targetObj.posY);
                }
            }
            
             if (World.running) {        
                 int totalItems;
                 totalItems = slotType == numbers[0] ? countInventoryItems() : countItemsOfType(slotType);
                 if (totalItems >= numbers[3]) totalItems = numbers[3];
                
                World.getMainController().displayMode = numbers[1];
            
                selectedItems = selectItems(totalItems, slotType);
                
                int selected;
                if ((selected = countItems(selectedItems)) <= 0) {
                    if (attachedToCampTarget) Config.pendingTask = null;
                    return;
                }
                
                World.selectedItems = selectedItems;
    
                // Send item list packet to the server
                PacketSender.getInstance().sendItemsAt(numbers[1], World.selectedItems);
                World.getMainController().busyFlag = numbers[2];

                long packetStart = System.currentTimeMillis();
                while (System.currentTimeMillis() - packetStart < 300L) {
                    Session.sleepQuietly(100L);
                    if (!World.running) {
                        if (attachedToCampTarget) stopWithMessage(msgRetry, selected, numbers[1] != 0);
                        return;
                    }
                }
                PacketSender.getInstance().sendEmptyD();
                World.getMainController().busyFlag = numbers[2];

                if (!attachedToCampTarget) {
                    for (int i = numbers[1]; i < numbers[3]; i++)  {
                        if (selectedItems[i] == null) continue;
                        int slot = selectedItems[i].rank;
                        Unit.getPlayer().activeSlots[slot] = null;
                    }
                }
                
                if (attachedToCampTarget) {
                    long itemStart = System.currentTimeMillis();
                    while (World.running && System.currentTimeMillis() - itemStart < 15000L)  {
                        Session.sleepQuietly(200L);
                    }
                    if (World.running) {
                        stopWithMessage(msgTimeout, selected, numbers[2] != 0);
                        return;
                    }
                    for (int i = numbers[1]; i < numbers[3]; i++)  {
                        if (selectedItems[i] == null) continue;
                        int slot = selectedItems[i].rank;
                        Unit.getPlayer().activeSlots[slot] = null;
                    }
                    recordResult(numbers[2] != 0, msgDone, selected);
                    nextRetryTime = System.currentTimeMillis();
                    return;
                }
    
                while (World.running) {
                    Session.sleepQuietly(200L);
                }
            }
            return;
        } else {
            // Nothing to hand over: inform user and stop
            Config.showMessage(msgError);
            Config.pendingTask = null;
            return;
        }
    }

    // ----------------------------------------------------------------
    // String obfuscation setup
    // ----------------------------------------------------------------

    /**
     * Decode all string constants at class-load time.
     */
    private static void initStrings() {
        msgRetry = decodeString(new byte[]{});
        msgTimeout = decodeString(new byte[]{});
        msgDone = decodeString(new byte[]{});  
        msgError = decodeString(new byte[]{});
        labelPlain = decodeString(new byte[]{});
        labelWithSlot = decodeString(new byte[]{});
        numberSource = decodeString(new byte[]{});
    }

    // ----------------------------------------------------------------
    // Integer constant setup
    // ----------------------------------------------------------------

    /**
     * Unpack the integer constants from {@code numberSource}, four chars per value.
     */
    private static void initNumbers() {
        String s = numberSource;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = s.charAt(i * 4) << 24
                       | s.charAt(i * 4 + 1) << 16
                       | s.charAt(i * 4 + 2) << 8
                       | s.charAt(i * 4 + 3);
        }
    }

    // ----------------------------------------------------------------
    // String decoder
    // ----------------------------------------------------------------

    /**
     * Decode an obfuscated {@code byte[]} string literal.
     *
     * @param stored payload bytes followed by a two-byte checksum.
     * @return       The decoded string, or {@code ""} on checksum mismatch or error.
     */
    private static String decodeString(byte[] stored) {
        int n = stored.length - 2;
        byte[] plain = new byte[n];
        byte[] LUT   = {};
        for (int i = 0; i < n; i++) {
            int b1 = (stored[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (LUT[i * 7 + 3 & 15] & 0xFF);
            plain[i] = (byte)(b1 - (LUT[i & 15] & 0xFF) & 0xFF);
        }
        int computed = 0;
        for (int j = 0; j < n; j++) {
            computed = (computed * 31 + (plain[j] & 0xFF)) & 0xFFFF;
        }
        int encoded = (stored[n] & 0xFF) << 8 | (stored[n + 1] & 0xFF);
        if (computed != encoded) return "";
        try { return new String(plain, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }

}
