/*
 * Stores event records in a SQLite database through one shared instance. getInstance builds that
 * instance around a LogDatabaseHelper. insertEvent packs its arguments into a JSON string and
 * inserts it together with the user id. The insert runs inside runInTransaction, which opens a
 * DbSession, runs the work and ends the session when the work's Task finishes.
 */
package com.igaworks.storage;

import android.content.ContentValues;
import android.content.Context;

import com.igaworks.util.database.DbSession;
import com.igaworks.util.database.Function;
import com.igaworks.util.database.Task;

import org.json.JSONException;
import org.json.JSONObject;

import lorvolin.StringDecoder;

public class EventStore {
	private static EventStore instance;

	private final LogDatabaseHelper helper;

	private EventStore(LogDatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * Lazy creation with double-checked locking: only the first caller's Context is used to build
	 * the helper, and later Contexts are ignored.
	 */
	public static EventStore getInstance(Context context) {
		if (instance == null) {
			synchronized (EventStore.class) {
				if (instance == null) {
					instance = new EventStore(new LogDatabaseHelper(context));
				}
			}
		}
		return instance;
	}

	private interface Transaction<T> {
		T execute(DbSession session);
	}

	/**
	 * Chains beginSession, the caller's work and session.end through Task continuations. It
	 * returns the work's own Task, so callers see its result unchanged.
	 */
	private <T> Task<T> runInTransaction(final Transaction<Task<T>> transaction) {
		return helper.beginSession().flatMap(new Function<DbSession, Task<T>>() {
			@Override
			public Task<T> apply(Task<DbSession> input) {
				final DbSession session = input.get();
				return transaction.execute(session).then(new Function<T, Task<T>>() {
					@Override
					public Task<T> apply(Task<T> input) {
						session.end();
						return input;
					}
				});
			}
		});
	}
	
	public Task<Void> insertEvent(Context context, final int isBusinessEvent, final int evtType, final String evtName,
			final String userId, final String evtValue, final Boolean isFirstPurchase) {

		return runInTransaction(new Transaction<Task<Void>>() {
			@Override
			public Task<Void> execute(DbSession session) {
				JSONObject payload = new JSONObject();
				// JSONObject.put with a null value removes the key, so a null evtName or userId is
				// left out of the payload.
				try {
					payload.put(StringDecoder.decode(22103), isBusinessEvent);
					payload.put(StringDecoder.decode(22104), evtType);
					payload.put(StringDecoder.decode(22105), evtName);
					payload.put(StringDecoder.decode(22106), userId);

					// evtValue is added only when it is non-null and differs from the decoded
					// comparison string.
					if (evtValue != null && !evtValue.equals(StringDecoder.decode(22107))) {
						payload.put(StringDecoder.decode(22108), evtValue);
					}

					if (isFirstPurchase != null && !isFirstPurchase.equals(StringDecoder.decode(22107))) {
						payload.put(StringDecoder.decode(22109), isFirstPurchase);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The row holds the user id, the payload as JSON text, and 0 in its third column.
				ContentValues values = new ContentValues();
				values.put(StringDecoder.decode(22110), userId);
				values.put(StringDecoder.decode(22111), payload.toString());
				values.put(StringDecoder.decode(22112), 0);

				// Returns the insert Task from the session; runInTransaction ends the session
				// after that Task completes.
				return session.insert(StringDecoder.decode(22113), values);
			}
		});
	}

}
