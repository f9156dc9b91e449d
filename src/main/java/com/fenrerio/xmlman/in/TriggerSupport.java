/*
 * Implements Trigger by sending each start-point execute call to processStart and each end-point
 * call to processEnd, passing every argument through unchanged. It keeps the target path in a
 * protected field that subclasses can read.
 */
package com.fenrerio.xmlman.in;

/**
 * Base trigger that delegates execution to start and end handlers.
 *
 * @package com.fenrerio.xmlman.in
 */
public abstract class TriggerSupport implements Trigger {

  protected abstract void processStart( TargetPath path, StartPoint stpnt, DocContext context, boolean subCnvsn ); 
  protected abstract void processEnd( TargetPath path, EndPoint enpnt, DocContext context, boolean subCnvsn ); 

  public void execute( TargetPath path, StartPoint stpnt, DocContext context, boolean subCnvsn ) {
    processStart( path, stpnt, context, subCnvsn );
  }

  public void execute( TargetPath path, EndPoint enpnt, DocContext context, boolean subCnvsn ) {
    processEnd( path, enpnt, context, subCnvsn );
  }

	public void setTargetPath( TargetPath targetPath ) { this.targetPath = targetPath; }
	public TargetPath getTargetPath() { return targetPath; }


	/**
	 * Null until setTargetPath is called.
	 */
	protected TargetPath targetPath;

}
