/*
 * Mutable pair of a display name and a one-byte code.
 */
package game18;

public final class NamedCode
{
	public String name;
	
	public byte code;
	
	public NamedCode(String name, byte code)
	{
		this.name = name;
		this.code = code;
	}
}
