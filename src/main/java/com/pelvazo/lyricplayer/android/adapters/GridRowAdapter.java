package com.pelvazo.lyricplayer.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelvazo.lyricplayer.R;

import java.util.List;

/**
 * A gridview adapter for generic data objects. Each adapter row holds a fixed number of cells.
 *
 * @param <T> The type of items in the adapter
 */
public abstract class GridRowAdapter<T> extends BaseAdapter {
	/**
	 * Cells per row; it must be positive, because getCount divides by it.
	 */
	private int columnCount;
	private LayoutInflater inflater;
	private List<T> items;
	private ItemCallback<T> itemCallback;
	
	/**
	 * Class constructor
	 * 
	 * @param items
	 * @param columns
	 * @param inflater
	 * @param itemCallback
	 */
	public GridRowAdapter(List<T> items, int columns, LayoutInflater inflater, ItemCallback<T> itemCallback) {
		columnCount = columns;
		this.inflater = inflater;
		this.items = items;
		this.itemCallback = itemCallback;
	}

	@Override
	public int getCount() {
		// Number of rows based on the item list size
		return (int) Math.ceil((float)items.size() / columnCount);
	}

	/**
	 * Creates a new cell that will be bound to data in {@link #bindCell(int, View)} 
	 * 
	 * @param parent
	 * @return
	 */
	public abstract View createCell(ViewGroup parent);

	
	/**
	 * Binds data to the given cell
	 * 
	 * @param index
	 * @param cell
	 */
	public abstract void bindCell(int index, View cell);
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	protected final LayoutInflater getInflater() {
		return inflater;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		LinearLayout row = (LinearLayout) view;
		// Recycled rows already hold their cells; only new rows call createCell.
		if (row == null) {
			row = (LinearLayout) inflater.inflate(R.layout.grid_row, parent, false);
			
			// Create cells and put them as the row children by the cell count
			for(int i = 0; i < columnCount; i++) {
				View grid_cell = createCell(row);
				row.addView(grid_cell);
			}
		}
	
		// This index always points to the first item in the row we are about to render
		int index = position*columnCount;

		for(int i = 0; i < row.getChildCount(); i++, index++) {
			View cell = row.getChildAt(i);
			if (index < items.size()) {
				cell.setVisibility(View.VISIBLE);
				bindCell(index, cell);
				
			} else { 
				// INVISIBLE rather than GONE keeps the empty cells' space, so the last row stays
				// aligned with the rows above.
				cell.setVisibility(View.INVISIBLE);
			}
		}		
		return row;
	}
	
	/**
	 * Indexed by item, while getView's position counts rows.
	 */
	@Override
	public final T getItem(int position) {
		return items.get(position);
	}
	
	public final ItemCallback<T> getItemCallback() {
		return itemCallback;
	}
}
