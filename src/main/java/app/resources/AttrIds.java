/*
 * Three public static int fields; not final, so any code may reassign them.
 */
package app.resources;

public abstract class AttrIds {
    public static int attrFirst = 2130968625;
    public static int attrSecond = 2130969166;
    public static int attrThird = 2130969387;
}
