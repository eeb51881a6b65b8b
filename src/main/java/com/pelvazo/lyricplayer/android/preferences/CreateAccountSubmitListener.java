/*
 * Validates the account form in order: both fields filled, email well formed, password long
 * enough. The first check that fails shows its error dialog and stops, and
 * CreateAccountActivity.createAccount is called only when all checks pass.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.view.View;

import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.resources.StringResources;

final class CreateAccountSubmitListener implements View.OnClickListener {
	final CreateAccountActivity activity;
	CreateAccountSubmitListener(CreateAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// Validate fields have been entered
		if (CreateAccountActivity.isFieldEmpty(activity.emailField) || CreateAccountActivity.isFieldEmpty(activity.passwordField))
		{
			activity.showErrorDialog(StringResources.create_account_required_fields);
			return;
		}
		
		// Validate email is valid
		if (!StringUtils.isValidEmail(activity.emailField.getText().toString()))
		{
			activity.showErrorDialog(StringResources.create_account_invalid_email);
			return;
		}
		
		// Validate password is of sufficient length
		if (activity.passwordField.getText().toString().length() < 6)
		{
			activity.showErrorDialog(StringResources.create_account_password_short);
			return;
		}
		
		CreateAccountActivity.createAccount(activity);		
	}
}
