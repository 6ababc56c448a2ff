/*
 * Keeps a store's records in a TreeMap keyed by id and rewrites the whole map to the store's file
 * after every change, so the file matches memory once a changing call returns. openRecordStore
 * reads that file back, or with create writes an empty one at once. addRecord, setRecord and
 * deleteRecord change the map first and then call save, which writes the file from scratch. Ids
 * come from nextId, which only grows, so a deleted id is never handed out again.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import com.zalsavel.cangqiongHDcm.CangQiongMidlet;

/**
 * The MIDP record store: numbered byte records, ids from 1, kept in one file per store in the
 * app's files directory and written at every change.
 */
public class RecordStore {
	private final File file;
	private int nextId = 1;
	/**
	 * Sorted by id, so save writes the records in ascending id order.
	 */
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	/**
	 * The file holds the next id, the record count, then each record as id, length and bytes.
	 */
	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		RecordStore rs = new RecordStore(new File(CangQiongMidlet.instance.getFilesDir(), "rms_" + name));
		if (!rs.file.exists()) {
			if (!create) {
				throw new FileNotFoundException("no record store " + name);
			}
			// Writing the empty store now means a later open with create false finds the file.
			rs.save();
			return rs;
		}
		DataInputStream in = new DataInputStream(new FileInputStream(rs.file));
		try {
			// Fields are read in exactly the order save writes them; a shorter or cut file ends in
			// an EOFException from readInt or readFully.
			rs.nextId = in.readInt();
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				int id = in.readInt();
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				rs.records.put(id, b);
			}
		} finally {
			in.close();
		}
		return rs;
	}

	private void save() throws IOException {
		// FileOutputStream truncates the file, so each save replaces the whole content rather than
		// appending.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(nextId);
			out.writeInt(records.size());
			Iterator<Map.Entry<Integer, byte[]>> it = records.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, byte[]> e = it.next();
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} finally {
			out.close();
		}
	}

	private byte[] record(int id) {
		// Lookup and check in one step, shared by getRecord, setRecord and deleteRecord.
		byte[] b = records.get(id);
		if (b == null) {
			throw new IllegalArgumentException("invalid record id " + id);
		}
		return b;
	}

	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] b, int off, int len) throws IOException {
		int id = nextId;
		// copy runs before put, so if the range is bad it throws with neither the map nor nextId
		// changed; the copy also keeps later writes to the caller's array out of the store.
		records.put(id, copy(b, off, len));
		nextId++;
		save();
		return id;
	}

	public byte[] getRecord(int id) {
		// clone keeps callers from changing the stored array in place.
		return record(id).clone();
	}

	public void setRecord(int id, byte[] b, int off, int len) throws IOException {
		// Called only for its check: an unknown id throws IllegalArgumentException before the map
		// or file changes.
		record(id);
		records.put(id, copy(b, off, len));
		save();
	}

	public void deleteRecord(int id) throws IOException {
		record(id);
		records.remove(id);
		save();
	}

	/** Every change is already in the file, so closing has nothing left to do. */
	public void closeRecordStore() {
	}

	/** Copies b[off..off+len); arraycopy throws when that lies outside b. */
	private static byte[] copy(byte[] b, int off, int len) {
		byte[] r = new byte[len];
		System.arraycopy(b, off, r, 0, len);
		return r;
	}
}
