package game19;

public class RoutineTask extends Task {

   private  static int[] constants;


    private static String stopMessage;


    private static String packedConstants;


    private static String title;
    
    public final void restart(){

        super.init();
    }

    @Override
    protected void step() {
        if (Actor.getInstance().energy <= 0) {
            finish(constants[0] != 0);
            return;
        }

        if (Actor.getInstance().findSlotByType(constants[1]) == constants[2]) {

            if (Actor.getInstance().findSlotByType(constants[3]) == constants[2]) {                    

                World.markArea(constants[4], constants[5], constants[5]);
                
                PacketSender.getInstance().sendThreeByteF(constants[4], constants[5], constants[5]);
                SessionManager.pause(1000L);
            } else {

                Actor.moveTo(World.findActorById(constants[4]).posX, World.findActorById(constants[4]).posY + constants[6]);

                SessionManager.pause(500L);

                PacketSender.getInstance().sendStringO(Actor.findUnit(constants[3]).name);
                SessionManager.pause(2500L);
            }

        } else {
            Settings.showNotice(stopMessage);
            Settings.pending = null;
        }
    }

    @Override
    public String toString() {
        return title;
    }

    // Each value is packed into four chars, big-endian
    private static void initIntTable() {
        String s = packedConstants;
        int l = s.length() / 4;
        constants= new int[l];
        for (int i = 0; i < l; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {

        stopMessage = decodeString(new byte[]{});
        title = decodeString(new byte[]{});
        packedConstants = decodeString(new byte[]{});
        
        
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

    static {
        initStrings();
        initIntTable();
    }


}
