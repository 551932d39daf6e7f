/*
 * Subclass of BaseBridge whose constructor accepts four arguments and keeps none of them.
 */
package game18;

final class BridgeImpl extends BaseBridge {

    BridgeImpl(ParticleEffect effect, Bounds bounds, int i, int j) {
        
    }
}
