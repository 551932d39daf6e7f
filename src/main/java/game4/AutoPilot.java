package game4;

public final class AutoPilot extends GameTask {
   private long lastActionTime;
   private boolean active;
   private int targetMode;
   private String targetName;
   private boolean hasTarget;

   private static String labelActive;
   private static String labelTarget;
   private static String labelIdle;
   private static String numberString;
   private static int[] numbers;

   private static int guard;

   static {
      initStrings();
      initNumbers();
   }

   public AutoPilot() {
      targetMode = numbers[0];
      targetName = null;
      lastActionTime = 0L;
   }

   @Override
   public final void update() {

      if (GameTask.isBlocked(Unit.getLocalPlayer())) {
         GameTask.setDone(numbers[1] != 0);
      } else {
         if (TileMap.cellType == areaType && (clock || TileMap.musicTrack == defaultFrame)) {
            GameState.stopMovement();
            Unit player = Unit.getLocalPlayer();
            Unit2 member;
            int i;
            if (hasTarget && Board.members.size() > numbers[1] && player.physics.state == numbers[3]) {
               for(i = numbers[0]; i < player.collisionMap.size(); ++i) {
                  Sprite3 sprite;
                  if ((sprite = (Sprite3)player.collisionMap.elementAt(i)) != null && sprite.level.isFlying == numbers[4]) {
                     if (System.currentTimeMillis() - lastActionTime > 3000L) {
                        for(int j = numbers[0]; j < Board.members.size(); ++j) {
                           if ((member = (Unit2)Board.members.elementAt(j)).id != player.teamId && member.owner != null && member.owner.currentHits <= 0) {
                              int savedX = player.posX;
                              int savedY = player.posY;
                              Unit owner = member.owner;
                              Unit.moveTo(owner.posX, owner.posY);
                              GameEngine.sleepQuietly(500L);
                              if (GameTask.isBlocked(member.owner)) {
                                 lastActionTime = System.currentTimeMillis();
                                 PacketSender.getInstance().sendIntAg(member.id);
                                 sprite.startTime = System.currentTimeMillis();
                                 sprite.flashing = numbers[1] != 0;
                                 player.setOffset(Board.entries[sprite.level.typeId], numbers[0]);
                                 GameEngine.sleepQuietly(1000L);
                              }

                              Unit.moveTo(savedX, savedY);
                              return;
                           }
                        }
                     }
                     break;
                  }
               }
            }

            Unit target = findTargetLocation();
            int hasLocation;
            if (targetMode == numbers[1]) {
               hasLocation = target != null ? numbers[1] : numbers[0];
            } else {
               hasLocation = hasQueuedPlayers() && target != null ? numbers[1] : numbers[0];
            }

            if (active && hasLocation != 0 && player.physics.state == numbers[3]) {
               for(i = numbers[0]; i < player.collisionMap.size(); ++i) {
                  Sprite3 sprite = (Sprite3)player.collisionMap.elementAt(i);
                  if (sprite != null && !sprite.isActive() && sprite.level.isFlying == numbers[5] && (sprite.level.typeId < numbers[6] || sprite.level.typeId > numbers[7])) {
                     long now = System.currentTimeMillis();

                     for(int j = numbers[0]; j < target.collisionMap.size(); ++j) {
                        Object entry = target.collisionMap.elementAt(j);
                     }

                     int savedX = player.posX;
                     int savedY = player.posY;
                     Unit.moveTo(target.posX, target.posY);
                     GameEngine.sleepQuietly(200L);
                     Unit.moveTo(target.posX, target.posY);
                     PacketSender.getInstance().sendShortP(sprite.level.typeId);
                     PacketSender.getInstance().sendSignalO();
                     sprite.startTime = System.currentTimeMillis();
                     sprite.flashing = numbers[1] != 0;
                     player.setOffset(Board.entries[sprite.level.typeId], numbers[0]);
                     GameEngine.sleepQuietly(1500L);
                     Unit.moveTo(savedX, savedY);
                     return;
                  }
               }
            }

         } else {
            begin(areaType, defaultFrame, numbers[2], numbers[2]);
         }
      }
   }

   public final void start(int area, int frame, boolean active, boolean hasTarget) {

      start(area, frame, active, hasTarget, numbers[0], (String)null);
   }

   public final void start(int area, int frame, boolean active, boolean hasTarget, int mode, String name) {

      super.reset();
      areaType = area;
      defaultFrame = frame;
      clock = TileMap.isGameKey(area);
      this.active = active;
      this.hasTarget = hasTarget;
      targetMode = mode == numbers[1] ? numbers[1] : numbers[0];
      name = targetMode == numbers[1] && name != null ? name : null;
      targetName = name;
      pixelTable = numbers[1] != 0;
   }

   public boolean hasQueuedPlayers() {

      return pixelTable && Board.members.size() > 0 && ((Unit2)Board.members.firstElement()).id != Unit.getLocalPlayer().teamId ? numbers[1] != 0 : numbers[0] != 0;
   }

   private Unit findTargetLocation() {

      if (targetMode == 0) {
         if (Board.members.size() > 0) {
            return ((Unit2)Board.members.firstElement()).owner;
         }
      } else {
         if (targetName == null || targetName.length() == 0) {
            return null;
         }

         Unit profile;
         if ((profile = GameEngine.findProfileByName(targetName)) != null) {
            return profile;
         }

         for(int index = numbers[0]; index < Board.members.size(); ++index) {
            Unit2 member;
            if ((member = (Unit2)Board.members.elementAt(index)) != null && member.owner != null && member.owner.displayName != null && member.owner.displayName.equals(targetName)) {
               return member.owner;
            }
         }
      }

      return null;
   }

   private static void initStrings() {

      byte[] data = new byte[]{};
      labelActive = decodeString(data);
      labelTarget = decodeString(data);
      labelIdle = decodeString(data);
      numberString = decodeString(data);
   }

   // Packs every four chars of numberString into one int.
   private static void initNumbers() {

      String text = numberString;
      int count = text.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         numbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
   private static String decodeString(byte[] bytes) {

      byte[] key = new byte[]{};
      int length = bytes.length - 2;
      byte[] decoded = new byte[length];

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((bytes[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;
      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      int high = (bytes[length] & 255) << 8;
      int low = bytes[length + 1] & 255;
      if (checksum == (high | low)) {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   @Override
   public final String toString() {

      return active && hasTarget ? labelActive : (hasTarget ? labelTarget : labelIdle);
   }
}
