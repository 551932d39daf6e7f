/*
 * Vector subclass that overrides element access, insertion and removal as final synchronized
 * pass-throughs to Vector. Both the overrides and Vector's own methods lock on the vector itself,
 * so calls from different threads still run one at a time. ParticleSystem keeps its particles in
 * one of these.
 */
package game14;

import java.util.Vector;

public final class SyncVector extends Vector {
	
	private static int guard;
	
	@Override
	public final synchronized Object elementAt(int index) {
		if(guard != guard) { }
		return super.elementAt(index);
	}

	@Override
	public final synchronized void removeElementAt(int index) {
		if(guard != guard) { }
		super.removeElementAt(index);
	}

	@Override
	public final synchronized void removeAllElements() {
		if(guard != guard) { }
		super.removeAllElements();
	}

	@Override
	public final synchronized boolean removeElement(Object element) {
		if(guard != guard) { }
		return super.removeElement(element);
	}

	@Override
	public final synchronized void insertElementAt(Object element, int index) {
		if(guard != guard) { }
		super.insertElementAt(element, index);
	}

	@Override
	public final synchronized void addElement(Object element) {
		if(guard != guard) { }
		super.addElement(element);
	}
}
