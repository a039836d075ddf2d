/*
 * Keeps two int settings in one record of a MIDP record store, opened or created under the given
 * name. saveValues deletes the first existing record and adds a new one. updateValues overwrites
 * the first record in place, so a record must already exist. loadValues reads the values back as
 * Integer pairs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SettingsStore {
	private RecordStore store = null;
	
	public String storeName;

	public SettingsStore(String recordStoreName) {

		this.storeName = recordStoreName;

		try {
			this.store = RecordStore.openRecordStore(this.storeName, true);
		} catch (Exception ex) {
			System.out.println("record store not created!!!!");
		}
	}

	
	public final void saveValues(int muteValue, int volumeValue) {
		
		byte b[] = null;

		ByteArrayOutputStream baos = null;

		DataOutputStream dos = null;

		try {
		
			
			baos = new ByteArrayOutputStream();
			
			dos = new DataOutputStream(baos);

			if (store.getNumRecords() > 0) {
				// record ids start at 1, so remove the existing record by its id
				store.deleteRecord(store.enumerateRecords(null, null, false).nextRecordId());
			}

			

			// Each record is eight bytes: muteValue and then volumeValue, written big-endian by
			// DataOutputStream.
			dos.writeInt(muteValue);

			dos.writeInt(volumeValue);

			b = baos.toByteArray();

			store.addRecord(b, 0, b.length);
			

		} catch (Exception e) {
			System.out.println("Error in writting recod\n" + e);
		}
	}
	
	
	public final void updateValues(int muteValue, int volumeValue) {
	    

		byte b[] = null;

		ByteArrayOutputStream baos = null;

		DataOutputStream dos = null;

		try {
			baos = new ByteArrayOutputStream();
			
			dos  = new DataOutputStream(baos);

			final RecordEnumeration re = store.enumerateRecords(null, null, false);

			
			dos.writeInt(muteValue);

			dos.writeInt(volumeValue);

			b = baos.toByteArray();

			// With no record, nextRecordId throws and the catch only logs it, so nothing is
			// stored; saveValues has to create the record first.
			store.setRecord(re.nextRecordId(), b, 0, b.length);

		} catch (Exception e) {
			System.out.println("Error in writting recod\n" + e);
		}
	}
	
	
	
	
	/**
	 * Returns an empty Vector when the store holds no record or reading fails. Otherwise it
	 * returns two Integers per record in enumeration order, mute value first.
	 */
	public final Vector loadValues() {
		Vector values = new Vector();
		try {
			byte[] data = new byte[500];

			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

			RecordEnumeration re = store.enumerateRecords(null, null, false);

		
			while (re.hasNextElement() ){
				store.getRecord(re.nextRecordId(), data, 0);
				values.addElement(new Integer(dis.readInt()));
				values.addElement(new Integer(dis.readInt()));
			
			}
		} catch (Exception e) {
			System.out.println("Error in reading record");
		}
		return values;
	}
	
	

	/**
	 * -1 means the store is not open, or could not be opened in the constructor.
	 */
	public final int getRecordCount() {
		int size = -1;
		try {
			if (store != null) {
				size = store.getNumRecords();
			}
		} catch (RecordStoreNotOpenException ex) {

		}
		return size;

	}

}
