package com.pelvazo.common.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Class used for merging two trust managers together so we have a composite trust manager to pass along
 * to our ssl socket factory. Server certificates rejected by the primary trust manager are checked
 * against the fallback trust manager.
 */
final class CompositeTrustManager implements X509TrustManager
{	
	private final X509TrustManager primaryTrustManager;
	private final X509TrustManager fallbackTrustManager;
	
	/**
	 * Constructor
	 * @param primary Primary TrustManager to use for validation
	 * @param fallback Fallback trust manager to use if the primary throws a certificate exception, may be null
	 */
	CompositeTrustManager(final X509TrustManager primary, final X509TrustManager fallback)
	{
		primaryTrustManager = primary;
		fallbackTrustManager = fallback;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException 
	{
		// Client certificates are checked by the primary trust manager only; the fallback applies
		// to server chains alone.
		primaryTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException 
	{
		//First try validating against the primary trust manager
		try
		{
			primaryTrustManager.checkServerTrusted(chain, authType);
		}
		catch (CertificateException e)
		{
			//rejected by the primary trust manager: the fallback decides, without one the certificate is rejected
			if (fallbackTrustManager != null)
			{
				// If the fallback also rejects the chain, its exception propagates and the
				// primary's is discarded, so the caller sees the last failure.
				fallbackTrustManager.checkServerTrusted(chain, authType);
			}
			else
			{
				throw e;
			}
		}
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() 
	{
		// Only the primary's issuers are reported, even though chains the fallback accepts may
		// come from other issuers.
		return primaryTrustManager.getAcceptedIssuers();
	}
	
	
}
