/*
 * Turns one Serializable value into bytes with Java object serialization and rebuilds it from
 * them; the class keeps no state between calls.
 */
package com.pelvazo.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into bytes (for a database blob) and back.
 */
public class Serializer<T extends Serializable> {

	public final byte[] serialize(T object) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(object);
		// Closing flushes the buffered data into bos, so toByteArray returns the whole stream.
		oos.close();
		return bos.toByteArray();
	}

	/**
	 * The cast to T is unchecked, so bytes of another class fail only where the caller uses the
	 * result.
	 */
	@SuppressWarnings("unchecked")
	public final T deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return (T) ois.readObject();
		} finally {
			ois.close();
		}
	}
}
