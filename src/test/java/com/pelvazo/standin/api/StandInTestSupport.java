package com.pelvazo.standin.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For tests against the API stand-in: waits for the app's network tasks, which run on worker
 * threads and report on the main looper.
 */
public final class StandInTestSupport {

	private StandInTestSupport() {
	}

	/**
	 * Runs the main looper, its clock going on by 20 ms a turn (for posts the app delays), until
	 * the condition holds; at most 20 s of real time.
	 */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app's request");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets half a second of the app's clock pass frame by frame, then its worker threads a moment. */
	public static void idle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A ResultCallback that keeps what the task reported. */
	public static final class Result<T> implements ResultCallback<T> {
		public volatile boolean finished;
		public volatile T data;
		public volatile NetworkDataError error;
		public volatile int code;

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(T parsedData, String eTag) {
			data = parsedData;
		}

		@Override
		public void onError(NetworkDataError errorType, int statusCode) {
			error = errorType;
			code = statusCode;
		}

		@Override
		public void onFinish() {
			finished = true;
		}

		public Result<T> await() {
			StandInTestSupport.await(() -> finished);
			return this;
		}
	}
}
