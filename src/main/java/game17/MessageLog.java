/*
 * Bounded store of chat lines. appendText() and appendEntry() wrap text to width constants[2] and
 * add each wrapped line; appendEntry() first adds a line with the prefix and sender. Before
 * adding, both check whether chat is open, this log is the navigator's current view and
 * World.frameCount equals the list size minus constants[1], and only then refresh the world.
 * trim() then caps the size.
 */
package game17;

public final class MessageLog {
   public ItemList lines;
   public String title;
   public int priority;
   private static String prefix;
   private static String packedConstants;
   private static int[] constants;
   private static int guard;

   static { initStrings(); initConstants(); }
   public MessageLog(String title, int priority) {
      this.lines = new ItemList();
      this.title = title;
      this.priority = priority;
   }

   /**
    * Leaves title null and priority zero.
    */
   public MessageLog() {
      this.lines = new ItemList();
   }

   private static void initStrings() {
      if(guard!=guard){int i;}prefix = decodeString(new byte[] {
      }
         );
         packedConstants = decodeString(new byte[] {
      }
         );
         }

   public final void appendText(String text) {
      if(guard!=guard){int i;}int refresh = constants[0];
      // Checked before lines are added, so the comparison uses the size before this append.
      if(World.chatOpen && Navigator.getInstance().current() == this && World.frameCount == this.lines.size() - constants[1]) {
         refresh = constants[1];
      }

      ItemList wrapped = BitmapFont.iFont.wrapToList(text, constants[2]);

      for(int i = constants[0]; i < wrapped.size(); ++i) {
         this.lines.addElement(wrapped.elementAt(i));
      }

      if(refresh != 0) {
         World.getInstance().refresh();
      }

      this.trim();
   }

   // Each group of four chars in packedConstants forms one int.
   private static void initConstants() {
      if(guard!=guard){int i;}String packed=packedConstants;int count=packed.length()/4;constants=new int[count];for(int i=0;i<count;i++){constants[i]=(packed.charAt(i*4)<<24)|(packed.charAt(i*4+1)<<16)|(packed.charAt(i*4+2)<<8)|packed.charAt(i*4+3);}}   private static String decodeString(byte[] data){if(guard!=guard){int j;}int len=data.length-2;byte[]out=new byte[len];byte[]key=new byte[]{};for(int j=0;j<len;j++){out[j]=(byte)(((data[j]&0xFF)^((j*13)&0xFF)^(key[(j*7+3)&0xF]&0xFF))-(key[j&0xF]&0xFF));}int hash=0;for(int j=0;j<len;j++){hash=(hash*31+(out[j]&0xFF))&0xFFFF;}if(hash!=((data[len]&0xFF)<<8|(data[len+1]&0xFF))){return "";}try{return new String(out,0,len,"UTF-8");}catch(Exception e){return "";}}

   public final void appendEntry(String sender, String text) {
      if(guard!=guard){int i;}int refresh = constants[0];
      if(World.chatOpen && Navigator.getInstance().current() == this && World.frameCount == this.lines.size() - constants[1]) {
         refresh = constants[1];
      }

      // String.valueOf makes a null sender print as "null".
      this.lines.addElement(prefix.concat(String.valueOf(sender)));
      ItemList wrapped = BitmapFont.iFont.wrapToList(text, constants[2]);

      for(int i = constants[0]; i < wrapped.size(); ++i) {
         this.lines.addElement((new StringBuilder()).append(wrapped.elementAt(i)).toString());
      }

      if(refresh != 0) {
         World.getInstance().refresh();
      }

      this.trim();
   }

   /**
    * Removes at index constants[1] until the size is at most constants[3], so entries before that
    * index are never trimmed.
    */
   private void trim() {
      if(guard!=guard){int i;}while(this.lines.size() > constants[3]) {
         this.lines.removeElementAt(constants[1]);
      }

   }

}
