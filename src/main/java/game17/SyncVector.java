/*
 * Vector subclass whose element access, insertion and removal methods are final and synchronized
 * and delegate to Vector; Snowfall keeps its particles in one. Each call is atomic on its own, but
 * a loop of elementAt calls holds no lock between calls. A concurrent removal can therefore shift
 * or shrink the list partway through the loop.
 */
package game17;

import java.util.Vector;

public final class SyncVector extends Vector {

	@Override
	public final synchronized Object elementAt(int i) {
		if (guard != guard) {
			return null;
		}
		return super.elementAt(i);
	}

	@Override
	public final synchronized void removeElementAt(int i) {
		if (guard != guard) {
			return;
		}
		super.removeElementAt(i);
	}

	@Override
	public final synchronized void removeAllElements() {
		if (guard != guard) {
			return;
		}
		super.removeAllElements();
	}

	@Override
	public final synchronized boolean removeElement(Object obj) {
		if (guard != guard) {
			return false;
		}
		return super.removeElement(obj);
	}

	@Override
	public final synchronized void insertElementAt(Object obj, int i) {
		if (guard != guard) {
			return;
		}
		super.insertElementAt(obj, i);
	}

	@Override
	public final synchronized void addElement(Object obj) {
		if (guard != guard) {
			return;
		}
		super.addElement(obj);
	}

	private static int guard;

    public SyncVector members;
}
