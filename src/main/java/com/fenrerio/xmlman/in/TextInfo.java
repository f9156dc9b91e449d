/*
 * Describes how text is gathered for a path part: a type code from the four constants and, for the
 * child-predicate type, a condition. The condition constructor always sets CHILD_PRED, while the
 * int constructor leaves the condition null.
 */
package com.fenrerio.xmlman.in;

public class TextInfo
{

    public static final int CONCAT_DESCEND = 1;

    public static final int CONCAT_CHILD   = 2;

    public static final int CHILD_PRED     = 3;

    public static final int AS_XML         = 4;

    private int       type;

    private Condition condition;


    public int getType()
    {
        return type;
    }


    public Condition getCondition()
    {
        return condition;
    }


    /**
     * Prints '#' and the type code, followed by the condition when one is set.
     */
    public String toString()
    {
        return new StringBuffer( "#" ).append( type ).append(
            condition != null ? new StringBuffer().append( condition
                  ).toString() : "" ).toString();
    }


    public TextInfo( int type )
    {
        this.type = type;
    }


    public TextInfo( Condition condition )
    {
        this.type = CHILD_PRED;
        this.condition = condition;
    }

}
