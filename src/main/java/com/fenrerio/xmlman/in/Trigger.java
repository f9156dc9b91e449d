/*
 * Callback for a matched target path, with separate start-point and end-point methods, each also
 * given the document context and a subCnvsn flag.
 */
package com.fenrerio.xmlman.in;

/**
 * Trigger when path is hit.
 *
 * @package com.fenrerio.xmlman.in
 */
public interface Trigger {

  public void execute( TargetPath path, StartPoint stpnt, DocContext context, boolean subCnvsn );

  public void execute( TargetPath path, EndPoint   enpnt, DocContext context, boolean subCnvsn );

	public void setTargetPath( TargetPath targetPath );
	public TargetPath getTargetPath();

}
