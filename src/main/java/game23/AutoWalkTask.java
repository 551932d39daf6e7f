package game23;

public final class AutoWalkTask extends Task2 {
   private long lastActionTime = 0L;
   private static String defaultLabel;
   private static int opaqueGuard;
   private boolean autoMode;
   private static String activeLabel;
   private int targetMode;
   private boolean targetSet;
   private String targetName;
   private static String lblBoth;
   private static int[] intTable;
   private static String intTableSource;

   public AutoWalkTask() {
      this.targetMode = intTable[0];
      this.targetSet = false;
      this.targetName = null;
   }

   @Override
   public final void update() {

      if (Task2.isPlayerBusy(Unit.getInstance())) {
         Task2.setWaiting(intTable[1] != 0);
      } else if (this.mapTile != TileMap.tileId || !actionMapped && this.mapMode != TileMap.modeByte) {
         start(this.mapTile, this.mapMode, intTable[2], intTable[2]);
      } else {
         Notifier.refresh();
         Unit myHero = Unit.getInstance();
         if (this.targetSet && World.partyMembers.size() > intTable[1] && myHero.cacheState.mode == intTable[3]) {
            for(int i = intTable[0]; i < myHero.effectList.size(); ++i) {
               FlashEffect fx;
               if ((fx = (FlashEffect)myHero.effectList.elementAt(i)) != null && fx.level.kind == intTable[4]) {
                  if (System.currentTimeMillis() - this.lastActionTime > 3000L) {
                     for(int ii = intTable[0]; ii < World.partyMembers.size(); ++ii) {
                        Unit3 rr;
                        if ((rr = (Unit3)World.partyMembers.elementAt(ii)).id != myHero.teamId && rr.owner != null && rr.owner.health <= 0) {
                           int oldX = myHero.posX;
                           int oldY = myHero.posY;
                           Unit mp = rr.owner;
                           Unit.moveTo(mp.posX, mp.posY);
                           Engine.sleep(500L);
                           if (Task2.isPlayerBusy(mp)) {
                              this.lastActionTime = System.currentTimeMillis();
                              ServerSender.getInstance().sendIntAg(rr.id);
                              fx.startTime = System.currentTimeMillis();
                              fx.blinking = intTable[1] != 0;
                              myHero.setStats(World.frameSets[fx.level.id], intTable[0]);
                              Engine.sleep(1000L);
                           }

                           Unit.moveTo(oldX, oldY);
                           return;
                        }
                     }
                  }

                  break;
               }
            }
         }

         Unit target = this.findTargetPlayer();
         int hasTarget;
         if (this.targetMode == intTable[1]) {
            hasTarget = target != null ? intTable[1] : intTable[0];
         } else {
            hasTarget = this.hasNearbyEntity() && target != null ? intTable[1] : intTable[0];
         }

         if (this.autoMode && hasTarget != 0 && myHero.cacheState.mode == intTable[3]) {
            for(int i = intTable[0]; i < myHero.effectList.size(); ++i) {
               FlashEffect fx;
               if ((fx = (FlashEffect)myHero.effectList.elementAt(i)) != null && !fx.isCoolingDown() && fx.level.kind == intTable[5] && (fx.level.id < intTable[6] || fx.level.id > intTable[7])) {
                  System.currentTimeMillis();

                  for(int ii = intTable[0]; ii < target.effectList.size(); ++ii) {
                     target.effectList.elementAt(ii);
                  }

                  int oldX = myHero.posX;
                  int oldY = myHero.posY;
                  Unit.moveTo(target.posX, target.posY);
                  Engine.sleep(200L);
                  Unit.moveTo(target.posX, target.posY);
                  ServerSender.getInstance().sendShortP(fx.level.id);
                  ServerSender.getInstance().sendCommandO();
                  fx.startTime = System.currentTimeMillis();
                  fx.blinking = intTable[1] != 0;
                  myHero.setStats(World.frameSets[fx.level.id], intTable[0]);
                  Engine.sleep(1500L);
                  Unit.moveTo(oldX, oldY);
                  return;
               }
            }
         }

      }
   }

   public boolean hasNearbyEntity() {

      if (nearbyEnabled && World.partyMembers.size() > 0) {
         Unit3 p = (Unit3)World.partyMembers.firstElement();
         if (p.id != Unit.getInstance().teamId) {
            return intTable[1] != 0;
         }
      }

      return intTable[0] != 0;
   }

   private static String decodeString(byte[] encoded) {

      byte[] decoded = new byte[encoded.length - 2];
      byte[] key = new byte[]{};

      for(int i = 0; i < decoded.length; ++i) {
         decoded[i] = (byte)(encoded[i] & 255 ^ i * 13 % 256 & 255 ^ key[(i * 7 + 3) % 16] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i % 16] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < decoded.length; ++j) {
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      // the last two input bytes hold the expected checksum
      if (checksum != ((encoded[decoded.length] & 255) << 8 | encoded[decoded.length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final String toString() {

      return this.autoMode && this.targetSet ? lblBoth : (this.targetSet ? activeLabel : defaultLabel);
   }

   private Unit findTargetPlayer() {

      if (this.targetMode == 0) {
         if (World.partyMembers.size() > 0) {
            return ((Unit3)World.partyMembers.firstElement()).owner;
         }
      } else if (this.targetName != null && this.targetName.length() != 0) {
         Unit mp = Engine.findByName(this.targetName);
         if (mp != null) {
            return mp;
         }

         for(int ii = intTable[0]; ii < World.partyMembers.size(); ++ii) {
            Unit3 rr = (Unit3)World.partyMembers.elementAt(ii);
            if (rr != null && rr.owner != null && rr.owner.displayName != null && rr.owner.displayName.equals(this.targetName)) {
               return rr.owner;
            }
         }
      }

      return null;
   }

   private static void initIntTable() {

      String source = intTableSource;
      int sz = source.length() / 4;
      intTable = new int[sz];

      // each int is packed into four consecutive chars
      for(int n = 0; n < sz; ++n) {
         intTable[n] = source.charAt(n * 4) << 24 | source.charAt(n * 4 + 1) << 16 | source.charAt(n * 4 + 2) << 8 | source.charAt(n * 4 + 3);
      }

   }

   private static void initStrings() {

      lblBoth = decodeString(new byte[0]);
      activeLabel = decodeString(new byte[0]);
      defaultLabel = decodeString(new byte[0]);
      intTableSource = decodeString(new byte[0]);
   }

   public final void configure(int tile, int mode, boolean loop, boolean auto) {

      this.configure(tile, mode, loop, auto, intTable[0], (String)null);
   }

   public final void configure(int tile, int mode, boolean isLoop, boolean chaseMode, int targetMode, String targetName) {

      super.reset();
      this.mapTile = tile;
      this.mapMode = mode;
      actionMapped = TileMap.isActionKey(tile);
      this.autoMode = isLoop;
      this.targetSet = chaseMode;
      this.targetMode = targetMode == intTable[1] ? intTable[1] : intTable[0];
      this.targetName = this.targetMode == intTable[1] && targetName != null ? targetName : null;
      this.nearbyEnabled = intTable[1] != 0;
   }

   static {
      initStrings();
      initIntTable();
   }
}
