/*
 * Wraps a Hashtable, exposed as a public field, and forwards lookups, insertions and equality
 * checks straight to it.
 */
package game7;

import java.util.Hashtable;

public final class ObjectTable {
  public ObjectTable() {
  }

  public final Object get(Object obj) {
    return hashtable.get(obj);
  }

  @Override
  public final boolean equals(Object obj) {
    return hashtable.equals(obj);
  }

  public final void put(Object obj, Object obj1) {
    hashtable.put(obj, obj1);
  }

  public Hashtable hashtable = new Hashtable();
}
