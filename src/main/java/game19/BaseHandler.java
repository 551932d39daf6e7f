/*
 * Empty public base type that SimpleHandler extends; it declares no members.
 */
package game19;

public class BaseHandler {
}
