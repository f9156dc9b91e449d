package com.fenrerio.xmlman.in;

import org.jostraca.util.StandardException;

/**
 * Base of the exceptions of this library: holds the error codes.
 * Each code's description is the key of its user message.
 */
public class XmlManagerBaseException extends StandardException
{
  public static final XmlManagerBaseException$Code CODE_bad_encoding = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"bad_encoding");
  public static final XmlManagerBaseException$Code CODE_bad_func_prefix = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"bad_func_prefix");
  public static final XmlManagerBaseException$Code CODE_bad_record = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"bad_record");
  public static final XmlManagerBaseException$Code CODE_bad_record_outpath = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"bad_record_outpath");
  public static final XmlManagerBaseException$Code CODE_badrecordlistener_exception = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"badrecordlistener_exception");
  public static final XmlManagerBaseException$Code CODE_baos_close = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"baos_close");
  public static final XmlManagerBaseException$Code CODE_cce_getdata = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"cce_getdata");
  public static final XmlManagerBaseException$Code CODE_close_exception = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"close_exception");
  public static final XmlManagerBaseException$Code CODE_file_cant_write = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"file_cant_write");
  public static final XmlManagerBaseException$Code CODE_filter_expr = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"filter_expr");
  public static final XmlManagerBaseException$Code CODE_folder_denied = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"folder_denied");
  public static final XmlManagerBaseException$Code CODE_internal_exception = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"internal_exception");
  public static final XmlManagerBaseException$Code CODE_make_context = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"make_context");
  public static final XmlManagerBaseException$Code CODE_new_saxpf = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"new_saxpf");
  public static final XmlManagerBaseException$Code CODE_new_xmlwrtr = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"new_xmlwrtr");
  public static final XmlManagerBaseException$Code CODE_no_fieldnames = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"no_fieldnames");
  public static final XmlManagerBaseException$Code CODE_no_reclis = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"no_reclis");
  public static final XmlManagerBaseException$Code CODE_no_recordspec = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"no_recordspec");
  public static final XmlManagerBaseException$Code CODE_recordprovider_exception = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"recordprovider_exception");
  public static final XmlManagerBaseException$Code CODE_rs_null = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"rs_null");
  public static final XmlManagerBaseException$Code CODE_run_badmethod = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"run_badmethod");
  public static final XmlManagerBaseException$Code CODE_runonpath = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"runonpath");
  public static final XmlManagerBaseException$Code CODE_stats_method = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"stats_method");
  public static final XmlManagerBaseException$Code CODE_target_start = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_system,"target_start");
  public static final XmlManagerBaseException$Code CODE_unknown_column = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"unknown_column");
  public static final XmlManagerBaseException$Code CODE_unknown_dc_expr = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"unknown_dc_expr");
  public static final XmlManagerBaseException$Code CODE_unknown_func = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"unknown_func");
  public static final XmlManagerBaseException$Code CODE_unsup_axis = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"unsup_axis");
  public static final XmlManagerBaseException$Code CODE_unsup_func = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"unsup_func");
  public static final XmlManagerBaseException$Code CODE_xpath_err = new XmlManagerBaseException$Code(XmlManagerBaseException$Code.CAT_user,"xpath_err");


  public XmlManagerBaseException() {
    super();
  }

  public XmlManagerBaseException(XmlManagerBaseException$Code code) {
    super(code);
  }

  public XmlManagerBaseException(XmlManagerBaseException$Code code, Object obj) {
    super(code,obj);
  }

  public XmlManagerBaseException(XmlManagerBaseException$Code code, String userMessage) {
    super(code,userMessage);
  }

  public XmlManagerBaseException(XmlManagerBaseException$Code code, String[] arr) {
    super(code,arr);
  }

  public XmlManagerBaseException(XmlManagerBaseException$Code code, Throwable throwable) {
    super(code,throwable);
  }

  public XmlManagerBaseException(XmlManagerBaseException$Code code, Object obj, Throwable throwable) {
    super(code,obj,throwable);
  }

  public XmlManagerBaseException(XmlManagerBaseException$Code code, String[] arr, Throwable throwable) {
    super(code,arr,throwable);
  }

}
