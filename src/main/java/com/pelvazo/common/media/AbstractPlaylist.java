package com.pelvazo.common.media;

import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

/**
 * Implementation of a playlist.
 * Each media item has a unique ID which is retrieved based on its type in {@link #getIdOf(Object)}.
 */
abstract public class AbstractPlaylist<MediaType, IdType> implements Serializable
{
	/**
	 * Tied to the persisted field layout; instances serialized under another value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2L;

	/** Creates arrays of IDs. */
	public interface Factory<MediaType, IdType> extends Serializable {
		/**
		 * Java cannot create a generic IdType array directly. Must return an array of exactly the
		 * given length.
		 */
		public IdType[] newArray(int length);
	}

	/** Factory for creating ID arrays */
	private Factory<MediaType,IdType> factory = null;
	
	/** For persisted playlists, this is set to the ID of the entry */
	private int boundId = -1;

	/** Data members required to be persisted. */
	private boolean shuffle = false;
	private PlayerRepeatMode repeatMode = PlayerRepeatMode.NONE;
	/** Current position in order array */
	private int position = Integer.MAX_VALUE;
	/** Play order */	
	private int[] order = new int[0];
	/** List of media. */
	private Vector<MediaType> items = new Vector<MediaType>();
	
	/** event listener */
	private MPDEventListener listener = null;
	
	/**
	 * Invariants: order is a permutation of 0..items.size()-1 that maps play position to item
	 * index. position indexes order, or is Integer.MAX_VALUE when there is no current item.
	 */
	protected AbstractPlaylist(Factory<MediaType,IdType> factory) {
		this.factory = factory;
	}

	/** Gets the ID this playlist is bound to.
	 * 
	 * @return ID of the binding, else -1
	 */
	public final int getBoundId() {
		return this.boundId;
	}
	
	/** Gets the size of the playlist. */
	public final int getSize() {
		return this.items.size();
	}
	
	/** Gets a media item. */
	public final MediaType getItem(int position) {
		// Here position is an item index. Only the no-current sentinel yields null; any other
		// out-of-range value makes Vector throw.
		if (position != Integer.MAX_VALUE) {
			return this.items.elementAt(position);
		} else {
			return null;
		}
	}
	
	/** Adds media to the end of the list. */
	public final void addItems(MediaType[] media) {
		// Mode 1 appends after the item last in play order; under shuffle that need not be the
		// last item in the list.
		this.insertItems(media,1);
	}
	
	/** Abstract method, must be override to return the unique ID of the given media. */
	abstract protected IdType getIdOf(MediaType item);

	/** Inserts new media according to the supplied add mode.
	 * Post: the first inserted item is the current item. */
	public final int insertItems(final MediaType[] media, int addMode) {
		int position = -1;
		// Only the low byte selects the mode. position -1 inserts at the front of both the list
		// and the order.
		switch (addMode & 0xff) {
		case 0: // after the current item
			if (this.position != Integer.MAX_VALUE) {
				position = this.order[this.position];
			}
			break;
		case 1: // after the end
			if (this.order.length>0) {
				position = this.order[this.order.length-1];
			}
			break;
		case 2: // before the start
			break;
		default:
			throw new AssertionError();
		}
		// Returns the item index of the first inserted item.
		return this._insertMedia(media, position);
	}
	
	/** Inserts multiple songs after a position.
	 *
	 * Post:
	 * 	this.order.length == this.items.length.
	 * 	this.position = position of current entry, or reshuffle
	 */
	private int _insertMedia(MediaType[] mediaArr, int afterFileIndex) {
		
		// add items into collection
		for (int i=0; i<mediaArr.length; i++) {
			if (mediaArr[i] == null) {
				throw new IllegalArgumentException("Passing NULL media object");
			}
			// The new items take consecutive slots after afterFileIndex; -1 puts them at index 0.
			this.items.insertElementAt(mediaArr[i], afterFileIndex + i + 1);
		}
		
		// get current position
		int afterOrderPos = -1;
		if (afterFileIndex != -1) {
			// afterFileIndex itself is never shifted below, so its order position stays valid.
			afterOrderPos = orderPositionOf(afterFileIndex);
		}
		if (afterOrderPos == Integer.MAX_VALUE) {
			throw new AssertionError();
		}
		// make a copy of the order so that we can skip values
		int[] oldOrder = this.order;
		this.order = new int[this.items.size()];

		// Skip past values (> afterFileIndex) to point to the next indices
		for (int i=0; i<oldOrder.length; i++) {
			// Example: items [A,B,C], order [2,0,1], two items inserted after index 0: old values
			// become [4,0,3], afterOrderPos is 1, and the new order is [4,0,1,2,3].
			if (oldOrder[i] > afterFileIndex) {
				oldOrder[i] += mediaArr.length;
			}
		}
		
		// this will insert the newly added ascending numbers after FileIndex
		for (int i=0; i<=afterOrderPos; i++) {
			this.order[i] = oldOrder[i]; // append old order up to afterOrderPos
		}
		for (int i=afterOrderPos+1; i<=afterOrderPos+mediaArr.length; i++) {
			this.order[i] = afterFileIndex + (i - afterOrderPos); // append new elements
		}
		for (int i=afterOrderPos+1+mediaArr.length; i<this.order.length; i++) {
			this.order[i] = oldOrder[i - mediaArr.length]; // append remaining numbers
		}

		// shuffle if required
		if (this.shuffle) {
			Random random = new Random();
			// Fisher-Yates over only the new block; existing entries keep their order positions.
			for (int i=afterOrderPos + mediaArr.length; i>afterOrderPos; i--) {
				int lower = afterOrderPos + 1;
				if (lower > i) {
					throw new IllegalArgumentException("Start cannot be greater than end.");
				}
				// random order position in [lower, i]
				this.swapOrder((int) ((long) ((i - lower + 1L) * random.nextDouble()) + lower), i);
			}
		}
		
		// set position if valid current song
		if (this.position != Integer.MAX_VALUE && this.position > afterOrderPos) {
			// Keeps the same current item. Inserting right after the current entry leaves position
			// unchanged.
			this.position += mediaArr.length;
		}

		notifyListener();

		// Item index of the first inserted item.
		return afterFileIndex + 1;
	}
	
	/** Removes items according to the given item indices. */
	private void _removeInsertedItems(int[] positions) {
		// save the list of items
		for (int i=0; i<positions.length; i++) {
			// To avoid shifing: set to null, then remove all together afterwards
			this.items.setElementAt(null,positions[i]); // i, positions[i]
		}

		// remove all items newly set to null
		for (int i=this.items.size()-1; i>=0; i--) {
			// Relies on items never holding null, which _insertMedia enforces. Duplicate indices
			// in positions are harmless here.
			if (this.items.elementAt(i) == null) {
				this.items.remove(i); // remove (i)th entry from object collection
			}
		}
	
		// Map indexes of old order to new indexes of compressed list
		int[] oldOrder = this.order;
		this.order = new int[this.items.size()];

		// for every entry in the order, find if it is not part of the positions
		int nDel = 0;
		for (int i=0; i<oldOrder.length; i++) {
			boolean found = false;
			for (int j=0; j<positions.length; j++) {
				if (oldOrder[i] == positions[j]) {
					// found it in the removal index: delete it
					found = true;
					break;
				}
			}
			if (found) {
				// found, so decrement, don't store it in the new order
				nDel++;
			} else {
				// not found, so store it in new order position
				this.order[i-nDel] = oldOrder[i];
			}
			
			// update current position if it exists
			if (this.position != Integer.MAX_VALUE && this.position == i) {
				// After subtracting deletions up to and including i, position is the current
				// entry's new slot. If the current entry was deleted, the +1 moves it to the next
				// survivor. If no survivor follows, it falls back to the previous one.
				this.position -= nDel;
				if (found && this.position < this.order.length - 1) {
					// to avoid jumping: if currently playing song gets deleted,
					// move to the next song if possiblez
					this.position += 1;
				}
			}
		}

		// if no items left, no position
		if (this.order.length == 0) {
			// Everything was removed.
			this.position = Integer.MAX_VALUE;
		}
		
		// `order` now has "holes" in the values
		// (i.e. order.length == items.length, but order.values() > items.values())
		// If we removed the first X positions, then by now, all values have gone
		// astray by X (every value is now X too big).

		for (int i=0; i<this.order.length; i++) {
			// Each value drops by the number of distinct removed indices below it. Example: five
			// items with {1,3} removed, so survivors 0,2,4 become 0,1,2.
			int skip = 0; // precondition: skip == 0
			// Only the last occurrence of a duplicated index is counted.
			for (int j=0; j<positions.length; j++) {
				// if in the removal list, skip it
				boolean dup = false;
				for (int k=j+1; k<positions.length; k++) {
					if (positions[j] == positions[k]) {
						dup = true;
						break;
					}
				}
				if (!dup && this.order[i] > positions[j]) {
					// count how many positions are less than the removed ones
					skip += 1;
				}
			}
			this.order[i] -= skip;
		}

		this.notifyListener();
	}
	
	/** Removes an item from the playlist at index. */
	public final void removeIndex(int index) {
		// index is an item index, not an order position.
		_removeInsertedItems(new int[]{index});
	}
	
	/** Removes the item at the first given order position. */
	public final void removeOrderPositions(int[] order) {
		int[] index = new int[1];
		for (int i = 0; i <= 0; i++) {
			index[0] = this.order[order[0]]; // order position -> index
		}
		this._removeInsertedItems(index);
	}
	
	/** Removes multiple files from the playlist using given list of IDs. */
	public final void removeIds(IdType[] ids) {
		// Every item with a matching ID is removed, including repeats of the same song.
		final int[] intArr = this.indicesOfIds(ids);
		this._removeInsertedItems(intArr);
	}
	
	/** Finds the item indices of the given IDs. */
	private int[] indicesOfIds(IdType[] ids) {
		int[] intArr = new int[this.items.size()];
		int foundPos = 0;

		for (int i=0; i<this.items.size(); i++) {
			IdType iId = getIdOf(this.items.elementAt(i));
			for (int j=0; j<ids.length; j++) {
				// A null entry in ids throws NullPointerException. The break records each item at
				// most once, and indices come out ascending.
				if (ids[j].equals(iId)) {
					intArr[foundPos] = i;
					foundPos++;
					break; // for
				}
			}
		}
		int[] ret = new int[foundPos];
		System.arraycopy(intArr,0,ret,0,foundPos);
		return ret;
	}
	
	/** Gets all indices where the item with the given ID is found. */
	public final int[] indicesOfId(IdType id) {
		IdType[] data = factory.newArray(1);
		data[0] = id;
		return this.indicesOfIds(data);
	}
	
	/** Gets an array of IDs of all the songs contained in this playlist.
	 * obeys shuffle and order anyway. */
	public final IdType[] getIds() {
		IdType[] ids = factory.newArray(this.items.size());
		for (int i=0; i<this.items.size(); i++) {
			// IDs follow play order, not list order.
			IdType id = getIdOf(this.items.elementAt(this.order[i]));
			ids[i] = id;
		}
		return ids;
	}
	
	/** Update bindingId info.
	 * 
	 * @return True on success, else false.
	 */
	public final boolean setBoundId(final int newId) {
        boolean success = true;
		try {
			if (boundId != newId) {
				final int oldId = boundId;
				boundId = newId;
			}
		} catch (Exception e) {
			new StringBuilder("Failed to bind playlist, ID: ").append(boundId);
			success = false;
		}
		return success;
	}
	
	/** Sets the shuffle mode.
	 * Post: the current song remains the same, but is moved to the front the order. */
	public final void setShuffle(boolean shuffle) {
		// Unchanged mode returns early, so the order is not rebuilt.
		if (this.shuffle != shuffle) {
			this.shuffle = shuffle;
	
			// reshuffle keeps the current item. Turning shuffle off restores list order, with
			// position equal to the current item index.
			this.reshuffle();
			this.moveCurrentToFront();
			
			// notify the listener of the new order
			this.notifyListener();
		}
	}

	/** Sets the repeat mode. No recalculation necessary: algorithm uses repeat mode
	 * directly. */
	public final void setRepeatMode(PlayerRepeatMode repeatMode) {
		// No notification: next() and previous() read repeatMode directly.
		if (this.repeatMode != repeatMode) {
			this.repeatMode = repeatMode;
		}
	}
	
	/** Recalculates the order, shuffling if necessary. 
	 * Post:
	 * 	this.order is filled consecutively with integers, shuffled if necessary
	 * 	this.position == order position of the original current item */
	private final void reshuffle() {
		final int originalCurrent;
		// The item index is captured before order is overwritten so it can be found again
		// afterwards.
		originalCurrent = (this.position == Integer.MAX_VALUE 
				? Integer.MAX_VALUE : this.order[this.position]);
		// Shuffle the order
		for (int i=0; i<this.order.length; i++) {
			this.order[i] = i;
		}
		if (this.shuffle) {
			Random random = new Random();
			for (int i=this.order.length-1; i>0; i--) {
				// Index drawn from [0, i], so an entry may keep its slot.
				this.swapOrder(random.nextInt(i + 1), i);
			}
		}
		this.position = this.orderPositionOf(originalCurrent);
	}
	
	/** Moves the current item to the very front of the playlist, only
	 * when shuffle is enabled. */
	private final void moveCurrentToFront() {
		// One swap places the current entry at position 0.
		if (this.shuffle && this.position != Integer.MAX_VALUE && this.position != 0) {
			this.swapOrder(0, this.position);
			this.position = 0;
		}
	}

	private final void ensureCurrentNotFirst() {
		// after a reshuffle, move the current item away from the front
		if (this.shuffle && this.position == 0 && this.order.length>1) {
			int swapWith = 1+(int)(Math.random() * (this.order.length-1));
			swapWith = Math.min(swapWith, this.order.length-1);
			
			this.swapOrder(0,swapWith);
			this.position = swapWith;
		}
	}
	
	private final void swapOrder(int orderIndex1, int orderIndex2) {
		// An XOR swap of an entry with itself zeroes it, so equal indices must return here.
		if (orderIndex1 == orderIndex2) {
			return;
		}
		this.order[orderIndex1] ^= this.order[orderIndex2];
		this.order[orderIndex2] ^= this.order[orderIndex1];
		this.order[orderIndex1] ^= this.order[orderIndex2];
	}
	
	private final int orderPositionOf(int value) {
		// The sentinel passes through; a value absent from order also yields MAX_VALUE.
		if (value == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		for (int i=0; i<this.order.length; i ++) {
			if (this.order[i] == value) {
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}
	
	public final int orderValueAt(int position) {
		// Also covers the MAX_VALUE sentinel, so getCurrentIndex returns MAX_VALUE when there is
		// no current item.
		if (position < 0 || position >= this.order.length) {
			return Integer.MAX_VALUE;
		}
		return this.order[position];
	}
	
	/** Gets the index of the current media */
	public final int getCurrentIndex() {
		return this.orderValueAt(this.position);
	}
	
	/** Forcibly sets the current index to the given range.
	 * 
	 * In shuffle mode, a new shuffle is sent, and the given index is placed
	 * first in the list. */
	public final void setCurrentIndex(int index) {
		// An index missing from order leaves no current item. The listener is notified only with
		// shuffle on.
		this.locatePosition(index);
		this.reshuffle();
		this.moveCurrentToFront();
		
		if (this.shuffle) {
			this.notifyListener();
		} else {
			// don't update unshuffled current song
		}
	}	

	/** Gets the current position in the playlist */
	public final int getPosition() {
		return this.position;
	}

	/** Moves one item from one order position to another. */
	public final void moveItem(int origPosition, int newPosition) {
		// Positions are order positions. The listener is not notified.
		if (origPosition == newPosition) {
			return;
		}

		int temp = this.order[origPosition];
		if (newPosition > origPosition) {
			// Moving down, the item lands before newPosition. Example: [a,b,c,d] with
			// moveItem(0,3) gives [b,c,a,d]. Moving up, it lands at newPosition.
			for (int i=origPosition; i<newPosition-1; i++) {
				this.order[i] = this.order[i+1];
			}
		} else {
			for (int i=origPosition; i>newPosition; i--) {
				this.order[i] = this.order[i-1];
			}
		}
		this.order[newPosition>origPosition ? newPosition-1 : newPosition] = temp;

		// Keeps position on the same item it pointed to before the move.
		if (this.position == origPosition) {
			this.position = newPosition - (newPosition >origPosition ? 1 : 0);
		} else if (newPosition > origPosition && this.position > origPosition 
				&& this.position < newPosition) {
			this.position--;
		} else if (origPosition > newPosition && this.position < origPosition
				&& this.position >= newPosition) {
			this.position++;
		}
	}
	
	/** find the index in the order given the absolute position */
	public final void locatePosition(int position) {
		this.position = orderPositionOf(position);
	}

	
	/**
	 * When playing the current song completes, move to the next 
	 * Post: 
	 * 	positionPointer position is set to the next item.
	 *  positionPointer is set to Max if at end and NOT repeat mode
	 *  or order array is empty.
	 * @param ignoreRepeatOne	True to ignore "Repeat one" mode and force next.
	 */
	public final int next(boolean ignoreRepeatOne) {
		if (this.order.length == 0) {
			this.position = Integer.MAX_VALUE;
		} else if (this.position == Integer.MAX_VALUE) {
			// With no current item, playback starts at order position 0.
			this.position = 0;
		} else if (!ignoreRepeatOne && this.repeatMode == PlayerRepeatMode.ONE_MEDIA) {
			// do nothing
		} else if (this.position >= this.order.length-1) {
			// Reshuffles at the end even without repeat. The current item is moved off the front
			// so wrapping to 0 does not replay it. The position set there is then overwritten.
			if (this.shuffle) {
				this.reshuffle();
				this.ensureCurrentNotFirst();
				this.notifyListener();
			}
			this.position = this.repeatMode == PlayerRepeatMode.PLAYLIST ? 0 : Integer.MAX_VALUE;
		} else {
			this.position++;
		}
		return this.getCurrentIndex();
	}
	
	/** Move to the previous item, and reshuffle if necessary. */
	public final int previous() {
		if (this.order.length == 0) {
			this.position = Integer.MAX_VALUE;
		} else if (this.position == Integer.MAX_VALUE) {
			// With no current item, previous starts at the last entry.
			this.position = this.order.length - 1;
		} else if (this.position <= 0) {
			// Shuffle builds a fresh order and lands on position 0, with the current item moved
			// away from it.
			if (this.shuffle) {
				this.reshuffle();
				this.ensureCurrentNotFirst();
				this.position = 0;
				this.notifyListener();
			} else {
				// Without playlist repeat, stays on the first entry.
				this.position = this.repeatMode == PlayerRepeatMode.PLAYLIST ? this.order.length - 1 : 0;
			}
		} else {
			this.position--;
		}
		return this.getCurrentIndex();
	}
	
	/** Move to the first item. */
	public final int first() {
		if (this.order.length == 0) {
			this.position = Integer.MAX_VALUE;
		} else {
			this.position = 0;
		}
		return this.getCurrentIndex();
	}
	
	private void notifyListener() {
		if( this.listener != null ) {
			this.listener.onPlaylistChanged();
		}
	}
	
	public final void setListener(MPDEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Throws IllegalStateException when the order is no permutation of the items or the position
	 * lies outside it, as in a damaged saved playlist.
	 */
	public final void verify() {
		if (this.order.length != this.items.size()) {
			throw new IllegalStateException("order and items differ in size");
		}
		boolean[] seen = new boolean[this.order.length];
		for (int i = 0; i < this.order.length; i++) {
			int value = this.order[i];
			if (value < 0 || value >= seen.length || seen[value]) {
				throw new IllegalStateException("bad play order");
			}
			seen[value] = true;
		}
		if (this.position != Integer.MAX_VALUE && (this.position < 0 || this.position >= this.order.length)) {
			throw new IllegalStateException("bad position");
		}
	}
}
