/*
 * Builds a TWPreferenceGroup tree from an XML resource. inflate skips to the first start tag and
 * instantiates the root from it. parseGroup then walks the parser events recursively: each start
 * tag becomes a preference created by reflection, a group recurses until its own end tag, and a
 * leaf is added to the current parent. A tag name without a dot is resolved to this package with a
 * TW prefix, and each class needs a public (Context, AttributeSet) constructor.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PreferenceInflater {

	private TWPreferenceGroup root;

	public final TWPreferenceGroup inflate(int resource, Context context) 
			throws XmlPullParserException, IOException, 
			IllegalArgumentException, ClassNotFoundException, 
			NoSuchMethodException, InstantiationException, 
			IllegalAccessException, InvocationTargetException {
		
		XmlPullParser pullParser = context.getResources().getXml(resource);
		int parserLoc;
		if(pullParser != null) {
			
			parserLoc = pullParser.getEventType();
			// Events before the first start tag, such as START_DOCUMENT, are skipped. Reaching
			// END_DOCUMENT first means the resource holds no element.
			while(parserLoc != XmlPullParser.START_TAG) {
				if(parserLoc == XmlPullParser.END_DOCUMENT) {
					throw new IOException("Reached end of document before parsing PreferenceGroup");
				}
				parserLoc = pullParser.next();
			}
			
			// The attribute set reads from the live parser, so a constructor sees the attributes
			// of whatever tag the parser is on at that moment. The same object is passed down to
			// every nested parse.
			AttributeSet attrs = Xml.asAttributeSet(pullParser); // a little safety wrapper
			String tag = pullParser.getName();
			
			// The root tag must name a TWPreferenceGroup subclass, otherwise this cast throws
			// ClassCastException.
			root = (TWPreferenceGroup)createPreference(tag, attrs, context);
			
			
			root = parseGroup(root, attrs, pullParser, context);
			
		}
		return root;
	}
	
	private TWPreferenceGroup parseGroup(
			TWPreferenceGroup parent, AttributeSet attrs, XmlPullParser parser, Context context) 
					throws XmlPullParserException, IOException, 
					IllegalArgumentException, ClassNotFoundException, 
					NoSuchMethodException, InstantiationException, 
					IllegalAccessException, InvocationTargetException
	{
		
		// being called by parseGroup means we have already confirmed that 
		// the parser is ready on a start tag matching the parent group tag.
		parser.next(); 
		
		TWPreferenceGroup newParent;
		TWPreference newPreference;
		while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			
			switch(parser.getEventType()){
			
				case XmlPullParser.START_DOCUMENT:
					
					break;
					
				case XmlPullParser.START_TAG:
					
					new StringBuilder("Start tag ").append(parser.getName());
					
					String tag = parser.getName();
					
					// generate a preference object
					newPreference = createPreference(tag, attrs, context);
					
					// if it is a group, call parseGroup
					if(newPreference instanceof TWPreferenceGroup) {
						newParent = (TWPreferenceGroup)newPreference; // use a new parent
						// The recursive call returns while the parser sits on the child group's
						// own end tag, so the next() at the bottom of this loop moves past it.
						newParent = parseGroup(newParent, attrs, parser, context);
						// add the parsed group to this group
						parent.addPreference(newParent);
					} else {
						// otherwise, add this preference to this group
						parent.addPreference(createPreference(tag, attrs, context));
					}
					break;
				
				case XmlPullParser.TEXT:
					new StringBuilder("Text ").append(parser.getText());
					break;
				
				case XmlPullParser.END_TAG:
					
					new StringBuilder("End tag ").append(parser.getName());
					
					String loc = parser.getName();
					// Example: an end tag CheckBoxPreference maps to this package plus
					// TWCheckBoxPreference. Only an end tag whose class equals the parent's class
					// closes this group; all other end tags are skipped.
					String name = loc.contains(".") ? // allow for fully qualified class name in xml
							loc : "com.pelvazo.lyricplayer.android.preferences.v11compat.TW" + loc;
							
					if(parent.getClass().getName().equals(name)) {
						return parent;
					}
					
					break;
			}
			
			
			parser.next();
		}
		
		throw new XmlPullParserException(
				"Reached End of Document before end of root pref screen.  I think aapt guarantees this line will never be reached.");
	}
	
	private TWPreference createPreference(
			String className, AttributeSet attrs, Context context)
					throws ClassNotFoundException, NoSuchMethodException, 
					IllegalArgumentException, InstantiationException, 
					IllegalAccessException, InvocationTargetException 
	{
		// A dotted name is used as given, and any other name gets the package and TW prefix. A
		// missing class or constructor surfaces as one of the declared reflection exceptions.
		className = className.contains(".") ? // allow for fully qualified class name in xml
				className : "com.pelvazo.lyricplayer.android.preferences.v11compat.TW" + className;
				
		Class<?> preferenceClassName;
		Constructor<?> constructor;
		Object preference;
		preferenceClassName = Class.forName(className);
		constructor = preferenceClassName.getConstructor(
				new Class<?>[]{Context.class, AttributeSet.class});
		preference = constructor.newInstance(
				new Object[]{context, attrs});
		return (TWPreference)preference;
	}
}
