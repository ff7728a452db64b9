/*
 * Checks the favourites store under Robolectric. Rows must survive a close and reopen and come
 * back sorted by name through all three read methods. A repeated URL must be refused, and each
 * delete must report whether a row went. Each test opens its own DAO and closes it at the end.
 */
package com.lorremex.radio.model.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.lorremex.radio.model.RadioStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDaoTest {

	private FavoriteDao openDao() {
		return new FavoriteDao(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void savedStationsComeBackOrderedByNameAfterReopen() {
		FavoriteDao dao = openDao();
		// A successful insert gives a positive row id, and the bitrate goes in as text.
		assertTrue(dao.insertStation("Rock", "http://b/1", "UK", "rock", "128") > 0);
		assertTrue(dao.insertStation("Jazz", "http://a/2", "US", "jazz", "64") > 0);
		// This has the same URL as Rock but every other field differs, and it still gives -1, so
		// the URL alone decides duplicates.
		assertEquals(-1, dao.insertStation("Other", "http://b/1", "FR", "pop", "32"));
		dao.close();

		dao = openDao();
		RadioStation[] all = dao.getAllStations();
		assertEquals(2, all.length);
		// Jazz was inserted second but comes first, so the read is ordered by name, not by
		// insertion.
		assertEquals("Jazz", all[0].getName());
		assertEquals("http://a/2", all[0].getURL());
		assertEquals("US", all[0].getCountry());
		assertEquals("jazz", all[0].getCategory());
		assertEquals(64, all[0].getBitrate());
		assertEquals("Rock", all[1].getName());
		assertEquals(128, all[1].getBitrate());

		Vector<RadioStation> vector = dao.getAllStationsVector();
		assertEquals(2, vector.size());
		assertEquals("Jazz", vector.get(0).getName());
		assertEquals(128, vector.get(1).getBitrate());

		Cursor cursor = dao.getAllStationsCursor();
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Jazz", cursor.getString(cursor.getColumnIndex(FavoriteDao.KEY_NAME)));
		cursor.close();
		dao.close();
	}

	@Test
	public void deletingRemovesSavedRowsOnly() {
		FavoriteDao dao = openDao();
		dao.insertStation("Rock", "http://b/1", "UK", "rock", "128");
		dao.insertStation("Jazz", "http://a/2", "US", "jazz", "64");
		// An unknown URL deletes nothing and gives false.
		assertFalse(dao.deleteStation("http://unknown/"));
		assertTrue(dao.deleteStation("http://b/1"));
		assertEquals(1, dao.getAllStations().length);

		assertTrue(dao.deleteAllStations());
		// With no rows, the array read gives null, while the Vector is empty and the Cursor counts
		// zero.
		assertNull(dao.getAllStations());
		assertTrue(dao.getAllStationsVector().isEmpty());
		assertEquals(0, dao.getAllStationsCursor().getCount());
		dao.close();
	}
}
