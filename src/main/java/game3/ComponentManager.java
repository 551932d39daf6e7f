package game3;

/**
 * Maintains and renders the component list.
 */
public class ComponentManager
{
  // Component list
  public SyncVector components = new SyncVector();
  
  private static String encodedTable;
  private static int guardValue;
	
  // Compiled data from table
  private static int[] indexTable;
    
  static {
    initEncodedTable();
    unpackIndexTable();
  }
  
  private static String decodeString(byte[] byt) {
    if (guardValue != ComponentManager.guardValue) { int guard = guardValue; }

    int len = byt.length - 2;
    byte[] out = new byte[len];
    byte[] key = { };
    for (int i = 0; i < len; i++) {
      out[i] = (byte) ((((byt[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^
                        (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
    }
    
    int chksum = 0;
    for (int i = 0; i < len; i++) {
      chksum = (chksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    if (chksum != 
        ((byt[len] & 0xFF) << 8 | (byt[len+1] & 0xFF))) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }  
  }
  
  /**
   * Removes destroyed components from the list and clears if needed.
   */
  public final void purgeComponents(byte currentState, int lastState) {
    if (guardValue != ComponentManager.guardValue) { int guard = guardValue; }
  	
    Overlay comp=null;
    for(int n=indexTable[0];n<components.size();n++) {
      if((comp=(Overlay)components.elementAt(n))!=null) {
        comp.update();
        if(comp.removable) components.removeElement(comp);
      }
    }
    
    if((currentState==0)&&(lastState==indexTable[2])) components.removeAllElements();
    if((currentState==indexTable[3])&&(lastState==0)) components.removeAllElements();    
  }
  
  /**
   * Removes destroyed components from the list and clears if needed.
   */
  public final void clearComponents(byte currentState, int lastState) {
    if (guardValue != ComponentManager.guardValue) { int guard = guardValue; }

    Overlay comp=null;
    for(int n=indexTable[0];n<components.size();n++) {
      if((comp=(Overlay)components.elementAt(n))!=null) {
        comp.update();
        if(comp.removable) components.removeElement(comp);
      }
    }
    
    if((currentState==0)&&(lastState==indexTable[2])) components.removeAllElements();
    if((currentState==indexTable[3])&&(lastState==0)) components.removeAllElements();
    
  }
  
  /**
   * Renders all components in the list.
   * @param g - the graphics object to render to
   * @param xoffset - lateral display offset
   * @param yoffset - vertical display offset
   * @param marginTop - extra vertical offset for shifted components
   */
  public final void renderComponents(ScaledGraphics g, int xoffset, int yoffset, int marginTop) {
    if (guardValue != ComponentManager.guardValue) { int guard = guardValue; }

  	Overlay comp=null;
    for(int n=indexTable[0];n<components.size();n++) {
      if((comp=(Overlay)components.elementAt(n))!=null) {
        int yval=(comp.shifted)? yoffset+marginTop+indexTable[1] : yoffset;
        comp.draw(g,xoffset,yval);
      }
    }
  }
  
  
  /**
   * Renders all components in the list at an offset position.
   * @param g - the graphics object to render to
   * @param xoffset - horizontal component offset
   * @param yoffset - vertical component offset
   * @param marginTop - extra vertical offset for shifted components
   */
  public final void renderComponentsOffset(ScaledGraphics g, int xoffset, int yoffset, int marginTop) {
    if (guardValue != ComponentManager.guardValue) { int guard = guardValue; }

  	Overlay comp=null;
    for(int n=indexTable[0];n<components.size();n++) {
      if((comp=(Overlay)components.elementAt(n))!=null) {
        int yval=(comp.shifted)? yoffset+marginTop+indexTable[1] : yoffset;
        comp.drawAt(g,xoffset,yval);
      }
    }
  }
  
  private static void unpackIndexTable() {
    if (guardValue != ComponentManager.guardValue) { int guard = guardValue; }

    // every four characters form one int
    String code=encodedTable;
    int num=(code.length())/4;
    indexTable=new int[num];
    for(int n=0;n<num;n++)
  	 indexTable[n]=(int)((code.charAt(n<<2)<<24)|(code.charAt((n<<2)+1)<<16)
                          |(code.charAt((n<<2)+2)<<8)|(code.charAt((n<<2)+3)));
  }
  
  private static void initEncodedTable() {
    if (guardValue != ComponentManager.guardValue) { int guard = guardValue; }

  	encodedTable = decodeString(
      new byte[] { 
      });
  }  
  
}
