package com.pelvazo.lyricplayer.android.common.media;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.ProtocolVersion;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.util.EntityUtils;

/**
 * Relays the stream at the URL given in the request path to the
 * local client without modification.
 */
public final class StreamRelayHandler implements HttpRequestHandler
{

    /**
     * Handles every path. The request URI carries the upstream URL as /url=<encoded URL>.
     */
    public final void handle(
            final HttpRequest request,
            final HttpResponse response,
            final HttpContext context) throws HttpException, IOException {

        ProtocolVersion v = request.getRequestLine().getProtocolVersion();

        String method = request.getRequestLine().getMethod()
                .toUpperCase(Locale.ENGLISH);


        // Other methods throw MethodNotSupportedException and get no relayed stream.
        if (!(method.equals("GET")) && !(method.equals("HEAD")) && !(method.equals("POST")))
            throw new MethodNotSupportedException(method + " method not supported");

        String requestUri = request.getRequestLine().getUri();

        // Consuming the body keeps a kept-alive connection positioned at the next request.
        if (request instanceof HttpEntityEnclosingRequest)
            // read and discard the request body
            EntityUtils.toByteArray(((HttpEntityEnclosingRequest) request).getEntity());


        // we don't handle HEAD

        if (method.equals("HEAD"))
            // return immediately
            return;

        // Only GET is relayed. HEAD returned above; POST falls through with no entity.
        if (method.equals("GET"))
        {
            InputStream upstream = null;

            // read query string with the URL to fetch
            try
            {

                URL url = new URL(URLDecoder.decode(requestUri.replace("/url=", ""), "UTF-8"));
				new StringBuilder("HttpServer Received URL: ").append(url.toString());

                // Only plain http upstreams are relayed; anything else gets 403.
                if (!"http".equalsIgnoreCase(url.getProtocol()))
                {
                    response.setStatusCode(HttpStatus.SC_FORBIDDEN);
                    return;
                }

                URLConnection httpConn = url.openConnection();

                // A stalled connect or header read throws after 15 s or 20 s and ends in a 500.
                httpConn.setConnectTimeout(15000);
                httpConn.setReadTimeout(20000);

                boolean isHttp1OrGreater = (v.getMajor() == 1);
                boolean isHttp11OrGreater = (v.getMajor() == 1 && v.getMinor() > 0);

                boolean fullReq = !(isHttp1OrGreater & isHttp11OrGreater);
                // if HTTP 1.0 *or* HTTP 0.x

                if (!fullReq)
                {
                    // on HTTP/1.1 requests, enable ShoutCast meta data
                    httpConn.setRequestProperty("Icy-Metadata", "1");
                }

                // Reading the headers opens the connection, so the Icy-Metadata property must be
                // set before this.
                Map<String, List<String>> httpConnHeaders = httpConn.getHeaderFields();

                new StringBuilder("Opening InputStream: ").append(url.toString());

                /* Create instance of ShoutCast Entity for streaming */
                upstream = httpConn.getInputStream();
                ShoutCastEntity theResponse = new ShoutCastEntity(upstream, fullReq);

                // Stays -1 (unknown) when upstream sends no Content-Length.
                long contentLength = -1;


                String mimeType = "audio/mpeg"; // assume default MIME type

                for (String key : httpConnHeaders.keySet()) {

                    if (!TextUtils.isEmpty(key)) {

                        // header values come as a list and are joined into one string
                        String headerValue = TextUtils.join(", ", httpConnHeaders.get(key));

                        // Content-Length is not copied as a header. "[123]" is parsed to 123 for
                        // the entity; a non-numeric or multi-valued header throws and ends in a
                        // 500.
                        if (!key.toLowerCase(Locale.US).startsWith("content-length"))
                            response.setHeader(key, headerValue);
                        else contentLength = Long.parseLong(httpConnHeaders.get(key).toString().replace("[", "").replace("]", ""));

                    }
                }


                // Replaces any content-type copied above; the relay always sends audio/mpeg.
                response.setHeader("content-type", mimeType);

                theResponse.setContentLength(contentLength); // proxy the content-length

                response.setEntity(theResponse);



                // Set only after the entity is attached; any earlier exception reaches the catch
                // and answers 500.
                response.setStatusCode(HttpStatus.SC_OK);

                // collect the response headers into one string

                String theHeaders = new String();

                for (Header theHeader : response.getAllHeaders())
                    theHeaders += theHeader.toString();



            }
            catch (Exception error)
            {
                // transmit an error condition that
                // the HTTP server can correctly handle
                response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
                if (upstream != null)
                    try { upstream.close(); } catch (IOException closeError) { }
            }
        }
    }
}
