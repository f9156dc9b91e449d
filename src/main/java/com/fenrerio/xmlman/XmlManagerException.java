/*
 * Each constructor passes a code and optional details (an object, a message, string arguments, a
 * cause) on to XmlManagerBaseException. Text for users comes from a formatter that is made on
 * first use.
 */
package com.fenrerio.xmlman;

import com.fenrerio.xmlman.in.XmlManagerBaseException;

import org.jostraca.util.UserMessageFormatter;

/**
 * Unchecked exception thrown by the XML records library.
 * The code names the error; <code>getUserMessage()</code> gives a readable message.
 */
public class XmlManagerException extends XmlManagerBaseException {

    /**
     * Shared by all instances and built lazily from getPackage() of the first exception that asks
     * for it. The check is not synchronized, so two threads may each build one, and the last one
     * assigned is kept.
     */
    private static UserMessageFormatter userMessageFormatter = null;

    /**
     * Returns the formatted message, so printing or logging the exception shows that text in place
     * of the usual class-name form.
     */
    public String toString() {
        return getUserMessage();
    }

    public String getUserMessage() {
        return getUserMessageFormatter().format(this);
    }

    public UserMessageFormatter getUserMessageFormatter() {
        if (null == userMessageFormatter) {
            userMessageFormatter = new UserMessageFormatter(getPackage());
        }
        return userMessageFormatter;
    }



    /* ====================================================================
     * Constructors                 ***/
    public XmlManagerException() {
        super();
    }

    public XmlManagerException(XmlManagerBaseException.Code code) {
        super(code);
    }

    public XmlManagerException(XmlManagerBaseException.Code code, Object obj) {
        super(code,obj);
    }

    public XmlManagerException(XmlManagerBaseException.Code code, String userMessage) {
        super(code,userMessage);
    }

    public XmlManagerException(XmlManagerBaseException.Code code, String[] arr) {
        super(code,arr);
    }

    public XmlManagerException(XmlManagerBaseException.Code code, Throwable throwable) {
        super(code,throwable);
    }

    public XmlManagerException(XmlManagerBaseException.Code code, Object obj,
                             Throwable throwable) {
        super(code,obj,throwable);
    }

    public XmlManagerException(XmlManagerBaseException.Code code, String[] arr,
                             Throwable throwable) {
        super(code,arr,throwable);
    }

}
