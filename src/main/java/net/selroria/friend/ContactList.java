package net.selroria.friend;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactList {
	
	public static JSONObject getContactList(Activity mainActivity) {
			
		/* Extract phone numbers from Phone content provider */
		JSONArray jsonArrContact = new JSONArray();
		JSONObject jsonFullList = new JSONObject();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Column order fixes the cursor indexes used below: 1 is the number, 2 the display name.
		String[] projection = new String[] {
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
		+ " COLLATE LOCALIZED ASC";
		Cursor contactCursor = mainActivity.managedQuery(uri, projection, selection,
				selectionArgs, sortOrder);
		// With no phone rows the result is {"contact": []}.
		if (contactCursor.moveToFirst()) {
			do {
				/* Extract phone number & names from contact cursor */
				String phonenumber = contactCursor.getString(1).replaceAll("-", "");
				String strName = contactCursor.getString(2);

				JSONObject jobj = new JSONObject();
				// A failed put skips only this contact, and the loop continues.
				try {
					jobj.put("nickname", strName);
					jobj.put("user_id", phonenumber);
					jobj.put("profile_image_url", "");
					jsonArrContact.put(jobj);
				} catch (JSONException e) {
					e.printStackTrace();
				} // populate a JSON Obj in response data
			} while (contactCursor.moveToNext()); // Repeat loop until final contact
		
		}
		try {
			jsonFullList.put("contact", jsonArrContact);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonFullList;
	}

	public static String getMyPhoneNo(Activity mainActivity) {
		TelephonyManager telephony = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String my_phone_num =  telephony.getLine1Number();
		// A "+82" prefix becomes "0", so "+821012345678" gives "01012345678"; a null number is
		// returned as is.
		if(my_phone_num != null && my_phone_num.startsWith("+82")){
			my_phone_num = my_phone_num.replace("+82", "0");
		}
		
		telephony.getDeviceId();
		return my_phone_num;
	}

}
