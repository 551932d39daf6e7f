/*
 * A BaseTask subclass whose constructor accepts four values but stores none.
 */
package unnamed;

final class ClockedTask extends BaseTask {

   ClockedTask(ParticleEffect particleEffect, Position pos, int spriteId, int spriteType) {
   }
}
