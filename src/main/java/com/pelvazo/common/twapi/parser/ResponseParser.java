/*
 * Parses a simple response document with a SAX reader driven by ResponseHandler. It then copies
 * the collected success flag, error code and text into a new ApiResult that holds a TextHolder.
 */
package com.pelvazo.common.twapi.parser;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.TextHolder;
import com.pelvazo.common.xml.ElementStackHandler;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/** Generic parser to when all we get back is an error message or message &  success */
public final class ResponseParser
{
    /**
     * These stay null unless the handler saw the matching element. parse overrides the ApiResult
     * defaults only for non-null values, and nothing here clears them between parse calls.
     */
    Integer errorCode;
    Boolean success;
    String userName;

    private final ElementStackHandler handler = new ResponseHandler(this);

    public final ApiResult<TextHolder> parse(InputStream httpInput) throws SAXException, IOException {

        // Sets the process-wide SAX driver property that createXMLReader reads.
        System.setProperty("org.xml.sax.driver","org.xmlpull.v1.sax2.Driver");
        XMLReader reader = XMLReaderFactory.createXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(httpInput));

        final ApiResult<TextHolder> rez = new ApiResult<TextHolder>(new TextHolder());
        if (this.success != null)
            rez.success = this.success;
        if (this.errorCode != null)
            rez.errorCode = this.errorCode;
        // userName is null when no response element closed during the parse.
        rez.getData().setText(userName);

        return rez;
    }
}
