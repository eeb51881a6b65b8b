/*
 * Builds and upgrades a SQLite database by running SQL scripts taken from a ScriptSource. onCreate
 * runs <prefix>_create.sql, and onUpgrade chains <prefix>_upgrade_<from>_<to>.sql scripts until
 * the target version is reached. Each of these runs inside one transaction that commits only if
 * every script ran. runScript splits a script into single statements by dropping comments and
 * splitting on the text go;.
 */
package com.pelvazo.common.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvazo.common.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ScriptedDbHelper extends SQLiteOpenHelper {
  private final String name;
  protected final Context context;
  private ScriptSource scriptSource;
  /**
   * The base of every script name; the four-argument constructor uses the database name.
   */
  private final String scriptPrefix;
  
  public ScriptedDbHelper(Context context, String name, int version, ScriptSource scriptSource) {
    this(context, name, version, scriptSource, name);
  }
 
  public ScriptedDbHelper(Context context, String name, int version, ScriptSource scriptSource, 
		  String scriptPrefix) {
    super(context, name, null, version);
    
    this.name = name;
    this.context = context;
    this.scriptSource = scriptSource;
    this.scriptPrefix = scriptPrefix;
  }
  
  private boolean runScript(String scriptName, SQLiteDatabase db) {
    	String.format("Execute: [%1$s]", scriptName);
    if (db == null) {
      return false;
    }
    boolean result = false;
    try {
    	InputStream script = scriptSource.open(scriptName);
        String sql = StringUtils.readStream(script);
    	//parse statements: strip comments, then split on "go;"
        
        String[] statements;
        // Line comments are removed first, up to each line end; block comments are then removed
        // lazily, even across lines.
        String cleanedSql = sql.replaceAll("(?m)\\-\\-.*$", "");
        cleanedSql = cleanedSql.trim();
        cleanedSql = cleanedSql.replaceAll("/\\*(?:.|[\\n\\r])*?\\*/", "");
        int splitterLen = "go;".length();

        List<String> sep = new ArrayList<String>();
        int start = 0;
        int len = cleanedSql.length();
        while (len > start) {
          // The separator go; is matched exactly, in lower case, wherever it appears. For example,
          // "CREATE TABLE a(x);go;CREATE INDEX i ON a(x);" yields two statements, each keeping its
          // own semicolon.
          int end = cleanedSql.indexOf("go;", start);
          if (end < 0) {
            end = cleanedSql.length();
          }
          String statement = cleanedSql.substring(start, end);
          if (statement.length() > 0) {
            sep.add(statement.trim());
          }
          start = end + splitterLen;
        }
        
        statements = sep.toArray(new String[]{});
    	
      for (String statement : statements) {
        if (statement.length() > 0) {
          db.execSQL(statement);
        }
      }
      // Only I/O errors make this false; a failing statement throws SQLException out of the
      // method.
      result = true;
    } catch (FileNotFoundException e) {
    	String.format("unable to open script file: [%1$s]", scriptName);
    } catch (IOException e) {
    	String.format("IO error initialzing database from [%1$s]", scriptName);
    }
    return result;
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
	  String scriptName = String.format("%1$s_create.sql", scriptPrefix);
	  if (scriptSource.exists(scriptName)) {
		  db.beginTransaction();
		  try {
			  // Unless the run succeeds, the transaction rolls back, so no part of the script's
			  // schema is kept.
			  if (runScript(scriptName, db)) {
				  db.setTransactionSuccessful();
			  }
		  } finally {
			  db.endTransaction();
		  }
	  } else {
		  String.format("no create script found for database [%1$s]", this.name);
	  }
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  try {
		  db.beginTransaction();
		  do {
			  // Each step returns the version it reached, and the loop ends once that is
			  // newVersion. A failed step throws to the catch, so the transaction is not marked
			  // successful.
			  int lastVersion = upgradeStep(db, oldVersion, newVersion);
			  if (lastVersion == newVersion) {
				  break;
			  }
			  oldVersion = lastVersion;
		  } while (true);
		  db.setTransactionSuccessful();
	  } catch (Exception e) {
		  String.format("Can not upgrade database [%1$s] from v%2$d to v%3$d", this.name, oldVersion, newVersion);
	  } finally {
		  db.endTransaction();
	  }
  }
  
  /**
   * Tries a direct script from oldVersion to newVersion, then to ever lower targets. For example,
   * from 1 to 3 with only 1_2 and 2_3 present, it tries 1_3, then finds 1_2 and returns 2, and the
   * next step runs 2_3. It throws if no script starts at oldVersion or if a script fails.
   */
  private int upgradeStep(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
	    int result = oldVersion;
	    if (oldVersion < newVersion) {
	      String scriptName = String.format("%1$s_upgrade_%2$d_%3$d.sql", scriptPrefix, oldVersion, newVersion);
	      if (scriptSource.exists(scriptName)) {
	        if (runScript(scriptName, db)) {
	          result = newVersion;
	        } else {
	          throw new Exception(String.format("Failed to execute update script [%1$s]!", scriptName));
	        }
	      } else {
	        // no direct script: try to reach a lower version first
	        int tmpResult = upgradeStep(db, oldVersion, (newVersion - 1));
	        if (tmpResult > oldVersion) {
	          result = tmpResult;
	        } else {
	          throw new Exception(String.format("Can not find upgrade script from v%1$d to v%2$d", oldVersion, newVersion));
	        }
	      }
	    }
	    return result;
	  }
}
