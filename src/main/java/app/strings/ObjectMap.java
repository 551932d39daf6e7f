/*
 * Wraps a Hashtable so callers store and fetch values by key; equals compares the wrapped table
 * with the given object.
 */
package app.strings;

import java.util.Hashtable;

public final class ObjectMap
{
  public Hashtable map = new Hashtable();
  
  public final Object get(Object key)
  {
    return this.map.get(key);
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    return this.map.equals(obj);
  }
  
  public final void put(Object key, Object value)
  {
    this.map.put(key, value);
  }
}
