/*
 * Runs a loopback HTTP relay for a SHOUTcast stream. The constructor binds an ephemeral port and
 * starts a daemon thread that accepts connections. Each accepted socket replaces the previous one
 * under the object's lock and gets its own relay thread. That thread parses the request, opens the
 * stream, and copies the audio while cutting out metadata blocks and reporting titles. stop() sets
 * the shared volatile flag and closes both sockets, which ends the accept loop and the running
 * relay.
 */
package com.pelvazo.common.shoutcast.task;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Local HTTP server on 127.0.0.1 that relays a SHOUTcast stream to the media player. A request
 * for /url=<encoded stream URL> opens the stream with ICY metadata on, passes the audio on with the
 * metadata blocks taken out, and tells the listener each StreamTitle.
 */
public final class IcyProxyServer {

	final IcyMetadataListener listener;
	private ServerSocket serverSocket;
	private volatile boolean stopped = false;
	private Socket client;

	/** Starts listening on a free port; a server that could not start has port 0. */
	public IcyProxyServer(IcyMetadataListener listener) {
		this.listener = listener;
		try {
			// Port 0 lets the system pick a free port, so callers must read it back with getPort
			// before building the player's URL.
			serverSocket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
			Thread acceptThread = new Thread("IcyProxyServer") {
				@Override
				public void run() {
					acceptLoop();
				}
			};
			acceptThread.setDaemon(true);
			acceptThread.start();
		} catch (IOException e) {
			serverSocket = null;
		}
	}

	public final int getPort() {
		return serverSocket != null ? serverSocket.getLocalPort() : 0;
	}

	public final void stop() {
		stopped = true;
		// Closing the server socket makes a blocked accept throw, which is how the accept loop
		// ends; setting the flag alone would not wake it.
		closeQuietly(serverSocket);
		synchronized (this) {
			closeQuietly(client);
		}
	}

	final void acceptLoop() {
		while (!stopped) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				break;
			}
			synchronized (this) {
				// one player at a time: a new request replaces the old one
				closeQuietly(client);
				client = socket;
			}
			Thread relay = new Thread("IcyProxyServer relay") {
				@Override
				public void run() {
					relay(socket);
				}
			};
			relay.setDaemon(true);
			relay.start();
		}
	}

	final void relay(Socket socket) {
		HttpURLConnection conn = null;
		try {
			InputStream request = socket.getInputStream();
			String line = readLine(request);
			// skip the request headers
			while (readLine(request).length() > 0) {
			}
			String[] parts = line != null ? line.split(" ") : new String[0];
			if (parts.length < 2 || !parts[1].startsWith("/url=")) {
				writeStatus(socket.getOutputStream(), "404 Not Found");
				return;
			}
			URL url = new URL(URLDecoder.decode(parts[1].substring(5), "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			// Asks the server to interleave ICY metadata. icy-metaint then gives the number of
			// audio bytes between blocks. A missing header leaves 0, which turns the loop below
			// into a plain copy.
			conn.setRequestProperty("Icy-MetaData", "1");
			InputStream in = conn.getInputStream();
			int metaInt = conn.getHeaderFieldInt("icy-metaint", 0);

			OutputStream out = socket.getOutputStream();
			String type = conn.getContentType();
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + (type != null ? type : "audio/mpeg") + "\r\n\r\n").getBytes("ISO-8859-1"));

			byte[] buffer = new byte[4096];
			int untilMeta = metaInt;
			while (!stopped) {
				// Capping each read at the bytes left before the next block keeps metadata out of
				// the audio. With metaInt 16000 the reads are 4096, 4096, 4096 and 3712, so
				// untilMeta reaches exactly 0.
				int want = metaInt > 0 ? Math.min(buffer.length, untilMeta) : buffer.length;
				int n = in.read(buffer, 0, want);
				if (n < 0) break;
				out.write(buffer, 0, n);
				if (metaInt > 0) {
					untilMeta -= n;
					if (untilMeta == 0) {
						readMetadata(in);
						untilMeta = metaInt;
					}
				}
			}
			out.flush();
		} catch (IOException e) {
			// Errors caused by stop() or by a newer request closing this socket are not reported
			// to the listener.
			if (!stopped && !socket.isClosed()) listener.onError();
		} finally {
			if (conn != null) conn.disconnect();
			closeQuietly(socket);
		}
	}

	/** A metadata block: one length byte (times 16), then text such as StreamTitle='A - B';. */
	private void readMetadata(InputStream in) throws IOException {
		int length = in.read();
		if (length < 0) throw new IOException("end of stream");
		// The length byte counts 16-byte units, so 2 means 32 bytes; 0 means the block carries no
		// text and the title is unchanged.
		length *= 16;
		if (length == 0) return;
		byte[] meta = new byte[length];
		int read = 0;
		while (read < length) {
			int n = in.read(meta, read, length - read);
			if (n < 0) throw new IOException("end of stream");
			read += n;
		}
		String text = new String(meta, "UTF-8").trim();
		int start = text.indexOf("StreamTitle='");
		if (start >= 0) {
			start += "StreamTitle='".length();
			int end = text.indexOf("';", start);
			// For "StreamTitle='A - B';" the title is "A - B". Without a closing "';" the last
			// quote is used; if that is the opening quote, end falls before start and nothing is
			// reported.
			if (end < 0) end = text.lastIndexOf('\'');
			if (end >= start) listener.onStreamTitle(text.substring(start, end));
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') sb.append((char) c);
		}
		return sb.toString();
	}

	private static void writeStatus(OutputStream out, String status) throws IOException {
		out.write(("HTTP/1.0 " + status + "\r\n\r\n").getBytes("ISO-8859-1"));
		out.flush();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
