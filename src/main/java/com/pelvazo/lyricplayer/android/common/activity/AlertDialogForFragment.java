package com.pelvazo.lyricplayer.android.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Alert dialog for the dialog of an AbsDialogFragment. Like DialogFragmentHostDialog it ignores
 * dismiss and cancel: a button or list item closes it through its fragment, which leaves the
 * pager and then calls dismissDialog.
 */
public class AlertDialogForFragment extends AlertDialog implements FragmentHost {

	/**
	 * Check state of the rows of a multi-choice list, or null.
	 */
	boolean[] checkedItems;
	/**
	 * Columns of a cursor list: the row label, and the row's check state (1 is checked).
	 */
	String cursorLabelColumn;
	String displayLabel;
	final LayoutInflater inflater;
	boolean isSingleChoice;
	DialogInterface.OnClickListener itemClickListener;
	int multiChoiceLayoutId;
	DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

	private AbsDialogFragment fragment;

	public AlertDialogForFragment(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Closes the dialog: through its fragment's pager when a fragment is attached, else at once.
	 */
	static void baseDismiss(AlertDialogForFragment dialog) {
		if (dialog.fragment != null) {
			dialog.fragment.removeFromPager();
		} else {
			dialog.dismissDialog();
		}
	}

	@Override
	public void setFragment(AbsDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void dismissDialog() {
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// do nothing (see dismissDialog)
	}

	@Override
	public void cancel() {
		// do nothing
	}

	public final void setMessageResource(int messageId) {
		setMessage(getContext().getText(messageId));
	}

	/**
	 * A null listener only closes the dialog.
	 */
	public final void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(getContext().getText(textId), listener);
	}

	public final void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, new FirstDismissingClickListener(this, listener));
	}

	public final void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(getContext().getText(textId), listener);
	}

	public final void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, new SecondDismissingClickListener(this, listener));
	}

	/**
	 * A list of items of which checkedItem (or none, for -1) is checked. A tap calls listener and
	 * leaves the dialog open.
	 */
	public final void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
		isSingleChoice = true;
		RecycleListView list = createList(items, android.R.layout.select_dialog_singlechoice, listener);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (checkedItem >= 0) {
			list.setItemChecked(checkedItem, true);
			list.setSelection(checkedItem);
		}
	}

	/**
	 * A list of the items of an array resource. A tap calls listener and closes the dialog.
	 */
	public final void setItems(int itemsId, DialogInterface.OnClickListener listener) {
		isSingleChoice = false;
		createList(getContext().getResources().getTextArray(itemsId), android.R.layout.select_dialog_item, listener);
	}

	private RecycleListView createList(CharSequence[] items, int layoutId, DialogInterface.OnClickListener listener) {
		itemClickListener = listener;
		RecycleListView list = new RecycleListView(getContext());
		list.setAdapter(new ArrayAdapter<CharSequence>(getContext(), layoutId, android.R.id.text1, items));
		list.setOnItemClickListener(new SingleChoiceClickListener(this));
		setView(list);
		return list;
	}

	/**
	 * The list view of a dialog with items.
	 */
	static final class RecycleListView extends ListView {
		RecycleListView(Context context) {
			super(context);
		}
	}
}
