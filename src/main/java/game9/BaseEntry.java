/*
 * Empty base type that DefaultEntry extends; it declares no fields or behavior.
 */
package game9;

public class BaseEntry {
    
}
