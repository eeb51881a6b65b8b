/*
 * Compares store search results with song metadata after a shared text normalization.
 * removeSongsInLibrary drops results that exactly match a track in the device media store,
 * filterByMetadata keeps results that partly match the given fields, and indexOfBestMatch ranks
 * results from exact to partial. The filters work on a copy, leaving the caller's list unchanged.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.SongInfo;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SongSearchFilter {
  private Context context;

  public SongSearchFilter(Context ctx) {
    context = ctx;
  }

  public final List<SongInfo> removeSongsInLibrary(List<SongInfo> list) {
    // A null input comes back as null; removals happen only on the copy.
    List<SongInfo> copylist = copyList(list);

    if (copylist != null && copylist.size() > 0) {
      Cursor cursor = MediaStoreQueries.queryTracks(this.context, 0, 0, 0,
          null);
      if (cursor != null) {
        try {
          while (cursor.moveToNext()) {
            // Library values are normalized here, and matchesWithMode with matchExact false does
            // not normalize them again.
            String artist = normalize(cursor.getString(cursor
                .getColumnIndex("artist")));
            String album = normalize(cursor.getString(cursor
                .getColumnIndex("album")));
            String title = normalize(cursor.getString(cursor
                .getColumnIndex("title")));

            // Walking backwards keeps the remaining indexes valid after remove(i).
            for (int i = copylist.size() - 1; i >= 0; i--) {
              SongInfo song = copylist.get(i);
              if (matchesWithMode(artist, false, song.artist, 0)
                  && matchesWithMode(album, false, song.album, 0)
                  && matchesWithMode(title, false, song.title, 0)) {
                copylist.remove(i);
              }
            }
          }
        } finally {
          cursor.close();
        }
      }
    }
    return copylist;
  }

  public final List<SongInfo> filterByMetadata(String artist, String album,
      String title, List<SongInfo> list) {
    List<SongInfo> copylist = copyList(list);

    if (copylist != null && copylist.size() > 0) {
      // A song is removed at the first given field that fails; empty fields are not checked, so
      // artist "abba" keeps a song by "ABBA Gold" when no ignored word gets in the way.
      for (int i = copylist.size() - 1; i >= 0; i--) {
        SongInfo song = copylist.get(i);
        if ((!TextUtils.isEmpty(artist))
            && (!matchesText(artist, song.artist))) {
          copylist.remove(i);
        } else if ((!TextUtils.isEmpty(album))
            && (!matchesText(album, song.album))) {
          copylist.remove(i);
        } else if ((!TextUtils.isEmpty(title))
            && (!matchesText(title, song.title))) {
          copylist.remove(i);
        }
      }
    }
    return copylist;
  }

  public final int indexOfBestMatch(String artist, String title,
      List<SongInfo> list) {
    // An empty query value normalizes to "", which a mode-1 check finds inside any text.
    artist = normalize(artist);
    title = normalize(title);
    int i;
    // Passes run strictest first and the first hit wins: both exact, exact artist with partial
    // title, partial artist with exact title, then both partial; -1 if none.
    for (i = 0; i < list.size(); i++) {
      SongInfo song = list.get(i);
      if ((matchesWithMode(artist, false, song.artist, 0))
          && (matchesWithMode(title, false, song.title, 0))) {
        return i;
      }
    }

    for (i = 0; i < list.size(); i++) {
      SongInfo song = list.get(i);
      if ((matchesWithMode(artist, false, song.artist, 0))
          && (matchesWithMode(title, false, song.title, 1))) {
        return i;
      }
    }

    for (i = 0; i < list.size(); i++) {
      SongInfo song = list.get(i);
      if ((matchesWithMode(artist, false, song.artist, 1))
          && (matchesWithMode(title, false, song.title, 0))) {
        return i;
      }
    }

    for (i = 0; i < list.size(); i++) {
      SongInfo song = list.get(i);
      if ((matchesWithMode(artist, false, song.artist, 1))
          && (matchesWithMode(title, false, song.title, 1))) {
        return i;
      }
    }

    return -1;
  }

  private boolean matchesText(String a, String b) {
    return matchesWithMode(a, true, b, 1);
  }

  // Mode 0 compares exactly, mode 1 accepts either text containing the other.
  private boolean matchesWithMode(String a1, boolean matchExact, String a2,
      int matchMode) {
    boolean result = false;
    // When matchExact is false a1 is only mapped from null to "", so callers must pass it already
    // normalized.
    if (matchExact) {
      a1 = normalize(a1);
    } else {
      if (a1 == null)
        a1 = "";
    }

    a2 = normalize(a2);
    switch (matchMode) {
    default:
      Assertions.fail();
      break;

    case 0:
      result = a1.equals(a2);
      break;

    case 1:
      // For example, the normalized texts "love song" and "love" match in mode 1 but not in mode
      // 0.
      if (a1.contains(a2) || a2.contains(a1)) {
        result = true;
      }
    }
    return result;
  }

  // Lower-cases the text, turns runs of other characters into single spaces
  // and skips ignored words at the start of a word.
  private String normalize(String s) {
    String normalized;
    if (TextUtils.isEmpty(s)) {
      normalized = "";
    } else {
      boolean minFilter;
      s = s.toLowerCase(Locale.getDefault());
      StringBuffer stringBuffer = new StringBuffer();
      int i = 0;
      // minFilter is true at the start of the text and after each separator, so ignored words are
      // only looked for where a word begins.
      minFilter = true;
      do {
        if (i >= s.length()) {
          break;
        }

        char c = s.charAt(i);
        if (Character.isLetter(c) || Character.isDigit(c)) {
          int j;
          // A matched ignored word is skipped whole, and the i++ below also skips the separator
          // after it, so it adds nothing to the result.
          if (minFilter && (j = ignoredWordLength(s, i)) != 0) {
            i += j;
          } else {
            stringBuffer.append(c);
            minFilter = false;
          }
        } else if(minFilter == false) {
          // Leading separators add nothing and a run of them adds one space; e.g. "Hello,  World!"
          // becomes "hello world " with a trailing space if neither word is ignored.
          stringBuffer.append(' ');
          minFilter = true;
        }

        i++;
      } while (true);

      normalized = stringBuffer.toString();
    }

    return normalized;
  }

  private List<String> ignoredWords = null;

  private int ignoredWordLength(String s, int i) {
    // Loaded once from a semicolon-separated string resource; later calls reuse the list.
    if(ignoredWords == null) {
      this.ignoredWords = Arrays.asList(context.getString(StringResources.search_ignored_words).split(";"));
    }

    Iterator<String> words = this.ignoredWords.iterator();
    String word;
    char c;

    do {
      if(!words.hasNext())
        break;

      word = words.next();
      // Matching is case-sensitive against the lower-cased text, so only entries written in lower
      // case can match.
      if(s.startsWith(word, i)) {
        // An ignored word counts only when it ends the text or is followed by a separator.
        if(word.length()+i != s.length()) {
          c = s.charAt(word.length()+i);
          if(Character.isLetter(c) || Character.isDigit(c))
            continue;
        }

        // The first list entry that fits decides the length returned; 0 means no ignored word
        // starts at i.
        return word.length();
      }
    } while(true);

    return 0;
  }

  /**
   * Only the list is new; the SongInfo objects in it are shared with the input.
   */
  private static <T> List<T> copyList(List<T> list) {
    ArrayList<T> copy = null;

    if (list == null) {
      copy = null;
    } else {
      copy = new ArrayList<T>(list.size());
      for (T obj : list) {
        copy.add(obj);
      }
    }

    return copy;
  }
}
