/*
 * Vector subclass that overrides element access, insertion and removal with synchronized methods
 * that each delegate straight to Vector. Each call locks on its own, so a loop of elementAt calls
 * is not atomic as a whole.
 */
package game6;

import java.util.Vector;

public final class SyncedList extends Vector {
	
	private static int opaqueCheck;
	@Override
	public final synchronized Object elementAt(int idx) {
		
        
	return super.elementAt(idx);
	}

	 @Override
	 public final synchronized void removeElementAt(int idx) {
	        
		 super.removeElementAt(idx);
	 }

	 @Override
	 public final synchronized void removeAllElements() {

	        
		super.removeAllElements();
	}

	 @Override
	 public final synchronized boolean removeElement(Object obj) {
	        
		return super.removeElement(obj);
	}

	 @Override
	 public final synchronized void insertElementAt(Object obj, int idx) {
	        
			super.insertElementAt(obj, idx);
		}

	@Override
	public final synchronized void addElement(Object obj) {
		
        
		super.addElement(obj);
	}

}
