/*
 * Uploads a local image file as the logged-in user's avatar and turns the server's XML reply into
 * an APICallErrorEnum. Subclasses call uploadAvatar with the picked bitmap's info; it builds a
 * signed URL carrying the session uuid, posts the file at bitmapInfo.label as a multipart part
 * named file, and parses the reply with android.sax listeners that write errorCode on this task. A
 * logged-out session or a task cancelled before sending yields ERROR_CANCELED, and a failed
 * request yields ERROR_MISC.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.content.Intent;
import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.APICallErrorEnum;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A task that uploads an avatar to the PelvaZo server.
 */
public abstract class UploadAvatarTask extends ApiAsyncTask<Intent, Void, APICallErrorEnum> {
    /**
     * Starts as GENERIC_ERROR_FROM_API and is what parseResponse returns, so a reply the listeners
     * never touch reports that value.
     */
    APICallErrorEnum errorCode = APICallErrorEnum.GENERIC_ERROR_FROM_API;

    String userUuid = null;
    String uploadName = null;
    protected MediaStoreUtils.BitmapInfo bitmapInfo;
    
    public UploadAvatarTask(PelvaZoProtocol apiClient) {
        super(apiClient);
    }

    @Override protected final String getAnalyticsName() {
        return ApiUrls.uploadUserThumbUrl;
    }

    protected final APICallErrorEnum uploadAvatar(MediaStoreUtils.BitmapInfo bitmapInfo) {
        // Stored in the field because postImage reads the file path from bitmapInfo rather than
        // from a parameter.
        this.bitmapInfo = bitmapInfo;
        
        APICallErrorEnum opResult;
        if (!getSession().getUserAccount().isLoggedIn()) {
            opResult = APICallErrorEnum.ERROR_CANCELED;
        }
        else {
            SignedRequest signedRequest = createRequest();
            signedRequest.addParam("user_uuid", getSession().getUuid());
            String postUrl = signedRequest.buildSignedUrl();
            // XMLReaderFactory.createXMLReader in parseResponse reads this system property to
            // choose the SAX driver class, so it must be set before parsing.
            System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
            opResult = postImage(postUrl);
        }
        return opResult;
    }

    /**
     * POST the image to the server.
     */
    private APICallErrorEnum postImage(String postUrl) {
        HttpPost post = new HttpPost(postUrl);
        
        File file = new File(bitmapInfo.label);
        MultipartEntity entity = new MultipartEntity();
        FileBody body = new FileBody(file, "image/*");
        entity.addPart("file", body);
        post.setEntity(entity);

        HttpClient client = HttpUtils.createClient();
        HttpResponse response = null;
        APICallErrorEnum opResult;
        // A task cancelled before the request skips the network call but still shuts down the
        // client below.
        if (isCancelled()) {
            opResult = APICallErrorEnum.ERROR_CANCELED;
        }
        else {
            try {
                response = client.execute(post);
            }
            catch (Exception e) {
                //set below
            }
            // ERROR_MISC covers a failed execute, whose exception is swallowed and leaves response
            // null.
            opResult = APICallErrorEnum.ERROR_MISC;
            if (response != null) {
                try {
                    opResult = parseResponse(response.getEntity().getContent());
                }
                catch (Exception e) {
                    // An exception while getting the response body stream reports ERROR_CANCELED.
                    opResult = APICallErrorEnum.ERROR_CANCELED;
                }
            }
        }
        // The connection manager is shut down on every path, cancelled or not, since each call
        // creates its own client.
        client.getConnectionManager().shutdown();

        return opResult;
    }

    /**
     * Parse the 'error' element from the XML result document.
     */
    private APICallErrorEnum parseResponse(InputStream is) {
        RootElement root = new RootElement("response");
        android.sax.Element errorNode = root.getChild("", "error");

        //the listeners fill in the error fields of this task
        errorNode.setStartElementListener(new UploadErrorCodeListener(this));
        errorNode.setEndTextElementListener(new UploadErrorMessageListener(this));
        // The root listener also gets this task and fires when the response element starts.
        root.setStartElementListener(new UploadSuccessListener(this));

        try {
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setContentHandler(root.getContentHandler());
            reader.parse(new InputSource(is));
        }
        catch (Exception e) {
            //just assume the error was set before exiting
        }
        finally {
            try {
                is.close();
            }
            catch (IOException e) {
                //nothing to do
            }
        }

        // errorCode is read after the stream is closed, whatever point parsing reached.
        return errorCode;
    }

}
