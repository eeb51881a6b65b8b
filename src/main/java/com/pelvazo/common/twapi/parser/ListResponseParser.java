/*
 * Parses a response XML document into a list of StatEntry rows, either artists or songs, by
 * building an android.sax element tree whose listeners write into a shared list and into this
 * parser's error fields. Each parse call builds its own tree and list, and returns null if parsing
 * throws. An error element sets errorMessage to "code:text"; only the artist path also stores
 * errorCode.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class ListResponseParser {
    /**
     * Starts empty. Each error element replaces it, so it holds the last error seen, and it is not
     * reset between parses.
     */
    String errorMessage;
    /**
     * Stays 0 unless an artist error carries a numeric code.
     */
    int errorCode;

    public ListResponseParser()
    {
        this.errorMessage = "";
    }

    public final int getErrorCode()
    {
        return this.errorCode;
    }

    public final List<StatEntry> parseArtists(InputStream stream)
    {
        // Sets the process-wide SAX driver that XMLReaderFactory instantiates. parseSongs sets
        // the same driver.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        ArrayList entries = new ArrayList();
        RootElement root = new RootElement("response");
        Element artistdataElement = root.getChild("", "artists");
        artistdataElement.getChild("", "artist").setTextElementListener(new ArtistNameListener(this, entries));
        root.getChild("", "error").setTextElementListener(new ArtistErrorListener(this));
        // Any parse failure discards the partly filled list.
        if (!parseDocument(root, stream))
            entries = null;
        return entries;
    }

    public final List<StatEntry> parseSongs(InputStream stream)
    {
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        ArrayList entries = new ArrayList();
        RootElement root = new RootElement("response");
        root.getChild("", "error").setTextElementListener(new SongErrorListener(this));
        Element songdataElement = root.getChild("", "songs");
        Element songElement = songdataElement.getChild("", "song");
        Element songtitleElement = songElement.getChild("", "title");
        Element songArtistElement = songElement.getChild("", "artist");
        songtitleElement.setEndTextElementListener(new SongTitleListener(this, entries));
        songArtistElement.setEndTextElementListener(new SongArtistListener(this, entries));
        // The song start listener must add an entry before the title and artist listeners run,
        // because those write into the last entry.
        songElement.setStartElementListener(new SongStartListener(this, entries));
        if (!parseDocument(root, stream))
            entries = null;
        return entries;
    }

    /**
     * Returns true only if the whole stream parsed. Every exception, including malformed XML and
     * I/O errors, yields false, and the stream is closed either way.
     */
    private boolean parseDocument(RootElement echoRoot, InputStream stream)
    {
        try
        {
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setContentHandler(echoRoot.getContentHandler());
            reader.parse(new InputSource(stream));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
            }
        }
    }
}
