/*
 * Tests BeanSpec, which sets and reads a bean's properties by name as strings. Each property type
 * round-trips through its text. A bad number either falls back to a default or raises a
 * DataException. A caller's converter map and delimiter and escape characters replace the
 * defaults, and equal delimiter and escape characters are refused.
 */
package com.fenrerio.data;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

import com.fenrerio.data.sc.IntegerStringConverter;

public class BeanSpecTest {

  /**
   * Bean has one property for each type under test: primitives, their boxed forms, arrays of both
   * kinds, and strings, each with a setter and getter that only store and return the field.
   */
  public static class Bean {
    private String  name;
    private int     count;
    private Integer boxed;
    private long    big;
    private Short   little;
    private float   ratio;
    private Double  price;
    private int[]   ints;
    private Long[]  longs;
    private short[] shorts;
    private float[] floats;
    private String[] words;

    public void setName( String v ) { name = v; }
    public String getName() { return name; }
    public void setCount( int v ) { count = v; }
    public int getCount() { return count; }
    public void setBoxed( Integer v ) { boxed = v; }
    public Integer getBoxed() { return boxed; }
    public void setBig( long v ) { big = v; }
    public long getBig() { return big; }
    public void setLittle( Short v ) { little = v; }
    public Short getLittle() { return little; }
    public void setRatio( float v ) { ratio = v; }
    public float getRatio() { return ratio; }
    public void setPrice( Double v ) { price = v; }
    public Double getPrice() { return price; }
    public void setInts( int[] v ) { ints = v; }
    public int[] getInts() { return ints; }
    public void setLongs( Long[] v ) { longs = v; }
    public Long[] getLongs() { return longs; }
    public void setShorts( short[] v ) { shorts = v; }
    public short[] getShorts() { return shorts; }
    public void setFloats( float[] v ) { floats = v; }
    public float[] getFloats() { return floats; }
    public void setWords( String[] v ) { words = v; }
    public String[] getWords() { return words; }
  }

  /**
   * Pairs of property name and text. Arrays put ':' between items. In Words the Java text is
   * x\:y:z\\w, so a backslash escapes a colon and a backslash, giving the items x:y and z\w.
   */
  private static final String[][] VALUES = {
    { "Name", "a<b" }, { "Count", "42" }, { "Boxed", "-7" }, { "Big", "9000000000" },
    { "Little", "12" }, { "Ratio", "1.5" }, { "Price", "2.25" }, { "Ints", "1:2:3" },
    { "Longs", "4:5" }, { "Shorts", "6" }, { "Floats", "0.5:1.0" }, { "Words", "x\\:y:z\\\\w" }
  };

  @Test
  public void setsAndGetsEachTypeAsStrings() {
    BeanSpec spec = new BeanSpec( Bean.class );
    Bean bean = new Bean();
    for( int i = 0; i < VALUES.length; i++ ) {
      spec.setStringValue( bean, VALUES[i][0], VALUES[i][1], false );
    }
    assertEquals( 42, bean.getCount() );
    assertEquals( 9000000000L, bean.getBig() );
    assertArrayEquals( new int[] { 1, 2, 3 }, bean.getInts() );
    assertArrayEquals( new String[] { "x:y", "z\\w" }, bean.getWords() );
    for( int i = 0; i < VALUES.length; i++ ) {
      // Each property's text must come back unchanged, so the array forms and the escapes in Words
      // are written the same way they were read.
      assertEquals( VALUES[i][0], VALUES[i][1], spec.getStringValue( bean, VALUES[i][0], false ) );
    }
    // A property left null reads as an empty string, with either value of the last argument.
    assertEquals( "", spec.getStringValue( new Bean(), "Name", false ) );
    assertEquals( "", spec.getStringValue( new Bean(), "Boxed", true ) );
  }

  @Test
  public void badNumberGivesDefaultOrThrows() {
    BeanSpec spec = new BeanSpec( Bean.class );
    Bean bean = new Bean();
    // With the last argument true, text that is not a number sets the type's default: 12x gives 0,
    // and in 1:zz only the bad item becomes 0.
    spec.setStringValue( bean, "Count", "12x", true );
    assertEquals( 0, bean.getCount() );
    spec.setStringValue( bean, "Ints", "1:zz", true );
    assertArrayEquals( new int[] { 1, 0 }, bean.getInts() );
    try {
      // With false, the same kind of bad text throws a DataException with code CODE_sc_object.
      spec.setStringValue( bean, "Price", "cheap", false );
      fail();
    }
    catch( DataException de ) {
      assertSame( DataException.CODE_sc_object, de.getCode() );
      assertNotNull( de.getUserMessage() );
      assertTrue( de.toString().length() > 0 );
    }
  }

  @Test
  public void callersConverterAndDelimitersApply() {
    HashMap map = new HashMap();
    map.put( "Count", new IntegerStringConverter( 99 ) );
    // The map puts a converter whose default is 99 on Count, so bad text gives 99. Here ','
    // separates items and '/' escapes, so a/,b,c splits into a,b and c and writes back as given.
    BeanSpec spec = new BeanSpec( Bean.class, map, ',', '/' );
    Bean bean = new Bean();
    spec.setStringValue( bean, "Count", "bad", true );
    assertEquals( 99, bean.getCount() );
    spec.setStringValue( bean, "Words", "a/,b,c", false );
    assertArrayEquals( new String[] { "a,b", "c" }, bean.getWords() );
    assertEquals( "a/,b,c", spec.getStringValue( bean, "Words", false ) );
  }

  @Test
  public void sameDelimiterAndEscapeIsRefused() {
    try {
      // A delimiter equal to the escape character is refused in the constructor with code
      // CODE_badequal.
      new BeanSpec( Bean.class, ';', ';' );
      fail();
    }
    catch( DataException de ) {
      assertSame( DataException.CODE_badequal, de.getCode() );
    }
  }
}
