/*
 * Looks up SQL scripts as raw Android resources of the app's own package; a script exists exactly
 * when a raw resource with its base name exists.
 */
package com.pelvazo.common.cache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceScriptSource implements ScriptSource {
  private Context context;
  
  public ResourceScriptSource(Context context) {
    this.context = context;
  }
  
  @Override
  public final boolean exists(String script) {
    return resourceId(script) != 0;
  }
  
  @Override
  public final InputStream open(String script) throws IOException {
    int resourceId = resourceId(script);
    return resourceId == 0 ? null : this.context.getResources().openRawResource(resourceId);
  }
  
  /**
   * Cuts the name at its first dot, so "cache_create.sql" maps to the raw resource cache_create.
   * getIdentifier returns 0 when there is no such resource, and open then returns null.
   */
  private int resourceId(String script) {
    int dotIndex = script.indexOf('.');
    return this.context.getResources().getIdentifier(
    		dotIndex != -1 ? script.substring(0, dotIndex) : script, 
    	   "raw", this.context.getPackageName());
  }
}
