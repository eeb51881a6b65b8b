/*
 * Serializable tip made of string, drawable and link resource ids plus a list of display
 * conditions. shouldShow requires every condition to pass, and recordShown lets each condition
 * store that the tip was seen, so the same conditions that gate display also keep its history.
 * Tips are built in code and passed whole to the dialog through a Bundle.
 */
package com.pelvazo.lyricplayer.android.tips;

import android.content.Context;

import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tip to be displayed to the user.
 *
 */
public class Tip implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String id = null;
	private int titleRes;
	private int messageRes;
	private int iconRes;
	private int linkRes;
	private int buttonRes;
	private ArrayList<TipCondition> conditions;
	private String analyticsLabel;
	
	public Tip(final String id, int title_res_id, int message_res_id, int icon_res_id,
			int url_res_id, int button_text_res_id, final String analyticsLbl) {
		this.id = id;
		this.titleRes = title_res_id;
		this.messageRes = message_res_id;
		this.iconRes = icon_res_id;
		this.linkRes = url_res_id;
		this.buttonRes = button_text_res_id;
		this.analyticsLabel = analyticsLbl;
	}
	
	public final String getId() {
		return id;
	}
	
	public final int getTitleRes() {
		return titleRes;
	}
	
	public final int getMessageRes() {
		return messageRes;
	}
	
	public final int getIconRes() {
		return iconRes;
	}
	
	public final int getLinkRes() {
		return linkRes;
	}
	
	public final int getButtonRes() {
		return buttonRes;
	}
	
	public final String getAnalyticsLabel() {
		return analyticsLabel;
	}
	
	/**
	 * Conditions are ANDed and the loop stops at the first failure; a tip with no conditions
	 * always shows.
	 */
	public final boolean shouldShow(Context context, PreferenceTools prefTools) {
		if (conditions != null) {
			for(TipCondition cond : conditions) {
				if (!cond.evaluate(context, prefTools, this)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * The list is created lazily, so conditions stays null until the first condition is added.
	 */
	public final void addCondition(TipCondition cond) {
		if (conditions == null) {
			conditions = new ArrayList<TipCondition>();
		}
		conditions.add(cond);
	}

	public final void recordShown(Context context, PreferenceTools prefTools) {
		if (conditions != null) {
			for(TipCondition cond : conditions) {
				cond.recordShown(context, prefTools, this);
			}
		}
	}
}
