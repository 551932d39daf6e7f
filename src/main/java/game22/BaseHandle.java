/*
 * Empty public base class that DerivedHandle extends.
 */
package game22;

public class BaseHandle {
}
