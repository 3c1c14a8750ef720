/*
 * Fetches one page of resource articles for an area and menu from the server, stores them through
 * the app's content provider, and then reports the outcome to a Handler. Entries from the
 * response's "datelist" array become rows with type 1, and entries from its "toplist" array become
 * rows with type 0. Each article's "fujian" array is written entry by entry to the accessory
 * table. A first page (index "1") clears the menu's old rows first, so pages are requested
 * starting at "1". The Handler gets code 0 with a Bundle of counts, or -1 when the response or the
 * list is empty.
 */
package com.calvivio.lndangzheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one page request; all request parameters arrive as strings and are kept in
 * fields that run() reads.
 */
public class ResRunnable extends BaseRunnable {
    Context mContext;
    String Imei;
    String AreaID;
    String MenuID;
    /**
     * Count and PageIndex go to the server as given; a PageIndex of "1" also triggers the clearing
     * of stored rows.
     */
    String Count;
    String PageIndex;

    public ResRunnable(Handler mHandler, Context Context, String mImei,
            String mAreaID, String mMenuID, String mCount, String mPageIndex) {
        super(mHandler);
        this.mContext = Context;
        this.Imei = mImei;
        this.AreaID = mAreaID;
        this.MenuID = mMenuID;
        this.Count = mCount;
        this.PageIndex = mPageIndex;
    }

    @Override
    public void run() {
        // The request returns its JSON synchronously, so run() blocks until the server answers or
        // the call gives up.
        JSONObject jsonObject = HttpHelper
                .getResList(Imei, AreaID, MenuID, Count, PageIndex);
        if (jsonObject != null) {
            // dataCount is the raw size of "datelist", including entries that are not objects; it
            // stays 0 when the array is absent.
            int dataCount = 0;
            // dataHas counts how many of the two lists were stored, so it ends as 0, 1 or 2.
            int dataHas = 0;
            JSONArray json = jsonObject.optJSONArray("datelist");
            if (json != null) {
                dataCount = json.length();
            }
            if (json != null) {
                // An empty "datelist" ends the run with -1 before anything is deleted and before
                // "toplist" is read, so an empty page leaves the stored rows untouched.
                if (json.length() == 0) {
                    sendMessage(-1, null);
                    return;
                }
                JSONObject data;
                ContentValues values[];
                // Deleting before inserting makes page 1 a full refresh of this menu, while later
                // pages append. For example, requesting menu "5" page "1" removes every row whose
                // menuId is "5" and then inserts the new page.
                if (PageIndex.equals("1")) {
                    mContext.getContentResolver().delete(DZContentProvider.RES_URI,
                            "menuId =?", new String[]{MenuID});

                    // For menu "20" the whole accessory table is emptied, not only this menu's
                    // attachments; other menus keep their old accessory rows.
                    if (MenuID.equals("20")) {
                        mContext.getContentResolver().delete(DZContentProvider.RES_Accessory_URI, null, null);
                    }
                }
                // There is one slot per entry, and a slot stays null when its entry is not a JSON
                // object.
                values = new ContentValues[json.length()];
                for (int i = 0; i < json.length(); i++) {
                    data = json.optJSONObject(i);
                    if (data != null) {
                        String KeyWords = "";
                        if (data.optString("KeyWords") != null) {
                            KeyWords = data.optString("KeyWords");
                        }
                        String RemoteID = "";
                        if (data.optString("RemoteID") != null) {
                            RemoteID = data.optString("RemoteID");
                        }
                        ContentValues map = new ContentValues();
                        map.put("resId", data.optString("ArtID"));
                        map.put("resName", data.optString("ArtName"));
                        map.put("description", KeyWords);
                        map.put("areacode", data.optString("AreaID"));
                        map.put("contents", data.optString("Contents"));
                        map.put("menuId", data.optString("MenuID"));
                        map.put("author", data.optString("Author"));
                        map.put("publishDate", data.optString("PublishDate"));
                        map.put("isCheck", data.optString("isCheck"));
                        map.put("url", data.optString("Url"));
                        map.put("imgUrl", data.optString("Imgurl"));
                        map.put("types", data.optString("Types"));
                        map.put("keys", data.optString("Keys"));
                        map.put("remoteid", RemoteID);
                        // Type 1 marks rows from "datelist"; the "toplist" block below stores 0 in
                        // the same table.
                        map.put("type", 1);
                        values[i] = map;
                        try {
                            // getJSONArray throws when "fujian" is missing or is not an array; the
                            // catch below logs it, and since the article was already placed in
                            // values, an article without attachments is still stored.
                            JSONArray jsonarr = data.getJSONArray("fujian");
                            if (jsonarr != null && jsonarr.length() > 0) {
                                ContentValues value = new ContentValues();
                                for (int j = 0; j < jsonarr.length(); j++) {
                                    JSONObject dataf = jsonarr
                                            .optJSONObject(j);
                                    if (dataf != null) {
                                        String decs = "";
                                        if (dataf.optString("ReMarks") != null) {
                                            decs = dataf.optString("ReMarks");
                                        }

                                        ContentValues map2 = new ContentValues();
                                        // Each attachment row takes resId from the attachment's
                                        // own "Artid", but resName from the parent article's
                                        // "ArtName".
                                        value.put("resId",
                                                dataf.optString("Artid"));
                                        value.put("resName", data.optString("ArtName"));
                                        value.put("description",
                                                decs);
                                        value.put("accessoryId",
                                                dataf.optString("ID"));
                                        value.put("attachment",
                                                dataf.optString("Attachment"));
                                        value.put("filePath",
                                                dataf.optString("FilePath"));
                                        value.put("fileType",
                                                dataf.optString("FileType"));
                                        value.put("fileSize",
                                                dataf.optString("FileSize"));
                                        value.put("fileTime",
                                                dataf.optString("FileTime"));
                                        value.put("insertDate",
                                                dataf.optString("InsertDate"));
                                        value.put("UpdateDate",
                                                dataf.optString("UpdateDate"));

                                        // Attachments are inserted one at a time as they are read,
                                        // whereas articles wait for the bulk insert after the
                                        // loop, so attachments reach their table before their
                                        // articles do.
                                        mContext.getContentResolver().insert(DZContentProvider.RES_Accessory_URI, value);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // All articles of the page go in with one bulkInsert call after the loop.
                mContext.getContentResolver().bulkInsert(DZContentProvider.RES_URI, values);
                // This is reached only when "datelist" had at least one entry, since an empty
                // array returned above.
                dataHas += 1;
            }

            // "toplist" is read even when "datelist" is absent; in that case no rows are deleted
            // first and dataCount stays 0.
            JSONArray topjson = jsonObject.optJSONArray("toplist");
            if (topjson != null) {
                JSONObject data;
                ContentValues values[];
                values = new ContentValues[topjson.length()];
                for (int i = 0; i < topjson.length(); i++) {
                    data = topjson.optJSONObject(i);
                    if (data != null) {
                        String KeyWords = "";
                        if (data.optString("KeyWords") != null) {
                            KeyWords = data.optString("KeyWords");
                        }
                        String RemoteID = "";
                        if (data.optString("RemoteID") != null) {
                            RemoteID = data.optString("RemoteID");
                        }
                        ContentValues map = new ContentValues();
                        map.put("resId", data.optString("ArtID"));
                        map.put("resName", data.optString("ArtName"));
                        map.put("description", KeyWords);
                        map.put("areacode", data.optString("AreaID"));
                        map.put("contents", data.optString("Contents"));
                        map.put("menuId", data.optString("MenuID"));
                        map.put("author", data.optString("Author"));
                        map.put("publishDate", data.optString("PublishDate"));
                        map.put("isCheck", data.optString("isCheck"));
                        map.put("url", data.optString("Url"));
                        map.put("imgUrl", data.optString("Imgurl"));
                        map.put("types", data.optString("Types"));
                        map.put("keys", data.optString("Keys"));
                        map.put("remoteid", RemoteID);
                        // Type 0 distinguishes these top rows from the type 1 list rows in the
                        // same table.
                        map.put("type", 0);
                        values[i] = map;

                        try {
                            // As in the list block, a missing "fujian" is caught and logged, and
                            // the top article is still stored.
                            JSONArray jsonarr = data.getJSONArray("fujian");
                            if (jsonarr != null && jsonarr.length() > 0) {
                                ContentValues value = new ContentValues();
                                for (int j = 0; j < jsonarr.length(); j++) {
                                    JSONObject dataf = jsonarr
                                            .optJSONObject(j);
                                    if (dataf != null) {
                                        String decs = "";
                                        if (dataf.optString("ReMarks") != null) {
                                            decs = dataf.optString("ReMarks");
                                        }

                                        ContentValues map2 = new ContentValues();
                                        value.put("resId",
                                                dataf.optString("Artid"));
                                        value.put("resName", data.optString("ArtName"));
                                        value.put("description",
                                                decs);
                                        value.put("accessoryId",
                                                dataf.optString("ID"));
                                        value.put("attachment",
                                                dataf.optString("Attachment"));
                                        value.put("filePath",
                                                dataf.optString("FilePath"));
                                        value.put("fileType",
                                                dataf.optString("FileType"));
                                        value.put("fileSize",
                                                dataf.optString("FileSize"));
                                        value.put("fileTime",
                                                dataf.optString("FileTime"));
                                        value.put("insertDate",
                                                dataf.optString("InsertDate"));
                                        value.put("UpdateDate",
                                                dataf.optString("UpdateDate"));

                                        mContext.getContentResolver().insert(
                                                DZContentProvider.RES_Accessory_URI,
                                                value);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mContext.getContentResolver().bulkInsert(
                        DZContentProvider.RES_URI, values);
                // Unlike "datelist", an empty "toplist" is not an error: bulkInsert runs with an
                // empty array and dataHas is not raised.
                if (values.length > 0) {
                    dataHas += 1;
                }
            }

            // For example, 10 list entries plus a non-empty top list give dataHas 2 and dataCount
            // 10, while no "datelist" and an empty top list give 0 and 0 but still code 0.
            Bundle bundle = new Bundle();
            bundle.putInt("dataHas", dataHas);
            bundle.putInt("dataCount", dataCount);

            sendMessage(0, bundle);
        } else {
            // A null response is reported as -1 with no payload.
            sendMessage(-1, null);
        }
    }
}
