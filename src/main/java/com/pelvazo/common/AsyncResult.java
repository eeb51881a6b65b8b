/*
 * Carries either a result or a Throwable; the constructor used leaves the other field null.
 */
package com.pelvazo.common;

public final class AsyncResult<Result> {

	public Result result;
	public Throwable error;

	public AsyncResult( Result result )
	{

		this.result = result;

	}

	public AsyncResult( Throwable error )
	{

		this.error = error;

	}

}
