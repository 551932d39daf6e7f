package game19;

public class SweepTask extends Task {
    
   private  int[] standY;

    private int[] targetY;
    
    private  int[] standX;
    private  int[] targetX;
    private  static int[] constants;


    private  static String stopMessage;


    private  static String packedConstants;
    
    
    private  static String title;
    private static int n;
    
    private static int lastHeight;
    

      
    
    public SweepTask() {
        int[] i = new int[constants[0]];

        i[constants[1]] = constants[2];

        i[constants[3]] = constants[4];        
        
        standX = i;        




        int[] i2 = new int[constants[0]];

        i2[constants[1]] = constants[5];

        i2[constants[3]] = constants[6];
        
        standY = i2;


        i = new int[constants[0]];

        i[constants[1]] = constants[7];

        i[constants[3]] = constants[8];
        
        targetX = i;        



        i2 = new int[constants[0]];

        i2[constants[1]] = constants[5];

        i2[constants[3]] = constants[9];
        
        targetY = i2;
    }    
    
    public void run() {

    	super.init();

    	app = constants[10];
        
        defaultFrame = constants[1];

        lastHeight = Actor.getBlockHeight(constants[11]);        

    }

    // The last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] b) {
        
        int len = b.length - 2;
        byte[] tmp = new byte[len];
        byte[] c = new byte[]{};
        for (int i = 0; i < len; i++) {
            tmp[i] = (byte) ((((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (((c[i * 7 + 3 & 0xf]) & 0xFF))) - (((c[i & 0xf]) & 0xFF))) & 0xFF);
        }

        int csum = 0;
        for (int i = 0; i < len; i++) {
            csum = csum * 31 + ((int) tmp[i] & 0xFF);
            csum &= 0xFFFF;
        }

        if (csum != (((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF))) {
            return "";
        }
        
        try {
            return new String(tmp, 0, len, "UTF-8");


        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void step() {

    	if ( isStopped()) {    		
    		finish(constants[3] != 0);
    		return;
    	}
    	
        if (app == TileMap.cellCode) {


        	if (Actor.getBlockHeight(constants[11]) >= constants[12]) {
                Settings.showNotice(stopMessage);
                Settings.pending = null; 
 
                return;
        	}
        	            

            
      
            if ((Actor.getInstance().posX != standX[n]) || (Actor.getInstance().posY != standY[n])) {

                Actor.moveTo(standX[n], standY[n]);
                return;
            }


            
            scanTargets();


            if (Actor.getBlockHeight(constants[11]) > lastHeight) {
                lastHeight = Actor.getBlockHeight(constants[11]);   

                n += constants[3];
                if (n >= standX.length) {
                    n = constants[1];
                    
                    defaultFrame += constants[3];
                    
                    if(defaultFrame > constants[13]) {
                     
                    defaultFrame = constants[1];

                    }
                    
                    setPhase(defaultFrame);                                        

                                        
                }

            }
            
            
        	
        } else {
            
            schedule(constants[10], constants[14], constants[14], constants[14]);
        }
    }
    
    void scanTargets() {
        for (int i = constants[1]; i < World.units.size(); i++) {
            Entity unit;
            if ((unit = (Entity) World.units.elementAt(i)) == null) {
                continue;
            }
            if (unit.flipped) {
                continue;
            }
            
            if (unit.descriptor.kind == constants[11]) {

            	if (unit.x == targetX[n]) {
            		if (unit.y == targetY[n]) {

                    
                    Actor.getInstance().cachedPath  = unit;

                    PacketSender.getInstance().sendShortZ(unit.typeId);
        
            		}
            	}
            }
        }
    }

    @Override
    public String toString() {
        return title;
    }
    
    static {
        initStrings();
        initIntTable();
        n = constants[1];
    }    

    private static void initStrings() {

        
        stopMessage = decodeString(new byte[]{});
        


        
        packedConstants = decodeString(new byte[]{});

        title = decodeString(new byte[]{});
        

        
    }
    
    
    
    
    // Each value is packed into four chars, big-endian
    private  static void initIntTable() {
        String s = packedConstants;
        int l = s.length() / 4;
        constants= new int[l];
        for (int i = 0; i < l; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
    
    


}
