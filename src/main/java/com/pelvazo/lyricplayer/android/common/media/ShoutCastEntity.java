/*
 * HTTP entity that streams an input stream to the client once. writeTo copies the source to the
 * output in buffer-sized reads and then closes it, while the handler sets the length and the
 * chunked flag from outside.
 */
package com.pelvazo.lyricplayer.android.common.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

	/*
	 * Streaming entity that copies the source stream to the client.
	 */
	public final class ShoutCastEntity extends AbstractHttpEntity {
		
		private boolean streaming = false;
		/**
		 * This stays 0 until setContentLength is called.
		 */
		private long contentLength = 0;
		/**
		 * Each read copies at most 1024 bytes, and writeTo writes only the count actually read.
		 */
		protected byte[] buffer = new byte[1024];
		private InputStream source;
		
	    public ShoutCastEntity(final InputStream theStream, boolean chunked) throws IOException {
	    		if (theStream == null)
	    			throw new IllegalArgumentException("Source input stream may not be null");
	    		setChunked(chunked);
	    		source = theStream;
	    		streaming = true;
	    }
	 
	    @Override
	    public final InputStream getContent() throws IOException, IllegalStateException
	    {
	    		// The content is reachable only through writeTo, which consumes the source once.
	    		throw new UnsupportedOperationException("ShoutCastEntity does not implement getContent()");
	    }

	    public final boolean isRepeatable() {
	        return false;
	    }
	 
	    public final boolean isStreaming() {
	        return streaming;
	    }
	 
	    public final void writeTo(final OutputStream outstream) throws IOException {
	        if (outstream == null)
	            throw new IllegalArgumentException("Output stream may not be null");
	        
	        /* Relay the source to the output stream */
	        try {
	        int bConnected = this.source.read(buffer);
	        while (bConnected != -1) {
	        	outstream.write(buffer, 0, bConnected);
	        	bConnected = this.source.read(buffer);
	        }
	        } finally {
	        	// The source is closed in finally, so it is released even when the client
	        	// disconnects mid-write.
	        	this.source.close();
	        }

	        // This is reached only after a full copy; an exception leaves isStreaming returning
	        // true.
	        this.streaming = false;
	    }
	    
	    /**
	     * The upstream Content-Length, or -1 (unknown) when none was sent.
	     */
	    public final void setContentLength(long cl) { this.contentLength = cl; }

	    @Override
	    public final long getContentLength() { return this.contentLength; }

	}
