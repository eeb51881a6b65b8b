/*
 * Groups two empty Serializable classes, Error and Response; the type parameter must extend the
 * nested Response.
 */
package com.pelvazo.common.twapi.model;

import java.io.Serializable;

/**
 * @param <T>
 *            The response object.
 */
public final class TWBaseModel<T extends TWBaseModel.Response> {
    public static class Error implements Serializable {
        private static final long serialVersionUID = 1;
    }

    public static class Response implements Serializable {
        private static final long serialVersionUID = 1;
    }
}
