/*
 * Holds fixed arrays of numeric attribute ids, one array per kind of view. Every array keeps its
 * values in ascending order, and the same id can appear in several arrays at different positions.
 * When such an array is passed to Android's obtainStyledAttributes, each attribute is read back at
 * its position in the array. Inserting, removing or reordering an entry therefore shifts the index
 * of every entry after it for any code reading that array.
 */
package com.veltano.project.moneyclip;

/**
 * Styleable attribute id arrays.
 */
public final class Styleable {
    /**
     * 16842964 sits at index 1 here but at index 0 in listAttrs and gridAttrs, so an index is only
     * meaningful within its own array.
     */
    public static final int[] viewAttrs = {
            16842948,
            16842964,
            2130772014,
            2130772016,
            2130772018,
            2130772019,
            2130772020,
            2130772021,
            2130772022
    };

    public static final int[] refreshAttrs = {
            2130771971,
            2130771972,
            2130771973,
            2130771974,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
            2130771980,
            2130771981,
            2130771982,
            2130771983,
            2130771984,
            2130771985,
            2130771986,
            2130771987,
            2130771988};

    public static final int[] listAttrs = {
            16842964,
            2130772014,
            2130772015,
            2130772016,
            2130772017,
            2130772023,
            2130772024};

    public static final int[] pagerAttrs = {
            2130771989,
            2130771990,
            2130771991,
            2130771992,
            2130771993,
            2130771994,
            2130771995,
            2130771996,
            2130771997,
            2130771998,
            2130771999,
            2130772000,
            2130772001,
            2130772002,
            2130772003,
            2130772004,
            2130772005,
            2130772006,
            2130772007};

    /**
     * With fifteen entries this is the longest array apart from refreshAttrs and pagerAttrs, and
     * an index read from it is valid only from 0 to 14.
     */
    public static final int[] expandableAttrs = {
            16842901,
            16842904,
            16842964,
            2130772015,
            2130772025,
            2130772026,
            2130772027,
            2130772028,
            2130772029,
            2130772030,
            2130772031,
            2130772032,
            2130772033,
            2130772034,
            2130772035
    };

    public static final int[] gridAttrs = {
            16842964,
            2130772015,
            2130772036,
            2130772037,
            2130772038};

    public static final int[] tabAttrs = {
            2130772008,
            2130772009,
            2130772010,
            2130772011,
            2130772012,
            2130772013,
    };

    public static final int[] indicatorAttrs = {
            2130771968,
            2130771969,
            2130771970,
    };


}
