/*
 * Apache HttpClient helpers that work in two styles. One-shot calls (fetchString, openStream,
 * openStreamTimed, postStream) build a private DefaultHttpClient per request and return a stream
 * whose close() shuts that client down, so the caller owns the stream and must close it.
 * fetchNetworkData instead runs on one static pooled client set up in the class initializer and
 * returns a NetworkResult. It turns CacheValidators into conditional headers and reads ETag,
 * Last-Modified and Expires for the next request. URLs that the request constructors reject are
 * re-encoded by makeFixedUrl and tried once more, and OAuth-signed requests come from an
 * OAuthRequestFactory.
 */
package com.pelvazo.common.http;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.oauth.OAuthRequestFactory;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Utility class for HTTP access
 */

@SuppressLint("SimpleDateFormat")
public abstract class HttpUtils {

	/**
	 * Fetch a string from the network
	 * 
	 * @param url
	 * @param userAgent
	 * @return
	 * @throws CommunicationException
	 */
	public static String fetchString(String url, String userAgent) throws CommunicationException {
		
		// Uses the longer app timeouts of 25 s connect and 30 s read. Any failure, including a
		// malformed URL or a read error, is wrapped in CommunicationException. Closing the stream
		// in finally also shuts down the per-request client, and errors from that close are
		// ignored.
		String rVal = null;
		InputStream in = null;

		try {
			in = openStreamTimed(url, userAgent, true);
			rVal = StringUtils.readStream(in);
		}
		catch (Exception ex) {
			throw new CommunicationException("Error connecting to server", ex);
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (Exception ex2) {
			}				
		}

		return rVal;
	}

	/**
	 * Create a client
	 *
	 * @return
	 */
	public static DefaultHttpClient createClient() {

		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager manager = client.getConnectionManager();
		HttpParams params = client.getParams();
		// Values are in milliseconds: 18 s to connect and 20 s waiting for data.
		HttpConnectionParams.setConnectionTimeout(params, 18000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		client.setParams(params);

		// When the default manager is not thread-safe, the client is rebuilt on a
		// ThreadSafeClientConnManager with http on port 80 and https on port 443. params2 is the
		// same params object as before, so the timeouts carry over.
		if (!(manager instanceof ThreadSafeClientConnManager)) {
			HttpParams params2 = client.getParams();

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			SSLSocketFactory sslsf = SSLSocketFactory.getSocketFactory();
			sslsf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sslsf, 443));

			ClientConnectionManager cm = new ThreadSafeClientConnManager(params2, schemeRegistry);
			client = new DefaultHttpClient(cm, params2);
		}

		return client;
	}
	public static HttpGet createGet(String url, OAuthRequestFactory oAuthRequestFactory) {
		
		HttpGet getRequest = null;
		
		// Returns null unless a factory, a non-empty URL, a non-empty token and a non-empty token
		// secret are all present.
		if (oAuthRequestFactory != null &&
				StringUtils.isNotEmpty(url) && 
				StringUtils.isNotEmpty(oAuthRequestFactory.getToken()) && 
				StringUtils.isNotEmpty(oAuthRequestFactory.getTokenSecret())) {
			
			try {
				getRequest = oAuthRequestFactory.createGetRequest(url);
				
			} catch (IllegalArgumentException ilaex) {					
				// The re-encoded URL gets one more try; if the factory rejects it as well, the
				// IllegalArgumentException reaches the caller.
				getRequest = oAuthRequestFactory.createGetRequest(makeFixedUrl(url));
			}
		}
		
		return getRequest;
	}
	private static String makeFixedUrl(String url) {
		
		String scheme = url.startsWith("https://") ? "https://" : "http://";
		String filteredUrl = url.replace(scheme, "");
		String[] split = filteredUrl.split("/");
		String[] encodedSplit = new String[split.length];
		for (int i = 0; i < split.length; i++) {
			try {
				encodedSplit[i] = URLEncoder.encode(split[i], "UTF-8").replace("+", "%20")
						.replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
			} catch (UnsupportedEncodingException uee) {
				new StringBuilder("HttpUtils::makeFixedUrl: encode failed on [").append(split[i])
				.append("] url[").append(url).append("]");
			}
		}
		
		return scheme + StringUtils.join(Arrays.asList(encodedSplit), "/");
	}

	/**
	 * Ties a response stream to the client that produced it. Closing the stream also shuts down
	 * that client's connection manager, even if the underlying close throws. For a successful
	 * openStreamTimed or executePost this is the only cleanup, so a stream that is never closed
	 * keeps its connection open.
	 */
	private static InputStream closingStream(InputStream in, final HttpClient owner) {
		return new FilterInputStream(in) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					owner.getConnectionManager().shutdown();
				}
			}
		};
	}

	/**
	 * Build a get request
	 * 
	 * @param url
	 * @param userAgent
	 * @return
	 */
	public static HttpGet getRequest(String url, String userAgent) {
		
		return buildGet(url, userAgent);
	}

	/**
	 * The User-Agent header is added only when one is given. A URL that the HttpGet constructor
	 * rejects is re-encoded once, and if that still fails the exception reaches the caller.
	 */
	private static HttpGet buildGet(String url, String userAgent) {
		HttpGet request;

		try {
			request = new HttpGet(url);
			if (userAgent != null) {
				request.addHeader("User-Agent", userAgent);
			}
		} catch (IllegalArgumentException ilaex) {
			String fixed = makeFixedUrl(url);
			request = new HttpGet(fixed);
			if (userAgent != null) {
				request.addHeader("User-Agent", userAgent);
			}
		}

		// Request-level timeouts of 25 s connect and 30 s read are attached to every GET built
		// here, whichever client then runs it.
		HttpConnectionParams.setConnectionTimeout(request.getParams(), 25000);
		HttpConnectionParams.setSoTimeout(request.getParams(), 30000);
		return request;
	}

	/**
	 * Uses the same preconditions and one-retry re-encoding as createGet. The form parameters are
	 * passed unchanged to the factory on both tries.
	 */
	public static HttpPost createPost(String url, OAuthRequestFactory oAuthRequestFactory, List<NameValuePair> postParms) {
		
		HttpPost postRequest = null;
		
		if (oAuthRequestFactory != null &&
				StringUtils.isNotEmpty(url) && 
				StringUtils.isNotEmpty(oAuthRequestFactory.getToken()) && 
				StringUtils.isNotEmpty(oAuthRequestFactory.getTokenSecret())) {
			
			try {
				postRequest = oAuthRequestFactory.createPostRequest(url, postParms);
				
			} catch (IllegalArgumentException ilaex) {					
				postRequest = oAuthRequestFactory.createPostRequest(makeFixedUrl(url), postParms);
			}
		}
		
		return postRequest;
	}
	/**
	 * Construct a post request
	 * 
	 * @param url
	 * @param userAgent
	 * @return
	 */
	private static HttpPost buildPost(String url, String userAgent) {
		// Uses the same User-Agent and re-encoding rules as buildGet, but sets no request-level
		// timeouts, so the client settings from executePost apply.
		HttpPost request;

		try {
			request = new HttpPost(url);
			if (userAgent != null) {
				request.addHeader("User-Agent", userAgent);
			}
		} catch (IllegalArgumentException ilaex) {
			String fixed = makeFixedUrl(url);
			request = new HttpPost(fixed);
			if (userAgent != null) {
				request.addHeader("User-Agent", userAgent);
			}
		}

		return request;
	}

	/**
	 * Open a stream from the network, without reading it
	 * 
	 * @param url
	 * @param userAgent
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream openStream(String url, String userAgent) 
	throws ClientProtocolException, IOException {
		// Takes the shorter 15 s connect and read timeouts.
		return openStreamTimed(url, userAgent, false);
	}
	
	public static InputStream openStreamTimed(String url, String userAgent, boolean appUse) 
	throws ClientProtocolException, IOException {

		// appUse chooses the client timeouts: 25 s connect and 30 s read when true, 15 s each when
		// false.
		HttpParams params = new BasicHttpParams();
		if (appUse) {
			HttpConnectionParams.setConnectionTimeout(params, 25000);
			HttpConnectionParams.setSoTimeout(params, 30000);
		}
		else {
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);
		}
		
		// A fresh client is made per call. It is shut down when the returned stream closes or, if
		// an IOException occurs here, before the exception is rethrown.
		HttpClient client = new DefaultHttpClient(params);
		try {
			HttpResponse response = client.execute(buildGet(url, userAgent));
			HttpEntity entity = response.getEntity();
			return closingStream(entity.getContent(), client);
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			throw e;
		}
	}
	
    /**
     * Execute a post and return the stream
     * 
     * @param params
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    private static InputStream executePost(String url, List<NameValuePair> params, HttpPost passedPost, String userAgent) 
    throws IOException {
    	
        HttpParams hparams = new BasicHttpParams();
        // The per-call client waits 18 s to connect and 20 s for data.
        HttpConnectionParams.setConnectionTimeout(hparams, 18000);
        HttpConnectionParams.setSoTimeout(hparams, 20000);
    	
    	HttpClient client = new DefaultHttpClient(hparams);
    	HttpPost post = null;
    	
    	// A post built by the caller, such as one from createPost, is sent as is; otherwise a
    	// plain post is built from url and userAgent.
    	if (passedPost == null) {
    		post = buildPost(url, userAgent);
    	} else {
    		post = passedPost;
    	}
    	
    	// Non-null params are form-encoded as UTF-8 and replace any entity already on the post,
    	// including one on passedPost.
    	if (params != null) {
    		try {
                UrlEncodedFormEntity e = new UrlEncodedFormEntity(params, "UTF-8");   
                post.setEntity(e);                
            } catch (UnsupportedEncodingException ueex) {
            }
    	}        

        // On success the returned stream owns the client and must be closed; on an IOException the
        // client is shut down here.
        try {
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            return closingStream(entity.getContent(), client);
        } catch (IOException e) {
            client.getConnectionManager().shutdown();
            throw e;
        }
    }

    /**
     * Perform a post and return the stream
     * 
     * @param params
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static InputStream postStream(String url, List<NameValuePair> params, HttpPost passedPost, String userAgent) 
    throws IOException {
    	
		return executePost(url, params, passedPost, userAgent);
	}
	
	/**
	 * Build a user agent string with a familiar agent name and everything we can find
	 * about the user's environment
	 * @param agentName
	 * @return
	 */
	public static String buildUserAgent(String agentName) {
		// Produces agentName followed by a parenthesised, semicolon-separated list of the platform
		// release, device, model and brand, ending with the default locale, for example en_US.
		StringBuilder rVal = new StringBuilder(agentName);
		rVal.append(" (Android ");
		rVal.append(android.os.Build.VERSION.RELEASE);
		rVal.append("; ");
		rVal.append(android.os.Build.DEVICE);
		rVal.append("; ");
		rVal.append(android.os.Build.MODEL);
		rVal.append("; ");
		rVal.append(android.os.Build.BRAND);
		rVal.append("; ");
		
		rVal.append("; ");
		rVal.append("; ");
		rVal.append(Locale.getDefault().toString());
		rVal.append(")");
		return rVal.toString();
	}
	
	public static void applyLongTimeouts(HttpClient client) {
		// 20,000,000 ms is about 5.6 hours for both connect and read. The passed client's params
		// are changed in place, so applying this to the shared client from getClient affects every
		// later request on it.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20000000);				
	}
	
	private static final AbstractHttpClient client;
	private static final HttpRequestRetryHandler retryHandler;
	static {
		// Builds the one pooled client behind getClient and fetchNetworkData. It allows at most 20
		// connections in total and 4 per host route, with 15 s timeouts. Its retry handler allows
		// up to five retries of requests not yet sent, pausing 2 s before each one.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(
		        new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(
		        new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));	
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, 20);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(4));
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		ClientConnectionManager cm = new ThreadSafeClientConnManager(
		        params, schemeRegistry);
		client = new DefaultHttpClient(cm, params);
		
		retryHandler = new RetryWithDelayHandler();
		client.setHttpRequestRetryHandler(retryHandler);
		
		// Set the keep alive strategy
		client.setKeepAliveStrategy(new KeepAliveHeaderStrategy());
	}
	
	/**
	 * Returns the shared instance itself. Shutting down its connection manager would break every
	 * later fetchNetworkData call.
	 */
	public static HttpClient getClient() {
		return client;
	}
	
	/**
	 * Frees the connection behind a response by getting and closing its entity stream. With the
	 * pooled manager, closing that stream is what hands the connection back. A null response or
	 * entity is skipped and errors are ignored, so it can run in finally on every path.
	 */
	public static void releaseResponse(HttpResponse response) {
		if (response != null) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
	            InputStream stream = null;
	            try {
	                stream = entity.getContent();
	            } catch (IllegalStateException e) {
	            } catch (Exception e) {
	            } finally {
	                if (stream != null) {
	                    try {
	                        stream.close();
	                    } catch (Exception e) {
	                    }
	                }
	            }
			}
		}
	}
	
    /**
     * Reads the whole body in 16 KB chunks into a ResultBuffer sized from Content-Length. An
     * unknown length of -1 gives the 1024-byte minimum, and the buffer grows as needed. Any
     * Throwable yields null, which fetchNetworkData reports as FAILED_EXCEPTION. The result shares
     * the buffer's array, which closing a ByteArrayOutputStream leaves intact.
     */
    private static TrimmedBytes readEntity(HttpEntity entity) {
    	InputStream stream = null;
    	ResultBuffer buffer = null;
    	TrimmedBytes rVal = null;
    	
        try {
            stream = entity.getContent();
            buffer = new ResultBuffer((int)entity.getContentLength());
            byte[] chunk = new byte[16 * 1024];
            int len;
            while ((len = stream.read(chunk)) > 0) {
                buffer.write(chunk, 0, len);
            }
            rVal = buffer.toByteData();
            
        } catch (Throwable e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {                	
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException unlikely1) {
                }
            }
        }
        
        return rVal;
    }	
    
    /**
     * Parses the first header of that name as an HTTP date into epoch milliseconds. It returns 0
     * when the response or name is empty, the header is missing or blank, parsing fails, or the
     * time is at or before the epoch, so callers test for a value above 0.
     */
    private static long fetchTimeHeader(HttpResponse response, String headerName) {
    	long rVal = 0;
    	
    	if (response != null && !TextUtils.isEmpty(headerName)) {
    		Header header = response.getFirstHeader(headerName);
    		if (header != null) {
    			String parseString = header.getValue();
    			if (!TextUtils.isEmpty(parseString)) {
    				Date parsed;
    				try {
    					parsed = DateUtils.parseDate(parseString);
    				} catch (Exception ex) {
    					new StringBuilder("HttpUtils::fetchTimeHeader: failed on [")
    					.append(parseString).append("] of [").append(headerName)
    					.append("]");
    					return rVal;
    				}
    				long asLong = parsed.getTime();
    				if (asLong <= 0) {
    					new StringBuilder("HttpUtils::fetchTimeHeader: invalid value[").append(asLong)
    					.append("] parsed from [").append(parseString)
    					.append("] of [")
    					.append(headerName)
    					.append("]");
    				} else {
    					rVal = asLong;
    				}
    			}
    		}
    	}
    	
    	return rVal;
    }

    public static NetworkResult fetchNetworkData(String url, CacheValidators validators, int retryCount) {
    	
    	HttpResponse response = null;
    	NetworkResult network = new NetworkResult();
    	
    	try {
            HttpGet request = new HttpGet(url);
            
            // An ETag takes precedence, and If-Modified-Since is sent only when there is no ETag
            // and lastModified is positive. If formatting fails, useConditional is cleared on the
            // caller's object, so a later 304 is not taken as not-modified.
            if (validators != null && validators.useConditional) {
                if (validators.etag != null) {
                    request.addHeader("If-None-Match", validators.etag);
                } else if (validators.lastModified > 0) {
                    try {
                    	String str = DateUtils.formatDate(new Date(validators.lastModified));
                        request.addHeader("If-Modified-Since", str);
                    } catch (Exception ex) { // Dont know if this can throw, but best be safe...
                    	validators.useConditional = false;
                    }
                }
            }
            
            // Runs on the shared pooled client, so any retries, with their 2 s pauses, happen
            // inside this call.
            response = getClient().execute(request);
            
            network.httpCode = response.getStatusLine().getStatusCode();
            
            // A 304 counts as success only when a conditional request was meant. With
            // useConditional false it falls through to FAILED_CODE, like any other code but 200.
            if (network.httpCode == HttpURLConnection.HTTP_NOT_MODIFIED && 
            		validators != null && validators.useConditional) {
                new StringBuilder("HttpUtils::getNetworkData: [").append(url).append("] ")
                .append("got not-modified at retry ").append(retryCount);
                network.status = NetworkRequestStatus.SUCCEEDED_NOT_MODIFIED;
                return network;
            }
            // Only 200 carries data here; a 204, for example, gives FAILED_CODE with httpCode kept
            // for the caller.
            if (network.httpCode != HttpURLConnection.HTTP_OK) {
                new StringBuilder("HttpUtils::getNetworkData: got[").append(url).append("] ")
                .append("http=").append(network.httpCode).append(" at retry ").append(retryCount);
                network.status = NetworkRequestStatus.FAILED_CODE;
                return network;
            }
            
            // A failed read becomes FAILED_EXCEPTION while httpCode still reads 200.
            network.body = readEntity(response.getEntity());
            if (network.body == null) {
                new StringBuilder("HttpUtils::getNetworkData: [").append(url).append("] ")
                .append("failed readEntity at retry ").append(retryCount);
                network.status = NetworkRequestStatus.FAILED_EXCEPTION;
                return network;
            }
            
            Header eTagHeader = response.getFirstHeader("ETag");
            if (eTagHeader != null) {
            	String value = eTagHeader.getValue();
            	if (!TextUtils.isEmpty(value)) {
            		network.etag = value;
            	}
            }            
            // Only one validator is kept. With an ETag, lastModified and expires stay 0. With a
            // Last-Modified date, expires stays 0. Expires is read only when neither is present.
            if (TextUtils.isEmpty(network.etag)) {
            	network.lastModified = fetchTimeHeader(response, "Last-Modified");
            	if (network.lastModified <= 0) {
            		network.expires = fetchTimeHeader(response, "Expires");
            	}
            }
            
            new StringBuilder("HttpUtils::getNetworkData: [").append(url).append("] ")
            .append("succeeded[data.len=").append(network.body.length).append("] at retry ")
            .append(retryCount)
            .append(" etag[").append(network.etag)
            .append("] modified[").append(network.lastModified)
            .append("] expires[").append(network.expires)
            .append("]");

            network.status = NetworkRequestStatus.SUCCEEDED_WITH_DATA;
            return network;
        } catch (Exception e) {
        	network.status = NetworkRequestStatus.FAILED_EXCEPTION;
        	network.body = null;
        	return network;
        } finally {
            // Runs on every return path and hands the connection back to the pool even when the
            // body was never read, as on a 304 or an error code.
            releaseResponse(response);
        }
    }
    
    /**
     * SUCCEEDED_NOT_MODIFIED and both failures leave body null; FAILED_CODE keeps the server
     * status in httpCode.
     */
    public static enum NetworkRequestStatus {
    	SUCCEEDED_WITH_DATA,
    	SUCCEEDED_NOT_MODIFIED,
    	FAILED_EXCEPTION,
    	FAILED_CODE
    }
    

}
