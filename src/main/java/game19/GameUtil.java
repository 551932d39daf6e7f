package game19;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class GameUtil {

    
    
    //Internal rng
    private static Random random;
    
    public static void report(String s, short typeId) {
        Launcher.runAsync(s, reportPrefix.concat(String.valueOf(typeId)), new MenuButton("", MainCanvas.getInstance(), constants[7], null), new MenuButton("", MainCanvas.getInstance(), constants[8], null)
        );
    }
    
    //Stream -> byte[]
    public static byte[] readBytes(DataInputStream in) {
        try {
            int size = in.readInt();
            return readBlock(in, size);
        } catch (Exception ex) {

            return null;
        }
    }

    // Reads size bytes in chunks so memory grows only with the data actually present
    private static byte[] readBlock(InputStream in, int size) throws IOException {
        if (size < 0) {
            throw new IOException();
        }
        byte[] buf = new byte[Math.min(size, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = size;
        while (remaining > 0) {
            int r = in.read(buf, 0, Math.min(remaining, buf.length));
            if (r < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, r);
            remaining -= r;
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(PacketBuffer pb) {
        try {
            int size = pb.getInput().readInt();
            return readBlock(pb.getInput(), size);
        } catch (Exception ex) {

            return null;
        }
    }
    
    public static byte[] readBytes2(PacketBuffer pb) {
        try {
            int size = pb.getInput().readInt();
            return readBlock(pb.getInput(), size);
        } catch (Exception ex) {

            return null;
        }
    }    
    
    //Split string
    public static String[] split(String src, String delim) {
        SyncVector p;
        String s;
        int i;
        p = new SyncVector();
        s = src;
        while (true) {
            i = s.indexOf(delim);
            if (i < 0) {
                break;

            }
            p.addElement(s.substring(GameUtil.constants[4], i));
            s = s.substring(i + delim.length());
        }
        p.addElement(s);
        String[] r = new String[p.size()];
        if (p.size() == 0) {
            return r;

        }
        for (int n = GameUtil.constants[4];
                n < p.size(); n++) {

            r[n] = (String) p.elementAt(n);
        }
        return r;
    }

    public static String formatTime(int value) {
        String s;
        int g;
        int m;
        int h;
        g = GameUtil.constants[4];
        if (value > GameUtil.constants[9]) {
            g = value / GameUtil.constants[9];

            value %= GameUtil.constants[9];
        }
        m = GameUtil.constants[4];
        if (g > GameUtil.constants[9]) {

            m = g / GameUtil.constants[9];

            g %= GameUtil.constants[9];
        }
        h = GameUtil.constants[4];
        if (m > GameUtil.constants[10]) {

            h = m / GameUtil.constants[10];

            m %= GameUtil.constants[10];
        }
        s = "";
        
        if (h > 0) {

            s += h;
            s += "";
            s += m;
            s += "";
            
        } else if (m > 0) {

            s += m;
            s += "";
            s += g;
            s += "'";

        } else {

                if (g > GameUtil.constants[11]) {
                    s += g;
                } else {
                    s += "0";
                    s += g;
                }
                        
            s += ":";

         

            if (value > GameUtil.constants[11]) {
                s += value;
            } else {
                s += "0";
                s += value;
            }
        }
        return s;
    }


   
    
    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }    

    
    public static int randomRange(int min, int max) {
        return min + random.nextInt(max - min);
    }
    
    // Random value starting at i; returns i when i >= h
    public static int randomAtLeast(int i, int h) {
        if (i >= h) {
            return i;
        } else {
            return i + random.nextInt(h - i + GameUtil.constants[2]);
        }
    }
    
    // Opens the URL on the platform, then closes the midlet
        public static void openPlatformUrl(String url) {

            try{

            GameMidlet.instance.platformRequest(url);
            
            }catch(Exception e){
                
                return;
                
            }finally{

                GameMidlet.instance.notifyDestroyed();
            
            }
        
    }
    
    //Replace all instances of a string with another string
    public static String replaceAll(String instr, String srcstr, String deststr)
    {
        StringBuffer sb = new StringBuffer();
        int idx = GameUtil.constants[4];
        
        
        while(true) {

            idx = instr.indexOf(srcstr);
            
            if (idx == GameUtil.constants[3]) {

                sb.append(instr);
                break;
            } else {
                
                sb.append(instr.substring(GameUtil.constants[4], idx) + deststr);
                instr = instr.substring(idx + srcstr.length());
            }
        } 
        
        return sb.toString();
    }
    
    // Groups digits with dots, keeping a leading minus sign
    public static String formatNumber(String sub) {
        String r = "";

        //Negative?
        String n = "";

        if(sub.equals("")) return r;

        if(sub.charAt(GameUtil.constants[4]) == GameUtil.constants[5]) {

            n = "-";
            sub = sub.substring(GameUtil.constants[2]);

        }

        for(int i = sub.length() - GameUtil.constants[2]; i >= 0; --i) {

            if((sub.length() - GameUtil.constants[2] - i) % GameUtil.constants[6] == 0 && sub.length() - GameUtil.constants[2] - i > 0) {

                r = sub.charAt(i) + "." + r;

            } else {

                r = sub.charAt(i) + r;

            }
        }

        return n + r;
    }

    private static int[] constants;

    private static String reportPrefix;

    private static String packedConstants;

    static {

        initStrings();
        initIntTable();
        random = new Random();
    }

    // Each value is packed into four chars, big-endian
    private static void initIntTable() {
        String s = packedConstants;
        int l = s.length() / 4;
        constants = new int[l];
        for (int i = 0; i < l; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        reportPrefix = decodeString(new byte[]{});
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
    
}
