/*
 * Wraps a public Hashtable: get and put pass straight through to it, and equals compares the
 * wrapped table with the argument.
 */
package unnamed;

import java.util.Hashtable;

public final class ObjectMap {
	public Hashtable table = new Hashtable();
	
	public final Object get(Object key)
	{
		return this.table.get(key);
	}
	
	@Override
	public final boolean equals(Object other)
	{
		return this.table.equals(other);
	}
	
	public final void put(Object key, Object value)
	{
		this.table.put(key, value);
	}
}
