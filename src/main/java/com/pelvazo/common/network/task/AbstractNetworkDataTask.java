package com.pelvazo.common.network.task;

import android.os.Handler;
import android.os.Looper;

import com.pelvazo.common.exception.ParseException;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * An abstract network request/response handling task. Runs on a shared thread pool, parses the
 * response on the worker thread and reports the result through a {@link ResultCallback} on the main thread.
 * <br/>
 * Extending class needs to implement:
 * <ul>
 * <li>{@link #createRequest}, which creates the {@link org.apache.http.client.methods.HttpUriRequest} to execute</li>
 * <li>{@link #parse(java.io.InputStream)}, which parses the response body</li>
 * <li>{@link #deliver}, which hands the parsed data to the callback</li>
 * </ul><br/>
 *
 * @param <T> result data type. (the type parameter to {@link com.pelvazo.common.network.ResultCallback}
 * @param <P> parsed data type. (the thing that is created in the parse step)
 */
public abstract class AbstractNetworkDataTask<T, P> implements CancellableTask {

    //---------- Constants ----------
    /**
     * Shared pool for all network tasks; its queue holds at most 64 waiting tasks
     */
    public static final ExecutorService executor;
    private static final BlockingQueue<Runnable> workQueue;
    private static final ThreadFactory threadFactory;
    private static final RejectedExecutionHandler rejectionHandler;
	private boolean gzipEnabled;
	/**
	 * Bound to the main looper, so every callback notification runs on the UI thread.
	 */
	Handler mainHandler ;
	/**
	 * Set by cancel(); run() checks it between steps and the notifiers check it again before
	 * calling out.
	 */
	boolean cancelled;

    static {
        workQueue = new LinkedBlockingQueue<Runnable>(64);
        threadFactory = new TaskThreadFactory();
        rejectionHandler = new RejectedTaskHandler();

        // With 5 core threads, tasks 6 to 69 wait in the 64-slot queue. Only task 70 starts a
        // sixth thread, up to 128 threads. Once 128 threads are busy and the queue is full, the
        // rejection handler runs. Threads above the core 5 exit after 1 second idle.
        executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory, rejectionHandler);
    }

    private Future<?> future;
	final ResultCallback<T> callback;

	//---------- Private data ----------
    private int retryCount=0;
    private int retryDelaySeconds=2;


    //---------- Constructor ----------
	public AbstractNetworkDataTask(ResultCallback<T> callback) {
        this.mainHandler = new Handler(Looper.getMainLooper());
		// Subclasses only see this wrapper, so every notification is posted to the main thread and
		// dropped after cancel().
		this.callback = new ResultDispatcher(this, callback);
	}

	//---------- Public API ----------
	/**
	 * Called to start execution of the task, in the thread pool.
	 */
    public final AbstractNetworkDataTask<T, P> start() {
	    // future is assigned only after submit returns, so a fast worker can enter run() while it
	    // is still null.
	    future = executor.submit(this);
        return this;
	}

	/**
	 * Sets the cancel flag and, if the task was started, cancels its future with interruption.
	 */
	public final void cancel() {
		cancelled = true;
		// Before start() only the flag is set; a later start() still runs onPreExecute but makes
		// no request and sends no callbacks.
		if (future != null) future.cancel(true);
	}

	/**
	 * Runnable implementation
	 */
    @Override
	public void run() {
		
        // A null future means run() was called directly or raced with start(). On the main thread
        // it reports UNKNOWN instead of doing network I/O there. On a worker thread it carries on.
        if (future == null) {
            if (mainHandler.getLooper().getThread() == Thread.currentThread()) {
                // message is built but not logged
                new StringBuilder("AbstractNetworkDataTask::run[").append(getClass().getSimpleName())
                        .append("]: no future. q.cnt=").append(workQueue.size());
                callback.onError(NetworkDataError.UNKNOWN, 0);
                return;
            }else {
                new StringBuilder("AbstractNetworkDataTask::run[").append(getClass().getSimpleName())
                        .append("]: no future. worker thread. keep running");
            }
		}

		P parsedData = null;
		HttpResponse response;
		boolean networkError = false;
        boolean parseError = false;
        boolean doCallback = true;
		int statusCode=0;

        String eTag = null;

        try {
            // first invocation
            onPreExecute();
            // Loops again only when a network error occurs and retry() agrees.
            while (!cancelled) {
            	parseError = false;
	            networkError = false;
                HttpUriRequest request;

                try {
                    // A failure here ends the task with UNKNOWN, and onPostExecute is skipped.
                    request = createRequest();
                    if (gzipEnabled) {
                        request.addHeader("Accept-Encoding", "gzip");
                    }
                }
                catch (Exception e) {
                    callback.onError(NetworkDataError.UNKNOWN, 0);
                    return;
                }
                // Reset on every attempt so a failed attempt never delivers a previous attempt's
                // data or eTag.
                parsedData = null;
                statusCode = 0;
                eTag = null;
                response = null;
                InputStream responseStream = null;
	            BufferedInputStream bufferedInputStream = null;
                try {
                    onRequestStart();
                    response = HttpUtils.getClient().execute(request);

                    // Breaking here skips the result block below, so a cancelled task sends no
                    // callback.
                    if (cancelled) {
						// cancelled while the request was running
                        break;
                    }

                    onResponseReceived();
                    statusCode = response.getStatusLine().getStatusCode();

                    // Only 200 is parsed. A 304 ends with onStart as the not-modified notice. Any
                    // other code is a network error carrying that status.
                    switch (statusCode) {
                        case 200:
                        	try {
                        	    final Header eTagHeader = response.getFirstHeader("ETag");
                        	    if (eTagHeader != null) {
                                	final String eTagNoStrength = eTagHeader.getValue();
                                	// The header value is passed on unchanged, including any
                                	// weak-validator prefix or quotes.
                                	eTag = eTagNoStrength;
                                }

                                onHeadersReceived();
                                responseStream = response.getEntity().getContent();
                                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                                // Decompresses whenever the server declares gzip, whether or not
                                // enableGzip() was called.
                                if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
                                    responseStream = new GZIPInputStream(responseStream);
                                }
                                bufferedInputStream = new BufferedInputStream(responseStream);
                                try {
                                    parsedData = parse(bufferedInputStream);
                                }
                                catch (ParseException e) {
                                    parsedData = null;
                                    // A ParseException is not retried and becomes PARSE_ERROR. An
                                    // IOException while parsing counts as a network error instead.
                                    parseError=true;
                                }
                                onResult(parsedData);
	                        }
	                        catch (IOException e) {
		                        networkError = true;
	                        }
                            break;

                        case 304:
                            //not modified
                            doCallback = false;
                            break;

                        default:
                            networkError=true;
                    }
                }
                catch(IOException e){
                    networkError = true;
                }finally{
                    // Closing the buffered stream also closes the gzip and entity streams it
                    // wraps.
                    if(bufferedInputStream != null){
                       try
                       {
                           bufferedInputStream.close();
                       } catch (IOException e)
                       {
                            // ignore close failure
                       }
                    } else {
                        // a reply left unread (not 200, or cancelled) gives its connection back to
                        // the pool, or the route's few connections run out
                        HttpUtils.releaseResponse(response);
                    }
                }

                if(networkError && retry()){
                    continue;
                }
                break;
            }

            // Cancellation suppresses onPostExecute and every callback.
            if(!cancelled){
                onPostExecute();

                // Precedence is parse error, then network error, then data, then not-modified. For
                // IO errors statusCode is 0 if no response arrived.
                if (parseError) {
                    callback.onError(NetworkDataError.PARSE_ERROR, 0);
                } else if (networkError) {
                    callback.onError(NetworkDataError.IO_ERROR,  statusCode);
                } else if (doCallback) {
                    // deliver runs on this worker thread and must call callback.onSuccess to reach
                    // the main thread.
                    deliver(callback, parsedData, eTag);
                } else {
                    // not modified
                    callback.onStart();
                }
            }
        }
        catch (Exception e) {
            // Runtime failures from hooks, parse or deliver all end here as UNKNOWN.
            callback.onError(NetworkDataError.UNKNOWN, 0);
        }
	}

    /**
     * @return true iff retry should take place
     */
    private boolean retry(){
        if(retryCount >= 0){
            // message is built but not logged
            new StringBuilder("Exceeded MAX RETRIES for ").append(getClass().getSimpleName()).append("[")
                    .append(createRequest().getURI()).append("]");
            return false;
        }
        new StringBuilder("Retrying request for ").append(getClass().getSimpleName());
        ++retryCount;
        // back off before retrying
        try
        {
            // Blocks this worker; an interrupt from cancel() ends the wait early, and the loop
            // then exits on the cancelled flag.
            Thread.sleep(retryDelaySeconds*1000);
        }
        catch (InterruptedException e)
        {
            // someone woke us up, nothing we can do
        }

        retryDelaySeconds = retryDelaySeconds*2;
        return true;
    }

    /**
	 * Called before the first request is created
	 */
	protected void onPreExecute() {
	}

	/**
	 * Called right before the request is executed.
	 */
    protected void onRequestStart() {
	}

	/**
	 * Called after response receipt, before reading the status code
	 */
    protected void onResponseReceived() {
	}

	/**
	 * Called after eTag parsing and before parsing
	 */
    protected void onHeadersReceived() {
	}

	/**
	 * Called on the worker thread after parsing
	 * @param data parsed data, null if parsing failed
	 */
    protected void onResult(P data) {
	}

	/**
	 * Called after end of parsing and before calling back
	 */
    protected void onPostExecute() {
	}

	/**
	 * Enables gzip encoding of responses
	 */
    protected final void enableGzip() {
		// Must be called before run() builds the request, for example in the constructor or
		// onPreExecute().
		gzipEnabled = true;
	}

	/**
	 * Always called on the worker thread
	 * @param data input stream containing data received from {@link HttpUtils#getClient()} execute
	 * @return an entity based on input data. can be null
	 * @throws java.io.IOException if reading fails
	 */
    protected abstract P parse(InputStream data) throws IOException, ParseException;

	/**
	 * Called on the worker thread; the callback posts its notifications to the main thread
	 * @param callback callback we have to notify of data/success
	 * @param data the data to deliver
	 * @param eTag eTag of associated request, may be null
	 */
    protected abstract void deliver(ResultCallback<T> callback, P data, String eTag);

	//---------- Abstract methods ----------

	/**
	 * Creates a request that has not yet been executed.
	 * @return request that is ready for execution
	 */
    protected abstract HttpUriRequest createRequest();
}
