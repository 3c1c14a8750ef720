/*
 * Registration screen: the user enters a name and the password twice. On confirm, a
 * RegisterRunnble runs on a background thread with mHandler, the area code, the password and the
 * name. Results come back as Messages to mHandler on the main thread; on success the person is
 * stored in the local person table with a salted hash of the password. The first person stored
 * becomes the top one and is marked as logged in through the ISLOGIN preferences. The confirm
 * click, mHandler and vHandler all share progressDialog, and getStringDate and getTwoHour are
 * static time helpers.
 */
package com.calvivio.lndangzheng.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.BeHospitalizedDataBase;
import com.calvivio.lndangzheng.dao.BeInHospitalDataBase;
import com.calvivio.lndangzheng.dao.ConsultDataBase;
import com.calvivio.lndangzheng.dao.OutpatientsDataBase;
import com.calvivio.lndangzheng.dao.PersonDataBase;
import com.calvivio.lndangzheng.dao.PhysicalDataBase;
import com.calvivio.lndangzheng.dao.RecordDataBase;
import com.calvivio.lndangzheng.ninegrid.app.UINineBaseActivity;
import com.calvivio.lndangzheng.thread.RegisterRunnble;
import com.calvivio.lndangzheng.utils.DZSettings;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PersonAddActivity extends UINineBaseActivity {

	Button txtok;
	EditText ediname, editpass, editconfirmpassword;
	PersonDataBase db = null;
	PhysicalDataBase pdb;
	BeHospitalizedDataBase bdb;
	OutpatientsDataBase odb;
	ConsultDataBase cdb;
	BeInHospitalDataBase bedb;
	RecordDataBase rdb;
	/**
	 * Defaults to 0; mHandler clears the person table and the related tables before inserting only
	 * when this is 1.
	 */
	int type = 0;
	/**
	 * Set back to 0 by vHandler whenever it handles any message.
	 */
	int se = 0;
    /**
     * The most recently started runnable, kept so the next confirm can stop it before starting
     * another.
     */
    RegisterRunnble registerRunnble;
    /**
     * Shared by the confirm click and both handlers: whoever shows a new dialog replaces this
     * field, and each handler dismisses the one showing before it acts on a message.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		initHead(2);

		mTop_main_text.setText("注册");

        // Opened here and closed in onDestroy; on a successful registration, mHandler fetches it
        // again through getInstance.
        db = PersonDataBase.getInstance(this);
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}

	protected void loadData() {
		getIntent().getIntExtra("id", 0);
		ediname = (EditText) findViewById(R.id.edit_name);
		editpass = (EditText) findViewById(R.id.edit_password);
		editconfirmpassword = (EditText) findViewById(R.id.edit_password_again);

		txtok = (Button) findViewById(R.id.button_confirm);
		txtok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String name = ediname.getText().toString();
				String password = editpass.getText().toString();
				String confirmpassword = editconfirmpassword.getText()
						.toString();

				// All three fields must be non-empty. Values are not trimmed, so input made only
				// of spaces passes this check.
				if (name == null || name.equals("") || password.equals("")
						|| confirmpassword == null
						|| confirmpassword.equals("")) {
					showToast("以上信息均为必填项！");
				} else {
					if (password.equals(confirmpassword)) {
                        // The dialog stays up until mHandler receives its next message, whatever
                        // its what value, and dismisses it first thing.
                        progressDialog = new ProgressDialog(PersonAddActivity.this);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.loadingbar_p);
                        // Asks the previous runnable to stop before a new one replaces it in
                        // registerRunnble.
                        if (registerRunnble != null) {
                            registerRunnble.stop();
                        }
                        registerRunnble = new RegisterRunnble(mHandler, PersonAddActivity.this,
                                DZSettings.getInstance(). AREA_CODE, password, name);
                        // The registration runs off the main thread; its outcome reaches the
                        // screen only through messages posted to mHandler.
                        new Thread(registerRunnble).start();
					} else {
						showToast("两次输入的密码不一致，请重新输入！");
					}

				}
				db.close();
			}
		});

	}

	/**
	 * The stored form of a password: a random salt and the PBKDF2 hash of the password with it,
	 * both in Base64 and joined by ":". The plain password is kept nowhere.
	 */
	private static String hashPassword(String password) {
		// 16 random salt bytes per call, so the same password stored twice gives two different
		// strings.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		try {
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit (32-byte) key; checking a
			// password later needs the same salt, count and length. In Base64 the 16-byte salt
			// becomes 24 characters and the 32-byte hash 44, so the stored value is 69 characters
			// long.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
					+ Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing algorithm becomes an unchecked exception that leaves handleMessage before
			// the insert, so no row is written.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns only the current local hour and minute as HH:mm. The full date-time string is
	 * formatted, then the characters at indexes 11-12 (hour) and 14-15 (minute) are cut out, so a
	 * value ending in 14:05:33 yields 14:05.
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		String hour = dateString.substring(11, 13);
		String min = dateString.substring(14, 16);
		String dates = hour + ":" + min;
		return dates;
	}

	/**
	 * Gives how many minutes st1 is later than st2, as the text of a double, with both inputs in
	 * H:mm form. If st1's hour is smaller, the result is "0" at once; otherwise both become
	 * minutes since midnight, and a difference that isn't positive also gives "0". Example: 10:30
	 * against 9:45 gives 630 - 585 = 45.0, returned as "45.0"; 10:05 against 10:30 gives "0".
	 * Parts that are not numbers throw NumberFormatException.
	 */
	public static String getTwoHour(String st1, String st2) {
		String[] kk = null;
		String[] jj = null;
		kk = st1.split(":");
		jj = st2.split(":");
		String s = "";
		if (Integer.parseInt(kk[0]) < Integer.parseInt(jj[0])) {
			s = "0";
		} else {
			double y = Double.parseDouble(kk[0]) * 60
					+ Double.parseDouble(kk[1]);
			double u = Double.parseDouble(jj[0]) * 60
					+ Double.parseDouble(jj[1]);
			if (y - u > 0)
				s = (y - u) + "";
			else
				s = "0";
		}
		return s;
	}
    /**
     * Created while the activity is being constructed on the main thread, so its messages run
     * there and may touch views. For what 0, obj is a state string: "1" stores the person and
     * finishes, "0" and "2" only show a toast, and any other value does nothing. For what -1, the
     * text of obj is shown in a popup, and what 1 shows a failure toast.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.handleMessage(msg);
            if (msg.what == 0) {

                // Name and password are read from the fields again when the result arrives, so any
                // edits made while the request ran are what get stored.
                String name = ediname.getText().toString();
                String password = editpass.getText().toString();

                String state = (String) msg.obj;

                if (state.equals("1")) {
                    db = PersonDataBase.getInstance(PersonAddActivity.this);
                    odb = OutpatientsDataBase
                            .getInstance(PersonAddActivity.this);
                    pdb = PhysicalDataBase.getInstance(PersonAddActivity.this);
                    bdb = BeHospitalizedDataBase
                            .getInstance(PersonAddActivity.this);
                    cdb = ConsultDataBase.getInstance(PersonAddActivity.this);
                    bedb = BeInHospitalDataBase
                            .getInstance(PersonAddActivity.this);
                    rdb = RecordDataBase.getInstance(PersonAddActivity.this);

                    // Only whether any person row exists matters here; the contents of the first
                    // row are never read.
                    Cursor c = db.query(PersonDataBase.PersonTableName, null,
                            null, null, "istop desc");

                    int istop = 0;// 是否置顶

                    // With an empty table, the new person becomes the top one (istop 1); every
                    // later registration is stored with istop 0.
                    if (c != null && c.moveToFirst()) {
                        istop = 0;
                    } else {
                        istop = 1;
                    }
                    if (c != null) {
                        c.close();
                    }

                    // Clears the person table and the related tables, so the new person becomes
                    // the only row. istop was already worked out from the rows as they were before
                    // this deletion, so it stays 0 if any existed.
                    if (type == 1) {// 重新添加之前清空数据库
                        db.delete(PersonDataBase.PersonTableName, null, null);
                        odb.delete(OutpatientsDataBase.ParticularsTableName,
                                null, null);
                        odb.delete(OutpatientsDataBase.SummarizingTableName,
                                null, null);
                        pdb.delete(PhysicalDataBase.ParticularsTableName, null,
                                null);
                        pdb.delete(PhysicalDataBase.SummarizingTableName, null,
                                null);
                        bedb.delete(
                                BeInHospitalDataBase.PatientInfoTableName,
                                null, null);
                        bedb.delete(
                                BeInHospitalDataBase.yEveryDayInventoryInfoTableName,
                                null, null);
                        bedb.delete(
                                BeInHospitalDataBase.ZyEveryDayInventoryDetailInfoTableName,
                                null, null);
                        bedb.delete(
                                BeInHospitalDataBase.ZyFeeCollectInfoTableName,
                                null, null);
                        bedb.delete(
                                BeInHospitalDataBase.ZyFeeHistoryInfoTableName,
                                null, null);
                        rdb.delete(RecordDataBase.HypertensionTableName, null,
                                null);
                        rdb.delete(RecordDataBase.RecordTypeTableName, null,
                                null);
                    }

                    ContentValues values = new ContentValues();
                    values.put("realname", name);
                    values.put("email", "");
                    values.put("istop", istop);
                    // Only the salted hash goes into the password column; hashPassword describes
                    // its format.
                    values.put("password", hashPassword(password));
                    // createtime is stored in epoch milliseconds.
                    values.put("createtime",
                            System.currentTimeMillis());
                    db.insert(PersonDataBase.PersonTableName, values);
                    // Login state is saved only for the top person, as isLogin and personName in
                    // the private ISLOGIN preferences; commit writes them to disk before the
                    // method goes on to finish.
                    if (istop == 1) {
                        showToast("注册成功，所有信息的录入将与" + name + "的信息绑定！");
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "ISLOGIN", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences
                                .edit();
                        editor.putBoolean("isLogin", true);
                        editor.putString("personName", name);
                        editor.commit();
                    }

                    // finish runs for every state "1" result, whether or not the person is the top
                    // one.
                    finish();
                } else if (state.equals("0")) {
                    showToast("用户名或密码不能为空！");
                } else if (state.equals("2")) {
                    showToast("用户名已经注册！");
                }

            } else if (msg.what == -1) {
                // The message text is shown in an inflated popup that serves as the dialog's
                // content. Tapping its loadingbar_w view dismisses it, and setCancelable(true)
                // also lets the back key close it.
                View v = LayoutInflater.from(PersonAddActivity.this).inflate(
                        R.layout.popupwindow, null);
                View lis = v.findViewById(R.id.loadingbar_w);
                TextView loadingText = (TextView) v.findViewById(R.id.textView1);
                loadingText.setText(msg.obj.toString());

                progressDialog = new ProgressDialog(PersonAddActivity.this);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
                progressDialog.show();
                progressDialog.setContentView(v);
                lis.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                });
            } else if (msg.what == 1) {
                showToast("注册失败，请检查...");
            }
        }

        private TelephonyManager getSystemService(String telephonyService) {

            return null;
        }
    };
    /**
     * Handles validation results. For what 0, obj is a map whose codr or cardid value picks one of
     * three toasts, checked in that order and compared as strings, so a codr of -1.0 wins even
     * when cardid is also set. For what -1, the text of obj is shown in the same kind of popup as
     * in mHandler, and any other what shows a send-failure toast.
     */
    public Handler vHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // se is cleared on every message, before the what value is examined.
            se = 0;
            super.handleMessage(msg);
            if (msg.what == 0) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                if (map.get("codr") != null && map.get("codr").toString().equals("-1.0")) {
                    showToast("验证信息过于频繁，请稍后再试！");
                } else if (map.get("cardid") != null && map.get("cardid").toString().equals("-1")) {
                    showToast("您的注册信息与您本机注册信息不符！");
                } else if (map.get("cardid") != null && map.get("cardid").toString().equals("-7")) {
                    showToast("您填写的信息尚未注册，请进行注册！");
                }
            }
            else if(msg.what == -1){
                View v = LayoutInflater.from(PersonAddActivity.this).inflate(
                        R.layout.popupwindow, null);
                View lis = v.findViewById(R.id.loadingbar_w);
                TextView loadingText = (TextView) v.findViewById(R.id.textView1);
                loadingText.setText(msg.obj.toString());

                progressDialog = new ProgressDialog(PersonAddActivity.this);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
                progressDialog.show();
                progressDialog.setContentView(v);
                lis.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                });
            }
            else{
                showToast("验证信息发送失败！");
            }
        }
    };


}
