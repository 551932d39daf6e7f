/*
 * Thin wrapper that stores and retrieves objects in a Hashtable, delegating equality to it.
 */
package game20;

import java.util.Hashtable;

public final class ValueStore
{
	public Hashtable th = new Hashtable();
	
	public final Object get(Object key){ return th.get(key); }

	@Override
	public final boolean equals(Object anObject){ return th.equals(anObject); }

	public final void put(Object key, Object value){ th.put(key, value); }
}
