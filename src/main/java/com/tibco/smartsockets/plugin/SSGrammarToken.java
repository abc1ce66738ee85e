/*
 * Holds one token from SSGrammar.parseGrammar, whose flags set the schema's occurrence limits: an
 * "_array" word repeats the value element, and a word after "{" repeats the whole field.
 */
package com.tibco.smartsockets.plugin;

public class SSGrammarToken { 

  String _token=null;
  boolean _repeatingValue=false;
  boolean _repeatingField=false;

  SSGrammarToken(String tok, boolean repValue, boolean repField) {
      
    _token = tok;
    _repeatingValue = repValue;
    _repeatingField = repField;
    
  }

  public String getToken() {

    return _token;
  }
  
  public boolean repeatingValue() {

    return _repeatingValue;
  }

  public boolean repeatingField() {

    return _repeatingField;
  }

}
