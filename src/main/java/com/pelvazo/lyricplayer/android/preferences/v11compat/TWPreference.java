/*
 * Base preference item. It reads order, title, summary and key from android-namespace XML
 * attributes, binds them into an inflated row layout in getView, and holds the manager that
 * subclasses use for storage. It is Parcelable, writing key, order, title, summary and icon id in
 * a fixed sequence that the Parcel constructor reads back.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

public class TWPreference implements Parcelable {
	
	protected static final int layoutResId = Layouts.pref_layout;
	
	private int 
		order,
		iconResId;
	private String 
		key,
		title,
		summary;
	
	private boolean enabled = true;
	
	private Context context;

	public TWPreference (Context context, AttributeSet attrs) {
		this.context = context;
		
		// A missing order attribute makes parseInt(null) throw NumberFormatException, so order
		// falls back to 0. With null attrs it also stays 0.
		if(attrs != null) try {
			this.order  = 
				Integer.parseInt(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "order"));
		}catch (NumberFormatException e) {
			this.order = 0;
		}
		
		int tempRes = -1;
		// Only resource references are read. getAttributeResourceValue returns the default 0 for
		// an absent attribute or a literal string, which leaves title null.
		if(attrs != null &&
				(tempRes = attrs.getAttributeResourceValue(
						"http://schemas.android.com/apk/res/android", "title", 0)) != 0)
		{
			this.title = this.context.getString(tempRes);
		}
		if(attrs != null &&
				(tempRes = attrs.getAttributeResourceValue(
						"http://schemas.android.com/apk/res/android", "summary", 0)) != 0)
		{
			this.summary = this.context.getString(tempRes);
		}
		// key is the raw attribute value, and it is null when the attribute is absent.
		if(attrs != null) 
			this.key = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "key");
		
	}
	
	protected final Context getContext() {
		return context;
	}
		
	public int getLayoutResource() {
		return layoutResId;
	}
	
	private TWPreferenceManager manager;
	
	public void setManager(TWPreferenceManager manager) {
		this.manager = manager;
	}
	
	public final TWPreferenceManager getManager() {
		return manager;
	}
	
	public void setEnabled(boolean e) {
		this.enabled = e;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Warning: does not check to make sure that convertView is a view inflated by this class.
	 */
	public View getView(View convertView, ViewGroup parent) {
		
		// Only a null convertView causes inflation; a recycled view is rebound in place.
		if(convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(getLayoutResource(), parent, false);
		}
		
		View view = convertView.findViewById(IdRes.title);
		if(view instanceof TextView) {
			((TextView)view).setText(title);
		}
		
		view = convertView.findViewById(IdRes.summary);
		if(view instanceof TextView) {
			TextView summary = (TextView)view;
			summary.setText(this.summary);
			// A null or empty summary is set GONE rather than left as empty text.
			if(!TextUtils.isEmpty(this.summary))
				summary.setVisibility(View.VISIBLE);
			else
				summary.setVisibility(View.GONE);
		}
		
		view = convertView.findViewById(IdRes.icon);
		if(view instanceof ImageView) {
			((ImageView)view).setImageResource(iconResId);
		}
		
		view = convertView.findViewById(IdRes.widget_frame);
		// Clearing the frame stops a recycled row from keeping another preference's widget.
		// TWCheckBoxPreference adds its box after this runs.
		if(view instanceof LinearLayout) {
			((LinearLayout)view).removeAllViews();
		}
		
		return convertView;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void setSummary(String summaryText) {
		this.summary = summaryText;
	}
	
	public final int getOrder() {
		return order;
	}
	
	///////// Parcelable Implementation ////////////
	
	protected TWPreference(Parcel source) {
		// Reads must follow the order used in writeToParcel exactly. enabled, context and manager
		// are not parcelled, so enabled returns to true and context and manager are null on the
		// rebuilt object.
		key = source.readString();
		order = source.readInt();
		title = source.readString();
		summary = source.readString();
		iconResId = source.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeInt(order);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeInt(iconResId);
	}
	
	public static final Parcelable.Creator<TWPreference> CREATOR =
			new PreferenceCreator();
}
