/*
 * Parses a login XML response with android.sax listeners that write straight into this object's
 * package-private fields. parse builds the listener tree for the response element and its twobble,
 * error, twitter and facebook children, then runs a SAX reader over the stream. The provider start
 * listeners set currentProvider before their nested gigya listener reads it. Callers read the
 * results afterwards through the getters.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class LoginResponseParser {

    @SuppressWarnings("unused")
    private final String facebookKey = "facebook";
    @SuppressWarnings("unused")
    private final String twitterKey = "twitter";

    String twobbleId;
    String errorCode;
    /** Provider whose element is being parsed */
    String currentProvider;
    /** Gigya error codes by provider */
    Map<String, ProviderError> providerErrors;
    /**
     * Holds names added by the provider start listeners when auth is "false" and by the gigya
     * listener; because it is an ArrayList, the order follows the document.
     */
    ArrayList<String> unauthorizedProviders;
    /**
     * Set from the response element's success attribute; parse's return value does not reflect it.
     */
    boolean success;

    public LoginResponseParser() {
        // Sets a process-wide system property so that XMLReaderFactory.createXMLReader in parse
        // picks the xmlpull SAX2 driver.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        providerErrors = new HashMap<String, ProviderError>();
        unauthorizedProviders = new ArrayList<String>();
    }

    public final String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns true when the whole stream parsed without an exception and false otherwise, closing
     * the stream in both cases. Fields are not cleared first, so parsing again on the same
     * instance adds to the earlier results.
     */
    public final boolean parse(InputStream stream) {
        RootElement root = new RootElement("", "response");

        root.setStartElementListener(new SuccessStartListener(this));
        Element twobble = root.getChild("twobble");
        twobble.setStartElementListener(new TwobbleStartListener(this));
        root.getChild("error").setStartElementListener(new ErrorCodeStartListener(this));

        Element twitter = root.getChild("twitter");
        twitter.setStartElementListener(new TwitterProviderStartListener(this));
        Element facebook = root.getChild("facebook");
        facebook.setStartElementListener(new FacebookProviderStartListener(this));

        GigyaErrorListener gigyaErrorListener = new GigyaErrorListener(this);
        twitter.getChild("gigya").setTextElementListener(gigyaErrorListener);
        facebook.getChild("gigya").setTextElementListener(gigyaErrorListener);

        try {
            XMLReader xmlReader = XMLReaderFactory.createXMLReader();
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // feature not supported by this driver
            }
            xmlReader.setContentHandler(root.getContentHandler());

            xmlReader.parse(new InputSource(stream));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {}
        }

        return true;
    }

    public final String getTwobbleId() {
        return twobbleId;
    }

    public final Map<String, ProviderError> getProviderErrors() {
        return providerErrors;
    }

    public final ArrayList<String> getUnauthorizedProviders() {
        return unauthorizedProviders;
    }
}
