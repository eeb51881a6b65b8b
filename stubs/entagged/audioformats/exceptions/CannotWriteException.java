// Stand-in for entagged.audioformats.exceptions.CannotWriteException (entagged audioformats, not served): a file's tags can't be written.
package entagged.audioformats.exceptions;

public class CannotWriteException extends Exception {

	public CannotWriteException(String message, Throwable cause) {
		super(message, cause);
	}
}
