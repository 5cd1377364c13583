/*
 * Stand-in for Google Play services' Task: an already completed result or failure; listeners run
 * at once.
 */
package com.google.android.gms.tasks;

import java.util.function.Consumer;

public class Task<T> {
	private final T result;
	private final Exception error;

	public Task(T result, Exception error) {
		this.result = result;
		this.error = error;
	}

	public boolean isSuccessful() {
		return error == null;
	}

	public T getResult() {
		if (error != null) {
			throw new IllegalStateException(error);
		}
		return result;
	}

	public <X extends Throwable> T getResult(Class<X> type) throws X {
		if (type.isInstance(error)) {
			throw type.cast(error);
		}
		return getResult();
	}

	public Task<T> addOnCompleteListener(Consumer<Task<T>> listener) {
		listener.accept(this);
		return this;
	}
}
