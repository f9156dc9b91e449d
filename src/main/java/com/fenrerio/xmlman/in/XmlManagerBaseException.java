/*
 * Declares the error codes used across the package as constants of a nested Code type. Each code
 * is in either the user or the system category, and every constructor passes its arguments
 * unchanged to StandardException. Only code in this package, or subclasses of Code, can create new
 * codes, because the Code constructor is protected.
 */
package com.fenrerio.xmlman.in;

import org.jostraca.util.StandardException;

/**
 * Base of the exceptions of this library: holds the error codes.
 * Each code's description is the key of its user message.
 */
public class XmlManagerBaseException extends StandardException
{
  /**
   * Codes identifying errors.
   */
  public static class Code extends StandardException.Code {
    /**
     * Category and text are handed straight to StandardException.Code, which holds them.
     */
    protected Code( StandardException.Cat cat, String txt ) {
        super( cat, txt );
    }
  }

  /**
   * CAT_user marks errors caused by input, spec or setup. CAT_system marks failures inside the
   * library or its environment, such as internal_exception or run_badmethod.
   */
  public static final Code CODE_bad_encoding = new Code(Code.CAT_user,"bad_encoding");
  public static final Code CODE_bad_func_prefix = new Code(Code.CAT_user,"bad_func_prefix");
  public static final Code CODE_bad_record = new Code(Code.CAT_user,"bad_record");
  public static final Code CODE_bad_record_outpath = new Code(Code.CAT_user,"bad_record_outpath");
  public static final Code CODE_badrecordlistener_exception = new Code(Code.CAT_user,"badrecordlistener_exception");
  public static final Code CODE_baos_close = new Code(Code.CAT_system,"baos_close");
  public static final Code CODE_cce_getdata = new Code(Code.CAT_system,"cce_getdata");
  public static final Code CODE_close_exception = new Code(Code.CAT_user,"close_exception");
  public static final Code CODE_file_cant_write = new Code(Code.CAT_user,"file_cant_write");
  public static final Code CODE_filter_expr = new Code(Code.CAT_user,"filter_expr");
  public static final Code CODE_folder_denied = new Code(Code.CAT_user,"folder_denied");
  public static final Code CODE_internal_exception = new Code(Code.CAT_system,"internal_exception");
  public static final Code CODE_make_context = new Code(Code.CAT_system,"make_context");
  public static final Code CODE_new_saxpf = new Code(Code.CAT_system,"new_saxpf");
  public static final Code CODE_new_xmlwrtr = new Code(Code.CAT_system,"new_xmlwrtr");
  public static final Code CODE_no_fieldnames = new Code(Code.CAT_user,"no_fieldnames");
  public static final Code CODE_no_reclis = new Code(Code.CAT_user,"no_reclis");
  public static final Code CODE_no_recordspec = new Code(Code.CAT_user,"no_recordspec");
  public static final Code CODE_recordprovider_exception = new Code(Code.CAT_user,"recordprovider_exception");
  public static final Code CODE_rs_null = new Code(Code.CAT_user,"rs_null");
  public static final Code CODE_run_badmethod = new Code(Code.CAT_system,"run_badmethod");
  public static final Code CODE_runonpath = new Code(Code.CAT_user,"runonpath");
  public static final Code CODE_stats_method = new Code(Code.CAT_system,"stats_method");
  public static final Code CODE_target_start = new Code(Code.CAT_system,"target_start");
  public static final Code CODE_unknown_column = new Code(Code.CAT_user,"unknown_column");
  public static final Code CODE_unknown_dc_expr = new Code(Code.CAT_user,"unknown_dc_expr");
  public static final Code CODE_unknown_func = new Code(Code.CAT_user,"unknown_func");
  public static final Code CODE_unsup_axis = new Code(Code.CAT_user,"unsup_axis");
  public static final Code CODE_unsup_func = new Code(Code.CAT_user,"unsup_func");
  public static final Code CODE_xpath_err = new Code(Code.CAT_user,"xpath_err");


  /**
   * Each overload pairs a code with message data (an object, a user message or an array of
   * strings), a cause, or both, matching StandardException's own constructors.
   */
  public XmlManagerBaseException() {
    super();
  }

  public XmlManagerBaseException(Code code) {
    super(code);
  }

  public XmlManagerBaseException(Code code, Object obj) {
    super(code,obj);
  }

  public XmlManagerBaseException(Code code, String userMessage) {
    super(code,userMessage);
  }

  /**
   * The array forms take the strings for the code's message, in the order that message expects
   * them.
   */
  public XmlManagerBaseException(Code code, String[] arr) {
    super(code,arr);
  }

  public XmlManagerBaseException(Code code, Throwable throwable) {
    super(code,throwable);
  }

  public XmlManagerBaseException(Code code, Object obj, Throwable throwable) {
    super(code,obj,throwable);
  }

  public XmlManagerBaseException(Code code, String[] arr, Throwable throwable) {
    super(code,arr,throwable);
  }

}
