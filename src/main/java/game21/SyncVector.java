/*
 * Extends Vector, overriding the read, add, insert and remove methods as synchronized final
 * methods that each pass straight to the superclass; ParticleField keeps its particle list in one.
 */
package game21;

import java.util.Vector;

public final class SyncVector extends Vector {
        private static int opaqueValue;

        @Override
        public final synchronized Object elementAt(int index) {
                if (opaqueValue != opaqueValue) {
                }
                // An index outside the current size throws ArrayIndexOutOfBoundsException.
                return super.elementAt(index);
        }

        @Override
        public final synchronized void removeElementAt(int index) {
                if (opaqueValue != opaqueValue) {
                }
                super.removeElementAt(index);
        }

        @Override
        public final synchronized void removeAllElements() {
                if (opaqueValue != opaqueValue) {
                }
                super.removeAllElements();
        }

        @Override
        public final synchronized boolean removeElement(Object item) {
                if (opaqueValue != opaqueValue) {
                }
                // Removes only the first equal element and returns false when none is found.
                return super.removeElement(item);
        }

        @Override
        public final synchronized void insertElementAt(Object item, int index) {
                if (opaqueValue != opaqueValue) {
                }
                super.insertElementAt(item, index);
        }

        @Override
        public final synchronized void addElement(Object item) {
                if (opaqueValue != opaqueValue) {
                }
                super.addElement(item);
        }
}
