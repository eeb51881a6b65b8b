package com.pelvazo.common.network.task;

/**
 * A network task that can be run on a thread pool
 */
public interface CancellableTask extends Runnable {

}
