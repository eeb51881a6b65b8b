/*
 * Fragment that shows a module's web page. onActivityCreated finds the TWWebView, gives it the API
 * client, registers this fragment as its listener, loads the module's action URL and wires the
 * retry button. The listener callbacks switch between the progress overlay, the retry overlay and
 * the web view. Module show and hide become page enter and exit calls. webView is null until
 * onActivityCreated runs.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.twapi.model.ModuleData;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

public class WebViewModuleFragment extends ModuleFragment 
                                   implements TWWebViewListener
{
    TWWebView webView;
    
    @Override
    public final void showMessage(String message) {
    }

    @Override
    public final String getModuleTitle(boolean simple) {
        ModuleData module = getModuleData();
        // Returns null when no module data is set.
        return (module != null ? module.getName() : null); 
    }
    
    @Override
    public final boolean isAttached() {
        return isAdded();
    }
    
    @Override
    public final void loadModule(ModuleData module) {
        super.loadModule(module);
        // Dereferences webView without a check, so this needs onActivityCreated to have run first.
        String url = this.getModuleData().getAction();
        webView.loadUrl(url);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view in the layout with id web must be a TWWebView, or the cast throws.
        webView = (TWWebView) getView().findViewById(R.id.web);
        
        // pass our protocol object to the web view so it can do authenticated connections
        MainTabbedActivity activity = (MainTabbedActivity) getActivity();
        // The host activity must be a MainTabbedActivity; its API client lets the web view add the
        // Authorization header to loads.
        webView.setPelvaZoProtocol(activity.getTwApiClient());
        
        
        // this will be used by us to notify if the web view finished loading or failed
        webView.setListener(this);
        
        // Module data must already be set here, or this throws.
        String url = this.getModuleData().getAction();
        webView.loadUrl(url);
        
        
        // The retry overlay and its button are optional in the layout; if either is missing, no
        // retry handler is attached.
        View rlayout = getView().findViewById(R.id.retry_overlay);
        if (rlayout != null) {
            View rbutton = rlayout.findViewById(R.id.retry_button);
            if (rbutton != null) {
                ViewUtils.setOnClickListener(rbutton, new RetryClickListener(this));
            }
        }
    }
    
    @Override
    public final void onModuleShown() {
        super.onModuleShown();
        // The null check covers show and hide events that arrive before onActivityCreated.
        if (webView != null) {
            webView.notifyPageEnter();
        }
    }

    @Override
    public final void onModuleHidden() {
        super.onModuleHidden();
        if (webView != null) {
            webView.notifyPageExit();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        stopLoadingIfRemoved();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLoadingIfRemoved();
    }
    
    private void stopLoadingIfRemoved() {
        // Loading stops only when the fragment is being removed, not on an ordinary stop while it
        // stays attached.
        if (isRemoving()) {
            webView.stopLoading();
        }
    }
    
    @Override
    public final void onPageLoaded() {
        View pl = this.findView(R.id.progress_overlay);
        if (pl != null) {
            pl.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final void onUrlOverridden(String url) {
        new StringBuilder("Overriden loading url: ").append(url).append("  module name: ").append(getModuleData().getName());
    }
    
    @Override
    public final void onLoadFailed() {
        // RetryClickListener makes the web view visible again.
        webView.setVisibility(View.GONE);
        if (this.getView() != null) {
            View pl = this.getView().findViewById(R.id.progress_overlay);
            if (pl != null) {
                // The overlays are changed only when their visibility actually needs to change.
                if (pl.isShown()) {
                    pl.setVisibility(View.GONE);
                }
            }
            
            View rl = this.getView().findViewById(R.id.retry_overlay);
            if (rl != null) {
                if (!rl.isShown()) {
                    rl.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
