/*
 * A dialog that fetches terms-and-conditions text in the background and shows itself only once the
 * text arrives. The constructor sets the layout and starts request REQUEST_AGREEMENTS through
 * AsyncTaskManager. doInBackground fetches the text through SealAction, and onSuccess reads the
 * JSON "data" field and renders it as HTML. It then calls show() on the main looper, so callers
 * need not show the dialog themselves. On failure nothing happens and the dialog stays hidden. The
 * disagree button dismisses it, and the agree button does nothing unless setAgreeBtnHandler
 * supplies an action.
 */
package com.dorraria.woordee.client.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.server.SealAction;
import com.dorraria.woordee.client.server.network.async.AsyncTaskManager;
import com.dorraria.woordee.client.server.network.async.OnDataListener;
import com.dorraria.woordee.client.server.network.http.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class TermCDialog extends Dialog implements View.OnClickListener,OnDataListener {
	Context mContext;
	TextView msg;
	Button agreeBtn;
	Button disAgreeBtn;
	private static final int REQUEST_AGREEMENTS = 19;

	public TermCDialog(Context context) {
		super(context, R.style.WinDialog);
		this.mContext = context;
		initView();
	}

	void initView(){
		setContentView(R.layout.dialog_terms_and_conditions_layout);
		msg = findViewById(R.id.tv_msg);
		msg.setMovementMethod(ScrollingMovementMethod.getInstance());
		agreeBtn = findViewById(R.id.de_agree);
		disAgreeBtn = findViewById(R.id.de_disagree);
		agreeBtn.setOnClickListener(this);
		disAgreeBtn.setOnClickListener(this);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				TermCDialog.this.dismiss();
			}
		});
		// Sending the request here means each new instance fetches the text, and the dialog
		// appears only after that result.
		AsyncTaskManager.getInstance(mContext).request(REQUEST_AGREEMENTS, this);
	}

	public void setAgreeBtnHandler(View.OnClickListener handler){
		// This replaces the dialog's own listener on the agree button. That is harmless because
		// onClick handles only the disagree button.
		agreeBtn.setOnClickListener(handler);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.de_disagree){
			this.dismiss();
		}
	}

	@Override
	public Object doInBackground(int requestCode, String id)
			throws HttpException {
		// onSuccess casts this result to String, so getAgreements must return the raw JSON body.
		return new SealAction(mContext).getAgreements();
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		if(requestCode == REQUEST_AGREEMENTS){
			String str = (String) result;
			final String msgStr;
			try {
				// Missing "data" yields an empty string; if parsing fails, the dialog stays hidden, as
				// on a failure.
				msgStr = new JSONObject(str).optString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// Posting to the main looper keeps the view update and show() on the UI thread,
			// whichever thread delivers the result.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					msg.setText(Html.fromHtml(msgStr));
					show();
				}
			});
		}
	}

	/**
	 * Leaving this empty means a failed fetch never shows the dialog.
	 */
	@Override
	public void onFailure(int requestCode, int state, Object result) {

	}
}
