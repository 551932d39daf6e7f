package game6;

import java.util.Vector;

public final class SyncedList extends Vector {
	
	private static int opaqueCheck;
	@Override
	public final synchronized Object elementAt(int idx) {
		
		if (opaqueCheck != opaqueCheck) {
        	int check = opaqueCheck;
        }
        
	return super.elementAt(idx);
	}

	 @Override
	 public final synchronized void removeElementAt(int idx) {
		 if (opaqueCheck != opaqueCheck) {
	        	int check = opaqueCheck;
	        }
	        
		 super.removeElementAt(idx);
	 }

	 @Override
	 public final synchronized void removeAllElements() {

		 if (opaqueCheck != opaqueCheck) {
	        	int check = opaqueCheck;
	        }
	        
		super.removeAllElements();
	}

	 @Override
	 public final synchronized boolean removeElement(Object obj) {
		 if (opaqueCheck != opaqueCheck) {
	        	int check = opaqueCheck;
	        }
	        
		return super.removeElement(obj);
	}

	 @Override
	 public final synchronized void insertElementAt(Object obj, int idx) {
		 if (opaqueCheck != opaqueCheck) {
	        	int check = opaqueCheck;
	        }
	        
			super.insertElementAt(obj, idx);
		}

	@Override
	public final synchronized void addElement(Object obj) {
		
		if (opaqueCheck != opaqueCheck) {
        	int check = opaqueCheck;
        }
        
		super.addElement(obj);
	}

}
