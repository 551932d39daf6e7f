/*
 * Carries one ScrollController.step() outcome: the item index chosen, whether a tap or hold
 * selection finished on that call, and whether a drag is still tracked.
 */
package game6;

/**
 * Result from ScrollController.step().
 */
public final class ScrollResult {
    private static String constantsText;
    private static int[] constants;
    static { initStrings(); initConstants(); }

    /**
     * Defaults come from the constant table decoded at class load; step() overwrites all three
     * fields before returning the result.
     */
    public boolean moved = (constants[1] != 0);
    public int pageIndex = constants[0];
    public boolean dragging;

    private static void initConstants() { String s = constantsText; int n = s.length()/4; constants = new int[n]; for (int i=0;i<n;i++) constants[i] = ((s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|(s.charAt(i*4+3))); }
    private static void initStrings() { constantsText = decodeString(new byte[] {}); }
    private static String decodeString(byte[] e) { int l=e.length-2; byte[] d=new byte[l]; byte[] k={}; for(int i=0;i<l;i++){d[i]=(byte)(((e[i]&0xff)^((i*0x0d)&0xff)^(k[(i*7+3)&0x0f]&0xff))-(k[i&0x0f]&0xff)&0xff);} int ck=0; for(int i=0;i<l;i++){ck=(ck*31+(d[i]&0xff))&0xffff;} int ic=((e[l]&0xff)<<8)|(e[l+1]&0xff); if(ck!=ic) return ""; try{return new String(d,0,l,"UTF-8");}catch(Exception ex){return "";} }
}
