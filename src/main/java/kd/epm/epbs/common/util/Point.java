/*
 * Immutable grid point whose toString gives "(x,y)", for example (2,5) for column 2, row 5.
 */
package kd.epm.epbs.common.util;

/**
 * 表格坐标点，x 为列坐标，y 为行坐标，均从 0 开始
 */
public class Point {

    public final int x;

    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
