/*
 * Holds shared constants: a serial version id and a page size of nine.
 */
package com.obbetra.util.supper;

public class StaticFinal {
	public static final long serialVersionUID=1L;
	
	public static final int PAGE_SIZE=9;
}
