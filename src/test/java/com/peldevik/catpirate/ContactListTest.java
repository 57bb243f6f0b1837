/*
 * Tests ContactList against a contacts provider registered in the test. getContactList reads the
 * phone rows through the resolver and builds a JSON object of contacts. getMyPhoneNo turns the
 * SIM's line number into a local number.
 */
package com.peldevik.catpirate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import net.selroria.friend.ContactList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactListTest extends AppTest {
	/** The phone's contacts provider: its phone rows in one table, queried as the caller asks. */
	public static class Contacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) opens an in-memory database, so each provider that is set up starts
			// with no rows.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE phone (" + Phone.CONTACT_ID + " INTEGER, " + Phone.NUMBER + " TEXT, " + Phone.DISPLAY_NAME + " TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The URI is ignored and every query reads the phone table, so any projection or
			// selection must name only its three columns.
			return db.query("phone", projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The URI is ignored and handed back as given, not as the new row's URI.
			db.insert("phone", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private void addContact(int id, String name, String number) {
		ContentValues row = new ContentValues();
		row.put(Phone.CONTACT_ID, id);
		row.put(Phone.DISPLAY_NAME, name);
		row.put(Phone.NUMBER, number);
		activity.getContentResolver().insert(Phone.CONTENT_URI, row);
	}

	@Test
	public void contactsInNameOrder() {
		start("46001");
		// Registering the provider under ContactsContract.AUTHORITY makes resolver calls on
		// Phone.CONTENT_URI land in this table.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		assertEquals("{\"contact\":[]}", ContactList.getContactList(activity).toString());
		addContact(1, "Minji", "010-9876-5432");
		addContact(2, "Dahye", "010-1234-5678");
		// Contacts come out sorted by name, whatever order they were added in; dashes are stripped
		// from the numbers, and the image URL is always empty.
		assertEquals("{\"contact\":[{\"nickname\":\"Dahye\",\"user_id\":\"01012345678\",\"profile_image_url\":\"\"},"
				+ "{\"nickname\":\"Minji\",\"user_id\":\"01098765432\",\"profile_image_url\":\"\"}]}",
				ContactList.getContactList(activity).toString());
	}

	@Test
	public void ownNumber() {
		start("46001");
		shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("+821012345678");
		// The +82 prefix is replaced by 0, so +821012345678 becomes 01012345678.
		assertEquals("01012345678", ContactList.getMyPhoneNo(activity));
	}
}
