/*
 * Runs a repeating per-level routine for the player's unit. Each step re-reads the current entry
 * from Unit, then walks to the entry's node, or works it by selecting a target and paying its
 * cost, or, at a diagonal node, sends one of three World commands depending on whether the entry
 * is missing, finished or unfinished. The instance flag active and the shared static level steer
 * this flow, and parseStatus updates level from incoming text. A static initializer fills the
 * strings, then config, then the marker table, and the branches take their numbers from config.
 */
package game9;

public final class TaskRunner extends BaseTask {
   /**
    * Seeded from config when the instance is built, which works because the static initializer has
    * already filled config before any instance exists; resetState and resume restore it.
    */
   private int startIndex = config[0];
   /**
    * Entry from Unit.findEntry, where null means there is none; throughout the class, span >= slot
    * is treated as a finished entry.
    */
   private SlotSpec current;
   /**
    * Gate read first by handleState; step, reset, resume and beginRun set it from config-derived
    * flags.
    */
   private boolean active;
   /**
    * Shared by all instances; written by parseStatus and resume, shown in toString and messages,
    * and compared against the config[9] limit in step.
    */
   private static int level;
   /**
    * Indexed by config[1] for the whole-line marker, config[3] for the start marker and config[4]
    * for the end marker, as built in initMarkers.
    */
   private static String[] markers;
   /**
    * Cleared right after one progress message, so progress is logged once until something sets it
    * again.
    */
   public static boolean logEnabled;
   private static int[] config;
   private static String configText;
   private static String wholeLineMarker;
   private static String startMarker;
   private static String endMarker;
   private static String levelLimitMsg;
   private static String missingEntryPrefix;
   private static String levelSuffix;
   private static String noSupplyMsg;
   private static String completedEntryPrefix;
   private static String lowSupplyMsg;
   private static String pendingEntryPrefix;
   private static String progressMsg;
   private static String progressSep;
   private static String logPrefix;
   private static String statusPrefix;

   /**
    * Picks a new target only when nothing is selected or the selected definition's active value
    * equals config[4] or config[8]; otherwise the current selection is kept.
    */
   private void selectTarget() {
      if(BaseTask.selected == null || BaseTask.selected.definition.active == config[4] || BaseTask.selected.definition.active == config[8]) {
         Unit unit = Unit.getInstance();

         Unit3 h;
         // Scans from index config[1], and the first non-null entry becomes both the selection and
         // the unit's controller and has its code sent, so at most one packet goes out per call;
         // if every entry is null, nothing changes.
         for(int i = config[1]; i < unit.queueB.size(); ++i) {
            if((h = (Unit3)unit.queueB.elementAt(i)) != null) {
               BaseTask.selected = h;
               unit.controller = h;
               PacketSender.getInstance().sendShortP(h.definition.code);
               return;
            }
         }

      }
   }

   /**
    * Aims travel at the entry's rank with config[6] as Y and records whether that rank is
    * walkable; with no entry, the previous target stays.
    */
   private void loadCurrent() {
      if(this.current != null) {
         this.targetNode = this.current.rank;
         this.targetY = config[6];
         this.reachable = TileMap.isWalkable(this.current.rank);
      }

   }

   /**
    * Sends targeting back to startIndex; restart, reset, resume and beginRun all rely on it.
    */
   protected void resetState() {
      this.startIndex = config[0];
      this.targetNode = this.startIndex;
      this.targetY = config[6];
      this.reachable = config[1] != 0;
   }

   /**
    * Returns true when step should do nothing more this tick. The cases are checked in order:
    * inactive, then a diagonal node (which also rewrites active), then a special tile (which
    * restarts), then anywhere else.
    */
   private boolean handleState() {
      if(!this.active) {
         return config[1] != 0;
      } else if(TileMap.isDiagonalNode(TileMap.currentNode)) {
         this.active = config[1] != 0;
         return config[1] != 0;
      } else if(TileMap.isSpecialTile(TileMap.currentNode)) {
         this.restart();
         return config[3] != 0;
      } else {
         // Off those tiles every task is paused and the thread sleeps, so each such tick costs at
         // least 500 ms.
         BaseTask.pauseAll();
         GameRuntime.sleepFor(500L);
         return config[3] != 0;
      }
   }

   protected void restart() {
      this.resetState();
      this.travel(this.startIndex, config[6], config[7], config[7]);
   }

   /**
    * Reads config, so it must run after decodeConfig; config[2] sizes the array, so the three
    * marker indices must all be below it.
    */
   private static void initMarkers() {
      logEnabled = config[1] != 0;
      String[] markerTexts = new String[config[2]];
      markerTexts[config[1]] = wholeLineMarker;
      markerTexts[config[3]] = startMarker;
      markerTexts[config[4]] = endMarker;
      markers = markerTexts;
   }

   // Each int of config is packed into four consecutive chars of configText.
   private static void decodeConfig() {
      String text = configText;
      // Trailing chars beyond a multiple of four are dropped: 10 chars give 2 ints. Chars 0,0,1,2
      // give 1<<8 | 2 = 258.
      int count = text.length() / 4;
      config = new int[count];

      for(int i = 0; i < count; ++i) {
         config[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      // Each output byte XORs the input with the low byte of i*13 and a key byte at (i*7+3)&15,
      // then subtracts a key byte at i&15 modulo 256; for i=1 these are 13, index 10 and index 1.
      for(int i = 0; i < length; ++i) {
         int dataByte = data[i] & 255;
         int indexMix = i * 13;
         int keyIndexA = i * 7 + 3 & 15;
         byte keyByteA = key[keyIndexA];
         int mixed = dataByte ^ indexMix & 255 ^ keyByteA & 255;
         int keyIndexB = i & 15;
         byte keyByteB = key[keyIndexB];
         decoded[i] = (byte)(mixed - (keyByteB & 255) & 255);
      }

      int checksum = 0;

      int cursor;
      for(cursor = 0; cursor < length; ++cursor) {
         // A 31-multiplier hash kept to 16 bits: decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[cursor] & 255) & '\uffff';
      }

      // The stored checksum is big-endian, so trailing bytes 0x01, 0x21 give 289.
      cursor = (data[length] & 255) << 8 | data[length + 1] & 255;
      // A mismatch or failed conversion returns an empty string instead of throwing, so callers
      // never see an exception from here.
      if(checksum != cursor) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Each field is decoded from its own array; configText has to be set here because decodeConfig
    * reads it next.
    */
   private static void initStrings() {
      byte[] wholeLineMarkerData = new byte[]{(byte)-18, (byte)-72, (byte)12, (byte)91, (byte)102, (byte)-7, (byte)15, (byte)69, (byte)122, (byte)86, (byte)95, (byte)118, (byte)21, (byte)107, (byte)71, (byte)50, (byte)-37, (byte)-51, (byte)-124, (byte)-3, (byte)-42, (byte)-88, (byte)24, (byte)36, (byte)-21, (byte)29, (byte)63, (byte)-88, (byte)-27, (byte)-31, (byte)24, (byte)-124, (byte)-43, (byte)0, (byte)-15, (byte)-69, (byte)-122, (byte)65, (byte)47, (byte)39, (byte)-105, (byte)-21, (byte)-6, (byte)37, (byte)-75, (byte)-18, (byte)-49, (byte)12, (byte)-73, (byte)95, (byte)40, (byte)0, (byte)75, (byte)66, (byte)7, (byte)-68, (byte)-101, (byte)-16, (byte)57, (byte)13, (byte)-123, (byte)-125, (byte)7, (byte)-11, (byte)117, (byte)18, (byte)-8, (byte)34, (byte)-101, (byte)79, (byte)57, (byte)-20, (byte)-20, (byte)-110, (byte)-85, (byte)4, (byte)-18, (byte)-121, (byte)104, (byte)-14, (byte)10, (byte)126, (byte)-120, (byte)77, (byte)73, (byte)-16, (byte)42, (byte)112, (byte)44};
      wholeLineMarker = decodeString(wholeLineMarkerData);
      byte[] startMarkerData = new byte[]{(byte)106, (byte)-115, (byte)29, (byte)14, (byte)1, (byte)15, (byte)4, (byte)-113, (byte)-6, (byte)-117, (byte)66, (byte)5, (byte)111, (byte)78, (byte)34, (byte)111, (byte)16, (byte)-123, (byte)11, (byte)-10, (byte)-59, (byte)-87, (byte)24, (byte)34, (byte)98, (byte)108, (byte)25, (byte)-13, (byte)76, (byte)-32, (byte)-32, (byte)-111, (byte)-43, (byte)0, (byte)-97, (byte)104, (byte)-22, (byte)87, (byte)47, (byte)39, (byte)-109, (byte)-21, (byte)-47, (byte)16};
      startMarker = decodeString(startMarkerData);
      byte[] endMarkerData = new byte[0];
      endMarker = decodeString(endMarkerData);
      byte[] levelLimitData = new byte[0];
      levelLimitMsg = decodeString(levelLimitData);
      byte[] missingEntryData = new byte[0];
      missingEntryPrefix = decodeString(missingEntryData);
      byte[] levelSuffixData = new byte[0];
      levelSuffix = decodeString(levelSuffixData);
      byte[] noSupplyData = new byte[0];
      noSupplyMsg = decodeString(noSupplyData);
      byte[] completedEntryData = new byte[0];
      completedEntryPrefix = decodeString(completedEntryData);
      byte[] lowSupplyData = new byte[0];
      lowSupplyMsg = decodeString(lowSupplyData);
      byte[] pendingEntryData = new byte[0];
      pendingEntryPrefix = decodeString(pendingEntryData);
      byte[] progressData = new byte[0];
      progressMsg = decodeString(progressData);
      byte[] progressSepData = new byte[0];
      progressSep = decodeString(progressSepData);
      byte[] logPrefixData = new byte[0];
      logPrefix = decodeString(logPrefixData);
      byte[] statusPrefixData = new byte[]{(byte)-107, (byte)102, (byte)76, (byte)89, (byte)102, (byte)-39, (byte)0, (byte)85, (byte)-69, (byte)46, (byte)-89, (byte)113, (byte)21, (byte)57, (byte)-105, (byte)10, (byte)-39, (byte)-51, (byte)-128, (byte)31, (byte)-16, (byte)-20, (byte)-86, (byte)27, (byte)42, (byte)105, (byte)-105, (byte)-5, (byte)101, (byte)-20, (byte)-50, (byte)63, (byte)-60, (byte)-37};
      statusPrefix = decodeString(statusPrefixData);
      byte[] configData = new byte[0];
      configText = decodeString(configData);
   }

   @Override
   public final void beginRun() {
      // Falls back to the start position when standing on a special or diagonal tile, when there
      // is no entry, or when the entry is finished; otherwise it aims at the entry's node.
      this.current = Unit.findEntry(config[1]);
      if(TileMap.isSpecialTile(TileMap.currentNode) || TileMap.isDiagonalNode(TileMap.currentNode) || this.current == null || this.current.span >= this.current.slot) {
         this.active = config[3] != 0;
         this.resetState();
      } else {
         this.loadCurrent();
      }

   }

   @Override
   public final String toString() {
      // With level 3 the text is statusPrefix, then "3", then levelSuffix.
      return (new StringBuilder(statusPrefix)).append(level).append(levelSuffix).toString();
   }

   @Override
   public final void step() {
      // Once level passes config[9], every later step only prints the limit message and notifies
      // completion.
      if(level > config[9]) {
         Console.print(levelLimitMsg);
         Console.notifyDone();
      } else {
         Unit unit = Unit.getInstance();
         if(this.isBlocked(unit)) {
            BaseTask.setDone(config[1] != 0);
         } else {
            // Re-read every step, so entry changes made elsewhere take effect at once.
            this.current = Unit.findEntry(config[1]);
            if(!this.handleState()) {
               // A finished entry away from a diagonal node only flips active, leaving handleState
               // to route the next tick.
               if(this.current != null && this.current.span >= this.current.slot && !TileMap.isDiagonalNode(TileMap.currentNode)) {
                  this.active = config[3] != 0;
               } else if(TileMap.isDiagonalNode(TileMap.currentNode)) {
                  if(this.current == null) {
                     // Announces the next level (level + config[3]), sends the command, waits two
                     // seconds and re-reads the entry.
                     Console.print((new StringBuilder(missingEntryPrefix)).append(level + config[3]).append(levelSuffix).toString());
                     World.sendCommand(config[10], config[3], config[1]);
                     ThreadGate.pauseTwoSecondsArmed();
                     this.current = Unit.findEntry(config[1]);
                  } else if(this.current.span >= this.current.slot) {
                     // Finishing requires positive supply; after the command and a one-second
                     // wait, supply below config[11] ends the run, otherwise the entry is cleared
                     // and targeting returns to start.
                     int supply = Console.getSupply();
                     if(supply <= 0) {
                        Console.print(noSupplyMsg);
                     } else {
                        Console.print((new StringBuilder(completedEntryPrefix)).append(level).append(levelSuffix).toString());
                        World.sendCommand(config[10], config[3], config[4]);
                        GameRuntime.sleepFor(1000L);
                        supply = Console.getSupply();
                        if(supply < config[11]) {
                           Console.print(lowSupplyMsg);
                           Console.notifyDone();
                        } else {
                           this.current = null;
                           this.active = config[3] != 0;
                           this.resetState();
                        }
                     }
                  } else {
                     Console.print((new StringBuilder(pendingEntryPrefix)).append(level).append(levelSuffix).toString());
                     World.sendCommand(config[10], config[3], config[2]);
                     this.loadCurrent();
                     TileMap.loadThemeImages();
                     // Polls every 100 ms until currentNode reaches the entry's rank, at most
                     // config[12] - config[1] times (20 gives about 2 s), then travels there if
                     // still away.
                     int attempts = config[1];

                     while(this.current != null && attempts < config[12] && TileMap.currentNode != this.current.rank) {
                        ++attempts;
                        GameRuntime.sleepFor(100L);
                     }

                     if(this.current != null && TileMap.currentNode != this.current.rank) {
                        this.travel(this.current.rank, config[6], config[7], config[7]);
                     }
                  }
               } else if(this.current != null && TileMap.currentNode == this.current.rank) {
                  // At the entry's node a finished entry resets to start; otherwise it selects a
                  // target and pays current.cost with config[2].
                  if(this.current.span >= this.current.slot) {
                     this.active = config[3] != 0;
                     this.resetState();
                  } else {
                     this.selectTarget();
                     this.payCost(this.current.cost, config[2]);
                     if(logEnabled) {
                        // Built from progressMsg, level, progressSep, then span "/" slot (4 and 10
                        // give "4/10"), a space and the animation text at index cost.
                        String progress = (new StringBuilder(progressMsg)).append(level).append(progressSep).append(this.current.span).append("/").append(this.current.slot).append(" ").append(Actor.animations[this.current.cost].text).toString();
                        Console.print(progress);
                        TextBubble.show(logPrefix.concat(String.valueOf(progress)), config[13], Unit.getInstance());
                        logEnabled = config[1] != 0;
                     }
                  }
               } else if(this.current != null) {
                  // An entry exists but the unit is elsewhere, so it re-aims and travels to the
                  // entry's rank.
                  this.loadCurrent();
                  this.travel(this.current.rank, config[6], config[7], config[7]);
               } else {
                  // With no entry away from a diagonal node, it sets the flag and restarts toward
                  // startIndex.
                  this.active = config[3] != 0;
                  this.restart();
               }
            }
         }
      }
   }

   public final void reset() {
      this.active = config[3] != 0;
      this.resetState();
   }

   public final void resume() {
      // Level is reset before super.init, and then start position, entry and flag are rebuilt.
      level = config[1];
      super.init();
      this.startIndex = config[0];
      this.current = Unit.findEntry(config[1]);
      this.active = config[3] != 0;
      this.resetState();
   }

   public static void parseStatus(String text) {
      // An exact whole-text match sets level to config[5] and calls
      // ThreadGate.notifyPendingNotify; any other text is searched for a number between the start
      // and end markers.
      if(text.equals(markers[config[1]])) {
         level = config[5];
         ThreadGate.notifyPendingNotify();
      } else {
         int markerIndex = text.indexOf(markers[config[3]]);
         // The end marker is searched only after the start marker, so with markers S and E the
         // text "xS 7 Ey" yields " 7 ", trimmed to 7.
         int endIndex = text.indexOf(markers[config[4]], markerIndex + markers[config[3]].length());
         if(markerIndex >= 0 && endIndex >= 0) {
            String value = text.substring(markerIndex + markers[config[3]].length(), endIndex).trim();

            try {
               // Non-numeric text between the markers leaves level unchanged.
               level = Integer.parseInt(value);
            } catch (NumberFormatException e) {
               ;
            }
         }

      }
   }

   static {
      // Order matters: decodeConfig reads configText from initStrings, and initMarkers reads both
      // config and the marker strings.
      initStrings();
      decodeConfig();
      initMarkers();
   }
}
