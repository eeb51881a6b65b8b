/*
 * Binds songbox list items into one of three row layouts (single news row, image group, fans
 * group), chosen from each item's expanded flag and image count. getView copies those two values
 * into isGroup and groupType, lets the base adapter build the row, then fills it. Group rows get a
 * title with one highlighted span, an optional left cover and up to ten deduplicated images
 * through bindImages. Single rows get an elapsed-time label and a left and right icon whose roles
 * depend on the image count. The click listeners are read at bind time, so rows bound before a
 * setter runs keep the listener that was current then.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.adapters.ListItemAdapter;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

import java.util.ArrayList;
import java.util.List;

public class SongboxImageGroupAdapter extends ListItemAdapter {
    /**
     * Per-row state written by getView just before the row is built; getLayoutResId reads it, so
     * it only describes the row currently being bound.
     */
    private boolean isGroup;
    private int groupType; //this is the image count in a group

    /**
     * Loader handed to each RemoteImageView2 through setAlbum, together with the bitmap type that
     * fits the slot (cover or avatar).
     */
    private RemoteImageLoader imageCache;
    private OnClickListener userClickListener;
    private OnClickListener songClickListener;
    /**
     * Only the three-image single row reads it, to swap the avatar for the trending icon; when it
     * is null that check is skipped.
     */
    private LocalUserAccount currentUser;
    private Bitmap defaultUserBitmap;
    private Bitmap defaultSongBitmap;

	/**
	 * Grid slots that bindImages fills in order; its length of ten caps how many images a group
	 * row can show.
	 */
	private static final int[] imageViewIds = new int[]{
		R.id.img0,R.id.img1,R.id.img2,R.id.img3,R.id.img4,
		R.id.img5,R.id.img6,R.id.img7,R.id.img8,R.id.img9
	};

    /**
     * Listener for taps on user avatars.
     */
    public final void setUserClickListener(OnClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }
    
    /**
     * Listener for taps on song covers.
     */
    public final void setSongClickListener(OnClickListener songClickListener) {
        this.songClickListener = songClickListener;
    }

    /**
     * Keeps the loader and current user for binding; both click listeners stay null until their
     * setters are called.
     */
    public SongboxImageGroupAdapter(Activity context, RemoteImageLoader imageCache,
                                    List<? extends ExtrasProvider> itemList, LocalUserAccount currentUser) {
        super(context, itemList);
        this.currentUser = currentUser;
        this.imageCache = imageCache;
    }

    /**
     * One type per layout that getLayoutResId can return, so a recycled row is only reused for an
     * item with the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Mirrors getLayoutResId for the item itself: 0 for a collapsed item (single layout), 2 for an
     * expanded item with image count 2 (fans layout), 1 for any other expanded item (group
     * layout). The cast fails if the item is not a SongboxImageGroupItem.
     */
    @Override
    public int getItemViewType(int position) {
        ExtrasProvider p = (ExtrasProvider) getItem(position);
        if (((SongboxImageGroupItem) p).getExpanded()) {
        	if(((SongboxImageGroupItem) p).getImageCount() == 2) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Valid only after getView has copied the current item's expanded flag and image count into
     * isGroup and groupType; before that it reflects whichever row was bound last.
     */
    @Override
    public final int getLayoutResId() {
        if (isGroup) {
            // if 2 then fans
        	if(groupType == 2) {
                return R.layout.news_fans_group;
        	} else {
                return R.layout.news_group;
        	}
        } else {
            return R.layout.news_single;
        }
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        SongboxImageGroupItem p = (SongboxImageGroupItem)this.getItem(position);
        // These must be written before super.getView and before getLayoutResId below, so the
        // layout chosen matches this item rather than the previous one.
        isGroup = p.getExpanded();
        groupType = p.getImageCount();

        View sv = super.getView(position, convertView, parent);
        int layoutResId = getLayoutResId();
        // The group and fans layouts share this branch; the item is stored as the row tag.
        if (layoutResId == R.layout.news_group || layoutResId == R.layout.news_fans_group) {
        	sv.setTag(p);
        	List<String> urls = p.getImageUrls();

			//the text between << and >> in the title is shown bold and colored
			TextView titleView = (TextView) sv.findViewById(R.id.title);
			if (titleView != null) {
				CharSequence text = titleView.getText();
				String titleText = text.toString();
				int boldStart = 0;
				int boldEnd = 0;
				// Example: in "Top <<Song>> now" the << is at index 4 and the >> search from there
				// finds index 10. A missing << gives -1, and indexOf treats that negative start as
				// 0.
				boldStart = titleText.indexOf("\u003c\u003c",0); //<<
				int hashHash = titleText.indexOf("\u003e\u003e",boldStart); //>>
				// Subtracting 2 accounts for the << removed below. In the example, boldEnd is 8,
				// and indexes 4 to 8 of "Top Song now" cover exactly "Song".
				boldEnd = hashHash - 2;
				// replace removes every occurrence of each marker, but only the first pair gets
				// the span.
				titleText = titleText.replace("\u003c\u003c","");
				titleText = titleText.replace("\u003e\u003e","");
				SpannableString bolded = new SpannableString(titleText);
				// Skips styling when a marker is missing: no << leaves boldStart at -1, and no >>
				// makes boldEnd -3. An empty pair << >> gives boldEnd equal to boldStart.
				if (boldStart >= 0 && boldEnd > boldStart){
					bolded.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),boldStart,boldEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bolded.setSpan(new ForegroundColorSpan(Color.parseColor("#ff008ed0")),boldStart,boldEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				titleView.setText(bolded);
			}

			// Only image counts 0 and 1 take a left cover in group layouts; any other count passes
			// the full list to the grid.
			switch (p.getImageCount()) {
			case 0:
			case 1:
				//the last image URL (or the caption) is the cover, shown on the left
				String groupCover = null;
				if (urls != null && !urls.isEmpty()) {
					groupCover = urls.get(urls.size() - 1);
				}
				// A caption replaces the URL-derived cover when present.
				if (p.getCaption() != null) {
					groupCover = p.getCaption();
				}
				if (groupCover != null) {
					RemoteImageView2 rivGroupCover = (RemoteImageView2) sv.findViewById(R.id.left_icon);
					if (rivGroupCover != null) {
						rivGroupCover.setAlbum(imageCache, BitmapCache.BitmapType.COVER);
						rivGroupCover.setDefaultImgResId(R.drawable.icon_generic_album_list_light);
						rivGroupCover.setVisibility(View.VISIBLE);
						rivGroupCover.setUrl(groupCover);
						ViewUtils.setClickListener(rivGroupCover, songClickListener);
						rivGroupCover.setTag(p);
					}
					// Whenever a cover is shown, even one taken from the caption, the last URL is
					// dropped so the grid does not show it again.
					if (!urls.isEmpty()) {
						urls = urls.subList(0, urls.size() - 1);
					}
				}
				break;
			default:
				break;
			}

        	bindImages(sv, urls, p, imageViewIds);
    	} else if (layoutResId == R.layout.news_single) {
            // The elapsed label treats the group id as a count of seconds: a group id of 90 yields
            // a moment 90,000 ms before now for formatTimeAgo.
            TextView timeLabel = (TextView) sv.findViewById(R.id.elapsed_time);
            if (timeLabel != null) {
                timeLabel.setText(LinkUtils.formatTimeAgo(getContext(),
                    System.currentTimeMillis() - 1000L * p.getGroupId()));
                timeLabel.setVisibility(View.VISIBLE);
            }
            sv.setTag(p);
            
            //default bitmaps
            if (defaultUserBitmap == null) {
            	defaultUserBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_generic_user_list_light);
            }
            if (defaultSongBitmap == null) {
            	defaultSongBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_generic_song_list_light);
            }

            List<String> urls = p.getImageUrls();
            // Each case sets visibility and click state on both icons because a recycled row may
            // still carry another item's images and listeners. Counts with no case, such as 7,
            // leave the icons as the recycled row had them.
            switch (p.getImageCount()) {
            case 0:
                //COVER ART
            	String cover = null;
            	// For count 0 the cover is the second URL, or the caption when one exists; the
            	// first URL is the avatar.
            	if (urls != null && urls.size() >= 2) {
            		cover = urls.get(1);
            	}            	
            	if (p.getCaption() != null) {
            		cover = p.getCaption();
            	}

            	RemoteImageView2 rivCover = ((RemoteImageView2)sv.findViewById(R.id.right_icon));
            	rivCover.setDefaultImgResId(R.drawable.icon_generic_song_list_light);
        		// With no cover, the right icon is hidden and loses its listener so it cannot fire
        		// for a stale item.
        		if (cover != null) {
	            	rivCover.setAlbum(imageCache, BitmapCache.BitmapType.COVER);
					rivCover.setUrl(cover);
	            	rivCover.setVisibility(View.VISIBLE);
	            	ViewUtils.setClickListener(rivCover, songClickListener);	            	
	            	rivCover.setTag(p);
        		} else {
	            	rivCover.setVisibility(View.GONE);
	            	rivCover.setOnClickListener(null);    			
        		}
                
                //AVATAR
            	RemoteImageView2 rivAvatar = ((RemoteImageView2)sv.findViewById(R.id.left_icon));
        		rivAvatar.setDefaultImgResId(R.drawable.icon_generic_user_list_light);
        		if (urls != null && !urls.isEmpty()) {
	            	rivAvatar.setAlbum(imageCache, BitmapCache.BitmapType.AVATAR_OTHER);
					//first image URL is the avatar
					rivAvatar.setUrl(urls.get(0));
					// A user tap needs both the large and thumb lists to be non-empty; their first
					// entries build the UserId tag that the user listener receives.
					if (p.getLargeUrls() != null && p.getThumbUrls() != null && !p.getThumbUrls().isEmpty() && !p.getLargeUrls().isEmpty()) {
						final String uuid = p.getLargeUrls().get(0);
						final String unm = p.getThumbUrls().get(0);
						rivAvatar.setTag(new UserId(uuid, unm));
						ViewUtils.setClickListener(rivAvatar, userClickListener);
					} else {
						// Clears a listener left over from a recycled row and makes the avatar
						// inert.
						rivAvatar.setOnClickListener(null);
						rivAvatar.setClickable(false);
					}
					rivAvatar.setVisibility(View.VISIBLE);            		
        		} else {
        			rivAvatar.setVisibility(View.GONE);
        			rivAvatar.setOnClickListener(null);
        		}
                break;
            case 2:
                // Count 2 is avatar only: the right icon is hidden and the first URL fills the
                // left icon.
                RemoteImageView2 riv = ((RemoteImageView2)sv.findViewById(R.id.right_icon));
                if (riv != null) {
                    riv.setVisibility(View.GONE);
                }
                RemoteImageView2 riv2 = ((RemoteImageView2)sv.findViewById(R.id.left_icon));
        		if (urls != null && !urls.isEmpty()) {
            		riv2.setAlbum(imageCache, BitmapCache.BitmapType.AVATAR_OTHER);
    				//first image URL is the avatar
            		riv2.setDefaultImgResId(R.drawable.icon_generic_user_list_light);
        			riv2.setUrl(urls.get(0));
					if (p.getLargeUrls() != null && p.getThumbUrls() != null && !p.getThumbUrls().isEmpty() && !p.getLargeUrls().isEmpty()) {
						final String uuid = p.getLargeUrls().get(0);
						final String unm = p.getThumbUrls().get(0);
						riv2.setTag(new UserId(uuid, unm));
						ViewUtils.setClickListener(riv2, userClickListener);
					}
        			riv2.setVisibility(View.VISIBLE);    				
        		} else {
        			riv2.setVisibility(View.GONE);
        			riv2.setOnClickListener(null);
        		}
                break;

            // Counts 5 and 6 show the artist from the first URL on the left and the album on the
            // right, from the second URL or the caption.
            case 5:
            case 6:
//            	1. artist pic
            	RemoteImageView2 rivArtist = ((RemoteImageView2)sv.findViewById(R.id.left_icon));
            	rivArtist.setAlbum(imageCache, BitmapCache.BitmapType.AVATAR_OTHER);
    			rivArtist.setDefaultImgResId(R.drawable.icon_generic_user_list_light);
            	if (urls != null && urls.size() > 0) {
					rivArtist.setUrl(urls.get(0));
					rivArtist.setVisibility(View.VISIBLE);
					if (p.getLargeUrls() != null && p.getThumbUrls() != null && !p.getThumbUrls().isEmpty() && !p.getLargeUrls().isEmpty()) {
						final String uuid = p.getLargeUrls().get(0);
						final String unm = p.getThumbUrls().get(0);
						rivArtist.setTag(new UserId(uuid, unm));
						ViewUtils.setClickListener(rivArtist, userClickListener);
					}
				} else {
					//images may be missing
					rivArtist.setVisibility(View.GONE);
					rivArtist.setOnClickListener(null);
				}
            // 2. album pic
            	RemoteImageView2 rivAlbum = ((RemoteImageView2)sv.findViewById(R.id.right_icon));
            	String url = null;
            	if (urls != null && urls.size() > 1) {
            		url = urls.get(1);
            	}            	
            	if (p.getCaption() != null) {
            		url = p.getCaption();
            	}
        		if (url != null) {
	            	rivAlbum.setAlbum(imageCache, BitmapCache.BitmapType.COVER);

					rivAlbum.setUrl(url);
	    			rivAlbum.setDefaultImgResId(R.drawable.icon_generic_song_list_light);
	            	rivAlbum.setTag(p);
	            	final String itemKey = p.getGroupName();
					// Unlike the other single rows, the album tap here goes to a
					// SongboxItemClickListener keyed by the item's group name instead of
					// songClickListener.
					ViewUtils.setClickListener(rivAlbum, new SongboxItemClickListener(this, itemKey));
	            	rivAlbum.setVisibility(View.VISIBLE);            		            	
        		} else {        			
        			rivAlbum.setVisibility(View.GONE);
	            	rivAlbum.setOnClickListener(null);
        		}
                break;
                
            case 3:
                //FOR THREE: SHOW AVATAR AND ALBUM COVER
            	
                //AVATAR
            	RemoteImageView2 rivAvatarThree = ((RemoteImageView2)sv.findViewById(R.id.left_icon));
            	rivAvatarThree.setAlbum(imageCache, BitmapCache.BitmapType.AVATAR_OTHER);
            	rivAvatarThree.setDefaultImgResId(R.drawable.icon_generic_user_list_light);
            	
            	// The avatar becomes the trending icon when a current user exists and either no
            	// user entry is present or the first entry equals that user's effective uuid. For
            	// example, if the user's own uuid is first, the trending icon is shown and taps
            	// are disabled.
            	if (currentUser != null && (p.getLargeUrls().isEmpty() || currentUser.getEffectiveUuid().equals(p.getLargeUrls().get(0)))) {
    				//no user or the current user: show the trending icon
            		rivAvatarThree.setUrl("");
    				rivAvatarThree.setDefaultImgResId(R.drawable.icon_trending);
					rivAvatarThree.setImageResource(R.drawable.icon_trending);
    				rivAvatarThree.setVisibility(View.VISIBLE);
    				rivAvatarThree.setOnClickListener(null);
            	} else {
					//SHOW THE 2nd IMAGE: 1st one is album cover
            		if (urls != null && urls.size() >= 2) {
	            		rivAvatarThree.setUrl(urls.get(1));
		            	rivAvatarThree.setVisibility(View.VISIBLE);
						if (p.getLargeUrls() != null && p.getThumbUrls() != null && !p.getThumbUrls().isEmpty() && !p.getLargeUrls().isEmpty()) {
							final String uuid = p.getLargeUrls().get(0);
							final String unm = p.getThumbUrls().get(0);
							rivAvatarThree.setTag(new UserId(uuid, unm));
							ViewUtils.setClickListener(rivAvatarThree, userClickListener);
						}
            		} else {
            			rivAvatarThree.setVisibility(View.GONE);
    	            	rivAvatarThree.setOnClickListener(null);
            		}
            	}

            //ALBUM
            	RemoteImageView2 rivAlbumThree = ((RemoteImageView2)sv.findViewById(R.id.right_icon));
        		// The album cover for count 3 is the first URL and opens through
        		// songClickListener.
        		if (urls != null && !urls.isEmpty()) {
	            	rivAlbumThree.setAlbum(imageCache, BitmapCache.BitmapType.COVER);
					//first album URL
	            	rivAlbumThree.setUrl(urls.get(0));
	    			rivAlbumThree.setDefaultImgResId(R.drawable.icon_generic_song_list_light);
	
	            	rivAlbumThree.setTag(p);
					ViewUtils.setClickListener(rivAlbumThree, songClickListener);
	            	rivAlbumThree.setVisibility(View.VISIBLE);            		            	
        		} else {        			
        			rivAlbumThree.setVisibility(View.GONE);
	            	rivAlbumThree.setOnClickListener(null);
        		}
                break;
            case 4: //SONG ONLY, NO AVATAR
            	sv.findViewById(R.id.right_icon).setVisibility(View.GONE);
            	if (p.getImageUrls() != null && !p.getImageUrls().isEmpty()) {
                	String img = p.getImageUrls().get(0);
                	// An empty first URL hides the left icon. Otherwise it shows as a cover with
                	// no tap action and a transparent default image.
                	if (TextUtils.isEmpty(img)) {
                		final View left = sv.findViewById(R.id.left_icon);
                		left.setVisibility(View.GONE);
                	} else {                		                	
	                	final RemoteImageView2 left = (RemoteImageView2) sv.findViewById(R.id.left_icon);
	                	left.setAlbum(imageCache, BitmapCache.BitmapType.COVER);
	                	left.setVisibility(View.VISIBLE);
	                	left.setUrl(img);
	                	left.setOnClickListener(null);
	                	left.setClickable(false);
	            		left.setDefaultImgResId(R.drawable.empty_transparent);
                	}
            	} else {
            		//NO IMAGE
            		final View left = sv.findViewById(R.id.left_icon);
            		left.setVisibility(View.GONE);
            	}
            	break;
            case 1: //SONG PLUS AVATAR

                //AVATAR
                RemoteImageView2 ariv = ((RemoteImageView2)sv.findViewById(R.id.left_icon));
                ariv.setAlbum(imageCache, BitmapCache.BitmapType.AVATAR_OTHER);
                ariv.setDefaultImgResId(R.drawable.icon_generic_user_list_light);
                // Count 1 uses the same slots as counts 5 and 6 (avatar from the first URL, album
                // from the second URL or caption), but album taps go to songClickListener.
                if (urls != null && urls.size() > 0) {
                	ariv.setUrl(urls.get(0));
                	ariv.setVisibility(View.VISIBLE);
    				if (p.getLargeUrls() != null && p.getThumbUrls() != null && !p.getThumbUrls().isEmpty() && !p.getLargeUrls().isEmpty()) {
    					final String uuid = p.getLargeUrls().get(0);
    					final String unm = p.getThumbUrls().get(0);
    					ariv.setTag(new UserId(uuid, unm));
    					ViewUtils.setClickListener(ariv, userClickListener);
    				}
                } else {
                	//images may be missing
                	ariv.setVisibility(View.GONE);
                	ariv.setOnClickListener(null);
                }

                // ALBUM COVER (at far right corner)
                RemoteImageView2 albumiv = ((RemoteImageView2)sv.findViewById(R.id.right_icon));
                String albumUrl = null;
            	if (urls != null && urls.size() > 1) {
            		albumUrl = urls.get(1);
            	}
            	// The caption overrides the second URL here as in the other single cases, so an
            	// item with a caption always shows the right icon.
            	if (p.getCaption() != null) {
            		albumUrl = p.getCaption();
            	}
        		if (albumUrl != null) {
        			albumiv.setAlbum(imageCache, BitmapCache.BitmapType.COVER);

        			albumiv.setUrl(albumUrl);
        			albumiv.setDefaultImgResId(R.drawable.icon_generic_song_list_light);
	            	albumiv.setTag(p);
    				ViewUtils.setClickListener(albumiv, songClickListener);
	            	albumiv.setVisibility(View.VISIBLE);            		            	
        		} else {
        			//blank, no image
        			albumiv.setVisibility(View.GONE);
        			albumiv.setOnClickListener(null);
        		}
        		break;
            default:
            }
        }
        return sv;
    }

    /**
     * Exposes the loader given to the constructor, for subclasses.
     */
    protected final RemoteImageLoader getImageCache() {
    	return imageCache;
    }

    /**
     * Shows the given image URLs in the views with the given ids, skipping duplicates,
     * and hides the remaining views.
     */
    private void bindImages(View sv, List<String> urls, SongboxImageGroupItem p, int[] viewIds) {
		int count = 0;
		//added to prevent duplicate images
		ArrayList<String> urlsAdded = new ArrayList<String>(urls.size());
		// pos walks the URL list and also indexes the large and thumb lists, while count walks the
		// view slots. The two drift apart once a duplicate URL is skipped.
		int pos = 0;
		int maxImages = viewIds.length;
		// The user list sizes are read once, so a URL past the end of either list gets no user
		// tap.
		int largecount=p.getLargeUrls().size();
		int thumbcount=p.getThumbUrls().size();
		while (pos < urls.size()) {
			if (count >= maxImages) {
				break;
			}
			String url = urls.get(pos);
			// Duplicates are skipped without using a slot. For example, urls [a, a, b] fill img0
			// with a and img1 with b.
			if (!urlsAdded.contains(url)) {
				urlsAdded.add(url);
				int viewId = viewIds[count]; //count = position(view)
				RemoteImageView2 riv = (RemoteImageView2) sv.findViewById(viewId);
				if (riv != null) {
					riv.setAlbum(imageCache, BitmapCache.BitmapType.COVER);
					riv.setVisibility(View.VISIBLE);
					riv.setUrl(url);
					// The user tag comes from the URL's position, not the slot. In the example, b
					// in img1 takes the entries at index 2.
					if (largecount > pos && thumbcount > pos) {
						final String uuid = p.getLargeUrls().get(pos);
						final String unm = p.getThumbUrls().get(pos);
						riv.setTag(new UserId(uuid,unm));
						ViewUtils.setClickListener(riv, userClickListener);
	    			} else {
	    				riv.setOnClickListener(null);
	    			}
				}
				//each added image advances the count by one
				count++;
			}
			pos++;
		}
		// Hides every slot left unfilled, so a recycled group row shows no images from its
		// previous item. For example, two distinct URLs leave img2 through img9 hidden.
		while (count < maxImages) {
			RemoteImageView2 v = (RemoteImageView2) sv.findViewById(viewIds[count]);
			if (v != null) {				
				v.setVisibility(View.GONE);
			}
			count++;
		}
    }
}
