/*
 * Dialog fragment that prompts for text. configure stores the title, length limit, default text
 * and password flag as fragment arguments. onCreateDialog reads them back to build an alert around
 * an EditText from the dialog_get_text layout. onCreate first sends RESULT_CANCELED with an empty
 * bundle. Only the OK button sends RESULT_OK, with the typed text stored under the key that
 * getResultText reads.
 */
package com.pelvazo.lyricplayer.android.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Text prompt dialog; the entered text comes back through sendResult and is read with getResultText.
 */
public class DialogGetText extends AbsDialogFragment
    implements android.content.DialogInterface.OnClickListener
{

    private static final String titleIntKey = (new StringBuilder()).append(DialogGetText.class.getCanonicalName()).append(".title_int").toString();
    private static final String titleStringKey = (new StringBuilder()).append(DialogGetText.class.getCanonicalName()).append(".title_string").toString();
    private static final String maxLengthKey = (new StringBuilder()).append(DialogGetText.class.getCanonicalName()).append(".text_max_length").toString();
    /**
     * The same key holds the default text in the arguments and the entered text in the result
     * bundle.
     */
    private static final String textKey = (new StringBuilder()).append(DialogGetText.class.getCanonicalName()).append(".text").toString();
    private static final String passwordKey = (new StringBuilder()).append(DialogGetText.class.getCanonicalName()).append(".password").toString();

    public DialogGetText()
    {
    }

    /**
     * Returns null for a null bundle. It also returns null for the cancel result from onCreate,
     * because that bundle has no text entry.
     */
    public static String getResultText(Bundle bundle)
    {
        String returnValue = null;
        if (bundle != null)
        {
            returnValue = bundle.getString(textKey);
        }
        return returnValue;
    }

    /**
     * Uses a 70-character limit, no default text and visible input. Each configure call replaces
     * all arguments, so these setters do not combine.
     */
    public final void setTitleResource(int titleResource)
    {
        configure(titleResource, null, 70, null, false);
    }

    /**
     * A maxLength of 0 means onCreateDialog installs no length filter.
     */
    public final void setTitleString(String title)
    {
        configure(0, title, 0, null, false);
    }

    public final void configure(int titleResource, String title, int maxLength,
        String defText, boolean hideTextInput) {
      Bundle args = new Bundle();
      args.putInt(titleIntKey, titleResource);
      args.putString(titleStringKey, title);
      args.putInt(maxLengthKey, maxLength);
      args.putString(textKey, defText);
      args.putBoolean(passwordKey, hideTextInput);
      super.setArguments(args);
    }
    
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        // This is sent on every creation, including recreation, before the user can act.
        sendResult(Activity.RESULT_CANCELED, new Bundle());
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Bundle args = getArguments();
      int titleResource = 0;
      String title = null;
      int maxLength = 0;
      String defText = null;
      boolean hideTextInput = false;
      if (args != null) {
        titleResource = args.getInt(titleIntKey);
        title = args.getString(titleStringKey);
        maxLength = args.getInt(maxLengthKey);
        defText = args.getString(textKey);
        hideTextInput = args.getBoolean(passwordKey);
      }

      AlertDialogForFragment alertDialog = new AlertDialogForFragment(
          getActivity());
      // A positive resource id wins over the string title. setTitleString passes 0, so its string
      // is used; with neither set, no title is set.
      if (titleResource > 0) {
        alertDialog.setTitle(titleResource);
      } else if (!TextUtils.isEmpty(title)) {
        alertDialog.setTitle(title);
      }
      
      alertDialog.setPositiveButton(StringResources.ok,
          this);
      alertDialog.setNegativeButton(StringResources.cancel, null);
      
      View content = LayoutInflater.from(getActivity()).inflate(
            Layouts.dialog_get_text, null);

      // get text input view
      EditText textInput = (EditText)content.findViewById(IdRes.text);

      // For example, setTitleResource's 70 installs a LengthFilter that caps input at 70
      // characters.
      if (maxLength > 0) {
        textInput.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(maxLength)
        });
      }

      if (hideTextInput) {
        // Masking applies only when configured; otherwise the layout's own input type stays.
        textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }

      // set default text
      if (savedInstanceState == null && !TextUtils.isEmpty(defText)) {
        // The default text is applied only when there is no saved state, so after recreation it
        // does not overwrite what was there.
        textInput.setText(defText);
      }
      
      alertDialog.setView(content);
      alertDialog.setCanceledOnTouchOutside(true);
      return alertDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen()
    {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Reads the text from the live dialog's view. If the dialog is already gone, no OK result
        // is sent.
        Dialog d = getDialog();
        if (d != null)
        {
            EditText textInput = ((EditText)d.findViewById(IdRes.text));
            Bundle result = new Bundle();
            result.putString(textKey, textInput.getText().toString());
            sendResult(Activity.RESULT_OK, result);
        }
    }
}
