/*
 * Final class with only a public no-argument constructor and no state.
 */
package game17;

public final class EmptyHolder
{
   public EmptyHolder()
   {
   }
}
