package game19;

public class ReplayTask extends Task {


    private static int lastHeight;


    private static String stopMessage;


    private static String packedConstants;
    
    private static int[] constants;
    
    private static boolean sendPending;
    
    private static String title;
    
    
    public void run() {        
        super.init();

        app = constants[0];
        
        defaultFrame = constants[1];


        lastHeight = Actor.getBlockHeight(constants[2]);

        sendPending = constants[3] != 0;    
    }

    @Override
    protected void step() {

    	if ( isStopped()) {    		
    		finish(constants[3] != 0);
    		return;
    	}
    	
        if (app == TileMap.cellCode) {

            if (Actor.getBlockHeight(constants[2]) >= constants[4]) {
                Settings.showNotice(stopMessage);
                Settings.pending = null; 
                return;
            }            
      
            if (Actor.getInstance().posX != constants[5] || Actor.getInstance().posY != constants[6]) {

                Actor.moveTo(constants[5], constants[6]);
                return;
            }
            
            if (sendPending) {
            	
            	String nm = Actor.findUnit(constants[7]).name;
            	PacketSender.getInstance().sendStringO(nm);
            	
            	SessionManager.pause(1000L);
            	
            	sendPending = constants[1] != 0;
            }

            
            if (Actor.getBlockHeight(constants[2]) > lastHeight) {
                lastHeight = Actor.getBlockHeight(constants[2]);

                sendPending = constants[3] != 0;
            }

        
        } else {        
            
            schedule(constants[0], constants[8], constants[8], constants[8]);
        }
    }
    
    static {
        initStrings();
        initIntTable();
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
    private  static void initStrings() {

        
        stopMessage = decodeString(new byte[]{});
        
        title = decodeString(new byte[]{});

        packedConstants = decodeString(new byte[]{});        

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
    

    
    @Override
    public String toString() {
        return title;
    }
}
