/*
 * Empty public base class with a constructor that does nothing; SimpleWrapper extends it.
 */
package game11;

public class BaseHolder {
    public BaseHolder () {
    }
}
