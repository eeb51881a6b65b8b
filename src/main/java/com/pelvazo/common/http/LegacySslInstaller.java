/*
 * The first call marks the installer as installed, returns on API 11 or newer, and otherwise loads
 * a BKS key store from a raw resource. That store feeds both an X509 trust manager and key
 * managers. A second trust factory, initialised with a null key store, gives the platform's
 * default trust manager. The two trust managers are wrapped in one CompositeTrustManager, and the
 * platform key managers are placed before the app's. A TLS SSLContext built from these supplies a
 * socket factory, which is written by reflection into HttpsConnection's static mSslSocketFactory
 * field.
 */
package com.pelvazo.common.http;

import android.content.Context;
import android.os.Build;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * On platforms before API 11, replaces the socket factory of android.net.http.HttpsConnection
 * with one that trusts both the bundled BKS key store and the platform's own trust store.
 * Runs only once.
 */
public final class LegacySslInstaller {

    private static boolean installed = false;

    public static void installLegacySsl(Context context, int bksResId) {
        try {
            // The flag is set before the version check and before any work that can fail, so a
            // skipped or failed install is never tried again in this process.
            if (installed) return;
            installed = true;

            if (Build.VERSION.SDK_INT >= 11) return;

            KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream in = context.getResources().openRawResource(bksResId);
            try {
                keyStore.load(in, "".toCharArray());
            } finally {
                in.close();
            }

            TrustManagerFactory trustAppFactory = TrustManagerFactory.getInstance("X509");
            trustAppFactory.init(keyStore);
            X509TrustManager tmApp = findX509TrustManager(trustAppFactory);

            KeyManagerFactory keyFactory = KeyManagerFactory.getInstance("X509");
            keyFactory.init(keyStore, "".toCharArray());
            KeyManager[] appMgr = keyFactory.getKeyManagers();

            TrustManagerFactory trustAndroidFactory = TrustManagerFactory.getInstance("X509");
            trustAndroidFactory.init((KeyStore) null);
            X509TrustManager tmAndroid = findX509TrustManager(trustAndroidFactory);

            // Nothing is installed when either trust manager is missing or both factories yield
            // the same object.
            if (tmAndroid == null || tmApp == null || tmAndroid == tmApp) {
                return;
            }

            KeyManagerFactory keyFactoryPlatform = KeyManagerFactory.getInstance("X509");

            keyFactoryPlatform.init(null, "".toCharArray());
            KeyManager[] platformMgr = keyFactoryPlatform.getKeyManagers();

            int appMgrCount     = (appMgr      != null ? appMgr.length      : 0);
            int platformMgrCount = (platformMgr != null ? platformMgr.length : 0);
            // Platform key managers fill the first slots and the app's follow. For example, one
            // platform and one app manager give a two-slot array with the platform one at index 0.
            KeyManager[] allKeyManagers = new KeyManager[platformMgrCount + appMgrCount];

            for (int i = 0; i < platformMgrCount; ++i) allKeyManagers[i] = platformMgr[i];
            for (int i = 0; i < appMgrCount; ++i) allKeyManagers[platformMgrCount + i] = appMgr[i];

            TrustManager[] combined = { new CompositeTrustManager(tmAndroid, tmApp) };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(allKeyManagers, combined, new SecureRandom());

            Class<?> sslConnectionClass = Class.forName("android.net.http.HttpsConnection");
            Field[] fields = sslConnectionClass.getDeclaredFields();
            Field trustManagerFactoryField = null;
            for (Field field : fields) {
                // The field is looked up by name; if it is not found, the built context is dropped
                // and nothing is written.
                if ("mSslSocketFactory".equals(field.getName())) {
                    trustManagerFactoryField = field;
                    break;
                }
            }
            if (trustManagerFactoryField != null) {
                trustManagerFactoryField.setAccessible(true);
                // Passing null as the target works because the field is static, so the new factory
                // applies to every HttpsConnection in the process.
                trustManagerFactoryField.set(null, sslContext.getSocketFactory());
            }

        } catch (Exception e) {
            // best effort; on failure the platform socket factory stays in place
        }
    }

    /**
     * Returns the first X509TrustManager the factory offers, or null for a null factory, a null
     * array or no match.
     */
    private static X509TrustManager findX509TrustManager(TrustManagerFactory tmf) throws NoSuchAlgorithmException {
        if (tmf == null) return null;
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (trustManagers == null) return null;
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }
}
