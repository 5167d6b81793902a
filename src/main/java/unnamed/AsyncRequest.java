/*
 * One queued task's input, kind and result; state 0 pending, 1 done, 2 failed.
 */
package unnamed;

public class AsyncRequest {

	Object payload;
	int kind;
	public int param;
	public volatile Object result;
	AsyncRequest next;
	public volatile int state = 0;

}
