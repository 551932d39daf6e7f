/*
 * Thin wrapper whose get and put go straight to a public Hashtable, and whose equals compares that
 * table with the argument.
 */
package game10;

import java.util.Hashtable;

public final class ObjectMap	{
  public Hashtable table = new Hashtable();

  public final Object get(Object key)  {return table.get(key);}

  @Override
  public final boolean equals(Object other)  {
    return table.equals(other);
  }

  public final void put(Object key, Object value)  {table.put(key, value);}
}
