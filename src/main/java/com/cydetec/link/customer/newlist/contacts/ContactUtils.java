/*
 * Reads device contacts through PluginProviderClient, and every query uses
 * LjPlugin.getPluginContext() rather than the Context passed in. getAllContacts walks each contact
 * and runs a second query for that contact's phone rows. getAllPhoneNums counts phone rows.
 * getContactsByPage uses that count to size the pages, clamps the page number, then reads one
 * slice of phone rows ordered by _id and strips separators from each number.
 */
package com.cydetec.link.customer.newlist.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {


    /**
     * 得到手机通讯录联系人信息
     **/
    public static ArrayList<MyContacts> getAllContacts(Context context) {
        // Each contact becomes one MyContacts; the name and number locals are reused across
        // iterations.
        ArrayList<MyContacts> list = new ArrayList<>();
        String displayName;
        String phoneNumber;
        //此处查询结果集为所有通讯录联系人
        Cursor cursor = PluginProviderClient.query(LjPlugin.getPluginContext(), ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 名字
                MyContacts contacts = new MyContacts();
                // The display-name column is looked up by name on each row, since no projection
                // fixes the column order.
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));


                displayName = cursor.getString(nameFieldColumnIndex);
                contacts.name = displayName;
                //联系人id，此id与外部获取的cursor对应
                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId;
                // 此处查询为指定contactId的查询
                Cursor phones = PluginProviderClient.query(LjPlugin.getPluginContext(),
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection,
                        null, null);

                if (phones != null) {
                    // Each row overwrites phone, so a contact with several numbers keeps the last
                    // one; with no rows, phone stays unset.
                    while (phones.moveToNext()) {
                        phoneNumber = phones.getString(phones.getColumnIndex(
                                "data1"));
                        //将“-”替换掉，有些通讯录会这样的存储数据
                        contacts.phone = phoneNumber.replace("-", "").replace(" ", "");
                    }
                    // The contact is added whether or not a number was found, but it is skipped
                    // when the phone query returns null; the inner cursor is closed once per
                    // contact.
                    list.add(contacts);
                    phones.close();
                }
            }
            cursor.close();
        }
        return list;
    }


    /**
     * 获取联系人信息总数
     **/
    public static int getAllPhoneNums(Context context) {
        // 联系人的Uri  
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 指定获取display_name、data1和contact_id这几列的数据,data1代表的是联系人号码
        String[] projection = {Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, Phone.CONTACT_ID};
        // 查询联系人数据  
        Cursor cursor = PluginProviderClient.query(LjPlugin.getPluginContext(), uri, projection, null, null, null);
        // Counts phone rows, not contacts, so a contact with two numbers counts twice; a null
        // cursor gives 0.
        int nums = 0;
        if (cursor != null) {
            nums = cursor.getCount();
            cursor.close();
        }
        return nums;
    }

    /**
     * 获取通讯录联系人列表，按分页获取
     *
     * @param context  上下文
     * @param pageSize 每页数量
     * @param pageNo   当前页数
     * @return 联系人列表
     */
    public static Page<List<MyContacts>> getContactsByPage(Context context, int pageSize, int pageNo) {
        // data is created before any query, so the returned page always has a list, which stays
        // empty when the cursor is null.
        Page<List<MyContacts>> page = new Page<>();
        page.data = new ArrayList<>();
        // 联系人的Uri  
        Uri uri = Phone.CONTENT_URI;
        // 指定获取display_name、data1和contact_id这几列的数据,data1代表的是联系人号码
        String[] projection = {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID};
        //查询数据总数
        page.count = getAllPhoneNums(context);
        // 设置总页数  
        pageSize = pageSize <= 0 ? 10 : pageSize;
        // Ceiling division: 25 rows with pageSize 10 gives 2 + 1 = 3 pages, while 20 rows gives
        // exactly 2.
        page.pages = page.count / pageSize + (page.count % pageSize == 0 ? 0 : 1);
        // 当前页不能超过总页数  
        pageNo = pageNo > page.pages ? page.pages : pageNo;
        // Only an upper clamp applies, so page 5 of 3 becomes 3; this clamped value is both what
        // page.page reports and what the offset uses.
        page.page = pageNo;
        // 设置每页数量  
        page.limit = pageSize <= 0 ? 10 : pageSize;
        // 设置查询数据排序  
        String sort = "_id ASC limit " + pageSize + " offset " + pageSize * pageNo;
        // 查询联系人数据  
        Cursor cursor = PluginProviderClient.query(LjPlugin.getPluginContext(), uri, projection, null, null, sort);

        // The limit and offset ride in the sort-order argument after _id ASC; with pageSize 10 and
        // pageNo 2 the clause reads "_id ASC limit 10 offset 20", so rows 21 to 30 come back.
        if (cursor != null) {
            // 遍历联系人数据集合  
            while (cursor.moveToNext()) {
                // Columns are read by position, so 0 and 1 follow the projection order: name, then
                // number.
                MyContacts contacts = new MyContacts();
                // 获取联系人名字  
                contacts.setName(cursor.getString(0));
                // 获取联系人号码  
                String number = cursor.getString(1);
                // Removes dashes, spaces, underscores, brackets and each "+86": "+86 (138)
                // 0000-0000" becomes "13800000000".
                number = number.replace("-", "").replace(" ", "")
                        .replace("_", "").replace("+86", "")
                        .replace("(", "").replace(")", "");
                contacts.setPhone(number);
                page.data.add(contacts);
            }
            cursor.close();
        }
        return page;
    }

}
