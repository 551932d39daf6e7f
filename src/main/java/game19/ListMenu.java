/*
 * Shows a horizontal row of labelled buttons near the bottom of the screen, moved with keys or
 * dragged and flung by touch, and fires the chosen button after a short countdown. setItems loads
 * and lays out a row; tick reads keys and pointer state to change the selection, the scroll goal
 * and the touch state; animateScroll eases the drawn scroll toward that goal and runs the
 * countdown; paint draws the row shifted by the drawn scroll. All layout, key-index and timing
 * numbers come from intConstants, which the static block unpacks from a decoded string before the
 * two button images load. The scroll goal, drawn scroll, scroll bound and flash timer are static,
 * so every instance shares them. accept and openTools refill the row for the chat-log list and for
 * the tools list.
 */
package game19;

import javax.microedition.lcdui.Image;

/**
 * As a Listener it acts on only one id in accept, the delete id that tick gives pendingAction.
 */
public final class ListMenu implements Listener {
    /**
     * Button fired by the key at keyPressedFlags[intConstants[12]]; with no positive actionId that
     * key starts the dispatch countdown instead.
     */
    private MenuButton focusItem;
    /**
     * Lowered once per active tick; while it is above zero a press outside the row does not close
     * the menu.
     */
    public byte cooldown;
    /**
     * While set, neither the close key, the exit button nor a press outside the row closes the
     * menu; setItems resets it.
     */
    boolean locked;
    /**
     * Pointer x where the current touch landed; a touch still there after enough ticks is a long
     * press, after which tick replaces it with intConstants[15].
     */
    private int anchor;
    /**
     * Set when a touch lands while a fling is moving, so that touch only stops the fling and never
     * selects, long-presses or flings.
     */
    private boolean snapped;
    /**
     * Recent pointer x samples, newest at index intConstants[0]; tick shifts it on each touch tick
     * and sums its latest moves for a fling.
     */
    private int[] positionHistory;
    /**
     * Ticks the current touch has lasted; above intConstants[11] it counts as a long press.
     */
    private int holdTicks;
    /**
     * Scroll goal in pixels along the row; animateScroll eases targetScroll toward it.
     */
    private static int scrollPos;
    /**
     * Scroll that paint actually draws with; it trails scrollPos, may pass the ends while
     * dragging, and is set equal to scrollPos at either end of the row.
     */
    private static int targetScroll;
    /**
     * Fling speed scaled up by intConstants[19]; animateScroll divides it back down, adds it to
     * scrollPos each call and decays it.
     */
    private int scrollVelocity;
    private int scrollStep;
    /**
     * Fractional part of the easing step carried between calls, so gaps too small for one whole
     * pixel still close over several calls.
     */
    private int scrollRemainder;
    /**
     * MenuButton entries of the current row; setItems swaps in a new vector, accept refills this
     * one in place.
     */
    private SyncVector items;
    /**
     * Index of the highlighted slot, or intConstants[8] once a drag or a touch device's fresh row
     * leaves nothing highlighted.
     */
    public int selectedIndex;
    /**
     * Left x of the first slot, centring the row when it is narrower than the screen.
     */
    private int originX;
    /**
     * Horizontal step between slots; it also sets the wrap width of labels and which slot lies
     * under the pointer.
     */
    private int itemHeight;
    /**
     * Row height: text lines are centred in it and it is the tap area's height.
     */
    private int contentHeight;
    /**
     * Drawn top of the row; animateScroll moves it toward targetY while it is greater.
     */
    private int offsetY;
    /**
     * Resting top of the row, placed just above the bar at the screen's bottom.
     */
    private int targetY;
    /**
     * Backgrounds for normal and selected slots, loaded once by the static block and shared by all
     * instances.
     */
    private static Image itemImage;
    private static Image selectedImage;
    /**
     * Set from a touch landing inside the row until its release; while set, animateScroll neither
     * flings nor eases.
     */
    private boolean touchActive;
    /**
     * Gates all of tick; setItems sets it from intConstants[2], and every way of closing, as well
     * as the end of the countdown, sets it from intConstants[0].
     */
    public boolean needsRedraw;
    /**
     * While set, closing by key or exit button sends one packet and resets it.
     */
    public boolean playing;
    /**
     * Largest scrollPos: total row width minus screen width, e.g. 6 slots of 50 on a 240-wide
     * screen give 300 - 240 = 60.
     */
    private static int maxScroll;
    /**
     * Set by setItems and shifted right on each animateScroll call until it reaches zero.
     */
    private static int flashTimer;
    /**
     * Width of the tap area that starts at originX, capped to the screen.
     */
    private int scrollLimit;
    /**
     * Numbers read by most methods here; they exist only after the static block has run
     * initIntConstants.
     */
    private static int[] intConstants;
    /**
     * Countdown of animateScroll calls before the selected slot dispatches; zero means nothing is
     * pending.
     */
    private int phase;
    private static int opaqueInt;
    private static String selectedImageName;
    private static String itemImageName;
    /**
     * Source of intConstants, four chars per value.
     */
    private static String tableText;
    /**
     * Delete button for the selected chat log, rebuilt near the end of each active tick, so the
     * key at keyPressedFlags[intConstants[11]] acts on the previous tick's selection.
     */
    private MenuButton pendingAction;
    /**
     * On-screen close button, made only on devices without pointer events.
     */
    private MenuButton exitItem;

    static {
        // Order matters: initStrings fills the image names and the table that initIntConstants
        // reads, and loadImage needs those names.
        initStrings();
        initIntConstants();
        itemImage = MainCanvas.loadImage(itemImageName);
        selectedImage = MainCanvas.loadImage(selectedImageName);
    }

    /**
     * Builds the focus button, a pointer sample buffer of intConstants[3] entries, and the exit
     * button placed from the screen's bottom-right corner and raised by MenuScreen3.offsetY.
     */
    public ListMenu() {
        this.pendingAction = null;
        this.focusItem = new MenuButton(EncodedStrings.focusLabel, intConstants[0]);
        this.positionHistory = new int[intConstants[3]];
        this.exitItem = (MainCanvas.hasPointerEvents ? null : new MenuButton(EncodedStrings.exitLabel, intConstants[0], MainCanvas.screenWidth - intConstants[1], MainCanvas.screenHeight - MenuScreen3.offsetY + intConstants[2]));
    }

    /**
     * Only on pointer devices with a non-empty row is the highlight reset to intConstants[0];
     * otherwise selectedIndex is left as it is.
     */
    public final void clearSelection() {
        this.opaqueInt = this.opaqueInt;
        if (MainCanvas.hasPointerEvents && this.items != null && this.items.size() > 0) {
            this.selectedIndex = intConstants[0];
        }
    }

    /**
     * Yields the input minus its last two bytes read as UTF-8, or an empty string when the
     * checksum or the UTF-8 conversion fails, so callers never receive null.
     */
    private static String decodeString(byte[] bytes) {
        int decodedLength = bytes.length - 2;
        byte[] decodedChars = new byte[decodedLength];
        byte[] xorTable = new byte[0];
        for (int i = 0; i < decodedLength; i++) {
            // undo the xor mask, then subtract the table offset
            decodedChars[i] = (byte) (((bytes[i] & 255) ^ ((i * 13) & 255) ^ (xorTable[((i * 7) + 3) & 15] & 255)) - (xorTable[i & 15] & 255));
        }
        // Polynomial hash kept to 16 bits: decoded bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 =
        // 33.
        int checksum = 0;
        for (int i = 0; i < decodedLength; i++) {
            checksum = ((checksum * 31) + (decodedChars[i] & 255)) & 65535;
        }
        // the last two bytes hold a checksum of the decoded text
        if (checksum != (((bytes[decodedLength] & 255) << 8) | (bytes[decodedLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(decodedChars, 0, decodedLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Acts only on intConstants[14], the id of the delete button tick builds, whose payload is a
     * ChatHistory. It drops that log from MenuController, then refills the row in place: one
     * button per remaining log with action intConstants[25] and its index as payload, and last the
     * tools entry whose code intConstants[26] openTools expects.
     */
    @Override
    public final void accept(int listenerId, Object payload) {
        this.opaqueInt = this.opaqueInt;
        if (listenerId == intConstants[14]) {
            ChatHistory item = (ChatHistory) payload;
            this.items.removeAllElements();
            MenuController.getInstance().removeFlag(item.key);
            MenuController.getInstance().items.removeElement(item);
            for (int i = intConstants[0]; i < MenuController.getInstance().items.size(); i++) {
                ChatHistory histItem = (ChatHistory) MenuController.getInstance().items.elementAt(i);
                this.items.addElement(new MenuButton(histItem.key, null, intConstants[25], Integer.valueOf(i)));
            }
            this.items.addElement(new MenuButton(EncodedStrings.extraItemLabel, null, intConstants[26], null));
            // Labels wider than a slot minus intConstants[5] are split into lines that paint draws
            // in place of the text.
            for (int i = intConstants[0]; i < this.items.size(); i++) {
                MenuButton b = (MenuButton) this.items.elementAt(i);
                if (BitmapFont.fontCaption.getTextWidth(b.text) > this.itemHeight - intConstants[5]) {
                    b.options = BitmapFont.fontCaption.wrapText(b.text, this.itemHeight - intConstants[5]);
                }
            }
            // selectedIndex is kept, so the view recentres on the same index in the shorter row.
            this.maxScroll = (this.items.size() * this.itemHeight) - MainCanvas.screenWidth;
            // Places the selected slot's right edge a fraction of the screen width in, e.g. index
            // 2 with 50-wide slots gives 150 - screenWidth / intConstants[6].
            this.scrollPos = ((this.selectedIndex * this.itemHeight) + this.itemHeight) - (MainCanvas.screenWidth / intConstants[6]);
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            if (this.scrollPos < 0) {
                this.scrollPos = intConstants[0];
            }
            // At either end of the row the drawn scroll jumps straight to the goal instead of
            // easing there.
            if (this.selectedIndex == this.items.size() - intConstants[2] || this.selectedIndex == 0) {
                this.targetScroll = this.scrollPos;
            }
        }
    }

    /**
     * The item after the chat logs carries no listener, so its command comes to the command menu
     * (CommandHub.onCommand), which hands it on here: it opens the menu of the screens and automatic
     * tasks that no other menu reaches; their items, listener-less too, come back the same way,
     * counted on from that item's code.
     */
    public static void openTools(int command) {
        // The tools entry builds TOOL_COUNT buttons coded from intConstants[26]+1 upward and shows
        // them in the shared list menu; a null label array leaves the buttons unlabelled.
        if (command == intConstants[26]) {
            SyncVector tools = new SyncVector();
            for (int i = 0; i < TOOL_COUNT; i++) {
                tools.addElement(new MenuButton(EncodedStrings.toolLabels == null ? null : EncodedStrings.toolLabels[i], null, intConstants[26] + 1 + i, null));
            }
            MainCanvas.listMenu.setItems(tools);
        } else if (command > intConstants[26] && command <= intConstants[26] + TOOL_COUNT) {
            // Codes from intConstants[26]+1 through intConstants[26]+25 map to tools 0 to 24, e.g.
            // intConstants[26]+1 opens tool 0; every other code does nothing.
            openTool(command - intConstants[26] - 1);
        }
    }

    /**
     * Number of tool codes openTools builds and accepts, matching openTool's cases 0 to 24.
     */
    private static final int TOOL_COUNT = 25;

    /**
     * A screen comes up; a task becomes the running one (Task.start: its set-up hook, then Settings.attach);
     * the saved list's name lookup runs on its own thread until it is done or its switch is turned off.
     */
    private static void openTool(int tool) {
        // Fetched before the switch for case 4, which attacks the player's current targetId.
        Actor player = Actor.getInstance();
        switch (tool) {
            case 0: new GameScreen().activate(); return;
            case 1: MapScreen.getInstance().activate(); return;
            case 2: PlayScreen.getInstance().activate(); return;
            case 3: new AttackAction().start(); return;
            case 4: new Attacker(player.targetId).start(); return;
            case 5: new AutoPlayer().start(); return;
            case 6: new AutoRunner().start(); return;
            case 7: new AutoWalker().start(); return;
            // Cases 8 and 11 start from TileMap's current cell and direction codes.
            case 8: new BattleRoundTask(TileMap.cellCode, TileMap.directionCode).start(); return;
            case 9: new CombatTask().start(); return;
            case 10: new GameLevelWidget().start(); return;
            case 11: new GoToPlayerTask(TileMap.cellCode, TileMap.directionCode, Settings.activeName, null).start(); return;
            case 12: new HuntTask().start(); return;
            case 13: new PatrolTask().start(); return;
            case 14: new R().start(); return;
            case 15: new IdleAction().start(); return;
            case 16: new RoutineTask().start(); return;
            case 17: new ScanTask().start(); return;
            // The status view takes its snapshot before it starts.
            case 18: { StatusView t = new StatusView(); t.snapshot(); t.start(); return; }
            case 19: new SyncTask().start(); return;
            case 20: new TargetTask().start(); return;
            case 21: new TargetTracker().start(); return;
            // The runner restores its saved state before it starts.
            case 22: { TaskRunner t = new TaskRunner(); t.restore(); t.start(); return; }
            case 23: new WalkTask().start(); return;
            // The switch is turned on before the thread starts, so the lookup finds it set from
            // its first check.
            case 24: Settings.lookupActive = true; new Thread(new NameLookupTask()).start(); return;
            default: return;
        }
    }

    // unpacks four chars of the table into each int constant
    private static void initIntConstants() {
        // Packs chars high to low, e.g. chars 0, 0, 1, 2 give 258; a trailing group of fewer than
        // four chars is dropped and an empty table gives no constants.
        String table = tableText;
        int numConsts = table.length() / 4;
        intConstants = new int[numConsts];
        for (int i = 0; i < numConsts; i++) {
            intConstants[i] = (table.charAt(i * 4) << 24) | (table.charAt((i * 4) + 1) << 16) | (table.charAt((i * 4) + 2) << 8) | table.charAt((i * 4) + 3);
        }
    }

    /**
     * An empty vector leaves the current row and layout untouched; the lock, playing flag, speech
     * bubble and status bar are reset in either case.
     */
    public final void setItems(SyncVector items) {
        this.locked = intConstants[0] != 0;
        this.playing = intConstants[0] != 0;
        SpeechBubble.current = null;
        StatusBar.clear();
        if (items.size() != 0) {
            this.items = items;
            // Slot width and row height come from the same constant.
            this.itemHeight = intConstants[4];
            this.contentHeight = intConstants[4];
            for (int i = intConstants[0]; i < items.size(); i++) {
                MenuButton item = (MenuButton) items.elementAt(i);
                if (BitmapFont.fontCaption.getTextWidth(item.text) > this.itemHeight - intConstants[5]) {
                    item.options = BitmapFont.fontCaption.wrapText(item.text, this.itemHeight - intConstants[5]);
                }
            }
            // Centres the row by dividing the leftover screen width by intConstants[6]; a row as
            // wide as the screen or wider starts at intConstants[2] instead.
            this.originX = (MainCanvas.screenWidth - (items.size() * this.itemHeight)) / intConstants[6];
            if (this.originX <= 0) {
                this.originX = intConstants[2];
            }
            // Rests the row above Renderer2Placeholder's bar; pointer devices lift it a further
            // intConstants[3].
            this.targetY = (MainCanvas.screenHeight - this.contentHeight) - (Renderer2Placeholder.barHeight + intConstants[2]);
            if (MainCanvas.hasPointerEvents) {
                this.targetY -= intConstants[3];
            }
            this.offsetY = this.targetY;
            this.needsRedraw = intConstants[2] != 0;
            this.selectedIndex = intConstants[0];
            // A row narrower than the screen gives a negative value, e.g. 3 slots of 50 on 240
            // give -90, which is raised to intConstants[0].
            this.maxScroll = (this.items.size() * this.itemHeight) - MainCanvas.screenWidth;
            if (this.maxScroll < 0) {
                this.maxScroll = intConstants[0];
            }
            this.scrollPos = intConstants[0];
            this.targetScroll = intConstants[0];
            flashTimer = intConstants[7];
            // Tap area spans the row minus intConstants[2], but never more than screenWidth -
            // intConstants[6].
            this.scrollLimit = (items.size() * this.itemHeight) - intConstants[2];
            if (this.scrollLimit > MainCanvas.screenWidth - intConstants[6]) {
                this.scrollLimit = MainCanvas.screenWidth - intConstants[6];
            }
            // Touch devices start with nothing highlighted.
            if (MainCanvas.hasPointerEvents) {
                this.selectedIndex = intConstants[8];
            }
        }
    }

    /**
     * Does nothing unless needsRedraw is set. The key checks form one chain, so only the first of
     * back, next, the pending-action key, the focus key and close takes effect; then it rebuilds
     * pendingAction, recentres after a key move, and handles a press outside the row or the
     * running touch.
     */
    public final void tick() {
        boolean needScroll = intConstants[0] != 0;
        if (this.needsRedraw) {
            if (this.cooldown > 0) {
                this.cooldown -= intConstants[2];
            }
            // Keys at intConstants[6] and intConstants[9] step back; those at intConstants[5] and
            // intConstants[10] step forward.
            if (!MainCanvas.keyPressedFlags[intConstants[6]] && !MainCanvas.keyPressedFlags[intConstants[9]]) {
                if (!MainCanvas.keyPressedFlags[intConstants[5]] && !MainCanvas.keyPressedFlags[intConstants[10]]) {
                    if (!MainCanvas.keyPressedFlags[intConstants[11]]) {
                        if (MainCanvas.keyPressedFlags[intConstants[12]]) {
                            if (this.focusItem.actionId > 0) {
                                accept(this.focusItem.actionId, this.focusItem.payload);
                            } else {
                                this.phase = intConstants[6];
                            }
                        } else if (!this.locked && (MainCanvas.keyPressedFlags[intConstants[13]] || MenuScreen3.isTargetable(this.exitItem))) {
                            this.needsRedraw = intConstants[0] != 0;
                            StatusBar.clear();
                            if (this.playing) {
                                PacketSender.getInstance().sendThreeBytes((byte) intConstants[2], Actor.getInstance().renderer.type.id, intConstants[8], intConstants[0]);
                                this.playing = intConstants[0] != 0;
                            }
                        }
                    } else if (this.pendingAction != null) {
                        // A button whose listener is World goes through CommandHub; any other,
                        // including this menu's own delete button, comes to accept.
                        if (this.pendingAction.actionId > 0) {
                            if (this.pendingAction.listener == World.getInstance()) {
                                CommandHub.getInstance().onCommand(this.pendingAction.actionId, this.pendingAction.payload);
                            } else {
                                accept(this.pendingAction.actionId, this.pendingAction.payload);
                            }
                        }
                    } else {
                        // With no pending delete, that key starts the dispatch countdown.
                        this.phase = intConstants[6];
                    }
                } else {
                    needScroll = intConstants[2] != 0;
                    // Forward wraps from the last slot back to intConstants[0].
                    this.selectedIndex += intConstants[2];
                    if (this.selectedIndex > this.items.size() - intConstants[2]) {
                        this.selectedIndex = intConstants[0];
                    }
                }
            } else {
                needScroll = intConstants[2] != 0;
                // Back wraps from below zero to the last slot.
                this.selectedIndex -= intConstants[2];
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - intConstants[2];
                }
            }
            // Cleared before being rebuilt, so it never outlives the selection that made it.
            this.pendingAction = null;
            // Only key devices in history mode with a real selection get a delete button, and only
            // for a log found by the slot's label whose groupId equals intConstants[6].
            if (World.historyMode && !MainCanvas.hasPointerEvents && this.selectedIndex != intConstants[8]) {
                MenuButton item = (MenuButton) this.items.elementAt(this.selectedIndex);
                ChatHistory histItem = MenuController.getInstance().findItem(item.text);
                if (histItem != null && histItem.groupId == intConstants[6]) {
                    this.pendingAction = new MenuButton(EncodedStrings.deleteLabel, this, intConstants[14], histItem);
                }
            }
            if (needScroll) {
                // Same recentring as in accept: the goal moves now and the drawn scroll follows in
                // animateScroll.
                this.scrollPos = ((this.selectedIndex * this.itemHeight) + this.itemHeight) - (MainCanvas.screenWidth / intConstants[6]);
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                if (this.scrollPos < 0) {
                    this.scrollPos = intConstants[0];
                }
                if (this.selectedIndex == this.items.size() - intConstants[2] || this.selectedIndex == 0) {
                    this.targetScroll = this.scrollPos;
                }
            }
            // A press outside the tap area, with cooldown run out, the row unlocked and no touch
            // running, closes the menu and consumes the press; this path skips the key-state reset
            // at the end.
            if (this.cooldown <= 0 && !this.locked && MainCanvas.pointerHeld && !MainCanvas.isTapIn(this.originX, this.targetY, this.scrollLimit, this.contentHeight) && !this.touchActive) {
                this.holdTicks = this.anchor = intConstants[0];
                this.touchActive = intConstants[0] != 0;
                this.needsRedraw = intConstants[0] != 0;
                MainCanvas.pointerHeld = intConstants[0] != 0;
            } else {
                if (MainCanvas.tapCandidate) {
                    if (!this.touchActive && MainCanvas.isTapIn(this.originX, this.targetY, this.scrollLimit, this.contentHeight)) {
                        // A new touch inside the row fills every sample with the same x, so the
                        // first move and the fling sum start from zero.
                        for (int i = intConstants[0]; i < this.positionHistory.length; i++) {
                            this.positionHistory[i] = MainCanvas.pointerX;
                        }
                        this.anchor = MainCanvas.pointerX;
                        this.touchActive = intConstants[2] != 0;
                        // A touch that stops a moving fling is marked snapped and will neither
                        // select nor fling.
                        this.snapped = this.scrollVelocity != 0 ? (intConstants[2] & 1) != 0 : (intConstants[0] & 1) != 0;
                        this.scrollVelocity = intConstants[0];
                    } else if (this.touchActive) {
                        this.holdTicks += intConstants[2];
                        // Long press: held past intConstants[11] ticks without leaving the anchor,
                        // it selects the slot under the pointer, e.g. scrollPos 30, pointer 100,
                        // originX 10, slot 40 give (30+100-10)/40 = 3.
                        if (this.holdTicks > intConstants[11] && this.anchor == MainCanvas.pointerX && !this.snapped) {
                            this.anchor = intConstants[15];
                            this.selectedIndex = (this.scrollPos + MainCanvas.pointerX - this.originX) / this.itemHeight;
                        }
                        // Any move since the last sample drops the highlight, so a drag never ends
                        // in a selection.
                        int offset = MainCanvas.pointerX - this.positionHistory[intConstants[0]];
                        if (offset != 0 && this.selectedIndex != intConstants[8]) {
                            this.selectedIndex = intConstants[8];
                        }
                        // Shift samples back one place; the newest goes at index intConstants[0].
                        for (int i = this.positionHistory.length - intConstants[2]; i > 0; i--) {
                            this.positionHistory[i] = this.positionHistory[i - intConstants[2]];
                        }
                        this.positionHistory[intConstants[0]] = MainCanvas.pointerX;
                        // The goal follows the finger and is clamped to the row, while the drawn
                        // scroll moves too but only by a fraction of the move once past an end, so
                        // the row stretches beyond its ends.
                        this.scrollPos -= offset;
                        if (this.scrollPos < 0) {
                            this.scrollPos = intConstants[0];
                        }
                        if (this.scrollPos > this.maxScroll) {
                            this.scrollPos = this.maxScroll;
                        }
                        if (this.targetScroll < 0 || this.targetScroll > this.maxScroll) {
                            offset /= intConstants[6];
                        }
                        this.targetScroll -= offset;
                    }
                }
                int delta;
                // Release of a touch that landed inside the row.
                if (MainCanvas.pointerHeld && this.touchActive) {
                    delta = MainCanvas.pointerX - this.positionHistory[intConstants[0]];
                    MainCanvas.pointerHeld = intConstants[0] != 0;
                    // A tap moved less than intConstants[16] both since the last sample and from
                    // where it landed: it stops scrolling where drawn, selects the slot under the
                    // pointer and starts a countdown of intConstants[17] calls.
                    if (TrigMath.abs(delta) < intConstants[16] && TrigMath.abs(MainCanvas.pointerX - this.anchor) < intConstants[16] && !this.snapped) {
                        this.phase = intConstants[17];
                        this.scrollVelocity = intConstants[0];
                        this.scrollPos = this.targetScroll;
                        this.anchor = intConstants[15];
                        this.selectedIndex = (this.scrollPos + MainCanvas.pointerX - this.originX) / this.itemHeight;
                        this.holdTicks = intConstants[0];
                    } else if (this.selectedIndex != intConstants[8] && this.holdTicks > intConstants[11]) {
                        this.phase = intConstants[2];
                        this.holdTicks = intConstants[0];
                    } else if (this.selectedIndex == intConstants[8] && !this.snapped) {
                        // After a drag past an end, the goal goes to that end so animateScroll
                        // eases the row back.
                        if (this.targetScroll < 0) {
                            this.scrollPos = intConstants[0];
                        } else if (this.targetScroll > this.maxScroll) {
                            this.scrollPos = this.maxScroll;
                        } else {
                            // Sum of the latest three moves, which telescopes to pointerX minus
                            // positionHistory[intConstants[6]]; above intConstants[17] or below
                            // intConstants[18] it becomes that bound, and anything between gives
                            // no fling.
                            delta = (((MainCanvas.pointerX - this.positionHistory[intConstants[0]]) + (this.positionHistory[intConstants[0]] - this.positionHistory[intConstants[2]])) + (this.positionHistory[intConstants[2]] - this.positionHistory[intConstants[6]]));
                            if (delta > intConstants[17]) {
                                delta = intConstants[17];
                            } else if (delta < intConstants[18]) {
                                delta = intConstants[18];
                            } else {
                                delta = intConstants[0];
                            }
                            // Negated because dragging right lowers scrollPos, as in the drag
                            // step; animateScroll divides intConstants[19] back out.
                            this.scrollVelocity = (-delta) * intConstants[19];
                        }
                    }
                    this.touchActive = intConstants[0] != 0;
                    this.holdTicks = intConstants[0];
                    MainCanvas.pointerHeld = intConstants[0] != 0;
                }
                // Key and pointer states are reset on every active tick that does not close on an
                // outside press.
                MainCanvas.clearKeyStates();
                MainCanvas.resetAndRestart();
            }
        }
    }

    /**
     * Draws each slot's background and label lines, shifted left by targetScroll; key devices draw
     * everything intConstants[21] higher. An exception skips the rest of the frame.
     */
    public final void paint(ScaledGraphics g) {
        this.opaqueInt = this.opaqueInt;
        int i = intConstants[0];
        int itemCount;
        try {
            // Undo any earlier translation so the row is placed from the screen's origin.
            g.translate(-g.getOffsetX(), -g.getOffsetY());
            g.translate(-this.targetScroll, i);
            String[] lines;
            int offset;
            if (MainCanvas.hasPointerEvents) {
                while (i < this.items.size()) {
                    if (i == this.selectedIndex) {
                        g.drawImage(selectedImage, (this.originX + (i * this.itemHeight)) + intConstants[2], this.offsetY + intConstants[2], intConstants[0]);
                    } else {
                        g.drawImage(itemImage, (this.originX + (i * this.itemHeight)) + intConstants[2], this.offsetY + intConstants[2], intConstants[0]);
                    }
                    lines = ((MenuButton) this.items.elementAt(i)).options;
                    if (lines == null) {
                        // A label that was not wrapped is drawn as one line.
                        lines = new String[intConstants[2]];
                        lines[intConstants[0]] = ((MenuButton) this.items.elementAt(i)).text;
                    }
                    // Centres the lines, intConstants[20] pixels apart, within contentHeight.
                    offset = this.offsetY + ((this.contentHeight - (lines.length * intConstants[20])) / intConstants[6]) + intConstants[2];
                    for (int line = intConstants[0]; line < lines.length; line++) {
                        if (!World.historyMode) {
                            BitmapFont.fontCaption.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                        } else if (MenuController.getInstance().hasFlag(lines[line])) {
                            if (MainCanvas.frameCounter % intConstants[17] > intConstants[11]) {
                                BitmapFont.fontLarge.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                            } else {
                                BitmapFont.fontCaption.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                            }
                        } else {
                            BitmapFont.fontCaption.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                        }
                    }
                    i++;
                }
            } else {
                while (i < this.items.size()) {
                    itemCount = i;
                    if (itemCount == this.selectedIndex) {
                        g.drawImage(selectedImage, (this.originX + (itemCount * this.itemHeight)) + intConstants[2], (this.offsetY + intConstants[2]) - intConstants[21], intConstants[0]);
                    } else {
                        g.drawImage(itemImage, (this.originX + (itemCount * this.itemHeight)) + intConstants[2], (this.offsetY + intConstants[2]) - intConstants[21], intConstants[0]);
                    }
                    lines = ((MenuButton) this.items.elementAt(i)).options;
                    if (lines == null) {
                        lines = new String[intConstants[2]];
                        lines[intConstants[0]] = ((MenuButton) this.items.elementAt(i)).text;
                    }
                    offset = ((this.offsetY + ((this.contentHeight - (lines.length * intConstants[20])) / intConstants[6])) + intConstants[2]) - intConstants[21];
                    for (int line = intConstants[0]; line < lines.length; line++) {
                        if (!World.historyMode) {
                            BitmapFont.fontCaption.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                        } else if (MenuController.getInstance().hasFlag(lines[line])) {
                            if (MainCanvas.frameCounter % intConstants[17] > intConstants[11]) {
                                BitmapFont.fontLarge.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                            } else {
                                BitmapFont.fontCaption.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                            }
                        } else {
                            BitmapFont.fontCaption.drawText(g, lines[line], ((this.originX + (i * this.itemHeight)) + (this.itemHeight / intConstants[6])) - intConstants[6], offset + (line * intConstants[20]), intConstants[6]);
                        }
                    }
                    i++;
                }
            }
            // Back to the origin so later drawing is not shifted.
            g.translate(-g.getOffsetX(), -g.getOffsetY());
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the two image names and the constants table, which the static block needs before
     * initIntConstants and loadImage run.
     */
    private static void initStrings() {
        itemImageName = decodeString(new byte[]{});
        selectedImageName = decodeString(new byte[]{});
        byte[] body = new byte[128];
        body[0] = 112;
        body[1] = -41;
        body[2] = 30;
        body[3] = -124;
        body[4] = -122;
        body[5] = 107;
        body[6] = -6;
        body[7] = -125;
        body[8] = -82;
        body[9] = -86;
        body[10] = -125;
        body[11] = -107;
        body[12] = -97;
        body[13] = 60;
        body[14] = -67;
        body[15] = -32;
        body[16] = -96;
        body[17] = 7;
        body[18] = -18;
        body[19] = 40;
        body[20] = -74;
        body[21] = 59;
        body[22] = -86;
        body[23] = -84;
        body[24] = -2;
        body[25] = -102;
        body[26] = 83;
        body[27] = 68;
        body[28] = 111;
        body[29] = -20;
        body[30] = -115;
        body[31] = -113;
        body[32] = -105;
        body[33] = 48;
        body[34] = -3;
        body[35] = -89;
        body[36] = -85;
        body[37] = -120;
        body[38] = 25;
        body[39] = -85;
        body[40] = -50;
        body[41] = -54;
        body[42] = 35;
        body[43] = 54;
        body[44] = 63;
        body[45] = -36;
        body[46] = 93;
        body[47] = 67;
        body[49] = -89;
        body[50] = -114;
        body[51] = 49;
        body[52] = 22;
        body[53] = -101;
        body[54] = 10;
        body[55] = 72;
        body[56] = 30;
        body[57] = 58;
        body[58] = -13;
        body[59] = -7;
        body[60] = 15;
        body[61] = -116;
        body[62] = 48;
        body[63] = -48;
        body[64] = -104;
        body[65] = -44;
        body[66] = 33;
        body[67] = 3;
        body[68] = 7;
        body[69] = -28;
        body[70] = 126;
        body[71] = 108;
        body[72] = 110;
        body[73] = 106;
        body[74] = -61;
        body[75] = -58;
        body[76] = -33;
        body[77] = 124;
        body[78] = -3;
        body[79] = 39;
        body[80] = 39;
        body[81] = -128;
        body[82] = 109;
        body[83] = 87;
        body[84] = 59;
        body[85] = 56;
        body[86] = -87;
        body[87] = 2;
        body[88] = -66;
        body[89] = 90;
        body[90] = -109;
        body[91] = 102;
        body[92] = -81;
        body[93] = 44;
        body[94] = -51;
        body[95] = -21;
        body[96] = -112;
        body[97] = 55;
        body[98] = -2;
        body[99] = -65;
        body[100] = -90;
        body[101] = 11;
        body[102] = -102;
        body[103] = -67;
        body[104] = 75;
        body[105] = 75;
        body[106] = 92;
        body[107] = 59;
        body[108] = -70;
        body[109] = 83;
        body[110] = -33;
        body[111] = 41;
        body[112] = -64;
        body[113] = 103;
        body[114] = -50;
        body[115] = 103;
        body[116] = 86;
        body[117] = -37;
        body[118] = -68;
        body[119] = 87;
        body[120] = 125;
        body[121] = -6;
        body[122] = 51;
        body[123] = 24;
        body[124] = -118;
        body[125] = -108;
        body[126] = 25;
        body[127] = -43;
        tableText = decodeString(body);
    }

    /**
     * Advances the fling, eases the drawn scroll, slides the row to its resting place, runs the
     * flash timer and the dispatch countdown.
     */
    public final void animateScroll() {
        this.opaqueInt = this.opaqueInt;
        if (this.scrollVelocity != 0 && !this.touchActive) {
            // Fling step in pixels; inside the row the drawn scroll follows at once, while at a
            // clamped end the easing below brings it there.
            this.scrollPos += this.scrollVelocity / intConstants[19];
            if (this.scrollPos < 0) {
                this.scrollPos = intConstants[0];
            } else if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            } else {
                this.targetScroll = this.scrollPos;
            }
            // Decays by intConstants[22]/intConstants[17] per call and is zeroed once strictly
            // between intConstants[23] and intConstants[19], so the fling ends instead of
            // creeping.
            this.scrollVelocity = (this.scrollVelocity * intConstants[22]) / intConstants[17];
            if (this.scrollVelocity < intConstants[19] && this.scrollVelocity > intConstants[23]) {
                this.scrollVelocity = intConstants[0];
            }
        }
        if (!(this.targetScroll == this.scrollPos || this.touchActive)) {
            // Fixed-point easing: the gap scaled up by intConstants[6] is added to the carried
            // remainder, its part above intConstants[9] bits moves targetScroll, and masking with
            // intConstants[24] keeps the rest for the next call.
            this.scrollStep = (this.scrollPos - this.targetScroll) << intConstants[6];
            this.scrollRemainder += this.scrollStep;
            this.targetScroll += this.scrollRemainder >> intConstants[9];
            this.scrollRemainder &= intConstants[24];
        }
        if (this.offsetY > this.targetY) {
            // Moves a shifted share of the gap, using intConstants[2] when the shift gives zero or
            // less.
            int step = (this.offsetY - this.targetY) >> intConstants[2];
            if (step <= 0) {
                step = intConstants[2];
            }
            this.offsetY -= step;
        }
        if (flashTimer != 0) {
            flashTimer >>= intConstants[2];
            if (flashTimer < 0) {
                flashTimer = intConstants[0];
            }
        }
        // While the countdown runs, history mode is switched off on each call.
        if (this.phase > 0) {
            this.phase -= intConstants[2];
            World.historyMode = intConstants[0] != 0;
            // At zero the menu closes and the selected slot dispatches, provided selectedIndex is
            // not negative and names a non-null entry.
            if (this.phase == 0) {
                this.needsRedraw = intConstants[0] != 0;
                MenuButton sel;
                if (this.selectedIndex >= 0 && (sel = (MenuButton) this.items.elementAt(this.selectedIndex)) != null) {
                    sel.dispatch();
                }
            }
        }
    }
}
