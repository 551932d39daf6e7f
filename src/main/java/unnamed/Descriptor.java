/*
 * Mutable holder tying a title and a text to an integer score, with no behaviour.
 */
package unnamed;

public final class Descriptor {

   public int score;
   public String text;
   public String title;

}
