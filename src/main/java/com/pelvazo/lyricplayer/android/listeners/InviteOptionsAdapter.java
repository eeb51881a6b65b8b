/*
 * Supplies the rows of an invite list: one row per sharing option, then a final row with an email
 * search field and a find button. The constructor fixes the options: SMS only when some activity
 * resolves the staff's SMS invite intent, then email, Facebook and Twitter. getView takes a top,
 * middle or bottom background from the theme according to position. It then binds either an option
 * row, tagged with its SocialProviderInfo, or the search row, whose field shows staff.searchQuery.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.Assertions;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.Attrs;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

final class InviteOptionsAdapter extends BaseAdapter implements ListAdapter {

  final AbsInviteLoginStaff staff;
  
  private final LayoutInflater inflater;
  
  /**
   * Holds only the option rows. The trailing search row is not stored here, which is why the count
   * adds one.
   */
  private List<SocialProviderInfo> items;
  
  /**
   * One shared watcher instance, so it can be removed before the text is set on a recycled row and
   * added again afterwards.
   */
  private TextWatcher emailTextWatcher = new AbsInviteLoginStaffTextWatcher(this);
  
  public InviteOptionsAdapter(AbsInviteLoginStaff staff) {
    super();
    this.staff = staff;
    final Context context = staff.getActivity();
    inflater = staff.getLayoutInflater(null);
    
    items = new ArrayList<SocialProviderInfo>();
    // Skip SMS if not available
    final PackageManager packMan = context.getPackageManager();
    final List<ResolveInfo> resolved = packMan.queryIntentActivities(
        staff.createSmsInviteIntent(), PackageManager.MATCH_DEFAULT_ONLY);
    // When no activity resolves the SMS intent the list starts at email, so every option moves up
    // one position.
    if (resolved.size() > 0) {
      items.add(new SocialProviderInfo(context, "sms"));
    }
    for (String pid : new String[] { "email", 
        SocialProvider.FACEBOOK.getValue(), SocialProvider.TWITTER.getValue() }) {
      items.add(new SocialProviderInfo(context, pid));
    }
  }
  
  @Override
  public final int getCount() {
    // Adds one for the search row: 5 rows when SMS is available, 4 otherwise.
    return items.size() + 1;
  }
  
  @Override
  public final int getViewTypeCount() {
    return 2;
  }
  
  @Override
  public final int getItemViewType(int position) {
    // Only the last position uses type 1, the search layout, so a recycled view is always of the
    // layout its position expects.
    return position == getCount() - 1 ? 1 : 0;
  }
  
  @Override
  public final Object getItem(int position) {
    // Rows carry their data in view tags instead; option rows are tagged with their
    // SocialProviderInfo.
    return null;
  }
  
  @Override
  public final long getItemId(int position) {
    return (long)position;
  }
  
  @Override
  public final boolean isEnabled(int position) {
    // The search row is not selectable as a list item; its editor action and button handle input
    // instead.
    return position != getCount() - 1;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // The item background depends on the item's position in the list
    final int btn;
    if (position == 0) {
      btn = Attrs.btn_list_top;
    } else if (position == getCount() - 1) {
      btn = Attrs.btn_list_bottom;
    } else {
      btn = Attrs.btn_list_middle;
    }
    TypedArray styleAttrs = staff.getActivity().obtainStyledAttributes(
        new int[] { btn });
    // Gives -1 when the theme does not define the chosen attribute.
    final int btnResId = styleAttrs.getResourceId(0, -1);
    styleAttrs.recycle();
    
    final View itemView;
    switch (getItemViewType(position)) {
    case 0:
      if (convertView == null) {
        itemView = inflater.inflate(Layouts.friend_finder_net_item_2, parent, false);
      } else {
        itemView = convertView;
      }
      // In range, because type 0 covers only positions 0 to items.size() - 1.
      SocialProviderInfo info = items.get(position);
      ImageView icv = (ImageView) itemView.findViewById(IdRes.logo);
      TextView tv = (TextView) itemView.findViewById(IdRes.text);
      icv.setImageResource(info.iconRes);
      tv.setText(info.label);
      itemView.setTag(info);
      itemView.setBackgroundResource(btnResId);
      final int pad = AndroidUtils.dpToPx(staff.getActivity(), 6);
      itemView.setPadding(pad, pad, pad, pad);
      break;

    case 1:
      if (convertView == null) {
        itemView = inflater.inflate(Layouts.friend_finder_find_item, parent, false);
      } else {
        itemView = convertView;
      }
      EditText ev = (EditText) itemView.findViewById(IdRes.edit_email);
      // Detaching the watcher first keeps setText from reporting the stored query back as a user
      // edit.
      ev.removeTextChangedListener(emailTextWatcher);
      ev.setText(staff.searchQuery);
      ev.addTextChangedListener(emailTextWatcher);
      ev.setHint(StringResources.search_email_ff);
      ev.setOnEditorActionListener(new AbsInviteLoginEditorActionListener(this));
      View bv = itemView.findViewById(IdRes.btn_find);
      ViewUtils.setOnClickListener(bv, new AbsInviteLoginStaffClickListener(this));
      itemView.setTag(null);
      itemView.setBackgroundResource(btnResId);
      final int pad1 = AndroidUtils.dpToPx(staff.getActivity(), 6);
      final int pad2 = AndroidUtils.dpToPx(staff.getActivity(), 8);
      itemView.setPadding(pad1, pad2, pad1, pad2);
      break;
      
    default:
      // Unreachable with two view types. The null assignment only gives itemView a definite value.
      Assertions.fail();
      itemView = null;
      break;
    }
    
    return itemView;
  }
  
}
