// Stand-in for entagged.audioformats.exceptions.CannotReadException (entagged audioformats, not served): a file's tags can't be read.
package entagged.audioformats.exceptions;

public class CannotReadException extends Exception {

	public CannotReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
