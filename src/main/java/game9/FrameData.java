/*
 * Plain type record for creatures, read by Creature for drawing and animation choice.
 */
package game9;

public final class FrameData
{

	public int kind;
	public int partA;
	public int partB;
    public int partC;
    public String imageName;
    public String[][] grid;
    
    public String displayName;
    public String code;
}
