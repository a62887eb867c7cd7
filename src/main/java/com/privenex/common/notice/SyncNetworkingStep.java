package com.privenex.common.notice;

/**
 * Hands the turn from a network worker to the thread waiting for its result. A turn given before
 * the wait starts is kept, so the waiter never misses it.
 */
public class SyncNetworkingStep {

    private boolean mTurn = false;

    public synchronized void waitTurn() {
        while (!mTurn) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
        mTurn = false;
    }

    public synchronized void yourTurn(boolean turn) {
        mTurn = turn;
        notifyAll();
    }
}
