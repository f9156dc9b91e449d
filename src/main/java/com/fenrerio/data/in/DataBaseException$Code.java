package com.fenrerio.data.in;

import org.jostraca.util.StandardException;

public class DataBaseException$Code extends StandardException.Code
{
  protected DataBaseException$Code( StandardException.Cat cat, String short_desc ) {
    super( cat, short_desc );
  }
}
