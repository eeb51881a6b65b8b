package com.pelvazo.lyricplayer.android.viewpager;

/**
 * Represents a transaction, or an action that changes the controller state
 * such as pushing a new fragment to the screen.
 */
public abstract class Transaction {
    
    /**
     * Called by TransactionQueue each time this transaction is added.
     */
    public abstract String describe();
    
    public abstract void apply(ScreenNavigator controller);

}
