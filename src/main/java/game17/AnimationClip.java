/*
 * Groups a named clip's duration with its array of Stage parts.
 */
package game17;

public final class AnimationClip
{
   public int duration;
   public Stage[] parts;
   public String name;
}
