package com.pelvazo.lyricplayer.android.player.module;

import android.os.Bundle;

import com.pelvazo.common.twapi.model.ModuleData;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

/**
 * A page of the now playing carousel. Its module (name, type, action) comes in the arguments made
 * by createArgs and can be replaced later by setModuleData when the pager reuses the page.
 */
public abstract class ModuleFragment extends AbsFragment {

	private static final String ARG_MODULE = "ModuleFragment.module";

	private ModuleData moduleData;

	public static Bundle createArgs(ModuleData data) {
		Bundle args = new Bundle();
		args.putSerializable(ARG_MODULE, data);
		return args;
	}

	public static ModuleData readModuleData(Bundle args) {
		return args != null ? (ModuleData) args.getSerializable(ARG_MODULE) : null;
	}

	public final ModuleData getModuleData() {
		if (moduleData == null) {
			moduleData = readModuleData(getArguments());
		}
		return moduleData;
	}

	/** The pager hands a reused page its new module; a page already on screen loads it. */
	public final void setModuleData(ModuleData data) {
		if (isAdded()) {
			loadModule(data);
		} else {
			moduleData = data;
		}
	}

	public void loadModule(ModuleData module) {
		moduleData = module;
	}

	/** The tab title of the page. */
	public abstract String getModuleTitle(boolean isTablet);

	public abstract boolean isAttached();

	/** Pages without a screen of their own; web modules report theirs from the page. */
	@Override
	public PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public String getTitle(boolean shortTitle) {
		return getModuleTitle(shortTitle);
	}

	public void onModuleShown() {
	}

	public void onModuleHidden() {
	}

	@Override
	public void onShown() {
		super.onShown();
		onModuleShown();
	}

	@Override
	public void onHidden() {
		super.onHidden();
		onModuleHidden();
	}
}
