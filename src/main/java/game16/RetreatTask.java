/*
 * Drives a timed routine with the same static waiting and retreating phase flags and the same
 * packed constant table as its sibling task. While idle at the configured cell, it selects a world
 * option until a timed gate succeeds, then sends a target packet for any positive pendingId. The
 * other phases walk onto a located unit and send the seed value, or reassign the flags when the
 * player leaves a cell. pendingId and ready are public fields that reset() restores.
 */
package game16;

  public final class RetreatTask extends BaseTask {
  private long lastAttackTime;
  private boolean checked;
  private long stateStartTime;
  /**
   * Sent once through sendTarget when positive, then overwritten with intTable[1].
   */
  public int pendingId;
  public boolean ready;
  private static String label;
  private static String packedTable;
  private static boolean waiting;
  private static boolean retreating;
  // only ever compared with itself, so the guard checks never fire
  private static int guard;
  private static int[] intTable;
  static{ // static constructor
    initStrings();
    initIntTable();
    waiting = (intTable[0]!=0);
    retreating = (intTable[0]!=0);}

  public RetreatTask(){ // constructor
    lastAttackTime = 0;}

  @Override
  protected final void update(){
    if(guard!=guard){
    }
    // While recovering, it calls recover only away from cell intTable[2]; the ready branch does
    // nothing.
    if(isRecovering()){
      
      if(GameData2.currentCell!=intTable[2]){
        recover(intTable[3]!=0);
      } else if(GameConfig.flagA){
        
        if(ready){
          

        }
      }
    } else if(waiting||retreating){
      if(waiting&&!retreating){
        
        if(GameData2.currentCell==intTable[2]){
          

          waiting = (intTable[3]!=0);
          retreating = (intTable[3]!=0);

        } else if(GameData2.currentCell==intTable[4]){
          
          Unit target = World.findUnit(intTable[0]);
          if(target != null&& Unit.getInstance().posX==target.posX&& Unit.getInstance().posY==target.posY){
            
            // Allows at most one send per 2000 ms, but the blocking 3000 ms sleep after it
            // dominates the spacing.
            if(System.currentTimeMillis()- lastAttackTime>=2000){
              
              PacketSender.getInstance().sendShortText((short)intTable[8], String.valueOf(SettingsForm3.seed));
              GameScreen.clearPressed();
              SessionManager.sleepFor(3000);
              lastAttackTime = System.currentTimeMillis();
            }

          } else{
            if(target != null){
              
              Unit.moveTo(target.posX,target.posY);
            }
            SessionManager.sleepFor(1000);
            // Restarting the timer on each move step delays the first send by 2000 ms after
            // arrival.
            lastAttackTime = System.currentTimeMillis();
          }
        } else{
          // Reassigns the flags after 30000 ms spent outside both expected cells.
          if(System.currentTimeMillis()- stateStartTime>30000){
            
            waiting = (intTable[0]!=0);
            retreating = (intTable[0]!=0);
          }
        }
      } else if(waiting&&retreating){
        // Once the player is off cell intTable[2], the flags are reassigned and the task pauses a
        // second.
        if(GameData2.currentCell!=intTable[2]){
          
          waiting = (intTable[0]!=0);
          retreating = (intTable[0]!=0);

          SessionManager.sleepFor(1000);
        }
      }

    } else{
      if(GameData2.currentCell==intTable[4]){
        waiting = (intTable[3]!=0);
        retreating = (intTable[0]!=0);
        stateStartTime = System.currentTimeMillis();

      } else if(GameData2.currentCell==SettingsForm3.gold&&GameData2.flagByte==SettingsForm3.exp){
        
        
        if(!checked){
          
          World.selectOption(intTable[7],intTable[3],intTable[0]);
          // Whenever the gate fails, checked stays unchanged and the next update selects the
          // option again.
          if(TimedWaitGate.waitFiveSeconds()){
            checked = (intTable[3]!=0);
            SessionManager.sleepFor(1000);
          }
        }
        if(pendingId>0){
          
          PacketSender.getInstance().sendTarget(pendingId);
          pendingId = intTable[1];

        }

      } else if(GameData2.currentCell==intTable[2]||GameData2.currentCell==intTable[5]||GameData2.currentCell==intTable[6]){
        

        SessionManager.sleepFor(1000);
        leaveMap();
      } else{
        
        // Any other cell sends the player toward the configured gold and exp location.
        travelTo(SettingsForm3.gold,SettingsForm3.exp,intTable[1],intTable[1]);
      }
    }
  }

  private static void initStrings(){
    if(guard!=guard){
    }

        label = decryptString(new byte[] {});

        packedTable = decryptString(new byte[] {-15, -78, 100, 0, 13, -105, -108, 46, -2, 30, -86, 73, 102, -21, -14,
                -118, 33, 98, -108, -47, -6, 0, 9, -17, 107, 105, -65, -100, 23, 59, -62, 45, 31, -1, -60, -32, 42, -3,
                -7, 65, 91, 58, -102, 74});
  }

  @Override
  public final String toString(){
    if(guard!=guard){
    }
    return label;
  }

  @Override
  public final void reset(){
    if(guard!=guard){
    }
    super.reset();
    waiting = (intTable[0]!=0);
    retreating = (intTable[0]!=0);
    // Unlike the static flags, pendingId, ready and checked belong to this instance only.
    pendingId = intTable[1];
    ready = (intTable[0]!=0);
    checked = (intTable[0]!=0);}

  // unpacks four chars per int
  private static void initIntTable(){
    if(guard!=guard){
    }
    String table = packedTable;
    // Characters left over after the last full group of four are ignored.
    int count = table.length()/4;
    intTable = new int[count];

    for(int i = 0; i<count; i++){
      intTable[i] = table.charAt(i*4)<<24|table.charAt(i*4+1)<<16|table.charAt(i*4+2)<<8|table.charAt(i*4+3);
    }

  }

  // the last two bytes hold a checksum of the decoded text
  private static String decryptString(byte[] data){
    if(guard!=guard){
    }
    int length = (data.length- 2);
    byte[] tmp = new byte[length];
    byte[] key = new byte[] {};

    for(int i = 0; i < length; ++i){
      int value = ((data[i]& 255)^((i*13)& 255)^(key[(i*7+3)&15]&255))-(key[i&15]& 255);    
      
      tmp[i] = (byte)(value&255);
    }


    int checksum = 0;

    for(int i = 0; i < length; ++i){
      int current = tmp[i]& 255;
      // The same 16-bit rolling hash; a byte 5 alone gives 5.
      checksum = checksum*31+current;
      checksum &= 65535;
    }

    // Compares the hash with the two trailing bytes read big-endian.
    if(checksum!=((data[length]& 255)<<8|data[length+1]& 255)){
      return "";
    }


    try{
      return new String(tmp,0,length,"UTF-8");
    } catch(Exception e){
      return "";
    }
  }
}
