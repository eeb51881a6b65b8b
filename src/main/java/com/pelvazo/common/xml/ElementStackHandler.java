package com.pelvazo.common.xml;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ElementStackHandler provides a basic implementation of startElement & endElement that also maintains
 * a stack of elements that have been started, but not yet ended.
 */
public class ElementStackHandler extends DefaultHandler {

  /**
   * Holds the names of open elements; an unbalanced endElement makes pop() throw
   * EmptyStackException.
   */
  private final Stack<String> elementStack = new Stack<String>();

  @Override
  public void endElement(String str1, String str2, String str3) throws SAXException {
    elementStack.pop();
    super.endElement(str1, str2, str3);
  }

  @Override
  public void startElement(String str1, String str2, String str3, Attributes attrs) throws SAXException {
    // str2 is the SAX local name, which stays empty unless the parser processes namespaces.
    elementStack.push(str2);
    super.startElement(str1, str2, str3, attrs);
  }

}
