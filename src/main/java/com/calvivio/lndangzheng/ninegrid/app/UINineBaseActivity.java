/*
 * Base activity for the nine-grid screens. It builds a shared header whose back and home images
 * behave according to a numeric choice, and it offers toast, progress, fragment and dialog helpers
 * to subclasses. For choice 1 it starts a version-check runnable on a background thread that
 * reports back through mListHandler, and it fills the header with cached weather for the
 * configured area from WeatherContentProvider. Login state lives in the "ISLOGIN" shared
 * preferences under "isLogin". Choices 4 and 5 read that flag, and the logout dialog in choice 5
 * clears it. initHead looks views up by id, so it has to run after the subclass has called
 * setContentView.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olive.component.analytics.AnalyticsAgent;
import com.olive.function.WeatherHelper;
import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.UIBaseActivity;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.thread.CheckVersionRunnbale;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UINineBaseActivity extends UIBaseActivity {
    /**
     * Stays null unless a subclass assigns it, and showProgress and dismissProgress do nothing
     * while it is null.
     */
    protected ProgressBar mProgressBar = null;
    protected ImageView mImageBack = null;
    protected TextView mActivityTitle = null;
    protected ImageView mImageHome = null;

    protected LinearLayout ll_load;
    protected LinearLayout ll_pb;
    protected ImageView img_divide;

    /**
     * Kept as a field so that a second initHead(1) on the same instance stops the earlier runnable
     * before it starts a new one.
     */
    CheckVersionRunnbale check;
    /**
     * Replaced by a new instance each time a version message arrives.
     */
    private UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created during construction on the activity's thread, so handleMessage runs on the UI thread
     * and can touch views and show update dialogs.
     */
    protected Handler mListHandler = new Handler() {
        public void handleMessage(Message msg) { // 在此方法内操作UI控件
            super.handleMessage(msg);
            switch (msg.what) {
                // 检测最新版本
                case 1:
                    // A what value of 1 means the version check found something to report. Its obj
                    // must be a map holding both "url" and "desc", because both values are turned
                    // into strings without a check.
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;

                    mUpdateManager = new UpdateManager(UINineBaseActivity.this, map.get("url").toString(), map.get("desc").toString());
                    // 检查软件更新
                    mUpdateManager.checkUpdateInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * choice selects the header behaviour: 1 is the home screen (weather, personal page, version
     * check), 2 to 5 are variants with a finishing back button, and any other value falls through
     * to the last branch, where home opens UINineGridMain and back finishes.
     */
    public void initHead(int choice) {

        final Gson gson = new Gson();

        mTop_main_text = (TextView) findViewById(R.id.textBack);
        mImageBack = (ImageView) findViewById(R.id.back);
        final TextView texttq = (TextView) findViewById(R.id.texttq);
        // The temperature text starts hidden. Only choice 1 can show it, and only when a cached
        // weather row exists.
        texttq.setVisibility(View.GONE);
        mImageHome = (ImageView) findViewById(R.id.home);
        if (choice == 1) {

            // The installed version code is passed to the runnable as a string so the background
            // check can compare it.
            String versionCode = String.valueOf(CommonHelper.getPackageInfo(UINineBaseActivity.this).versionCode);
            if (check != null) check.stop();
            check = new CheckVersionRunnbale(mListHandler, UINineBaseActivity.this, CommonHelper.getMidNotSecret(UINineBaseActivity.this),
                    versionCode);
            new Thread(check).start();

            // The default home icon is set before the query, so it stays if there is no cached row
            // or the JSON fails to parse.
            mImageHome.setImageResource(R.drawable.md1);
            try {
                // Looks up the cached forecast by the configured area name. Only the first
                // matching row is used.
                Cursor mcursor = this.getContentResolver().query(WeatherContentProvider.WEATHER_CONTENT_URI, null, "cityName = ?",
                        new String[]{DZSettings.getInstance().AREA_NAME}, null);

                if (mcursor.getCount() > 0) {
                    mcursor.moveToPosition(0);
                    mcursor.getString(mcursor.getColumnIndex("content"));
                    // The "content" column holds a JSON array. It is parsed with JSONArray and
                    // then handed to Gson as a list of maps, so each day's fields can be read by
                    // key. Malformed JSON throws JSONException, which is caught below and leaves
                    // the default icon and hidden text.
                    JSONArray jsons = new JSONArray(mcursor.getString(mcursor.getColumnIndex("content")));
                    List<Map<String, Object>> datalist = gson.fromJson(jsons.toString(), new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    // A daytype of the form "A转B" splits into ["A","B"]. Only the first part is
                    // used as the key into WeatherHelper.weatherlist3, and element 0 of the mapped
                    // array is the drawable shown.
                    String[] dayty = datalist.get(0).get("daytype").toString().split("转");
                    mImageHome.setImageResource(WeatherHelper.weatherlist3.get(dayty[0])[0]);
                    // Strips the labels and joins the two values. For example, high "高温 30℃" and
                    // low "低温 20℃" become " 30℃~ 20℃".
                    texttq.setText(datalist.get(0).get("high").toString().replace("高温", "") + "~" + datalist.get(0).get("low").toString().replace("低温", ""));
                    texttq.setVisibility(View.VISIBLE);
                } else {
                    texttq.setVisibility(View.GONE);
                }
                mcursor.close();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On the home screen the back image gets a different drawable and opens
            // PersonalActivity instead of finishing.
            mImageBack.setImageResource(R.drawable.yx_grzx);
            mImageHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WeatherViewActivity.class);
                    startActivity(intent);
                }
            });

            mImageBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonalActivity.class);
                    startActivity(intent);
                }
            });
        } else if (choice == 2) {
            mImageHome.setVisibility(View.GONE);
            // For this one area code the head layout also gets the bg_head colour as its
            // background.
            if (DZSettings.getInstance().AREA_CODE.equals("210423")) {
                FrameLayout layout = (FrameLayout) this.findViewById(R.id.layout_yx_head);
                layout.setBackgroundResource(R.color.bg_head);
            }
            mImageHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UINineGridMain.class);
                    startActivity(intent);
                }
            });
            mImageBack.setImageResource(R.drawable.yx_back);
            mImageBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (choice == 3) {
            // Choice 3 changes no images and keeps whatever the layout defines, wiring only the
            // two click actions.
            mImageHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UINineGridMain.class);
                    startActivity(intent);
                }
            });

            mImageBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (choice == 4) {
            mImageBack.setImageResource(R.drawable.yx_back);
            mImageHome.setVisibility(View.VISIBLE);
            mImageHome.setImageResource(R.drawable.add_mail);
            mImageHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The login flag is read at click time rather than when the header is built,
                    // so a login finished later is seen.
                    boolean islogin = getSharedPreferences("ISLOGIN", MODE_PRIVATE).getBoolean("isLogin", false);
                    if (islogin) {
                        Intent intent = new Intent();
                        intent.setClass(UINineBaseActivity.this, MsgBackActivity.class);
                        startActivity(intent);
                    } else {
                        // show() is called before the window's content is set, so the custom
                        // layout replaces the content AlertDialog installs when it is shown.
                        final AlertDialog dlg = new AlertDialog.Builder(UINineBaseActivity.this).create();
                        dlg.show();
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.my_dialog_layout);
                        TextView title = (TextView) window.findViewById(R.id.titleTextView);
                        TextView desc = (TextView) window.findViewById(R.id.contentTextView);
                        title.setText("提示");
                        desc.setText("您还未登录，请您先登录");
                        Button ok = (Button) window.findViewById(R.id.submitBtn);
                        ok.setText(R.string.btn_OK);
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(UINineBaseActivity.this, NLoginActivity.class);
                                // The dialog is cancelled before the login screen starts, so it
                                // does not stay over this activity.
                                dlg.cancel();
                                startActivity(intent);
                            }
                        });
                        Button cancel = (Button) window.findViewById(R.id.cancleBtn);
                        cancel.setText(R.string.btn_NO);
                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                            }
                        });

                    }
                }
            });

            mImageBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (choice == 5) {
            mImageBack.setImageResource(R.drawable.yx_back);
            // Unlike choice 4, this reads the login flag once while the header is built. The
            // logout image is visible only if the user was logged in at that moment.
            SharedPreferences sharedPreferences = getSharedPreferences("ISLOGIN", MODE_PRIVATE);
            boolean islogin = sharedPreferences.getBoolean("isLogin", false);
            if (islogin) {
                mImageHome.setVisibility(View.VISIBLE);
                mImageHome.setImageResource(R.drawable.loginout);
            } else {
                mImageHome.setVisibility(View.GONE);
            }

            mImageHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AlertDialog dlg = new AlertDialog.Builder(UINineBaseActivity.this).create();
                    dlg.show();
                    Window window = dlg.getWindow();
                    window.setContentView(R.layout.my_dialog_layout);
                    TextView title = (TextView) window.findViewById(R.id.titleTextView);
                    TextView desc = (TextView) window.findViewById(R.id.contentTextView);
                    title.setText("提示");
                    desc.setText("确定退出当前帐号？");
                    Button ok = (Button) window.findViewById(R.id.submitBtn);
                    ok.setText(R.string.btn_OK);
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // commit writes synchronously, so the flag is stored as false before
                            // the activity finishes.
                            SharedPreferences sharedPreferences = getSharedPreferences("ISLOGIN", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isLogin", false);
                            editor.commit();
                            UINineBaseActivity.this.finish();
                        }
                    });
                    Button cancel = (Button) window.findViewById(R.id.cancleBtn);
                    cancel.setText(R.string.btn_NO);
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dlg.cancel();
                        }
                    });
                }
            });

            mImageBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {
            mImageHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UINineGridMain.class);
                    startActivity(intent);
                }
            });
            mImageBack.setImageResource(R.drawable.yx_back);
            mImageBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows the bar if a subclass has assigned one.
     */
    protected void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void dismissProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void changeFragment(Fragment f) {
        // Both this and changeFragmentForClearTop put the fragment in R.id.simple_fragment with
        // false as the third argument. initFragment passes true instead.
        changeFragment(f, R.id.simple_fragment, false);
    }

    public void changeFragmentForClearTop(Fragment f) {
        changeFragment(f, R.id.simple_fragment, false);
    }

    @Override
    public void initFragment(Fragment f) {
        changeFragment(f, R.id.simple_fragment, true);
    }

    @Override
    protected void showToast(String msg) {
        // The string overload uses mContext, while the resource-id overload further down uses the
        // application context.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with AnalyticsAgent.onResume below, so each pause of the screen is reported after
        // its resume.
        AnalyticsAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(mContext);
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void initComponent() {
    }

    @Override
    public void showToast(int msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlertDialog(String msg) {
        // Has a single confirm button that only dismisses the dialog.
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    public void showAlertDialog(String msg, final DialogInterface.OnClickListener click) {
        // The cancel button only dismisses. The confirm button runs the caller's listener, which
        // decides whether the dialog closes.
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).setPositiveButton("确定", click).create().show();
    }

    @Override
    public void showAlertDialog(String msg, String okMsg, String cancelMsg, DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
        // Both button labels and both listeners come from the caller. The title stays fixed.
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg).setNegativeButton(cancelMsg, cancelClick).setPositiveButton(okMsg,
                okClick).create().show();
    }

    public void showAlertDialog(String msg, String okMsg, String midMsg, String cancelMsg, DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener midClick, DialogInterface.OnClickListener cancelClick) {
        // Adds a neutral middle button, so the dialog shows three buttons with the caller's labels
        // and listeners.
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg).setNeutralButton(midMsg, midClick).setNegativeButton(cancelMsg,
                cancelClick).setPositiveButton(okMsg, okClick).create().show();
    }
}
