/*
 * Lookup tables of drawable resource IDs from the com.bb.phone.battery R class, indexed by number.
 * Indexing gives an int to pass to a call such as setImageResource, not an image. Two tables hold
 * 101 battery images in order from the 0 image to the 100 image, so a whole percentage can serve
 * directly as the index; for example, 57 gives battery_57. The third table holds seven mobile
 * images.
 */
package com.privalix;

import com.bb.phone.battery.R;

/**
 * Holds only static arrays; no code here picks an index or checks a range, so each caller must
 * keep its value inside the bounds of the table it reads.
 */
public class StatusIconList {
/**
 * Holds 101 entries, so indexes 0 to 100 are valid and any other throws
 * ArrayIndexOutOfBoundsException.
 */
public static final int[] statusIcon= {
	R.drawable.battery_0, R.drawable.battery_1, R.drawable.battery_2, R.drawable.battery_3,
	R.drawable.battery_4, R.drawable.battery_5, R.drawable.battery_6, R.drawable.battery_7,
	R.drawable.battery_8, R.drawable.battery_9, R.drawable.battery_10, R.drawable.battery_11,
	R.drawable.battery_12, R.drawable.battery_13, R.drawable.battery_14, R.drawable.battery_15,
	R.drawable.battery_16, R.drawable.battery_17, R.drawable.battery_18, R.drawable.battery_19,
	R.drawable.battery_20, R.drawable.battery_21, R.drawable.battery_22, R.drawable.battery_23,
	R.drawable.battery_24, R.drawable.battery_25, R.drawable.battery_26, R.drawable.battery_27,
	R.drawable.battery_28, R.drawable.battery_29, R.drawable.battery_30, R.drawable.battery_31,
	R.drawable.battery_32, R.drawable.battery_33, R.drawable.battery_34, R.drawable.battery_35,
	R.drawable.battery_36, R.drawable.battery_37, R.drawable.battery_38, R.drawable.battery_39,
	R.drawable.battery_40, R.drawable.battery_41, R.drawable.battery_42, R.drawable.battery_43,
	R.drawable.battery_44, R.drawable.battery_45, R.drawable.battery_46, R.drawable.battery_47,
	R.drawable.battery_48, R.drawable.battery_49, R.drawable.battery_50, R.drawable.battery_51,
	R.drawable.battery_52, R.drawable.battery_53, R.drawable.battery_54, R.drawable.battery_55,
	R.drawable.battery_56, R.drawable.battery_57, R.drawable.battery_58, R.drawable.battery_59,
	R.drawable.battery_60, R.drawable.battery_61, R.drawable.battery_62, R.drawable.battery_63,
	R.drawable.battery_64, R.drawable.battery_65, R.drawable.battery_66, R.drawable.battery_67,
	R.drawable.battery_68, R.drawable.battery_69, R.drawable.battery_70, R.drawable.battery_71,
	R.drawable.battery_72, R.drawable.battery_73, R.drawable.battery_74, R.drawable.battery_75,
	R.drawable.battery_76, R.drawable.battery_77, R.drawable.battery_78, R.drawable.battery_79,
	R.drawable.battery_80, R.drawable.battery_81, R.drawable.battery_82, R.drawable.battery_83,
	R.drawable.battery_84, R.drawable.battery_85, R.drawable.battery_86, R.drawable.battery_87,
	R.drawable.battery_88, R.drawable.battery_89, R.drawable.battery_90, R.drawable.battery_91,
	R.drawable.battery_92, R.drawable.battery_93, R.drawable.battery_94, R.drawable.battery_95,
	R.drawable.battery_96, R.drawable.battery_97, R.drawable.battery_98, R.drawable.battery_99,
	R.drawable.battery_100,
};

/**
 * Green counterpart of statusIcon, also 101 entries, so indexes 0 to 100 are valid and entry n is
 * battery_green_n; for example, index 100 gives battery_green_100.
 */
public static final int[] floatingIcon= {
	R.drawable.battery_green_0, R.drawable.battery_green_1, R.drawable.battery_green_2, R.drawable.battery_green_3,
	R.drawable.battery_green_4, R.drawable.battery_green_5, R.drawable.battery_green_6, R.drawable.battery_green_7,
	R.drawable.battery_green_8, R.drawable.battery_green_9, R.drawable.battery_green_10, R.drawable.battery_green_11,
	R.drawable.battery_green_12, R.drawable.battery_green_13, R.drawable.battery_green_14, R.drawable.battery_green_15,
	R.drawable.battery_green_16, R.drawable.battery_green_17, R.drawable.battery_green_18, R.drawable.battery_green_19,
	R.drawable.battery_green_20, R.drawable.battery_green_21, R.drawable.battery_green_22, R.drawable.battery_green_23,
	R.drawable.battery_green_24, R.drawable.battery_green_25, R.drawable.battery_green_26, R.drawable.battery_green_27,
	R.drawable.battery_green_28, R.drawable.battery_green_29, R.drawable.battery_green_30, R.drawable.battery_green_31,
	R.drawable.battery_green_32, R.drawable.battery_green_33, R.drawable.battery_green_34, R.drawable.battery_green_35,
	R.drawable.battery_green_36, R.drawable.battery_green_37, R.drawable.battery_green_38, R.drawable.battery_green_39,
	R.drawable.battery_green_40, R.drawable.battery_green_41, R.drawable.battery_green_42, R.drawable.battery_green_43,
	R.drawable.battery_green_44, R.drawable.battery_green_45, R.drawable.battery_green_46, R.drawable.battery_green_47,
	R.drawable.battery_green_48, R.drawable.battery_green_49, R.drawable.battery_green_50, R.drawable.battery_green_51,
	R.drawable.battery_green_52, R.drawable.battery_green_53, R.drawable.battery_green_54, R.drawable.battery_green_55,
	R.drawable.battery_green_56, R.drawable.battery_green_57, R.drawable.battery_green_58, R.drawable.battery_green_59,
	R.drawable.battery_green_60, R.drawable.battery_green_61, R.drawable.battery_green_62, R.drawable.battery_green_63,
	R.drawable.battery_green_64, R.drawable.battery_green_65, R.drawable.battery_green_66, R.drawable.battery_green_67,
	R.drawable.battery_green_68, R.drawable.battery_green_69, R.drawable.battery_green_70, R.drawable.battery_green_71,
	R.drawable.battery_green_72, R.drawable.battery_green_73, R.drawable.battery_green_74, R.drawable.battery_green_75,
	R.drawable.battery_green_76, R.drawable.battery_green_77, R.drawable.battery_green_78, R.drawable.battery_green_79,
	R.drawable.battery_green_80, R.drawable.battery_green_81, R.drawable.battery_green_82, R.drawable.battery_green_83,
	R.drawable.battery_green_84, R.drawable.battery_green_85, R.drawable.battery_green_86, R.drawable.battery_green_87,
	R.drawable.battery_green_88, R.drawable.battery_green_89, R.drawable.battery_green_90, R.drawable.battery_green_91,
	R.drawable.battery_green_92, R.drawable.battery_green_93, R.drawable.battery_green_94, R.drawable.battery_green_95,
	R.drawable.battery_green_96, R.drawable.battery_green_97, R.drawable.battery_green_98, R.drawable.battery_green_99,
	R.drawable.battery_green_100,
};

/**
 * Seven entries, so only indexes 0 to 6 are valid, and entry n is mobile_image_n; any other index
 * throws ArrayIndexOutOfBoundsException.
 */
public static final int[] floatingMobileIcon= {
	R.drawable.mobile_image_0, R.drawable.mobile_image_1, R.drawable.mobile_image_2, R.drawable.mobile_image_3,
	R.drawable.mobile_image_4, R.drawable.mobile_image_5, R.drawable.mobile_image_6,
};
}
