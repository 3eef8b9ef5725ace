/*
 * Chooses card size, picture type and spacing for a seven-column board from the screen size and
 * density, and hands them to LayoutBuilder in buildLayout(). The constructor picks a fixed large
 * layout, a fixed extra-small one, or a size computed by LayoutMetrics. Every path ends in
 * configure(), which places the stock and waste areas and sets the overlap steps for the
 * orientation. Pile spacing and the two areas are read through getters, separately from the built
 * Layout.
 */
package com.britevo.solitairechampion.gamestrategies;

import com.britevo.solitairechampion.gameengine.Layout;
import com.britevo.solitairechampion.gameengine.LayoutBuilder;
import com.britevo.solitairechampion.graphics.CardPictures;
import com.britevo.solitairechampion.graphics.Point;

public class CardLayoutStrategy {
    private int cardSize;
    private CardPictures.CardsType cardsType;
    private CardPictures.CardsStyle cardsStyle;
    private int pileSpacing;
    private Point stockArea;
    private Point wasteArea;
    private int stepLarge;
    private int stepMedium;
    private int stepSmall;
    private int stepTight;
    private int gapDown;
    private int gapUp;
    private int fanCount;

    private int columnCount = 7;
    private int gapSize = 15;
    private boolean narrow;

    public CardLayoutStrategy(CardPictures.CardsStyle style, int screenWidth, int screenHeight, double density) {
        boolean landscape = screenWidth > screenHeight;

        narrow = true;
        CardPictures.CardsType cardsKind = CardPictures.CardsType.SCALABLE;
        // Above density 7, a screen of at least 800x1000, or failing that at least 1280x500,
        // switches to LARGE pictures. Only screens within 800x1280 or 1280x800 get the fixed
        // size-100 layout. Larger ones fall through to the computed layout and keep LARGE
        // pictures. For example, 1280x800 fails the first test, passes the second and gets gap 20
        // and span 10.
        if (density > 7.0) {
            if (screenWidth >= 800 && screenHeight >= 1000) {
                cardsKind = CardPictures.CardsType.LARGE;
                if (screenWidth <= 800 && screenHeight <= 1280) {
                    // The portrait layout uses column gap 10 and span 20. The landscape one below
                    // swaps them.
                    configure(screenWidth, 100, cardsKind, style, 10, 20, landscape);
                    return;
                }
            } else if (screenWidth >= 1280 && screenHeight >= 500) {
                cardsKind = CardPictures.CardsType.LARGE;
                if (screenWidth <= 1280 && screenHeight <= 800) {
                    configure(screenWidth, 100, cardsKind, style, 20, 10, landscape);
                    return;
                }
            }
        }

        // Both small cases use size 33 and XSMALL pictures. Up to 240x320 the gap is 1 and the
        // span 3. Any other screen at most 240 wide gets gap 7 and span 2.
        if (screenWidth <= 240 && screenHeight <= 320) {
            configure(screenWidth, 33, CardPictures.CardsType.XSMALL, style, 1, 3, landscape);
        } else if (screenWidth <= 240) {
            configure(screenWidth, 33, CardPictures.CardsType.XSMALL, style, 7, 2, landscape);
        } else {
            // All other screens size the columns from the width. The scale is
            // CardPictures.sizeOf(100) divided by 100. For example, width 480 gives column width
            // 65 unless the height limit is smaller.
            LayoutMetrics layout = LayoutMetrics.create()
                    .setColumns(columnCount)
                    .setGap(gapSize)
                    .setSize(screenWidth, screenHeight)
                    .setScale(CardPictures.sizeOf(100) / 100.0)
                    .compute();
            // The computed column width becomes the card size, its column gap the pile spacing and
            // its spacing the span.
            configure(screenWidth, layout.columnWidth, cardsKind, style, layout.columnGap, layout.spacing, landscape);
        }
    }

    /**
     * The column gap is stored as pile spacing. The span argument is the top margin and the gap
     * between stock and waste.
     */
    private void configure(int screenWidth, int size, CardPictures.CardsType type, CardPictures.CardsStyle style, int columnGap, int span, boolean landscape) {
        cardSize = size;
        cardsType = type;
        cardsStyle = style;
        pileSpacing = columnGap;
        // The stock sits one span from the top. The waste sits sizeOf(size) plus another span
        // below the stock.
        stockArea = new Point(0, span);
        wasteArea = new Point(0, stockArea.getY() + CardPictures.sizeOf(size) + span);

        // Centers the areas horizontally. For example, width 800, size 100, gap 10 gives 800 -
        // (700 + 60) = 40, so each area shifts right by 20; if spare is 0 or less, nothing shifts.
        int spare = screenWidth - (columnCount * size + (columnCount - 1) * columnGap);
        if (spare > 0) {
            stockArea.shift(spare / 2, 0);
            wasteArea.shift(spare / 2, 0);
        }

        // The orientations differ only in stepTight (0.14 against 0.2) and stepMedium (0.16
        // against 0.32). Every step is a fraction of sizeOf(size), truncated toward zero by the
        // int cast.
        if (landscape) {
            gapDown = (int)(0.2 * CardPictures.sizeOf(size));
            gapUp = (int)(0.12 * CardPictures.sizeOf(size));
            stepSmall = (int)(0.26 * CardPictures.sizeOf(size));
            stepTight = (int)(0.14 * CardPictures.sizeOf(size));
            stepLarge = (int)(0.32 * CardPictures.sizeOf(size));
            stepMedium = (int)(0.16 * CardPictures.sizeOf(size));
        } else {
            gapDown = (int)(0.2 * CardPictures.sizeOf(size));
            gapUp = (int)(0.12 * CardPictures.sizeOf(size));
            stepSmall = (int)(0.26 * CardPictures.sizeOf(size));
            stepTight = (int)(0.2 * CardPictures.sizeOf(size));
            stepLarge = (int)(0.32 * CardPictures.sizeOf(size));
            stepMedium = (int)(0.32 * CardPictures.sizeOf(size));
        }

        // fanCount depends only on size: exactly 100 gives 3 and any other size gives 1, so a
        // computed width of 100 also fans three.
        if (size == 100) {
            fanCount = 3;
        } else {
            fanCount = 1;
        }
    }

    public final Point getStockArea() {
        return stockArea;
    }

    public final Point getWasteArea() {
        return wasteArea;
    }

    public final int getPileSpacing() {
        return pileSpacing;
    }

    public final boolean isNarrow() {
        return narrow;
    }

    /**
     * Each call builds a new Layout from the stored fields, with maxRows 20 and maxHeight 100
     * fixed.
     */
    public final Layout buildLayout() {
        LayoutBuilder builder = new LayoutBuilder();
        builder.cardSize = cardSize;
        builder.cardsType = cardsType;
        builder.stepLarge = stepLarge;
        builder.stepMedium = stepMedium;
        builder.stepSmall = stepSmall;
        builder.stepTight = stepTight;
        builder.gapDown = gapDown;
        builder.gapUp = gapUp;
        builder.fanCount = fanCount;
        builder.maxRows = 20;
        builder.maxHeight = 100;
        builder.cardsStyle = cardsStyle;
        return builder.build();
    }
}
