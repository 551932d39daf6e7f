/*
 * Keeps key-value pairs in a public Hashtable and passes get, put and equals straight through to
 * it.
 */
package game14;

import java.util.Hashtable;

public final class ObjectMap
{
	public Hashtable map;
	
	public ObjectMap()
	{
		map = new Hashtable();
	}
	
	@Override
	public final boolean equals(Object other)
	{
		if (ObjectMap.opaqueFlag != ObjectMap.opaqueFlag) {
		}
			
		// Compares the inner table with the argument rather than this wrapper, so the result
		// follows Hashtable's own equality rules.
		return map.equals(other);
	}
	
	public final Object get(Object key)
	{
		if (ObjectMap.opaqueFlag != ObjectMap.opaqueFlag) {
		}
		
		return map.get(key);
	}
	
	public final void put(Object key, Object value)
	{
		if (ObjectMap.opaqueFlag != ObjectMap.opaqueFlag) {
		}
		
		map.put(key, value);
	}
	
	private static int opaqueFlag;
}
