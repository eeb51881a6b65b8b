/*
 * Uploads a local image file as a multipart POST to a signed upload URL and reports the server's
 * identifier to an UploadImageListener. uploadImage runs in the background: it signs the URL,
 * picks the MIME type from the file extension, posts the file, reads the JSON reply and builds an
 * UploadImageResult, while an optional ApiRequestProfiler times each phase. onPostExecute then
 * hands the result to the listener unless the task was cancelled.
 */
package com.pelvazo.common.twapi.task;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiRequestProfiler;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public final class UploadImageTask extends ApiAsyncTask
{
    private String filePath;
    private UploadImageTask.UploadImageFeature feature;
    private UploadImageListener listener;
    /**
     * Created only when the protocol has a session; every use below is guarded by a null check, so
     * uploads without a session run untimed.
     */
    ApiRequestProfiler tracker = null;

    @Override
    protected final String getAnalyticsName()
    {
        return ApiUrls.uploadImageUrl;
    }

    public UploadImageTask(PelvaZoProtocol protocol, String filePath, UploadImageTask.UploadImageFeature feature,
            UploadImageListener resultTo)
    {
        super(protocol);
        this.filePath = filePath;
        this.feature = feature;
        this.listener = resultTo;

        if (protocol.hasSession()) {
            tracker = new ApiRequestProfiler(protocol.getSession());
        }
    }

    private UploadImageResult uploadImage()
    {
        UploadImageResult result = null;
        String remoteId = null;

        // domain, feature and format go into the signed URL query, while the file itself goes in
        // the request body; format json matches the JSON parsing below.
        SignedRequest req = createRequest();
        req.addParam("domain", "shares");
        req.addParam("feature", feature);
        req.addParam("format", "json");

        String url = req.buildSignedUrl();
        HttpPost post = new HttpPost(url);

        File file = new File(filePath);

        // Get a URI for the File and parse out the file extension
        Uri uri = Uri.fromFile(file);
        // The extension is read from the file URI string, e.g. a path ending in ".png" gives "png"
        // and the type image/png; a missing or unrecognised extension leaves image/jpeg.
        String fileExt = uri.toString();
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileExt);
        String mimeType = "image/jpeg";
        if (ext != null) {
            String found = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (found != null) {
                mimeType = found;
            }
        }

        MultipartEntity entity = new MultipartEntity();
        // The part is labelled with the type for the file's extension, or image/jpeg if none is known.
        entity.addPart("file", new FileBody(file, mimeType));

        post.setEntity(entity);

        HttpClient client = HttpUtils.createClient();
        // Checked before anything is sent; a cancelled task returns null without uploading.
        if (isCancelled()) {
            return null;
        }

        // beginRequest and markRequestStart come right before execute so the timing covers the
        // network call.
        if (tracker != null) {
            tracker.beginRequest(url);
            tracker.markRequestStart();
        }

        HttpResponse response = null;
        try {
            // A failed execute leaves response null, so nothing is read and the result reports
            // failure with an empty message.
            response = client.execute(post);
        } catch (Exception e) {
        }

        StringBuilder builder = new StringBuilder();
        BufferedReader in = null;

        try {
            if (response != null) {
                if (tracker != null) {
                    tracker.markResponseStart();
                }
                InputStream content = response.getEntity().getContent();
                in = new BufferedReader(new InputStreamReader(content));
                String line;
                if (tracker != null) {
                    tracker.markDownloadStart();
                }
                // readLine drops line breaks, so the JSON is parsed from the lines joined end to
                // end.
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                if (tracker != null) {
                    tracker.logResponse(builder.toString().getBytes());
                    tracker.markParseStart();
                }
                JSONObject jsonData = new JSONObject(builder.toString());

                // The reply must hold a "response" object with a string "identifier"; if either is
                // missing the JSON call throws, remoteId stays null and the upload counts as
                // failed.
                JSONObject jResponse = jsonData.getJSONObject("response");
                remoteId = jResponse.getString("identifier");
                if (tracker != null) {
                    tracker.markParseEnd();
                }
            }

        } catch (Exception e) {
            new StringBuilder("While trying to upload image: ").append(builder);
        } finally {
            // Runs on every path once past the cancel check, so the profiler's record is closed
            // even when execute failed.
            if (tracker != null) {
                tracker.endRequest();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            // Releases the client's connections whatever happened above.
            client.getConnectionManager().shutdown();
        }

        boolean success = false;
        // Success depends only on having an identifier; on failure the message is whatever body
        // was read, possibly partial or empty.
        String responseMsg = remoteId;
        if (remoteId != null) {
            success = true;
        } else {
            responseMsg = builder.toString();
        }
        result = new UploadImageResult(responseMsg, success);

        return result;
    }

    @Override
    protected final Object doInBackground(Object... arg0)
    {
        return uploadImage();
    }

    @Override
    protected final void onPostExecute(Object objResult)
    {
        // The cast holds because doInBackground only returns an UploadImageResult or null.
        UploadImageResult result = (UploadImageResult) objResult;
        // The listener must be non-null, since it is called without a check whenever the task was
        // not cancelled.
        if (!isCancelled()) {
            listener.onUploadResult(result);
        }
    }

public enum UploadImageFeature
{
    PHOTO("photo"),
    LYRICART("lyric_art");

    private String value;

    private UploadImageFeature(String value)
    {
        this.value = value;
    }

    /**
     * Returns the lowercase wire value, e.g. LYRICART gives "lyric_art", so wherever the constant
     * is turned into text it yields that value.
     */
    @Override
    public final String toString()
    {
        return value;
    }
}
}
