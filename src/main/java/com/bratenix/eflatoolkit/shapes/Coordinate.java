/*
 * Immutable holder for a line's two end points: the constructor fixes x1, y1, x2 and y2 once, and
 * the getters only read them back, so a holder never changes after it is built.
 */
package com.bratenix.eflatoolkit.shapes;

/**
 * The two end points of a line, in pixels.
 */
public class Coordinate
{
    private final float mX1;
    private final float mY1;
    private final float mX2;
    private final float mY2;

    public Coordinate(float x1, float y1, float x2, float y2)
    {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    public float getX1()
    {
        return mX1;
    }

    public float getY1()
    {
        return mY1;
    }

    public float getX2()
    {
        return mX2;
    }

    public float getY2()
    {
        return mY2;
    }
}
