/*
 * First-in first-out list of navigation transactions. Each add appends and notifies the optional
 * listener, and takeNext removes the head, returning null when the list is empty. addUnique first
 * removes every queued transaction with the same class name, so the new one ends up last.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import java.util.LinkedList;
import java.util.ListIterator;

public final class TransactionQueue {
    private LinkedList<Transaction> transactions = new LinkedList<Transaction>();
    private TransactionQueueListener listener;
    
    public TransactionQueue(TransactionQueueListener listener) {
        this.listener = listener;
    }
    
    public void addTransaction(Transaction t) {
        transactions.add(t);
        new StringBuilder(">>TR added transaction to queue: ").append(t.describe());
        if (listener != null) {
            listener.onTransactionQueued();
        }
    }
    
    // Replaces any queued transactions of the same class with this one.
    public void addUnique(Transaction t) {
        String name = t.getClass().getName();
        ListIterator<Transaction> iter = transactions.listIterator();
        while (iter.hasNext()) {
            Transaction next = iter.next();
            // Matching is by exact class name, so subclasses count as different.
            if (next.getClass().getName().equals(name)) {
                iter.remove();
            }
        }
        transactions.add(t);
        new StringBuilder(">>TR added transaction to queue: ").append(t.describe());
        if (listener != null) {
            listener.onTransactionQueued();
        }
    }
    
    public boolean isEmpty() {
        return transactions.isEmpty();
    }
    
    public Transaction takeNext() {
        return transactions.poll();
    }
}
