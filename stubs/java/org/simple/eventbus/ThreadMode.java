/*
 * Stand-in for AndroidEventBus (org.simple.eventbus): see Subscriber.
 */
package org.simple.eventbus;

/** Where a subscriber runs: the main thread, the posting thread, or a thread of its own. */
public enum ThreadMode {
    MAIN, POST, ASYNC
}
