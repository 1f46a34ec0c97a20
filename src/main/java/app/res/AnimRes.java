/*
 * Holds four int constants written in hexadecimal, while the sibling resource tables write theirs
 * in decimal.
 */
package app.res;

public final class AnimRes {
    public static final int fade_in		=		0x7f010000;
    public static final int fade_in_10s	=		0x7f010001;
    public static final int fade_out		=		0x7f010002;
    public static final int normal=0x7f010003;
}
