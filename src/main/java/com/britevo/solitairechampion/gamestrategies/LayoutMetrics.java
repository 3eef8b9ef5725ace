/*
 * Fluent calculator that turns a column count, gap, screen size and scale into column width,
 * column gap and spacing. Set every input, then call compute() and read the public fields.
 */
package com.britevo.solitairechampion.gamestrategies;

public final class LayoutMetrics {
    private int columns;
    private int gap;
    private int width;
    private int height;
    private double scale;
    public int columnGap;
    public int columnWidth;
    public int spacing;

    private LayoutMetrics() {
    }

    public static LayoutMetrics create() {
        return new LayoutMetrics();
    }

    public final LayoutMetrics setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public final LayoutMetrics setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public final LayoutMetrics setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public final LayoutMetrics setScale(double scale) {
        this.scale = scale;
        return this;
    }

    public final LayoutMetrics compute() {
        // For 7 columns the divisor is 7*20+8 = 148; a width of 480 gives columnGap 3.
        columnGap = width / (columns * 10 * 2 + columns + 1);
        // With width 480 and columnGap 3, colSpare is 480 - 24 = 456 and columnWidth is 65.
        int colSpare = width - (columns + 1) * columnGap;
        columnWidth = colSpare / columns;

        // The height caps the width. With gap 15, scale 1.0 and height 800, pileHeight is 1.9 + 14
        // * 0.2 = 4.7 and the limit is 170, so a column width of 65 stays.
        double pileHeight = 1.9 + (gap - 1) * (0.2 / scale);
        int rowLimit = (int)((float) height / pileHeight / scale);
        columnWidth = Math.min(columnWidth, rowLimit);

        // Spacing is a tenth of the final width, with a floor of 3. For example, width 65 gives 6
        // and width 25 gives 2, which is raised to 3.
        spacing = columnWidth / 10;
        if (spacing < 3) {
            spacing = 3;
        }
        return this;
    }
}
