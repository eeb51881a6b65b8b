/*
 * Runnable queued by ManagerAppUpdate.scheduleDialog. When run, it marks the dialog shown and
 * attaches a dialog fragment carrying the manager's current info.
 */
package com.pelvazo.lyricplayer.android.appupdate;

final class ShowUpdateDialogTask implements Runnable {

    final ManagerAppUpdate owner;

    ShowUpdateDialogTask(ManagerAppUpdate owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
		owner.notificationState = NotificationState.SHOWN;
		DialogAppUpdateAvailable dialog = new DialogAppUpdateAvailable();
		dialog.setInfo(owner.info);
		owner.activity.getViewPagerManager().attachFragment(dialog);
	}
}
