/*
 * Thin wrapper over a public Hashtable; get and put forward directly, and equals compares the
 * table against the argument.
 */
package game16;

import java.util.Hashtable;

public final class ValueMap
{
	public Hashtable map=new Hashtable();
	
	public final Object get(Object key)
  {
		return map.get(key);	
	}
	
	public final void put(Object key, Object value)
  {
		map.put(key, value);
	}	
	
	@Override
	public final boolean equals(Object o)
  {
		return map.equals(o);
	}
}
