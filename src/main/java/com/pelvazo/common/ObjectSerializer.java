package com.pelvazo.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public final class ObjectSerializer<T extends Externalizable> {

	/**
	 * Written in place of a null string, so a non-null string equal to this marker also reads back
	 * as null.
	 */
	private final static String IS_NULL_THEN_READ_CHR4_ALL_NOTATION = "x+4@@~~";

	
	//
	//	Serialization
	//

	public final T deserialize( byte [] bytes ) throws IOException, ClassNotFoundException
	{
		
		// make a stream to the input bytes and an object stream to read from it
		ByteArrayInputStream bais = new ByteArrayInputStream( bytes );
		// The constructor reads the stream header at once and throws IOException if the bytes do
		// not begin with one.
		ObjectInputStream ois = new ObjectInputStream( bais );
		
		// return the read object
		return (T)(ois.readObject());
		
	}

	
	public final byte[] serialize( T object ) throws IOException {
	
		// make an in-memory stream
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream( bos );
	
		// write the object to the stream
		oos.writeObject( object );
		// Closing pushes the object stream's buffered block data into bos; calling toByteArray
		// before this could return incomplete bytes.
		oos.flush();
		oos.close();
		
		// return the serialized bytes
		return bos.toByteArray();
		
	}
		
	
	/**
	 * Pair with readNullableUTF; plain readUTF returns the marker text instead of null.
	 */
	public static void writeNullableUTF(ObjectOutput output, String str) throws IOException {
	
		// a null string is written as a marker value
		String useees = (str == null) ? IS_NULL_THEN_READ_CHR4_ALL_NOTATION : str;
		output.writeUTF(useees);

	}
	
	public static String readNullableUTF(ObjectInput input) throws IOException {
		
		String str = input.readUTF();
		
		// the marker value stands for a null string
		if( str.equals( IS_NULL_THEN_READ_CHR4_ALL_NOTATION ))
		{
			return null;
		}
	
		return str;
	
	}

	
}
