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
  public void endElement(String uri, String localName, String qName) throws SAXException {
    elementStack.pop();
    super.endElement(uri, localName, qName);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    // The local name stays empty unless the parser processes namespaces.
    elementStack.push(localName);
    super.startElement(uri, localName, qName, attrs);
  }

}
