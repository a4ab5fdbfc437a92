/*
 * Opens the system contact picker when created and hands the picked contact's name and phone
 * number back to the caller, then finishes. A successful pick returns a HashMap with the keys
 * "name" and "phone" under the "_flutter_result_" extra. A cancelled pick or an unreadable contact
 * returns RESULT_CANCELED. Contact rows are read through PluginProviderClient with the plugin
 * context.
 */
package com.cydetec.link.customer.input.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Pair;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.link.customer.common.model.PhoneForm;

import java.util.HashMap;

public class GetContactActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        // Request code 100 is the only one onActivityResult handles; results for other codes are
        // ignored and the screen stays open.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                Pair<String, PhoneForm> pair = resolveAddressBookData(data);
                if (pair != null) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("name", pair.first);
                    result.put("phone", pair.second.phone);

                    Intent intent = new Intent();
                    intent.putExtra("_flutter_result_", result);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, null);
                }
            } else {
                setResult(RESULT_CANCELED, null);
            }

            // The screen closes once any result for request 100 has been set, whether success or
            // cancel.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Reads the display name, the has-phone flag and the id from the picked contact's row, then
     * queries the Phone rows for that id. It returns null if the contact query throws or yields no
     * cursor, or if the phone query yields no cursor. Otherwise it returns a pair even when
     * nothing was found: a contact with no number gives (name, ""), and an empty cursor gives ("",
     * "").
     */
    private Pair<String, PhoneForm> resolveAddressBookData(Intent data) {
        Uri uri = data.getData();
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            cursor = PluginProviderClient.query(LjPlugin.getPluginContext(), uri, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (cursor == null) {
            return null;
        }

        String phone = "";
        String name = "";
        try {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // Only the flag value "1" counts as having a phone. A null flag throws, and the
                // outer catch then returns null.
                if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                    Cursor phones = null;
                    try {
                        ContentResolver resolver = getContentResolver();
                        phones = PluginProviderClient.query(LjPlugin.getPluginContext(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                        if (phones == null) {
                            // Returning here still runs both finally blocks, so the contact cursor
                            // is closed.
                            return null;
                        }

                        // Each row overwrites phone, so the last number wins; a contact with
                        // numbers A then B returns B.
                        while (phones.moveToNext()) {
                            phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    } catch (Exception e) {
                        // A failed phone query is only logged, and the name is still returned with
                        // an empty phone.
                        e.printStackTrace();
                    } finally {
                        if (phones != null) {
                            phones.close();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The collected phone text is passed through MathUtils.getNumber before being wrapped in
        // the PhoneForm.
        return new Pair<>(name, new PhoneForm(MathUtils.getNumber(phone)));
    }
}
