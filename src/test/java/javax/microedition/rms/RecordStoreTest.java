/*
 * Exercises RecordStore's MIDP rules on stores kept in files: ids start at 1 and rise, a deleted
 * id is never handed out again, bad ids throw IllegalArgumentException, and opening a store again
 * by name shows what earlier calls wrote. Each test begins with store "t" empty.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.cangqiongHDcm.CangQiongMidlet;

// MIDP's record rules, and records kept in files across close and reopen.
@RunWith(J2meTestRunner.class)
public class RecordStoreTest {
	@Before
	public void setUp() {
		Robolectric.buildActivity(CangQiongMidlet.class).setup();
	}

	@Test
	public void idsCountFromOneAndRecordsOutliveClose() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("t", true);
		// Offset 1 and length 2 store only {1, 2}.
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2, 9 }, 1, 2));
		assertEquals(2, rs.addRecord(new byte[] { 3 }, 0, 1));
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("t", false);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 1, 2 }, rs.getRecord(1));
		assertArrayEquals(new byte[] { 3 }, rs.getRecord(2));
	}

	@Test
	public void setAndDeleteAreKeptAndIdsAreNotReused() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("t", true);
		rs.addRecord(new byte[] { 1 }, 0, 1);
		rs.addRecord(new byte[] { 2 }, 0, 1);
		rs.setRecord(1, new byte[] { 0, 7, 8 }, 1, 2);
		rs.deleteRecord(2);

		// Opened again without closing, it still sees the set and the delete.
		rs = RecordStore.openRecordStore("t", false);
		assertEquals(1, rs.getNumRecords());
		assertArrayEquals(new byte[] { 7, 8 }, rs.getRecord(1));
		// Id 2 was deleted, yet the next id is 3.
		assertEquals(3, rs.addRecord(new byte[] { 4 }, 0, 1));
	}

	@Test
	public void badIdsAndMissingStoreThrow() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("t", true);
		rs.addRecord(new byte[] { 1 }, 0, 1);
		rs.deleteRecord(1);
		try {
			// Ids start at 1, so 0 is never valid.
			rs.getRecord(0);
			fail("id 0");
		} catch (IllegalArgumentException e) {
		}
		try {
			rs.setRecord(1, new byte[] { 1 }, 0, 1);
			fail("deleted id");
		} catch (IllegalArgumentException e) {
		}
		try {
			rs.deleteRecord(2);
			fail("id never added");
		} catch (IllegalArgumentException e) {
		}
		try {
			// Offset 1 with length 1 reaches past the one-byte array.
			rs.addRecord(new byte[] { 1 }, 1, 1);
			fail("bytes outside the array");
		} catch (IndexOutOfBoundsException e) {
		}
		// The failed calls leave the store as it was, empty.
		assertEquals(0, rs.getNumRecords());
		try {
			// Opening a missing store without create throws an IOException.
			RecordStore.openRecordStore("none", false);
			fail("missing store");
		} catch (java.io.IOException e) {
		}
	}
}
