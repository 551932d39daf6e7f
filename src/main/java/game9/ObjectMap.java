/*
 * Wraps a Hashtable whose put and get pass keys and values straight through, and whose equals
 * compares the table itself against the argument.
 */
package game9;

import java.util.Hashtable;

public final class ObjectMap
{
	/**
	 * Public, so callers can also reach the underlying table directly.
	 */
	public Hashtable map;

	public ObjectMap()
	{
		map = new Hashtable();
	}

	public final void put(Object key, Object value)
	{
		map.put(key, value);
	}

	@Override
	public final boolean equals(Object object)
	{
		return map.equals(object);
	}

	public final Object get(Object key)
	{
		return map.get(key);
	}
}
