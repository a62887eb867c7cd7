/*
 * Holds an air button widget's settings as public mutable fields: UI and data type, placement,
 * sizes and behavior flags. Many fields start at -1, the AUTO value. copyFrom and the copy
 * constructor duplicate every field, and calculatePixelValue derives the pixel fields by scaling
 * their counterparts by density.
 */
package com.samsung.android.airbutton;

public final class Attributes {
    public static final int AUTO = -1;
    public int UIType = -1;
    public int dataType = -1;
    public int gravity = -1;
    public int direction = -1;
    public int maxDisplayItemCnt = 4;
    public float density = 1.0f;
    public int statusbarHeight = 0;
    public int x = -1;
    public int xPixel = 0;
    public int y = -1;
    public int yPixel = 0;
    public int widgetDistanceFromHoveredView = 0;
    public int widgetDistanceFromHoveredViewPixel = 0;
    public boolean multipleSelection = false;
    public boolean scrollable = true;
    public boolean withBounceEffect = false;
    /**
     * Holds AUTO widened to the float -1.0f.
     */
    public float listItemTilt = AUTO;
    public int itemSize = -1;
    public int itemSizePixel = 0;
    public int headItemIdx = 0;

    public Attributes() {
    };

    public Attributes(final Attributes attrs) {
        copyFrom(attrs);
    }

    public void copyFrom(final Attributes attrs) {
        // A null source leaves current values untouched, so new Attributes(null) keeps all
        // defaults.
        if (attrs == null) {
            return;
        }

        UIType = attrs.UIType;
        dataType = attrs.dataType;
        gravity = attrs.gravity;
        direction = attrs.direction;
        maxDisplayItemCnt = attrs.maxDisplayItemCnt;
        statusbarHeight = attrs.statusbarHeight;
        density = attrs.density;
        x = attrs.x;
        xPixel = attrs.xPixel;
        y = attrs.y;
        yPixel = attrs.yPixel;
        widgetDistanceFromHoveredView = attrs.widgetDistanceFromHoveredView;
        widgetDistanceFromHoveredViewPixel = attrs.widgetDistanceFromHoveredViewPixel;
        multipleSelection = attrs.multipleSelection;
        scrollable = attrs.scrollable;
        withBounceEffect = attrs.withBounceEffect;
        listItemTilt = attrs.listItemTilt;
        itemSize = attrs.itemSize;
        itemSizePixel = attrs.itemSizePixel;
        headItemIdx = attrs.headItemIdx;
    }

    @Override
    public Attributes clone() {
        // Builds a new object through the copy constructor instead of Object.clone.
        return clone(this);
    }

    public Attributes clone(final Attributes attrs) {
        // Copies the argument, not this instance, so the result depends only on attrs.
        return new Attributes(attrs);

    }

    public void calculatePixelValue() {
        // Casting truncates toward zero: x = 10 with density 2.5 gives 25, and the default x = -1
        // with density 1.5 gives -1.5, stored as -1.
        xPixel = (int) (x * density);
        yPixel = (int) (y * density);
        widgetDistanceFromHoveredViewPixel = (int) (widgetDistanceFromHoveredView * density);
        itemSizePixel = (int) (itemSize * density);
    }
}
