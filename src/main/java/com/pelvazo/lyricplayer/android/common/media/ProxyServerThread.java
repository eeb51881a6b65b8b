package com.pelvazo.lyricplayer.android.common.media;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

final class ProxyServerThread extends Thread
{
	final ProxyServer owner;
	private final ServerSocket serverSocket;
	private final HttpParams params; 
	private final HttpService httpService;

	private Thread connectionThread;
	private final List<ConnectionHandlerThread> connectionThreads = new ArrayList<ConnectionHandlerThread>();
	
    public ProxyServerThread(ProxyServer owner) throws IOException
    {
        super();
        this.owner = owner;
        
        // The stopped flag is checked before binding, so a server stopped through ProxyServer.stop
        // cannot reopen a socket through a new thread.
        if (this.owner.stopped)
            throw new IOException("Server has been stopped. No retries allowed.");
        
        // on port 0, it will automatically use an open port
        serverSocket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        
        // The port is written before the thread starts, so getPort returns the real port once the
        // ProxyServer constructor has built this thread.
        owner.port = serverSocket.getLocalPort();
        serverSocket.setReuseAddress(true);
        
        params = new BasicHttpParams();
        // Every bound connection gets these settings: reads block at most 5000 ms, socket buffers
        // are 8 * 1024 = 8192 bytes, the stale check is off and Nagle's algorithm is disabled.
        params 
            .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
            .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
            .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
            .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
            .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");
 
        // Create HTTP protocol processing chain
        BasicHttpProcessor httpproc = new BasicHttpProcessor();
        // Use standard server-side protocol interceptors
        httpproc.addInterceptor(new ResponseDate());
        httpproc.addInterceptor(new ResponseServer());
        // ResponseContent derives Content-Length or chunked Transfer-Encoding from the entity the
        // handler sets, so ShoutCastEntity's length and chunked flag shape the reply.
        httpproc.addInterceptor(new ResponseContent());
        httpproc.addInterceptor(new ResponseConnControl());

        // Set up request handlers
        HttpRequestHandlerRegistry reqistry = new HttpRequestHandlerRegistry();
        // The "*" pattern matches every request URI, so the relay handler receives all requests
        // whatever their path.
        reqistry.register("*", new StreamRelayHandler());

        // Set up the HTTP service
        httpService = new HttpService(
            httpproc, 
            new DefaultConnectionReuseStrategy(), 
            new DefaultHttpResponseFactory());
        httpService.setParams(params);
        httpService.setHandlerResolver(reqistry);
    }
    
    @Override
    public final void run() {
        new StringBuilder("Listening on port ").append(this.serverSocket.getLocalPort());
        while (!Thread.interrupted()) {
            try {
                // Set up HTTP connection
                Socket socket = this.serverSocket.accept();

                DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                new StringBuilder("Incoming connection from ").append(socket.getInetAddress());
                // Binding applies params, including the 5000 ms read timeout, to the accepted
                // socket.
                conn.bind(socket, this.params);

                // Start worker thread
                this.connectionThread = new ConnectionHandlerThread(
                    owner,
                    this.httpService, 
                    conn);
                // Daemon workers don't keep the process alive. connectionThreads holds every
                // live worker, so shutdown closes all of their connections.
                this.connectionThread.setDaemon(true);
                this.connectionThread.start();
                // Dead workers are pruned before the new one is added, under the same lock that
                // shutdown takes, so the list does not grow without bound.
                synchronized (this.connectionThreads) {
                    for (Iterator<ConnectionHandlerThread> it = this.connectionThreads.iterator(); it.hasNext();) {
                        if (!it.next().isAlive())
                            it.remove();
                    }
                    // The cast holds because the field was just assigned a
                    // ConnectionHandlerThread.
                    this.connectionThreads.add((ConnectionHandlerThread) this.connectionThread);
                }
                
            }
            catch (InterruptedIOException ex) {
                break;
            }
            catch (Exception e) {
                new StringBuilder("I/O error initialising connection thread: ").append(e.getMessage());
                // Any other failure also ends the loop, including the SocketException that accept
                // throws once shutdown closes the socket.
                break;
            }
            
        }
        
    }
 
    /**
     * Closes the socket first so accept unblocks, then every open connection, then interrupts.
     * Each step ignores its own failure, so the later steps still run.
     */
    public final void shutdown() {

        try {


            this.serverSocket.close();
            
        } catch (Exception ignore) {}
        
        try {

        	// Holding the list lock keeps run from pruning or adding workers while this loop
        	// iterates.
        	synchronized (this.connectionThreads) {
        		for (ConnectionHandlerThread t : this.connectionThreads) {
        			try {
        				t.closeConnection();
        			} catch (Exception ignore) {}
        		}
        	}
        	
        } catch (Exception ignore) {}
        
        // This sets the interrupt flag, so the check in run stops the loop if accept had already
        // returned.
        this.interrupt();
    }
    
    
}
