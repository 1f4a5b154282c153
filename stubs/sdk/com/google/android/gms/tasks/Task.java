package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task (not served here): already finished when made, with a result or
 * an exception, so each listener runs at once.
 */
public class Task<TResult> {
	private final TResult	result;
	private final Exception	exception;

	public Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	/**
	 * Play services throws RuntimeExecutionException here for a failed task; this stub returns the
	 * result anyway.
	 */
	public TResult getResult() {
		return result;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		if (isSuccessful()) {
			listener.onSuccess(result);
		}
		return this;
	}
}
