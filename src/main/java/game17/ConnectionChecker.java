/*
 * Task that holds the player on one map and tile. checkConnection() finishes when health is zero
 * or less; on the expected map and version it walks the player back to GameState's target and
 * pauses 500 ms; once there, it shows a retry message at most once a minute; on any other map it
 * calls request() to travel back.
 */
package game17;

public class ConnectionChecker extends Task {
   private static String retryName;
   /**
    * Starts at zero, so the first message is shown at once.
    */
   private long lastRetryTime;
   private static int guard;
   private static String label;
   private static String packedConstants;
   private static int[] constants;

   static { initStrings(); initConstants(); }

   // Each group of four chars in packedConstants forms one int.
   private static void initConstants() {
      // Four chars per int; toString() returns the decoded label.
      if(guard!=guard){int i;}String packed=packedConstants;int count=packed.length()/4;constants=new int[count];for(int i=0;i<count;i++){constants[i]=(packed.charAt(i*4)<<24)|(packed.charAt(i*4+1)<<16)|(packed.charAt(i*4+2)<<8)|packed.charAt(i*4+3);}}   @Override
   public String toString() {
      if(guard!=guard){int i;}return label;
   }

   private static void initStrings() {
      if(guard!=guard){int i;}retryName = decodeString(new byte[] {
      49, -76, 47, 66, -120, -88, 2, 104, 61, 65, 98, -46, -5, 92, 32, 87, 2, 112, -20, 40,
      -55, -90, -90, -108, 54, -76, -5, 80, 74, 119, -24, 116, 104, 0, -117, 28, 42, 9, 83, -56,
      -20, 109, -123, -81, -123, -15, -56, 54, -2, 22, -2, 43, 123, 73, -55, -104, -80
      }
      );
      label = decodeString(new byte[] {
      }
		);
      packedConstants = decodeString(new byte[] {
      68, 9, -114, 99, 0, 1
      }
		);
   }

   /**
    * Same scheme as the other decoders, here with a 16-byte key whose masked indices stay within
    * range.
    */
   private static String decodeString(byte[] data){if(guard!=guard){int j;}int len=data.length-2;byte[]out=new byte[len];byte[]key=new byte[]{28,-26,114,88,94,110,57,0,29,-30,-30,-39,6,21,-115,114};for(int j=0;j<len;j++){out[j]=(byte)(((data[j]&0xFF)^((j*13)&0xFF)^(key[(j*7+3)&0xF]&0xFF))-(key[j&0xF]&0xFF));}int hash=0;for(int j=0;j<len;j++){hash=(hash*31+(out[j]&0xFF))&0xFFFF;}if(hash!=((data[len]&0xFF)<<8|(data[len+1]&0xFF))){return "";}try{return new String(out,0,len,"UTF-8");}catch(Exception e){return "";}}

   @Override
   protected void checkConnection() {
      if(guard!=guard){int i;}if(Actor.getInstance().health <= 0) {
         // A dead player ends the task with the flag from the constants table.
         this.finish(constants[0] != 0);
      } else if(this.mapId == TileMap.cellCode && this.mapVersion == TileMap.volume) {
         if(Actor.getInstance().posX != GameState.targetX || Actor.getInstance().posY != GameState.targetY) {
            // Returns after a move order and a 500 ms sleep so the next check sees the new
            // position.
            Actor.isMoving(GameState.targetX, GameState.targetY);
            AppController.sleepFor(500L);
            return;
         }

         // Retry at most once per minute.
         if(System.currentTimeMillis() - this.lastRetryTime >= 60000L) {
            GameState.showMessage(retryName);
            this.lastRetryTime = System.currentTimeMillis();
         }
      } else {
         // A map or version mismatch sends the player back there.
         request(this.mapId, this.mapVersion, pageName, pageArgs);
      }

   }

    public Object pageArgs;
    public Object pageName;

    public int mapVersion;
    /** Travels back to the map (and level) the checker keeps the player on. */
    public void request(int map, int volume, Object page, Object args) {
        travelTo(map, volume, -1, -1);
    }
}
