/*
 * Checks CarrierUtils.isSupportedCarrier for two network operator codes set on the shadow
 * TelephonyManager: the first must be accepted and the second refused. The config passed in is a
 * proxy from debugConfig.
 */
package com.pelvazo.lyricplayer.android.telstra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelvazo.lyricplayer.android.common.AppConfig;

/** The carrier check reads the registered network's operator code. */
@RunWith(RobolectricTestRunner.class)
public class CarrierUtilsTest {

	/**
	 * A dynamic proxy of AppConfig whose isDebug returns TRUE and whose every other method returns
	 * null. A call to any other method with a primitive return type would therefore throw
	 * NullPointerException on unboxing.
	 */
	private static AppConfig debugConfig() {
		return (AppConfig) Proxy.newProxyInstance(AppConfig.class.getClassLoader(), new Class<?>[] { AppConfig.class },
				(proxy, method, args) -> method.getName().equals("isDebug") ? Boolean.TRUE : null);
	}

	@Test
	public void supportedOnlyOnThatOperator() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(tm).setNetworkOperator("50501");
		assertTrue(CarrierUtils.isSupportedCarrier(context, debugConfig()));

		shadowOf(tm).setNetworkOperator("31026");
		assertFalse(CarrierUtils.isSupportedCarrier(context, debugConfig()));
	}
}
