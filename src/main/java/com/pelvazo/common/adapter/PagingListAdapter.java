package com.pelvazo.common.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvazo.common.model.PaginationInfo;

/**
 * Wraps an adapter and, while the pagination has more items, adds one footer row after its items.
 * The footer comes from getFooterView, where subclasses load the next page when the end of the
 * list is reached.
 */
public abstract class PagingListAdapter extends BaseAdapter {

	private final BaseAdapter adapter;
	private final PaginationInfo pagination;

	public PagingListAdapter(BaseAdapter adapter, PaginationInfo pagination) {
		this.adapter = adapter;
		this.pagination = pagination;
		// Changes of the wrapped adapter are passed on to the list.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	protected abstract View getFooterView(View convertView, PaginationInfo pagination);

	public final BaseAdapter getWrappedAdapter() {
		return adapter;
	}

	private boolean isFooter(int position) {
		return position >= adapter.getCount();
	}

	@Override
	public int getCount() {
		return adapter.getCount() + (pagination.hasMore() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isFooter(position) ? null : adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isFooter(position) ? -1 : adapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer has a view type of its own, after those of the wrapped adapter.
		return isFooter(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return isFooter(position) ? getFooterView(convertView, pagination) : adapter.getView(position, convertView, parent);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isFooter(position) && adapter.isEnabled(position);
	}
}
