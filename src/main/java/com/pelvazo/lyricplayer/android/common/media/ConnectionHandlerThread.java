/*
 * Serves one accepted HTTP connection on its own thread. run passes each request on the connection
 * to the shared HttpService in turn, until the connection closes, the thread is interrupted or a
 * request fails, and then it shuts the connection down. closeConnection lets ProxyServerThread
 * close the connection from another thread, which ends that loop.
 */
package com.pelvazo.lyricplayer.android.common.media;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpService;

final class ConnectionHandlerThread extends Thread
{
	final ProxyServer owner;
    private final HttpService httpService;
    private final HttpServerConnection connection;
 
    public ConnectionHandlerThread(
    		ProxyServer owner, 
            final HttpService httpService, 
            final HttpServerConnection conn) {
        super();
        
        this.owner = owner;
        this.httpService = httpService;
        this.connection = conn;
    }
    
    public final void closeConnection(){
    	try
    	{
    		this.connection.close();
    	}
        catch (Exception err) {  new StringBuilder("Exception trying to shut down server: ").append(err.getMessage()); }
    }
    
    @Override
    public final void run() {
        // One context lives for the whole connection, so every request on it shares the same
        // attributes.
        BasicHttpContext context = new BasicHttpContext(null);
        try {
            while (!Thread.interrupted() && this.connection.isOpen()) {
                this.httpService.handleRequest(this.connection, context);
            }
        } catch (ConnectionClosedException ex) {

        } catch (IOException ex) {
            new StringBuilder("I/O error: ").append(ex.getMessage());
        } catch (HttpException ex) {
            new StringBuilder("Unrecoverable HTTP protocol violation: ").append(ex.getMessage());
        }
        catch (Exception err) { new StringBuilder("Unknown exception: ").append(err.getMessage()); }
        finally {
            // This runs on every exit path, so the socket is released even after an error.
            try { this.connection.shutdown(); } catch (IOException ignore) { }
        }
    }
}
