/*
 * Hosts a full-window WebView that carries out one registered WebViewRequest, found by the integer
 * id in the launching intent's "rid" extra. onCreate sets the title from the request type and sets
 * up the WebView with JavaScript and zoom. It then loads a URL that buildUrl makes from the
 * request's params. For a Facebook login with an app id, it first tries single sign-on through the
 * installed Facebook app and waits to load. onActivityResult turns that result into a reload
 * carrying the token, an error, or a finish. onDestroy releases the WebView and, when finishing,
 * notifies and unregisters the request.
 */
package com.gigya.socialize.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gigya.socialize.GSObject;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class GSWebViewActivity extends Activity {

	/**
	 * The request this activity serves, looked up in onCreate from the shared registry.
	 */
	WebViewRequest	request = null;

	private String	title;

	/**
	 * Ties the sign-on result in onActivityResult to the intent started by startFacebookSso.
	 */
	private static int	FB_SSO_REQUEST_CODE	= 32665;
	/**
	 * True when onCreate handed off to the Facebook app instead of loading the page.
	 */
	boolean				facebookSsoStarted	= false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup finishes the activity, so onDestroy still runs its cleanup
		// and notifications.
		try {
			super.onCreate(savedInstanceState);

			Intent intent = getIntent();
			// Zero is the default when the extra is missing, so it is treated as no request.
			Integer id = intent.getIntExtra("rid", 0);
			if (id == null || id == 0) {
				finish();
				return;
			}
			request = WebViewSupport.requests.get(id);
			if (WebViewSupport.requests == null || request == null) {
				finish();
				return;
			}
			// This back-reference lets WebViewRequest.finish close this activity from outside.
			request.activity = this;

			// requestFeature must run before any content view is added, which is why it comes
			// before addContentView below.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);

			// Both UI types fall back to a fixed caption when captionText is absent or empty;
			// other types use providerDisplayName, or an empty title if that is missing.
			if (request.type == WebViewRequestType.showLoginUI) {
				title = request.params.getString("captionText", null);
				if (title == null || title.length() == 0) {
					title = "Sign In";
				}
			} else if (request.type == WebViewRequestType.showAddConnectionsUI) {
				title = request.params.getString("captionText", null);
				if (title == null || title.length() == 0) {
					title = "Add a connection";
				}
			} else {
				title = request.params.getString("providerDisplayName", "");
			}
			this.setTitle(title);

			webView = new WebView(this);
			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(true);
			// The debug bridge is exposed to page scripts only when the app is built debuggable.
			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				webView.addJavascriptInterface(new DebugInterface(this), "WebViewDebug");
			}
			addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			webView.setFocusable(true);

			webView.setWebChromeClient(new ChromeClient(this));
			webView.setWebViewClient(new WebClient(this));

			String providerName = request.params.getString("provider", "");
			String appId = request.params.getString("facebookAppId", null);
			// Sign-on is tried only for a login request whose provider is facebook (any case) and
			// that has a facebookAppId; if it starts, the page load waits for onActivityResult.
			if (request.type == WebViewRequestType.login && "facebook".equalsIgnoreCase(providerName) && appId != null) {
				String permissions = request.params.getString("facebookExtraPermissions", null);
				facebookSsoStarted = startFacebookSso(appId, permissions, this);
				if (facebookSsoStarted) {
					return;
				}
			}

			// Reached when no sign-on was started; buildUrl returns null for a type it does not
			// handle.
			webView.loadUrl(buildUrl());

		} catch (Exception ex) {
			finish();
		}
	}

	/**
	 * Acts only on FB_SSO_REQUEST_CODE; other request codes, and result codes other than OK or
	 * CANCELED, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FB_SSO_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// The error can arrive under either key; the first one that is not null is used.
				String error = data.getStringExtra("error");
				if (error == null)
					error = data.getStringExtra("error_type");
				if (error != null) {
					// Disabled hosted auth falls back to the web dialog by loading the normal URL,
					// which does not go through sign-on again.
					if (error.equals("service_disabled") || error.equals("AndroidAuthKillSwitchException")) {
						WebViewSupport.logInfo("FBSSO - Hosted auth currently disabled. Retrying dialog auth...");
						webView.loadUrl(buildUrl());
					} else if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
						WebViewSupport.logInfo("FBSSO - Login canceled by user.");
						finish();
					} else {
						WebViewSupport.logFormatted("FBSSO - Login failed %s", error);
						// Other errors end the request with code 500023, which through
						// WebViewRequest.finish also closes this activity.
						request.notifyError(500023, error);
					}
				} else {
					String token = data.getStringExtra("access_token");
					String expires = data.getStringExtra("expires_in");
					// The token is stored in request.params so buildUrl adds it as
					// x_providerToken; without a token the ordinary page loads.
					if (token != null) {
						request.params.put("x_providerToken", token);
						// expires_in counts seconds from now and is made absolute, e.g. 3600 at
						// now 1,000,000 gives 1,003,600; "0" or an unparsable value stores no
						// expiration.
						if (expires != null && !expires.equals("0")) {
							try {
								long expSeconds = Long.parseLong(expires);
								long nowSeconds = System.currentTimeMillis() / 1000;
								request.params.put("x_providerTokenExpiration", expSeconds + nowSeconds);
							} catch (NumberFormatException ex) {
							}
						}
					}
					webView.loadUrl(buildUrl());
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A canceled result with data is an error report; with no data it is treated as
				// the user backing out.
				if (data != null) {
					String error = data.getStringExtra("error");
					int errorCode = data.getIntExtra("error_code", -1);
					String failingUrl = data.getStringExtra("failing_url");
					WebViewSupport.logFormatted("FBSSO - Login failed: error=%s, error_code=%s, url=%s", error, errorCode, failingUrl);
					request.notifyError(500023, error);
				} else {
					WebViewSupport.logInfo("FBSSO - Login canceled by user.");
					finish();
				}
			}
		}
	}

	/**
	 * Builds an explicit intent for the Facebook app's proxy auth activity with the app id and
	 * optional scope, and starts it for a result only if the resolved app passes
	 * isTrustedFacebookApp. Returns false when the app is untrusted or cannot be started, so
	 * onCreate falls back to the web page.
	 */
	private boolean startFacebookSso(String appId, String extraPermissions, Activity activity) {
		Intent intent = new Intent();
		intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
		intent.putExtra("client_id", appId);
		if (extraPermissions != null && extraPermissions.length() > 0) {
			intent.putExtra("scope", extraPermissions);
		}
		if (isTrustedFacebookApp(request.owner.context, intent)) {
			try {
				activity.startActivityForResult(intent, FB_SSO_REQUEST_CODE);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
		return false;
	}

	// Accepts only an app signed with the known Facebook certificate.
	private boolean isTrustedFacebookApp(Context context, Intent intent) {
		// Compared with the full character form that Signature.toCharsString gives for each
		// signing certificate.
		final String WHITELISTED_KEY = "30820268308201d102044a9c4610300d06092a864886f70d0101040500307a310b3009060355040613025553310b3009060355040813024341311230100603550407130950616c6f20416c746f31183016060355040a130f46616365626f6f6b204d6f62696c653111300f060355040b130846616365626f6f6b311d301b0603550403131446616365626f6f6b20436f72706f726174696f6e3020170d3039303833313231353231365a180f32303530303932353231353231365a307a310b3009060355040613025553310b3009060355040813024341311230100603550407130950616c6f20416c746f31183016060355040a130f46616365626f6f6b204d6f62696c653111300f060355040b130846616365626f6f6b311d301b0603550403131446616365626f6f6b20436f72706f726174696f6e30819f300d06092a864886f70d010101050003818d0030818902818100c207d51df8eb8c97d93ba0c8c1002c928fab00dc1b42fca5e66e99cc3023ed2d214d822bc59e8e35ddcf5f44c7ae8ade50d7e0c434f500e6c131f4a2834f987fc46406115de2018ebbb0d5a3c261bd97581ccfef76afc7135a6d59e8855ecd7eacc8f8737e794c60a761c536b72b11fac8e603f5da1a2d54aa103b8a13c0dbc10203010001300d06092a864886f70d0101040500038181005ee9be8bcbb250648d3b741290a82a1c9dc2e76a0af2f2228f1d9f9c4007529c446a70175c5a900d5141812866db46be6559e2141616483998211f4a673149fb2232a10d247663b26a9031e15f84bc1c74d141ff98a02d76f85b2c8ab2571b6469b232d8e768a7f7ca04f7abe4a775615916c07940656b58717457b42bd928a2";

		// Resolving first finds the package that would really handle the intent, so its signatures
		// are the ones checked.
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		if (resolveInfo == null) {
			return false;
		}
		String packageName = resolveInfo.activityInfo.packageName;

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		// One matching signature is enough.
		for (Signature signature : packageInfo.signatures) {
			if (signature.toCharsString().equals(WHITELISTED_KEY)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Every type starts from a fresh GSObject with the same redirect_uri; the request type picks
	 * the endpoint and the other query fields, which are copied from request.params.
	 */
	private String buildUrl() {
		String provider;
		String url;
		GSObject params = new GSObject();
		params.put("redirect_uri", "gsapi://result/");

		switch (request.type) {
			case login:
				// Permissions are read under the lowercased provider plus "ExtraPermissions", e.g.
				// provider Facebook reads facebookExtraPermissions, the key onCreate also passes
				// to sign-on.
				provider = request.params.getString("provider", "").toLowerCase(Locale.US);
				String extraPermissions = request.params.getString(provider + "ExtraPermissions", null);
				params.put("response_type", "token");
				params.put("client_id", request.owner.clientId);
				params.put("x_provider", request.params.getString("provider", null));
				params.put("x_secret_type", "oauth1");
				params.put("x_cid", request.params.getString("cid", null));
				params.put("x_lang", request.params.getString("lang", null));
				params.put("x_forceAuthentication", request.params.getBool("forceAuthentication"));
				if (extraPermissions != null) {
					params.put("x_extraPermissions", extraPermissions);
				}
				// Set only after a successful sign-on in onActivityResult, so the token and its
				// expiration are sent along.
				String token = request.params.getString("x_providerToken", null);
				if (token != null) {
					params.put("x_providerToken", token);
					params.put("x_providerTokenExpiration", request.params.getString("x_providerTokenExpiration", null));
				}
				url = "https://socialize.gigya.com/socialize.login?" + com.gigya.socialize.UrlUtils.buildQueryString(params);
				break;
			case addConnection:
				provider = request.params.getString("provider", "").toLowerCase(Locale.US);
				String extraPermissions2 = request.params.getString(provider + "ExtraPermissions", null);
				// Adding a connection sends the current session's token, which login does not.
				params.put("oauth_token", request.owner.getSession().getToken());
				params.put("response_type", "token");
				params.put("getPerms", request.params.getString("getPerms"));
				params.put("x_provider", request.params.getString("provider", null));
				params.put("x_cid", request.params.getString("cid", null));
				params.put("x_lang", request.params.getString("lang", null));
				params.put("x_forceAuthentication", request.params.getBool("forceAuthentication"));
				if (extraPermissions2 != null) {
					params.put("x_extraPermissions", extraPermissions2);
				}
				String token2 = request.params.getString("x_providerToken", null);
				if (token2 != null) {
					params.put("x_providerToken", token2);
					params.put("x_providerTokenExpiration", request.params.getString("x_providerTokenExpiration", null));
				}
				url = "https://socialize.gigya.com/socialize.addConnection?" + com.gigya.socialize.UrlUtils.buildQueryString(params);
				break;
			case showLoginUI:
				// Both UI types use the same page, told apart by requestType, the enum constant's
				// name.
				params.put("requestType", request.type.toString());
				params.put("enabledProviders", request.params.getString("enabledProviders", null));
				params.put("disabledProviders", request.params.getString("disabledProviders", null));
				params.put("lang", request.params.getString("lang", null));
				params.put("cid", request.params.getString("cid", null));
				url = "https://socialize.gigya.com/gs/mobile/loginui.aspx?" + com.gigya.socialize.UrlUtils.buildQueryString(params);
				break;
			case showAddConnectionsUI:
				params.put("requestType", request.type.toString());
				params.put("oauth_token", request.owner.getSession().getToken());
				params.put("enabledProviders", request.params.getString("enabledProviders", null));
				params.put("disabledProviders", request.params.getString("disabledProviders", null));
				params.put("lang", request.params.getString("lang", null));
				params.put("cid", request.params.getString("cid", null));
				url = "https://socialize.gigya.com/gs/mobile/loginui.aspx?" + com.gigya.socialize.UrlUtils.buildQueryString(params);
				break;
			default:
				// Leaves url null, so the caller loads null.
				url = null;
				break;
		}
		return url;
	}

	/**
	 * Created in onCreate; it stays null if setup failed before that point, which onDestroy
	 * checks.
	 */
	private WebView	webView;

	/**
	 * Stops and destroys the WebView, then clears request.activity so a later finish does not
	 * reach this destroyed activity.
	 */
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
			}
			if (request != null) {
				request.activity = null;
			}
			// Only a real finish, not teardown for a configuration change, ends the request: a
			// top-level request with no parent reports done, and every request is removed from the
			// shared registry.
			if (this.isFinishing() && request != null) {
				if (request.getParent() == null) {
					request.notifyDone();
				}
				request.unregister();
			}
		} catch (Exception ex) {
			WebViewSupport.logException(ex);
		}
	}

}
