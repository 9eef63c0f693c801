/*
 * A drop-down menu popup whose content is inflated from a layout and whose three rows each start
 * an activity from the given Activity, then dismiss the popup. Setting it focusable and
 * outside-touchable, with a background drawable, lets a tap outside close it. showPopupWindow
 * toggles it: it anchors the popup under a view when hidden and dismisses it when shown.
 */
package com.dorraria.woordee.client.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.ui.activity.SearchFriendActivity;
import com.dorraria.woordee.client.ui.activity.SelectFriendsActivity;

@SuppressLint("InflateParams")
public class MorePopWindow extends PopupWindow {
	public MorePopWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_add, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A background drawable is required for outside touches to dismiss a PopupWindow; a
		// transparent one shows nothing.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.AnimationPreview);
		RelativeLayout re_scanner = view.findViewById(R.id.re_scanner);
		RelativeLayout re_addfriends = view.findViewById(R.id.re_addfriends);
		RelativeLayout re_chatroom = view.findViewById(R.id.re_chatroom);
		re_addfriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectFriendsActivity.class);
		    	  // This extra is the only difference from the chat-room row, which opens the same
		    	  // SelectFriendsActivity without it.
		    	  intent.putExtra("createGroup", true);
		    	  context.startActivity(intent);
				MorePopWindow.this.dismiss();
			}
		});
		re_chatroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, SelectFriendsActivity.class));
				MorePopWindow.this.dismiss();
			}
		});
		re_scanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Despite its id, the scanner row opens the friend search screen.
				context.startActivity(new Intent(context, SearchFriendActivity.class));
				MorePopWindow.this.dismiss();
			}
		});
	}

	/**
	 * A second call while the popup is showing closes it, so one button can open and close the
	 * menu. The zero offsets place the popup directly below the anchor's bottom-left corner.
	 */
	public void showPopupWindow(View view) {
		if (!this.isShowing()) {
			this.showAsDropDown(view, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
