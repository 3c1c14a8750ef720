/*
 * Collects a name, a phone number and feedback text, then submits them on a background thread and
 * reports the outcome through mListHandler. Each tap on the submit text first checks the fields,
 * shows a progress dialog and stops any earlier FeedbackRunnbale, then starts a new thread. The
 * handler dismisses the dialog on every message it receives. A message with what 1 clears the
 * three fields and thanks the user, what -1 shows a failure toast, and any other value only closes
 * the dialog.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.thread.FeedbackRunnbale;

public class FeedbackFrament extends BaseFragment {
    private View myview;
    private TextView textView2;

    private EditText etxt_phone;
    private EditText etxt_name;
    private EditText etxt_context;
    FeedbackRunnbale feedback;

    protected ProgressDialog progressDialog;


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment,
     * normally the main thread, so the dialog and field updates run there even when a message
     * comes from the worker thread.
     */
    protected Handler mListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != progressDialog && progressDialog.isShowing())
                progressDialog.dismiss();

            if (msg.what == 1) {
                etxt_name.setText("");
                etxt_context.setText("");
               etxt_phone.setText("");
                showToast("感谢您提的宝贵意见！");
            }else if (msg.what==-1) {
                showToast("意见提交失败！");

            }


        }
    };


    public static AboutFragment newInstance(Bundle bundle) {

        AboutFragment f = new AboutFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myview = inflater.inflate(R.layout.yx_feedback, container, false);

        textView2 = (TextView) myview.findViewById(R.id.textView2);

        etxt_name= (EditText) myview.findViewById(R.id.etxt_name);
        etxt_context= (EditText) myview.findViewById(R.id.etxt_context);
        etxt_phone= (EditText) myview.findViewById(R.id.etxt_phone);



        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=etxt_name.getText().toString();
                String phone=etxt_phone.getText().toString();
                String context=etxt_context.getText().toString();

                // An empty name or empty feedback text stops the submission with a prompt before
                // any dialog or thread starts.
                if (name==null||name.equals("")||name==null||name.equals("")||context==null||context.equals("")){
                    showToast("请完善您的信息！");
                    return;
                }


                // The dialog is stored in a field so the handler can dismiss it when the result
                // arrives.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
                progressDialog.show();
                // setContentView is called after show() so the custom layout replaces the dialog's
                // own content, and the textView1 lookup depends on that layout already being
                // installed.
                progressDialog.setContentView(R.layout.loadingbar_p);
                TextView textView1 = (TextView) progressDialog.findViewById(R.id.textView1);
                textView1.setText("您的反馈意见正在提交中，请稍后...");


                // Stops an earlier submission before its reference is replaced by the new
                // runnable.
                if (feedback != null) {
                    feedback.stop();
                }
                // The runnable gets the handler, the activity, the value from
                // CommonHelper.getMidNotSecret and the feedback text.
                feedback = new FeedbackRunnbale(mListHandler, getActivity(), CommonHelper.getMidNotSecret(getActivity()),context);

                new Thread(feedback).start();



            }
        });

        return myview;

    }
}
