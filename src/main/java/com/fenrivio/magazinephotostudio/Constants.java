/*
 * Holds the shared resource tables for the pickers: two tag values that choose which drawable list
 * an adapter shows, and two arrays of drawable ids. ImageAdapterGrid swaps in ImageSrc1 for
 * tag_frame, and ImageAdapterGridd takes extraSrc for tag_blast. FrameAct decodes a frame by
 * indexing ImageSrc1 with the clicked gallery position, so the adapter and the click handler read
 * the same array, and its order is the order users see.
 */
package com.fenrivio.magazinephotostudio;

public class Constants {
    /**
     * Compared with == in both adapter constructors and in FrameAct.fillGallery, so the two values
     * must stay distinct.
     */
    public static final int tag_blast = 1;
    public static final int tag_frame = 2;


    /**
     * Drawable ids for the tag_blast list, 39 entries. ImageAdapterGridd's getCount is this
     * length, so adding or removing an id directly changes the number of tiles.
     */
    public static int[] extraSrc = new int[]{
            R.drawable.cawp_1,
            R.drawable.cawp_2,
            R.drawable.cawp_3,
            R.drawable.cawp_4,
            R.drawable.cawp_5,
            R.drawable.cawp_6,
            R.drawable.cawp_7,
            R.drawable.cawp_8,
            R.drawable.cawp_9,
            R.drawable.cawp_10,
            R.drawable.cawp_11,
            R.drawable.cawp_13,
            R.drawable.cawp_14,
            R.drawable.cawp_15,
            R.drawable.cawp_16,
            R.drawable.cawp_17,
            R.drawable.cawp_18,
            R.drawable.cawp_19,
            R.drawable.cawp_20,
            R.drawable.cawp_21,
            R.drawable.cawp_22,
            R.drawable.cawp_23,
            R.drawable.cawp_24,
            R.drawable.cawp_25,
            R.drawable.cawp_26,
            R.drawable.cawp_27,
            R.drawable.cawp_28,
            R.drawable.cawp_29,
            R.drawable.cawp_30,
            R.drawable.cawp_31,
            R.drawable.cawp_32,
            R.drawable.cawp_33,
            R.drawable.cawp_34,
            R.drawable.cawp_35,
            R.drawable.cawp_36,
            R.drawable.cawp_37,
            R.drawable.cawp_38,
            R.drawable.cawp_39,
            R.drawable.cawp_40
    };
    /**
     * Frame drawables, 40 entries, in display order. Position n in the frame gallery decodes
     * ImageSrc1[n], so reordering here changes which frame a tile applies.
     */
    public static int[] ImageSrc1 = new int[]{
    R.drawable.f_24,
            R.drawable.f_35,
            R.drawable.f_46,
            R.drawable.f_57,
            R.drawable.f_59,
            R.drawable.f_60,
            R.drawable.f_61,
            R.drawable.f_62,
            R.drawable.f_63,
            R.drawable.f_15,
            R.drawable.f_16,
            R.drawable.f_17,
            R.drawable.f_18,
            R.drawable.f_19,
            R.drawable.f_20,
            R.drawable.f_21,
            R.drawable.f_22,
            R.drawable.f_23,
            R.drawable.f_34,
            R.drawable.f_26,
            R.drawable.f_27,
            R.drawable.f_28,
            R.drawable.f_29,
            R.drawable.f_30,
            R.drawable.f_31,
            R.drawable.f_32,
            R.drawable.f_33,
            R.drawable.f_45,
            R.drawable.f_36,
            R.drawable.f_37,
            R.drawable.f_38,
            R.drawable.f_39,
            R.drawable.f_40,
            R.drawable.f_41,
            R.drawable.f_42,
            R.drawable.f_43,
            R.drawable.f_44,
            R.drawable.f_56,
            R.drawable.f_47,
            R.drawable.f_58
    };
}
