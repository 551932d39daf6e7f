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
	public final boolean equals(Object arg0)
	{
		if (ObjectMap.opaqueFlag != ObjectMap.opaqueFlag) {
		}
			
		return map.equals(arg0);
	}
	
	public final Object get(Object arg0)
	{
		if (ObjectMap.opaqueFlag != ObjectMap.opaqueFlag) {
		}
		
		return map.get(arg0);
	}
	
	public final void put(Object arg0, Object arg1)
	{
		if (ObjectMap.opaqueFlag != ObjectMap.opaqueFlag) {
		}
		
		map.put(arg0, arg1);
	}
	
	private static int opaqueFlag;
}
