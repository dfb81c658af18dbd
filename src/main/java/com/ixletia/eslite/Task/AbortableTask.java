/*
 * Contract for tasks whose running network work can be stopped by calling disconnect().
 */
package com.ixletia.eslite.Task;

public interface AbortableTask {

	void disconnect();

}
