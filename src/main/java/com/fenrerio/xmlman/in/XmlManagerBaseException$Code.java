package com.fenrerio.xmlman.in;

import org.jostraca.util.StandardException;

/**
 * Codes identifying errors.
 */
public class XmlManagerBaseException$Code extends StandardException.Code {
    protected XmlManagerBaseException$Code( StandardException.Cat cat, String txt ) {
        super( cat, txt );
    }
}
