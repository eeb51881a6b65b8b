package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.pelvazo.lyricplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens several adapters into one list. Each enabled section puts one header row in front of
 * its own items, and sections appear in the order they were added.
 */
public class SectionedAdapter extends BaseAdapter {
	
	private List<Section> sections = new ArrayList<Section>();
	
	private AdapterOptions options = null;
	
	
	public SectionedAdapter() {
		super();
		
		setOptions(null);
	}
	
	public final void setOptions(AdapterOptions options) {
		if (options != null) {
			this.options = options;
		} else {
			// create a default set of options
			this.options = new AdapterOptions();
		}
	}
	
	public final List<Section> getSections() {
		return sections;
	}
	
	/**
	 * Sections keep the adapter passed here. A section added while no header provider is set never
	 * gets a header row.
	 */
	public final void addSection(String title, Adapter adapter) {
		final Section section = new Section(title, adapter);
        // If a header provider has never been set, disable this section header
		if (headerProvider == null) {
			section.disable();
		}
		sections.add(section);
	}
	
	/**
	 * Position 0 of an enabled section is its header, which returns the Section itself. Example: A
	 * is enabled with 3 items and B is disabled with 2. Position 0 is A, 1..3 are A's items 0..2,
	 * 4..5 are B's items 0..1, and 6 or more returns null.
	 */
	@Override
	public Object getItem(int position) {
		for (Section section : sections) {
			if (position == 0) {
				if (section.isEnabled()) {
					return (section);
				}
			}
			
			int size = section.adapter.getCount();
			if (section.isEnabled()) {
				size++;
			}
			
			if (position < size) {
				if (section.isEnabled()) {
					position--;
				}
				return (section.adapter.getItem(position));
			}
			position -= size;
		}
		return null;
	}
	
	/**
	 * Item counts plus one for each enabled section, so the example above gives 6.
	 */
	@Override
	public int getCount() {
		int total = 0;
		for (Section section : sections) {
			total += section.adapter.getCount();
			if (section.isEnabled()) {
				total += 1;
			}
		}
		return (total);
	}
	
	
	/**
	 * When any section is enabled, type 0 is the header type. An adapter class adds its view type
	 * count only at its last section, so a repeated class is counted once.
	 */
	@Override
    public int getViewTypeCount() {
		boolean hasEnabled = false;
		for (Section section : sections) {
			if (section.isEnabled() == true) {
				hasEnabled = true;
				break;
			}
		}
		
		int total = 0;
		if (hasEnabled) {
			total = 1; // we have 1 header view type
		}

		for (int i = 0; i < sections.size(); i++) {
			Section current = sections.get(i);
			boolean duplicate = false;
			for (int j = i + 1; j < sections.size(); j++) {
				Section compare = sections.get(j);
				if (current.adapter.getClass().equals(compare.adapter.getClass())) {
					// we found a duplicate adapter
					duplicate = true;
					break;
				}
			}
			if (!duplicate) {
				// only cound a view type once (ignoring duplicate adapters)
				total += current.adapter.getViewTypeCount();
			}
		}
        return total;
    }
	
	/**
	 * Offsets follow the same rule as getViewTypeCount. A section's count is added only after
	 * passing it and only if no later section uses the same adapter class. Returns -1 past the
	 * end.
	 */
	@Override
	public int getItemViewType(int position) {
		boolean hasEnabled = false;
		for (Section section : sections) {
			if (section.isEnabled() == true) {
				hasEnabled = true;
				break;
			}
		}
		
		int type = 0;
		if (hasEnabled) {
			type = 1; // we have 1 header view type
		}
		
		for (int i = 0; i < sections.size(); i++) {
			Section section = sections.get(i);
			if (position == 0 && section.isEnabled()) {
				return (type);// section header (they're all same view type)
			}
			
			int size = section.adapter.getCount();
			if (section.isEnabled()) {
				size++;
			}
			
			if (position < size) {
				if (section.isEnabled()) {
					position--;
				}
				return (type + section.adapter.getItemViewType(position));
			}
			position -= size;
			
			// check for duplicate adapters
			boolean duplicate = false;
			for (int j = i + 1; j < sections.size(); j++) {
				Section compare = sections.get(j);
				if (section.adapter.getClass().equals(compare.adapter.getClass())) {
					// we found a duplicate adapter
					duplicate = true;
					break;
				}
			}
			if (!duplicate) {
				// only cound a view type once (ignoring duplicate adapters)
				type += section.adapter.getViewTypeCount();
			}
		}
		return -1;
	}
	
    /**
     * With no enabled section there are no headers and type 0 is an ordinary item type, so every
     * row is enabled.
     */
    @Override
    public boolean isEnabled(int position) {
    	boolean hasEnabled = false;
		for (Section section : sections) {
			if (section.isEnabled() == true) {
				hasEnabled = true;
				break;
			}
		}
		return (!hasEnabled || getItemViewType(position) != 0);
    }
    
    /**
     * Compares with title.equals, so a null title throws. Returns null when nothing matches.
     */
    public final Section findSection(String title) {
    	for (Section section : sections) {
   			if (title.equals(section.title)) {
   				return section;
   			}
    	}
    	return (null);
    }
    
    
    
    
    private HeaderViewProvider headerProvider;
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A header row with no provider disables its section on the spot. From then on it has no
		// header row and getCount drops by one.
		for (Section section : sections) {
			if (position == 0 && section.isEnabled()) {
				if (headerProvider != null) {
					return (headerProvider.getHeaderView());
				} else {
					// If a header provider has never been set, disable this section header
					section.disable();
				}
			}
			
			int size = section.adapter.getCount();
			if (section.isEnabled()) {
				size++;
			}
			
			if (position < size) {
				// position inside the wrapped adapter (without the section header)
				int itemPosition = section.isEnabled() ? position - 1 : position;
				View v = section.adapter.getView(itemPosition, convertView, parent);
				// Divider views are optional in item layouts, and each one is only touched when it
				// is found.
				if (options.showDividers) {
					View childView = v.findViewById(R.id.list_item_divider_top_bold);
					boolean isDividerVisible = false;
					if (childView != null) {
						// Bold top divider appears only on the first item of a header-less section
						// that is not the first section, and only when the options are enabled.
						isDividerVisible = (position == 0 && !section.isEnabled()) && options.isEnabled() && !section.equals(sections.get(0));
						childView.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);
					}
					childView = v.findViewById(R.id.list_item_divider_top);
					if (childView != null) {
						if (position == 0 && !section.isEnabled()) {
							// For the first item of the first section, we may or may not show the divider based on the
							// options set for the adapter
							if (section.equals(sections.get(0))) {
								childView.setVisibility(options.showTopDivider ? View.VISIBLE : View.GONE);
							} else {
								// We'll show the top divider if the bold top divider isn't visible
								if (!isDividerVisible) {
									childView.setVisibility(View.VISIBLE);
								}
							}
						} else {
							childView.setVisibility(View.GONE);
						}
					}
					childView = v.findViewById(R.id.list_item_divider_bottom);
					if (childView != null) {
						// size includes the header, so size - 1 is the section's last row.
						if (position == size - 1) {
							// For the last item in the last section, we may or may not show the bottom divider depending
							// on the adapter options
							if (section.equals(sections.get(sections.size() - 1))) {
								childView.setVisibility(options.showBottomDivider ? View.VISIBLE : View.GONE);
							} else {
								childView.setVisibility(View.GONE);
							}
						} else {
							childView.setVisibility(View.VISIBLE);
						}
					}
				}

				return (v);
			}
			position -= size;
		}
		return (null);
	}

	/**
	 * Header rows and out-of-range positions both return -1.
	 */
	@Override
	public long getItemId(int position) {
		for (Section section : sections) {
			if (position == 0 && section.isEnabled()) {
				return (-1);
			}
			
			int size = section.adapter.getCount();
			if (section.isEnabled()) {
				size++;
			}
			
			if (position < size) {
				if (section.isEnabled()) {
					position--;
				}
				return (section.adapter.getItemId(position));
			}
			position -= size;
		}
		return (-1);
	}
}
