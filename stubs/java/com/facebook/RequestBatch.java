/*
 * Stand-in for the Facebook SDK (RequestBatch): runs its requests against the local test account on
 * the main thread, with no network. Not the real library.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests run together: each request's callback in the order added, then the batch callbacks.
 */
public class RequestBatch {

	/** Called once every request of the batch has completed. */
	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	private final List<Request> m_requests = new ArrayList<Request>();
	private final List<Callback> m_callbacks = new ArrayList<Callback>();

	public void add(Request request) {
		m_requests.add(request);
	}

	public void addCallback(Callback callback) {
		m_callbacks.add(callback);
	}

	/** Posts the run of the batch to the main thread and returns at once. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Request request : m_requests) {
					request.run();
				}
				for (Callback callback : m_callbacks) {
					callback.onBatchCompleted(RequestBatch.this);
				}
			}
		});
	}
}
