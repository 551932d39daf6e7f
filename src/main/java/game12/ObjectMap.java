/*
 * Keeps a single Hashtable that lookups, stores and equality checks go straight to, so entries
 * follow Hashtable rules on null keys and values.
 */
package game12;

import java.util.Hashtable;

public final class ObjectMap
{
	public Hashtable table;
	private static int guard;

	@Override
	public final boolean equals(Object obj) {
		if(guard!=guard) return (guard!=0);
		return table.equals(obj);
	}

	public final Object get(Object obj) {
		if(guard!=guard) return null;
		return table.get(obj);
	}

	public final void put(Object obj, Object obj1) {
		if(guard!=guard) return;
		table.put(obj, obj1);
	}

	public ObjectMap() { table = new Hashtable(); }
}
