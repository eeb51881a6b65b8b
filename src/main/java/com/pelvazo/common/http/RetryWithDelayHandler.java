package com.pelvazo.common.http;

import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryWithDelayHandler extends DefaultHttpRequestRetryHandler {

    RetryWithDelayHandler() {
        // Up to 5 retries, and none for requests already sent.
        super(5, false);
    }

	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (super.retryRequest(exception, executionCount, context)) {
			try {
				// Blocks the calling thread 2 s before each retry. An interrupt ends the wait
				// and gives up the retry.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			return true;
		}
		return false;
	}

}
