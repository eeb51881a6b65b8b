/*
 * Reports a problem with a song group to the flag-lyrics endpoint, tagging the report with the
 * current user key and one of the Type codes.
 */
package com.pelvazo.common.twapi.request;

import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiStdResultParser;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;

public final class FlagSongRequest extends ApiRequest<Void> {
    private int groupId;
    private Type flagType;

    public FlagSongRequest(PelvaZoProtocol protocol, int groupId, Type type) {
        super(protocol);
        this.groupId = groupId;
        this.flagType = type;
    }

    /**
     * Returns null without contacting the server when groupId is zero or negative, and also
     * returns null when execute throws, because the exception is caught and not passed on.
     */
    public final ApiResult<Void> flag(ApiStdResultParser parser) {
        int i = groupId;
        ApiResult<Void> result = null;
        if (i > 0) {
            SignedRequest params = newParams(ApiUrls.flagLyricsUrl);
            params.addParam("groupId", i);
            params.addParam("flagger", getUserKey());
            params.addParam("flagType", flagType.getValue());

            try {
                result = execute(params, parser);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Each constant carries the lowercase code sent as the flagType parameter, for example
     * BAD_LYRICS sends badlyrics.
     */
    public static enum Type {
        WRONG_VIDEO("wrongvideo"), BAD_LYRICS("badlyrics"), NO_LYRICS("nolyrics"), CHANGE_VIDEO(
                "changevideo"), BAD_LOCK("badlock");

        private final String value;

        private Type(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

}
