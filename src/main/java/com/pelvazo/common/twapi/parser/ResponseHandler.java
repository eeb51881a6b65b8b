/*
 * SAX handler behind ResponseParser. It records the numeric code of an error element and the
 * success attribute of the response element. It also records the trimmed text collected just
 * before response closes, writing each value into the parser's fields.
 */
package com.pelvazo.common.twapi.parser;

import com.pelvazo.common.xml.ElementStackHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class ResponseHandler extends ElementStackHandler
{
    /**
     * This is reset at every element start and end, so it only holds text seen since the last tag.
     */
    private String text = "";

    final ResponseParser parser;

    ResponseHandler(ResponseParser responseParser)
    {
        super();
        this.parser = responseParser;
    }

    @Override
    public final void characters(char ch[], int start, int length) throws SAXException {
        // Accumulates character data reported since the last element boundary.
        text = text + new String(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if ("response".equals(localName)) {
            // userName gets the trimmed character data reported since the last tag before response closes.
            parser.userName = text.trim();
        }
        // Clearing after every end keeps child text out of the parent. For example,
        // <response><m>a</m> b</response> gives userName "b".
        text = "";
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, name, attributes);
        text = "";
        // A missing or non-numeric code throws NumberFormatException, which is swallowed, so
        // errorCode keeps its previous value.
        if ("error".equals(localName)) {
            try {
                parser.errorCode = Integer.valueOf(attributes.getValue("code"));
            } catch (NumberFormatException e) {
                new StringBuilder("parse error ").append(attributes.getValue("code"));
            }
        }

        if ("response".equals(localName))
        {
            // A missing attribute, or any value other than "true", makes success false rather than
            // null.
            parser.success = "true".equals(attributes.getValue("success"));
        }
    }
}
