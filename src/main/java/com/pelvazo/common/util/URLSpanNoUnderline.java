package com.pelvazo.common.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.pelvazo.common.util.span.UrlSpanEx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL span drawn without underline.
 *
 */
public class URLSpanNoUnderline extends UrlSpanEx
{
	public URLSpanNoUnderline(String url)
	{
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
	
	// additional styling for links
	public static void applyLinkStyle(TextView tv)
	{
		CharSequence cs = tv.getText();
		if (cs instanceof Spannable)
		{
			Spannable sp = (Spannable) cs;
			// Each URLSpan is replaced by a URLSpanNoUnderline with the same range and URL. The
			// new span gets flags 0, not the original flags.
			URLSpan[] spans = sp.getSpans(0, sp.length(), URLSpan.class);
		
			for (URLSpan origSpan : spans)
			{
				int start = sp.getSpanStart(origSpan);
				int end = sp.getSpanEnd(origSpan);
				sp.removeSpan(origSpan);
				sp.setSpan(new URLSpanNoUnderline(origSpan.getURL()), start, end, 0);
			}
			
			String txt = sp.toString();
		
			// do double \n as half size
			int index = txt.indexOf("\n\n");
			// Every "\n\n" is shrunk, including one starting at index 0 or 1.
			while (index >= 0)
			{
				sp.setSpan(new RelativeSizeSpan(.5f), index, index+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Searching from one past the match lets overlapping runs count: "\n\n\n" at index
				// 5 gets spans 5–7 and 6–8.
				index++;
				index = txt.indexOf("\n\n", index);
			}	
			tv.setText(sp);
		}
	}
	
	private static Pattern linkPattern; // matches a leading <a href="...">...</a> link followed by the rest of the text
	private static Pattern linkSplitPattern; // zero-length split before each link
	/**
	 * Returns null only for null input.
	 */
	public static Spannable parseLinks(String inputStr) // parses out URL links
	{
		SpannableStringBuilder retval = null;
		
		if (inputStr == null)
		{
			return retval;
		}
		
		if (linkPattern == null)
		{
			// DOTALL lets the link text and the remainder span lines. Only one whitespace
			// character, then href with a double-quoted value, matches; other anchors stay as raw
			// text.
			linkPattern = Pattern.compile("<a\\shref=\"(.*?)\">(.*?)</a>(.*)", Pattern.DOTALL);
		}
		if (linkSplitPattern == null)
		{
			linkSplitPattern = Pattern.compile("(?=<a\\shref.*?</a>)");
		}
		
		// We are splitting before the open tag: (?=<a\shref.*?</a>)
		String[] links = linkSplitPattern.split(inputStr);
		
		if (links != null)
		{
			retval = new SpannableStringBuilder();
			UrlClickSpan um;
			Matcher m;
			
			for (String s : links)
			{
				// if matches that leads with a link pattern then extract that link
				m = linkPattern.matcher(s);
				if (m.matches() && m.groupCount() >= 3)
				{
					um = new UrlClickSpan(m.group(1));
					
					int start = retval.length();
					retval.append(m.group(2));
					// The span covers only the link text and the tags are dropped: "<a
					// href=\"u\">t</a> y" becomes "t y" with the span over "t".
					retval.setSpan(um, start, retval.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// put the remainder of s in the output
					retval.append(m.group(3));
				}
				else
				{
					retval.append(s);
				}
			}
		}
		else
		{
			retval = new SpannableStringBuilder(inputStr);
		}
		
		return retval;
	}
}
