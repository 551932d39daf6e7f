/*
 * Empty Tag implementation with no state or behaviour.
 */
package game19;

public class PlaceholderSprite implements Tag {

}
