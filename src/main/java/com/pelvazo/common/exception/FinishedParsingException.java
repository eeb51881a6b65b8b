/*
 * Unchecked exception with no message or cause; it needs no throws clause.
 */
package com.pelvazo.common.exception;

public class FinishedParsingException extends RuntimeException
{

  private static final long serialVersionUID = 7634156554838915709L;


}
