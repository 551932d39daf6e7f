/*
 * Static store of named integers, kept in memory as "name:value" strings in a SyncVector and saved
 * as one blob under storeName through RMS. Class initialisation decodes the constants and then
 * loads the blob, which is an int count followed by that many UTF strings. Any exception during
 * loading keeps the records read so far. Each change that removes, adds or clears entries rewrites
 * the whole blob through save, in the same format. getRecord falls back to numTable[2] when a name
 * is missing or its value cannot be parsed.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RecordStore3
{ 
	/**
	 * storeName and constantsText are decoded from the same byte array, so they hold equal text.
	 */
	private static String storeName;private static String constantsText;private static int[] numTable;
	private static int guardFlag;
	private static SyncVector records;
	
	static {
		initConstants();
		initNumbers();
	    // 初始化存储
	    records = new SyncVector();
	    records.removeAllElements();
	    // 从RMS加载所有记录
	    try {
	        byte[] data = RMS.read(storeName);
	        if (data != null) {
	            ByteArrayInputStream bais = new ByteArrayInputStream(data);
	            DataInputStream dis = new DataInputStream(bais);
	            
	            // Reads exactly count entries; truncated data raises an exception that is
	            // swallowed below, leaving a partial list.
	            int count = dis.readInt();
	            for (int i = numTable[0]; i < count; i++) {
	                String record = dis.readUTF();
	                records.addElement(record);
	            }
	            
	            dis.close();
	            bais.close();
	        }
	    } catch (Exception e) {
	    }
	    }
	
	/**
	 * 删除记录
	 */
	public static void removeRecord(String name) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		for (int i = numTable[0]; i < records.size(); i++) {
			String record = (String) records.elementAt(i);
			// Matches a stored bare name or a name followed by ':', so "hp" matches "hp:5" but not
			// "hpmax:5". Only the first match is removed, and save runs only when something was
			// removed.
			if (record.startsWith(name + ":") || record.equals(name)) {
				records.removeElementAt(i);
				save();
				return;
			}
		}
	}

	/**
	 * 列出所有记录名称
	 */
	public static SyncVector listRecords() {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		SyncVector names = new SyncVector();
		for (int i = numTable[0]; i < records.size(); i++) {
			String record = (String) records.elementAt(i);
			int colon = record.indexOf(":");
			// Drops the value after the first colon; each entry is prefixed with i + numTable[1]
			// and ". ".
			String name = colon >= 0 ? record.substring(numTable[0], colon) : record;
			names.addElement((i + numTable[1]) + ". " + name);
		}
		return names;
	}

	private static void initConstants(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		byte[] b=new byte[]{  };
		storeName=decodeString(b);
		constantsText=decodeString(b);
	}

	private static void initNumbers(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		String s=constantsText;
		int n=s.length()/4;
		numTable=new int[n];
		for(int i=0;i<n;i++)
			numTable[i]=(s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|s.charAt(i*4+3);
	}

	private static String decodeString(byte[] b){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		int n=b.length-2;
		byte[] out=new byte[n];
		byte[] key=new byte[]{  };
		for(int i=0;i<n;i++)
			out[i]=(byte)(((b[i]&0xff)^((i*13)&0xff)^(key[((i*7)+3)&0x0f]&0xff))-(key[(i)&0x0f]&0xff));
		int checksum=0;
		for(int i=0;i<n;i++)
			checksum=((checksum*31)+(out[i]&0xff))&0xffff;
		if(checksum!=((b[n]&0xff)<<8|(b[n+1]&0xff)))
			return "";
		try{ return new String(out,0,n,"UTF-8"); }catch(Exception e){ return ""; }
	}

	/**
	 * 删除所有记录
	 */
	public static void clearRecords() {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		records.removeAllElements();
		save();
	}

	/**
	 * 创建或更新记录
	 */
	public static void setRecord(String name, int value) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		// Removing first leaves at most one entry per name. The new entry goes to the end, so
		// updating a name moves it last, and an existing name causes two saves.
		removeRecord(name);
		records.addElement(name + ":" + value);
		save();
	}

	/**
	 * 获取记录值 如果记录不存在或无法解析则返回默认值
	 */
	public static int getRecord(String name) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		for (int i = numTable[0]; i < records.size(); i++) {
			String record = (String) records.elementAt(i);
			// Requires "name:" as a prefix, so a stored bare name without a value never matches
			// here. The value text starts numTable[1] characters after the first colon.
			if (record.startsWith(name + ":")) {
				int colon = record.indexOf(":");
				if (colon >= 0 && colon < record.length() - numTable[1]) {
					try {
						return Integer.parseInt(record.substring(colon + numTable[1]));
					} catch (Exception e) {
						return numTable[2];
					}
				}
			}
		}
		return numTable[2];
	}

	/**
	 * 保存所有记录到RMS
	 */
	private static void save() {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		// Writes the same count-then-UTF layout the static loader reads. Exceptions are swallowed,
		// so a failed write leaves memory and storage different.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeInt(records.size());
			for (int i = numTable[0]; i < records.size(); i++) {
				String record = (String) records.elementAt(i);
				dos.writeUTF(record);
			}
			
			dos.flush();
			baos.flush();
			
			RMS.write(storeName, baos.toByteArray());
			
		} catch (Exception e) {
		}
	}
}
