/*
 * Tests EventStore.insertEvent against a SQLite database in the Robolectric app. The first insert
 * fails with SQLiteException because the store cannot create its schema. The test then creates the
 * database and the event table itself, under the names StringDecoder gives, and sets the version.
 * After that the insert succeeds and the single row is read back. Each insert is waited on with
 * get(), which is where the first one's failure surfaces.
 */
package com.igaworks.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import lorvolin.StringDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    /**
     * A short alias that keeps the table and column names readable.
     */
    private static String s(int n) {
        return StringDecoder.decode(n);
    }

    @Test
    public void insertsOneRowWithTheJsonPayload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventStore store = EventStore.getInstance(app);
        // The log database's schema is hidden: creating it fails, and so does the insert.
        assertThrows(SQLiteException.class, () -> store.insertEvent(app, 1, 2, "name", "user", "value", null).get());

        // With the event table made beforehand under the decoder's names, the row goes in.
        SQLiteDatabase db = app.openOrCreateDatabase(s(7985), 0, null);
        db.execSQL("CREATE TABLE \"" + s(22113) + "\" (\"" + s(22110) + "\" TEXT, \"" + s(22111) + "\" TEXT, \"" + s(22112) + "\" INTEGER)");
        // Sets the database's user version to 1; together with the table made above, this lets the
        // next insert go through.
        db.setVersion(1);
        store.insertEvent(app, 1, 2, "name", "user", "value", null).get();
        Cursor cursor = db.query(s(22113), null, null, null, null, null, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        // Columns are read by position, in the order they were created: the user text, then the
        // JSON payload text, then an integer that the insert leaves at 0.
        assertEquals("user", cursor.getString(0));
        assertEquals(0, cursor.getInt(2));
        // The payload holds the values passed to insertEvent under separate keys: 1, 2, name, user
        // and value.
        JSONObject payload = new JSONObject(cursor.getString(1));
        assertEquals(1, payload.getInt(s(22103)));
        assertEquals(2, payload.getInt(s(22104)));
        assertEquals("name", payload.getString(s(22105)));
        assertEquals("user", payload.getString(s(22106)));
        assertEquals("value", payload.getString(s(22108)));
        cursor.close();
        db.close();
    }
}
