/*
 * Finds and opens named scripts for ScriptedDbHelper to run.
 */
package com.pelvazo.common.cache;

import java.io.IOException;
import java.io.InputStream;

public abstract interface ScriptSource {
  abstract boolean exists(String scriptName);
  
  abstract InputStream open(String scriptName) throws IOException;
}
