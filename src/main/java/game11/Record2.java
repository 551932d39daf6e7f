/*
 * Plain data holder pairing a key and text with an index.
 */
package game11;

public final class Record2 {

    public String key;
    public String text;
    public int index;
    
}
