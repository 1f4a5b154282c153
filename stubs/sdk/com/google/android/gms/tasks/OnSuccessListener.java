package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' success listener (not served here).
 */
public interface OnSuccessListener<TResult> {
	void onSuccess(TResult result);
}
