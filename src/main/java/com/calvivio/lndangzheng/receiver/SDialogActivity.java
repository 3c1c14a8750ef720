/*
 * Shows a prompt for a pushed article. It reads the article's resName through DZContentProvider to
 * use as the dialog text. It then scans every row of the article's menu to find the article's
 * zero-based index there. The confirm button opens NewsRedActivity at that index when the category
 * is "100", and both buttons dismiss the dialog and finish the activity. If the first lookup finds
 * no row or no resName column, the activity finishes without showing anything.
 */
package com.calvivio.lndangzheng.receiver;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.NewsRedActivity;
import com.calvivio.lndangzheng.ui.MyDialog;

public class SDialogActivity extends Activity {
	private String ArticleID;
	private String category;
	private String MenuID;
	private String MenuName;
	/**
	 * Index of the pushed article within the menu query's row order; it stays 0 when the article
	 * is not found.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		ArticleID = i.getStringExtra("ArticleID");
		category = i.getStringExtra("category");
		MenuID = i.getStringExtra("MenuID");
		MenuName = i.getStringExtra("MenuName");
		showMyDialog();

	}

	/**
	 * The first query matches on both resId and menuId, so the same article id under another menu
	 * does not count as a match.
	 */
	private void showMyDialog() {
		String content;
		Cursor mcursor = getContentResolver().query(DZContentProvider.RES_URI, null,
				"resId = ? and menuId = ?", new String[] { ArticleID, MenuID }, null);
       
		if (mcursor == null) {
			finish();
			return;
		}
		// If no row matches, the cursor is closed and the activity ends at once.
		if (mcursor.getCount() == 0) {
			mcursor.close();
			finish();
		} else {
			if (mcursor.moveToFirst()) {
				int pos = mcursor.getColumnIndex("resName");
				// getColumnIndex returns -1 when the provider's result has no resName column.
				if (pos == -1) {
					mcursor.close();
					finish();
				} else {
					content = mcursor.getString(pos);
					mcursor.close();
					// This is reset before the scan, so a missing article opens the list at its
					// first item.
					position = 0;
					Cursor tcursor = getContentResolver().query(DZContentProvider.RES_URI, null,
							"menuId = ?", new String[] { MenuID }, null);
					
					String articleid = "";
					int i = 0;
					// find the index of the pushed article within its menu
					if (tcursor != null && tcursor.moveToFirst()) {
						System.out.println("count is " + tcursor.getCount());
						// For example, if the menu rows have resIds A, B, C and ArticleID is B,
						// then i is 0 at A and 1 at B, and position becomes 1.
						while (!tcursor.isAfterLast()) {
							articleid = tcursor.getString(tcursor.getColumnIndex("resId"));
							if (ArticleID.equals(articleid)) {
								position = i;
								break;
							} else {
								i++;
							}
							tcursor.moveToNext();
						}
						System.out.println("position:" + position);
						try {
							final String title = "掌上尤溪";

							final MyDialog myDialog = new MyDialog(this, R.style.MyDialog);
							myDialog.show();
							myDialog.setTitleText(title);
							myDialog.setText(content);
							myDialog.setBtnText("现在查看", "以后再说");
							myDialog.setBtnOnClick(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();

									// Category "101" has an empty branch, so it only dismisses the
									// dialog and finishes.
									if (category.equals("100")) {
										Intent intenev = new Intent(SDialogActivity.this,
												NewsRedActivity.class);
										intenev.putExtra("columnid", MenuID);
										intenev.putExtra("typeid", "99");
										intenev.putExtra("index", position);
										intenev.putExtra("columnname", MenuName);
										intenev.putExtra("first", "1");
										intenev.putExtra("type", "0");
										startActivity(intenev);
									} else if (category.equals("101")) {

									}
									
									myDialog.dismiss();
									finish();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
									finish();
								}
							});
						} catch (Exception e) {
							System.out.println("sd:error:" + e.getMessage());
							finish();
						}
					}
				}
			} else {
				mcursor.close();
				finish();
			}
		}
	}
}
