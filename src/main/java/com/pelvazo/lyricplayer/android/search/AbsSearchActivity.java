/*
 * Base fragment for search screens: it inflates the shared search layout, wires the search button
 * and leaves configuring and running the actual search to subclasses. Once the activity is
 * created, the phrase field is looked up and the button gets a SearchButtonListener bound to this
 * fragment, and then setUpSearch is called. searchIfValid is the gate that calls performSearch
 * only for a non-blank phrase.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.common.dialog.TemplateDialog;
import com.pelvazo.lyricplayer.android.common.dialog.AppAlertDialog;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public abstract class AbsSearchActivity extends AbsFragment
{

    protected EditText phraseEdit;

    protected abstract void setUpSearch();
    protected abstract void performSearch();

    // runs the search if a phrase was entered, otherwise shows a message
    static void searchIfValid(AbsSearchActivity activity)
    {
        boolean valid;
        // The text is trimmed before the check, so input of only spaces counts as empty and brings
        // up the spec_phrase message instead of a search.
        if (!StringUtils.isNotEmpty(activity.phraseEdit.getText().toString().trim()))
        {
            String message = activity.getString(StringResources.spec_phrase);
            TemplateDialog.showMessage(new AppAlertDialog(activity.getActivity()), message);
            valid = false;
        }
        else
        {
            valid = true;
        }
        if (valid)
        {
            activity.performSearch();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(Layouts.search_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // phraseEdit has to be set before any search can run, because searchIfValid reads it
        // straight from the field.
        this.phraseEdit = (EditText) findView(IdRes.search_phrase_edit);
        ViewUtils.setClickListener(findView(IdRes.button_search), new SearchButtonListener(this));

        // Called last, so subclasses can rely on phraseEdit and the button listener being in
        // place.
        setUpSearch();
    }

}
