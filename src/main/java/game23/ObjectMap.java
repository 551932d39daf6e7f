/*
 * Wraps a Hashtable created by the constructor and forwards put and get to it; a null key or value
 * makes Hashtable throw NullPointerException.
 */
package game23;

import java.util.Hashtable;

public final class ObjectMap {
  public Hashtable table;
  
  public final void put(Object key, Object value) {
    table.put(key, value);
  }
  
  public ObjectMap() {
    table = new Hashtable();
  }
  
  @Override
  public final boolean equals(Object other) {
    return table.equals(other);
  }
  
  public final Object get(Object key) {
    return table.get(key);
  }

}
