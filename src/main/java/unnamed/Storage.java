package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps String values by key in a record store, one "key=value" record each. The record store is
 * opened on first use and again after <code>close</code>.
 */
public final class Storage {
	private String name;
	private RecordStore store = null;

	/**
	 * @param name The name of the record store
	 */
	public Storage(String name) {
		this.name = name;
	}

	private RecordStore open() throws RecordStoreException {
		if (this.store == null) {
			this.store = RecordStore.openRecordStore(this.name, true);
		}
		return this.store;
	}

	/**
	 * The id of the record of the key, or -1.
	 */
	private int find(String key) throws RecordStoreException {
		// Enumerates all records in no given order, without tracking later changes. The finally
		// destroys the enumeration even on an early return or a throw.
		RecordEnumeration records = open().enumerateRecords(null, null, false);
		try {
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				// new String(bytes) and getBytes in put both use the platform's default encoding,
				// so they match each other.
				String record = new String(this.store.getRecord(id));
				// The "=" keeps key "user" from matching a record "userid=...". The first matching
				// record in enumeration order wins.
				if (record.startsWith(key + "=")) {
					return id;
				}
			}
		} finally {
			records.destroy();
		}
		return -1;
	}

	/**
	 * The value of the key, or null.
	 */
	public final String get(String key) {
		try {
			int id = find(key);
			if (id != -1) {
				String record = new String(this.store.getRecord(id));
				// The value is everything after "key=". An empty stored value gives "", not null.
				return record.substring(key.length() + 1);
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Store the value of the key in place of any earlier one.
	 */
	public final void put(String key, String value) {
		try {
			byte[] record = (key + "=" + value).getBytes();
			// find opens the store, so this.store is set before addRecord or setRecord use it. get
			// and delete rely on the same order.
			int id = find(key);
			if (id == -1) {
				this.store.addRecord(record, 0, record.length);
			} else {
				this.store.setRecord(id, record, 0, record.length);
			}
		} catch (RecordStoreException e) {
			// A failure is only printed, and the value is then not stored.
			e.printStackTrace();
		}
	}

	/**
	 * Remove the key and its value, if stored.
	 */
	public final void delete(String key) throws RecordStoreException {
		int id = find(key);
		if (id != -1) {
			this.store.deleteRecord(id);
		}
	}

	/**
	 * Remove the key and its value, as <code>delete</code> does, reporting a failure instead of
	 * throwing it.
	 */
	public final void remove(String key) {
		try {
			delete(key);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public final void close() throws RecordStoreException {
		if (this.store != null) {
			this.store.closeRecordStore();
			// Cleared so that the next use reopens the store through open.
			this.store = null;
		}
	}
}
