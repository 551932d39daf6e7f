/*
 * Empty base type that OverlayStub extends; it declares no fields or methods.
 */
package game23;

public class BaseOverlay {

}
